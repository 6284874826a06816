package com.talridex.aeshared;

/**
 * Runs once the work it was handed to has finished, with its outcome.
 */
public interface AfterCallbackWithBool {
    void go(boolean ok);
}
