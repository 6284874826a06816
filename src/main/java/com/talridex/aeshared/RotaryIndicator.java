/*
 * Draws a rotary parameter indicator: a state bitmap chosen by whether the linked insert parameter
 * exceeds 0.5, plus a black needle whose angle follows a position set from outside. Track, device,
 * group and param indices are resolved to an Insert on each draw through Misc.getInsertForBlock,
 * and itemIndex picks the parameter inside it. The touch callbacks accept every event without
 * acting, and hitTest never claims a point. cleanUp recycles both bitmaps and sets the indices to
 * -1.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.Insert;

public class RotaryIndicator implements ControlComponent {
	private int posX, posY; // Coordinates
	private int groupIndex, paramIndex, trackIndex, deviceIndex, itemIndex; // Identifies a parameter

	private boolean isPhone, isEnabled = false;

	private Bitmap inactiveBitmap = null, activeBitmap = null;
	private Rect bounds;
	private int radius;
	private float position, halfAngle;

	RotaryIndicator(int x, int y, int trackIndex, boolean isEnabled, int groupIndex, int paramIndex, Rect bounds, int radius, int itemIndex, int deviceIndex) {
		posX = x;
		posY = y;
		this.groupIndex = groupIndex;
		this.paramIndex = paramIndex;
		this.trackIndex = trackIndex;
		this.deviceIndex = deviceIndex;
		this.isEnabled = isEnabled;
		this.itemIndex = itemIndex;
		this.bounds = bounds;
		this.radius = radius;
		position = 0;

		// Phones get their own pair of bitmaps.
		isPhone = MiscGui.isPhone();

		// Bitmaps
		// Recycled in cleanUp

		if (!isPhone) {
			inactiveBitmap = BitmapFactory.decodeResource(ImageProvider.getInstance().getResources(), ResourceIds2.resIdRotaryInactive);
			activeBitmap = BitmapFactory.decodeResource(ImageProvider.getInstance().getResources(), ResourceIds2.resIdRotaryActive);
		} else {
			inactiveBitmap = BitmapFactory.decodeResource(ImageProvider.getInstance().getResources(), ResourceIds2.resIdRotaryInactivePhone);
			activeBitmap = BitmapFactory.decodeResource(ImageProvider.getInstance().getResources(), ResourceIds2.resIdRotaryActivePhone);
		}

		// Half the angle that the bounds width spans on a circle of this radius; width must not
		// exceed 2 × radius or asin yields NaN. Example: width 40, radius 40 gives asin(0.5) ≈
		// 0.524 rad.
		halfAngle = (float) Math.asin((0.5 * this.bounds.width()) / this.radius);
	}

	@Override
	public void cleanUp() {
		// Dereferences both bitmaps, so this must run only once.
		inactiveBitmap.recycle();
		inactiveBitmap = null;
		activeBitmap.recycle();
		activeBitmap = null;
		// Forget ID
		trackIndex = -1;
		deviceIndex = -1;
		groupIndex = -1;
		paramIndex = -1;
	}

	// Draws the component
	@Override
	public void draw(Canvas canvas, Paint paint, Rect rect) {
		// The insert is looked up again on each call, so a missing block or parameter simply skips
		// drawing.
		if (getInsert() == null)
			return;

		if (getInsert().getParameters().get(itemIndex) == null)
			return;

		// Draw state bitmap
		if (getInsert().getParameters().get(itemIndex).getValue() > 0.5)
			canvas.drawBitmap(activeBitmap, posX, posY, paint);
		else
			canvas.drawBitmap(inactiveBitmap, posX, posY, paint);

		// Draw position indicator
		float angle = halfAngle * 2 * (position - 0.5f);
		// Position 0..1 maps to angle −halfAngle..+halfAngle, with 0.5 pointing straight up.
		// Example: position 1, halfAngle 0.524, radius 40 gives sin 0.5, cos ≈ 0.866, so the
		// needle top sits 5.4 px below bounds.top and 20 px right of centre.
		float x0 = (bounds.left + bounds.right) / 2;
		float y0 = bounds.top + radius - (float) (Math.cos(angle) * radius);
		float x1 = (bounds.left + bounds.right) / 2 + (float) (Math.sin(angle) * (radius - bounds.height()));
		float y1 = bounds.bottom;

		paint.setColor(Color.rgb(0, 0, 0));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(GfxView.DipToPix(1));
		canvas.drawLine(x0 + (float) (Math.sin(angle) * radius), y0, x1, y1, paint);

		// Restores fill style, stroke width and antialiasing on the shared Paint; the colour stays
		// black.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
	}

	@Override
	public boolean hitTest(int x, int y) {
		return false;
	}

	public void setPosition(float position){
		// Only stores the value; refresh must be called for the needle to move on screen.
		if (position != this.position){
			this.position = position;
		}
	}

	@Override
	public void reset() {

	}

	/**
	 * Get insert for this block
	 */

	private Insert getInsert() {
		Insert ins = Misc.getInsertForBlock(trackIndex, deviceIndex, groupIndex, paramIndex, isEnabled);
		return ins;
	}

	@Override
	public boolean onDown(int x, int y, int pointer) {
		return true;
	}

	@Override
	public boolean onMove(int x, int y) {
		return true;
	}

	@Override
	public boolean onUp(int x, int y) {
		return true;
	}
	public void refresh(){
		// Invalidates the whole global view, which redraws every component including this one.
		AE5MobileActivity.m_activity.gfxView.invalidate();
	}

}
