/*
 * Draws and handles touches for a bus strip section holding two FX sends, each an icon row showing
 * the destination name above a dB level slider. The constructor builds both sliders and sizes the
 * section, onHold places it vertically and positions the sliders, and onLongPress rescales it to a
 * target height. setTarget binds each slider to the matching send's parameter on the resolved bus.
 * A press records which slider or icon row was hit, and onDrag and onTap act on that record: they
 * open the destination picker, toggle pre/post fader, or, on a quick second press on a slider,
 * open that slider's options menu.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioBusVector;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.FxSend;
import com.talridex.aenative.FxSendVector;
import com.talridex.aenative.Parm;

import java.util.ArrayList;

/** 
 * Section of a bus strip that shows its two FX sends. Each send has a button
 * with the destination bus name (tap to choose the destination, tap the left
 * part to toggle pre/post fader) and a level slider below it.
 */
public class ButtonControl extends TrackTarget 
{
	/**
	 * Reports m_height, the full section height recomputed by updateLayout and onLongPress.
	 */
	@Override
	public int kind() 
	{
		return m_height;
	}

	@Override
	public String title() 
	{
		return "Fx Sends";
	}

	@Override
	public Rect bounds() 
	{
		return m_bounds;
	}

	/**
	 * Reports m_top, the y origin last set by onHold.
	 */
	@Override
	public int state() 
	{
		return m_top;
	}
	 /**
	  * Vertical origin of the section; it stays zero until onHold runs, so bounds and slider
	  * positions only hold after that call.
	  */
	 private int m_top;
	    /**
	     * Left and right are set once in the constructor; top and bottom follow onHold.
	     */
	    private Rect m_bounds = new Rect(0, 0, 0, 0);

	    private int m_left;
	    private int m_width;
	    private int m_contentWidth;      // width available for content

	    // fx send slots and their sliders (up to 2)
	    private final static int SEND_COUNT = 2;
	    private int m_padding;           // extra space below each send icon
	    /**
	     * Icon scale factor; it only ever shrinks icons, see updateLayout.
	     */
	    private double m_scale = 1;
	    /**
	     * Height reserved for the title band, used vertically throughout; it starts as a dip
	     * count, is converted to pixels in the constructor and is scaled by onLongPress.
	     */
	    private int m_labelWidth = 24;
	    private int m_bitmapHeight;
	    private int m_sendLeft;          // X origin of send icons/text block
	    private int m_rowHeight;         // per-send icon row (icon + padding)
	    private int m_spacing;
	    /**
	     * One slider per send, indexed like the bus's FX send list.
	     */
	    private ParamSlider[] m_sendSliders;
	    /**
	     * Pixel height of one slider block, read from slider 0 and used for both, since both
	     * sliders are built with the same settings.
	     */
	    private int m_sendBlockHeight;
	    private int m_height;

	    /**
	     * Field initializers have already run here, so m_labelWidth (24) and m_buttonSize (41)
	     * hold dip counts that this body converts to pixels. The sliders must exist before
	     * updateLayout, which adds m_sendBlockHeight into m_height.
	     */
	    ButtonControl(int width, int left) 
	    {
	        m_width = width;
	        m_left = left;
	        m_contentWidth = width - 6;
	        m_padding = GfxView.DipToPix(0);
	        m_labelWidth = GfxView.DipToPix(m_labelWidth);
	        m_spacing = GfxView.DipToPix(6);
	        m_buttonSize = GfxView.DipToPix(41);

	        m_sendSliders = new ParamSlider[SEND_COUNT];
	        for (int i = 0; i < SEND_COUNT; i++) 
	        {
	            // Each slider spans -96 to +6 dB with a 0 dB default and is inset 3 pixels on each
	            // side, so it fills exactly m_contentWidth.
	            m_sendSliders[i] = new ParamSlider(width - 6, left + 3,
	                    -96.0D, 6.0D, 0.0D,
	                    "Send level", "-inf", "+6", 0.3333,
	                    GfxView.DipToPix(10));
	            m_sendSliders[i].setShowIndicator(false);
	            m_sendSliders[i].enableAltParm();
	        }
	        m_sendBlockHeight = m_sendSliders[0].updateHeight();

	        updateLayout();

	        // Bounds use inclusive edges, hence the -1 on right here and on bottom in onHold.
	        m_bounds.left = m_left;
	        m_bounds.right = m_left + width - 1;
	        // Seeds the double-press timer, so a first slider press only counts as a second press
	        // if it comes within 500 ms of construction.
	        lastClickTime = System.currentTimeMillis();
	    }

	    int unused = 0;
	    int spare = 0;
	    int m_buttonSize = 41;
	    
	    public void setSpacingUnused(int v) 
	    {
	    }


	    /**
	     * Shows a single-choice dialog listing None, every bus after master-list index 0, and a
	     * new-bus entry, with the send's current destination checked. A bus's position in the list
	     * equals its master-list index, so the handler passes the tapped item straight to get.
	     * Each change is skipped when the project is locked and is wrapped between creating a
	     * MonitorControl and calling resumeAfterMonitor. For example, master list [M, A, B] gives
	     * [None, A, B, New bus]; tapping 2 connects to B, and tapping 3 creates a bus and connects
	     * to it.
	     */
	    public static void showSendPicker(FxSend send, AudioBus audioBus)
	    {
	    	// Receives the index to pre-check; it stays 0, the None entry, when no listed bus
	    	// matches.
	    	int tmp[] = new int[1];
	    	ArrayList<String> busses = buildBusList(tmp, send, audioBus);

	    	// An empty list only comes back when audioBus is null.
	    	if (busses.size() > 0)
	    	{
	    		CharSequence [] busNames = new CharSequence[busses.size()];
	    		for(int i=0; i<busses.size(); i++)
	    			busNames[i] = busses.get(i);

	    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(AE5MobileActivity.m_activity);
	    		alt_bld.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectDestination));
	    		alt_bld.setSingleChoiceItems(busNames, tmp[0], new DialogInterface.OnClickListener()
	    		{            
	    			@Override
	    			public void onClick(DialogInterface dialog, int item) 
	    			{
	    				if (audioBus == null)
	    					return;
	    				
	    				if (item == 0)
	    				{
	    					// Disconnect this send
	    					if (!CoreFactory.getCurrentProject().isLocked())
	    					{
	    						MonitorControl monCtrl = new MonitorControl(true);
	    						audioBus.DisconnectSend(send);
	    						monCtrl.resumeAfterMonitor();    						
	    					}
	    				}
	    				else if (item == busNames.length-1)
	    				{
	    					// It's the "add bus option"
	    					if (!CoreFactory.getCurrentProject().isLocked())
	    					{
	    						MonitorControl monCtrl = new MonitorControl(true);

	    						CoreFactory.getCurrentProject().createNewAudioBus(true);

	    						// Make sure the mixer is updated to show the new bus
	    						AE5MobileActivity.m_activity.gfxView.updateMixer();

	    						AudioBusVector audioBusses = CoreFactory.getCurrentProject().getMasterBusList();
	    						// The newly created bus is taken as the last entry of the master
	    						// list after createNewAudioBus.
	    						audioBus.ConnectSendTo(send, audioBusses.get(audioBusses.size()-1));
	    						monCtrl.resumeAfterMonitor();
	    					}
	    				}
	    				else if (item >= 1)
	    				{
	    					// It's a regular bus
	    					if (!CoreFactory.getCurrentProject().isLocked())
	    					{
	    						MonitorControl monCtrl = new MonitorControl(true);

	    						AudioBusVector audioBusses = CoreFactory.getCurrentProject().getMasterBusList();
		    					audioBus.ConnectSendTo(send, audioBusses.get(item));

	    						monCtrl.resumeAfterMonitor();
	    					}
	    				}
	    				
	    				// Reached even when the project is locked, so the dialog closes without a
	    				// change.
	    				dialog.dismiss();

	    				AE5MobileActivity.m_activity.gfxView.invalidate();
	    			}
	    		});

	    		AlertDialog alert = alt_bld.create();
	    		alert.show();
	    	}
	    	else
	    	{
	    		MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "No groups found!");
	    	}
	    	
	    }
	    
	   
	    
	    
	    /**
	     * Maps y to a send's icon row: 0, 1, or -1 for the title and slider areas. Rows are
	     * measured from below the title, with inclusive ends. For example, with labelWidth 24,
	     * rowHeight 40, sendBlockHeight 30 and spacing 6, send 0 spans m_top+24..64 and send 1
	     * spans m_top+100..140.
	     */
	    private int hitTestSend(int y) 
	    {
	    	int rowY = y - m_top - m_labelWidth;
	    	
	    	if (rowY >= 0 && rowY <= m_rowHeight)
	    		return 0;
	    	else if (rowY >= m_rowHeight + m_sendBlockHeight + m_spacing && rowY <= 2*m_rowHeight+m_sendBlockHeight + m_spacing)
	    		return 1;
	    	
	    	// Taps in either slider block, in the spacing, or below send 1 give -1 here.
	    	return -1;
	    }

	    /**
	     * Computes icon scale, row height, total height and icon x origin. Scale is content width
	     * over icon width, reset to 1 when above 0.95, so icons are never enlarged: 94 px of
	     * content with a 100 px icon keeps 0.94, while 200 px gives 2.0 and becomes 1. Height is
	     * title + 2 rows + 2 slider blocks + 3 + spacing, e.g. 24 + 80 + 60 + 3 + 6 = 173.
	     */
	    private void updateLayout() 
	    {
	        Bitmap icon = ImageProvider.getInstance().volumeIcon;
	        int iconW = icon.getWidth();
	        int allowedW = m_contentWidth;
	        
	        m_scale = ((double) (allowedW) / (iconW));
	        if (m_scale > .95)
	          m_scale = 1;
	        
	        m_bitmapHeight = (int) (ImageProvider.getInstance().volumeIcon.getHeight()*m_scale);

	        // Each send gets: icon row + 1 slider block
	        m_rowHeight    = m_bitmapHeight + m_padding;
	        // Total = title + SEND_COUNT * (icon row + slider block) + spacing
	        m_height = m_labelWidth
	                + SEND_COUNT * m_rowHeight
	                + SEND_COUNT * m_sendBlockHeight
	                + 3 + m_spacing;

	        // Centers the unscaled icon width in the strip; draw also uses the unscaled width, so
	        // scaling only changes icon height.
	        m_sendLeft = m_left + (m_width - ImageProvider.getInstance().volumeIcon.getWidth()) / 2;
	    }

	    /**
	     * Draws the title centred over the content width, with its baseline 4 dip above the bottom
	     * of the title band. Afterwards it restores the previous typeface but sets text size to 11
	     * dip, anti-aliasing off and stroke style, whatever the paint held before.
	     */
	    private void drawTitle(Canvas canvas, Paint paint)
	    {
	       Typeface boldTypeface = GfxView.boldTypeface;
	        paint.setARGB(255, 183, 148, 88);
	        paint.setAntiAlias(true);
	        paint.setStyle(Paint.Style.FILL);
	        paint.setTextSize(GfxView.DipToPix(13));
	        Typeface previousTypeface = paint.getTypeface();
	        paint.setTypeface(boldTypeface);

	        String title = "FX SENDS";
	        int txtW = (int) paint.measureText(title);
	        int startX = m_left + (m_contentWidth-txtW)/2;

	        canvas.drawText(title, startX, m_top + m_labelWidth - GfxView.DipToPix(4), paint);

	        paint.setTextSize(GfxView.DipToPix(11));
	        paint.setAntiAlias(false);
	        paint.setTypeface(previousTypeface);
	        paint.setStyle(Paint.Style.STROKE);
	    }

	    /**
	     * Fills the picker list and writes into tmp[0] the position of the current destination: 0
	     * for None when the send has no destination, otherwise the matching bus's position. Index
	     * 0 of the master list is skipped, so each bus entry's position equals its master-list
	     * index. Buses are matched by comparing getCPtr handles rather than Java object identity.
	     */
	    private static ArrayList<String> buildBusList(int tmp[], FxSend fxSend, AudioBus audioBus)
	    {
	    	// Build the list of busses
			ArrayList<String> busses = new ArrayList<String>();
			
			if (audioBus == null)
				return busses;
			
			// The "None" option
			busses.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.none));
			
			AudioBus foundDestBus = fxSend.getDestBus();
			if (foundDestBus == null)
				tmp[0] = busses.size()-1;

			AudioBusVector audioBusses = CoreFactory.getCurrentProject().getMasterBusList();
			for (int i=1; i<audioBusses.size(); i++)
            {
            	AudioBus thisBus = CoreFactory.castToAudioBus(audioBusses.get(i));
            	String busName = thisBus.getName2();
            	busses.add(busName);

            	if (AudioBus.getCPtr(foundDestBus) == AudioBus.getCPtr(thisBus))
            		tmp[0] = busses.size()-1;
            }
			
			// Always last, so showSendPicker recognises it by position busNames.length - 1.
			busses.add(AE5MobileActivity.m_activity.getString(StringIds.newBus));

			return busses;
	    }
	    
	    
	    /**
	     * Time of the last press that landed on a slider; only slider presses update it.
	     */
	    private long lastClickTime;
	    
	    /**
	     * Sliders get first claim. A press within a slider's y range less than 500 ms after the
	     * previous slider press opens that slider's options menu instead of touching it. Otherwise
	     * a slider that accepts the touch is recorded in m_pressedSend for onDrag and onTap. If no
	     * slider takes it, a hit on an icon row records that send in m_hoverSend and sets
	     * m_fineMode when px is below m_buttonSize + 3, which onTap turns into a pre/post toggle.
	     */
	    @Override
	    public boolean onPress(int px, int py, int pi) {
	        // Check sliders first
	    	for (int i = 0; i < SEND_COUNT; i++) 
	        {
	            if (m_sendSliders[i].containsY(py)) 
	            {
	                long currentTime = System.currentTimeMillis();
	            	long timeElapsed = currentTime - lastClickTime;
	            	lastClickTime = System.currentTimeMillis();

	            	if (timeElapsed < 500)
	            	{
	            		// Show pop up menus
	            		showSendMenu(i);
	    				return true;
	            	}

	                if (m_sendSliders[i].onTouchDown(px, py, pi)) 
	                {
	                    m_pressedSend = i;
	                    return true;
	                }
	            }
	        }
	        // Clears any capture left from an earlier gesture so onDrag ignores this one.
	        m_pressedSend = -1;

	        // Check send hit test
	        int sendIdx = hitTestSend(py);
	        if (sendIdx >= 0 && sendIdx < SEND_COUNT) 
	        {
	        	m_hoverSend = sendIdx;
	        	m_fineMode = false;
	        	if (px < m_buttonSize + 3)
	        			m_fineMode = true;
	        	
	        	// Redraws so the pressed row shows its highlighted icon.
	        	AE5MobileActivity.m_activity.gfxView.invalidate();
	            return true;
	        }
	        return false;
	    }

	    /**
	     * Moves only the slider captured by onPress; returns false when the press did not start on
	     * a slider.
	     */
	    @Override
	    public boolean onDrag(int px, int py) 
	    {
	        if (m_pressedSend >= 0 && m_pressedSend < SEND_COUNT) 
	        {
	            m_sendSliders[m_pressedSend].onTouchMove(px, py);
	            return true;
	        }
	        return false;
	    }

	    /**
	     * Ends a slider drag, then acts on a send only when the release is on an icon row and the
	     * press set m_hoverSend. The action uses the send chosen at press time, so pressing row 0
	     * and releasing on row 1 still acts on send 0. Nothing changes while the transport is
	     * recording. Hover and fine mode are cleared and the view redrawn on every call.
	     */
	    @Override
	    public boolean onTap(int px, int py) 
	    {
	        // Release any slider drag first
	        if (m_pressedSend >= 0 && m_pressedSend < SEND_COUNT) 
	        {
	            m_sendSliders[m_pressedSend].onTouchUp(px, py);
	        }
	        m_pressedSend = -1;

	        // Check send hit test
	        int sendIdx = hitTestSend(py);
	        if (sendIdx >= 0 && sendIdx < SEND_COUNT && m_hoverSend >= 0) 
	        {
	            AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
	            if (audioBus != null && !CoreFactory.getCurrentProject().getTransport().isRecording()) 
	            {            		
	            	FxSendVector fxSends = audioBus.getFxSends();

	            	// The bus may have fewer than two sends, so the index is checked against the
	            	// actual list.
	            	if (m_hoverSend >= 0 && m_hoverSend < fxSends.size())
	            	{
	            		if (m_fineMode)
	            		{
	            			audioBus.SetPreFader(fxSends.get(m_hoverSend), !audioBus.GetPreFader(fxSends.get(m_hoverSend)));
	            		}
	            		else
	            			showSendPicker(fxSends.get(m_hoverSend), audioBus());
	            	}
	            }
	        }

	        m_hoverSend = -1;
	        m_fineMode = false;
	        AE5MobileActivity.m_activity.gfxView.invalidate();

	        return true;
	    }

	    /**
	     * Slider index captured by onPress, or -1.
	     */
	    private int m_pressedSend = -1;
	    /**
	     * Icon row pressed, or -1; draw highlights it and onTap uses it to pick the send.
	     */
	    private int m_hoverSend = -1;
	    /**
	     * True when the press hit the left part of a row, choosing the pre/post toggle over the
	     * picker.
	     */
	    private boolean m_fineMode = false;

	    /**
	     * Places the section at padTop and sets slider 0 just below row 0 and slider 1 just below
	     * row 1, matching the row tops used by draw and hitTestSend. It must run again after
	     * onLongPress, which changes row heights without moving the sliders.
	     */
	    @Override
	    public void onHold(int padTop) {
	        m_top = padTop;
	        // Reposition sliders
	        m_sendSliders[0].setTop(padTop + m_labelWidth + m_rowHeight);
	        m_sendSliders[1].setTop(padTop + m_labelWidth + 2 * m_rowHeight
	                + m_sendBlockHeight + m_spacing);

	        // Update bounds
	        m_bounds.top = m_top;
	        m_bounds.bottom = m_top + m_height - 1;
	    }

	    /**
	     * Scales the layout toward targetH by the ratio of targetH to the current height, with
	     * spacing fixed at 3 dip. Heights are scaled from their current values, so repeated calls
	     * compound. For example, height 173 and targetH 130 give 0.751, and a 24 px title becomes
	     * 18. Truncation and the spacing change leave the new height close to targetH, not exactly
	     * on it. Icon width and m_sendLeft are unchanged.
	     */
	    @Override
	    public void onLongPress(int targetH) 
	    {
	    	m_spacing = GfxView.DipToPix(3);
	    	
	        float heightFactor = ((float) targetH) / m_height;

	        m_labelWidth = (int) (m_labelWidth * heightFactor);

	        m_bitmapHeight = (int) (m_bitmapHeight * heightFactor);

	        m_rowHeight = m_bitmapHeight + m_padding;
	        for (int i = 0; i < SEND_COUNT; i++) 
	        {
	            m_sendSliders[i].setScale(heightFactor);
	        }

	        m_sendBlockHeight = m_sendSliders[0].updateHeight();

	        m_height = m_labelWidth
	                + SEND_COUNT * m_rowHeight
	                + SEND_COUNT * m_sendBlockHeight
	                + 3 + m_spacing;
	    }

	    /**
	     * Draws nothing, not even the title, when no bus resolves. Each row shows an icon chosen
	     * by pressed state and pre/post fader, the destination name cut to fit a 61 dip window,
	     * and the row's slider; rows stop at the bus's send count.
	     */
	    @Override
	    public void draw(Canvas c, Paint p) 
	    {
	        AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
	        if (audioBus == null) 
	        {
	            return;
	        }

	        drawTitle(c, p);

	        Rect rSrc = new Rect(0, 0, ImageProvider.getInstance().volumeIcon.getWidth(), ImageProvider.getInstance().volumeIcon.getHeight());

	        Typeface boldTypeface = GfxView.boldTypeface;
	        
	        // Draw send text
	        p.setTextSize(GfxView.DipToPix(14));
            Typeface previousTypeface = p.getTypeface();
            p.setTypeface(boldTypeface);

	        for (int i = 0; i < SEND_COUNT; i++) 
	        {
	            // Same row tops as hitTestSend and onHold, so touches line up with what is drawn.
	            int rowTop = m_top + m_labelWidth + i * (m_rowHeight + m_sendBlockHeight + m_spacing);
	            Rect rDest = new Rect(m_sendLeft, rowTop,
	            		m_sendLeft + ImageProvider.getInstance().volumeIcon.getWidth(), rowTop + m_bitmapHeight - 1);

	            FxSendVector fxSends = audioBus.getFxSends();

	            if (i >= fxSends.size())
	            	break;
	            
	            FxSend fxSend = fxSends.get(i);

	            boolean preFader = false;
	            if (i < fxSends.size())
	            	preFader = audioBus.GetPreFader(fxSend);

	            // Draw icon
	            if (m_hoverSend == i)
	            {
	            	if (preFader)
	            		c.drawBitmap(ImageProvider.getInstance().velocityIcon, rSrc, rDest, p);
	            	else
	            		c.drawBitmap(ImageProvider.getInstance().filterIcon, rSrc, rDest, p);
	            }
	            else
	            {
	            	if (preFader)
	            		c.drawBitmap(ImageProvider.getInstance().volumeIcon, rSrc, rDest, p);
	            	else
	            		c.drawBitmap(ImageProvider.getInstance().pitchIcon, rSrc, rDest, p);
	            }

	            p.setAntiAlias(true);

	            // Draw send target name
	            String displayName = "---";
	            if (i < fxSends.size() && audioBus.GetSendDestName(fxSend) != null && audioBus.GetSendDestName(fxSend).length() > 0)
	            	displayName = audioBus.GetSendDestName(fxSend);

		        p.setTypeface(boldTypeface);
		    	p.setTextSize(GfxView.DipToPix(14));

		        float widthArray[] = new float[1];
		        int leftOfText = m_sendLeft+GfxView.DipToPix(46) ;
		        int widthOfTextWindow = GfxView.DipToPix(61);
		        // breakText returns how many characters fit in the window and stores their width,
		        // which then centres the kept text: a 40 px name in a 61 px window starts 10.5 px
		        // in, less 1 dip.
		        int charCount = p.breakText(displayName, true, widthOfTextWindow, widthArray);
	            displayName = displayName.substring(0, charCount);

	            p.setStyle(Paint.Style.FILL);
	            p.setColor(MiscGui.penColors[2]);
	            c.drawText(displayName, leftOfText + (widthOfTextWindow-widthArray[0])/2 - GfxView.DipToPix(1), rowTop + (int)(0.65*m_bitmapHeight), p);
	            p.setStyle(Paint.Style.STROKE);
	            p.setAntiAlias(false);
	            
	            m_sendSliders[i].draw(c, p);
	        }
	        p.setTypeface(previousTypeface);
	    }
	    
	    /**
	     * Touches go through onPress, onDrag and onTap instead.
	     */
	    @Override
	    protected boolean onTouch(int x, int y) 
	    {
	    	// Nothing to be done since event handling is done individually
	    	return false;
	    }

	    /**
	     * After the base class updates the target, binds sliders 0 and 1 to the parameters of the
	     * bus's first and second sends, or to null where a send is missing or no bus is set.
	     */
	    @Override
	    public void setTarget(boolean newTarget, int newId, int newOp) {
	        super.setTarget(newTarget, newId, newOp);
	        AudioBus audioBusLocal = audioBus();
	        if (audioBusLocal == null) 
	        {
	            for (int i = 0; i < m_sendSliders.length; i++)
	                m_sendSliders[i].setParm(null);
	            return;
	        }
	        AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
	        FxSendVector fxSends = audioBus.getFxSends();
	        if (fxSends.size() > 0)
	            m_sendSliders[0].setParm(fxSends.get(0).getParm());
	        else
	            m_sendSliders[0].setParm(null);
	        if (fxSends.size() > 1)
	            m_sendSliders[1].setParm(fxSends.get(1).getParm());
	        else
	            m_sendSliders[1].setParm(null);
	    }

	    /**
	     * Clears the row highlight and shows a two-item menu for one slider: reset to the -96 dB
	     * floor, or type a value. The prompt starts from the send's volume converted from linear
	     * to dB. Its callback clamps input to -96..6 before writing it through the first parameter
	     * of the send's insert, so 10 becomes 6 and -120 becomes -96. A negative slot shows
	     * nothing and returns false.
	     */
	    boolean showSendMenu(final int slot)
	    {
			m_hoverSend = -1;
			
	    	if (slot >= 0)
			{
				CharSequence [] optionItems = 
					{ AE5MobileActivity.m_activity.getResources().getString(StringIds.resetToMinimum), 
						AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue)};
				
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(AE5MobileActivity.m_activity);
				alt_bld.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.options));
				alt_bld.setItems(optionItems, new DialogInterface.OnClickListener()
				{            
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						if (item == 0)
						{
							m_sendSliders[slot].applyValue(-96.0);
							m_sendSliders[slot].invalidate();
						}
						else if (item == 1)
						{
							if (audioBus() != null)
							{
								FxSendVector fxSends = CoreFactory.castToAudioBus(resolveBus()).getFxSends();
								if (slot < 0 || slot >= fxSends.size())
									return;

								double dbScaleValue = CoreFactory.linearToDb(audioBus().getSendVolume(fxSends.get(slot)));

								MiscGui.askForDouble(AE5MobileActivity.m_activity, 
																				String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueInRange), (int)-96, (int)6),
																				dbScaleValue, new ValueCallback() 
								{									
									@Override
									public void apply(double val)
									{										
										double newValue = val;
										if (newValue < -96.0)
											newValue = -96.0;
										else if (newValue > 6.0)
											newValue = 6.0;

										if (audioBus() != null)
										{
											// fxSends was fetched when the menu item was tapped,
											// so the callback works on the send list from that
											// moment.
											Parm p = fxSends.get(slot).getInsert().getParameters().get(0);
											if (p != null)
											{
												p.setActualValue(newValue, true, false, true, false);
											}
											
											m_sendSliders[slot].invalidate();
										}
									}
								});
							}
						}
					}
				});
				AlertDialog alert11 = alt_bld.create();

				alert11.show();

				return true;
			}
			
	    	return false;
	    }
}
