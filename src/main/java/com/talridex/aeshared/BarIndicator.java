/*
 * Drives one parameter of an insert, looked up on every use from the group, source, bus, channel
 * and track flag given to the constructor, as a draggable value bar with a text readout. A touch
 * captures the parameter's current value and flags it for manual override, each move turns finger
 * travel into a value delta that is clamped and written back, and lifting the finger clears the
 * override. A second tap within 500 ms of the last one opens an action dialog for typing a value
 * or editing a modifier. Drawing reads the live value, so redraws are requested through
 * invalidateBounds after each change.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

public class BarIndicator extends AnimatedElement implements ControlComponent
{

    private int groupId;
    private boolean isTrackParm;
    private int parmIndex;
    /**
     * Time of the last down event in milliseconds, used to detect a double tap; zero at start, so
     * the first tap never counts as a double tap.
     */
    private long lastTapTime;
    private int busId;
    private int channelId;
    /**
     * Last touch position while dragging; onMove measures each delta from it and then moves it to
     * the new point.
     */
    Point dragPoint = new Point();
    /**
     * Running value of the drag, kept unclamped, so after overshooting a bound the finger must
     * travel back before the value moves again.
     */
    double dragValue;
    
    String label = new String();
    Point anchor = new Point(0,0);
    private int sourceId;
    private Point pivot;
    private double zoom;
    /**
     * A copy of the parent's clip rect, so later changes to the caller's Rect do not move the hit
     * area.
     */
    private Rect clipBounds;
    SliderClickHandler.ValueListener listener;
    int mode;
    int rowHeight;
    int labelOffset;
    int color;
    int borderColor;
    public boolean dragged;
    Rect labelBounds;
    Paint.Align textAlign;
    boolean highlighted;
    boolean showBorder;
    
    BarIndicator(Rect bounds, int groupId, boolean isTrackParm, int busId, int channelId, int parmIndex, double zoom, Point pivot, Rect parentClip, SliderClickHandler.ValueListener listener, int sourceId)
    {
        super(bounds);
        
        this.busId = busId;
        this.channelId = channelId;

        this.groupId = groupId;
        this.sourceId = sourceId;
        this.isTrackParm = isTrackParm;
        this.parmIndex = parmIndex;
        this.lastTapTime = 0;
        
        this.zoom = zoom;
        this.pivot = pivot;
        this.clipBounds = new Rect(parentClip);
        this.listener = listener;
        
        mode = 0;
        dragged = false;
        
        rowHeight = this.bounds.height();
        labelOffset = 0;
        // The label rect starts as the element's own bounds until setLabelBounds replaces it.
        color = ClickOverlay.highlightColor;
        borderColor = shadeColor;
        textAlign = Paint.Align.CENTER;
        labelBounds = new Rect(this.bounds);
        highlighted = false;
        showBorder = false;
    }
    
    /**
     * Maps a point into the zoomed view by scaling its offset from the pivot, e.g. pivot x 100,
     * zoom 2, x 150 gives (50 * 2) + 100 = 200.
     */
    private Point scalePoint(int x, int y)
    {
        Point scaledPoint = new Point();
        scaledPoint.x = (int) ((x - pivot.x) * zoom + pivot.x);
        scaledPoint.y = (int) ((y - pivot.y) * zoom + pivot.y);

        return scaledPoint;
    }

    public void invalidateBounds()
    {
    	// Both corners are scaled, so the dirty rect covers the scaled element.
    	Point topLeft = scalePoint(bounds.left, bounds.top);
    	Point bottomRight = scalePoint(bounds.right, bounds.bottom);
        // Android Rect excludes right and bottom, so one is added to cover the last scaled pixel.
        Rect dirtyRect = new Rect(topLeft.x, topLeft.y, bottomRight.x + 1, bottomRight.y + 1);
        AE5MobileActivity.m_activity.gfxView.invalidate(dirtyRect);    	
    }
    
    void setHighlighted(boolean aHighlighted)
    {
    	// Only a real change marks the element dirty, which avoids redraws for repeated identical
    	// calls.
    	if(highlighted!=aHighlighted)
    	{
    		highlighted = aHighlighted;
    		setDirty(true);
    	}
    }
    
    void setColor(int aColor)
    {
    	if(color!=aColor)
    	{
    		color = aColor;
    		setDirty(true);
    	}
    }
    
    /**
     * When relativeToMe is true the rect is given in the element's own coordinates and is shifted
     * by its top-left corner, e.g. (0,0,50,20) on bounds starting at (100,40) becomes
     * (100,40,150,60).
     */
    void setLabelBounds(Rect rect, boolean relativeToMe)
    {
    	labelBounds = new Rect(rect);
    	if(relativeToMe)
    		labelBounds.offset(bounds.left, bounds.top);
    	setDirty(true);
    }
    
	@Override
	public boolean onDown(int x, int y, int pointerID)
	{
		dragged = false;
		long timdiff = System.currentTimeMillis() - lastTapTime;
        // A tap within 500 ms of the previous one opens the action dialog instead of starting a
        // drag; the time is still updated, so a third quick tap would open it again.
        if (timdiff < 500) 
        {
        	reset();
        	lastTapTime = System.currentTimeMillis();
            return true;
        }
        else
        {
        	dragPoint = new Point(x,y);
        	
        	Insert insert = getInsert();
        	// The drag starts from the parameter's current value, which gets manual override so it
        	// takes the drag. Calling onMove with the same point is then a no-op, because
        	// dragPoint equals (x, y).
        	dragValue = insert.getParameters().get(parmIndex).getValue();
        	insert.getParameters().get(parmIndex).setManualOverride(true);
        	lastTapTime = System.currentTimeMillis();
        	return onMove(x,y);
        }
	}

	@Override
	public boolean onMove(int x, int y)
	{
    	if(!dragPoint.equals(x, y))
    	{
    		Insert insert = getInsert();
    		double currValue = insert.getParameters().get(parmIndex).getValue();
    		//Calculate the relative delta due to the x and y drag.  
    		//We track the dragging via the dragValue whose initial value is the currentvalue
    		//at the point when the dragging is started and we're using dragPoint both to
    		//indicate that we are dragging as well as to calculate the relative value.  
    		//An increase in x and decrease in y increases the value.
    		currValue = dragValue + (float)((dragPoint.y - y) + (x - dragPoint.x))*0.0025f;  
    		dragValue = currValue;
        	
        	//Keep the dragPoint relative so it is updated with the next
        	//drag event on the first call.
        	dragPoint = new Point(x,y);
        	
        	// Clamping applies only to the value written out; dragValue above keeps the unclamped
        	// sum.
        	if(currValue<minValue)
        		currValue = minValue;
        	
        	if(currValue>maxValue)
        		currValue = maxValue;
        	            	        	
        	// Automation is written only when the transport is recording and automation writing is
        	// enabled at the same time.
        	insert.getParameters().get(parmIndex).setValue(currValue, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
        	
            if (listener != null)
            	listener.onValueChanged(currValue);
            
            invalidateBounds();
    	}
        	
    	return true;
	}

	@Override
	public boolean onUp(int x, int y)
	{
		// Ends the drag by handing the parameter back from manual override and closing its last
		// recording entry.
		Insert insert = getInsert();
		insert.getParameters().get(parmIndex).setManualOverride(false);
		insert.getParameters().get(parmIndex).setLastRecordingEntryToUp();	
		return true;
	}

	@Override
	public void reset()
	{
        // The two items map to indices 0 and 1 in the click handler below, so their order must
        // stay in step with it.
        final CharSequence[] items = {
            	AE5MobileActivity.m_activity.getString(StringIds.enterValue),
            	AE5MobileActivity.m_activity.getString(StringIds.editModifier)
                };

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.actionDialogTitle));

        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
               	final Parm parm = Misc.getInsertForBlock(groupId, sourceId, busId, channelId, isTrackParm).getParameters().get(parmIndex);
            	
                if (item == 0) {
					// Position of the raw value within the parameter's range, from 0 at the
					// minimum to 1 at the maximum.
					double normalizedV = (parm.getRawValue() - parm.getMin()) / (parm.getMax() - parm.getMin());
	            	final double expValue = parm.getExp();
					
                	// Parameter type 0 takes the integer entry path; any other type uses the
                	// floating-point path.
                	if (Misc.getInsertForBlock(groupId, sourceId, busId, channelId, isTrackParm).getParameterType(parmIndex) == 0)
                	{
	                	int[] minVInts = {0};
	                	int[] maxVInts = {1};
	    				Misc.getInsertForBlock(groupId, sourceId, busId, channelId, isTrackParm).getParameterMinMaxInt(parmIndex, minVInts, maxVInts);
	    				
	    				final int minVInt = minVInts[0];
	    				final int maxVInt = maxVInts[0];
	    				
						String s = String.format(AE5MobileActivity.m_activity.getString(StringIds.rangePrompt), minVInts[0], maxVInts[0]);				

						MiscGui.askForNumber(AE5MobileActivity.m_activity, s,
								(int) (minVInt + normalizedV * (maxVInt - minVInt) + 0.5), true, false, new MessageListener() {
									
									@Override
									public void onResult(String result) {
									    try {
									    	int clip = Integer.parseInt(result);
									    	// Out-of-range entries are clamped rather than
									    	// rejected; text that is not a number goes to the
									    	// catch block and shows an error.
									    	if (clip < minVInt)
									    		clip = minVInt;
									    	else if (clip > maxVInt)
									    		clip = maxVInt;
			                
											double normalized = (double) (clip - minVInt) / (maxVInt - minVInt);
											// Raising to 1/exp maps the typed position back onto
											// the parameter's curve before scaling to its min and
											// max.
											double denormalized = Math.pow(normalized, 1.0/expValue);
											double denormValue = parm.getMin() + denormalized * (parm.getMax() - parm.getMin());
			
							                parm.setValue(denormValue, true, false, true);
							                invalidateBounds();
			                
									    } catch (Exception e) 
									    {
											MiscGui.ShowException("in enter value!", e, true);
									    }
									}
									
									@Override
									public void onDismiss() {
									}
								});
                	}
                	else
                	{
	                	float[] minVFloats = {0.0f};
	                	float[] maxVFloats = {1.0f};
	    				Misc.getInsertForBlock(groupId, sourceId, busId, channelId, isTrackParm).getParameterMinMaxFloat(parmIndex, minVFloats, maxVFloats);
	    				
	    				double minV = minVFloats[0];
						final float minVFin = minVFloats[0];
						final float maxVFin = maxVFloats[0];
					    // The float path prefills the prompt by raising the normalized position to exp,
					    // the inverse of the mapping applied to the entry.
					    double clip = minV + Math.pow(normalizedV, expValue) * (maxVFin - minVFin);

						final double expValFin = expValue;
					    // The prompt shows the float range bounds truncated to whole numbers.
					    String s = String.format(AE5MobileActivity.m_activity.getString(StringIds.rangePrompt), (int) minVFloats[0], (int) maxVFloats[0]);				
						                
					    MiscGui.askForDouble(AE5MobileActivity.m_activity, s, clip, new ValueCallback() {
	                    		
											@Override
											public void apply(double clip) 
											{
	    							    try
	    							    {
	    							        if (clip < minVFin)
	    							            clip = minVFin;
	    							        else if (clip > maxVFin)
	    							            clip = maxVFin;
	
	    							        double normalized = (clip - minVFin) / (maxVFin - minVFin);
	    							        double denormalized = Math.pow(normalized, 1/expValFin);
	    							        double denormValue = parm.getMin() + denormalized * (parm.getMax() - parm.getMin());
	
	     							        parm.setValue(denormValue, true, false, true);
	     							        // The listener here receives the normalized position
	     							        // after the curve, not the denormalized parameter
	     							        // value.
	     							        if (listener != null)
	     							        	listener.onValueChanged(denormalized);
	     							        
						                    invalidateBounds();
	    							    }
	    							    catch (Exception e) {
	    							    	MiscGui.ShowException("in enter value manually float", e, true);	
	    							    }
											}
					    });
	                		  
                	}
                }
                else if (item == 1)
                {
                    // With no modifier attached, the selection list lets the user pick one;
                    // otherwise the existing modifier opens for editing.
                    if (parm.getModifierClient() == null)
                    {
                    	dialog.dismiss();
                    	RotationControl.showModifierSelection(parm);
                    }
                    else
                    {
                    	dialog.dismiss();
                    	RotationControl.editModifier(parm);
                    }
                }
            }

        });
        // Showing the alert dialog
        AlertDialog alert = builder.create();
        alert.show();	
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect clip)
	{
		// Skips all drawing, including clearing the dirty flag, when the element lies fully
		// outside the clip.
		if(clip.contains(bounds)||Rect.intersects(clip, bounds))
		{
			int bnGap = 0;
		
			if(showBorder)
				bnGap = bounds.width()>>5;

			paint.setStyle(Paint.Style.FILL);
			Insert insert  = getInsert();
			//Draw the background and the Bar as an Indicator...   
			
			double currentValue = insert.getParameters().get(parmIndex).getValue();
			
			if(highlighted&&labelBounds.width()>1&&(currentValue>0))
			{
				Rect bounds = new Rect(labelBounds);
				
				if(showBorder)
					bounds.inset(1, 1);

				// The bar fills the fraction of the label width given by the value, e.g. width 200
				// and value 0.25 gives 50 px.
				bounds.right = bounds.left + (int)((bounds.right-bounds.left)*currentValue);
				//Draw the Bar Indicator so the user can see its value in the background
				paint.setColor(Color.argb(Color.alpha(color)>>2, Color.red(color), Color.green(color), Color.blue(color)));
				canvas.drawRect(bounds, paint);
			}
			
			if(labelBounds.width()>1)
			{				
				String value = insert.getCurrentValueLabel(parmIndex); 
				String name = insert.getUnitName(parmIndex);

				String label  = value + name; 

				paint.setColor(color);
				paint.setTextSize(GfxView.DipToPix(13));
				paint.setAntiAlias(true);
		        paint.setTextAlign(textAlign);
		        canvas.drawText(label, labelBounds.centerX(), labelBounds.bottom-GfxView.DipToPix(4), paint);
		        // The paint is shared with other elements, so alignment and anti-aliasing are put
		        // back to LEFT and off after the text.
		        paint.setTextAlign(Paint.Align.LEFT);
		        paint.setAntiAlias(false);	
			}
			paint.setColor(MiscGui.penColors[1]);
			paint.setStyle(Paint.Style.STROKE);
			
			this.setDirty(false);
		}
	}

    /**
     * The insert is looked up anew on each call rather than cached, so every read and write goes
     * to the block's current insert.
     */
    private Insert getInsert() { return Misc.getInsertForBlock(groupId, sourceId, busId, channelId, isTrackParm); }	
	
	public int getParmIndex()
	{
		return parmIndex;
	}
	void setParmIndex(int aParmIndex)
	{
	    parmIndex = aParmIndex;
	}
    
    @Override
    public void cleanUp()
    {
    }

	@Override
	public boolean hitTest(int x, int y) 
	{
        // Hits are tested against the stored parent clip, not the element's own bounds.
        return clipBounds.contains(x,y);
	}

}
