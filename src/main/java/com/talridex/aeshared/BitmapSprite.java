/*
 * Draws one frame of a bitmap resource that holds `frameCount` frames stacked vertically, each as
 * wide as the bitmap. The destination rectangle is fixed in the constructor at (`x`, `y`) with the
 * unscaled frame size. `setFrame` picks which band of rows `draw` copies into that rectangle, and
 * `hitTest` checks the same unscaled rectangle. `redraw` invalidates the area mapped through
 * `toScaled` around `origin`. `cleanUp` recycles and drops the bitmap, so it has to be the last
 * call on the sprite.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class BitmapSprite implements ControlComponent {
    private int frame = 0;
    private int x, y, frameWidth, frameHeight, drawHeight;
    private int frameCount;
    private Bitmap bitmap = null;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private double scale;
    private Point origin;

    /**
     * Frame height is the bitmap height divided by `frameCount` with integer division. For
     * example, a 64x300 bitmap with 3 frames gives 64x100 frames, and 4 frames give 75 rows each.
     * Rows left over from the division are never drawn, and a `frameCount` of zero throws
     * ArithmeticException.
     */
    BitmapSprite(int x, int y, int resIdNr, int frameCount, double scale, Point origin) {
        this.x = x;
        this.y = y;
        this.frameCount = frameCount;
        this.scale = scale;
        this.origin = origin;
        this.bitmap = BitmapFactory.decodeResource(ImageProvider.getInstance().getResources(), resIdNr);
        srcRect.left = 0;
        srcRect.right = bitmap.getWidth();
        frameHeight = bitmap.getHeight()/frameCount;
        frameWidth = bitmap.getWidth();
        drawHeight = frameHeight;
        dstRect.left = x;
        dstRect.right = x + frameWidth;
        dstRect.top = y;
        dstRect.bottom = y + drawHeight;
    }

    @Override
    public void cleanUp() {
        bitmap.recycle();
        bitmap = null;
    }
    @Override
    public boolean onDown(int x, int y, int pointerIndex) {
        return false;
    }
    @Override
    public boolean onMove(int x, int y) {
        return false;
    }
    @Override
    public boolean onUp(int x, int y) {
        return false;
    }
    @Override
    public boolean hitTest(int x, int y) { // unscaled coordinates
        return (x >= this.x && x <= (this.x + frameWidth) && y >= this.y && y <= (this.y + drawHeight));
    }
    @Override
    public void reset() {}
    /**
     * Scales the distance from `origin` and adds `origin` back, then truncates with the int cast.
     * For example, origin x 100, scale 2 and x 150 give 50 * 2 + 100 = 200.
     */
    private Point toScaled(int x, int y) {
        Point result = new Point();
        result.x = (int)((x - origin.x) * scale + origin.x);
        result.y = (int)((y - origin.y) * scale + origin.y);
        return result;
    }
    public void redraw() {
        Point leftTop = toScaled(x, y);
        // The corners are mapped separately, so the invalidated rectangle grows with `scale` about
        // `origin`.
        Point rightBottom = toScaled(x + frameWidth, y + drawHeight);
        Rect drawRect = new Rect(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
        AE5MobileActivity.m_activity.gfxView.invalidate(drawRect);
    }

    @Override
    public void draw(Canvas c, Paint p, Rect clipRect) {
        // Selects the frame's band of rows in the source. Frame 2 with 100-row frames copies rows
        // 200 to 300.
        srcRect.top = frame * frameHeight;
        srcRect.bottom = srcRect.top + frameHeight;
        c.drawBitmap(bitmap, srcRect, dstRect, p);
    }

    void setFrame(int frameNr) {
        // A number equal to or above `frameCount` is logged and the current frame is kept.
        if (frameNr < frameCount)
            frame = frameNr;
        else
            Logger.logError("setImage " + frameNr + " outside range " + (frameCount));
    }
}
