/*
 * A timeline left pane that hosts one MultiSelectionRow inside a MixerComponentList and passes
 * painting and touches on to that list. The constructor creates the list before calling setSource,
 * because the override lays the list out. Touches on a frozen track are refused at touch-down,
 * while touch move goes to releaseAt and touch up to pressAt.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class EditLeftPane2 extends TimeLineLeftPane {
    private MultiSelectionRow rightPane = null;
    public MixerComponentList contentController;

    public EditLeftPane2(View view, int x, int y, int width1, boolean isMaster,
                         int busIndexIn, int numTracks) {
        super(view, x, y, width1, isMaster, busIndexIn, numTracks);
        contentController = new MixerComponentList(rowTop, false, 0);
        // The row is two pixels narrower than the pane.
        rightPane = new MultiSelectionRow(width - 2);
        contentController.addComponent(rightPane);
        rightPane.onHold(rowHeight);

        setSource(isMaster, busIndexIn, -1);
    }

    @Override
    public boolean handleTouchDown(int xInDip, int yInDip) {
        // When isFrozen reports 1, the touch is not consumed and never reaches the list.
        if (this.getTrack() != null && this.getTrack().isFrozen() == 1)
            return false; // Don't handle touches on an insensitive track
        else
            return contentController.dragTo(xInDip, yInDip, 0);

    }

    /**
     * onPaint override
     * 
     * @param canvas
     *            Canvas as in onDraw(Canvas c)
     * @param paint
     *            Paint as in onDraw(Canvas c,Paint p)
     * @param clipRect
     *            as in OnPaint(Canvas c, Paint p, Rectangle dirtyRect)
     */
    @Override
    protected void onPaint(Canvas canvas, Paint paint, Rect clipRect) {
        try {
            // The base pane paints first so the list draws over it, and any exception is reported
            // rather than thrown.
            super.onPaint(canvas, paint, clipRect);

            // paint the content
            contentController.drawCurrent(canvas, paint, clipRect);
        } catch (Exception e) {
            MiscGui.ShowException("in OnPaint of EditLeftPane", e, true);
        }
    }

    @Override
    protected void resetBusIndex() {
        super.resetBusIndex();
        // After this call, the other methods here that use contentController must not run, since
        // none of them checks it for null.
        contentController = null;
        rightPane = null;
    }

    @Override
    public boolean editBusName(int x, int y) {
        // The list sees the touch only when the base pane did not use it for the bus name.
        if (!super.editBusName(x, y))
            return contentController.handleTouch(x, y);
        else
            return true;
    }

    @Override
    public void setSource(boolean isMaster, int index, int aDummy) {
        // The third argument is ignored and -1 is passed on, and the list is laid out again for
        // the new source.
        super.setSource(isMaster, index, -1);
        contentController.layoutAll(isMaster, index, -1);
    }

    @Override
    public void handleTouchMove(int xInDip, int yInDip) {
        contentController.releaseAt(xInDip, yInDip);
    }

    @Override
    public void handleTouchUp(int xInDip, int yInDip) {
        contentController.pressAt(xInDip, yInDip);
    }

    MultiSelectionRow getRightPane() {
        return rightPane;
    }

}
