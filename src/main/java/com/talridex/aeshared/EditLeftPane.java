/*
 * Left-hand timeline pane that stacks one transport controls pane in a MixerComponentList. It
 * hands painting, source changes and touch events to that list, after or instead of the base pane.
 * The list is laid out again on every setSource call, and touch-down on a frozen track is refused.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class EditLeftPane extends TimeLineLeftPane {
    public MixerComponentList trackList;
    private TransportControlsPane trackModel = null;

    public EditLeftPane(View parent, int top, int bottom, int width, boolean bMasterBus, int playlistId, int trackId) {
        super(parent, top, bottom, width, bMasterBus, playlistId, trackId);

        // The list must exist before setSource runs below, because the override lays it out.
        trackList = new MixerComponentList(rowTop, true, width);

        trackModel = new TransportControlsPane(this.width - 2);
        trackList.addComponent(trackModel);

        // Lays out with track ID -1 rather than the trackId handed to the base constructor.
        setSource(bMasterBus, playlistId, -1);
    }


    @Override
    protected void onPaint(Canvas gc, Paint p, Rect invalidRect) {
        try {
            super.onPaint(gc, p, invalidRect);
            trackList.drawCurrent(gc, p, invalidRect);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in OnPaint of EditLeftPane", ex, true);
        }
    }

    @Override
    protected void resetBusIndex() {
        super.resetBusIndex();
        trackList = null;
        trackModel = null;
    }


    @Override
    public boolean editBusName(int mouseX, int mouseY) {
        // The touch goes to the list only when the base pane does not take it as a bus-name edit.
        if (!super.editBusName(mouseX, mouseY))
            return trackList.handleTouch(mouseX, mouseY);

        return true;
    }

    @Override
    public void setSource(boolean bMaster, int playlistId, int trackId) {
        super.setSource(bMaster, playlistId, trackId);

        trackList.layoutAll(bMaster, playlistId, trackId);
    }

    @Override
    public boolean handleTouchDown(int mouseX, int mouseY) {
        if (getTrack() != null && getTrack().isFrozen() == 1)
            return false;

        return trackList.dragTo(mouseX, mouseY, 0);
    }

    @Override
    public void handleTouchMove(int mouseX, int mouseY) {
        trackList.releaseAt(mouseX, mouseY);
    }

    @Override
    public void handleTouchUp(int mouseX, int mouseY) {
        trackList.pressAt(mouseX, mouseY);
    }
}
