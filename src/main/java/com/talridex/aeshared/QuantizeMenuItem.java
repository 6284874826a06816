/*
 * A menu entry that draws one full-width Select all button, with a height of the button's height
 * plus 10 dp. onHold places it at a y and updates its bounds; onPress forwards presses inside the
 * button's vertical span and refreshes the MIDI edit display; onTap releases the button. kind
 * returns the height and state the top.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * QuantizeMenuItem is the quantize menu entry of the midi edit screen,
 * holding a "Select all" button.
 */
public class QuantizeMenuItem extends TrackTarget {

	private final TextButton selectAllButton;
	/* bounds of the full menu */
	private final Rect bounds = new Rect(0,0,0,0);
	/* top position of the item */
	private int top;
	@Override
	public String title() { return "Quantize" ;}
	private final int height;

	QuantizeMenuItem(int w) {
		bounds.left = 0;
		bounds.right = w-1;
		selectAllButton = new TextButton(w, GfxView.DipToPix(3.0F), null);
		selectAllButton.setText("Select all");
		height = selectAllButton.getHeight() + GfxView.DipToPix(10.0F);
	}

	@Override
	public boolean onTouch(int x, int y) {
		return false;
	}

	@Override
	public boolean onPress(int x, int y, int numPointers) {
		// Only y is tested, because the button spans the full width w.
		if (y >= selectAllButton.getTop() && y < selectAllButton.getTop() + selectAllButton.getHeight()) {
			if (selectAllButton.isEnabled()) {
				selectAllButton.onPress(x, y, numPointers);
				AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().refreshAfterChange();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onHold(int y) {
		top = y;
		selectAllButton.setTop(y);
		bounds.top = top;
		// Bounds are inclusive, for example top 200 with height 60 gives bottom 259.
		bounds.bottom = top + height - 1;

	}

	@Override
	public boolean onDrag(int x, int y) {
		return false;
	}

	@Override
	public boolean onTap(int x, int y) {
		selectAllButton.onRelease(x,y);

		return false;
	}

	@Override
	public void onLongPress(int y) {
		
	}

	@Override
	public int kind() {
		return height;
	}

	@Override
	public Rect bounds() {
		return bounds;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		selectAllButton.draw(canvas, paint);
	}

	@Override
	public int state() {
		return top;
	}

}
