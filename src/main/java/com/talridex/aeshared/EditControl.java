/*
 * Wraps one toggle button as a track target that spans the given width, reports its height through
 * kind() and its top through state(). onHold must run before the bounds or the repaint strip are
 * used, since it places the button 10 dip below the given top and fills in bounds. onPress passes
 * a touch on only when it lands within the button's vertical span and the button is enabled, then
 * repaints just that strip. onTap passes the release to the button.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class EditControl extends TrackTarget
{
	private int top;
	private int height;
	private Rect bounds = new Rect(0, 0, 0, 0);
	private ToggleButton editor;
	private int width;

	EditControl(int width, String btnTextON, String btnTextOFF) 
	{
		int margin = 3;

		this.width = width;

		this.bounds.left = 0;
		this.bounds.right = width - 1;

		this.editor = new ToggleButton(width, GfxView.DipToPix(margin), btnTextON, btnTextOFF);

		// Height is the button height plus a 5 dip gap, and it sizes both bounds.bottom and the
		// strip repainted after a press.
		this.height = this.editor.getHeight() + GfxView.DipToPix(5);
	}

	@Override
	public boolean onPress(int x, int y, int pointerID) {
		// Only the vertical position is checked, so a touch anywhere across the row counts when it
		// is level with the button.
		if (y >= this.editor.getTop() && y <= this.editor.getTop() + this.editor.getHeight())
		{
			if (this.editor.isEnabled())
			{
				this.editor.onTouchDown(x, y, pointerID);

				AE5MobileActivity.m_activity.gfxView.invalidate(getInvalidRect());
				return true;
			} else
				return false;
		} else
			return false;
	}

	@Override
	public boolean onDrag(int x, int y) {
		return false;
	}

	@Override
	public boolean onTap(int x, int y) {
		this.editor.onTouchUp(x, y);
		return false;
	}

	@Override
	public void onHold(int top) {
		this.top = top + GfxView.DipToPix(10);

		this.editor.setTop(this.top);

		this.bounds.top = this.top;
		this.bounds.bottom = this.top + this.height - 1;
	}

	@Override
	public void onLongPress(int x) {

	}

	private Rect getInvalidRect()
	{
		// Repaints a full-width strip one pixel taller than bounds, which stops at top + height -
		// 1.
		return new Rect(0, this.top, this.width-1, this.top + this.height);
	}

	@Override
	public int kind() {
		return this.height;
	}

	@Override
	public String title() {
		return "Edit";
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
		this.editor.draw(canvas, paint);
	}

	// returns the toggle button's state
	public boolean hasContent() 
	{
		return this.editor.isChecked();
	}
}
