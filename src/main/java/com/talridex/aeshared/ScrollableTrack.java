/*
 * Contract for a track pane: top buttons, an after-callback, mute icon refresh and scale.
 */
package com.talridex.aeshared;

public interface ScrollableTrack extends PaneHandler 
{    
    @Override
    public void createTopButtons();

    public void setAfterCallback(AfterCallback callback);
    
    public void updateMuteIcon();

    public float getScale();
}
