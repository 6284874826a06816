/*
 * Icon button with two labels that flips its checked state when a press ends. `setTop` must run
 * before touch or drawing, since the icon's vertical span stays at 0 until then. Touch down inside
 * that span marks the button pressed, and touch up flips `checked` and repaints the time line left
 * pane. Drawing shows `cursorIcon` while pressed or checked and `trackIcon` otherwise, greyed when
 * disabled.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

public class ToggleButton {
    private boolean pressed = false;
    private boolean checked = false;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private boolean enabled = true;

    private int margin;
    private int iconHeight;
    private int width;
    private int contentWidth;
    private String offText;
    private String onText;
    private int innerTop;
    private int innerBottom;
    private int totalHeight;
    private int top;

    ToggleButton(int width, int margin, String onText, String offText) {
        this.width = width;
        this.margin = margin;
        contentWidth = width - (margin * 2);

        // The icon is scaled to fill the content width, keeping its aspect ratio. For example,
        // with width 100 and margin 10 the content is 80, so a 40×20 icon gives scale 2,
        // `iconHeight` 40 and `totalHeight` 50.
        double scale = contentWidth / (double) ImageProvider.getInstance().trackIcon.getWidth();
        this.iconHeight = (int) (ImageProvider.getInstance().trackIcon.getHeight() * scale);

        // Only one margin is added, the one above the icon.
        totalHeight = iconHeight + this.margin;
        bounds.left = 0;
        bounds.right = width - 1;
        this.onText = onText;
        this.offText = offText;
    }


    private void drawLabel(Canvas canvas, Paint paint) {
        // trackIcon
        Rect src = new Rect(0, 0, ImageProvider.getInstance().trackIcon.getWidth(), ImageProvider.getInstance().trackIcon.getHeight());
        // Text size is 30% of the scaled icon height.
        paint.setTextSize((int) (iconHeight * 0.3));

        // scale
        Rect dest = new Rect(this.margin, innerTop, this.margin + contentWidth, innerBottom);
        canvas.drawBitmap((pressed || checked) ? ImageProvider.getInstance().cursorIcon : ImageProvider.getInstance().trackIcon, src, dest, paint);

        // Checked shows `offText`; unchecked shows `onText`.
        String label = checked ? offText : onText;

        paint.setAntiAlias(true);
        paint.setColor(MiscGui.penColors[2]);
        // The label is cut to the characters that fit in the content width minus 14 pixels.
        String fitText = label.substring(0, paint.breakText(label, true, contentWidth - 14, null));
        float widthPix = paint.measureText(fitText);

        // The text is centred horizontally, with its baseline 60% of the way down the icon.
        canvas.drawText(fitText, this.margin + (contentWidth - widthPix) / 2f, innerTop + (int)(iconHeight * 0.6), paint);
        paint.setAntiAlias(false);

    }

    public boolean onTouchDown(int x, int y, int pointer) {
        // x is ignored, and both ends of the icon span count as hits.
        if (y >= innerTop && y <= innerBottom)
            if (enabled) {
                pressed = true;
                return true;
            }
        return false;
    }

    public boolean onTouchUp(int x, int y) {
        if (pressed) {
            checked = !checked;
            pressed = false;
        }

        // The pane is repainted on every touch up, and the method always returns false.
        AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
        return false;
    }


    public void draw(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setARGB(255, 183, 148, 88);
        paint.setStyle(Paint.Style.FILL);

        // A disabled button is drawn multiplied by grey; the filter is cleared again after
        // drawing.
        if (!enabled)
            paint.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));

        drawLabel(canvas, paint);

        paint.setColorFilter(null);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setTop(int top) {
        this.top = top;
        innerTop = top + margin;
        innerBottom = innerTop + iconHeight;
        bounds.top = top;
        // Bottom is inclusive: top plus total height minus one.
        bounds.bottom = top + totalHeight - 1;
    }

    public int getHeight() {
        return totalHeight;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getTop() {
        return top;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChecked(boolean value) {
        checked = value;
    }
}
