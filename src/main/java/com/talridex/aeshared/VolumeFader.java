/*
 * Vertical volume fader list item. It maps a controller's volume range onto a knob offset from 0
 * at the top to travel at the bottom, with the maximum volume at the top. draw reads the current
 * volume and positions the knob. onTap starts a drag through updateFromTouch, onLongPress
 * continues it, and onFling ends it. Each accepted touch writes a new volume back through
 * applyOffset. onScroll must run before drawing, because it sets top and the background bounds.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.talridex.aenative.IVolumeController;

public class VolumeFader implements ListItem
{
	/**
	 * Ends the drag, so later long presses are ignored until a tap on the track starts a new one.
	 */
	@Override
	public boolean onFling(int ex, int ey) 
	{
		dragging = false;
		return true;
	}

	/**
	 * onScroll keeps anchorY equal to top.
	 */
	@Override
	public int getTop()
	{
		return anchorY;
	}
	
	private int top;
	private int anchorY;
	private int left;
	private int height;
	private int length;
	private int travel = 0;	
	private int grabOffset = 0;
	private int thumbOffset = 0;
	private int knobHeight;
	private boolean dragging = false;
	
	private int labelOffset = 17;
	private int trackLength = 78;
	private int padding = 4;
	private int maxHeight;
	
	private int fullHeight;
	private boolean compact = false;
	private float scale = 1.0f;
	
	private int minValue = 0;
	private int maxValue = 0;
    IVolumeController volumeController=null;
	int lastValue=0;
	
	
	private NinePatchDrawable bg = null;
	
	/**
	 * width serves as the x origin, shifted right by 10 dp. The min and max volume are read only
	 * here, so a later change in the controller's range is not picked up.
	 */
	VolumeFader(int pos, int width, int height, IVolumeController volumeController)
	{
		left = width;
		left += GfxView.DipToPix(10);
		
		this.height = height;
		
        this.volumeController = volumeController;
        boolean isNegative[] = new boolean[1];
        isNegative[0]=false;
        minValue = this.volumeController.getMinVolume(isNegative);
        maxValue = this.volumeController.getMaxVolume(isNegative);

		bg = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.faderBackground);

        padding = GfxView.DipToPix(padding);
        
		length = height-5;
		knobHeight = ImageProvider.getInstance().getStopIcon().getHeight();
		
		labelOffset = GfxView.DipToPix(labelOffset);
		trackLength = GfxView.DipToPix(trackLength);
		
		layoutGeometry();
	}
	
	/**
	 * At density 1, knobHeight becomes 78 - 17 + 1 = 62, replacing the icon height set in the
	 * constructor. The trace below continues from this height.
	 */
	private void layoutGeometry()
	{
		// Compute layout variables based upon available space.

		maxHeight = height - 5;
		
		fullHeight = maxHeight + 5;

		knobHeight = trackLength - labelOffset + 1;
		
		// fullHeight was just set back to height, so the compact branch runs. For example, height
		// 200 gives fullHeight 195, scale 0.975, length 195 → 190 and knobHeight 62 → 60.
		if (fullHeight >= height)
		{
			// Too vertically cramped, scale everything down.
			compact = true;
			
			fullHeight = height - GfxView.DipToPix(5);
			
			scale = (float)fullHeight / (float)height;
			length = (int) ((float)length * scale);

			knobHeight = (int) ((float)knobHeight * scale);
			labelOffset = (int) ((float)labelOffset * scale);
			trackLength = (int) ((float)trackLength * scale);
		}
		
		// Continuing the example with padding 4: travel = 190 - 8 - 60 = 122 pixels of knob
		// movement.
		travel = length - padding * 2 - knobHeight;
	}
	
	private void drawValue(Canvas canvas, Paint paint, int value, boolean getFader)
	{
        int range = (maxValue-minValue);
        // With min 0, max 100 and value 25, the offset is 122 - (int)(0.25 × 122) = 122 - 30 = 92.
        // The maximum volume gives 0, the minimum gives travel.
        int finalPosition = travel - (int)((((double)(value-minValue)/range)) * travel);
        
        drawKnob(canvas, paint, finalPosition, getFader);
	}
	
	private void invalidateArea()
	{
		// Starts 12 dp left of left, so the knob icon, which is drawn there, is repainted too.
		Rect r = new Rect(left - GfxView.DipToPix(12), top, left + bg.getIntrinsicWidth(), top+length);
		AE5MobileActivity.m_activity.gfxView.invalidate(r);
	}

    @Override
    public boolean onTap(int ex, int ey, int pointerId)
	{
		dragging = false;
		if( ey >= top && ex > 0 )
		{
			updateFromTouch(ex, ey, false, pointerId);
			
			if (dragging)
				return true;			
		}
		return false;
	}

    @Override
    public boolean onLongPress(int ex, int ey)
    {
		// Acts as the drag move. The true flag makes updateFromTouch keep the grab offset found on
		// the first touch.
		if (dragging)
		{
		    updateFromTouch(ex, ey, true, 0);
		    return true;
		}
    	return false;
    }
    
    @Override
    public void onScroll(int position) 
    {
    	anchorY = position;
		top = position;
		Rect r = new Rect(left, position, left + bg.getIntrinsicWidth(), position + length);
		bg.setBounds(r);
    }
    
    @Override
    public void draw(Canvas canvas, Paint paint) 
    {
        if( this.volumeController!=null)
        {
        	boolean[] isNegative = new boolean[1];
        	isNegative[0] = false;
        	int currentVolume = this.volumeController.getCurrentVolume(isNegative);
	        drawValue(canvas, paint, currentVolume, false);
        }
        else
            drawValue(canvas, paint, 0, false);
    }

    void drawKnob(Canvas canvas, Paint paint, int pixelOffset, boolean printing)
    {
        // Recorded at draw time, so updateFromTouch hit-tests the knob where it was last drawn.
        thumbOffset = pixelOffset + GfxView.DipToPix(5);
        
		bg.draw(canvas);
        if( !compact)
        {
        	canvas.drawBitmap(ImageProvider.getInstance().getStopIcon(), (left - GfxView.DipToPix(12)), (top + padding + pixelOffset - labelOffset), paint);
		}
        else	// draw a scaled-down version of the icon
        {
			int y = top + padding + pixelOffset - labelOffset;
			Rect src = new Rect(0, 0, ImageProvider.getInstance().getStopIcon().getWidth(), ImageProvider.getInstance().getStopIcon().getHeight());
			Rect trg = new Rect(left - GfxView.DipToPix(12), y, (left - GfxView.DipToPix(12) + ImageProvider.getInstance().getStopIcon().getWidth()), y + (int)((float)ImageProvider.getInstance().getStopIcon().getHeight()*scale));
        	canvas.drawBitmap(ImageProvider.getInstance().getStopIcon(), src, trg, paint);
        }
    }	

    void updateFromTouch(int ex, int ey, boolean ended, int pointerId)
    {		
		// Offset along the slider from its top edge. A first touch outside 0..length-1 returns
		// without starting a drag. A touch on the knob keeps the finger's spot within it. A touch
		// on the track centres the knob under the finger.
		int position = ey - top; 

		// if not ending a drag session, interpret touch position as a press;
		// otherwise, interpret it as an in-progress drag
		if (ended || position < 0 || position >= length)
		{
			// an in-progress drag keeps its grab offset;
			// a press outside the slider is ignored
			if (!ended) 
				return;
		}
		else if (position >= thumbOffset && position < thumbOffset + knobHeight)
		{			
			// drag starts on thumb, so remember grabbing offset
			grabOffset = position - thumbOffset + GfxView.DipToPix(5);
		}
		else
		{
			// drag starts on slider, but not on thumb. 
			grabOffset = knobHeight / 2;
		}
		
		
		// On the knob, grabOffset includes the same 5 dp that thumbOffset adds, so newOffset
		// equals the last drawn pixelOffset and the knob does not jump.
		int newOffset = (position - grabOffset);
		
		applyOffset(newOffset);
		
		// Any accepted touch sets this, including a press on the track away from the knob. That
		// lets a following long press be treated as a drag move.
		dragging = true;		

		invalidateArea();
    }
    
    // Sets parameter according to offset.
    void applyOffset(int pixelOffset)
    {
        // clamp offset to valid region along axis
		if (pixelOffset < 0)
		{
			// Clamping keeps the volume between minValue and maxValue, even for a finger dragged
			// past either end.
			pixelOffset = 0;
		}
		else if (pixelOffset > travel)
		{
			pixelOffset = travel;
		}
		
		int range = (maxValue-minValue);
		int value = travel-pixelOffset;
		// Offset 92 with travel 122 and range 100 gives (int)(30/122 × 100) = 24, not 25, because
		// both conversions truncate.
		value = minValue + (int)((((double)value/travel)) * range);

        volumeController.setCurrentVolume((short)value);
	}
    
	@Override
	public int getHeight2() {
		// Returns the possibly scaled height computed in layoutGeometry, not the height passed in.
		return fullHeight;
	}

	
}
