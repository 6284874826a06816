/*
 * Callback receiving a new value as text and a double-tap flag.
 */
package com.talridex.aeshared;

public interface OnValueChangedListener {
    void onValueChanged(String newValue, boolean doubleTap);
}
