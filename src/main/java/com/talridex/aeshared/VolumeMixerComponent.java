/*
 * Draws one track's volume fader with tick marks and dB labels, next to a two-channel segmented
 * peak meter, and turns touches into volume changes on the track's AudioBus. onHold places the
 * component vertically and must run before draw, which draws fader, meters and labels from the bus
 * returned by resolveBus. onPress either opens the volume menu on a double tap, starts a fader
 * drag, or resets peaks. onDrag moves the fader through setVolumeFromPixel, and onTap ends the
 * drag. The meter images are static bitmaps shared by every instance, built once by buildBitmaps;
 * drawMeters copies slices of them.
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

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;

public class VolumeMixerComponent extends TrackTarget 
{
	// left x of component
	private int x;
	
	// height of component
	private int availableHeight;

	// height of the meter
	private int meterHeight;
	
	// the top of the component
	private int topY;
	
	// top of the component's body
	private int bodyTop;
	
	// left top X of meter
	private int clipX;
	
	// drag offset of the fader
	private int dragOffset = 0;
	
	// height of the content in the meter
	private int contentHeight;
	
	// track bitmap with all segments
	private static Bitmap trackBitmap;
	/**
	 * Draws onto trackBitmap in buildBitmaps; fillCanvas does the same for fillBitmap.
	 */
	private static Canvas trackCanvas;
	
	// track bitmap with the fill
	private static Bitmap fillBitmap;
	private static Canvas fillCanvas;
	
	// paint object used for bitmaps and lines
	private static Paint bitmapPaint;

	// segments and scaling
	static int segmentCount;
	/**
	 * segmentOffsetY is the top margin that centres the segment rows, segmentHeight is one segment
	 * plus a 1dp gap, and cautionCount is the number of rows in each of the two top bands.
	 */
	static int segmentOffsetY;
	static int segmentHeight;
	static int cautionCount;

	// current level at which fader has to be drawn
	private int fillLevel;
	
	// when true, fader is currently dragged
	private boolean dragging;
	
	// various parameters to draw the fader
	private int leftPad;
	/**
	 * These layout values start as dp figures and are converted to pixels in the constructor.
	 */
	private int fillOffset; 
	private int sliderLength;
	private int zeroOffset;
	private int negativeScale;
	private int positiveScale;

	// slider needs to be scaled (in case screen size is too small and not enough room to draw all)
	private boolean scaled;
	/**
	 * Below 1 only when the meter had to shrink to fit availableHeight; then it multiplies every
	 * vertical offset.
	 */
	private float scale;
	
	// slider bitmap source rect
	private Rect srcRect;

	// slider bitmap destination rect
	private Rect dstRect;

	// bounds of component
	private Rect bounds;

	// background
	private NinePatchDrawable backgroundDrawable;
	
	// background for meter
	private NinePatchDrawable trackDrawable;
	
	// height of bitmap
	private int bitmapHeight;
	
	// last click time to detect double clicks
	private long lastClickTime;
	
	VolumeMixerComponent(int trackHeight, int x_, int availableHeight_)
	{
		fillLevel = 0;	
		dragging = false;
		leftPad = 48;
		fillOffset = 17; 
		sliderLength = 78;
		zeroOffset = 31;
		negativeScale = 119;
		positiveScale = 88;
		scaled = false;
		scale = 1f;
		srcRect = new Rect();
		dstRect = new Rect();
		bounds = new Rect(0, 0, 0, 0);
		
		x = x_;
		availableHeight = availableHeight_;
	
		backgroundDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.volumeFaderBackground);	
		trackDrawable= (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.meterBackground);							
		
		clipX = x + GfxView.DipToPix(18);
		// contentHeight and bitmapHeight are taken at natural size here so computeLayout can scale
		// them.
		contentHeight = backgroundDrawable.getIntrinsicHeight() + 1;
		bitmapHeight = ImageProvider.getInstance().getStopIcon().getHeight();
		
		leftPad = GfxView.DipToPix(leftPad);
		fillOffset = GfxView.DipToPix(fillOffset);
		sliderLength = GfxView.DipToPix(sliderLength);
		zeroOffset = GfxView.DipToPix(zeroOffset);
		negativeScale = GfxView.DipToPix(negativeScale);
		positiveScale = GfxView.DipToPix(positiveScale);
		
		// computeLayout may shrink contentHeight, and the first instance to reach buildBitmaps
		// fixes the shared bitmap height for all later instances.
		computeLayout();
		
		bounds.left = x;
		// The width comes from trackHeight; top and bottom stay 0 until onHold sets them.
		bounds.right = bounds.left + trackHeight - 1;
		
		// Seeding with the current time means a press within 500 ms of construction is treated as
		// a double tap.
		lastClickTime = System.currentTimeMillis();
	}
	
	// draw minor tick mark
	private void drawMinorTick(Canvas canvas, Paint paint, int y)
	{
		canvas.drawLine(x + leftPad + GfxView.DipToPix(28), y, x + leftPad + GfxView.DipToPix(31), y, paint);
		canvas.drawLine(x + leftPad + GfxView.DipToPix(13), y, x + leftPad + GfxView.DipToPix(16), y, paint);
	}

	// convert a dB value to the number of lit segments
	private int dbToPixels(double db)
	{
		// Rows below the two top bands; below -6 dB only these light, scaled linearly from none at
		// -40 dB to all at -6 dB.
		int loseg = segmentCount - cautionCount * 2;
		int redseg = 0;
		int yelseg = 0;
		
		if (db >= 0)
		{
			// Example with segmentCount 20 and cautionCount 4 (so 12 lower rows): -23 dB lights
			// (17 / 34) * 12 = 6, -3 dB lights 12 + 2 = 14, 0 dB lights 12 + 4 + 1 = 17, and +6 dB
			// lights all 20.
			redseg = (int) Math.min((double) cautionCount, 1.0 + (double) cautionCount * db / 6.0);
			yelseg = cautionCount;
		}
		else if (db >= -6.0)
		{
			yelseg = (int) ((double) cautionCount * (db + 6.0) / 6.0);
		}
		else
		{
			loseg = (int) Math.max(0.0, (db + 40.0) / 34.0 * (double) loseg);
		}
		
		return redseg + yelseg + loseg;
	}

	// redraws the meter
	private void invalidateMeter()
	{
		// Covers the fader background's width from leftPad and the full content height, which
		// holds the fader cap.
		Rect invRect = new Rect(x + leftPad, bodyTop, x + leftPad + backgroundDrawable.getIntrinsicWidth(), bodyTop + contentHeight);	
		AE5MobileActivity.m_activity.gfxView.invalidate(invRect);
	}
	
	// compute the layout of the meter
	private void computeLayout()
	{
        // The extra 3 pixels are a margin. Example at a density of 1: an intrinsic height of 197
        // gives 200, so with 150 available the meter becomes 147 high and scale is 147 / 200 =
        // 0.735.
        meterHeight = backgroundDrawable.getIntrinsicHeight() + 3; 
	    if (meterHeight >= availableHeight)
	    {
	    	scaled = true;
	    	meterHeight = availableHeight - GfxView.DipToPix(3);
	    	scale = (float) meterHeight / (float) (backgroundDrawable.getIntrinsicHeight() + 3);
	    	contentHeight = (int) (contentHeight * scale);
	    	bitmapHeight = (int)(bitmapHeight * scale);
	    }
	    
	    // Has no effect once the static bitmaps exist.
	    buildBitmaps();
	}

	private void drawLevel(Canvas canvas, Paint paint, double level, boolean fromAutomation)
	{
		// convert dB value to pixel value
		long fillHeight;
		// Positive levels use the upper scale and all others the lower one, both measured from
		// zeroOffset.
		if (level > 0)
		{
		    int viewHeight =  positiveScale;
		    fillHeight = zeroOffset + CoreFactory.dBToPixel(viewHeight,  level);
		}
		else
		{
		    int viewHeight =  negativeScale;
		    fillHeight = zeroOffset + CoreFactory.dBToPixel(viewHeight,  level);
		}

		// The result is kept between 0 and 134dp before drawFader adds its own 5dp offset.
		if (fillHeight < 0)
			fillHeight = 0;
		else if (fillHeight > GfxView.DipToPix(134))
			fillHeight = GfxView.DipToPix(134);
		
		drawFader(canvas, paint, fillHeight, fromAutomation);
	}
	
	// Draw major tick mark
	private void drawMajorTick(Canvas canvas, Paint paint, int y)
	{
		canvas.drawLine(x + leftPad + GfxView.DipToPix(28), y, x + leftPad + GfxView.DipToPix(34), y, paint);
		canvas.drawLine(x + leftPad + GfxView.DipToPix(10), y, x + leftPad + GfxView.DipToPix(16), y, paint);
	}
	
	// Draw labels to the right of the faders
	void drawLabels(Canvas canvas, Paint paint)
	{
		Typeface typeface = GfxView.boldTypeface;
		   
		paint.setARGB(255, 183, 148, 88);
		paint.setAntiAlias(true);
		paint.setTextSize(GfxView.DipToPix(9));
		paint.setStyle(Paint.Style.FILL);
		 
		Typeface oldFace = paint.getTypeface();
		paint.setTypeface(typeface);
		 
		int left = x + leftPad + backgroundDrawable.getIntrinsicWidth() + GfxView.DipToPix(2);

		// Label heights are dp offsets from the top, scaled like the tick marks.
		int base = (int)(topY + GfxView.DipToPix(8) * scale);
		canvas.drawText("6", left, base + GfxView.DipToPix(30) * scale, paint);
		canvas.drawText("0", left, base + GfxView.DipToPix(61) * scale, paint);
		canvas.drawText("-6", left, base + GfxView.DipToPix(92) * scale, paint);
		canvas.drawText("-12", left,  base + GfxView.DipToPix(115) * scale, paint);
		canvas.drawText("-24", left,  base + GfxView.DipToPix(144) * scale, paint);
		canvas.drawText("-inf", left,  base + GfxView.DipToPix(165) * scale, paint);
		
	    // Antialiasing, typeface and style are restored because the same Paint is shared with
	    // other drawing.
	    paint.setAntiAlias(false);
	    paint.setTypeface(oldFace);
	    paint.setStyle(Paint.Style.STROKE);
	}

	// Show volume menu
	public boolean showMenu()
	{
	   	CharSequence[] items = {AE5MobileActivity.m_activity.getResources().getString(StringIds.resetVolume), AE5MobileActivity.m_activity.getResources().getString(StringIds.enterVolume)};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.volumeMenuTitle));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) 
		    {
		    	// The bus is resolved when an item is picked, not when the menu opens, so a
		    	// missing bus makes the choice do nothing.
		    	final AudioBus bus = CoreFactory.castToAudioBus(resolveBus());
				if (bus != null)
				{
			    	if (item == 0)
			    	{
			    		bus.getM_Volume().setValue(0.0, true, false, true);	    	    
			    		invalidateMeter();
			    	}
			    	else if (item == 1)
			    	{
			    		MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.volumeDialogTitle), bus.getM_Volume().getValue(), new ValueCallback()
	    		    	{
	    		    		@Override
	    		    		public void apply(double value)
	    		    		{
	    		    			// Typed values are clamped to -96 .. 6.04 dB before being applied.
	    		    			if (value < -96.0)
	    		    				value = -96.0;
	    		    			else if (value > 6.04)
	    		    				value = 6.04;
	    		    			
	    		    			bus.getM_Volume().setValue(value, true, false, true);	    	    
	    			    		invalidateMeter();
	    		    		} 	    		    							
	    		    	});
			    	}
				}
		    }
		});
		
		AlertDialog alert = builder.create();
		alert.show();
		
		return true;
	}

	// Drag the volume fader to a position by setting the volume of the appropriate object
	void handleDrag(int x, int y, boolean drag, int pointerIndex)
	{            
		boolean bDirty           = false;
		
		// From here y is relative to the body top, the same origin as fillLevel.
		y -= bodyTop;
		
		if (!drag)
		{
			if ((x > leftPad) && (y >= 0) && (y < contentHeight))
			{
				// get height of the fader we are pushing
				int length = (int) ((sliderLength - fillOffset) * scale);
				// if we are in it, initiate drag
				if ((y >= fillLevel) && (y < fillLevel + length))
				{
					// dragOffset keeps the grab point within the cap: with fillLevel 60 and a
					// touch at y = 70 it is 10, so the cap does not jump when the drag starts.
					dragOffset = y - fillLevel;
					dragging = true;
					bDirty = true;
				}
			}
		}
		else
		{
			// Subtracting 5dp cancels the 5dp that drawFader adds to fillLevel, so pixel values
			// match what drawLevel produced.
			setVolumeFromPixel(y - dragOffset - GfxView.DipToPix(5));
			dragging = true;
			bDirty = true;
		}
	
		if (bDirty)
			invalidateMeter();
	}

	public void buildBitmaps()
	{	
		// Built only once per process; instances created later reuse these bitmaps whatever their
		// own contentHeight.
		if (trackBitmap == null)
		{
			trackBitmap = Bitmap.createBitmap(trackDrawable.getIntrinsicWidth(), contentHeight, Bitmap.Config.ARGB_8888);		
			trackCanvas = new Canvas(trackBitmap);		

			fillBitmap = Bitmap.createBitmap(trackDrawable.getIntrinsicWidth(), contentHeight, Bitmap.Config.ARGB_8888);		
			fillCanvas = new Canvas(fillBitmap);		
			
			bitmapPaint = new Paint();
			
			// draw background
			trackDrawable.setBounds(0, 0, trackDrawable.getIntrinsicWidth(), contentHeight);
			trackDrawable.draw(trackCanvas);
			trackDrawable.draw(fillCanvas);
						
			// Example: contentHeight 200 leaves 190 pixels; with segmentHeight 9 that gives 21
			// rows and an offset of (200 - 189) / 2 + 1 = 6.
			int pixHeight = contentHeight - GfxView.DipToPix(10);

		    int width_ = ImageProvider.getInstance().getPianoIcon().getWidth();  
			segmentHeight = ImageProvider.getInstance().getPianoIcon().getHeight() + GfxView.DipToPix(1);
									
			// Count available segments
			segmentCount = pixHeight / segmentHeight; 

			// Determine offset
			segmentOffsetY = (contentHeight - segmentCount * segmentHeight)/2 + GfxView.DipToPix(1);

			// Calculate initial offset
			int indent = (trackDrawable.getIntrinsicWidth() - (2 * width_ + 1))/2;	
							
			// Two columns, one per channel, centred by indent; drawMeters treats each half of the
			// bitmap as one channel.
			for (int s = 0; s < 2; s++)
			{
			  int x_ = indent + s * (width_ + GfxView.DipToPix(1));
			  for (int p = 0; p < segmentCount; p++)
			    trackCanvas.drawBitmap(ImageProvider.getInstance().getPianoIcon(), x_, p * segmentHeight + segmentOffsetY, bitmapPaint);
			}
			
	        // Calculate caution range (approx 20% of the track, rounded down)
	        cautionCount = (int) (segmentCount * 0.2);
	 
			// Draw bitmaps for the first cautionCount segments
			for (int s = 0; s < 2; s++)
			{
			  // Rows are numbered from the top, so these first cautionCount rows are the band that
			  // dbToPixels lights only at 0 dB and above.
			  int x = indent + s * (width_ + GfxView.DipToPix(1));
			  for (int p = 0; p < cautionCount; p++)
			    fillCanvas.drawBitmap(ImageProvider.getInstance().getGridIcon(), x, p * segmentHeight + segmentOffsetY, bitmapPaint);
			}
			
			// Draw bitmaps for the next cautionCount segments
			for (int s = 0; s < 2; s++)
			{
			  int x = indent + s * (width_ + GfxView.DipToPix(1));
			  // The middle band, lit between -6 and 0 dB.
			  for (int p = cautionCount; p < cautionCount * 2; p++)
			    fillCanvas.drawBitmap(ImageProvider.getInstance().getMenuKeyIcon(), x, p * segmentHeight + segmentOffsetY, bitmapPaint);
			}
			
			// Draw bitmaps for the remaining segments
			for (int s = 0; s < 2; s++)
			{
			  int x = indent + s * (width_ + GfxView.DipToPix(1));
			  // The remaining lower rows, lit from -40 dB upward.
			  for (int p = cautionCount * 2; p < segmentCount; p++)
			    fillCanvas.drawBitmap(ImageProvider.getInstance().getToolbarIcon(), x, p * segmentHeight + segmentOffsetY, bitmapPaint);
			}			
		}
	}

	// Update object with the right volume setting based on the fader position on the screen
	void setVolumeFromPixel(int pixels)
	{
		// pixels is the cap position relative to the body top; zeroOffset marks 0 dB.
		double volume = 0.0;
		
		if (pixels < 0)
		{
			// Positions above the top are held at the value for pixel 0.
			volume = CoreFactory.pixelToDb(positiveScale, 0 - zeroOffset);
		}
		else if (pixels < zeroOffset)
		{
			int viewHeight =  positiveScale;
			volume = CoreFactory.pixelToDb(viewHeight, pixels - zeroOffset);
		}
		else if (pixels > GfxView.DipToPix(134))
		{
			// Below 134dp the fader is at its floor, stored as -1000 and shown as -inf in the
			// status bar.
			volume = -1000.0;
		}
		else
		{    	    	        	
			int viewHeight =  negativeScale;
			volume = CoreFactory.pixelToDb(viewHeight, pixels - zeroOffset);
		}
		
		AudioBus bus = CoreFactory.castToAudioBus(resolveBus());
		if (bus != null)
		{						
			// set volume to newly calculated volume
			if (volume < -999.0)
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", "-inf", "");
			else				
				AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Volume:", String.format("%.1f", volume) + " dB", "");
			
			// The third argument is true only while automation writing is enabled and the
			// transport is playing.
			bus.getM_Volume().setValue(volume, true, CoreFactory.getCurrentProject().getAutomation().isWriteEnabled() && CoreFactory.getCurrentProject().getTransport().isPlaying(), true);
		}
	}

	@Override
	public boolean onPress(int x_, int y, int pointerIndex) 
	{
	    // check if y is in the meter area
		if (y >= bodyTop)
		{
			// check if x_ is in the fader area
			if (x_ > leftPad)
			{
				// detect double tap
			    long delta  = System.currentTimeMillis() - lastClickTime;
			    // The timestamp is updated on every press in the fader area, so the first press
			    // after a pause never opens the menu.
			    lastClickTime = System.currentTimeMillis();
			    if (delta < 500)
			    {
			    	// show menu
			    	showMenu();
			    	return true;
			    }
			    else
			    {
			    	// initiate the possibility to drag
			    	AudioBus bus = CoreFactory.castToAudioBus(resolveBus());
					// Touched is set here when a drag starts and cleared, together with endTouch, in
					// onTap when the drag ends.
					handleDrag(x_, y, false, pointerIndex);
					// Manual override is set only when handleDrag actually started a drag.
					if (bus != null && dragging)
						bus.getM_Volume().setManualOverride(true);
					
					return dragging;
			    }
			}
			else if (x_ >= clipX - x)
			{
				// reset peak values (the track's input peaks when armed)
				Bus bus = CoreFactory.castToAudioBus(resolveBus());
				if (bus != null)
				{
					// While the track is armed the meter shows the track's recording peaks, so
					// those are the ones cleared.
					if (bus.getArmParm().getValue() > 0.0)
					{
						resolveTrack().setRecPeakValue(0, 0.0f);
						resolveTrack().setRecPeakValue(1, 0.0f);
					}
					else
					{
						bus.resetPeakValues();
					}
				}

				return true;
			}
		}
		
		return false;
	}
	
	// Drag the volume fader
	@Override
	public boolean onDrag(int x, int y) 
	{
		// Only continues a drag that onPress started; pointer 0 is assumed.
		if (dragging)
		{
			handleDrag(x, y, true, 0);			
			return true;			
		}
		
		return false;
	}

	// Stop dragging the volume fader
	@Override
	public boolean onTap(int x, int y) 
	{
		// Status text and manual override are cleared only if a drag was running, but dragging is
		// reset on every tap.
		if (dragging)
		{
			AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
			AudioBus bus = CoreFactory.castToAudioBus(resolveBus());
			if (bus != null)
			{				
				bus.getM_Volume().setManualOverride(false);
				bus.getM_Volume().setManualOverride(false);
			}
		}
		dragging = false;
		
    	return true;
	}

	@Override
	public boolean onTouch(int x, int y) 
	{
		return false;
	}

	// Set new position of meter
	@Override
	public void onHold(int y) 
	{
		// Sets the vertical position that all drawing and hit testing use; the fader background is
		// re-bounded to match.
		topY = y;
		bodyTop = y;
		
		Rect invRect = new Rect(x + leftPad, y + 1, x + leftPad + backgroundDrawable.getIntrinsicWidth(), y + contentHeight);
		backgroundDrawable.setBounds(invRect);
		
		bounds.top = topY;
		bounds.bottom = bounds.top + meterHeight - 1;
	}
	
	// Not used
	@Override
	public void onLongPress(int pointerIndex) 
	{		
	}
	@Override
	public void draw(Canvas canvas_, Paint paint_) 
	{
		try
		{
			AudioBus bus = CoreFactory.castToAudioBus(resolveBus());
			// Without a bus only the fader is drawn, at 0 dB; meters and labels are skipped.
			if ((bus != null) && (bus.getM_Volume() != null))
			{
				drawLevel(canvas_, paint_, bus.getM_Volume().getValue(), false);
				drawMeters(canvas_, paint_);	
				drawLabels(canvas_, paint_);
			}
			else
			{
				drawLevel(canvas_, paint_, 0.0, false);
			}
		}
		catch (Exception e)
		{
			Logger.logError("VolumeMixerComponent::onPaint exception " + e.getMessage());
		}
	}
	
	@Override
	public int kind() 
	{
		// Reports meterHeight, the height this component takes.
		return meterHeight;
	}

	@Override
	public String title() 
	{
		return "Volume";
	}

	@Override
	public Rect bounds() 
	{
		return bounds;
	}

	@Override
	public int state() 
	{
		// Reports topY, the position set by onHold.
		return topY;
	}

	// Draw fader
	void drawFader(Canvas canvas, Paint paint, long fillHeight_, boolean fromAutomation)
	{
	    // offset by five
	    fillHeight_ += GfxView.DipToPix(5);
	    
		// set the new value
		fillLevel = (int) fillHeight_;
  
		backgroundDrawable.draw(canvas);
			   
		paint.setARGB(255, 183, 148, 88);
		paint.setAntiAlias(false);
		// Draw fader ticks
		drawMajorTick(canvas, paint, topY + (int)(GfxView.DipToPix(34) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(42) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(50) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(58) * scale));
		// draw zero level tick
		int y_ = topY + (int)(GfxView.DipToPix(65) * scale);
		canvas.drawLine(x + leftPad + GfxView.DipToPix(28), y_, x + leftPad + GfxView.DipToPix(40), y_, paint);
		canvas.drawLine(x + leftPad + GfxView.DipToPix(4), y_, x + leftPad + GfxView.DipToPix(16), y_, paint);
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(73) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(81) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(89) * scale));
		drawMajorTick(canvas, paint, topY + (int)(GfxView.DipToPix(96) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(108) * scale));
		drawMajorTick(canvas, paint, topY + (int)(GfxView.DipToPix(119) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(134) * scale));
		drawMajorTick(canvas, paint, topY + (int)(GfxView.DipToPix(148) * scale));
		drawMinorTick(canvas, paint, topY + (int)(GfxView.DipToPix(159) * scale));
		drawMajorTick(canvas, paint, topY + (int)(GfxView.DipToPix(169) * scale));

		// draw the fader
	    if (!scaled)
	        canvas.drawBitmap(ImageProvider.getInstance().getStopIcon() , x + GfxView.DipToPix(36), bodyTop + (int)(((float) (fillHeight_ - fillOffset)) * scale), paint);
	    else
	    {
	    	// When scaled, the cap bitmap is drawn with its height scaled and its width unchanged.
	    	int h = bodyTop + (int)(((float) (fillHeight_ - fillOffset)) * scale);
	    	
	    	srcRect.set(0, 0, ImageProvider.getInstance().getStopIcon().getWidth(), ImageProvider.getInstance().getStopIcon().getHeight());
	    	dstRect.set(x + GfxView.DipToPix(36), h, x + GfxView.DipToPix(36) + ImageProvider.getInstance().getStopIcon().getWidth(), h + (int) (ImageProvider.getInstance().getStopIcon().getHeight() * scale));
	    	canvas.drawBitmap(ImageProvider.getInstance().getStopIcon() , srcRect, dstRect, paint);
	    }
	}
	
	// Draw all meters of the track
	void drawMeters(Canvas canvas, Paint paint)
	{		
		// Channel s reads from the left or right half of the bitmaps.
		int halfWidth = trackBitmap.getWidth() / 2;
		
		Bus busObj = CoreFactory.castToAudioBus(resolveBus());
		
		for (int s = 0; s < 2; s++)
		{
	        float peak_;
	        float hold_;	        
	        
	        if (busObj != null)
	        {
	        	// Recording peaks are used only while the track is armed and the project has input
	        	// monitoring.
	        	if (busObj.getArmParm().getValue() > 0.0 && CoreFactory.getCurrentProject().hasInputMonitoring())
        		{
	        		peak_ = resolveTrack().getRecPeakValues()[s];
	        		hold_ = resolveTrack().getRecPeakHoldValues()[s];
        		}
	        	else
	        	{
	        		peak_ = busObj.getPeak()[s];
	        		hold_ = busObj.getPeakHold()[s];	        		
	        	}
	        }
		    else
	        {
	        	peak_ = hold_ = 0.0f;
	        }

	        double peakDb = CoreFactory.linearToDb(peak_);
	        double holdDb = CoreFactory.linearToDb(hold_);
	        	
		    int leds = dbToPixels(peakDb);
		    // Unlit rows are counted from the top.
		    int off = segmentCount-leds;	
		    int holdLed = dbToPixels(holdDb);
			
		    int startX = s * halfWidth;
		    int topY = this.topY, x = this.clipX;
			
			// unlit segments at the top; draw them in one go
			if (off > 0)
			{
		    	// Example: 21 rows with 14 lit leaves 7 unlit, so rows down to segmentOffsetY + 7
		    	// * segmentHeight come from trackBitmap and the rest from fillBitmap; if every row
		    	// is unlit, the whole height is copied.
		    	srcRect.set(startX, 0, startX + halfWidth, segmentCount == off ? contentHeight : segmentOffsetY + segmentHeight * off);
		    	dstRect.set(x + startX, topY, startX + x + halfWidth, segmentCount == off ? contentHeight + topY : segmentOffsetY + topY + segmentHeight * off);
		    	canvas.drawBitmap(trackBitmap, srcRect, dstRect, paint);
			}
			
			// display level using bitmap
			if (leds > 0)
			{
		    	srcRect.set(startX, segmentCount == leds ? 0 : segmentOffsetY + segmentHeight * off, startX + halfWidth, contentHeight);
		    	dstRect.set(x + startX, segmentCount == leds ? topY : topY + segmentOffsetY + off * segmentHeight, startX + x + halfWidth, topY + contentHeight);
		    	canvas.drawBitmap(fillBitmap, srcRect, dstRect, paint);
			}
			
			// display peak-hold bit
			if (holdLed > 0)
			{
				// The hold level lights one row, copied from fillBitmap at the same position it
				// has in the bitmap.
				int py = segmentOffsetY + (segmentCount - holdLed) * segmentHeight;
		    	srcRect.set(startX, py, startX + halfWidth, py + segmentHeight);
		    	dstRect.set(x + startX, topY + py, startX + x + halfWidth, topY + py + segmentHeight);
		    	canvas.drawBitmap(fillBitmap, srcRect, dstRect, paint);
			}						
		}		
	}

}
