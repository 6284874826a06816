/*
 * Callback for enabled-state changes, which passes the new flag, and for resets.
 */
package com.talridex.aeshared;

public interface StateListener
{
    void onEnabledChanged(boolean enabled);

    void onReset();
}
