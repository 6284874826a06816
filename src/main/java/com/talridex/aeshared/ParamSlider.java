/*
 * Draws a horizontal slider (background, thumb, title, end labels and an optional indicator) and
 * maps touches to a value between minValue and maxValue. A touch down on the thumb starts dragging
 * and turns on the attached Parm's manual override. Each move computes a value from x, using the
 * inverse of the curve that places the thumb, clamps it, shows it in the status bar scaled to the
 * display range, and writes it to currentValue and the Parm. Touch up ends dragging, clears the
 * override and removes the status text. setTop must run before drawing because it sets the
 * background bounds, and draw must run before touches because the thumb hit test uses the last
 * drawn thumb rectangle.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Parm;

public class ParamSlider {
	private int width;
	/**
	 * The initial values of padding, bottomMargin and indicatorSize are replaced by pixel values
	 * in the constructor, and topMargin is replaced by the caller's paddingTop_.
	 */
	private int padding = 3;
	private int indicatorSize = 7;
	private int topMargin = 14;
	private int bottomMargin = 9;
	/**
	 * Multiplies bitmap, background and margin sizes; only setScale changes it.
	 */
	private double scale = 1.0;
	private NinePatchDrawable background;
	private int top;
	private int left;
	private String title;
	private String leftLabel;
	private String rightLabel;
	private Parm parm = null;
	private double minValue;
	private double maxValue;
	private double curve;

	/**
	 * Derived from the thumb bitmap width, scale and 0.5625; half of it is the inset that keeps
	 * the touch position within the track. For example, a 64 px bitmap at scale 1 gives 36.
	 */
	private int valueWidth;
	private int thumbHeight;
	/**
	 * The thumb's horizontal travel in pixels is width minus both paddings minus valueWidth, for
	 * example 300 - 12 - 36 = 252.
	 */
	private int trackLength;
	private int backgroundHeight;
	private int totalHeight;
	private boolean showIndicator = true; 
	private boolean logScale = false;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private Rect thumbRect = new Rect();
	/**
	 * The display range is used only for the status-bar readout and defaults to the value range.
	 */
	private double displayMin;
	private double displayMax;
	private boolean integerDisplay = false; 
	
	private boolean useAltParm = false; // Use Parm.setActualValue(), Parm.getActualValue() instead of setValue(), getRawValue()
	
	/**
	 * currentValue_ is stored as given, without clamping, in the same units as Parm values.
	 */
	ParamSlider(int width_, int left_, double minValue_, double maxValue_, double currentValue_, String title_, String leftLabel_, String rightLabel_, double curve_, int paddingTop_) {
		left = left_;
		top = 0;
		curve = curve_;
		minValue = minValue_;
		maxValue = maxValue_;
		displayMin = minValue_;
		displayMax = maxValue_;
		title = title_;
		leftLabel= leftLabel_;
		rightLabel = rightLabel_;
		width = width_;
		padding = GfxView.DipToPix(padding);
		topMargin = paddingTop_;
		bottomMargin = GfxView.DipToPix(bottomMargin);		
		parm = null;
		// The nine-patch background is stretched to the bounds that setTop gives it.
		background = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.sliderBackground);				
		updateHeight();
		valueWidth = (int)((double)ImageProvider.getInstance().getSearchIcon().getWidth() * scale * 0.5625);
		thumbHeight = (int)((double)ImageProvider.getInstance().getSearchIcon().getWidth() * scale);
		trackLength = width - padding * 2 - valueWidth;
		indicatorSize = GfxView.DipToPix(6.0f);
		currentValue = currentValue_;
	}

	private void drawIndicator(Canvas canvas, Paint _paint)
	{		
		srcRect.set(0, 0, ImageProvider.getInstance().getMenuIcon().getWidth(), ImageProvider.getInstance().getMenuIcon().getHeight());
		dstRect.set(left + (width - ImageProvider.getInstance().getMenuIcon().getWidth())/2, top + topMargin + backgroundHeight, 
				left + (width + ImageProvider.getInstance().getMenuIcon().getWidth())/2, top + topMargin + backgroundHeight + ImageProvider.getInstance().getMenuIcon().getHeight());
		
		canvas.drawBitmap(ImageProvider.getInstance().getMenuIcon(),
			srcRect, dstRect, _paint);
	}
	
	private void drawThumb(Canvas canvas, Paint _paint)
	{
		// The value comes from the Parm when one is attached (actual or raw, per useAltParm), and
		// otherwise from currentValue.
		double normalRate = currentValue;
		if(parm != null)
		{
			if(useAltParm)
				normalRate = parm.getActualValue();
			else
				normalRate = parm.getRawValue();
		}
			
		srcRect.set(0, 0, ImageProvider.getInstance().getSearchIcon().getWidth(), ImageProvider.getInstance().getSearchIcon().getHeight());
		
		double fixedValue = normalRate;
		// In log mode the stored linear value is converted to dB so that it can be compared with
		// the dB range.
		if(logScale)
			fixedValue = CoreFactory.linearToDb(normalRate);		
		
		if(fixedValue < minValue)
			fixedValue = minValue;
		else if(fixedValue > maxValue)
			fixedValue = maxValue;
		
		// Normalize value
		double normalValue = (fixedValue - minValue) / (maxValue - minValue);
		
		// Take curve into account
		if(curve != 1.0)
		{
			// The curve's inverse is applied here, while setValueFromX raises by curve, so the two
			// agree; with curve 2, a value a quarter of the way up the range sits at sqrt(0.25),
			// half the track.
			normalValue = Math.pow(normalValue, 1.0 / curve);
		}
		
		int xPos = (int)((double)trackLength * normalValue);
				
		// The thumb rectangle is recomputed on every draw and kept for the hit test in
		// onTouchDown.
		thumbRect.set(left + padding + xPos - indicatorSize,  top + topMargin - indicatorSize + GfxView.DipToPix(1), 
				left + padding + xPos - indicatorSize + thumbHeight, top + topMargin - indicatorSize + thumbHeight + GfxView.DipToPix(1));
	
		canvas.drawBitmap(ImageProvider.getInstance().getSearchIcon(),
                srcRect, thumbRect, _paint);
		
	}

	private void drawLabels(Canvas canvas, Paint _paint)
	{
		Typeface boldTypeface = GfxView.boldTypeface;
		
		// Text size follows topMargin, so the labels scale with setScale.
		int textSize = topMargin;
				
		// draw title
		_paint.setARGB(255, 183, 148, 88);
		_paint.setAntiAlias(true);
		_paint.setTextSize(textSize - 1);
		_paint.setStyle(Paint.Style.FILL);
		
		Typeface dayTypeface = _paint.getTypeface();		
		_paint.setTypeface(boldTypeface);
		
		int textLength = (int)_paint.measureText(title);
		// The title is centered above the track, 2 dip above the background's top.
		canvas.drawText(title, left + (width - textLength)/2, top + topMargin - GfxView.DipToPix(2), _paint);

		// scale label
		_paint.setTextSize(textSize - 3);
		textLength = (int) _paint.measureText(leftLabel);
		canvas.drawText(leftLabel, left + GfxView.DipToPix(5), top + topMargin + backgroundHeight + GfxView.DipToPix(12), _paint);
		
		textLength = (int) _paint.measureText(rightLabel);
		// The right label is right-aligned 4 dip in from the right edge.
		canvas.drawText(rightLabel, left + width - textLength - GfxView.DipToPix(4), top + topMargin + backgroundHeight + GfxView.DipToPix(12), _paint);
		
		// The paint is handed back with anti-alias off, the earlier typeface and STROKE style; the
		// title color set above stays on it.
		_paint.setAntiAlias(false);
		_paint.setTypeface(dayTypeface);
		_paint.setStyle(Paint.Style.STROKE);
	}
	
	private boolean dragging = false;
	
	// x is relative to the slider's left edge
	private void setValueFromX(int x, int y, boolean useRelativeChanges, int pointerIndex)
	{
		int newPos = x;
		int thumbCenter = (valueWidth / 2);
		
		// Clamps x so the thumb center stays between padding + half valueWidth and width - padding
		// - half valueWidth, a span equal to trackLength when valueWidth is even.
		if(newPos < padding + thumbCenter)
			newPos = padding + thumbCenter;
		else if(newPos > width - padding - thumbCenter)
			newPos = width - padding - thumbCenter;
		
		// Normalize value
		int adjustedNewPos = newPos - (padding + thumbCenter);
		
		// For example, with width 300, padding 6 and valueWidth 36, x 150 gives (150 - 24) / 252 =
		// 0.5; with curve 2 that becomes 0.25.
		double remapVal = (double)adjustedNewPos / (double)trackLength;
		
		// Take curve into account
		if(curve != 1.0)
		{
			remapVal = Math.pow(remapVal, curve);
		}
		
		// The value runs from minValue at the left end to maxValue at the right, and applyValue
		// clamps it again.
		double fixedValue = minValue + (remapVal) * (maxValue - minValue); 
		applyValue(fixedValue);		
		// Set after every value update, which enables onTouchMove.
		dragging = true;
		invalidate();	
	}	

	public boolean onTouchDown(int x, int y, int pointerIndex)
	{
		boolean handled = false;
		
		// Manual override is switched on for a touch on the thumb and released in onTouchUp.
		if (y >= top) {
            // x is relative to the slider, so left is added to compare it with the absolute thumb
            // rectangle; only the thumb's horizontal span is tested.
            handled = (left + x >= thumbRect.left && left + x <= thumbRect.right);
			if (handled) {
                if(parm != null)
                    parm.setManualOverride(true);
				setValueFromX(x, y, false, pointerIndex);
			}
			// Returns dragging rather than handled, so a touch that misses the thumb reports false
			// unless a drag is already under way.
			return dragging;
		}

		// Touches above the slider's top are never handled.
		return handled;
	}

	public boolean onTouchMove(int x, int y)
	{
		if(dragging)
		{
			// Each move recomputes the absolute value from x, with no delta accumulated.
			setValueFromX(x, y, true, 0);			
			return true;
		}
		else
			return false;
	}
	
	public boolean onTouchUp(int x, int y)
	{
		dragging = false;
		if(parm != null)
        {
            parm.setManualOverride(false);
            // The Parm recording hook is called after the override is released.
            parm.setLastRecordingEntryToUp();
        }
		// Removes the readout set in applyValue, and the method always returns true.
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

		return true;
	}

	public int updateHeight()
	{
		// Caches and returns the total height: the background's intrinsic height times scale, plus
		// both margins, plus 4 dip times scale; for example, 40 + 14 + 18 + 8 = 80 at scale 1.
		backgroundHeight = (int)((double)background.getIntrinsicHeight() * scale);
        totalHeight = (int)((double)backgroundHeight + topMargin + bottomMargin +
                GfxView.DipToPix(4) * scale);      
        return totalHeight;
	}
	
	public void setScale(double scaleFactor)
	{
		// Background bounds are set only in setTop, so it has to be called again for them to use
		// the scaled heights.
		scale = scaleFactor;
		// The compound assignments truncate the scaled margins to int.
		topMargin *= scaleFactor;
		bottomMargin *= scaleFactor;
		
		updateHeight();
		
		valueWidth = (int)((double)ImageProvider.getInstance().getSearchIcon().getWidth() * scale * 0.5625);
		thumbHeight = (int)((double)ImageProvider.getInstance().getSearchIcon().getWidth() * scale);
		trackLength = width - padding * 2 - valueWidth;
		indicatorSize = (int)(GfxView.DipToPix(6.0f) * scale);
	}

	public void invalidate()
	{		
		// The dirty area spans the slider's full width and totalHeight down from top.
		Rect dirtyRect = new Rect(left,top,left + width, top + totalHeight);
		AE5MobileActivity.m_activity.gfxView.invalidate(dirtyRect);
	}
	
	public void draw(Canvas canvas, Paint _paint)
	{
		// The background draws at the bounds from the latest setTop; the labels go after the thumb
		// and the indicator last.
		background.draw(canvas);
		drawThumb(canvas, _paint);
		drawLabels(canvas, _paint);
		
		if(showIndicator)
			drawIndicator(canvas, _paint);
	}

	/**
	 * Changes only what the status bar shows, not the stored or Parm value.
	 */
	void setDisplayRange(int dispMin, int dispMax) {
		displayMin = dispMin;
		displayMax = dispMax;
	}

	public void setTop(int top_) {
		top = top_;
		// The background sits topMargin below top and is backgroundHeight tall, with its right
		// edge at width - 1.
		background.setBounds(new Rect(left, top + topMargin, left+ width - 1, top + topMargin + backgroundHeight));
	}

	void applyValue(double fixedValue) {
		// Clamps to the value range for any caller, not only setValueFromX.
		if(fixedValue < minValue)
			fixedValue = minValue;
		else if(fixedValue > maxValue)
			fixedValue = maxValue;
		
		// Normalize value
		double normalValue = (fixedValue - minValue) / (maxValue - minValue);
		
		// For example, with range -60..6, display 0..100 and value -27, normalValue is 0.5 and the
		// readout is 50.0, or 50 with integerDisplay, where the cast truncates.
		double displayValue = displayMin + normalValue * (displayMax - displayMin);
		if(!integerDisplay)
			AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText(title, String.format("%.1f", displayValue), "");
		else
			AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText(title, String.format("%d", (int)displayValue), "");
			
		
		double valueToSetNative = fixedValue;
		// The conversion to linear happens after the readout, so the status bar shows the
		// range-mapped figure while currentValue and the Parm get the linear value.
		if(logScale)
			valueToSetNative = CoreFactory.dBToLinear(fixedValue);
        currentValue = valueToSetNative;
		
		if(parm != null)
		{
			if(useAltParm)
				parm.setActualValue(valueToSetNative, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true, false);				
			else
				parm.setValue(valueToSetNative, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);								
		}
	}

	private double currentValue = 0.0;

	double getCurrentValue() {
		return currentValue;
	}

    public int getTotalHeight() {
        return totalHeight;
    }

	public boolean containsY(int y) {
        // Both ends are exclusive, so y equal to top or to top + totalHeight is outside.
        return (y > top) && (y < top + totalHeight);
	}

	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
	}

	void setIntegerDisplay(boolean integerDisplay) {
		this.integerDisplay = integerDisplay;		
	}

	void setCurrentValue(double digitalModeValue) {
		// Sets the stored value without clamping, status text or Parm write; drawThumb uses it
		// only when no Parm is attached.
		currentValue = digitalModeValue;
	}

	public void setParm(Parm parm) {
		// Once set, drawing reads from this Parm and applyValue writes to it.
		this.parm = parm;
	}
	
	void enableAltParm()
	{
		// Switches reads to getActualValue and writes to setActualValue; nothing in this class
		// clears it.
		this.useAltParm = true;
	}

	public void setLogScale(boolean logScale) {
		// The min and max range is then taken as dB, while currentValue and Parm values stay
		// linear.
		this.logScale = logScale;
	}

	
}
