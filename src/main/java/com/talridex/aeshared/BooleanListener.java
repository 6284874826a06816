/*
 * Callback interface that reports a single on/off state change through `onChanged`.
 */
package com.talridex.aeshared;

public interface BooleanListener {
    void onChanged(boolean isActive);
}
