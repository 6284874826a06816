/*
 * Drags the timeline view. Horizontal moves shift tlwxOffset, kept between 0 and the virtual
 * timeline width, and vertical moves shift the virtual y offset. A press starts the drag and a
 * release ends it.
 */
package com.talridex.aeshared;

public class ScrollDragController implements MarkerInputHandler
{
    private boolean dragging = false;
    private int lastX = -1 , lastY = -1;

    private IDisplay display;


    public ScrollDragController(IDisplay display)
    {
        this.display = display;
    }

    @Override
    public boolean onActionDown(int cx, int cy, int trackNr, int parentViewHeight, long timestamp, int pointerId)
    {

        // A press at negative x is consumed without starting a drag.
        if( cx < 0 )
            return true;

        dragging = true;
        lastX = cx;
        lastY = cy;

        return false;
    }


    @Override
    public boolean onActionMove(int cx, int cy, int trackNr, long timestamp)
    {
        if( dragging )
        {
            if (cx != lastX)
            {
                // Moving the finger right lowers the offset: from x 300 to 340 takes 40 off it.
                display.tlwxOffset -= (cx - lastX);
                // Clamps to the range 0 to the virtual timeline width.
                if (display.tlwxOffset < 0)
                {
                    display.tlwxOffset = 0;
                }
                else if (display.tlwxOffset > display.getVirtualTimeLineWidth())
                {
                    display.tlwxOffset = display.getVirtualTimeLineWidth();
                }
                lastX = cx;
                display.redrawTimeLine(true);
            }

            if (cy != lastY)
            {

                // Both branches change the offset by lastY - cy, so dragging down 20 pixels lowers
                // it by 20.
                if (cy > lastY)
                {
                    display.setVirtualYOffset(display.getVirtualYOffset() - (cy - this.lastY));
                }
                else
                {
                    display.setVirtualYOffset(display.getVirtualYOffset() + (this.lastY - cy));
                }
                lastY = cy;
            }

            return true;
        }
        else
            return false;
    }

    @Override
    public boolean onActionUp(int cx, int cy, int trackNr, long timestamp, int pointerId)
    {
        // Ends the drag so later moves are not consumed.
        dragging = false;

        return true;
    }

    @Override
    public boolean onDoubleTap(int cx, int cy, int trackNr)
    {
        return false;
    }

    @Override
    public boolean consumesEvents() {
        return true;
    }

    @Override
    public void cleanUp()
    {

    }

}
