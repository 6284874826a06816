/*
 * Shows one insert parameter as a choice from a list of labelled options, and lets a touch pick a
 * new option from a dialog. The insert is looked up again on every draw and every dialog choice,
 * using the stored track, insert, chain and bus indices. Those indices must therefore still be
 * valid when either runs, and cleanUp resets them to -1. draw maps the parameter value onto an
 * option index and prints that label centred in bounds. onDown builds the dialog. A choice sets
 * the parameter, asks for a full repaint and notifies the optional listener with the chosen index.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

import java.util.ArrayList;

public class OptionControl implements ControlComponent
{
	private Rect bounds;
	private int trackIndex = -1;
	private int chainIndex = -1;
	private int busIndex = -1;
	private int insertIndex = -1;
	private int parmIndex;

	private boolean postFader;
	private Rect hitRect;

	private IndexCallback listener;	
	private ArrayList<String> options;

	private boolean enabled;
	
	private int color;
	
	OptionControl(Rect bounds, int trackIndex, boolean postFader, int chainIndex, int slotIndex, Rect hitRect, int parmIndex, IndexCallback listener, 
			ArrayList<String> options, boolean enabled, int insertIndex)
	{
		this.bounds=bounds;
		this.chainIndex = chainIndex;
		this.busIndex = slotIndex;
		this.trackIndex = trackIndex;
		this.insertIndex = insertIndex;
		this.postFader=postFader;
		this.parmIndex= parmIndex;
		this.hitRect=hitRect;
		this.listener=listener;
		this.options = options;
		this.enabled=enabled;
		// The colour starts as the shared highlight colour; setColor can replace it later.
		this.color = ClickOverlay.highlightColor;;
	}

	@Override
	public boolean onDown(int x, int y, int pointerID) 
	{
		CharSequence[] items = this.options.toArray(new CharSequence[this.options.size()]);

		//Builder used to create popup dialog	
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		//Sets the title for the popup box
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.choose_option));
		//Adds items with corresponding change handlers into the box
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int item) 
			{
				try{
					//Sets value of the insert at this slot to the item selected by user
					Insert ins = getInsert();
					Parm parm = ins.getParameters().get(parmIndex);

					double newValue;
					if (getInsert().getParameterType(parmIndex) == 0)
					{
						// Spreads the item indices evenly over the parameter range: with 5
						// options, item 2 gives min + 2/4 × (max − min), the middle of the range.
						newValue = parm.getMin() + ((double) item / (options.size()-1)) * (parm.getMax() - parm.getMin());

					} else
					{
						newValue = parm.getMin() + ((double) item / (options.size()-1)) * (parm.getMax() - parm.getMin());
					}
					// Writes the value without the automation-recording flag that the knob control
					// sets while recording.
					parm.setValue(newValue, true, false, true);

					redraw();

					if (listener!=null)
						listener.onIndexSelected(item);						

				}
				catch(Exception e){
					MiscGui.ShowException("in OnActionDown TB_OptionMenu", e, true);;
				}
			}
		});
		//Creates dialog based off of builder
		AlertDialog alert = builder.create();
		//Shows newly created dialog to user
		alert.show();
		// Returns at once; the choice is applied later, in the dialog callback.
		return true;
	}

	@Override
	public void cleanUp() 
	{
		this.trackIndex=-1;
		this.insertIndex=-1;
		this.chainIndex = -1;
		this.busIndex = -1;
		this.parmIndex=-1;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect visibleArea) 
	{
		// Draws nothing when bounds lie wholly outside the visible area.
		if (visibleArea.contains(this.bounds) || Rect.intersects(visibleArea, this.bounds))
		{
			if (this.enabled)
			{
				// The outline for an enabled control uses the control colour at half its alpha.
				paint.setColor(Color.argb(Color.alpha(this.color) >> 1, Color.red(this.color), Color.green(this.color), Color.blue(this.color)));
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(this.bounds, paint);
			}

			paint.setColor(this.color);
			paint.setAntiAlias(true);
			// Treats the stored value as a 0..1 fraction and rounds it to the nearest index: 0.6
			// with 4 options gives 0.6 × 3 + 0.5 = 2.3, so option 2.
			final int nSteps = (int)(this.getInsert().getParameters().get(parmIndex).getValue() * (this.options.size()-1)+0.5);
			String toPrint;

			// An index past the end of the list falls back to the insert's own label for the
			// current value.
			if (nSteps < this.options.size())
				toPrint = this.options.get(nSteps);
			else
			{
				Logger.logError("STRANGE!");
				toPrint = getInsert().getCurrentValueLabel(parmIndex);
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(GfxView.DipToPix(13));
			canvas.drawText(toPrint, (int)this.bounds.centerX(), this.bounds.bottom-GfxView.DipToPix(4) , paint);

			// Restores left alignment, no antialiasing and the default pen colour, because the
			// paint is shared with later drawing.
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setAntiAlias(false);
			paint.setColor(MiscGui.penColors[1]);
		}

	}

	private Insert getInsert()
	{
		return Misc.getInsertForBlock(this.trackIndex, this.insertIndex, this.chainIndex, this.busIndex, this.postFader);
	}

	@Override
	public boolean onMove(int x, int y) {

		return true;
	}

	@Override
	public boolean onUp(int x, int y) {

		return true;
	}

	@Override
	public boolean hitTest(int x, int y) {

		// Touches are matched against hitRect, which is set apart from the drawn bounds.
		return (this.hitRect.contains(x, y));
	}

	@Override
	public void reset() {


	}	

	public int getParmIndex() {
		return parmIndex;
	}

	public void redraw() 
	{
		AE5MobileActivity.m_activity.gfxView.invalidate();
	}

	/**
	 * Lets code in the package point the control at another parameter of the same insert.
	 */
	void setParmIndex(int parmIndex) 
	{
		this.parmIndex = parmIndex;
	}

	public void setColor(int newColor) {
		this.color = newColor;
	}
}
