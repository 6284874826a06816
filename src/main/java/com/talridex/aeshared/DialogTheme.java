package com.talridex.aeshared;

public final class DialogTheme {
    // style resource id of the dialog theme
    public static final int THEME_DIALOG;

    static {
        // Fixed resource id; it must stay in step with the generated resource table.
        THEME_DIALOG = 2132017152;
    }

}
