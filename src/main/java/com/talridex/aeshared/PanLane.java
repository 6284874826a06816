/*
 * Shows a pan slider for the selected track's audio bus inside the track area and turns touches
 * into pan changes. setTarget binds the slider to the bus's pan parameter, or to none. onHold
 * places the lane vertically and fixes its bounds, and the touch callbacks forward drags to the
 * slider. Two presses within half a second open a dialog instead, which can reset the pan to
 * centre or ask for an exact value between -1 and 1.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PanLane extends TrackTarget
{
	private int height, top;
	private ParamSlider slider;
    private long lastClickTime;
	private Rect bounds = new Rect(0,0,0,0);

	PanLane(int width, int left, int right)
	{
		// The slider is inset 3 pixels on each side of the lane, so it is 6 pixels narrower than
		// the lane.
		slider = new ParamSlider(width - 6, left + 3, -1.0, 1.0, 0.0, "PAN", "L", "R", 1.0, GfxView.DipToPix(14.0F));
		updateHeight();
		bounds.left = left;
		// Bounds are inclusive: a lane 100 wide starting at 20 ends at pixel 119.
		bounds.right = left + width - 1;
        // Starting from construction time means a press within 500 ms of creation already counts
        // as a double tap.
        lastClickTime = System.currentTimeMillis();
	}
		
	private void updateHeight()
	{
		height = slider.updateHeight();
	}

	@Override
	public int kind() 
	{
		return height;
	}

	@Override
	public String title() 
	{
		return "Panning";
	}

	@Override
	public Rect bounds() 
	{
		return bounds;
	}

	@Override
	public int state() 
	{		
		return top;
	}

	@Override
	public boolean onPress(int x, int y, int id) 
	{
        long timeSpan = (System.currentTimeMillis()  - lastClickTime);
        lastClickTime = System.currentTimeMillis();
        // Example: presses at 1000 ms and 1300 ms give a span of 300, so the dialog opens and the
        // slider never sees that touch down.
        if (timeSpan < 500) // double tap if tapped less than 0.5s earlier
        {
            showOptionsDialog();
            return true;
        }

		return slider.onTouchDown(x, y, id);
	} 

	@Override
	public boolean onDrag(int x, int y) 
	{
		return slider.onTouchMove(x, y);
	}

	@Override
	public boolean onTap(int x, int y) 
	{
		return slider.onTouchUp(x, y);
	}

	@Override
	public void onHold(int top_position) 
	{		
		top = top_position;
		slider.setTop(top);
		bounds.top = top;
		// The height comes from the constructor's updateHeight call, so the bottom edge is top
		// plus that height minus one.
		bounds.bottom = top + height - 1;
	}

	@Override
	public void onLongPress(int x) 
	{

	}

	@Override
	public void setTarget(boolean selected, int index, int itemNr) 
	{
		super.setTarget(selected, index, itemNr);
		if (audioBus() != null)
		{
			// When the bus has no pan parameter, the slider is left without a parameter.
			if (audioBus().getM_Panning() == null)
			{
				slider.setParm(null);
				return;
			}
			slider.setParm(audioBus().getM_Panning());
		}
		else
			slider.setParm(null);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		slider.draw(canvas, paint);
	}

	public boolean showOptionsDialog()
	{
        final CharSequence[] itemsV;

        itemsV = new CharSequence[]
            {
                AE5MobileActivity.m_activity.getResources().getString(StringIds.reset),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.set_to)
            };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.options));
        
        builder.setItems(itemsV, new DialogInterface.OnClickListener() 
        {   
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                // Reset writes 0.0, the centre of the -1 to 1 range.
                if (which == 0 && audioBus() != null) // reset
                {
                    audioBus().getM_Panning().setValue(0.0, true, false, true);
                    slider.invalidate();
                }
                else if (which == 1 && audioBus() != null && audioBus().getM_Panning() != null) // set to
                {
                    int minVal = -1;
                    int maxVal = 1;
                    Context context = AE5MobileActivity.m_activity;
                    String message = String.format(context.getString(StringIds.enter_value_range), minVal, maxVal);
                    ValueCallback valueCallback = new ValueCallback() 
                    {
                        @Override
                        public void apply(double value) 
                        {
                            // Typed values are clamped, so 1.7 becomes 1.0 and -3 becomes -1.0.
                            if (value < -1.0)
                                value = -1.0;
                            if (value > 1.0)
                                value = 1.0;
                            
                            // The bus is looked up again when the value arrives, because the
                            // dialog finishes later and the lane may by then target another bus or
                            // none.
                            if (audioBus() != null)
                            {
                                audioBus().getM_Panning().setValue(value, true, false, true);
                                slider.invalidate();
                            }
                        }
                    };
                    // The prompt is pre-filled with the current pan value.
                    MiscGui.askForDouble(context, message, audioBus().getM_Panning().getValue(), valueCallback);
                }
             }
        });
        AlertDialog alert = builder.create();
        alert.show();
        
        return true;
    }

    @Override
    public boolean onTouch( int index, int itemNr ) 
    {
        // Returning false leaves this touch for other handlers.
        return false;
    }
}
