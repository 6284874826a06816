/*
 * Track target that wraps a `TextButton` labelled with the title and runs a callback when pressed.
 * `onHold` sets the vertical position of both the gadget and its button; `state` returns that top
 * and `kind` returns the gadget height. Presses count only inside the button's vertical span while
 * it is enabled, and a tap releases the button.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextBoxGadget extends TrackTarget {
    private final TextButton textBox;
    private final int height;
    String label;
    AfterCallback callback;
    private final Rect bounds = new Rect(0, 0, 0, 0);
    private int top;

    TextBoxGadget(int width, String label, final AfterCallback callback) {
        this.label = label;
        this.callback = callback;
        bounds.left = 0;
        bounds.right = width - 1;

        this.textBox = new TextButton(width, GfxView.DipToPix(3), null);

        textBox.setText(label);

        // The gadget is 6 pixels taller than its button.
        height = this.textBox.getHeight() + 6;
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public boolean onPress(int x, int y, int pointer) {
        // Only y is tested, so a press anywhere across the row's width hits the button.
        if (y >= textBox.getTop() && y < textBox.getTop() + textBox.getHeight())
            if (textBox.isEnabled()) {
                textBox.onPress(x, y, pointer);
                // The callback runs right after the button is pressed, before `onPress` returns
                // true.
                callback.go();
                return true;
            }
        return false;
    }

    @Override
    public void onHold(int y) {
        top = y;
        textBox.setTop(top);
        bounds.top = top;
        // Bottom is inclusive: top plus height minus one.
        bounds.bottom = bounds.top + height - 1;

    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        textBox.onRelease(x, y);
        return false;
    }

    @Override
    public void onLongPress(int y) {

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        textBox.draw(canvas, paint);
    }

    @Override
    public int kind() {
        // Returns the gadget height in pixels.
        return height;
    }

    @Override
    public String title() {
        return label;
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        return top;
    }

}
