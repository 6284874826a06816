/*
 * Draws one or more horizontal level meters stacked in one rectangle, each with a dim background,
 * a filled bar and a short peak marker, plus an optional dB or percent scale and a label to the
 * left. Callers feed values per row through setLevel, which jumps up to new maxima, otherwise
 * decays toward zero, and holds peaks for about a second. onPaint then renders the stored state
 * through drawLeds. The four vectors run in parallel, are indexed by row and are sized once in the
 * constructor. The enable and set methods change how values are mapped to pixels for every later
 * draw.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;

import java.util.Vector;

/**
 * HorizontalLeds is a helper class for drawing small peak indicators
 */
public class HorizontalLeds2 {
    /**
     * Per-row values, all as long as the nofLevels constructor argument; setLevel's row index must
     * be below that length or Vector.get throws.
     */
    private Vector<Float> levels = new Vector<Float>();
    private Vector<Float> peaks = new Vector<Float>();
    /**
     * Wall-clock time in milliseconds when each row's peak was last raised, used for the
     * one-second hold.
     */
    private Vector<Long> peakTimes = new Vector<Long>();
    /**
     * Per-row decay speed in level units per deltaTime unit, fixed at 5/7 of the level reached
     * when it last rose.
     */
    private Vector<Float> fallRates = new Vector<Float>();
    private int left;
    private int width;
    private int top;
    private int height;
    private String label;
    /**
     * Static, so shared by every instance: values up to 1.0 are drawn across kneeLevel of the
     * width, leaving the rest for overflow above 1.0, and enableClamping on any meter changes this
     * for all meters.
     */
    static float kneeLevel = 0.9f;
    /**
     * Fraction of the width gained per unit of level above 1.0 in the overflow zone.
     */
    static float overflowSlope = 0.1f;

    private boolean inverted = false;
    private boolean clamped = false;
    private boolean showScale = false;
    private boolean showPercent = false;

    /**
     * Constructor
     * @param _left left pixel coordinate in GUI
     * @param _top top pixel coordinate in GUI
     * @param _width width in pixels in the GUI
     * @param _height height in pixels in the GUI
     * @param nofLevels number of level indicators inside the large rectangle
     */
    HorizontalLeds2(int _left, int _top, int _width, int _height, int nofLevels, String label)
    {
        left = _left;
        top = _top;
        width = _width;
        height = _height;
        this.label = label;

        // One entry per row in each vector, all starting at zero, so the first draw shows empty
        // bars and no peak markers.
        for(int i=0;i<nofLevels;i++)
        {
            levels.add(0.0f);
            peaks.add(0.0f);
            fallRates.add(0.0f);
            peakTimes.add(0L);
        }
    }

    /**
     * Draw the LEDs
      * @param canvas Display canvas
     * @param paint Paint
     */
    private void drawLeds(android.graphics.Canvas canvas, android.graphics.Paint paint)
    {
        // Integer row height, so any remainder is left undrawn at the bottom: height 20 with 3
        // rows gives 6 px rows. With zero rows this divides by zero, and onPaint catches and logs
        // the exception.
        int ledHeight = (int)(height / levels.size());
        for(int i=0;i<levels.size();i++)
        {
            float level = levels.get(i);
            float peak = peaks.get(i);

            // Dim background across the full row; the bar, scale and peak marker then use the same
            // colour at full opacity.
            paint.setARGB(80, 0xeb, 0xb2, 0x54);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(left, top + i * ledHeight, left + width, top + i * ledHeight + ledHeight), paint);

            paint.setARGB(255, 0xeb, 0xb2, 0x54);
            // The scale is drawn once, below the first row, starting 5 dp down, with 8 dp tick
            // marks and labels 10 dp tall.
            if (showScale && i == 0) {
                if (!showPercent) {
                    // Ticks sit at the width fraction that dBToLinear returns for each value, with
                    // the 0 mark at the right edge; the labels omit the minus sign.
                    float n3dB = (float) CoreFactory.dBToLinear(-3);
                    float n6dB = (float) CoreFactory.dBToLinear(-6);
                    float n9dB = (float) CoreFactory.dBToLinear(-9);
                    float n12dB = (float) CoreFactory.dBToLinear(-12);
                    float n24dB = (float) CoreFactory.dBToLinear(-24);

                    int topMarker = top + i * ledHeight + ledHeight + GfxView.DipToPix(5.0f);
                    int markerHeight = GfxView.DipToPix(8.0f);
                    paint.setStrokeWidth(2.0f);
                    canvas.drawLine(left + width, topMarker, left + width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + n3dB * width, topMarker, left + n3dB * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + n6dB * width, topMarker, left + n6dB * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + n9dB * width, topMarker, left + n9dB * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + n12dB * width, topMarker, left + n12dB * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + n24dB * width, topMarker, left + n24dB * width, topMarker + markerHeight, paint);
                    paint.setStrokeWidth(0);

                    paint.setAntiAlias(true);

                    int textHeight = GfxView.DipToPix(10.0f);
                    paint.setTextSize(textHeight);
                    paint.setStyle(Paint.Style.FILL);
                    // Each label is centred on its tick by shifting it left by half its measured
                    // width; the one-digit labels share one measurement and the two-digit ones
                    // share another.
                    float textLength = paint.measureText("0");
                    canvas.drawText("0", left + width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    canvas.drawText("3", left + n3dB * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    canvas.drawText("6", left + n6dB * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    canvas.drawText("9", left + n9dB * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    textLength = paint.measureText("12");
                    canvas.drawText("12", left + n12dB * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    canvas.drawText("24", left + n24dB * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                } else {
                    int topMarker = top + i * ledHeight + ledHeight + GfxView.DipToPix(5.0f);
                    int markerHeight = GfxView.DipToPix(8.0f);
                    paint.setStrokeWidth(2.0f);
                    canvas.drawLine(left, topMarker, left, topMarker + markerHeight, paint);
                    canvas.drawLine(left + .25f * width, topMarker, left + .25f * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + .5f * width, topMarker, left + .5f * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + .75f * width, topMarker, left + .75f * width, topMarker + markerHeight, paint);
                    canvas.drawLine(left + width, topMarker, left + width, topMarker + markerHeight, paint);
                    paint.setStrokeWidth(0);

                    paint.setAntiAlias(true);

                    int textHeight = GfxView.DipToPix(10.0f);
                    paint.setTextSize(textHeight);
                    paint.setStyle(Paint.Style.FILL);
                    float textLength = paint.measureText("0%");
                    canvas.drawText("0%", left - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    textLength = paint.measureText("25%");
                    canvas.drawText("25%", left + .25f * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    canvas.drawText("50%", left + .5f * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    canvas.drawText("75%", left + .75f * width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                    textLength = paint.measureText("100%");
                    canvas.drawText("100%", left + width - textLength / 2, topMarker + markerHeight + textHeight, paint);
                }
                // Anti-aliasing is switched back off, so the bar rectangles drawn after this are
                // not anti-aliased.
                paint.setAntiAlias(false);
            }
            // With clamping on, values above 1.0 are capped, so the overflow branch below is never
            // taken.
            if (clamped) {
                if (level >= 1.0f)
                    level = 1.0f;
                if (peak >= 1.0f)
                    peak = 1.0f;
            }
            // In the normal range the bar ends at level * kneeLevel * width: level 0.5 with
            // kneeLevel 0.9 and width 100 ends 45 px from left. When inverted, the same point is
            // where the bar starts, and it fills to the right edge.
            if (level <= 1.0f) {
                Rect r;
                if (!inverted)
                    r = new Rect(left, top + i * ledHeight, (int) (left + level * kneeLevel * width), top + i * ledHeight + ledHeight);
                else
                    r = new Rect((int) (left + level * kneeLevel * width), top + i * ledHeight, left + width, top + i * ledHeight + ledHeight);

                canvas.drawRect(r, paint);
            } else {
                // Above the knee the bar starts at kneeLevel * width and moves by overflowSlope
                // per unit over 1.0. With width 100, level 1.5 gives 90 + 0.5 * 0.1 * 100 = 95 px,
                // and level 1.0 gives 90 px.
                canvas.drawRect(new Rect(left, top + i * ledHeight, (int) (left + kneeLevel * width + (level - 1.0) * overflowSlope * width), top + i * ledHeight + ledHeight), paint);
            }

            // A zero peak draws no marker. Markers are 4 dp wide, use the same mapping as the bar,
            // and are only drawn when the meter is not inverted.
            if (peak > 0.0f) {
                if (!inverted) {
                    if (peak <= 1.0f)
                        canvas.drawRect(new Rect(
                                (int) (left + peak * kneeLevel * width),
                                top + i * ledHeight,
                                (int) (left + peak * kneeLevel * width) + GfxView.DipToPix(4.0f),
                                top + i * ledHeight + ledHeight), paint);
                    else {
                        canvas.drawRect(new Rect((int) (left + kneeLevel * width + (peak - 1.0) * overflowSlope * width),
                                top + i * ledHeight,
                                (int) (left + kneeLevel * width + (peak - 1.0) * overflowSlope * width) + GfxView.DipToPix(4.0f),
                                top + i * ledHeight + ledHeight), paint);
                    }
                }
            }
            // Leaves the paint in stroke style between rows and when the method returns.
            paint.setStyle(Paint.Style.STROKE);
        }

        // The label is as tall as the whole meter, ends 5 dp left of it, and has its baseline at
        // 0.8 of the height.
        if (label != null && label.length() > 0) {
            paint.setARGB(255, 0xe7, 0xb4, 0x56);
            paint.setAntiAlias(true);
            paint.setTextSize(height);
            float textWidth = paint.measureText(label);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(label, left - textWidth - GfxView.DipToPix(5.0f), top + 0.8f * height + 1, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(false);
        }
    }



    /**
     * Set the level of an indicator
     * @param newLevel new level
     * @param deltaTime time passed since last refresh
     * @param nofLevel index of the level indicator to use
     */
    void setLevel(float newLevel, float deltaTime, int nofLevel)
    {
        // A value at or above the current one is taken at once and sets the fall rate to 5/7 of
        // it: rising to 0.7 gives rate 0.5, so with deltaTime 0.1 each later lower call drops the
        // bar by 0.05.
        if (newLevel >= levels.get(nofLevel)) {
            levels.set(nofLevel, newLevel);
            fallRates.set(nofLevel, (float) (newLevel * (5.0f / 7.0f)));
        }
        else {
            // Otherwise the shown level falls by deltaTime * rate, however low the new value is,
            // and stops at zero.
            levels.set(nofLevel, levels.get(nofLevel) - deltaTime * fallRates.get(nofLevel));
            if (levels.get(nofLevel) < 0)
                levels.set(nofLevel, 0.0f);
        }

        // A new maximum raises the peak and restarts its hold time; an equal value does not
        // restart it.
        if (levels.get(nofLevel) > peaks.get(nofLevel)) {
            peaks.set(nofLevel, levels.get(nofLevel));
            peakTimes.set(nofLevel, System.currentTimeMillis());
        }
        else if (System.currentTimeMillis() - peakTimes.get(nofLevel) > 1000.0) {
            if (peaks.get(nofLevel) <= 1.0f)
                peaks.set(nofLevel, 0.0f);
        }
    }

    /**
     * Paint function
     * @param cv canvas
     * @param paint paint
     */
    public void onPaint(android.graphics.Canvas cv, android.graphics.Paint paint)
    {
        // Any exception thrown while drawing is caught and logged, so it does not reach the
        // caller.
        try {
            drawLeds(cv, paint);
        }catch(Exception e)
        {
            Logger.logError("HorizontalLeds::onPaint exception "+e.getMessage());
        }
    }

    /**
     * Caps values at 1.0 and maps 0..1 to the full width by setting the shared static knee and
     * slope, which affects all instances.
     */
    void enableClamping() {
        clamped = true;
        kneeLevel = 1.0f;
        overflowSlope = 0.f;
    }

    /**
     * Sets row 0 to 1.0, so at least one row must exist. Its fall rate is still zero at that
     * point, so lower values from setLevel leave it at 1.0 until a value of at least 1.0 arrives.
     */
    void setInverted() {
        inverted = true;
        levels.set(0, 1.0f);
    }

    /**
     * Turns on the tick scale under the first row; enablePercentScale switches it from dB ticks to
     * 0–100% in quarters.
     */
    void enableScale() {
        showScale = true;
    }

    void enablePercentScale() {
        showPercent = true;
    }
}
