package com.talridex.aeshared;

/**
 * Scrolls a SignalChainDisplay sideways while a finger drags over it. The display itself runs the
 * fling after the finger lifts.
 */
class GestureScroller {
    private final SignalChainDisplay display;
    private boolean dragging = false;
    private int lastX;

    GestureScroller(SignalChainDisplay display) {
        this.display = display;
    }

    void touchDown(int x, int y) {
        lastX = x;
        dragging = true;
    }

    /**
     * A finger moving right lowers scrollX, revealing earlier columns, clamped to the content as
     * the fling is.
     */
    void touchMove(int x, int y, long time) {
        if (!dragging)
            return;
        int deltaX = x - lastX;
        lastX = x;
        if (display.getContentWidth() > display.getViewWidth()) {
            display.scrollX -= deltaX;
            display.scrollX = Math.min(display.scrollX, display.getContentWidth() - display.getViewWidth());
            display.scrollX = Math.max(0, display.scrollX);
        } else
            display.scrollX = 0;
        display.invalidateView();
    }

    void touchUp(int x, int y, long time, int pointerId) {
        dragging = false;
    }
}
