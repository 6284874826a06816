package com.talridex.aeshared;

/**
 * Touch callbacks for marker dragging. The MIDI edit display's mode handler has this type too.
 */
public interface MarkerInputHandler
{
    boolean onActionUp(int whichPointer, int x, int y, long curTime, int flags);
    boolean onActionDown(int whichPointer, int pointerIndex, int x, int y, long curTime, int flags);
    boolean onActionMove(int whichPointer, int x, int y, long curTime);
    boolean onDoubleTap(int whichPointer, int x, int y);
    void cleanUp();
    boolean consumesEvents();

    /**
     * Whether the time line passes it the touches below the last track; otherwise those drag the view.
     */
    default boolean worksOutsideTracks() {
        return false;
    }
}
