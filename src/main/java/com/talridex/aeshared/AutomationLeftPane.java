/*
 * Draws a timeline left pane with an automation value grid on top of it, and passes touches to the
 * grid's component list. The constructor builds the list at the row top and adds one
 * AutomationValueView to it, then binds both the pane and the list to the bus through setSource. A
 * touch-down is refused while the pane's track reports frozen. Painting draws the base pane first
 * and the list second. resetBusIndex drops both references after the base cleanup.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/** Left pane of an automation lane */
public class AutomationLeftPane extends TimeLineLeftPane
{
    private AutomationValueView gridRenderer = null;
    public MixerComponentList automationLanes = null;

    public AutomationLeftPane(View view, int theWidth, int startX, int startY, boolean bus_master, int busIndex, int numRows)
    {
        super(view, theWidth, startX, startY, bus_master, busIndex, numRows);

        automationLanes = new MixerComponentList(rowTop, false, 0);

        gridRenderer = new AutomationValueView(width - 2, left);
        automationLanes.addComponent(gridRenderer);

        gridRenderer.onHold(rowHeight);

        // This call comes after the list is built because the setSource override lays the list
        // out. The constructor's row count is not passed on; -1 is used.
        this.setSource(bus_master, busIndex, -1);
    }
    
    @Override
    public boolean handleTouchDown(int x, int y)
    {
        // isFrozen returns an int, and only the value 1 counts as frozen. In that case the touch
        // is not consumed.
        if ((getTrack() != null) && (getTrack().isFrozen() == 1))
        {
            return false;
        }
        else
        	return this.automationLanes.dragTo(x,y,0);
    }


    @Override
    protected void onPaint(Canvas g, Paint p, Rect f)
    {   
        try {
        	super.onPaint(g,p,f);
            this.automationLanes.drawCurrent(g, p, f);                
        }
        catch (Exception e) {
            // Exceptions from either draw step are reported through MiscGui instead of leaving the
            // paint pass.
            MiscGui.ShowException("in OnPaint of AutomationLeftPane", e, true);
        }
    }

    /** release the components of this left pane */
    @Override
    protected void resetBusIndex()
    {
        super.resetBusIndex();
        // Cleanup
        this.automationLanes = null;
        this.gridRenderer = null;
    }

    @Override
    public boolean editBusName(int x, int y)
    {
        // The list sees the touch only when the base pane did not treat it as a bus-name edit.
        if (!super.editBusName(x, y)) {
        	return this.automationLanes.handleTouch(x,y);
        }
        return true;
    }

    /** set the parent/source of this left pane */
    @Override
    public void setSource(boolean bMaster, int busIndex, int numRows)
    {
        // The numRows argument is ignored: -1 is passed to both the base pane and the list.
        super.setSource(bMaster, busIndex, -1);
        this.automationLanes.layoutAll(bMaster, busIndex, -1);
    }

    @Override
    public void handleTouchMove(int x, int y)
    {
    	this.automationLanes.releaseAt(x,y);
    }

    @Override
    public void handleTouchUp(int x, int y)
    {
    	this.automationLanes.pressAt(x,y);
    }
}
