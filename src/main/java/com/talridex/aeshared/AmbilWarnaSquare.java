/*
 * Fills the whole view with one rectangle whose colour comes from two gradients multiplied
 * together: white to black from top to bottom, and white to the current hue from left to right.
 * setHue changes only the hue and requests a redraw.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/value square of the colour picker: for the current hue, saturation grows from
 * left to right and brightness falls from top to bottom.
 */
public class AmbilWarnaSquare extends View {
    private final Paint paint = new Paint();
    /**
     * An HSV triple with saturation and value fixed at 1, so HSVToColor gives the fully saturated,
     * fully bright hue at the right edge.
     */
    private final float[] color = {1.f, 1.f, 1.f};

    public AmbilWarnaSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setHue(float hue) {
        color[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Shader brightness = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
        // MULTIPLY makes each pixel the product of both gradients: the bottom row of the
        // brightness gradient is black, so it stays black for any hue.
        paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
