package com.talridex.aeshared;

// Responsibilities:
// - Log verbose and error messages.

public class Logger {

    /**
     * Both methods log under the same tag, "eXtream".
     */
    public static void logVerbose(String msg) {
        android.util.Log.v("eXtream", msg);
    }

    public static void logError(String msg) {
        android.util.Log.e("eXtream", msg);
    }

}
