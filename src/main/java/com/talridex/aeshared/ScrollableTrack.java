package com.talridex.aeshared;

/**
 * A pane that also runs deferred callbacks and reports its scale factor.
 */
public interface ScrollableTrack extends PaneHandler 
{    
    @Override
    public void createTopButtons();

    public void runAfter(AfterCallback callback);
    
    public void refresh();

    public float getScaleFactor();
}
