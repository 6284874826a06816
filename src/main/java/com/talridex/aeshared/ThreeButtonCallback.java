package com.talridex.aeshared;

/**
 * Receives the answer to a three-button question, one method per button.
 */
public interface ThreeButtonCallback {
    void onPositiveResult();
    void onNeutralResult();
    void onNegativeResult();
}
