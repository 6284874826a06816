package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Paints soft shadow edges and corners with gradients of one base colour at alpha 0x44, 0x14 and
 * 0x00.
 */
public class ShadowPainter {
    private int darkColor;
    private int midColor;
    private int lightColor;

    private final Path cornerPath = new Path();

    private final Paint fillPaint;
    private final Paint edgePaint;
    private final Paint cornerPaint;

    public Paint getFillPaint() { return fillPaint; }

    /**
     * The default shadow colour is opaque black.
     */
    public ShadowPainter() { this(0xFF000000); }
    public ShadowPainter(int shadowColor) {
        setColors(shadowColor);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        // fillPaint gets darkColor only here, so later setColors calls change only gradients built
        // afterward.
        fillPaint.setColor(darkColor);

        edgePaint = new Paint(cornerPaint);
    }

    // Linear gradient from the top
    private static final float[] linearStops = new float[] { 0, 0.5f, 1 };
    /**
     * Static and shared by all instances. Each draw call refills it before building its shader.
     */
    private static final int[] linearColors = new int[3];

    public void drawEdge(Canvas canvas, Matrix shadowTransform, RectF bounds, int shadowSize) {
        // Changes the caller's RectF, extending it upward by shadowSize while keeping the bottom.
        // For example, top 10, bottom 20 and size 4 give top 6, bottom 20.
        bounds.bottom += shadowSize;
        bounds.offset(0, -shadowSize);
        linearColors[0] = lightColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;

        // Goes from transparent at the top to dark at the bottom and is clamped beyond the rect.
        edgePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(shadowTransform);

        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    // Radial gradient from the center
    private static final float[] radialStops = new float[] { 0, 0, 0.5f, 1 };
    /**
     * Shared like linearColors, and radialStops is also rewritten on every call.
     */
    private static final int[] radialColors = new int[4];

    /**
     * Paint the given corner of the shadow.
     *
     * @param canvas   The Canvas to draw the corner on.
     * @param transform The Matrix to transform the corner in to position and orientation.
     * @param bounds   The bounds of the rect of the corner.
     * @param offset   The amount of space between the shadow edge and the shape it is casting.
     *                 This space must not be drawn.
     * @param startAngle The angle to start drawing the corner.
     * @param sweepAngle The number of degrees (negative for counter clock wise) to draw.
     *
     */
    public void drawCorner(Canvas canvas, Matrix transform, RectF bounds, int offset, float startAngle, float sweepAngle) {
        // A negative sweep marks an inside corner. Only outside corners get the clip path and the
        // offset inset.
        boolean inside = sweepAngle < 0;  // drawing inside corner
        Path arcPath = cornerPath;

        if (inside) {
            radialColors[0] = 0;
            radialColors[1] = lightColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        } else {
            // The pie over the original bounds is built before bounds grows by offset. It is then
            // clipped out, so the offset gap stays unpainted.
            arcPath.rewind();
            arcPath.moveTo(bounds.centerX(), bounds.centerY());
            arcPath.arcTo(bounds, startAngle, sweepAngle);
            arcPath.close();
            bounds.inset(-offset, -offset);

            radialColors[0] = 0;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = lightColor;
        }
        // This is the fraction of the radius where the shadow colour begins. For example, a width
        // of 40 after the inset with offset 4 gives 1 - 4/20 = 0.8 and stops 0, 0.8, 0.9, 1.
        float offsetFraction = 1 - offset / (bounds.width() / 2);

        radialStops[1] = offsetFraction;
        radialStops[2] = offsetFraction + (1 - offsetFraction)/2;

        cornerPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), bounds.width()/2, radialColors, radialStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(transform);
        if (!inside)
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    public void setColors(int shadowColor) {
        darkColor = ColorUtils.setAlphaComponent(shadowColor, 0x44);
        midColor = ColorUtils.setAlphaComponent(shadowColor, 0x14);
        lightColor = ColorUtils.setAlphaComponent(shadowColor, 0x00);
    }
}
