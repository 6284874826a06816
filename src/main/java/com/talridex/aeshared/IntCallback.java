package com.talridex.aeshared;

/**
 * Receives an int value, such as the controller number a MIDI learn caught.
 */
public interface IntCallback {
    void go(int value);
}
