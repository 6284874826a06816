package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Only onDrag receives a pointer id. Press, release and hit testing take coordinates alone.
 */
public interface ControlComponent {
   	public boolean onPress(int ex, int ey);
	public boolean onDrag(int ex, int ey, int i_PointerId);
	public boolean onRelease(int ex, int ey);
	public boolean hitTest(int ex, int ey);
	
	public void cleanUp();
	public void reset();
	public void draw(Canvas canvas, Paint paint, Rect r); 
}
