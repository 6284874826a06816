/*
 * Maps the style names the shared code uses onto the R.style ids of com.talridex.aemobiledemo.
 * Each field only copies one id, so renaming a style breaks its line here at compile time.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * Window animation and dialog styles by name.
 */
public final class StyleIds {
    public static final int ANIMATION_STYLE3 = R.style.ANIMATION_STYLE3;
    public static final int PauseDialogAnimation = R.style.PauseDialogAnimation;
    public static final int anim_fade = R.style.anim_fade;
    public static final int dialogAnimation = R.style.dialogAnimation;
    public static final int popupDialog = R.style.popupDialog;
}
