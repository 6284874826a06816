/*
 * Puts a pan slider with a -1 to 127 range for the target's MIDI bus inside a track target. A
 * touch within 500 ms of the previous one opens a dialog to reset the pan or type a value. All
 * other presses, and every drag and release, go to the slider. setTarget rebinds the slider to the
 * current bus's panning parameter, or to null when there is no bus. onHold positions the slider
 * and sets the bounds.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PanningControl extends TrackTarget {

	private int top;
	private int height;
	private ParamSlider panner;
	private Rect bounds = new Rect(0, 0, 0, 0);
	private long lastTouchTime;

	PanningControl(int width, int left, int top) {
		int margin = 3;

		// The slider is inset by 3 on each side: a width of 100 at left 0 gives a slider 94 wide
		// starting at 3.
		this.panner = new ParamSlider(width - 2 * margin, left + margin, -1, 127, -1, "PAN", "L/off", "R", 1, GfxView.DipToPix(14));

		computeHeight();

		this.bounds.left = left;
		this.bounds.right = left + width - 1;

		// Because the clock starts at construction, a touch within 500 ms of creation also opens
		// the dialog.
		this.lastTouchTime = System.currentTimeMillis();
	}
	
	@Override
	public boolean onPress(int x, int y, int pointerID) {
		// The time is updated on every press, so a third quick touch after the dialog opens it
		// again.
		long dt = System.currentTimeMillis() - this.lastTouchTime;
		this.lastTouchTime = System.currentTimeMillis();
		// a second touch within 500 ms opens the options dialog
		if (dt < 500)
		{
			showOptionsDialog();
			return true;
		} else
			return panner.onTouchDown(x, y, pointerID);
	}

	@Override
	public boolean onDrag(int x, int y) {
		return panner.onTouchMove(x, y);
	}

	@Override
	public boolean onTap(int x, int y) {
		// Clears any temporary status bar text before the slider handles the release.
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		return panner.onTouchUp(x, y);
	}

	@Override
	public void onHold(int top) {
		this.top = top;

		this.panner.setTop(top);

		this.bounds.top = this.top;
		this.bounds.bottom = this.top + this.height - 1;
	}

	@Override
    public void setTarget(boolean redraw, int context, int dummy)
	{
		super.setTarget(redraw, context, dummy);

		if (midiBus() != null)
			this.panner.setParm(midiBus().GetMidiPanningParm());
		else
			this.panner.setParm(null);
	}

	@Override
	public void onLongPress(int x) {
	}

	@Override
	public int kind() {
		return this.height;
	}

	@Override
	public String title() {
		return "Panning";
	}

	@Override
	public Rect bounds() {
		return this.bounds;
	}

	@Override
	public int state() {
		return this.top;
	}

	@Override
	public boolean onTouch(int spacing, int actTop) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		this.panner.draw(canvas, paint);
	}

	public boolean showOptionsDialog()
	{
		CharSequence[] items = new CharSequence[2];

		items[0]=AE5MobileActivity.m_activity.getResources().getString(R.string.reset);
		items[1]=AE5MobileActivity.m_activity.getResources().getString(R.string.enter_value);

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.choose_option));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				if (item == 0)
				{
					// Reset writes 64 through the slider and repaints it.
					PanningControl.this.panner.applyValue(64);
					PanningControl.this.panner.invalidate();
				} else if (item == 1)
				{
					if (midiBus() != null)
					{
						MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.pan_value), 
								midiBus().GetMidiPanningParm().getRawValue(), new ValueCallback()
						{

							@Override
							public void apply(double value) {
								double newValue = value;
								// Typed values are clamped to -1..127: 200 becomes 127, and -5
								// becomes -1.
								if (value < -1)
									newValue = -1;
								else if (value > 127)
									newValue = 127;
								// The bus is read again when the value arrives, so a bus that is
								// gone by then is skipped, but the slider still repaints.
								if (midiBus() != null)
								{
									midiBus().GetMidiPanningParm().setValue(newValue, true, false, true);
								}

								PanningControl.this.panner.invalidate();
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
	
	private void computeHeight() 
	{
		// The slider reports its own height, which onHold then uses for bounds.bottom.
		this.height = this.panner.updateHeight();
	}
}
