/*
 * Draws a vertical level meter as coloured bands over a labelled grid, with a held peak line,
 * across the Y range that PlotView supplies (minY, maxY, panY, invYRange). setTargetLevel clamps
 * each new level to the lower and upper limits and moves the peak line barLevel. When inverted,
 * the bands fill from the level up to the top and the peak follows the lowest level; otherwise
 * they fill from the bottom up to the level and the peak follows the highest. draw only paints
 * when the view is dirty, and the setters mark it dirty on a change. zoom and origin are used only
 * to map the bounds to screen space for invalidation.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class MultibandRangeDisplay extends PlotView implements ControlComponent {
    /**
     * targetLevel is the current level the bands fill to; barLevel is the held peak drawn as a
     * line when labels show, reset by resetLevel.
     */
    float targetLevel, barLevel;
    boolean inverted, showLabels;
    /**
     * A transparent meter draws no background behind its grid and bands.
     */
    boolean transparent;
    /**
     * Levels are clamped to these limits, and resetLevel starts the peak line at one of them.
     */
    float upperLimit = 160.0f, lowerLimit = -160.0f;
    int bandCount;
    int [] bandColors;
    /**
     * Upper edge value of each band, ascending; findBandIndex compares levels against all but the
     * last edge.
     */
    float [] bandEdges;

    private double zoom;

    private Point origin;


    MultibandRangeDisplay(Rect r, float initLow, float initHigh, int bandCount, double zoom, Point sOrigin) {
        super(r, -1L, null);
        this.zoom = zoom;
        this.origin = sOrigin;

        showXLabels = false;
        stepX = 0.0f;
        showYLabels = true;
        stepY = 10;
        labelsOnRight = true;

        inverted = false;
        showLabels = false;
        showFrame = false;

        this.bandCount = bandCount;
        bandColors = new int[this.bandCount];
        bandEdges = new float[this.bandCount];
        // Every band starts in fillColor with its edge at upperLimit, so any level up to that
        // limit falls in band 0 until setBandEdge is called.
        for (int i = 0; i < this.bandCount; i++) {
            bandColors[i] = fillColor;
            bandEdges[i] = upperLimit;
        }

        setYRange(initLow, initHigh);

        setTransparent(true);

        resetLevel();
    }

    @Override
    public boolean hitTest(int x, int y) {
        return bounds.contains(x, y);
    }

    @Override
    public boolean onUp(int x, int y) {
        return false;
    }

    @Override
    public boolean onDown(int x, int y, int button) {
        if (!isEnabled())
            return false;
        resetLevel();
        return true;
    }

    @Override
    public boolean onMove(int x, int y) {
        return false;
    }

    @Override
    public void reset() {}

    /**
     * Maps a point by scaling its offset from origin by zoom; e.g. origin (100,50), zoom 2 and
     * point (150,60) give (200,70).
     */
    private Point scalePoint(int x, int y) {
        Point retPoint = new Point();
        retPoint.x = (int)((x - origin.x) * zoom + origin.x);
        retPoint.y = (int)((y - origin.y) * zoom + origin.y);

        return retPoint;
    }

    public void invalidateBounds() {
        Point scaledPoint = scalePoint(bounds.left, bounds.top);
        // The invalidated rectangle starts at the scaled top-left corner and has the bounds' size
        // multiplied by zoom.
        Rect region = new Rect(scaledPoint.x, scaledPoint.y, (int)(scaledPoint.x + bounds.width() * zoom),
                (int)(scaledPoint.y + bounds.height() * zoom));
        AE5MobileActivity.m_activity.gfxView.invalidate(region);
    }

    @Override
    public void draw(Canvas c, Paint p, Rect r) {
        if (!r.contains(bounds) && !Rect.intersects(r, bounds)) {
            return;
        }

        String s = new String();
        Rect s_bounds = new Rect();

        if (!needsRedraw()) {
            return;
        }

        p.setTextSize(GfxView.DipToPix(9));
        p.setTextAlign(Paint.Align.RIGHT);

        if (!isTransparent()) {
            p.setColor(frameColor);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL);
            c.drawRect(bounds, p);
        }
        if (showFrame) {
            p.setColor(labelColor);
            p.setStyle(Paint.Style.STROKE);
            c.drawRect(bounds, p);
        }

        p.setStyle(Paint.Style.FILL);
        int targetY, barY;
        if (inverted) {
            // Inverted: the band fill starts at the target's y, kept at least 1 dp above the
            // bottom, and the peak line is kept between 1 dp inside the top and bottom.
            targetY = Math.min(valueToY(targetLevel), bounds.bottom - GfxView.DipToPix(1) );
            barY = Math.max(Math.min(valueToY(barLevel), bounds.bottom - GfxView.DipToPix(1)), bounds.top + GfxView.DipToPix(1));
        } else {
            targetY = bounds.bottom - GfxView.DipToPix(1);
            barY = Math.min(Math.max(valueToY(barLevel), bounds.top + GfxView.DipToPix(1) ), bounds.bottom - GfxView.DipToPix(1));
        }
        p.setAntiAlias(true);

        if (stepY > 0) {
            float sgrid;

            // First grid value: the next multiple of stepY from gridStartY at or above minY +
            // panY, kept within one step outside the visible range. E.g. gridStartY 0, stepY 10
            // and minY + panY -45 give -40.
            sgrid = (float) Math.max(
                    Math.min(gridStartY + Math.ceil((minY + panY - gridStartY) / stepY) * stepY, maxY + panY + stepY),
                    minY + panY - stepY);

            for (; sgrid <= maxY + panY; sgrid += stepY) {
                int yPos = valueToY(sgrid - panY);
                // When labels show, grid lines within 25 dp of the peak line (measured 9 dp lower
                // when inverted) are drawn with an alpha from scaleAlpha of that distance.
                if (showLabels && Math.abs(yPos - barY - (inverted ? 1 : 0)*GfxView.DipToPix(9)) <= GfxView.DipToPix(25)) {
                    // fade;
                    int targetColor = scaleAlpha(
                            yPos - barY - (inverted ? 1 : 0)*GfxView.DipToPix(9), 255);

                    int c1r = Color.red(labelColor);
                    int c1g = Color.green(labelColor);
                    int c1b = Color.blue(labelColor);
                    int cumulatedColor = Color.argb(targetColor, c1r, c1g, c1b);
                    p.setColor(cumulatedColor);
                    c.drawLine(bounds.left, yPos, bounds.right, yPos, p);
                    if (showYLabels && yPos > bounds.top) {
                        c.drawText(String.format("%+2.1f", sgrid),
                                bounds.right, yPos - 10 + 9 - GfxView.DipToPix(1),
                                p);
                    }
                }
                else {
                    p.setColor(labelColor);
                    c.drawLine(bounds.left, yPos, bounds.right, yPos, p);
                    if (showYLabels && yPos > bounds.top) {
                        c.drawText(String.format("%+2.1f", sgrid),
                                bounds.right, yPos - 10 + 9 - GfxView.DipToPix(1),
                                p);
                    }
                }
            }
        }

        int iBand, startY;
        float startR, endR;
        Rect r1;
        if (inverted) {
            startR = targetLevel;
            startY = targetY;
            iBand = findBandIndex(startR);

            r1 = new Rect(bounds.left, startY, bounds.right, startY);

            // Inverted fill runs from the target up to maxY, one band at a time, each rectangle
            // stacked above the last; endR is kept within minY..maxY.
            for (; startR < maxY && iBand < bandCount; iBand++) {
                r1.bottom = r1.top;

                endR = Math.max(Math.min(bandEdges[iBand], maxY), minY);
                r1.top = valueToY(endR);

                int targetColor = Color.argb(96, Color.red(bandColors[iBand]),
                        Color.green(bandColors[iBand]), Color.blue(bandColors[iBand]));

                p.setColor(targetColor);
                p.setStyle(Paint.Style.FILL);
                c.drawRect(r1, p);

                startR = endR;
            }

        } else {

            startR = minY;
            startY = bounds.bottom;
            iBand = findBandIndex(startR);
            r1 = new Rect(bounds.left, startY, bounds.right, startY);

            // Normal fill runs from minY up to the target or maxY. E.g. edges -30, -10, 0 and a
            // target of -20 fill band 0 from the bottom to -30 and band 1 from -30 to -20, then
            // stop because startR equals the target.
            for (; startR < Math.min(maxY, targetLevel) && iBand < bandCount; iBand++) {
                r1.bottom = r1.top;

                endR = Math.min(Math.min(bandEdges[iBand], targetLevel), maxY);
                r1.top = valueToY(endR);

                int targetColor = Color.argb(96, Color.red(bandColors[iBand]),
                        Color.green(bandColors[iBand]), Color.blue(bandColors[iBand]));

                p.setColor(targetColor);
                p.setStyle(Paint.Style.FILL);
                c.drawRect(r1, p);

                startR = endR;
            }

        }

        if (showLabels) {
            // The peak line takes the colour of the band that contains barLevel.
            int iActiveBand = findBandIndex(barLevel);
            p.setColor(bandColors[iActiveBand]);
            c.drawLine(bounds.left, barY, bounds.right - 1, barY, p);

            if (showYLabels) {
                Rect s_rect;
                if (inverted) {
                    // The peak label goes on the side of the line away from the nearer edge, so it
                    // stays inside the bounds; the printed value adds panY.
                    if (barY > bounds.bottom - GfxView.DipToPix(10)) {
                        s_rect = new Rect(bounds.left, barY - 10, bounds.right, barY + 9 -10);
                    } else {
                        s_rect = new Rect(bounds.left, barY + 2, bounds.right, barY + 9 + 2);
                    }

                    s = String.format("%+2.1f", barLevel + panY);

                    c.drawText(s, s_rect.right, s_rect.bottom + GfxView.DipToPix(2), p);
                } else {
                    if (barY < bounds.top + GfxView.DipToPix(10)) {
                        s_rect = new Rect(bounds.left, barY + 2, bounds.right, barY + 9 + 2);
                    } else {
                        s_rect = new Rect(bounds.left, barY - 10, bounds.right, barY + 9 - 10);
                    }

                    s = String.format("%+2.1f", barLevel + panY);
                    c.drawText(s, s_rect.right, s_rect.bottom - GfxView.DipToPix(1), p);
                }
            }
        }

        // The paint is left as stroke, non-antialiased and left-aligned with the first pen colour
        // for whatever draws next.
        p.setColor(MiscGui.penColors[1]);
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(false);
        p.setTextAlign(Paint.Align.LEFT);

        setDirty(false);
    }

    /**
     * Inverted meters hold the minimum, so the peak starts at upperLimit; normal meters hold the
     * maximum and start at lowerLimit. The target moves to the empty end of the range.
     */
    void resetLevel() {
        if (inverted) {
            barLevel = upperLimit;
            targetLevel = maxY - 0.00000001f;
        }
        else {
            barLevel = lowerLimit;
            targetLevel = minY + 0.00000001f;
        }
        setDirty(true);
    }
    void setBandColor(int color, int iBand) {
        if (iBand < bandCount && color != bandColors[iBand]) {
            bandColors[iBand] = color;
            setDirty(true);
        }
    }
    /**
     * The scale shows range units below its top, e.g. -20..0 for 20 on a -50..0 meter.
     */
    void setScaleRange(float range) {
        setYRange(maxY - range, maxY);
    }
    void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }
    boolean isTransparent() {
        return transparent;
    }
    void setInverted(boolean inv) {
        if (inv != inverted) {
            inverted = inv;
            resetLevel();
            setDirty(true);
        }
    }
    void setUpperLimit(float limit) {
        if (upperLimit != limit) {
            upperLimit = limit;
            resetLevel();
        }
    }
    void setLowerLimit(float limit) {
        if (lowerLimit != limit) {
            lowerLimit = limit;
            resetLevel();
        }
    }
    void setShowLabels(boolean show) {
        if (show != showLabels) {
            showLabels = show;
            // The view is active only while labels show, so onDown resets the level only then.
            setEnabled(show);
            resetLevel();
            setDirty(true);
        }
    }
    void setBandEdge(float bandEdge, int iBand) {
        if (iBand < bandCount && bandEdge != bandEdges[iBand]) {
            bandEdges[iBand] = bandEdge;
            setDirty(true);
        }
    }
    void setTargetLevel(float level) {
        // E.g. on a normal meter with the peak at -20, a level of -10 moves the peak to -10, and a
        // later -30 leaves it at -10.
        level = Math.max(Math.min(level, upperLimit), lowerLimit);
        if (targetLevel != level) {
            targetLevel = level;
            if (inverted)
                barLevel = Math.min(barLevel, level);
            else
                barLevel = Math.max(barLevel, level);
            setDirty(true);
        }
    }

    /**
     * Maps a value to a pixel row, with maxY at the top and 1 dp kept off the bottom; e.g. top 0,
     * height 101 px, 1 dp = 1 px, maxY 0, invYRange 0.02 and a value of -25 give y 50.
     */
    int valueToY(float value) {
        return Math.round((float) bounds.top + ((float)bounds.height() - GfxView.DipToPix(1)) * (maxY-value) * invYRange);
    }

    /**
     * Counts how many of the first bandCount-1 edges the level exceeds, so the result stays below
     * bandCount; e.g. edges -30, -10, 0 and a level of -20 give 1.
     */
    int findBandIndex(float level) {
        int iIndex = 0;
        for (int i = 0; i < bandCount - 1; i++) {
            if (level > bandEdges[i])
                iIndex++;
        }
        return(iIndex);
    }

    @Override
    public void cleanUp()
    {
        super.cleanUp();
    }
}
