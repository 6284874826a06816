package com.talridex.aeshared;

/**
 * Listener interface for reporting level changes
 */
public interface LevelListener {
    /**
     * Every callback except onReset carries the mirror flag and the new level.
     */
    public void onLevelChanged(boolean mirror, double newLevel);
    public void onLevelCommitted(boolean mirror, double newLevel);
    public void onReset();
}
