package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A touch down calls onDown, which starts a gesture; each move calls onMove, which follows the
 * finger; the touch up calls onUp, which ends it. Only onDown receives a pointer id. Up, move and
 * hit testing take coordinates alone.
 */
public interface ControlComponent {
   	public boolean onUp(int ex, int ey);
	public boolean onDown(int ex, int ey, int i_PointerId);
	public boolean onMove(int ex, int ey);
	public boolean hitTest(int ex, int ey);
	
	public void cleanUp();
	public void reset();
	public void draw(Canvas canvas, Paint paint, Rect r); 
}
