package com.talridex.aeshared;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.talridex.aenative.Bus;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Track;

/**
 * Panel that shows a bus name on a striped background on the left side of the time line
 */
public abstract class TimeLineLeftPane
{   
	/**
	 * Left pixel coordinate of the time line row at which this panel is located
	 */
	public int left;	

	/**
	 * top pixel coordinate of this panel
	 */
	private int top;
	
	/**
	 * Height of this panel
	 */
    int height;	
	
	/**
	 * Width of this panel
	 */
    public int width;	
    
    /**
     * Padding around various elements on the panel
     */
    final int padding = GfxView.DipToPix(5);    	
    
	/**
	 * Height in pixels of the name row at the top of the panel; it bounds the touch area of
	 * editBusName and the rect from getNameRect.
	 */
	static final int rowHeight = GfxView.DipToPix(20);

    /**
     * Row top coordinate
     */
    protected int rowTop;    
    
    /**
     * Should this panel be enabled?
     */
    protected boolean enabled = true;
    
    /**
     * Index of the selected item, -1 if nothing is selected
     */
    protected int selectedIndex = -1;   
    
    /**
     * Selects the vector getBus reads from: the master busses when true, the current project's
     * busses when false.
     */
    private boolean isMasterBus;
    
    /**
     * Index of the related BUS inside the engine
     */
    protected int busIndex;
    /**
     * Top of the name rect; resetLayout sets it to 0.
     */
    private int scrollOffset;
    private View parentView;
    
    
    /**
     * Subclasses must be able to handle a touch down event
     * @param x the x location of the event
     * @param y the y location of the event
     * @return true if handled, false otherwise
     */
    abstract boolean handleTouchDown(int x, int y);		
    
    
    /**
     * Subclasses must be able to handle a touch move event
     * @param x the x location of the event
     * @param y the y location of the event
     */
    abstract void handleTouchMove(int x, int y);
    
    /**
     * Subclasses must be able to handle a touch up event
     * @param x the x location of the event
     * @param y the y location of the event
     */
    abstract void handleTouchUp(int x, int y);
	
	/**
	 * Constructor for panel
	 * @param parentView the parent view
	 * @param left the left location in pixels of the panel
	 * @param top the top location in pixels of the panel
	 * @param bottom the height in pixels of the panel
	 * @param isMasterBus if true, this is a Master BUS related to this panel
	 * @param busIndex index of the (Master) BUS related to this panel
	 * @param width total width of the panel
	 */
	TimeLineLeftPane(View parentView, int left, int top, int bottom, boolean isMasterBus, int busIndex, int width)
	{		
		this.parentView = parentView;
		
		this.left = left;
		this.top = top;
		// The bottom argument is stored as the height as it stands, so it is treated as a size
		// rather than a coordinate.
		this.height = bottom;		
		
		this.isMasterBus = isMasterBus;
		this.busIndex = busIndex;
				
		this.width = width;	
		
		// Must run after height is set, because rowTop is derived from it.
		resetLayout();		
	}   		
	
	/**
	 * Reset TimeLineLeftPane layout
	 */
	private void resetLayout() 
	{
		scrollOffset = 0;
		// With rowHeight at 20 pixels, a height of 100 gives rowTop 80.
		rowTop = height - rowHeight;  	     
	}	
	
	/**
	 * Get's the gadget's width
	 * @return gadget's width
	 */
	public static int getGadgetWidth()
	{				
		// Falls back to 1 when the settings or help icon are not available yet, so the width is
		// never zero.
		int res = 1;
		// A help icon 24 pixels wide gives 24 + 6 + 2 = 32.
		if (ImageProvider.getInstance() != null && ImageProvider.getInstance().getHelpIcon() != null)
		{
			// Stripes
			res = ImageProvider.getInstance().getHelpIcon().getWidth() + 6;		
			
			// Surrounding "border"
			res+=2;
		}
		return res;
	}
	
	/**
	 * Shared by every panel and built lazily on first draw; later changes to noteIcon are not
	 * picked up.
	 */
	static BitmapShader stripeShader = null;
	
	/**
	 * Draw background 
	 * @param canvas the canvas to draw on
	 * @param paint the paint that is used
	 * @param height the height of the area
	 * @param x the x location to start drawing
	 */
	public static void drawStripedBackground(Canvas canvas, Paint paint, int height, int x)
	{		
	    // A null canvas draws nothing, including the border.
	    if (canvas == null)
	    {
	        return;
	    }

	    // Get the gadget's width
		int width = getGadgetWidth();			
		
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(255);
		
		// Draw background pattern
		if (stripeShader == null)
		{
			// REPEAT in both directions lets the pattern fill a rect of any size.
			stripeShader = new BitmapShader(ImageProvider.getInstance().noteIcon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		paint.setShader(stripeShader);
		
		int borderPix = 2;
        int startON = x;
        // The border sits borderPix in from the right edge: with x 0 and width 32, lines are drawn
        // at x 30 and 29.
        int endON = x+width-borderPix;
		canvas.drawRect(startON, 0, startON+width-1, height, paint);
	    // The shader is cleared before the border so the lines use the plain pen color and the
	    // shared paint does not carry the shader into later draws.
	    paint.setShader(null);
	    
	    // draw surrounding "border"
		paint.setColor(MiscGui.penColors[1]);
		paint.setStyle(Paint.Style.STROKE);
		
	    canvas.drawLine(endON, 0, endON, height, paint);	
	    canvas.drawLine(endON-1, 0, endON-1, height, paint);
	}	
			
	/**
	 * Draw the Bus name into a gadget; this gadget consists of the name in the center and a rectangle containing a panel icon if it's a frozen track
	 * @param canvas the canvas to draw on
	 * @param paint the paint to use
	 */
	private void drawBusName(Canvas canvas, Paint paint)
	{	
		// A disabled panel keeps its background but shows no name.
		if (!enabled)
			return;
		
	    Typeface boldFont = GfxView.boldTypeface;
	    paint.setColor(MiscGui.penColors[2]);
	    paint.setTextSize(GfxView.DipToPix(18));
	    paint.setAntiAlias(true);
	    paint.setStyle(Paint.Style.FILL);
	    // The typeface is saved because the paint is shared and is restored after the text is
	    // drawn.
	    Typeface oldStyle = paint.getTypeface();

	    if (getBus() != null && getBus().getName2() != null)
	    {
	    	paint.setTypeface(boldFont);
	    	String busName = getBusName();
	    	
	    	int FitChars = 0;
    		int availableWidth = 0;
    		
	    	// When isFrozen() returns 2, room for the panel icon is reserved at the right.
	    	if (getTrack() != null && getTrack().isFrozen() == 2)
	    	{	    	 		
	    		// With width 200, padding 5, and an icon 16 wide, 200 - 10 - 16 = 174 pixels are
	    		// left for text.
	    		availableWidth = width - 2*padding - ImageProvider.getInstance().panelIcon.getWidth();
	    		// breakText counts the characters that fit, so the name is cut off without an
	    		// ellipsis.
	    		FitChars = paint.breakText(busName, true, availableWidth, null);	    	    		
	    	}
	    	else
	    	{
		    	
		    	availableWidth = width - 2*padding;
		    	FitChars = paint.breakText(busName, true, availableWidth, null);
	    	}
	    	
	    	try {
	    		String shownName = busName.substring(0, FitChars);
	    		float widthPix = paint.measureText(shownName);	    		
	    		int startX = 0;
	    		if (getTrack() != null && getTrack().isFrozen() == 2)     		
	    			startX = left+padding+(int)((availableWidth-widthPix)/2);
	    		else
	    			startX = left+padding+(int)((availableWidth-widthPix)/2);
	    		// The baseline depends only on padding and rowHeight, not on rowTop or
	    		// scrollOffset.
	    		canvas.drawText(shownName, startX, padding+GfxView.DipToPix(4)+rowHeight/2, paint);

		    	// Reset paint
		    	paint.setAntiAlias(false);
		    	paint.setTypeface(oldStyle);	    	
		    	paint.setStyle(Paint.Style.STROKE);	    	
	    		
		    	// Draw Frozen track panel rectangle with icon
	    		if (getTrack() != null && getTrack().isFrozen() == 2)
	        	{
	    			Rect src = new Rect(0, 0, ImageProvider.getInstance().panelIcon.getWidth(), ImageProvider.getInstance().panelIcon.getHeight());    			
	    			// The icon is right-aligned one padding inside the edge and vertically
	    			// centered in the band of height padding + rowHeight.
	    			Rect dest = new Rect(left+width-padding-ImageProvider.getInstance().panelIcon.getWidth(), (padding+rowHeight-ImageProvider.getInstance().panelIcon.getHeight())/2, 
	                        left+width-padding, (padding+rowHeight+ImageProvider.getInstance().panelIcon.getHeight())/2);  
	        		canvas.drawBitmap(ImageProvider.getInstance().panelIcon, src, dest, paint);
	        	}	 
	    	} catch (Exception ex)
	    	{
	        	// The exception is logged with the truncation values and then rethrown, so
	        	// onPaint's handler still reports it.
	        	AE5MobileActivity.appendErrorLog("Exception in drawBusNameGadget: " + ex + ", busName = " + busName + ", FitChars = " + FitChars + ", busName.len = " + busName.length());
	        	throw ex;
	    	}
	    }			 	    
	}	
		
	/**
	 * Get the gadget's bounding rectangle
	 * @return the Rect that contains the rectangle of the gadget
	 */
	private Rect getNameRect()
	{
		int availableWidth = width - 2*padding;
		
		return new Rect(left+padding, scrollOffset, left+padding+availableWidth, scrollOffset+rowHeight);		
	}
	
	/**
	 * Paint this panel 
	 * @param canvas the canvas to draw on
	 * @param paint the paint to use
	 * @param rect the display's surrounding rectangle
	 */
    protected void onPaint(Canvas canvas, Paint paint, Rect rect)
    {    	    	    	    	    
	   try
	   {		   
	       drawStripedBackground(canvas, paint, height, left);	       	

	       if (getBus() != null)
	       {	   
		       drawBusName(canvas, paint);
		   }
		} catch (Exception ex)
		{
			// Painting errors are shown to the user instead of propagating out of the draw pass.
			MiscGui.ShowException("in OnPaint of TimeLineLeftPane", ex, true);
		}
    }    
    
    /**
     * Get the BUS related to this panel
     * @return the related Bus
     */
    public Bus getBus()
    {
    	if (CoreFactory.getCurrentProject() == null)
    		return null;
    	
    	BusVector busses = null;
    	if (!isMasterBus)
    		busses = CoreFactory.getCurrentProject().getTrackBusList();
    	else    		
    		busses = CoreFactory.getMasterBusList();
    	
    	// A busIndex of -1, as set by resetBusIndex, or any out-of-range index yields null, so no
    	// name is drawn.
    	if (busses != null && busIndex >= 0 && busIndex < busses.size())    	    		
    		return busses.get(busIndex);
    	
    	return null;
    }
    
    /**
     * Get the track from the BUS related to this panel
     * @return Track on which the BUS runs; if it's Mastertrack null will be returned
     */
    protected Track getTrack()
    {    	
    	// The track list is indexed with busIndex. A master bus never has a track.
    	if (isMasterBus || busIndex < 0 || busIndex >= CoreFactory.getTracks().size())
    		return null;

    	return CoreFactory.getTracks().get(busIndex);
    }    
	
	/**
	 * Edit the name of the BUS related to this panel
	 * @param x the x location of the touch event
	 * @param y the y location of the touch event
	 * @return true if handled
	 */
	protected boolean editBusName(int x, int y)
	{			
		if (!enabled)
			return false;
		
		// Only touches inside the top row count, and only while no item is selected.
		if (y < 0 || y >= rowHeight || selectedIndex != -1)
			return false;		
				
		if (getBus() == null)
			return false;
			
		final String busName = getBusName();
		String question = AE5MobileActivity.m_activity.getResources().getString(StringIds.bus_name_question);
					
	    final MessageListener mListener = new MessageListener() {
			@Override
			public void onResult(String str) 
			{
				// The bus is fetched again when the result arrives, because the project may have
				// changed while the dialog was open. If there is no bus, the result is dropped.
				if (getBus() != null)
				{
					getBus().setName2(str);		
					AE5MobileActivity.m_activity.gfxView.invalidate();
				}
			}

			@Override
			public void onDismiss() {
				// On dismiss, only the name row is redrawn.
				AE5MobileActivity.m_activity.gfxView.invalidate(getNameRect());				
			}
	    };	
			    
		MiscGui.askForText(question, busName, parentView.getContext(), busName.length(), mListener, new FileNameFilter());			
			
		return true;
		
	}
	
	/**
	 * Set an (Master) Bus as source of this panel
	 * @param isMasterBus if true, a Master Bus will be the source
	 * @param busIndexInput Index of the related BUS
	 * @param selectedIndexInput Index of the selected item
	 */
	protected void setSource(boolean isMasterBus, int busIndexInput, int selectedIndexInput)
	{
		this.isMasterBus = isMasterBus;
		this.busIndex = busIndexInput;	
		this.selectedIndex = selectedIndexInput;
	}
	
	/**
	 * Reset the BUS index to -1 which means that nothing will be displayed on the panel
	 */
	protected void resetBusIndex()
	{
		this.busIndex = -1;	
	}
	
	Rect getBounds()
	{
		// Right and bottom are exclusive, one past the last pixel inside the panel.
		return new Rect(left, top, left+width, top+height);
	}
	
	/**
	 * Get BUS name related to this panel
	 * @return the name as String
	 */
	String getBusName()
	{
		// This assumes getBus() is non-null, so callers check that first.
		return getBus().getName2();
	}
	
	public void invalidateArea()
	{		
	    // The area starts at y 0 rather than at top.
	    AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(left, 0, left + width, height));
	}
	
	/**
	 * Does this panel contain a point with the specified coordinates?
	 * @param x1 the x coordinate
	 * @param y1 the y coordinate
	 * @return true if contained
	 */
	boolean containsPoint(int x1, int y1)
	{
		// The coordinates are taken relative to the panel's own origin, because left and top are
		// not subtracted.
		return x1 < width && y1 < height;
	}	
}
