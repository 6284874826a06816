/*
 * Turns touch events over a drum pattern display into vertical scrolling, instrument taps and
 * layout switches. onActionDown records the start position and time. onActionMove scrolls by each
 * change in y, and a fast horizontal swipe switches the layout and ends the gesture. onActionUp
 * reports a tap on the instrument at the start y if the finger stayed near its start and lifted
 * quickly. The three calls share the touch fields and rely on being called in the order down,
 * moves, up.
 */
package com.talridex.aeshared;

public class DrumPatternTouchHandler implements MarkerInputHandler {
    /**
     * True from down until up or until a swipe ends the gesture; later moves are then ignored and
     * no tap is reported.
     */
    private boolean touchActive = false;
    private int lastTouchY = -1;
    private int touchStartX = -1;
    private int touchStartY = -1;
    private long touchStartTime;
    private DrumPatternDisplay drumPatternDisplay;

    public DrumPatternTouchHandler(DrumPatternDisplay drumPatternDisplay) {
        this.drumPatternDisplay = drumPatternDisplay;
    }

    @Override
    public boolean onActionUp(int x, int y, int timeLineLeftPaneWidth, long eventTime, int pointerIndex) {
        if (touchActive) {
            // Check if the position is close to where we started
            if (Math.abs(y - this.touchStartY) < GfxView.DipToPix(GfxView.readPopUpMenuRange(android.preference.PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)))) {
                // This measures wall-clock time since the down event, not the event timestamps
                // passed in.
                if (System.currentTimeMillis() - this.touchStartTime < 500)
                    drumPatternDisplay.onInstrumentClicked(this.touchStartY);
            }

        }
        touchActive = false;
        touchStartX = -1;
        touchStartY = -1;

        return true;
    }

    @Override
    public boolean onActionDown(int x, int y, int pointerId, int timeLineLeftPaneWidth, long eventTime, int pointerIndex) {
        touchActive = true;
        lastTouchY = y;
        touchStartX = x;
        touchStartY = y;
        touchStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean onActionMove(int x, int y, int timeLineLeftPaneWidth, long eventTime) {
        if (touchActive) {
            if (y != lastTouchY) {
                // Both branches subtract the change in y from the offset. Example: lastTouchY 100
                // and y 130 lower the offset by 30; y 70 raises it by 30.
                if (y > lastTouchY) {
                    drumPatternDisplay.setVirtualYOffset(drumPatternDisplay.getVirtualYOffset() - (y - lastTouchY));
                } else {
                    drumPatternDisplay.setVirtualYOffset(drumPatternDisplay.getVirtualYOffset() + (lastTouchY - y));
                }

                lastTouchY = y;
            }

            // a quick horizontal swipe switches the layout
            if (x - this.touchStartX < -TimeLineLeftPane.getGadgetWidth()/2 && System.currentTimeMillis() - this.touchStartTime < 300)
            {
                touchActive = false;
                drumPatternDisplay.restoreLayout();
            }
            else
                if (x - this.touchStartX > TimeLineLeftPane.getGadgetWidth()/2 && System.currentTimeMillis() - this.touchStartTime < 300)
                {
                    touchActive = false;
                    drumPatternDisplay.refreshLayout();
                }

            return true;
        }

        // Returns false when no gesture is active, such as after a swipe has ended it.
        return false;
    }

    @Override
    public boolean onDoubleTap(int x, int y, int width) {
        return false;
    }

    @Override
    public void cleanUp() {

    }

    @Override
    public boolean consumesEvents() {
        // Always claims events, so other handlers do not receive them.
        return true;
    }
}
