/*
 * Draws and handles touch for the editor panel of one pitch-correction effect, found by fx index,
 * global flag, track and slot, and looked up again through getFx on every use rather than held.
 * The constructor sizes the layout for phone or tablet, builds two level meters, the key and scale
 * boxes and the note controls, marks the editor open and starts a 100 ms Handler poll. The poll
 * stores meter levels, the detected pitch class and the pitch bend, then invalidates the shared
 * GfxView, whose OnPaint draws them with the mode labels, labels and a 12-note keyboard. Touch
 * handlers share m_mode, the pressed flags and the dragged control, and hit-test rectangles that
 * painting fills on its first pass. cleanUp ends the poll and resets the indices; createTopButtons
 * adds presets, remove and mute buttons to the shared button bar.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements the FxPanel callbacks; the zoom, timeline and automation hooks are left empty.
 */
public class VocalTunePROViewer implements FxPanel {
	private ImageButton m_presetsButton;
	private ImageButton m_removeButton;
	private ImageButton m_muteButton;
	private Paint textPaint = new Paint();
	private RectF keyBox = new RectF();
	private RectF scaleBox = new RectF();
	/**
	 * Starts as a dip count; the constructor sets it to 0 on phones or converts it to pixels on
	 * tablets, so it holds pixels after construction.
	 */
	private int topMargin = 30;
	private String title = ""; 
	private boolean m_active = false;
	/**
	 * -1 until the constructor runs, and set back to -1 by cleanUp.
	 */
	protected int m_fxIndex = -1;
	protected boolean m_global = false;
	
	/**
	 * Rebuilt by layoutNodes whenever the mode changes; OnPaint draws these and OnActionDown
	 * hit-tests them in list order.
	 */
	Vector<NoteControl> m_pointcontrols = new Vector<NoteControl>();
	
	/**
	 * Set by OnActionDown when a control accepts the press, fed moves by OnActionMoveDown and
	 * cleared in OnActionMoveUp.
	 */
	private PitchControl m_draggedControl = null;
	
	/**
	 * These record that the press began inside a box; OnActionMoveUp opens a dialog only if the
	 * release is inside the same box too.
	 */
	private boolean m_keyPressed = false;
	private boolean m_scalePressed = false;

	private FxCallback m_callback = null;

	public VocalTunePROViewer(int width, int height, int left, int fxIndex, boolean global, int track, int slot) {
		m_width = width;
		m_height = height;
		m_left = left;
		m_fxIndex = fxIndex;
		m_global = global;
		m_track = track;
		m_slot = slot;
		
		// Phones get smaller label and note text and no top margin, leaving room for the boxes,
		// keyboard and pitch bar.
		if (MiscGui.isPhone())
		{
			topMargin = 0;
			m_labelSize = GfxView.DipToPix(17);
			m_noteSize = GfxView.DipToPix(17);
			m_drawHeight = GfxView.DipToPix(54);			
		}
		else
		{
			m_labelSize = GfxView.DipToPix(30);
			m_drawHeight = GfxView.DipToPix(80);
			m_noteSize = GfxView.DipToPix(30);
			topMargin = GfxView.DipToPix(topMargin);
		}
					
		m_margin = GfxView.DipToPix(5) + GfxView.DipToPix(12); // edge margin plus LevelMeter width
		m_totalMargin = m_margin * 2;
		// If the effect cannot be resolved, construction stops here: meters stay null, m_active
		// stays false and no poll starts, so OnPaint draws nothing.
		if (getFx() == null)
			return;			
		
		title = getFx().getName();
		
		// Initial width for the note controls; layoutNodes recomputes it for the current mode.
		m_noteWidth = m_height - topMargin - m_labelSize;
		m_mono = false;
		// For non-global panels the fx index also serves as the index into the session's tracks; a
		// one-channel track makes both meters single-channel and the poll skips the right channel.
		// Global panels stay stereo.
		if (!m_global)
		{
			com.talridex.aenative.Track track_obj = com.talridex.aenative.AENative.getSession().getTracks().get(fxIndex);
			if (track_obj != null)
			{
				com.talridex.aenative.MixTrack fxOwner = com.talridex.aenative.AENative.toMixTrack(track_obj);
				if (fxOwner != null)
					m_mono = fxOwner.getChannelCount() == 1;
			}
		}
		// Meters run from the top margin to 5 dip above the panel bottom.
		int meterHeight = m_height - topMargin - GfxView.DipToPix(5);
	    m_inputMeter        = new LevelMeter(m_left + GfxView.DipToPix(5), topMargin, GfxView.DipToPix(12), meterHeight, m_mono ? 1 : 2, "I");
	    // The output meter mirrors the input meter against the right edge, 5 dip in.
	    m_outputMeter       = new LevelMeter(m_left + m_width - GfxView.DipToPix(5) - GfxView.DipToPix(12), topMargin, GfxView.DipToPix(12), meterHeight, m_mono ? 1 : 2, "O");
	    m_barHeight	= GfxView.DipToPix(15);
	    
	    // y1 centres the control area under the label row; on tablets the key box sits 60 dip
	    // above it.
	    float y1 = topMargin + m_labelSize + ((m_inputMeter.getMeterHeight() - m_drawHeight) / 2.0f) - GfxView.DipToPix(5);
	    int halfwidth1 = GfxView.DipToPix(50);
		// Both boxes are 100 dip wide and centred: x1 is the panel centre minus 50 dip and x2 is
		// x1 plus 100 dip.
		float x1 = m_left + width / 2 - halfwidth1;
		float y2 = y1 - GfxView.DipToPix(60);
		float w = GfxView.DipToPix(60);
		// Phones pin the key box 15 dip below the top margin at 40 dip tall; tablets use 60 dip.
		if (MiscGui.isPhone())
		{
			y2 = topMargin + GfxView.DipToPix(15);
			w = GfxView.DipToPix(40);
		}
			
		float x2 = halfwidth1 * 2 + x1;
		keyBox.set(x1, y2, x2, y2 + w);
		
		float y3 = 0;
		// On phones the scale box sits directly under the key box; tablets leave a 10 dip gap.
		if (MiscGui.isPhone())
			y3 = keyBox.bottom;
		else
			y3 = keyBox.bottom + GfxView.DipToPix(10);
		scaleBox.set(x1, y3, x2, y3 + w);
		
		// layoutNodes reads the meter height and keyBox width, so it must follow their setup.
		layoutNodes();
		
		// m_active must be true before the poll starts, because the runnable stops rescheduling as
		// soon as it reads false.
		m_active = true;
		getFx().setEditorOpen(true);
					    
	    scheduleMeterUpdate();
	}
	
	/**
	 * Walks channel, bank, slot and effect, disposing the slot and releasing the bank before
	 * returning the effect; any missing link yields null. Because the lookup uses the current
	 * index fields, it depends on them not yet being reset by cleanUp.
	 */
	private com.talridex.aenative.Effect getFx()
	{
		com.talridex.aenative.FxChannel  project = Misc.getFxChannel(m_fxIndex, m_global);
		if (project != null)
		{
			com.talridex.aenative.FxBank fxBank = project.getFxBank();
			if (fxBank != null)
			{
				com.talridex.aenative.FxSlot fxBankSettings = fxBank.getSlot(m_track, m_slot);
				if (fxBankSettings != null)
				{
					com.talridex.aenative.Effect fxObject = fxBankSettings.getEffect();
					fxBankSettings.dispose();
					fxBank.release();
					return fxObject;
				}
				// Reached when the slot is missing; the bank is still released.
				fxBank.release();
			}
		}
		return null;
	}
	
	/**
	 * Requests a repaint of the shared GfxView; the same as redraw.
	 */
	private void invalidateView()
	{
		GfxView view = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
		view.invalidate();
	}

	private int m_left;
	private int m_width;
	private int m_height;
	private int m_labelSize;
	private float m_noteSize;
	private int m_track;		
	private int m_slot;
	private int m_drawHeight;
	
	private int m_margin;
	private int m_totalMargin;
	private int m_noteWidth;
	private boolean m_mono;
	private LevelMeter m_inputMeter;
	private LevelMeter m_outputMeter;
	
	private Handler m_handler = new Handler();
	
	
    /**
     * Polls every 100 ms on the Handler's thread. It reschedules itself only while m_active is
     * true and the effect resolves; once either fails, or an exception reaches the catch, the
     * chain ends until scheduleMeterUpdate starts it again.
     */
    private Runnable m_updateMetersRunnable = new Runnable() {
        @Override
        public void run() 
        {
        	try
        	{
        		if (m_active && getFx() != null)
        		{
        			// Single-element arrays act as out-parameters for getLevels; while the
        			// transport is stopped they stay 0, so the meters are reset and then set to
        			// zero.
        			double inputValLeft[] = {0};
        			double outputValLeft[] = {0};
        			double inputValRight[] = {0};
        			double outputValRight[] = {0};
        			
        			if (com.talridex.aenative.AENative.getSession().getTransport().isRunning()) // audio engine running?
        			{        				
        				// Channel 0 fills the left values and channel 1 the right.
        				getFx().getLevels(0, inputValLeft, outputValLeft);
        				if (!m_mono)
        					getFx().getLevels(1, inputValRight, outputValRight);
    					
    					// Pitch info is read only when the effect converts to the VocalTune type.
    					if (com.talridex.aenative.AENative.asVocalTune(getFx()) != null)
    					{
    						com.talridex.aenative.DoubleVector levels = getFx().getPitchInfo();
    						// Expects exactly two values, note then bend. A note in 0..127 is
    						// reduced modulo 12 to index m_noteNames, so 61 gives 1, "C#"; any
    						// other note clears both the active key and the bend so nothing
    						// lights.
    						if (levels != null && levels.size() == 2)
    						{
    							int note = levels.get(0).intValue();
    							m_pitchBend = levels.get(1);					
    							if (note >= 0 && note <= 127)
    							{
    								int cNote = note % 12;
    								m_activeKey = cNote;    							
    							}
    							else
    							{
    								m_activeKey = -1;
    								m_pitchBend = 0;
    							}
    						}
    					}
        			}
        			else
        			{
        				if (m_inputMeter != null)
        					m_inputMeter.reset();
        				if (m_outputMeter != null)
        					m_outputMeter.reset();
        			}     	

        			if (m_inputMeter != null)
        			{
        				m_inputMeter.setLevel((float)inputValLeft[0], 0.1f, 0);
	        			if (!m_mono)
        					m_inputMeter.setLevel((float)inputValRight[0], 0.1f, 1);        					
        			}
        			if (m_outputMeter != null)
        			{
        				m_outputMeter.setLevel((float)outputValLeft[0], 0.1f, 0);
	        			if (!m_mono)
        					m_outputMeter.setLevel((float)outputValRight[0], 0.1f, 1);        					
        			}
        			        			            		
        			// Repaints on every tick, even while stopped, so the zeroed meters show.
        			invalidateView();
        			m_handler.postDelayed(m_updateMetersRunnable, 100);			 
    			}      			
        	}
        	catch (Exception e) {
        		Log.log("Exception " + e.getMessage() + " in m_updateMetersRunnable FxDisplayV5");
			}
       }
    };
	
	/**
	 * Removing first keeps only one polling chain alive, however often this is called.
	 */
	void scheduleMeterUpdate() {
        //stop any previous running updates
		m_handler.removeCallbacks(m_updateMetersRunnable);
        //start a new update
		m_handler.postDelayed(m_updateMetersRunnable, 100);
    }
	
	public void stopMeterUpdate()
	{
		m_handler.removeCallbacks(m_updateMetersRunnable);			
	}
	
	/**
	 * Public twin of invalidateView for callers outside the class.
	 */
	public void redraw()
	{
		GfxView view = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
		view.invalidate();
	}
	
	/**
	 * Rebuilds the note controls for m_mode. Mode 0 makes two controls for parameters 2 and 3 on
	 * either side of the key box; mode 1 makes up to four for parameters 4 to 7 in equal columns.
	 * It dereferences the effect without a null check, so it needs a resolvable effect and built
	 * meters; with no parameters the old controls are kept.
	 */
	private void layoutNodes()
	{
		com.talridex.aenative.Effect fx = getFx();
		com.talridex.aenative.ParameterVector parameters =  fx.getParameters();
		if (parameters != null && parameters.size() > 0)
		{
			m_pointcontrols.clear();
			
			int levelMeterHeight = m_inputMeter.getMeterHeight();
			int drawHeight = levelMeterHeight - m_drawHeight; // can be negative
			int columns = 2;
			if (m_mode == 1)
				columns = 4;
			// Available width is split into equal integer columns and half the remainder centres
			// them: 403 px over 4 columns gives stepX 100 and extraMargin (403 - 400) / 2 = 1.
			int availMargin = m_width - m_totalMargin;				
			int stepX = availMargin / columns;
			int extraMargin = (availMargin - (columns * stepX)) / 2;
			// Only a negative available width can make the remainder negative; the clamp keeps
			// controls from shifting outward.
			if (extraMargin < 0)
				extraMargin = 0;
			
			if (m_mode == 0)
			{
				m_noteWidth = m_height - topMargin - m_labelSize;
				if (MiscGui.isPhone())
					m_noteWidth = m_height - topMargin - m_labelSize - m_drawHeight;
				
				// Caps the width so two controls, the key box and 15 dip fit: at density 1 with
				// width 800, margins 34 and a 100 px box, (800 - 34 - 100 - 15) / 2 = 325.
				int maxNoteWidth = (m_width - m_totalMargin - (int)keyBox.width() - GfxView.DipToPix(15)) / 2;
				if (m_noteWidth > maxNoteWidth)
					m_noteWidth = maxNoteWidth;
				
				int extraY = 0;
				int extraX = 0;
				if (MiscGui.isPhone())
				{
					extraX = GfxView.DipToPix(15);
					extraY = GfxView.DipToPix(15);
				}
				
				com.talridex.aenative.Parameter parameter2 = parameters.get(2);
				
				// note1 is centred half a control width in from the left edge; note2 mirrors it
				// from the right edge.
				NoteControl note1 = new NoteControl(
						m_noteWidth, 
						m_left + extraX + extraMargin + (m_noteWidth * 0.5f), 
						topMargin + m_labelSize + extraY + (drawHeight / 2.0f) - GfxView.DipToPix(5), 
						getFx().getParameterName(2), 
						m_fxIndex, 
						2, 
						0, 
						parameter2.getValueType(), 
						false, 
						m_global, 
						m_track, 
						m_slot, 
						true);
				note1.refresh();
				m_pointcontrols.add(note1);

				com.talridex.aenative.Parameter parameter3 = parameters.get(3);
				NoteControl note2 = new NoteControl(
						m_noteWidth, 
						m_left + m_width - extraX - extraMargin - (m_noteWidth * 0.5f), 
						topMargin + m_labelSize + extraY + (drawHeight / 2.0f) - GfxView.DipToPix(5), 
						getFx().getParameterName(3), 
						m_fxIndex, 
						3, 
						0, 
						parameter3.getValueType(), 
						false, 
						m_global, 
						m_track, 
						m_slot, 
						true);
				note2.refresh();
				m_pointcontrols.add(note2);
			}
			else if (m_mode == 1)
			{
				// Each of up to four controls gets a quarter of the width between the meters.
				m_noteWidth = (m_width - m_totalMargin) / 4;
				
				int step = 0;
				for (int i=4; i<=7; i++)
				{
					com.talridex.aenative.Parameter note = parameters.get(i);
					// step advances only for non-null parameters, so a missing one leaves no gap
					// in the columns.
					if (note != null)
					{
						NoteControl noteControl = new NoteControl(
								m_noteWidth, 
								m_left + extraMargin + m_margin + (stepX / 2) + step * stepX, 
								topMargin + (drawHeight / 2.0f), 
								getFx().getParameterName(i), 
								m_fxIndex, 
								i, 
								0, 
								note.getValueType(), 
								false, 
								m_global, 
								m_track, 
								m_slot, 
								true);
						noteControl.refresh();								
						m_pointcontrols.add(noteControl);
						step++;
					}
				}
			}
		}
	}
	
	/**
	 * Hit rectangles for the 12 keyboard notes, filled once by the first drawKeyboard; index i
	 * matches pitch class i and parameter 8 + i.
	 */
	private ArrayList<RectF> m_keyRects = new ArrayList<RectF>();
	
	/**
	 * Offers the 12 pitch names and writes the choice to parameter 0 as which / 11, so G (7) gives
	 * about 0.636 and B gives 1.0.
	 */
	private void showKeyDialog()
	{
		ArrayList<String> items = new ArrayList<String>();
		items.add("C");
		items.add("C#");
		items.add("D");
		items.add("D#");
		items.add("E");
		items.add("F");
		items.add("F#");
		items.add("G");
		items.add("G#");
		items.add("A");
		items.add("A#");
		items.add("B");
		CharSequence[] keyItems = items.toArray(new CharSequence[items.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle("Key");
		builder.setItems(keyItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A negative index is logged and ignored.
				if (which < 0)
				{
					Log.log("FOUT!");
					return;
				}
				
				try 
				{
					com.talridex.aenative.Parameter param = getFx().getParameters().get(0);
					double oldFactor = param.getCurrentValue();
	        		// While the transport runs and the recorder records, a point with the old
	        		// value is written 1 ms before now, so the automation keeps the old value up
	        		// to the change.
	        		boolean recording = com.talridex.aenative.AENative.getSession().getTransport().isRunning() && com.talridex.aenative.AENative.getSession().getRecorder().isRecording();
					if (recording)
						param.addAutomationPoint(com.talridex.aenative.AENative.getCurrentTime()-0.001, oldFactor);					
					double factor = which / 11.0;
					param.setValue(factor, true, com.talridex.aenative.AENative.getSession().getTransport().isRunning() && com.talridex.aenative.AENative.getSession().getRecorder().isRecording(), true);
					redraw();						
				} 
				catch (Exception e) 
				{
					MiscGui.ShowException("in keyAreaDown", e, true);
				}
			}
		});
		AlertDialog alert = builder.create();
		// Keeps the list's scrollbar from fading out.
		alert.getListView().setScrollbarFadingEnabled(false);
		alert.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
		alert.show();
	
	}
	
	/**
	 * Offers four scale types and writes the choice to parameter 1 as which / 3: Major 0, Minor
	 * about 0.333, Chromatic about 0.667, Monotonic 1.0.
	 */
	private void showModeDialog()
	{
		final ArrayList<String> items = new ArrayList<String>();

		items.add("Major");
		items.add("Minor");
		items.add("Chromatic");
		items.add("Monotonic");

		final CharSequence[] items2 = items.toArray(new CharSequence[items.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.Options));
		builder.setItems(items2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				if (which < 0)
				{
					Log.log("FOUT!");
					return;
				}
				
				try 
				{
					com.talridex.aenative.Parameter param = getFx().getParameters().get(1);
					double oldFactor = param.getCurrentValue();
					// Same recording rule as the key dialog: the old value is pinned 1 ms before
					// the new one.
					boolean recording = com.talridex.aenative.AENative.getSession().getTransport().isRunning() && com.talridex.aenative.AENative.getSession().getRecorder().isRecording();
					if (recording)
						param.addAutomationPoint(com.talridex.aenative.AENative.getCurrentTime()-0.001, oldFactor);
					double factor = which / 3.0;
					param.setValue(factor, true, com.talridex.aenative.AENative.getSession().getTransport().isRunning() && com.talridex.aenative.AENative.getSession().getRecorder().isRecording(), true);
					redraw();						
				} 
				catch (Exception e) 
				{
					MiscGui.ShowException("in modeAreaDown", e, true);
				}
			}

		});
		AlertDialog alert = builder.create();
		alert.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
		alert.show();
	}

	/**
	 * Draws a bar 12 note sizes wide, centred, 10 dip above the bottom, with the bend filled out
	 * from its centre. The bend is divided by 100, so ±100 reaches either end: note size 30 and
	 * bend 50 give a 90 px fill right of centre.
	 */
	private void drawPitchBar(Canvas canvas, Paint paint)
	{
		int totalWidth = (int)(m_noteSize * 12);
		int offset = (m_width - totalWidth) / 2;
		
		int top = m_height - GfxView.DipToPix(10) - m_barHeight;
		// The translucent fill is the background; the opaque colour is then used for the bend.
		paint.setARGB(80, 235, 178, 84);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(m_left + offset, top, m_left + offset + totalWidth, top + m_barHeight), paint);
		paint.setARGB(255, 235, 178, 84);

		if (m_pitchBend > 0)
		{
			int startOffset = m_left + offset + (totalWidth / 2);
			int width = (int) ((totalWidth / 2) * m_pitchBend / 100.0);
			
			canvas.drawRect(new Rect(startOffset, top, startOffset + width, top + m_barHeight), paint);
		}
		else if (m_pitchBend < 0)
		{
			int startOffset = m_left + offset + (totalWidth / 2);
			int width = (int) ((totalWidth / 2) * m_pitchBend / 100.0);
			
			// For a negative bend, width is negative, so the rectangle runs from centre plus width
			// back to centre.
			canvas.drawRect(new Rect(startOffset + width, top, startOffset, top + m_barHeight), paint);
		}
	}
	
	/**
	 * Text size comes from topMargin, which is only non-zero on tablets, the only case where
	 * OnPaint calls this. textPaint is left in stroke mode without antialiasing afterwards.
	 */
	private void drawTitle(Canvas canvas)
	{
		textPaint.setARGB(255, 231, 180, 86);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(topMargin - GfxView.DipToPix(5));
		float textWidth = textPaint.measureText(title);			
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawText(title, m_left + (float)(m_width - textWidth) / 2.0f, topMargin - GfxView.DipToPix(5) + GfxView.DipToPix(7), textPaint);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(false);			
	}
	
	/**
	 * Tablets draw a "Key:" heading and move the value one row down; phones show only the value. A
	 * downward triangle at the box's right edge marks it as a menu. The value text comes from
	 * parameter 0.
	 */
	private void drawKeyLabel(Canvas canvas, Paint paint) 
	{
		float x = keyBox.left + GfxView.DipToPix(2);
		float y = keyBox.top + GfxView.DipToPix(20);
		
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(GfxView.DipToPix(15));
		paint.setAntiAlias(true);
		if (!MiscGui.isPhone())			
		{
			canvas.drawText("Key:", x, y, paint);
			y += GfxView.DipToPix(20);
		}
		
		paint.setARGB(255, 235, 178, 84);
		
		// Draw triangle for menu
		int arrowSize = GfxView.DipToPix(8);
		int arrowMargin = GfxView.DipToPix(8);							
		int triangleColor = Color.rgb(235, 178, 84);
		int strokeColor = Color.rgb(235, 178, 84);
		MiscGui.drawTriangle(canvas, triangleColor, strokeColor, 
				new Point((int)keyBox.right, (int)y - arrowMargin),
				new Point((int)keyBox.right - arrowSize/2, (int)y + arrowSize - arrowMargin),
				new Point((int)keyBox.right - arrowSize, (int)y - arrowMargin));
		
		com.talridex.aenative.ParameterVector parameters = getFx().getParameters();
		if (parameters != null && parameters.size() > 0)
		{							
			String keyString = getFx().getParameterText(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(GfxView.DipToPix(15));
			paint.setAntiAlias(true);
			canvas.drawText(keyString, x, y, paint);
			paint.setAntiAlias(false);
			paint.setStyle(Paint.Style.STROKE);
		}
	}
		
	/**
	 * Draws the 12 note names centred, starting six note sizes left of centre. Sharps are raised
	 * by a note size plus 5 dip and shifted 5 dip left. A parameter 8 + i below 0.1 counts as off
	 * and is dimmed; the detected pitch class shows red if off and green if on. Needs at least 20
	 * parameters.
	 */
	private void drawKeyboard(Canvas canvas, Paint paint) 
	{
		float totalWidth = m_noteSize * 6;
		
		paint.setStyle(Paint.Style.FILL);					
		paint.setTextSize(m_noteSize);
		paint.setAntiAlias(true);					 

		com.talridex.aenative.ParameterVector parameters =  getFx().getParameters();

		boolean black[] = { false, true, false, true, false, false, true, false, true, false, true, false };
		for (int i=0; i<12; i++)
		{
			if (parameters.get(8 + i).getValue() < 0.1)
			{
				if (m_activeKey == i)
					paint.setARGB(255, 255, 0, 0);
				else
					paint.setARGB(80, 235, 178, 84);
			}
			else
			{
				if (m_activeKey == i)
					paint.setARGB(255, 0, 255, 0);
				else
					paint.setARGB(255, 235, 178, 84);
			}
			
			String note = m_noteNames[i];
			canvas.drawText(
					note, 
					m_left + (float)m_width / 2.0f - totalWidth + ((float)i * m_noteSize) - (black[i] ? GfxView.DipToPix(5) : 0),  
					m_height - GfxView.DipToPix(40) - (black[i] ? m_noteSize + GfxView.DipToPix(5) : 0), 
					paint);							
			
			// The rectangles use the geometry of the first paint and are never rebuilt; sharps get
			// 20 dip of extra width and naturals 15 dip of extra depth.
			if (m_keyRects.size() != 12)
			{
				// (m_keyRects.size() != 12) prevents that we add them multiple times
        		m_keyRects.add(						
        				new RectF(	m_left + (float)m_width / 2.0f - totalWidth + ((float)i * m_noteSize) - (black[i] ? GfxView.DipToPix(5) : 0) - GfxView.DipToPix(5),
    	        			m_height - GfxView.DipToPix(40) - (black[i] ? m_noteSize + GfxView.DipToPix(5) : 0) - m_noteSize - (black[i] ? GfxView.DipToPix(5) : 0),  
    	        			m_left + (float)m_width / 2.0f - totalWidth + ((float)i * m_noteSize) - (black[i] ? GfxView.DipToPix(5) : 0) - GfxView.DipToPix(5) + m_noteSize + (black[i] ? GfxView.DipToPix(20) : 0),
        					m_height - GfxView.DipToPix(40) - (black[i] ? m_noteSize + GfxView.DipToPix(5) : 0) + (black[i] ? 0 : GfxView.DipToPix(15))));
			}

		}
		
		paint.setAlpha(255);
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);							
	}

	/**
	 * Same layout as the key label, with a "Scale:" heading, a 9 dip arrow and the value from
	 * parameter 1.
	 */
	private void drawScaleLabel(Canvas canvas, Paint paint) 
	{		
		float x = scaleBox.left + GfxView.DipToPix(2);
		float y = scaleBox.top + GfxView.DipToPix(20);

		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(GfxView.DipToPix(15));
		paint.setAntiAlias(true);
		if (!MiscGui.isPhone())
		{
			canvas.drawText("Scale:", x, y, paint);
			y += GfxView.DipToPix(20);
		}
		
		paint.setARGB(255, 235, 178, 84);
		
		// Draw triangle for menu
		int arrowSize = GfxView.DipToPix(9);
		int arrowMargin = GfxView.DipToPix(8);							
		int triangleColor = Color.rgb(235, 178, 84);
		int strokeColor = Color.rgb(235, 178, 84);
		MiscGui.drawTriangle(canvas, triangleColor, strokeColor, 
				new Point((int)scaleBox.right, (int)y - arrowMargin),
				new Point((int)scaleBox.right - arrowSize/2, (int)y + arrowSize - arrowMargin),
				new Point((int)scaleBox.right - arrowSize, (int)y - arrowMargin));

		com.talridex.aenative.ParameterVector parameters = getFx().getParameters();
		if (parameters != null && parameters.size() > 0)
		{							
			String scaleString = getFx().getParameterText(1);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(GfxView.DipToPix(15));
			paint.setAntiAlias(true);
			canvas.drawText(scaleString, x, y, paint);
			paint.setAntiAlias(false);
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	/**
	 * Centres "Retune" in the left half and "Vibrato" in the right half, underlining the one
	 * matching m_mode.
	 */
	private void drawModeLabels(Canvas canvas, Paint paint)
	{
		paint.setStyle(Paint.Style.FILL);					
		if (MiscGui.isPhone())
			paint.setTextSize(GfxView.DipToPix(12));
		else
			paint.setTextSize(GfxView.DipToPix(25));
		paint.setAntiAlias(true);
		paint.setARGB(255, 235, 178, 84);
		
		int halfWidth = m_width / 2;

		// Retune mode
		float offset = paint.measureText("Retune");
		int artiMargin = GfxView.DipToPix(20);
		if (!MiscGui.isPhone())
			artiMargin = GfxView.DipToPix(30);
		canvas.drawText("Retune", 
			m_left + (halfWidth / 2) - (offset / 2.0f), 
			topMargin + artiMargin, 
			paint);
		
		if (m_mode == 0)
		{					
			paint.setStrokeWidth(GfxView.DipToPix(3));
			canvas.drawLine(
					m_left + (halfWidth / 2) - (offset / 2.0f), 
					topMargin + artiMargin + GfxView.DipToPix(5), 
					m_left + (halfWidth / 2) + (offset / 2.0f),
					topMargin + artiMargin + GfxView.DipToPix(5), 
					paint);
			paint.setStrokeWidth(GfxView.DipToPix(0));					
		}

		// List index 0 is Retune and 1 is Vibrato, matching the m_mode values OnActionDown
		// assigns; each rectangle spans from 5 dip below the top margin to 10 dip below the
		// baseline.
		if (m_modeRects.size() != 2)
		{
			// (m_modeRects.size() != 2) prevents that we add them multiple times
			m_modeRects.add(						
				new RectF(	m_left + (halfWidth / 2) - (offset / 2.0f), 
					topMargin + GfxView.DipToPix(5), 
					m_left + (halfWidth / 2) + (offset / 2.0f),
					topMargin + artiMargin + GfxView.DipToPix(10)	));
		}
						
		// Vibrato mode
		offset = paint.measureText("Vibrato");
		canvas.drawText("Vibrato", 					
			m_left + halfWidth + (halfWidth / 2) - (offset / 2.0f), 
			topMargin + artiMargin, 
			paint);
		
		if (m_mode == 1)
		{					
			paint.setStrokeWidth(GfxView.DipToPix(3));
			canvas.drawLine(
					m_left + halfWidth + (halfWidth / 2) - (offset / 2.0f), 
					topMargin + artiMargin + GfxView.DipToPix(5), 
				m_left + halfWidth + (halfWidth / 2) + (offset / 2.0f),
				topMargin + artiMargin + GfxView.DipToPix(5), 
				paint);
			paint.setStrokeWidth(GfxView.DipToPix(0));					
		}
		
		if (m_modeRects.size() != 2)
		{
			// (m_modeRects.size() != 2) prevents that we add them multiple times
			m_modeRects.add(						
					new RectF(	m_left + halfWidth + (halfWidth / 2) - (offset / 2.0f), 
						topMargin + GfxView.DipToPix(5), 
						m_left + halfWidth + (halfWidth / 2) + (offset / 2.0f),
						topMargin + artiMargin + GfxView.DipToPix(10)	));
		}
		
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);			
	}

	private String[] m_noteNames = {
		"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"
	};

	private ArrayList<RectF> m_modeRects = new ArrayList<RectF>();
	
	/**
	 * 0 selects the two-control Retune layout with key and scale boxes; 1 selects the four-control
	 * Vibrato layout.
	 */
	private int m_mode = 0;
	private int m_barHeight = 0;
	/**
	 * Pitch class 0..11 of the detected note, or -1 when none.
	 */
	private int m_activeKey = -1;
	/**
	 * Bend from the poll, scaled by drawPitchBar against 100.
	 */
	private double m_pitchBend = 0;
	
	/**
	 * Checks in priority order: note controls, the key and scale boxes (Retune mode only), the
	 * mode labels, then the keyboard notes. Returns true when the touch is used. Mode and keyboard
	 * hits rely on rectangles added during painting, so they only respond after the first paint.
	 */
	@Override
	public boolean OnActionDown(int x, int y, long downTime, MotionEvent me) 
	{
		m_keyPressed = false;
		m_scalePressed = false;
		
		for (PitchControl pc: m_pointcontrols)
		{
			if (pc.isInside(x, y) && pc.onDown(x, y, 0))
			{
				m_draggedControl = pc;
				return(true); //so that we handle move events...
			}				
		}
		
		if (m_mode == 0 && keyBox.contains(x, y))
		{
			m_keyPressed = true;
			invalidateView();
			return true;
		}
		if (m_mode == 0 && scaleBox.contains(x, y))
		{
			m_scalePressed = true;
			invalidateView();
			return true;
		}
		
		for (int i=0; i<m_modeRects.size(); i++)
		{
			if (m_modeRects.get(i).contains(x, y))
			{
				// Choosing the current mode again still rebuilds the controls.
				m_mode = i;
				layoutNodes();
				invalidateView();
				return true;
			}
		}
		
		for (int i=0; i<m_keyRects.size(); i++)
		{
			if (m_keyRects.get(i).contains(x, y))
			{
				com.talridex.aenative.ParameterVector parameters = getFx().getParameters();
				com.talridex.aenative.Parameter param = parameters.get(8+i); // Parameter 8 till parameter 19 are the keys
				double oldFactor = param.getValue();
				// Inverts the note's value, so 0 becomes 1 and 1 becomes 0; unlike the dialogs, no
				// automation point is written.
				double factor = 1.0 - oldFactor;
				param.setValue(factor, true, false, false);
				invalidateView();
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean OnActionMoveDown(int x, int y, long downTime, MotionEvent me) 
	{
		if (m_draggedControl != null)
		{
			// Uses the first pointer's position from the event rather than the x and y arguments.
			float newX = me.getX(0);
			float newY = me.getY(0);
			m_draggedControl.onMove((int)newX, (int)newY);
			return true;				
		}
		return false;
	}

	@Override
	public boolean OnActionMoveUp(int x, int y, long downTime, MotionEvent me) 
	{		
		if (m_draggedControl != null)
		{
			m_draggedControl.onUp(x, y);
			m_draggedControl = null;
		}
		// A dialog opens only if the release lands inside the box where the press began.
		if (m_keyPressed && keyBox.contains(x, y))
		{
			showKeyDialog();			
		}
		else if (m_scalePressed && scaleBox.contains(x, y))
		{
			showModeDialog();			
		}
		m_keyPressed = false;
		m_scalePressed = false;
		invalidateView(); // Need to repaint the key and scale boxes.
		// Always reports the release as used, even when nothing was pressed.
		return true;
	}

	@Override
	public void OnActionZoomStart(int x, int y) 
	{				
	}

	@Override
	public void OnActionZoomX(float xDiff, int y) 
	{				
	}

	@Override
	public void OnActionZoomY(float yDiff) 
	{			
	}

	/**
	 * Draw order is title, note controls, meters, pitch bar, mode labels, the key and scale labels
	 * in Retune mode, then the keyboard. It returns without drawing if the panel is inactive or
	 * the effect has no parameters, and logs any exception instead of throwing it.
	 */
	@Override
	public void OnPaint(Canvas canvas, Paint paint, Rect rcPaint) 
	{
		try
		{
			if (!m_active)
				return;
			
			com.talridex.aenative.Effect fxObject = getFx();
			if (fxObject == null)
				return;
			
			com.talridex.aenative.ParameterVector parameters =  fxObject.getParameters();
			if (parameters == null || parameters.size() == 0)
				return;			
			
			Typeface prevTypeFace = textPaint.getTypeface();				
			// The custom typeface applies to the title only and is restored right after.
			textPaint.setTypeface(GfxView.customTypeface);
			
			if (!MiscGui.isPhone())
				drawTitle(canvas);
			
			textPaint.setTypeface(prevTypeFace);
			
			for (PitchControl pc : m_pointcontrols)
				pc.draw(canvas, paint, rcPaint);
			
			m_inputMeter.draw(canvas, paint);
			m_outputMeter.draw(canvas, paint);
			
			drawPitchBar(canvas, paint);
			
			drawModeLabels(canvas, paint);
			
			if (m_mode == 0) // retune mode?
			{
				drawKeyLabel(canvas, paint);
				drawScaleLabel(canvas, paint);			
			}
			
			drawKeyboard(canvas, paint);			

			paint.setAlpha(255);					
		} 
		catch (Exception e) 
		{
			AE5MobileActivity.logErrorLine("Exception in onPaint VocalTunePROViewer: " + e);
		}
	}

	@Override
	public boolean OnPopupMenu(int x, int y) 
	{
		// Both branches return true.
		if (com.talridex.aenative.AENative.getSession().getTransport().isRunning()) // audio engine running?
			return true;
		
		return true;
	}

	@Override
	public float getScale() 
	{
		return(1.0f);		
	}

	@Override
	public void ShowTimeLineBar(float timeLine, boolean bShow) 
	{	
	}

	@Override
	public void setCallback(FxCallback callback) 
	{		
		// Used by the remove button; when no callback is set, that button returns the view to the
		// previous display.
		m_callback = callback;
	}

	@Override
	public void updateForAutomation() 
	{
	}

	@Override
	public void updateMuteIcon() 
	{
		// Does nothing until createTopButtons has made the mute button.
		if (m_muteButton != null)
		{
			if (getFx().isMuted())
				m_muteButton.setImageResource(R.drawable.fx_mute_selected);
			else
				m_muteButton.setImageResource(R.drawable.fx_mute);
		}
	}
			
	@Override
	public void cleanUp() 
	{
		// Clearing m_active first stops a pending poll from rescheduling. The editor is marked
		// closed while the indices are still valid, since getFx resolves through them before they
		// are set to -1.
		m_active = false;
		stopMeterUpdate();				
		if (getFx() != null)
			getFx().setEditorOpen(false);
		m_fxIndex = -1;
		m_track = -1;
		m_slot = -1;
	}


	/**
	 * Create buttons for top of screen 
	 */
	@Override
	public void createTopButtons()
	{		
		// Presets and remove buttons appear by default and are removed by slot flags and effect
		// names; the mute button is always added.
		final ButtonBar buttonBar = AE5MobileActivity.m_activity.getSyncHelper();
		
		boolean add_remove = true;
		boolean add_presets = true;
		
		com.talridex.aenative.FxChannel  project = Misc.getFxChannel(m_fxIndex, m_global);
		if (project != null)
		{
			com.talridex.aenative.FxBank fxBank = project.getFxBank();
			com.talridex.aenative.FxSlot fxBankSettings = fxBank != null ? fxBank.getSlot(m_track, m_slot) : null;
			if (fxBankSettings != null)
			{
				add_presets = fxBankSettings.canLoadPresets();
				add_remove = fxBankSettings.isRemovable();
				// An effect named "Shunt" never gets a remove button, and any name starting with
				// "Fx Send" gets no presets button.
				if (fxBankSettings.getEffect() != null && fxBankSettings.getEffect().getName().contentEquals("Shunt"))
					add_remove = false;
				if (fxBankSettings.getEffect() != null && fxBankSettings.getEffect().getName().startsWith("Fx Send"))
					add_presets = false;
					
				fxBankSettings.dispose();
			}
			if (fxBank != null)
				fxBank.release();
		}
		
		if (add_presets)
		{
			m_presetsButton = new ImageButton(AE5MobileActivity.m_activity);
			m_presetsButton.setContentDescription("Presets");
			buttonBar.addButton(m_presetsButton, R.drawable.presetsbuttonstate, 0);
			m_presetsButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try
					{		
						MiscGui.openPresetsDialog(getFx(), null);
					}
					catch (Exception e) {
						AE5MobileActivity.logErrorLine("Exception in m_presetsButton clicked " + e);
					}
				}
			});
		}
		
		if (add_remove)
		{
			m_removeButton = new ImageButton(AE5MobileActivity.m_activity);
			m_removeButton.setContentDescription("Remove");
			buttonBar.addButton(m_removeButton, R.drawable.deletebuttonstate, 0);
			m_removeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try
					{
						// do/while(false) lets the playing check break out and skip removal.
						do
						{
							if (com.talridex.aenative.AENative.getSession().getTransport().isPlaying()) // playing?
								break;
			        		
					        // Removal runs inside an undo block; m_active is cleared first so the
					        // poll stops before the effect goes away.
					        UndoBlock block = new UndoBlock(true);
					        m_active = false;
					        if (getFx() != null)
					        	getFx().setEditorOpen(false);
					        com.talridex.aenative.FxChannel project = Misc.getFxChannel(m_fxIndex, m_global);
					        if (project != null)
					        	project.removeFx(m_track, m_slot, false);
					        block.end();
					        
					        if (m_callback != null)
					        	m_callback.onFxRemoved();
					        else
					        	AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
						} while (false);
					}
					catch (Exception e) {
						Progress.logE("m_removeButton FxV5", e);			
					}
				}
			});
		}

	    m_muteButton = new ImageButton(AE5MobileActivity.m_activity);
	    m_muteButton.setContentDescription("Mute");
	    buttonBar.addButton(m_muteButton, R.drawable.fxmutebuttonstate, 0);

		m_muteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					toggleMute();
				}
				catch (Exception e) {
					Progress.logE("m_muteButton FxV5", e);			
				}
			}
		});	    
				
		updateMuteIcon();
	}
	
	/**
	 * Flips the effect's mute state, then syncs the button icon to it.
	 */
	private void toggleMute()
	{
		if (getFx().isMuted())
			getFx().setMuted(false);
		else
			getFx().setMuted(true);
		
		updateMuteIcon();
	}

	@Override
	public void removeTopButtons(AE5MobileActivity activity) 
	{
		// Clears the whole button bar, including the mute button.
		activity.getSyncHelper().removeAllButtons();
		m_presetsButton = null;
		m_removeButton = null;
	}	
}
