/*
 * Declares a list row's touch callbacks (tap, long press, fling, scroll), its top and height, and
 * Canvas drawing.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ListItem {

    public boolean onTap (int x, int y, int pointer);

    public boolean onLongPress (int x, int y);

    public int getHeight2();

    public boolean onFling (int dy, int slop);

    public void onScroll (int dy);

    public int getTop();

    public void draw (Canvas canvas, Paint paint);
}
