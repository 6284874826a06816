/*
 * A fixed-width row in a track target list that holds a single Quantize text button. Its height is
 * the button's height plus a 10 dip margin. onHold sets the row's vertical offset, which then
 * moves the button and the bounds rectangle and becomes the value of state(). A press inside the
 * button forwards to the button and asks the MIDI edit display to edit or show its question. A tap
 * releases the button.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class QuantizeRow extends TrackTarget
{

    private TextButton quantizeGrid;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int width;
    private int top;
    private int height;

    QuantizeRow(int rowWidth)
    {
        width = rowWidth;
        bounds.left = 0;
        bounds.right = width-1;
        quantizeGrid = new TextButton(width, GfxView.DipToPix(3.0f), null);
        quantizeGrid.setText("Quantize");
        height = quantizeGrid.getHeight()+GfxView.DipToPix(10.0f);
    }

    @Override
    public int kind()
    {
        return height;
    }
    @Override
    public String title()
    {
        return "Quantize";
    }
    @Override
    public Rect bounds() { return bounds; }
    @Override
    public int state() { return top; }

    @Override
    public boolean onPress(int x, int y, int pointer) {
        // Only the y range and the enabled flag are tested, not x. Any press at the button's
        // height anywhere across the row counts as a hit.
        if (y >= quantizeGrid.getTop() && y < quantizeGrid.getTop() + quantizeGrid.getHeight() && quantizeGrid.isEnabled())
        {

            quantizeGrid.onPress(x, y, pointer);

            AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().onEditOrShowQuestion();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        quantizeGrid.onRelease(x, y);
        return false;
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public void onHold(int _top) {
        top = _top;
        quantizeGrid.setTop(top);
        bounds.top = top;
        bounds.bottom = top+height-1;
    }

    @Override
    public void onLongPress(int x) {

    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        quantizeGrid.draw(canvas, paint);
    }
}
