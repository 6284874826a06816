package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * Text resources by name.
 */
public final class TextIds {
    public static final int lockToTempoTitle = R.string.lockToTempoTitle;
}
