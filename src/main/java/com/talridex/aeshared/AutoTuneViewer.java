/*
 * Draws an auto-tune effect panel with two pages and handles touches on it. The auto page has
 * three knobs plus Key and Mode pickers. The manual page has volume and panning knobs for two
 * voices plus two Interval pickers. The constructor loads the background bitmaps and builds the
 * hit rectangles for the page buttons, the picker buttons and a vertical twelve-note keyboard. It
 * then forces setAutoMode(true) to build the knob list. OnActionDown tests touches against those
 * rectangles and either switches page, opens a list dialog, or toggles note parameters 15 to 26;
 * OnPaint reads the same parameters back on every paint.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

import java.util.ArrayList;
import java.util.Vector;

public class AutoTuneViewer extends AdvancedGraphicsViewer {
	/**
	 * Overlay drawn on top of whichever page button (auto or manual) is currently selected.
	 */
	private Bitmap switchBitmap;

	/**
	 * Built once in the constructor in unzoomed view coordinates, so they are only compared
	 * against points that have passed through toViewPoint.
	 */
	private Rect autoButtonRect, manualButtonRect, keyButtonRect, modeButtonRect;

	/**
	 * Starts true, but the constructor sets it to false before calling setAutoMode(true), because
	 * setAutoMode does nothing when the value is unchanged.
	 */
	private boolean autoMode = true;

	/**
	 * Same order as whiteKeys and blackKeys, so rect i in either list belongs to note whiteKeys[i]
	 * or blackKeys[i].
	 */
	private Vector<Rect> whiteKeyRects = new Vector<Rect>(), blackKeyRects = new Vector<Rect>();
	/**
	 * Semitones above C. Each value is both the index into the step icon vectors and, plus 15, the
	 * parameter index that turns that note on or off.
	 */
	private int[] whiteKeys = new int[] {0, 2, 4, 5, 7, 9, 11};
	private int[] blackKeys = new int[] {1, 3, 6, 8, 10};
	
	public AutoTuneViewer(int availWidth, int availHeight, int originX, int trackIndex, int slotIndex, boolean isSend, int displayWidth, int displayHeight) {
		super(displayWidth, displayHeight);
		
        this.availWidth = availWidth;
        this.availHeight = availHeight;
		
        this.originX = originX;
        this.trackIndex = trackIndex;
        this.slotIndex = slotIndex;
        
        this.isSend = isSend;
        
		bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.resIdAutoTuneAuto);
		switchBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.resIdAutoTuneSwitch);
		
		fitBitmap();
				
        // The top row holds the auto and manual buttons, each 50 dip tall (auto spans 147 to 312
        // dip across). The key and mode buttons sit on a second row starting 60 dip down.
        autoButtonRect = new Rect(originX + GfxView.DipToPix(147), originY, originX + GfxView.DipToPix(147 + 165), originY + GfxView.DipToPix(50));
        manualButtonRect = new Rect(originX + GfxView.DipToPix(147 + 176), originY, originX + GfxView.DipToPix(147 + 176 + 166), originY + GfxView.DipToPix(50));
        keyButtonRect = new Rect(originX + GfxView.DipToPix(145), originY + GfxView.DipToPix(60), originX + GfxView.DipToPix(145 + 167), originY + GfxView.DipToPix(60 + 50));
        modeButtonRect = new Rect(originX + GfxView.DipToPix(145 + 177), originY + GfxView.DipToPix(60), originX + GfxView.DipToPix(145 + 177 + 167), originY + GfxView.DipToPix(60 + 50));
        
    	// These return values are discarded here; cleanUp later calls clearNoteIcons.
    	ImageProvider.getInstance().getNoteIcons();
    	Vector<Bitmap> pianoKeys = ImageProvider.getInstance().getStepIcons();
    	ImageProvider.getInstance().getStepIconsAlt();

        // The keyboard's bottom edge is 245 dip below originY, and the white keys are stacked
        // upward from there.
        int totalButtons = GfxView.DipToPix(245);
        int curB = originY + totalButtons;
        int prevBHeight = 0;

        // The white keys
        for (int i = 0; i < whiteKeys.length; i++) {

        	Bitmap bmap = pianoKeys.get(whiteKeys[i]);
        	// Every white key after the first overlaps the one below by 3 dip, so its height in
        	// the stack is the bitmap height minus 3 dip. For example, with bitmap height h, key 0
        	// spans bottom-h to bottom and key 1 spans bottom-h-(h-3dip) to bottom-h.
        	int top  = bmap.getHeight() - ((i > 0) ? GfxView.DipToPix(3) : 0);
        	int wkRectTop = curB - prevBHeight - top;
        	// The white hit area covers x 81 to 130 dip, to the right of the black hit areas at 22
        	// to 81.5 dip. The two share only half a dip.
        	Rect wkRect = new Rect(originX + GfxView.DipToPix(81), wkRectTop, originX + GfxView.DipToPix(130), wkRectTop + top); 
        	
        	whiteKeyRects.add(wkRect);
        	
        	prevBHeight += top;
        }

        // The black keys
    	blackKeyRects.add(new Rect(originX + GfxView.DipToPix(22), originY + GfxView.DipToPix(199), originX + GfxView.DipToPix(81.5f), originY + GfxView.DipToPix(199.0f) + pianoKeys.get(blackKeys[0]).getHeight()));
    	// Each black key rect uses a fixed top (199, 165, 98, 61 and 26 dip, listed in blackKeys
    	// order from low to high note) and takes its height from the key's bitmap.
    	blackKeyRects.add(new Rect(originX + GfxView.DipToPix(22), originY + GfxView.DipToPix(165), originX + GfxView.DipToPix(81.5f), originY + GfxView.DipToPix(165.0f) + pianoKeys.get(blackKeys[1]).getHeight()));
    	blackKeyRects.add(new Rect(originX + GfxView.DipToPix(22), originY + GfxView.DipToPix(98), originX + GfxView.DipToPix(81.5f), originY + GfxView.DipToPix(98.0f) + pianoKeys.get(blackKeys[2]).getHeight()));
    	blackKeyRects.add(new Rect(originX + GfxView.DipToPix(22), originY + GfxView.DipToPix(61), originX + GfxView.DipToPix(81.5f), originY + GfxView.DipToPix(61.0f) + pianoKeys.get(blackKeys[3]).getHeight()));
    	blackKeyRects.add(new Rect(originX + GfxView.DipToPix(22), originY + GfxView.DipToPix(26), originX + GfxView.DipToPix(81.5f), originY + GfxView.DipToPix(26.0f) + pianoKeys.get(blackKeys[4]).getHeight()));
		
		// setAutoMode will force a change to occur because it's different from the current setting
		autoMode = false;
		// Recycles the background decoded above, decodes it again, and fills items with the three
		// auto-page knobs.
		setAutoMode(true);

		// OnPaint draws nothing until this is set.
		ready = true;
	}
	
	/**
	 * pitchIndex 0 or 1 selects the voice, giving parameter pitchIndex*4+7: index 7 for voice 1
	 * and 11 for voice 2. These are the same indexes drawLabels shows under INTERVAL 1 and 2.
	 */
	private void showIntervalDialog(final int pitchIndex) {
		ArrayList<String> list = new ArrayList<String>();

		// Builds 25 entries from -12 to +12, with 0 shown as "Off". List position item maps to the
		// value item/24, so position 12 ("Off") stores 0.5.
		for(int i=-12; i<=12; i++) {
			if (i == 0)
				list.add("Off");
			else
				list.add(String.format("%d", i));
		}
		
		
		double v = getInsert().getParameters().get(pitchIndex * 4 + 7).getRawValue();
		// Turns the stored raw value back into a list position. For example, 0.5*24 = 12
		// preselects "Off", and 0.75 gives 18, which is "+6".
		int initIndex = (int) Math.round(v * 24.);
		
		final CharSequence[] items = list.toArray(new CharSequence[list.size()]);  
		
        // Build a dialog to choose the interval
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle("Interval");
        builder.setSingleChoiceItems(items, initIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	try {
            		Parm p = getInsert().getParameters().get(pitchIndex * 4 + 7);
            		
            		// The old value is captured first. When recording with automation write
            		// enabled, it is written as an entry 1 ms before now, so the parameter holds
            		// its old value until just before the new point.
            		double currPV = p.getValue();
            		
                    if (CoreFactory.getCurrentProject().getTransport().isRecording()) {
                        if (CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
                            p.addAutomationEntry(CoreFactory.getSeconds() - 0.001, currPV);
                        }
                    }
            		// The third argument is true only while recording with automation write
            		// enabled, which turns the change into an automation point.
            		p.setValue(((double) (item) / 24.0), 
            				true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true); // if recording, make it an automation point
            		
                    invalidateView();
            		
            		// A single-choice dialog stays open after a selection, so it is closed here.
            		// The key and mode dialogs use setItems, which closes on a tap.
            		dialog.dismiss();
            	} catch (Exception ex) {
            		MiscGui.ShowException("in modeAreaDown", ex, true); 
            	}
            }
        });
        final AlertDialog dialog2 = builder.create();
        dialog2.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary); // set custom animation for the dialog to cover the maximum area

        dialog2.show();
		
	}
	
	/**
	 * On return the paint is left with the default typeface, STROKE style and anti-aliasing off.
	 * The colour is not restored and stays at the value-label colour.
	 */
	private void drawLabels(Canvas canvas, Paint paint, Insert ins) {
		paint.setAntiAlias(true);

		paint.setTextSize(GfxView.DipToPix(14));
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MiscGui.penColors[1]);
		paint.setTypeface(GfxView.condensedTypeface);
		float w;
		
		if (autoMode) {
			String text = "SMOOTHING";
			
			w = paint.measureText(text);
			// Each label is centred on a fixed x by subtracting half its measured width. For
			// example, text 60 px wide centred at 204 dip starts at 204 dip minus 30 px.
			canvas.drawText(text, originX + GfxView.DipToPix(204) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "RETUNE SPEED";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(317) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "PITCH DELAY";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(430) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "KEY";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(230) - w / 2, originY + GfxView.DipToPix(95), paint);
	
			text = "MODE";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(406) - w / 2, originY + GfxView.DipToPix(95), paint);
	
			paint.setColor(Color.rgb(0x83, 0x78, 0x5A));
			// Parameters 0 and 1 are the key and mode, which are written by showKeyDialog and
			// showModeDialog.
			text = ins.getCurrentValueLabel(0);
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(230) - w / 2, originY + GfxView.DipToPix(76), paint);
			
			text = ins.getCurrentValueLabel(1);
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(406) - w / 2, originY + GfxView.DipToPix(76), paint);
		} else {
			String text = "VOLUME 1";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(185) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "PANNING 1";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(273) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "VOLUME 2";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(361) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "PANNING 2";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(449) - w / 2, originY + GfxView.DipToPix(220), paint);
	
			text = "INTERVAL 1";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(230) - w / 2, originY + GfxView.DipToPix(95), paint);
	
			text = "INTERVAL 2";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(406) - w / 2, originY + GfxView.DipToPix(95), paint);
	
			paint.setColor(Color.rgb(0x83, 0x78, 0x5A));
			// Interval parameters 7 and 11. A label of "0" is replaced with OFF, matching the
			// "Off" entry in the interval dialog.
			text = ins.getCurrentValueLabel(7);
			if (text.contentEquals("0"))
				text = "OFF";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(230) - w / 2, originY + GfxView.DipToPix(76), paint);
	
			text = ins.getCurrentValueLabel(11);
			if (text.contentEquals("0"))
				text = "OFF";
			w = paint.measureText(text);
			canvas.drawText(text, originX + GfxView.DipToPix(406) - w / 2, originY + GfxView.DipToPix(76), paint);
		}
		
		paint.setTypeface(Typeface.DEFAULT);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
	}
	
	/**
	 * Repeats the constructor's stacking arithmetic so that each white bitmap lands on its hit
	 * rect. If the layout changes, both places must change together.
	 */
	private void drawKeys(Canvas canvas, Paint paint, Insert ins) {
    	Vector<Bitmap> pianoKeys = ImageProvider.getInstance().getStepIcons();
    	Vector<Bitmap> pianoKeysAlt = ImageProvider.getInstance().getStepIconsAlt();

        int totalButtons = GfxView.DipToPix(245);
        int prevBHeight = 0;

        // Draw the white keys
        for (int i = 0; i < whiteKeys.length; i++) {
        	
        	Bitmap bmap = pianoKeys.get(whiteKeys[i]);
        	int top  = bmap.getHeight() - ((i > 0) ? GfxView.DipToPix(3) : 0);
         	
        	// A raw value above 0.5 means the note is enabled, and the alternate bitmap is drawn
        	// for it.
        	boolean down = ins.getParameters().get(whiteKeys[i] + 15).getRawValue() > 0.5;
        	
        	if (down)
        		canvas.drawBitmap(pianoKeysAlt.get(whiteKeys[i]), originX + GfxView.DipToPix(22), originY + totalButtons - prevBHeight - top, paint);
        	else
        		canvas.drawBitmap(pianoKeys.get(whiteKeys[i]), originX + GfxView.DipToPix(22), originY + totalButtons - prevBHeight - top, paint);

        	prevBHeight += top;
        }
		
        // Draw the black keys
    	for(int i=0; i<blackKeyRects.size(); i++) {
        	// Black keys are drawn after the white ones so they paint over them. Their y positions
        	// come from the hit rects built in the constructor.
        	boolean down =  ins.getParameters().get(blackKeys[i] + 15).getRawValue() > 0.5;
        	
        	if (down)
        		canvas.drawBitmap(pianoKeysAlt.get(blackKeys[i]), originX + GfxView.DipToPix(22), blackKeyRects.get(i).top, paint);
        	else 
        		canvas.drawBitmap(pianoKeys.get(blackKeys[i]), originX + GfxView.DipToPix(22), blackKeyRects.get(i).top, paint);
    	}
	}
	
	/**
	 * In manual mode the same button serves as INTERVAL 1, so it opens the interval dialog for
	 * voice 0 instead.
	 */
	private void showKeyDialog() {
		if (autoMode) {
			ArrayList<String> list = new ArrayList<String>();
	
	
			list.add("C");
			list.add("C#");
			list.add("D");
			list.add("D#");
			list.add("E");
			list.add("F");
			list.add("F#");
			list.add("G");
			list.add("G#");
			list.add("A");
			list.add("A#");
			list.add("B");
			
			final CharSequence[] items = list.toArray(new CharSequence[list.size()]);  
			
	        // Build a dialog to choose the key
	        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
	        builder.setTitle("Key");
	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	            	try {
	            		Parm p = getInsert().getParameters().get(0);
	            		
	                    double currentParmValue = p.getValue();
	            		
	                    if (CoreFactory.getCurrentProject().getTransport().isRecording()) {
	                        if (CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
	                            p.addAutomationEntry(CoreFactory.getSeconds() - 0.001, currentParmValue);
	                        }
	                    }
	                    // Spreads the 12 keys evenly over 0 to 1. For example, G (item 7) stores
	                    // 7/11, about 0.636.
	                    p.setValue((double) (item) / 11.0, 
	                    		true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true); // if recording, make it an automation point
	            		
	                    invalidateView();
	            	} catch (Exception ex) {
	            		MiscGui.ShowException("in keyAreaDown", ex, true); 
	            	}
	            }
	        });
	        AlertDialog dialog2 = builder.create();
	        // The scrollbar stays visible because twelve entries may not all fit on screen.
	        dialog2.getListView().setScrollbarFadingEnabled(false);

	        dialog2.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary); // set custom animation for the dialog to cover the maximum area

	        dialog2.show();
		} else
			showIntervalDialog(0);
		
	}

	/**
	 * In manual mode this button serves as INTERVAL 2 and opens the interval dialog for voice 1.
	 */
	private void showModeDialog() {
		if (autoMode) {
			ArrayList<String> list = new ArrayList<String>();
	
	
			list.add("Major");
			list.add("Minor");
			list.add("Chromatic");
			list.add("Monotonic");
			
			final CharSequence[] items = list.toArray(new CharSequence[list.size()]);  
			
	        // Build a dialog to choose the mode
	        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
	        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.modeTitle));
	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	            	try {
	            		Parm p = getInsert().getParameters().get(1);
	            		
	                    double currentParmValue = p.getValue();
	            		
	                    if (CoreFactory.getCurrentProject().getTransport().isRecording()) {
	                        if (CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
	                            p.addAutomationEntry(CoreFactory.getSeconds() - 0.001, currentParmValue);
	                        }
	                    } // if recording
	                    // Four modes spread over 0 to 1: Major 0, Minor 1/3, Chromatic 2/3,
	                    // Monotonic 1.
	                    p.setValue((double) (item) / 3.0, 
	                    		true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true); 		
	            		
	                    invalidateView();
	            	} catch (Exception ex) {
	            		MiscGui.ShowException("in modeAreaDown", ex, true); 
	            	}
	            }
	        });
	        AlertDialog dialog2 = builder.create();
	        dialog2.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary); // set custom animation for the dialog to cover the maximum area

	        dialog2.show();
		}
		else
			showIntervalDialog(1);
	}

	/**
	 * Swaps the background and rebuilds items, the knob list that OnPaint draws. The early return
	 * makes repeated taps on the selected page button do nothing.
	 */
	private void setAutoMode(boolean autoMode) {
		if (this.autoMode == autoMode)
			return;
		
		this.autoMode = autoMode;
		
		// The old background is recycled before the new one is decoded, so only one page's bitmap
		// is held at a time.
		bitmap.recycle(); 
		
		int rotationMethod = MiscGui.getRotationMethod();

		// Clearing items removes the previous page's knobs, so they are neither drawn nor left on
		// the new page.
		items.clear();
		
		if (autoMode) {
			bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.resIdAutoTuneAuto);

			// Auto-page knobs sit 113 dip apart, each 34 dip left of the label centres used in
			// drawLabels, in the order smoothing, retune speed, pitch delay.
			items.add(new RotaryKnobControl(originX + GfxView.DipToPix(170), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 3, zoom, 1.0, new Point(originX, originY), rotationMethod, slotIndex));
			RotaryKnobControl rotaryKnob = new RotaryKnobControl(originX + GfxView.DipToPix(283), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 2, zoom, 1.0, new Point(originX, originY), rotationMethod, slotIndex); 
			items.add(rotaryKnob);
			rotaryKnob.invalidateBounds();
			
			items.add(new RotaryKnobControl(originX + GfxView.DipToPix(396), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 4, zoom, 1.0, new Point(originX, originY), rotationMethod, slotIndex));
		} else {
			bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.resIdAutoTuneManual);
			
			// The four manual knobs sit 88 dip apart, each 35 dip left of the VOLUME and PANNING
			// label centres.
			items.add(new RotaryKnobControl(originX + GfxView.DipToPix(150), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 8, zoom, 3.0, new Point(originX, originY), rotationMethod, slotIndex));
			items.add(new RotaryKnobControl(originX + GfxView.DipToPix(238), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 10, zoom, 1.0, new Point(originX, originY), rotationMethod, slotIndex));
			items.add(new RotaryKnobControl(originX + GfxView.DipToPix(326), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 12, zoom, 3.0, new Point(originX, originY), rotationMethod, slotIndex));
			items.add(new RotaryKnobControl(originX + GfxView.DipToPix(414), originY + GfxView.DipToPix(135), trackIndex, isSend, chainIndex, blockIndex, 14, zoom, 1.0, new Point(originX, originY), rotationMethod, slotIndex));
		}
	}
	 
	@Override
	public boolean OnActionDown(int downPointX, int downPointY, long downTime,
			MotionEvent ev) {
		// Returns false when there is no insert, so the touch is not consumed.
		Insert ins = getInsert();
		if (ins == null)
			return false;
		
		
        // Converts the touch into unzoomed view coordinates for the rect tests. The originX check
        // below still uses the raw touch x.
        Point p = toViewPoint(downPointX, downPointY);
        
        int x = p.x;
        int y = p.y;

		// Touches left of originX skip every local hit test and go straight to the base viewer.
		if (downPointX >= originX) {
			if (autoButtonRect.contains(x, y)) {
				setAutoMode(true);
				invalidateView();
				return true;
			} else if (manualButtonRect.contains(x, y)) {
				setAutoMode(false);
				invalidateView();
				return true;
			} else if (keyButtonRect.contains(x, y)) {
				showKeyDialog();
				return true;
			} else if (modeButtonRect.contains(x, y)) {
				showModeDialog();
				return true;
			} else {
				// White keys are tested before black keys, so the half-dip strip where their hit
				// areas overlap goes to the white key.
				for(int i=0; i<whiteKeyRects.size(); i++) {
					if (whiteKeyRects.get(i).contains(x,y)) {
			        	// Reads the note's current state from its raw value (above 0.5 means on)
			        	// and writes the opposite. When recording with automation write enabled,
			        	// the old state is first recorded 1 ms earlier.
			        	boolean up =  ins.getParameters().get(whiteKeys[i] + 15).getRawValue() > 0.5;
			        	Parm p2 = ins.getParameters().get(whiteKeys[i] + 15);
			        	
			    		if (CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) 
			    			p2.addAutomationEntry( CoreFactory.getSeconds() - 0.001, up ? 1 : 0);
		
		        		p2.setValue((up ? 0 : 1),
		        				true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);		    		
		        		
						invalidateView();
						return true;
					}
				}
				
				for(int i=0; i<blackKeyRects.size(); i++) {
					if (blackKeyRects.get(i).contains(x,y)) {
			        	boolean up =  ins.getParameters().get(blackKeys[i] + 15).getRawValue() > 0.5;
			        	Parm p2 = ins.getParameters().get(blackKeys[i] + 15);
			        	
			    		if (CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) 
			    			p2.addAutomationEntry( CoreFactory.getSeconds() - 0.001, up ? 1 : 0);
		
		        		p2.setValue((up ? 0 : 1),
		        				true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);				    		

						invalidateView();
						return true;
					}
				}
			}
		} 
		// Any touch not handled above falls through to the base viewer.
		return super.OnActionDown(downPointX, downPointY, downTime, ev);
	}

	
	@Override
	public void OnPaint(Canvas canvas, Paint paint, Rect invalidRect) {
		try {
			Insert ins = getInsert();
			
			if (!ready || ins == null)
				return;
			
			int state = paint.getFlags();
			
			// When zoomed, the canvas is scaled about the panel origin and bitmap filtering is
			// switched on. The invalid rect is also converted to view coordinates so the knobs
			// clip against the same space they were laid out in.
			if (zoom != 1.0f) {
			    canvas.scale(zoom, zoom, originX, originY);
			    paint.setFlags(state | Paint.FILTER_BITMAP_FLAG); // bitmap filtering
			    
                Point p = toViewPoint(invalidRect.left, invalidRect.top);
                int left = p.x;
                int top = p.y;

                viewRect.left = left;
                viewRect.top = top;
                
                p = toViewPoint(invalidRect.right, invalidRect.bottom);
                int right = p.x;
                int bottom = p.y;
                
                viewRect.right = right;
                viewRect.bottom = bottom;

 			} else {
				viewRect.left = invalidRect.left;
				viewRect.top = invalidRect.top;
				viewRect.right = invalidRect.right;
				viewRect.bottom = invalidRect.bottom;
			}

			// Draw order is background, knobs, page switch overlay, labels, then keys, so each
			// layer covers the one before it.
			canvas.drawBitmap(bitmap, originX, originY, paint);

						
	        for (ControlComponent cc : items) {
	        	cc.draw(canvas, paint, viewRect);
	        }
			
			// The overlay marks the selected page: 148 dip for auto, 326 dip for manual.
			if (autoMode)
				canvas.drawBitmap(switchBitmap, originX + GfxView.DipToPix(148), originY + GfxView.DipToPix(18.5f), paint);
			else
				canvas.drawBitmap(switchBitmap, originX + GfxView.DipToPix(326), originY + GfxView.DipToPix(18.5f), paint);

			// Draw texts etc.
			drawLabels(canvas, paint, ins);
			drawKeys(canvas, paint, ins);
			
			canvas.scale(1f, 1f);
			// Restores the paint flags captured before filtering was added.
			paint.setFlags(state); // restore as before
			
		} catch (Exception ex) {
			// Any exception is logged and the rest of the frame is skipped.
			Logger.logError("AdvancedGraphicsViewer::onPaint Exception: " + ex.getMessage());
		}
	}
	
	@Override
	public void cleanUp() {
		super.cleanUp();
		
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
		ImageProvider.getInstance().clearNoteIcons();
	}
	
	@Override
	public void createTopButtons() {
		// Creates the info and remove buttons before the base class adds its own top buttons.
		createInfoButton(AE5MobileActivity.m_activity.getString(StringIds.autoTuneInfoTitle), AE5MobileActivity.m_activity.getString(StringIds.autoTuneInfoText));
		createRemoveButton();
		super.createTopButtons();
	}
}
