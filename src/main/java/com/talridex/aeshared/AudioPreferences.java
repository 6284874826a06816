package com.talridex.aeshared;

import android.content.SharedPreferences;

/**
 * Reads audio preferences that the audio systems share.
 */
class AudioPreferences {

    /**
     * The performance mode the user chose for the native engine. The value is stored as a string;
     * a missing value gives 0, which the engine treats as the default.
     */
    static int getPerformanceMode(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("PerformanceMode", "0"));
    }
}
