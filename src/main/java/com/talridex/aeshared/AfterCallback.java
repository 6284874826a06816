package com.talridex.aeshared;

/**
 * Runs once the work it was handed to has finished.
 */
public interface AfterCallback {
    void go();
}
