/*
 * Wraps one ToggleButton whose checked state acts as the multi-selection flag. onHold places the
 * row by setting top, moving the button and filling in bounds, so it has to run before press hit
 * tests and drawing line up. onPress hit-tests the button and forwards touch down; onTap forwards
 * touch up.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Row holding the multi-selection toggle
 */
public class MultiSelectionRow extends TrackTarget
{
    private ToggleButton selector;
    private int top;
    private Rect bounds;
    private int width, height;

    MultiSelectionRow (int theWidth)
    {
        // Left and right are fixed here from the width; top and bottom are set in onHold.
        bounds = new Rect (0, 0, 0, 0);
        width = theWidth;
        bounds.left = 0;
        bounds.right = width - 1;
        selector = new ToggleButton (width, GfxView.DipToPix (3), "Multi-selection", "Multi-selection");
        // Row height is the button's height plus 5dp of padding.
        height = selector.getHeight () + GfxView.DipToPix(5);
    }

    @Override
    public int kind ()
    {
        // Returns the row height.
        return height;
    }

    @Override
    public String title ()
    {
        return "Multi selection";
    }

    @Override
    public Rect bounds ()
    {
        return bounds;
    }

    @Override
    public int state ()
    {
        // Returns the current top y.
        return top;
    }

    @Override
    public boolean onPress (int x, int y, int pointer)
    {
        // Only y is tested, so any x inside the button's vertical span counts; a disabled button
        // never takes the press.
        if(y >= selector.getTop() && y < selector.getTop() + selector.getHeight() && selector.isEnabled()) {
            MiscGui.showFirstTimeText("MultiSelectionHint", StringIds.multiSelectionHint);
            selector.onTouchDown(x, y, pointer);
            // Redraws only the row's area.
            AE5MobileActivity.m_activity.gfxView.invalidate(buildSelectionRect());

            return true;
        }

        return false;
    }

    @Override
    public void onHold (int y)
    {
        // If DipToPix(10) is 20 and y is 100, top becomes 120 and bounds.bottom becomes 120 +
        // height - 1.
        top = y + GfxView.DipToPix (10);
        selector.setTop(top);
        bounds.top = top;
        bounds.bottom = top + height - 1;
    }

    private Rect buildSelectionRect() {
        // Bottom is top + height, one past bounds.bottom.
        return new Rect(0, top, width - 1, top + height);
    }

    @Override
    public boolean onTap (int x, int y)
    {
        // Always consumes the tap.
        selector.onTouchUp(x, y);
        return true;
    }

    @Override
    public boolean onDrag (int x, int y)
    {
        return false;
    }

    @Override
    public void onLongPress (int y)
    {
    }

    @Override
    public boolean onTouch (int x, int y)
    {
        return false;
    }

    @Override
    public void draw (Canvas canvas, Paint paint)
    {
        selector.draw(canvas, paint);
    }

    @Override
    public void setTarget (boolean fader, int index, int subTarget) {
        // The sub-target is always replaced with -1.
        super.setTarget(fader, index, -1);
    }

    public boolean isSelecting() {
        return selector.isChecked();
    }

    public void clearSelection() {
        selector.setChecked(false);
    }
}
