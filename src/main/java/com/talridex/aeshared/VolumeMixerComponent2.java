/*
 * Draws a vertical MIDI volume fader with a two-channel stepped level meter beside it, and turns
 * touches into volume changes on the bus returned by midiBus(). The constructor measures drawables
 * and calls computeLayout, which derives the scale, the thumb travel and the shared meter bitmaps.
 * onHold must then set the vertical origin before draw or the touch handlers give correct
 * positions. draw places the thumb from the bus volume (0..127, or -1 for off), paints lit meter
 * steps from peak values through volToOffset, and records thumbOffset, which handleTouch later
 * uses to tell whether a press grabbed the thumb.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiBus;

public class VolumeMixerComponent2 extends TrackTarget {

	/**
	 * mouseYOnTrack is where inside the thumb the finger grabbed it, kept for the rest of the
	 * drag; thumbOffset is the thumb's pixel offset from trackTop as last drawn, so hit tests
	 * follow the most recent draw.
	 */
	private int left, mouseYOnTrack = 0, thumbOffset = 0;
	private boolean dragging = false;
	private int labelAreaWidth = 48;
	private int trackTop, trackHeight, thumbVisibleHeight = 17, fullHeight, capHeight, bottomMargin = 78;
	/**
	 * travelRange is the pixel distance from the 127 position down to the 0 position; offsets at
	 * or beyond it mean off.
	 */
	private int maxHeight, contentHeight, travelRange = 0, capOffset = 22, originY;
	private boolean scaled = false;
	private float scale = 1.0f;
	private int meterLeft;
	
 	/**
 	 * Static, so the meter bitmaps and grid metrics are built by the first instance and reused by
 	 * every later one.
 	 */
 	private static Bitmap onBitmap, offBitmap;
	private static Canvas onCanvas, offCanvas;
	private static Paint bitmapPaint;
	static int onStepsWanted, numberOfSteps, gridStartY, stepHeightInPix;
	
	private NinePatchDrawable btnDrawable = null;
	private NinePatchDrawable meterDrawable = null;
	private int trackLength;
	private Rect bounds = new Rect(0, 0, 0, 0);
	/**
	 * Set at construction, so a press within 500 ms of creating the component also counts as a
	 * double tap.
	 */
	private long lastTapTime;
	
	VolumeMixerComponent2(int w, int l, int maxHeight)
	{
		left = l;
		this.maxHeight = maxHeight;
		
		btnDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResourceIds2.faderBackground);
		meterDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResourceIds2.meterBackground);
		
		meterLeft = left+ GfxView.DipToPix(18);
		trackHeight = btnDrawable.getIntrinsicHeight()+1;
		fullHeight = ImageProvider.getInstance().getStopIcon().getHeight();

		labelAreaWidth = GfxView.DipToPix(labelAreaWidth);
		thumbVisibleHeight = GfxView.DipToPix(thumbVisibleHeight);
		bottomMargin = GfxView.DipToPix(bottomMargin);
		capOffset = GfxView.DipToPix(capOffset);
		// Must follow the dip-to-pixel conversions above, since computeLayout scales capOffset and
		// uses bottomMargin and thumbVisibleHeight as pixels.
		computeLayout();
		
		bounds.left = left;
		bounds.right = bounds.left + w - 1;
		
		lastTapTime = System.currentTimeMillis();
	}
	
	// Draw level labels for the volume fader
	private void drawLabels(Canvas c, Paint p) {
		Typeface typefaceSav = GfxView.boldTypeface;
		p.setARGB(0xff, 0xb7, 0x94, 0x58);
		p.setAntiAlias(true);
		p.setTextSize(GfxView.DipToPix(9));
		p.setStyle(Paint.Style.FILL);
		Typeface typefaceSav2 = p.getTypeface();
		p.setTypeface(typefaceSav);

		int xLabel = left + labelAreaWidth + btnDrawable.getIntrinsicWidth() + GfxView.DipToPix(2);
		// Baselines sit 8 dp below originY plus each offset, times scale: 127 at 38 dp, 64 at 95,
		// 0 at 152 and off at 173 unscaled, just below the long tick lines at 34, 148 and 169 dp.
		int yLabel = (int) (originY + GfxView.DipToPix(8)*scale);
		c.drawText("127", xLabel, yLabel + GfxView.DipToPix(30)*scale, p);
		c.drawText("64", xLabel, yLabel + GfxView.DipToPix(87)*scale, p);
		c.drawText("0", xLabel, yLabel + GfxView.DipToPix(144)*scale, p);
		c.drawText("off", xLabel, yLabel + GfxView.DipToPix(165)*scale, p);
		
		p.setAntiAlias(false);
		p.setTypeface(typefaceSav2);
		p.setStyle(Paint.Style.STROKE);
	}
	
	// Draw the tick marks besides the volume fader
	private void drawTick(Canvas c, Paint p, int ypos) {
		int xBegin = left + labelAreaWidth + GfxView.DipToPix(28);
		c.drawLine(xBegin, ypos, left + labelAreaWidth + GfxView.DipToPix(31), ypos, p);
		c.drawLine(left + labelAreaWidth + GfxView.DipToPix(13), ypos, left + labelAreaWidth + GfxView.DipToPix(16), ypos, p);	
	}
	
	// Convert a given gain value to an off-set on the meters
	private int volToOffset(double gain) {
		// Returns how many meter steps are lit counting up from the bottom: the middle group
		// covers -40..-6 dB, the next onStepsWanted steps -6..0 dB and the top group above 0 dB.
		// With 20 steps and onStepsWanted 4, mediumPart is 12: -23 dB gives 12*17/34 = 6, -3 dB
		// gives 12+2 = 14, 0 dB gives 12+4+1 = 17, and 9 dB caps part1 at 4 for 20.
		int mediumPart = (numberOfSteps-2*onStepsWanted);
		int part1 = 0;
		int part2 = 0;
		int part3 = mediumPart;
		if (gain >= 0) {
			part1 = (int) Math.min(onStepsWanted, gain*onStepsWanted/6.0+1);
			part2 = onStepsWanted;
		} else if (gain >= -6.0) {
			part2 = (int) ((gain+6.0)*onStepsWanted/6.0);
		} else {
			// The compound assignment truncates back to int; gain below -40 turns negative and is
			// clamped to 0 next.
			mediumPart *= (gain+40) / 34.0;
			part3 = (int) Math.max(0, mediumPart); 
		}

		return part1 + part2 + part3;
	}
	
	private void handleTouch(int xPos, int yPos, boolean isDrag, int id) {
		yPos -= trackTop;
		// x is tested against offsets from left while y was made relative to trackTop above. A
		// fresh press must land inside the track; drags skip these checks.
		if ((isDrag == false) && (xPos > labelAreaWidth) && (yPos >= 0) && (yPos < trackHeight)) {
			// Pressing on the thumb keeps the grab point so the thumb doesn't jump; pressing
			// elsewhere centres the thumb under the finger.
			if ((yPos >= thumbOffset) && (yPos < thumbOffset + trackLength))
				mouseYOnTrack = yPos - thumbOffset;
			else 
				mouseYOnTrack = trackLength/2;
			dragging = true;
			setVolumeFromOffset(yPos-mouseYOnTrack);
		} else if (isDrag == true) {
			dragging = true;
			setVolumeFromOffset(yPos-mouseYOnTrack);
		} else 
			return;

		invalidateArea();
	}
	
	private void invalidateArea()
	{
		Rect r = new Rect(left + labelAreaWidth, trackTop, left + labelAreaWidth + btnDrawable.getIntrinsicWidth(), trackTop + trackHeight + (fullHeight - bottomMargin));
		AE5MobileActivity.m_activity.gfxView.invalidate(r);		
	}
	
	private void buildBitmaps() {
		// Only the first call does any work, so the trackHeight and meter size at that moment fix
		// the bitmaps for all instances.
		if (onBitmap == null) {
			// onBitmap gets the piano icon in every step of both bands; offBitmap gets grid,
			// menu-key and toolbar icons in the top, second and remaining step groups. drawMeters
			// copies slices of each.
			onBitmap = Bitmap.createBitmap(meterDrawable.getIntrinsicWidth(), trackHeight, Bitmap.Config.ARGB_8888);
			onCanvas = new Canvas(onBitmap);
			offBitmap = Bitmap.createBitmap(meterDrawable.getIntrinsicWidth(), trackHeight, Bitmap.Config.ARGB_8888);
			offCanvas = new Canvas(offBitmap);
			bitmapPaint = new Paint();
		
			meterDrawable.setBounds(0, 0, meterDrawable.getIntrinsicWidth(), trackHeight);
			meterDrawable.draw(onCanvas);
			meterDrawable.draw(offCanvas);
			
			int availableHeight = trackHeight-GfxView.DipToPix(10);
			int onStepWidth = ImageProvider.getInstance().getPianoIcon().getWidth(); 
			stepHeightInPix = ImageProvider.getInstance().getPianoIcon().getHeight()+GfxView.DipToPix(1);
			// Steps must fit in the height minus 10 dp, and gridStartY splits the leftover pixels
			// above and below; e.g. 200 px available with 10 px steps gives 20 steps.
			numberOfSteps = availableHeight / stepHeightInPix;
			gridStartY = GfxView.DipToPix(1) + (trackHeight-numberOfSteps*stepHeightInPix)/2;
			int totalBandWidth = 2 * onStepWidth + 1;
			int bandInset = (meterDrawable.getIntrinsicWidth()-totalBandWidth)/2;
			for (int band = 0; band < 2; band++) 
				for (int step = 0; step < numberOfSteps; step++) 
					onCanvas.drawBitmap(ImageProvider.getInstance().getPianoIcon(), bandInset + band*(onStepWidth + GfxView.DipToPix(1)), gridStartY + step * stepHeightInPix, bitmapPaint);
	
			// A fifth of the steps, truncated: 20 steps gives 4, so the offBitmap groups are steps
			// 0-3, 4-7 and 8-19 from the top.
			onStepsWanted = (int)(numberOfSteps * 0.2);
			for (int band = 0; band < 2; band++) 
				for (int step = 0; step < onStepsWanted; step++) 
					offCanvas.drawBitmap(ImageProvider.getInstance().getGridIcon(), bandInset + band*(onStepWidth + GfxView.DipToPix(1)), gridStartY + step * stepHeightInPix, bitmapPaint);
		
			for (int band = 0; band < 2; band++) 
				for (int step = onStepsWanted; step < 2*onStepsWanted; step++) 
					offCanvas.drawBitmap(ImageProvider.getInstance().getMenuKeyIcon(), bandInset + band*(onStepWidth + GfxView.DipToPix(1)), gridStartY + step * stepHeightInPix, bitmapPaint);
			
			for (int band = 0; band < 2; band++) 
				for (int step = 2*onStepsWanted; step < numberOfSteps; step++) 
					offCanvas.drawBitmap(ImageProvider.getInstance().getToolbarIcon(), bandInset + band*(onStepWidth + GfxView.DipToPix(1)), gridStartY + step * stepHeightInPix, bitmapPaint);
		}
	}
	
	private void setVolumeFromOffset(int newOffset)
	{
		// The offset is the thumb top relative to trackTop; 0 means full volume.
		if (newOffset < 0) 
			newOffset = 0;

		double newValue;
		// Linear from 127 at offset 0 to 0 at travelRange; at or past travelRange the value is -1,
		// shown as Off. E.g. travelRange 200 and offset 100 give 63.5, displayed as 64.
		if (newOffset < travelRange) 
			newValue = (127 - ((double)newOffset / travelRange) * 127);
		else
			newValue = -1;
			
		if (midiBus() != null)
		{
			if (newValue < 0)
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", "Off", "");
			else
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", String.format("%d", (int)(newValue+0.5)), "");
				
			midiBus().GetMidiVolumeParm().setValue(newValue, true, false, true);
		}
	}
	
	private void drawFader(Canvas c, Paint p, long value, boolean moved) {
		// Stored so handleTouch hit-tests against where the thumb was actually drawn.
		thumbOffset = (int)value;
		btnDrawable.draw(c);

		p.setARGB(0xff, 0xb7, 0x94, 0x58);
		p.setAntiAlias(false);

		// Draw the ticks besides the volume fader
		drawTickLine(c, p, originY + (int)(GfxView.DipToPix(34)*scale));
		// Seven short ticks every 14.25 dp between the long lines at 34 and 148 dp, i.e. from
		// 48.25 to 133.75 dp.
		for (int index = 1; index <= 7; index++)
			drawTick(c, p, originY + (int)(GfxView.DipToPix((index*14.25f + 34))*scale));
		drawTickLine(c, p, originY + (int)(GfxView.DipToPix(148)*scale));
		drawTickLine(c, p, originY + (int)(GfxView.DipToPix(169)*scale));
		
		// Draw the thumb to drag the volume fader
		if (!scaled)
			c.drawBitmap(ImageProvider.getInstance().getStopIcon(), left+GfxView.DipToPix(36), trackTop + (int)((value + GfxView.DipToPix(5) - thumbVisibleHeight)*scale), p);
		else {
			// When scaled, value already comes from the scaled travelRange, so only the thumb's
			// height is shrunk through the destination rect; the unscaled branch multiplies by
			// scale, which is 1 there.
			int y = trackTop + (int)(value + GfxView.DipToPix(5) - thumbVisibleHeight);
			Rect src = new Rect(0, 0, ImageProvider.getInstance().getStopIcon().getWidth(), ImageProvider.getInstance().getStopIcon().getHeight());
			Rect dst = new Rect(left+GfxView.DipToPix(36), y, left+GfxView.DipToPix(36) + ImageProvider.getInstance().getStopIcon().getWidth(), y + (int)(ImageProvider.getInstance().getStopIcon().getHeight()*scale));
			c.drawBitmap(ImageProvider.getInstance().getStopIcon(), src, dst, p);
		}
	}
	
	// Compute the height of the volume fader based on the display height
	private void computeLayout() {	
		capHeight = btnDrawable.getIntrinsicHeight();
		contentHeight = capHeight+3;
		
		// If the fader would not fit maxHeight, every vertical size is shrunk by
		// contentHeight/(capHeight+3), leaving a 3 dp margin. E.g. capHeight 397 and maxHeight 300
		// with 3 dp = 3 px give contentHeight 297 and scale 0.7425.
		if (contentHeight >= maxHeight) {
			scaled = true;
			contentHeight = maxHeight - GfxView.DipToPix(3);
			scale = contentHeight / (float)(capHeight+3);
			trackHeight = (int) ((trackHeight)*scale);
			fullHeight = (int)(fullHeight*scale);
			capOffset = (int)(capOffset*scale);
		}
		
		// trackLength is the thumb's grab length; travelRange is the track left after an 8 dp
		// margin, the thumb and capOffset, so the off position travelRange+capOffset still leaves
		// trackLength plus 8 dp below it.
		trackLength = (int)((bottomMargin - thumbVisibleHeight + GfxView.DipToPix(1))*scale);
		travelRange = trackHeight - GfxView.DipToPix(8) - trackLength - capOffset;
		// Runs after scaling because the bitmaps take the final trackHeight.
		buildBitmaps();
	}

	// Draw the peak meters besides the volume fader based on sig volume values
	private void drawMeters(Canvas c, Paint p) {
		// Each channel uses one half of the bitmaps, channel 0 on the left.
		int halfWidth = onBitmap.getWidth()/2;
		Bus bus = midiBus();
		if (bus == null)
			return;
		
		for (int index = 0; index < 2; ++index) 
		{			
			float vol, peak;
			// While the bus is armed and the project monitors input, record peaks are shown
			// instead of the bus playback peaks.
			if ((bus.getArmParm().getValue() > 0) && CoreFactory.getCurrentProject().hasInputMonitoring())
			{
				vol = resolveTrack().getRecPeakValues()[index];
				peak = resolveTrack().getRecPeakHoldValues()[index];
			}
			else
			{
				vol = bus.getPeak()[index];
				peak = bus.getPeakHold()[index];
			}
			
			// Convert the volume value to off-set on the meter
			double gain = CoreFactory.linearToDb(vol);
			double gainPeak = CoreFactory.linearToDb(peak);
		
			int value = volToOffset(gain);
			int notValue = numberOfSteps - value;
			int peakValue = volToOffset(gainPeak);
			
			// Unlit top part: onBitmap from the top down to the boundary after notValue steps, or
			// the full height when nothing is lit so the bottom padding is covered too.
			if (notValue > 0)
			{
				Rect drawRectSrcOn = new Rect(index*halfWidth, 0, index*halfWidth + halfWidth, numberOfSteps == notValue ? trackHeight : gridStartY + stepHeightInPix * notValue);
				Rect drawRectOn = new Rect(meterLeft+index*halfWidth, originY, meterLeft+index*halfWidth + halfWidth, numberOfSteps == notValue ? originY + trackHeight : originY + gridStartY + stepHeightInPix * notValue);
				c.drawBitmap(onBitmap, drawRectSrcOn, drawRectOn, p);
			}
			
			// Lit bottom part comes from offBitmap starting at the same boundary, or from the very
			// top when every step is lit. Source and destination rects are the same size, so
			// nothing is stretched.
			if (value > 0)
			{
				Rect drawRectSrcOff = new Rect(index*halfWidth, numberOfSteps == value ? 0 : gridStartY + stepHeightInPix * notValue, index*halfWidth + halfWidth, trackHeight);
				Rect drawRectOff = new Rect(meterLeft+index*halfWidth, numberOfSteps == value ? originY : originY + gridStartY + notValue * stepHeightInPix, meterLeft+index*halfWidth + halfWidth, originY + trackHeight);
				c.drawBitmap(offBitmap, drawRectSrcOff, drawRectOff, p);
			}
			
			// Peak hold shows one lit step from offBitmap at its row counted from the bottom; with
			// 20 steps, a peakValue of 17 draws row 3.
			if (peakValue > 0)
			{
				int y = gridStartY+stepHeightInPix*(numberOfSteps - peakValue);
				Rect drawRect = new Rect(index*halfWidth, y, index*halfWidth + halfWidth, y + stepHeightInPix);
				Rect drawRectLeft = new Rect(meterLeft+index*halfWidth, originY + y, meterLeft+index*halfWidth + halfWidth, originY + y + stepHeightInPix);
				c.drawBitmap(offBitmap, drawRect, drawRectLeft, p);
			}
		}
	}

	// Draw the volume fader based on the volume value
	private void drawFaderLevel(Canvas c, Paint p, double _level, boolean moved) {
		long valueInPix = 0;	
		// Clamped to 127; -1 (off) gives a negative relative and parks the thumb capOffset below
		// the 0 position. With travelRange 200, 127 maps to 0, 0 maps to 200 and off maps to
		// 200+capOffset.
		if (_level > 127)
			_level = 127;
		double relative = _level / 127.0;
		if (relative >= 0.0)
			valueInPix = (long)(travelRange - ((travelRange)*relative));
		else
			valueInPix = travelRange + capOffset;
		// Draw the fader at that position
		drawFader(c, p, valueInPix, moved);	
	}
	
	// Draw the long tick marks besides the volume fader
	private void drawTickLine(Canvas c, Paint p, int ypos) {
		int xBegin = left + labelAreaWidth + GfxView.DipToPix(28);
		c.drawLine(xBegin, ypos, left + labelAreaWidth + GfxView.DipToPix(34), ypos, p);
		c.drawLine(left + labelAreaWidth + GfxView.DipToPix(10), ypos, left + labelAreaWidth + GfxView.DipToPix(16), ypos, p);	
	}
	
	public boolean showValueDialog()
	{
		CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.resetValue), 
				AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue)};
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.volumeOptions));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	MidiBus bus = midiBus();
		    	if (bus == null)
		    		return;
		    	
		 	    if (item == 0) {
		 	    	bus.GetMidiVolumeParm().setValue(127.0, true, false, true);
		 	    	invalidateArea();
		 	    } else 
		 	    	if (item == 1) {
		 	    		MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.valuePrompt), 
		 	    				bus.GetMidiVolumeParm().getValue(), new ValueCallback() {
					 	    	public void apply(double value) {
					 	    	 	// The bus is looked up again when the callback runs instead of
					 	    	 	// reusing the outer one.
					 	    	 	MidiBus bus = midiBus();
					 	    	 	if (bus == null)
					 	    	 		return;
		 	    	
					 	    	 	// Typed values are clamped to -1..127; -1 is the same off
					 	    	 	// value setVolumeFromOffset produces.
					 	    	 	if (value < -1)
					 	    	 		value = -1;
		 	    	 	
					 	    	 	if (value > 127)
					 	    	 		value = 127;

					 	    	 	bus.GetMidiVolumeParm().setValue(value, true, false, true);
					 	    	 	invalidateArea();
					 	    	}
					 	    });
		 	    	}
		 	}
		});
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}
	
	@Override
	public boolean onPress(int x, int y, int pointerId) {
		boolean rc = false;
		// Presses above trackTop are ignored.
		if (y >= trackTop)
		{
			if (x > labelAreaWidth)
			{
				long currentTime = System.currentTimeMillis();
				// Time since the previous press in the fader column; under 500 ms it opens the
				// value dialog instead of starting a drag.
				long timeOfLastTap = currentTime-lastTapTime;
				lastTapTime = System.currentTimeMillis();	
			
				if (timeOfLastTap < 500) {
					showValueDialog();
					return true;
				}
			
				handleTouch(x, y, false, pointerId);
				// Reports whether dragging is set after handleTouch, which decides whether onDrag
				// keeps moving the fader.
				rc = dragging;
			}
			else if (x >= (meterLeft-left))
			{
				// The strip from meterLeft-left up to labelAreaWidth resets the peak holds: record
				// peaks when armed, bus peaks otherwise.
				if (midiBus() != null)
				{
					if (midiBus().getArmParm().getValue() > 0)
					{
						resolveTrack().setRecPeakValue(0, 0);
						resolveTrack().setRecPeakValue(1, 0);
					}
					else
						resolveBus().resetPeakValues();
				}
				rc = true;
			}
		}
			
		return rc;
	}

	@Override
	public boolean onDrag(int x, int y) {
		// Drags only move the fader after a press has set dragging.
		if (dragging) {
			handleTouch(x, y, true, 0);
			return true;
		} else
			return false;
	}

	@Override
	public boolean onTap(int x, int y) {
		// Ends the drag started in onPress and clears the volume readout from the status bar.
		dragging = false;
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		return true;
	}

	@Override
	public boolean onTouch(int x, int y)
	{
		return false;
	}
	
	@Override
	public void onHold(int top) {
	    // Sets the vertical origin for all drawing and hit testing; draw and the touch handlers
	    // depend on it having been called.
	    originY = top;
	    trackTop = top;
	    Rect r = new Rect(left + labelAreaWidth, top + 1, left + labelAreaWidth + btnDrawable.getIntrinsicWidth(), top + trackHeight);
		btnDrawable.setBounds(r); 
		
		bounds.top = originY;
		bounds.bottom = bounds.top + contentHeight-1;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		try {
			// With no bus, the thumb is drawn at level 0.
			if (midiBus() != null)
				drawFaderLevel(canvas, paint, midiBus().GetMidiVolumeParm().getValue(), false);
			else
				drawFaderLevel(canvas, paint, 0.0, false);
			drawMeters(canvas, paint);
			drawLabels(canvas, paint);
		} catch (Exception e) {
			// Any exception while drawing is logged, and the rest of this component's painting for
			// that frame is skipped.
			Logger.logError("VolumeMixerComponent::onPaint exception "+e.getMessage());
		}	
	}
	
	@Override
	public void onLongPress(int y) {
	}

	@Override
	public int kind() {
		return contentHeight;
	}

	@Override
	public String title() {
		return "Volume";
	}

	@Override
	public Rect bounds() {
		return bounds;
	}

	@Override
	public int state() {
		return originY;
	}
}
