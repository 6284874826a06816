/*
 * Draws a rotary knob for one insert parameter from 32 bitmap frames, and turns touches into
 * parameter values. onDown takes manual override of the parameter. In mode 1 it then sets the
 * value from the touch angle; in other modes it records the start point and start value for a
 * linear drag. onMove keeps updating while dragging. onUp releases the override and marks the last
 * recording entry. Writes during a touch are flagged for automation recording only while the
 * transport records with automation write enabled.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

public class RotaryKnobControl implements ControlComponent 
{
	private Rect tempRect = new Rect();

	// a rectangle which will hold the computed bitmap bounds
	private Rect bounds = new Rect();

	// number of frames in the knob animation
	private int steps = 32; 

	private int width;
	private int height;

	private Rect hitRect;

	private int parmIndex;
	private int trackId;
	private int slotId;
	private int insertIndex = -1;
	private int busIndex = -1;

	private boolean postFader = false;	

	private boolean dragging = false;
	private int dragStartX = -1;
	private int dragStartY = -1;
	/**
	 * The parameter value at touch-down, already flipped when inverted; drag deltas are added to
	 * it.
	 */
	private double startValue;

	private double minValue;
	private double maxValue;
	
	private boolean inverted = false;

	/**
	 * Zoom factor that, together with pivot, maps the knob rectangle into screen space for
	 * repainting.
	 */
	private double scale;
	private int originX;
	private int originY;
	/**
	 * Exponent for a non-linear response; 1.0 means linear.
	 */
	private double curve;
	private Point pivot;
	/**
	 * 1 sets the value from the touch angle; 2 drags vertically; any other value drags
	 * horizontally.
	 */
	private int mode;

	RotaryKnobControl(int x, int y, int trackId, boolean postFader, int insertIndex, int busIndex, int parmIndex, double scale, double curve, Point pivot, int mode, int slotId) 
	{
		this.originX = x;
		this.originY = y;
		this.curve = curve;
		this.pivot = pivot;
		this.mode = mode;
		this.scale = scale;

		tempRect.left = 0;

		// Fixed knob size in dip; hitRect and bounds are both built from it at the origin.
		this.width = GfxView.DipToPix(69.5f);
		this.height = GfxView.DipToPix(67.0f);

		this.hitRect = new Rect(x, y, x+this.width, y+this.height);

		this.insertIndex = insertIndex;
		this.busIndex = busIndex;
		this.trackId = trackId;
		this.slotId = slotId;
		this.postFader = postFader;
		this.parmIndex = parmIndex;

		bounds.left = this.originX;
		bounds.right =  bounds.left + this.width;

		bounds.top = this.originY;
		bounds.bottom = bounds.top + this.height;

		this.minValue = 0;
		this.maxValue = 1;
	}

	private Point toScreenPoint(int x, int y) {
		Point toReturn = new Point();

		// Scales the offset from pivot: with pivot (100,100) and scale 2, the point (110,90)
		// becomes (120,80).
		toReturn.x = (int) ((pivot.x) + ((double)(x - pivot.x)) * scale);
		toReturn.y = (int) ((pivot.y) + ((double)(y - pivot.y)) * scale);

		return toReturn;
	}

	@Override
	public boolean onDown(int x, int y, int pointerID) 
	{
		{
			// forcefully set override
			this.getInsert().getParameters().get(this.parmIndex).setManualOverride(true);

			if (mode == 1)
			{
				double value = angleToValue(x, y);
				if (curve != 1.0)
				{
					// Bends the 0..1 angle value: curve 2 turns 0.5 into 0.25.
					value = (minValue + Math.pow(value, curve) * (maxValue-minValue));
				}
				if (inverted)
					value = (1.0 - value);

				// The value is written at once, and the knob repaints, so a single tap jumps to
				// the touched angle.
				this.getInsert().getParameters().get(this.parmIndex).setValue(value, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
				invalidateBounds();
			} else
			{
				this.dragStartX = x;
				this.dragStartY = y;

				this.startValue = this.getInsert().getParameters().get(this.parmIndex).getValue();
				if (inverted)
					this.startValue = (1.0 - this.startValue);
			}

			this.dragging = true;
		}
		return true;
	}

	@Override
	public boolean onMove(int x, int y) 
	{
		if (this.dragging)
		{
			if (mode == 1)
			{
				double value = angleToValue(x, y);
				if (curve != 1.0)
				{
					value = (minValue + Math.pow(value, curve) * (maxValue-minValue));
				}
				if (inverted)
					value = (1.0-value);

				this.getInsert().getParameters().get(this.parmIndex).setValue(value, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
			} else
			{
				// Mode 2 counts upward movement as positive; other modes count movement to the
				// right.
				final int dragDelta = (mode == 2) ? (this.dragStartY - y) : (x - this.dragStartX);

				this.getInsert().getParameters().get(this.parmIndex).getValue();
				// Every 3 dip of movement is one percent of the range: 30 dip to the right from
				// 0.4 gives 10 units, so 0.5 in linear mode.
				final double trackDelta = (double) dragDelta / (double) GfxView.DipToPix(3);
				double curPerc;
				if (curve == 1.0)
					curPerc = this.startValue + trackDelta / 100.0 * (maxValue-minValue);
				else
				{
					// Undoes the curve on the start value, adds the delta in that linear space and
					// clamps to 0..1 before applying the curve again: start 0.25 with curve 2
					// gives 0.5, plus 0.1 gives 0.6, then 0.36.
					double originalPerc = (Math.pow((this.startValue - minValue) / (maxValue-minValue), (1.0/curve)) + trackDelta / 100.0);
					if (originalPerc < 0)
						originalPerc = 0;
					else if (originalPerc > 1)
						originalPerc = 1;
					curPerc = (minValue + Math.pow(originalPerc, curve) * (maxValue-minValue));
				}
				// Flips back to parameter space, since startValue was flipped at touch-down.
				if (inverted)
					curPerc = (1.0 - curPerc);

				if (curPerc > maxValue)
					curPerc = maxValue;
				else if (curPerc < minValue)
					curPerc = minValue;
				this.getInsert().getParameters().get(this.parmIndex).setValue(curPerc, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);

			}

			//update the position following drag
			invalidateBounds();
		}

		return true;
	}

	@Override
	public void cleanUp() 
	{		
		// Clears only the insert and bus indices; the track, slot and parameter stay set.
		this.insertIndex = -1;
		this.busIndex = -1;
	}

	@Override
	public boolean onUp(int x, int y) 
	{
		if (this.dragging)
		{
			// Only a touch that went down on this knob releases the override and closes the
			// recording entry.
			this.getInsert().getParameters().get(this.parmIndex).setManualOverride(false);
			this.getInsert().getParameters().get(this.parmIndex).setLastRecordingEntryToUp();
		}

		this.dragging = false;
		this.dragStartX = -1;
		this.dragStartY = -1;

		return true;
	}

	@Override
	public void reset()
	{
		CharSequence[] items = new CharSequence[1];

		items[0]=AE5MobileActivity.m_activity.getResources().getString(R.string.enter_value);

		//Builder used to create popup dialog	
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		//Sets the title for the popup box
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.choose_option));
		//Adds items with corresponding change handlers into the box
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int item) 
			{
				Parm parm = getInsert().getParameters().get(parmIndex);
				if (item==0)
				{
					// Current raw value as a share of the parameter range, used to show the
					// starting number in the insert's own units.
					double percentage = (parm.getRawValue() - parm.getMin())/(parm.getMax()-parm.getMin());

					// Type 0 asks for an integer within the insert's integer range; any other type
					// asks for a decimal within its float range.
					if (getInsert().getParameterType(parmIndex) == 0)
					{						
						int[] minMaxOut = {0};
						int[] maxMaxOut = {1};

						getInsert().getParameterMinMaxInt(parmIndex, minMaxOut, maxMaxOut);

						final int imin = minMaxOut[0];
						final int max = maxMaxOut[0];

						// Rounds to the nearest integer: a share of 0.5 in 0..127 gives 64.
						final int curVal = (int)(imin + percentage * (max-imin)+0.5);

						MiscGui.askForNumber(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.enter_value), curVal, true, false, new MessageListener()
						{

							@Override
							public void onResult(String result) {
								try{
									// A non-numeric entry throws here and is reported by the catch
									// below.
									int value = Integer.parseInt(result);
									int min = imin;
									if (value < min)
									{
										value = min;
									}
									else if (value > max)
										value = max;
									// Maps the clamped entry back onto the parameter range: 32 in
									// 0..127, with a 0..1 parameter, gives about 0.252.
									double newPercentage = ((double)(value - min))/((double)(max-min));
									double newValue = parm.getMin() + (newPercentage * (parm.getMax()-parm.getMin()));

									parm.setValue(newValue, true, false, true);
									RotaryKnobControl.this.invalidateBounds();

								} catch(Exception e){
									MiscGui.ShowException("in enter value!", e, true);
								}
							}

							@Override
							public void onDismiss() {

							}});

					} else
					{

						float[] minMaxOut = {0.0f};
						float[] maxMaxOut = {1.0f};

						getInsert().getParameterMinMaxFloat(parmIndex, minMaxOut, maxMaxOut);

						final float fmin = minMaxOut[0];
						final float max = maxMaxOut[0];

						final double curVal = fmin + (percentage * (max-fmin));

						MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.enter_value), curVal, new ValueCallback()
						{
							@Override
							public void apply(double newValue) {
								try{
									// keep the entered value within the parameter range
									if (newValue < fmin)
									{
										newValue = fmin;
									}
									else if (newValue > max)
										newValue = max;

									// Same mapping as the integer case: 0.25 in a -1..1 float
									// range is a share of 0.625 of the parameter range.
									double newPercentage = ((double)(newValue- fmin))/((double)(max-fmin));
									newValue = parm.getMin() + (newPercentage * (parm.getMax()-parm.getMin()));

									parm.setValue(newValue, true, false, true);
									invalidateBounds();
								} catch(Exception e){
									MiscGui.ShowException("in enter value manually float", e, true);
								}
							}});
					}
				}
			}
		});
		//Creates dialog based off of builder
		AlertDialog alert = builder.create();
		//Shows newly created dialog to user
		alert.show();
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect visibleArea)
	{
		if (visibleArea.contains(this.hitRect) || Rect.intersects(visibleArea, this.hitRect))
		{			
			Parm parm = getInsert().getParameters().get(this.parmIndex);
			if (parm != null)
			{
				double percentage;
				double value = parm.getValue();
				if (inverted)
					value = 1.0 - value;

				if (curve == 1.0)
					percentage =  (value - this.minValue)/(this.maxValue-this.minValue);
				else
					percentage = (Math.pow(value, (1.0/curve)) - this.minValue)/(this.maxValue-this.minValue);

				// pick the animation frame for this value
				int max = (percentage <= 0.5) ? steps : steps - 1; 
				// Values up to one half scale by 32 and higher values by 31, so 0.5 gives frame 16
				// and 1.0 gives frame 31.
				int nSteps = (int)(percentage*max);

				// A value above the top of the range still reaches 32 or more; drawing then logs
				// and stops.
				if (nSteps >= this.steps)
				{
					Logger.logError("ERROR: image nr beyond steps! " + nSteps);
					return;
				}

				Bitmap wholeImage = (Bitmap)ImageProvider.getInstance().getNoteIcons().get(nSteps);
				canvas.drawBitmap(wholeImage, this.originX, this.originY, paint);
			}
		}
	}
	
	/**
	 * Turns the touch position around the knob centre into a 0..1 value over a 270 degree sweep:
	 * straight left gives about 0.167, straight up gives 0.5, straight right about 0.833, and the
	 * bottom quarter snaps to 0 or 1.
	 */
	double angleToValue(int x, int y)
	{
		double returned = 0;
		try{
			int screenX = originX + width/2;
			int screenY = originY + height/2;
			double handleX = (x - screenX);
			double handleY = (y - screenY);
			double angle;

			// first determine value for initial quadrant
			if (handleX == 0) angle = 1.57079600000;
			else angle = Math.atan(Math.abs(handleY) / Math.abs(handleX));

			// now adjust angle based upon quadrant
			if (handleX < 0 && handleY <= 0)
				angle = 3.1415926 - angle;
			else if (handleX < 0 && handleY > 0)
				angle = -(3.1415926 - angle);
			else if (handleX >=0 && handleY > 0)
				angle = -angle;

			// max angle is PI/2 due north so we'll set it 
			// to pi/2 one or the other side of north
			// one or the other side of north where we only
			// use 0.75PI total to represent 100%

			if (angle > -2.35 && angle < -0.785398) // .785398 = PI/4
			{
				// we're in the 'dead' arc
				// assign to nearest useable angle
				if (angle < -1.57) // PI/2 = 1.570796
					angle = -2.356; // 0.75 * PI
				else
					angle = -0.785398;
			}

			if (angle > 1.570796) // quadrant III 
			{
				angle = (3.927186 - angle);
				returned = (angle / 2.356389) * 50.0;
			}
			else if (angle < -2.355) // quadrant IV
			{
				angle = -(angle + 2.356);
				returned = (angle / 2.356389) * 50.0;
			}
			else if (angle < (1.570796 - 2.356194) && angle > -3.1415926)
			{
				// quadrant II
				angle = (1.570796 - angle);
				returned = (angle / 2.356194) * 50.0 + 50.0;
			}
			else
			{
				// quadrant I
				angle = (1.570796 - angle);
				returned = (angle / 2.356194) * 50.0 + 50.0;
			}

			// Clamps to 0..100 before scaling down to a fraction.
			if (returned<0)
				returned = 0;
			else if (returned > 100.0)
				returned = 100.0;

		} catch(Exception ex)
		{
			Logger.logError("Exception in getPercentageFromRotatingPot " + ex.getMessage());
		}
		return returned/100.0;
	}

	public void invalidateBounds()
	{
		// The top-left corner and the size are both scaled about pivot, so the repainted area
		// follows the zoomed view.
		Point topLeft = toScreenPoint(this.originX, this.originY);
		double zoomScale = this.scale;

		Rect r = new Rect(topLeft.x, topLeft.y, (int) (topLeft.x + width * zoomScale), (int) (topLeft.y + height * zoomScale));		

		AE5MobileActivity.m_activity.gfxView.invalidate(r);
	}

	private Insert getInsert()
	{
		return Misc.getInsertForBlock(this.trackId, this.slotId, this.insertIndex, this.busIndex, this.postFader);
	}

	@Override
	public boolean hitTest(int x, int y) 
	{
		// Edges count on all four sides, one pixel wider than the hitRect that draw uses for
		// visibility.
		if ( (x>=this.originX) && (x<=this.originX+this.width))		
		{
			if ( (y>=this.originY) && (y<=this.originY+this.height))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Inversion can only be switched on; from then on, values are read and written as 1 − value.
	 */
	public void setInverted() {
		this.inverted = true;
	}
}
