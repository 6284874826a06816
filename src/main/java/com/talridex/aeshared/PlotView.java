/*
 * Draws an interactive plot inside a rectangle and lets the user drag up to eight handles whose
 * pixel positions stand for numeric parameters. valueToPoint maps data values to pixels for
 * Cartesian, polar and semilog-X layouts, and pixelToX and pixelToY invert that mapping. draw
 * picks the matching grid routine and places it between the overridable underlay and overlay
 * hooks. Touch input arrives as selectHandle, then dragHandle for each move, then endDrag, and
 * these share selectedIndex, dragAnchor, dragOffset and hoverPoint. Whenever a handle's parameter
 * changes, the inherited value, minValue, maxValue and gammaExponent are set to describe that
 * parameter and its id is made current before changeListener.go() runs.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Locale;

/**
 * Uses bounds, value, minValue, maxValue, currentId, setDirty and the visibility calls from
 * AnimatedElement. Most setters here call setDirty(true) only when the stored value really
 * changes, so repeating a call with the same argument requests no redraw.
 */
public class PlotView extends AnimatedElement {

    /**
     * Selects both the pixel mapping in valueToPoint, pixelToX and pixelToY and the grid routine
     * that draw calls.
     */
    enum PlotType {
        kCartesianPlot,
        kPolarPlot,
        kSemilogX
    };

    /**
     * Bit flags stored per handle in handleFlags and combined with OR; dragHandle tests the three
     * SNAP bits with a bitwise AND, so for example flags 0x0C snap a handle to both the x = 0
     * column and the y = 0 row.
     */
    final int FLAG_FREE = 0x01;
    final int FLAG_HORIZONTAL = 0x02;
    final int FLAG_SNAP_Y = 0x04;
    final int FLAG_SNAP_X = 0x08;
    final int FLAG_SNAP_CURVE = 0x10;

    /**
     * Default colours; the constructor copies several of them into the mutable labelColor,
     * frameColor, fillColor, bandColor and gridColor fields, which the setters then change.
     */
    final int colorFrame = Color.argb(160, 0, 0, 0);
    final int colorBand = Color.argb(48,160, 250, 5);
    final int colorFill = Color.argb(200, 194, 250, 5);
    final int colorGrid = Color.argb(255, 70, 70, 70);
    final int colorTrace = Color.argb(255, 70, 90, 0);
    final int colorAccent = Color.argb(255,192,250,5);
    final int colorLabel = Color.argb(255,120,120,120);
    final int colorLabelShadow = Color.argb(255,80,80,80);
    final int colorOutline = Color.argb(255,140,140,140);
    final int colorHandle = Color.argb(255,170,170,170);
    final int colorMarker = Color.argb(255,180,220,30);

    /**
     * Parallel per-handle arrays indexed by slot 0..pointCount-1, with a fixed capacity of eight
     * that addHandles enforces. handles holds each handle's pixel position, the Id arrays hold the
     * parameter ids for its X, Y, alpha and third values (a negative id means that value has no
     * parameter), and the Value arrays hold the current numbers.
     */
    Point[] handles = new Point[8];
    long[] handleXIds = new long[8];
    long[] handleYIds = new long[8];
    long[] handleAlphaIds = new long[8];
    long[] handleThirdIds = new long[8];
    float[] handleXValues = new float[8];
    float[] handleYValues = new float[8];
    float[] handleAlphas = new float[8];
    float[] handleThirdValues = new float[8];
    int[] handleColors = new int[8];
    int[] handleFlags = new int[8];
    /**
     * During a gesture lastPoint, dragAnchor and hoverPoint are assigned the caller's Point
     * objects, so later writes through those objects show up here too. dragOffset keeps the
     * distance from the touch to the grabbed handle's centre so the handle does not jump under the
     * finger.
     */
    Point lastPoint = new Point();
    Point dragAnchor = new Point();
    Point hoverPoint = new Point();
    Point dragOffset = new Point();

    /**
     * Notified with go() after a parameter changes; when it is null, selectHandle, dragHandle and
     * endDrag all return false and a touch only moves the hover point.
     */
    protected AfterCallback changeListener;
    boolean showXLabels;
    /**
     * Grid spacing and pan in data units; the pan shifts which grid values are drawn and labelled
     * without changing minX..maxX or minY..maxY.
     */
    float stepX, panX, panY;
    boolean showYLabels, labelsOnRight;
    /**
     * Data values the grid lines are aligned to; lines sit at gridStart plus whole multiples of
     * the step.
     */
    float stepY, gridStartY, gridStartX;
    PlotType plotType;
    boolean showFrame;
    int labelColor;
    int frameColor;
    int fillColor;
    int bandColor;
    int gridColor;
    /**
     * Number of handles in use, held in a char; only addHandles raises it and cleanUp resets it.
     */
    char pointCount;
    /**
     * Hit radius in pixels; selectHandle accepts a touch within twice this Chebyshev distance of a
     * handle.
     */
    int snapRadius;
    /**
     * Index of the selected handle, or -1 when none is selected.
     */
    int selectedIndex;
    /**
     * Parameter id that receives the selected handle index; a negative id turns that reporting
     * off.
     */
    long primaryId;
    float initialRange;
    /**
     * Set once a touch has moved the hover point; together with snapEnabled it makes grid lines
     * fade near hoverPoint.
     */
    boolean hasMoved;
    boolean dragEnabled;
    boolean snapEnabled;
    /**
     * Exponent that getNormalizedValue applies to whichever parameter value currently describes;
     * it is reset each time another parameter becomes current.
     */
    float gammaExponent;

    /**
     * Visible data ranges plus cached reciprocals, refreshed by setXRange and setYRange so the
     * mapping code can multiply instead of divide. The Limit fields bound the values a dragged
     * handle may report, and each exponent is copied into gammaExponent for its parameter.
     */
    float minX, maxX;
    float invXRange, invYRange;
    float inverseWidth, inverseHeight;
    float minY, maxY;
    float minXLimit, maxXLimit;
    float minYLimit, maxYLimit;
    float minThirdLimit, maxThirdLimit;
    float xExponent, yExponent, thirdExponent;
    /**
     * Semilog-X factors: invLogMin is 1/minX and logRange is ln(maxX/minX), so a value x sits at
     * the fraction ln(x/minX)/logRange of the width.
     */
    float invLogMin, invLogMax, invLogRange, logRange;

    /**
     * Starts hidden with no handles, a 0..100 range on both axes and 10-unit grid steps;
     * addHandles later makes the view visible.
     */
    PlotView(final Rect _r, long _primaryId, AfterCallback _listener) {
        super(_r);
        changeListener = _listener;
        showXLabels = true;
        stepX = 10.0f;
        panX = 0.0f;
        panY = 0.0f;
        showYLabels = true;
        labelsOnRight = false;
        stepY = 10.0f;
        gridStartX = gridStartY = 0.0f;
        plotType = PlotType.kCartesianPlot;
        showFrame = true;
        labelColor = colorLabel;
        frameColor = colorFrame;
        fillColor = colorFill;
        bandColor = colorBand;
        gridColor = colorGrid;
        pointCount = 0;
        snapRadius = GfxView.DipToPix(9);
        selectedIndex = -1;
        primaryId = _primaryId;
        initialRange = 10.f;
        hasMoved = false;
        dragEnabled = false;
        snapEnabled = false;
        value = 0.f;
        gammaExponent = 1.f;

        dragAnchor.x = dragAnchor.y = -1;
        lastPoint.x = lastPoint.y = -1;
        hoverPoint.x = -1;
        hoverPoint.y = 1;

        // Every slot gets the fill colour now, so handles added later start with it.
        for (char i=0; i< 8; ++i) {
            handleColors[i] = fillColor;
        }
        // Reciprocals of the last pixel index, taken from the rectangle passed in; Math.max keeps
        // the divisor at least 1, so a one-pixel or empty rectangle does not divide by zero.
        inverseWidth = 1 / Math.max(1f, (float) _r.width() - 1f);
        inverseHeight = 1 / Math.max(1f, (float) _r.height() - 1f);
        // The ranges are set to 0..1 first, so the following setYRange and setXRange calls see
        // maxY and maxX change from 1 to 100 and fill in the cached reciprocals and log factors.
        minX = 0;
        maxX = 1;
        minY = 0;
        maxY = 1;
        setYRange(0.f, 100.f);
        setXRange(0.f, 100.f);
        setEnabled(true);
        setVisible(false);
        // Limits and exponents default to 0..1 with a linear response; callers widen them with
        // setXLimits, setYLimits and setThirdLimits.
        minXLimit = 0.f;
        maxXLimit = 1.f;
        xExponent = 1.f;
        minYLimit = 0.f;
        maxYLimit = 1.f;
        yExponent = 1.f;
        minThirdLimit = 0.f;
        maxThirdLimit = 1.f;
        thirdExponent = 1.f;
    }

    /**
     * Public, shared palette of six fully opaque colours.
     */
    public static final int[] seriesColors = {
            Color.argb(0xFF,0xFF,0x64,0x00),
            Color.argb(0xFF,0xFF,0xbe,0x14),
            Color.argb(0xFF,0xdc,0xff,0x1e),
            Color.argb(0xFF,0x32,0xff,0x28),
            Color.argb(0xFF,0x64,0xf0,0xb4),
            Color.argb(0xFF,0x3c,0xc8,0xff)
    };

    /**
     * Draws vertical lines at geometric steps, each stepX times the last, and horizontal lines at
     * linear steps of stepY, each with an optional label. Anti-aliasing is switched off and the
     * stroke widened to 2 for the grid; the stroke width and path effect are restored at the end,
     * while anti-aliasing stays off.
     */
    void drawSemilogGrid(Canvas _canvas, Paint _p) {
        _p.setAntiAlias(false);
        float oldStrokeWidth = _p.getStrokeWidth();
        _p.setStrokeWidth(2.f);
        // Vertical lines need both stepX and gridStartX to be positive, since both are fed to
        // logarithms.
        if (stepX > 0) {
            float startX = gridStartX;
            if (gridStartX > 0) {
                // Finds the first power of stepX times gridStartX at or above minX, clamps it to
                // the range, then multiplies by stepX once more. For minX 20, maxX 20000,
                // gridStartX 10 and stepX 10: log(2)/log(10) is 0.30, ceil gives 1, 10^1 * 10 =
                // 100, clamping keeps 100, and times 10 gives 1000; the loop then draws 1000 and
                // 10000 and stops at 100000.
                startX = (float) Math.ceil(Math.log(minX / gridStartX) / Math.log(stepX));
                startX = Math.min((float) (Math.exp(startX * Math.log(stepX)) * gridStartX), maxX);
                startX = Math.max(startX, minX) * stepX;
                while (startX <= maxX) {
                    Point p = valueToPoint(startX - panX, minY);
                    int gridColor = this.gridColor;
                    int labelColor = this.labelColor;
                    // While the user drags with snapping on, each line's alpha is scaled by its
                    // horizontal pixel distance from hoverPoint, so lines within 36 px fade out
                    // around the finger.
                    if (hasMoved && snapEnabled) {
                        gridColor = Color.argb(
                                scaleAlpha(p.x - hoverPoint.x, Color.alpha(this.gridColor)),
                                Color.red(this.gridColor), Color.green(this.gridColor), Color.blue(this.gridColor));
                        labelColor = Color.argb(
                                scaleAlpha(p.x - hoverPoint.x, Color.alpha(this.labelColor)),
                                Color.red(this.labelColor), Color.green(this.labelColor), Color.blue(this.labelColor));
                    }
                    // No line is drawn at maxX itself, where it would lie on the right border, but
                    // its label is still drawn.
                    if (startX != maxX) {
                        _p.setColor(gridColor);
                        // A fresh 1-dip dash pattern is set for every line because the label step
                        // clears the path effect.
                        _p.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(1), GfxView.DipToPix(1)}, 0));
                        _canvas.drawLine(p.x, bounds.bottom, p.x, bounds.top, _p);
                    }
                    if (showXLabels) {
                        _p.setColor(labelColor);
                        _p.setPathEffect(null);
                        drawXLabel(_canvas, _p, startX, null);
                    }
                    startX *= stepX;
                }
            }
        }

        if (stepY > 0) {
            // Aligns the first horizontal line to the grid through gridStartY in panned
            // coordinates, then moves up one step so no line lands on the bottom edge. With minY
            // 0, panY 0, gridStartY 0 and stepY 25 over 0..100: floor(0) = 0, start 0, one step up
            // gives 25, and lines follow at 25, 50 and 75; the strict < skips 100.
            double floor = Math.floor((minY + panY - gridStartY) / stepY);
            float startY = (float) (floor * stepY + gridStartY);
            startY = Math.min(startY, (maxY + panY + stepY));
            startY = Math.max(startY, minY + panY - stepY);
            startY += stepY;
            while (startY < (maxY + panY)) {
                // The panned value startY - panY is what gets mapped to a pixel, while the
                // unpanned startY is what the label shows.
                Point p = valueToPoint(minX, startY - panY);
                int gridColor = this.gridColor;
                int labelColor = this.labelColor;
                if (hasMoved && snapEnabled) {
                    gridColor = Color.argb(
                            scaleAlpha(p.y - hoverPoint.y, Color.alpha(this.gridColor)),
                            Color.red(this.gridColor), Color.green(this.gridColor), Color.blue(this.gridColor));
                    labelColor = Color.argb(
                            scaleAlpha(p.y - hoverPoint.y, Color.alpha(this.labelColor)),
                            Color.red(this.labelColor), Color.green(this.labelColor), Color.blue(this.labelColor));
                }
                _p.setColor(gridColor);
                _p.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(2), GfxView.DipToPix(2)}, 0));
                _canvas.drawLine(bounds.left, p.y, bounds.right, p.y, _p);
                if (showYLabels) {
                    _p.setColor(labelColor);
                    _p.setPathEffect(null);
                    drawYLabel(_canvas, _p, startY, null);
                }
                startY += stepY;
            }
        }

        _p.setPathEffect(null);
        _p.setStrokeWidth(oldStrokeWidth);
    }
    /**
     * Writes the label for a vertical line near the bottom edge. Values below 1000 print with no
     * decimals, larger ones in thousands with one decimal and a k, so 40 gives "40" and 2500 gives
     * "2.5k". The null locale means no localisation, so the decimal point is a dot; a non-null
     * format replaces this and is formatted with the default locale.
     */
    void drawXLabel(Canvas canvas, Paint p, float label, String format) {
        Point p2 = valueToPoint(label - panX, minY);
        String labelString;
        if (format == null) {
            if (label < 1000) {
                labelString = String.format((Locale) null, "%2.0f", label);
            } else {
                labelString = String.format((Locale) null, "%2.1fk", label * 0.001f);
            }
        } else {
            labelString = String.format(format,label);
        }
        // Text needs FILL and anti-aliasing; both go back to STROKE and off at the end, the state
        // the grid lines are drawn in.
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);

        // Within 26 px of the left edge the label goes to the right of the line, left-aligned;
        // otherwise it is right-aligned just left of the line. Both boxes are 9 px tall with the
        // baseline 2 px above bounds.bottom, and that height, passed through DipToPix, becomes the
        // text size.
        if (p2.x - 26 < bounds.left) {
            Rect labelRect = new Rect(p2.x + 1, bounds.bottom - 10 - 1, p2.x + 45, bounds.bottom - 10 + 9 - 1);
            p.setTextSize((float) (GfxView.DipToPix(labelRect.height())));
            canvas.drawText(labelString, labelRect.left, labelRect.bottom, p);
        } else {
            Rect labelRect = new Rect(p2.x - 45, bounds.bottom - 10 - 1, p2.x - 1, bounds.bottom - 10 + 9 - 1);
            p.setTextSize((float) (GfxView.DipToPix(labelRect.height())));
            // Alignment is put back to LEFT straight away because the Paint is shared with the
            // caller.
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(labelString, labelRect.right, labelRect.bottom, p);
            p.setTextAlign(Paint.Align.LEFT);
        }
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.STROKE);
    }
    /**
     * Writes the label for a horizontal grid line with an explicit sign, so 40 gives "+40" and
     * 1500 gives "+1.5k".
     */
    void drawYLabel(Canvas canvas, Paint p, float label, String format) {
        Point p2 = valueToPoint(minX, label - panY);
        String labelString;
        if (format == null) {
            if (label < 1000) {
                labelString = String.format((Locale) null, "%+2.0f", label);
            } else {
                labelString = String.format((Locale) null, "%+2.1fk", (label * 0.001f));
            }
        } else {
            labelString = String.format(format,label);
        }
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        // With labelsOnRight the text is right-aligned to bounds.right - 1; otherwise it starts 2
        // px right of the line's pixel at minX.
        if (labelsOnRight) {
            Rect labelRect;
            // A line within 10 px of the top gets its label below it (baseline 11 px down) so the
            // text stays inside the plot; otherwise the baseline sits 1 px above the line.
            if (p2.y - 10 < bounds.top) {
                labelRect = new Rect(bounds.right - 40, p2.y + 2, bounds.right - 1, p2.y + 2 + 9);
            } else {
                labelRect = new Rect(bounds.right - 40, p2.y - 10, bounds.right - 1, p2.y - 10 + 9);
            }
            p.setTextSize((float) (GfxView.DipToPix(labelRect.height())));
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(labelString, labelRect.right, labelRect.bottom, p);
            p.setTextAlign(Paint.Align.LEFT);
        } else {
            Rect labelRect;
            if (p2.y - 10 < bounds.top) {
                labelRect = new Rect(p2.x + 2, p2.y + 2, p2.x + 41, p2.y + 2 + 9);
            } else {
                labelRect = new Rect(p2.x + 2, p2.y - 10, p2.x + 41, p2.y - 10 + 9);
            }
            p.setTextSize((float) (GfxView.DipToPix(labelRect.height())));
            canvas.drawText(labelString, labelRect.left, labelRect.bottom, p);
        }
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.STROKE);
    }
    /**
     * Maps value into 0..1 over minValue..maxValue, clamping values outside the range, then raises
     * it to 1/gammaExponent. For value 25 on 0..100 with gammaExponent 2: 0.25, then 0.25^0.5 =
     * 0.5.
     */
    protected float getNormalizedValue() {
        float v = Math.max(Math.min((value-minValue)/(maxValue-minValue),1.f),0.f);
        if (gammaExponent != 1.f) {
            v = (float)Math.pow(v,1.f/gammaExponent);
        }
        return v;
    }

    /**
     * Largest of the horizontal and vertical pixel gaps, so hit testing uses a square; (10,10) and
     * (13,4) are 6 apart.
     */
    int chebyshevDistance(Point a, Point b) {
        return Math.max(Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    /**
     * Handles the start of a touch and returns true only when a listener exists and the touch
     * lands within 2 * snapRadius of a handle. The first handle in slot order that is close enough
     * wins, not the nearest one.
     */
    boolean selectHandle(Point _p) {
        int oldSelectedIndex = selectedIndex;
        // Compares object identity, not coordinates. With dragging enabled the caller's Point
        // becomes the hover point and is clamped in place to the plot rectangle, which also
        // changes the caller's object.
        if ((hoverPoint != _p) && (dragEnabled)) {
            hasMoved = true;
            hoverPoint = _p;
            clampToRect(_p);
            setDirty(true);
        }
        if ((changeListener != null) && (pointCount > 0)) {
            // Both fields now refer to the caller's Point, so dragHandle treats a move as a drag
            // only when it receives a different Point object than this one.
            dragAnchor = _p;
            lastPoint = _p;
            for (int i = 0; i < pointCount; ++i) {
                if (chebyshevDistance(_p, handles[i]) <= 2 * snapRadius) {
                    // Remembers where inside the handle the touch landed so that dragging keeps
                    // that offset.
                    dragOffset.x = _p.x - handles[i].x;
                    dragOffset.y = _p.y - handles[i].y;
                    selectedIndex = i;
                    hoverPoint = handles[selectedIndex];
                    // Grabbing a handle that has an alpha parameter makes it fully opaque: the
                    // alpha parameter is described as value 1 on 0..1, and it is made current and
                    // the listener told only if the alpha was not already 1.
                    if (handleAlphaIds[i] >= 0) {
                        value = 1;
                        minValue = 0;
                        maxValue = 1;
                        gammaExponent = 1;
                        if (handleAlphas[i] != 1) {
                            handleAlphas[i] = 1;
                            if (currentId != handleAlphaIds[i]) {
                                setCurrentId(handleAlphaIds[i]);
                            }
                            changeListener.go();
                            setDirty(true);
                        }
                    }
                    break;
                } else {
                    // Each miss before a hit resets the selection, so a touch that hits nothing
                    // leaves selectedIndex at -1.
                    selectedIndex = -1;
                }
            }
            // When the selection changes, the primary parameter reports the selected index on a
            // 0..pointCount-1 scale; index 2 of 4 handles gives value 2 on 0..3. Deselecting sets
            // value to -1 but does not notify the listener.
            if (oldSelectedIndex != selectedIndex) {
                if (primaryId >= 0) {
                    if (currentId != primaryId) {
                        setCurrentId(primaryId);
                    }
                    value = selectedIndex;
                    minValue = 0;
                    maxValue = pointCount - 1;
                    gammaExponent = 1;
                    if (selectedIndex >= 0) {
                        changeListener.go();
                        setDirty(true);
                    }
                }
            }
            return selectedIndex >= 0;
        }
        return false;
    }

    /**
     * Moves the selected handle to the touch point, after optional snapping, and reports its new X
     * and Y values. It returns true whenever a listener exists and a handle is selected, even if
     * no value changed.
     */
    boolean dragHandle(Point p2) {
        if ((hoverPoint != p2) && (dragEnabled)) {
            hasMoved = true;
            hoverPoint = p2;
            clampToRect(p2);
            setDirty(true);
        }
        if (changeListener == null) {
            return false;
        }
        if (selectedIndex >= 0) {
            float p1;
            // Snaps to the pixel row of y = 0 when the touch is less than 6 px away from it.
            if ((handleFlags[selectedIndex] & FLAG_SNAP_Y) > 0) {
                Point y0 = valueToPoint(minX, 0);
                if (Math.abs(y0.y - p2.y) < 6) {
                    p2.y = y0.y;
                }
            }
            if ((handleFlags[selectedIndex] & FLAG_SNAP_X) > 0) {
                // Skipped for semilog plots, where valueToPoint takes the logarithm of x and x = 0
                // has no finite logarithm.
                if (plotType != PlotType.kSemilogX) {
                    Point x0 = valueToPoint(0, minY);
                    if (Math.abs(x0.x - p2.x) < 6) {
                        p2.x = x0.x;
                    }
                }
            }
            // Curve snapping pulls the point onto the line where x equals y. It first tries the
            // point on that line with the same x value and takes it if within 12 px vertically;
            // failing that, it tries the point with the same y value and takes it if within 12 px
            // horizontally. A snapped point is a new object, so the caller's Point is no longer
            // written from here on.
            if ((handleFlags[selectedIndex] & FLAG_SNAP_CURVE) > 0) {
                if (plotType != PlotType.kSemilogX) {
                    p1 = pixelToX(p2);
                    float yValue = (float) pixelToY(p2);
                    // Snap to the points where the x and y values coincide
                    Point snapped = valueToPoint(p1, p1);
                    if (Math.abs(snapped.y - p2.y) >= 12) {
                        snapped = valueToPoint(yValue, yValue);
                        if (Math.abs(snapped.x - p2.x) < 12) {
                            p2 = snapped;
                        }
                    } else {
                        p2 = snapped;
                    }
                }
            }
            lastPoint = p2;
            clampToRect(p2);
            boolean hasDragged = false;
            if (dragEnabled) {
                hasMoved = true;
                hoverPoint = p2;
            }
            // A move counts as a drag only if the handle has an X or Y parameter and this Point is
            // a different object from dragAnchor.
            if (((handleXIds[selectedIndex] > -1) || (handleYIds[selectedIndex] > -1)) && (dragAnchor != p2)) {
                hasDragged = true;
            }

            if (hasDragged) {
                // Writes into the dragAnchor object, which after selectHandle is the caller's
                // original touch Point.
                dragAnchor.x = p2.x;
                handles[selectedIndex].x = p2.x - dragOffset.x;
                // The value is read at the handle centre, the touch minus dragOffset, so grabbing
                // a handle off-centre does not shift its value.
                Point whichPoint = new Point(p2);
                whichPoint.x -= dragOffset.x;
                whichPoint.y -= dragOffset.y;
                p1 = pixelToX(whichPoint);
                // Clamps to the X limits, so with limits 0..1 a pixel that maps to 1.3 reports 1.
                p1 = Math.min(p1, maxXLimit);
                p1 = Math.max(p1, minXLimit);
                // value, minValue, maxValue and gammaExponent describe the X parameter while its
                // listener call runs, and the current id is switched before go() so the listener
                // sees the right parameter.
                value = p1;
                minValue = minXLimit;
                maxValue = maxXLimit;
                gammaExponent = xExponent;
                // The listener fires only when the stored X value actually changes and the handle
                // has an X parameter.
                if (handleXValues[selectedIndex] != p1) {
                    if (handleXIds[selectedIndex] >= 0) {
                        handleXValues[selectedIndex] = p1;
                        if (handleXIds[selectedIndex] != currentId) {
                            setCurrentId(handleXIds[selectedIndex]);
                        }
                        changeListener.go();
                    }
                }
                // The Y step runs after the X step, so once the method returns, value and its
                // range describe the Y parameter.
                dragAnchor.y = p2.y;
                handles[selectedIndex].y = p2.y - dragOffset.y;
                p1 = (float) pixelToY(whichPoint);
                {
                    p1 = Math.min(p1, maxYLimit);
                    p1 = Math.max(p1, minYLimit);
                }
                value = p1;
                minValue = minYLimit;
                maxValue = maxYLimit;
                gammaExponent = yExponent;
                if (handleYValues[selectedIndex] != p1) {
                    if (handleYIds[selectedIndex] >= 0) {
                        handleYValues[selectedIndex] = p1;
                        if (handleYIds[selectedIndex] != currentId) {
                            setCurrentId(handleYIds[selectedIndex]);

                        }
                        changeListener.go();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Ends a touch: the anchor and last point become fresh (-1,-1) objects, which drops the
     * references to the caller's Points. selectedIndex is left as it is, so the handle stays
     * selected.
     */
    boolean endDrag(Point _p) {
        if ((hoverPoint != _p) && (dragEnabled)) {
            hasMoved = true;
            hoverPoint = _p;
            clampToRect(_p);
            setDirty(true);
        }
        if ((changeListener != null) && (pointCount > 0)) {
            dragAnchor = new Point (-1,-1);
            lastPoint = new Point (-1, -1);
            return true;
        }
        return false;
    }

    /**
     * Inverse of valueToPoint for the x axis.
     */
    float pixelToX(Point p2) {
        float xPos = 0;
        switch (plotType) {
            case kCartesianPlot:
                // Linear: the left edge gives minX, and the rounded pixel offset is scaled by
                // inverseWidth, which was computed from the constructor's rectangle.
                xPos = minX + (maxX - minX) * (Math.round(p2.x - bounds.left)) * inverseWidth;
                break;

            case kPolarPlot: {
                // Angle of the point around the centre, counter-clockwise from the right, with
                // each offset multiplied by the other dimension so a non-square rectangle behaves
                // as an ellipse. atan2 returns -π..π and a full turn spans maxX - minX; straight
                // up gives minX plus a quarter of the range.
                float a = (p2.y * -2 + (bounds.top + bounds.bottom)) * bounds.width();
                float b = (p2.x * 2 - (bounds.left + bounds.right)) * bounds.height();
                xPos = (float) Math.atan2(a, b);
                xPos = (float) (minX + (maxX - minX) * xPos / (2 * Math.PI));
            }
            break;

            case kSemilogX:
                // Semilog: minX * e^(fraction * logRange); for 20..20000, halfway across gives 20
                // * e^(0.5 * ln 1000), about 632.
                xPos = (float) (Math.exp((Math.round(p2.x - bounds.left)) * inverseWidth * logRange) * minX);
                break;
        }
        return xPos;
    }

    double pixelToY(Point p2) {
        float yPos = 0;
        switch (plotType) {
            case kCartesianPlot:
                // The top edge gives maxY, and rows further down subtract in proportion to the
                // rounded pixel distance; semilog plots share this linear y axis.
                yPos = (maxY + (maxY - minY) * (Math.round(bounds.top - p2.y)) * inverseHeight);
                break;

            case kPolarPlot: {
                // Distance from the centre with each axis normalised by its size, doubled so the
                // edge midpoints give maxY: at the right edge midpoint a is about 0.5, so c is 0.5
                // and the result is maxY. This branch returns a double directly; the others pass
                // through the float yPos.
                double a = (p2.x - (bounds.left + bounds.right) * 0.5) * inverseWidth;
                double b = (p2.y - (bounds.top + bounds.bottom) * 0.5) * inverseHeight;
                double c = Math.sqrt(a * a + b * b);
                return minY + (maxY - minY) * 2.0f * c;
            }

            case kSemilogX:
                yPos = (maxY + (maxY - minY) * Math.round(bounds.top - p2.y) * inverseHeight);
                break;
        }
        return yPos;
    }

    void setLabelColor(int _color) {
        if (_color != labelColor) {
            labelColor = _color;
            setDirty(true);
        }
    }

    void setBandColor(int _color) {
        if (_color != bandColor) {
            bandColor = _color;
            setDirty(true);
        }
    }

    void setGridColor(int _color) {
        if (_color != gridColor) {
            gridColor = _color;
            setDirty(true);
        }
    }

    void setFillColor(int _color) {
        if (_color != fillColor) {
            fillColor = _color;
            setDirty(true);
        }
    }

    /**
     * Any index below pointCount is accepted, including negative ones, so -1 clears the selection;
     * parameters and the listener are not touched.
     */
    void setSelectedIndex(int _selectedIndex) {
        if ((_selectedIndex < pointCount) && (_selectedIndex != selectedIndex)) {
            selectedIndex = _selectedIndex;
            setDirty(true);
        }
    }

    void setShowFrame(boolean _showFrame) {
        if (showFrame != _showFrame) {
            showFrame = _showFrame;
            setDirty(true);
        }
    }

    void setPlotType(PlotType _plotType) {
        if (_plotType != plotType) {
            plotType = _plotType;
            setDirty(true);
        }
    }

    /**
     * Sets a parameter by id and returns whether the primary id or any handle owned it. The
     * primary id is checked first and rounds to a handle index: with 3 handles, 2.4 gives (int)
     * 2.9 = 2 and 7 gives (int) 7.5 = 7, clamped to 2. Otherwise slots are scanned in order and,
     * within a slot, the X, Y, third and alpha ids in that order; the first match wins.
     */
    boolean setHandleValue(long index, float _value) {
        boolean didUpdate = false;
        if ((pointCount > 0) && (index == primaryId)) {
            value = Math.min(Math.max((int) (0.5 + _value), 0), pointCount - 1);
            selectedIndex = (int)value;
            gammaExponent = 1;
            minValue = 0;
            maxValue = pointCount - 1;
            setCurrentId(index);
            setDirty(true);
            didUpdate = true;
        } else {
            for (int i = 0; i < pointCount; ++i) {
                if (index == handleXIds[i]) {
                    handleXValues[i] = _value;
                    // The handle's pixel position is recomputed from the new X and the stored Y;
                    // the stored value is kept unclamped and only the reported value is clamped to
                    // the limits.
                    handles[i] = valueToPoint(_value, handleYValues[i]);
                    selectedIndex = i;

                    value = Math.min(Math.max(_value, minXLimit), maxXLimit);
                    minValue = minXLimit;
                    maxValue = maxXLimit;
                    gammaExponent = xExponent;

                    setCurrentId(index);
                    setDirty(true);
                    didUpdate = true;
                    break;
                }
                if (index == handleYIds[i]) {
                    handleYValues[i] = _value;
                    selectedIndex = i;
                    handles[i] = valueToPoint(handleXValues[i], _value);

                    value = Math.min(Math.max(_value, minYLimit), maxYLimit);
                    minValue = minYLimit;
                    maxValue = maxYLimit;
                    gammaExponent = yExponent;

                    setCurrentId(index);
                    setDirty(true);
                    didUpdate = true;
                    break;
                }
                // Third values move no pixel position; they are only stored and reported.
                if (index == handleThirdIds[i]) {
                    handleThirdValues[i] = _value;
                    selectedIndex = i;

                    value = Math.min(Math.max(_value, minThirdLimit), maxThirdLimit);
                    minValue = minThirdLimit;
                    maxValue = maxThirdLimit;
                    gammaExponent = thirdExponent;

                    setCurrentId(index);
                    setDirty(true);
                    didUpdate = true;
                    break;
                }
                if (index == handleAlphaIds[i]) {
                    handleAlphas[i] = _value;
                    selectedIndex = i;

                    value = Math.min(Math.max(_value, 0.f), 1.f);
                    minValue = 0.f;
                    maxValue = 1.f;
                    gammaExponent = 1.f;

                    setCurrentId(index);
                    setDirty(true);
                    didUpdate = true;
                    break;
                }
            }
        }
        return didUpdate;
    }

    /**
     * Stores the limits in ascending order whatever order they arrive in; limits do not change the
     * drawing, so no redraw is requested.
     */
    void setThirdLimits(float _minThirdLimit, float _maxThirdLimit) {
        if ((_minThirdLimit != minThirdLimit) || (_maxThirdLimit != maxThirdLimit)) {
            minThirdLimit = Math.min(_minThirdLimit, _maxThirdLimit);
            maxThirdLimit = Math.max(_minThirdLimit, _maxThirdLimit);
        }
    }

    void setXLimits(float _minXLimit, float _maxXLimit) {
        if ((_minXLimit != minXLimit) || (_maxXLimit != maxXLimit)) {
            minXLimit = Math.min(_minXLimit, _maxXLimit);
            maxXLimit = Math.max(_minXLimit, _maxXLimit);
        }
    }

    /**
     * Refreshes the factors valueToPoint uses: invXRange guards against a zero width, and the log
     * terms treat minX or maxX below 1e-8 as 1e-8. For 20..20000, invLogMin is 0.05 and logRange
     * is ln(1000), about 6.91.
     */
    void setXRange(float xA, float xB) {
        if ((xA != minX) || (xB != maxX)) {
            minX = Math.min(xA, xB);
            maxX = Math.max(xA, xB);
            invXRange = 1.f / Math.max(1e-08f, (maxX - minX));
            invLogMin = 1.f / Math.max(minX, 1e-08f);
            invLogMax = 1.f / Math.max(maxX, 1e-08f);
            logRange = (float) Math.log(Math.max(maxX, 1e-08f) * invLogMin);
            invLogRange = 1 / logRange;
            setDirty(true);
        }
    }

    /**
     * Forgets all handles by resetting the count; the arrays keep their old contents until later
     * addHandles calls overwrite them.
     */
    void cleanUp() {
        pointCount = 0;
        selectedIndex = -1;
    }

    void setGridStartX(float _gridStartX) {
        if (gridStartX != _gridStartX) {
            gridStartX = _gridStartX;
            setDirty(true);
        }
    }
    void setShowXLabels(boolean _showXLabels) {
        if (showXLabels != _showXLabels) {
            showXLabels = _showXLabels;
            setDirty(true);
        }
    }
    void setStepX(float _stepX) {
        if (stepX != _stepX) {
            stepX = _stepX;
            setDirty(true);
        }
    }

    void setYLimits(float _minYLimit, float _maxYLimit) {
        if ((_minYLimit != minYLimit) || (_maxYLimit != maxYLimit)) {
            minYLimit = Math.min(_minYLimit, _maxYLimit);
            maxYLimit = Math.max(_minYLimit, _maxYLimit);
        }
    }

    /**
     * Same as setXRange for y, without log terms since only the x axis can be logarithmic.
     */
    void setYRange(float _minY, float _maxY) {
        if ((_minY != minY) || (_maxY != maxY)) {
            minY = Math.min(_minY, _maxY);
            maxY = Math.max(_minY, _maxY);
            invYRange = 1.f / Math.max(1e-08f, (maxY - minY));
            setDirty(true);
        }
    }

    void setLabelVisibility(boolean _showYLabels, boolean _labelsOnRight) {
        if ((showYLabels != _showYLabels) || (labelsOnRight != _labelsOnRight)) {
            showYLabels = _showYLabels;
            labelsOnRight = _labelsOnRight;
            setDirty(true);
        }
    }

    void setPanY(float _panY) {
        if (panY != _panY) {
            panY = _panY;
            setDirty(true);
        }
    }

    void setStepY(float _stepY) {
        if (stepY != _stepY) {
            stepY = _stepY;
            setDirty(true);
        }
    }

    void setSnapEnabled(boolean enabled) { this.snapEnabled = enabled; }

    void setThirdExponent(float exp) { this.thirdExponent = exp; }
    void setXExponent(float exp) { this.xExponent = exp; }
    void setYExponent(float exp) { this.yExponent = exp; }
    void setDragEnabled(boolean enabled) { this.dragEnabled = enabled; }

    /**
     * Skips ids that are already current and any negative id, which marks a value with no
     * parameter, so callers can pass unset ids without checking them.
     */
    @Override
    void setCurrentId(long value) {
        if ((currentId != value) && (value >= 0)) super.setCurrentId(value);
    }

    /**
     * Appends a handle in the next free slot and ignores the call once eight exist. The starting
     * values go through setHandleValue: X and Y start at 0.5, alpha at 1 and third at 0.5. X must
     * come before Y because each call places the handle using the other coordinate's stored value,
     * so the Y call gives the final position.
     */
    void addHandles(long xValueId, long yValueId, long alphaId, long thirdId, int flags) {
        if (pointCount < 8) {
            handleXIds[pointCount] = xValueId;
            handleYIds[pointCount] = yValueId;
            handleAlphaIds[pointCount] = alphaId;
            handleThirdIds[pointCount] = thirdId;
            handleFlags[pointCount] = flags;
            ++pointCount;
            setHandleValue(xValueId, .5f);
            setHandleValue(yValueId, .5f);
            setHandleValue(alphaId, 1.f);
            setHandleValue(thirdId, .5f);
            setVisible(true);
            setDirty(true);
        }
    }

    /**
     * Fades alpha linearly within 36 px: at 18 px alpha 255 becomes 127, at 0 it is fully
     * transparent, and at 36 px or more it is unchanged.
     */
    int scaleAlpha(float deltaPixels, int alpha) {
        if (Math.abs(deltaPixels) >= 36) {
            return alpha;
        } else {
            return (int) (alpha * Math.abs(deltaPixels) / 36.f);
        }
    }

    /**
     * Clamps in place to left-1..right and top-1..bottom, allowing one pixel outside the top-left
     * edges.
     */
    void clampToRect(Point p) {
        p.x = Math.max(p.x, bounds.left - 1);
        p.y = Math.max(p.y, bounds.top - 1);
        p.x = Math.min(p.x, bounds.right);
        p.y = Math.min(p.y, bounds.bottom);
    }

    /**
     * Maps data values to a pixel in bounds, rounded and clamped. Cartesian: with bounds.left 0,
     * width 101 and x range 0..100, x = 50 gives pixel 50, and y is flipped so maxY is at the top.
     * Polar: x sets the angle, one turn over minX..maxX counter-clockwise from the right, and y
     * sets the radius, with maxY on the inscribed ellipse. Semilog-X: x is placed at
     * ln(x/minX)/logRange, so over 10..1000 the value 100 lands halfway.
     */
    Point valueToPoint(float xValue, float yValue) {
        Point p = new Point();
        float x = 0;
        float y = 0;
        switch (plotType) {
            case kCartesianPlot:
                x = (bounds.left + (bounds.width() - 1) * (xValue - minX) * invXRange);
                y = (bounds.top + (bounds.height() - 1) * (maxY - yValue) * invYRange);
                break;

            case kPolarPlot: {
                float r = (yValue - minY) * invYRange;
                float t = (float) ((xValue - minX) * invXRange * 2 * Math.PI);
                x = (float) (0.5 * (bounds.left + bounds.right) + Math.cos(t) * r * 0.5 * (bounds.width() - 1));
                y = (float) (0.5 * (bounds.top + bounds.bottom) - r * Math.sin(t) * 0.5 * (bounds.height() - 1));
            }
            break;

            case kSemilogX: {
                float t = (float) (Math.log(xValue * invLogMin) * invLogRange);
                x = bounds.left + (bounds.width() - 1) * t;
                y = (bounds.top + (bounds.height() - 1) * (maxY - yValue) * invYRange);
            }
            break;
        }
        p.x = Math.round(x);
        p.y = Math.round(y);
        clampToRect(p);
        return p;
    }

    /**
     * Clears the dirty flag before anything else, so a hidden view is marked clean too; the layers
     * go underlay, the grid for the plot type, then overlay.
     */
    void draw(Canvas _c, Paint _p) {
        setDirty(false);
        if (!isVisible()) return;
        drawUnderlay(_c, _p);
        switch (plotType) {
            case kCartesianPlot:
                drawCartesianGrid(_c, _p);
                break;

            case kPolarPlot:
                drawPolarGrid(_c, _p);
                break;

            case kSemilogX:
                drawSemilogGrid(_c, _p);
                break;
        }
        drawOverlay(_c, _p);
    }

    /**
     * Draws dashed vertical lines every stepX and horizontal lines every stepY across the panned
     * view with their labels and an optional frame, then restores anti-aliasing off, no path
     * effect and the old stroke width.
     */
    void drawCartesianGrid(Canvas _canvas, Paint _p) {
        _p.setAntiAlias(true);
        float oldStrokeWidth = _p.getStrokeWidth();
        _p.setStrokeWidth(1);

        if (stepX > 0) {
            _p.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(1), GfxView.DipToPix(1)}, 0));
            int gridColor = this.gridColor;
            int labelColor = this.labelColor;
            _p.setColor(gridColor);
            // Same alignment as the horizontal lines in drawSemilogGrid: with minX 0, panX 5,
            // gridStartX 0 and stepX 10 the start is floor(0.5) = 0, so the first line is value
            // 10, drawn at the pixel for 5, and lines continue while value ≤ maxX + panX.
            double floor = Math.floor((minX + panX - gridStartX) / stepX);
            float value = (float) (floor * stepX + gridStartX);
            value = Math.min(value, (maxX + panX + stepX));
            value = Math.max(value, minX + panX - stepX);
            value += stepX;
            while (value <= (maxX + panX)) {
                Point p = valueToPoint(value - panX, minY);
                if (hasMoved && snapEnabled) {
                    gridColor = Color.argb(scaleAlpha(p.x - hoverPoint.x, Color.alpha(this.gridColor)),
                            Color.red(this.gridColor), Color.green(this.gridColor), Color.blue(this.gridColor)
                    );
                    labelColor = Color.argb(scaleAlpha(p.x - hoverPoint.x, Color.alpha(this.labelColor)),
                            Color.red(this.labelColor), Color.green(this.labelColor), Color.blue(this.labelColor)
                    );
                }
                if (value != maxX) {
                    _p.setColor(gridColor);
                    _canvas.drawLine(p.x, bounds.top, p.x, bounds.bottom, _p);
                }
                if (showXLabels) {
                    _p.setColor(labelColor);
                    _p.setPathEffect(null);
                    drawXLabel(_canvas, _p, value, null);
                }
                value += stepX;
            }
        }
        if (stepY > 0) {
            _p.setPathEffect(new DashPathEffect(new float[]{GfxView.DipToPix(1), GfxView.DipToPix(1)}, 0));
            int gridColor = this.gridColor;
            int labelColor = this.labelColor;
            double floor = Math.floor((minY + panY - gridStartY) / stepY);
            float y = (float) (floor * stepY + gridStartY);
            y = Math.min(y, maxY + panY + stepY);
            y = Math.max(y, minY + panY - stepY);
            y += stepY;
            while (y < (maxY + panY)) {
                Point yPos = valueToPoint(minX, y - panY);
                if (hasMoved && snapEnabled) {
                    gridColor = Color.argb(scaleAlpha(yPos.y - hoverPoint.y, Color.alpha(this.gridColor)),
                            Color.red(this.gridColor), Color.green(this.gridColor), Color.blue(this.gridColor)
                    );
                    labelColor = Color.argb(scaleAlpha(yPos.y - hoverPoint.y, Color.alpha(this.labelColor)),
                            Color.red(this.labelColor), Color.green(this.labelColor), Color.blue(this.labelColor)
                    );
                }
                _p.setColor(gridColor);
                _canvas.drawLine(bounds.left, yPos.y, bounds.right, yPos.y, _p);
                if (showYLabels) {
                    _p.setColor(labelColor);
                    _p.setPathEffect(null);
                    drawYLabel(_canvas, _p, y, null);
                }
                y += stepY;
            }
        }

        // The frame is a stroked rectangle in the base labelColor, unaffected by the hover fade.
        _p.setStyle(Paint.Style.STROKE);

        if (showFrame) {
            _p.setColor(this.labelColor);
            _canvas.drawRect(bounds, _p);
        }
        _p.setAntiAlias(false);
        _p.setPathEffect(null);
        _p.setStrokeWidth(oldStrokeWidth);

    }

    /**
     * Draws nothing here; draw calls it for polar plots, so subclasses that use them supply this
     * grid.
     */
    void drawPolarGrid(Canvas _canvas, Paint _p) {
        // Override if needed
    }

    /**
     * Called last by draw, on top of the grid.
     */
    protected void drawOverlay(Canvas _canvas, Paint _p) {
        // Override if needed
    }

    /**
     * Called first by draw, beneath the grid.
     */
    void drawUnderlay(Canvas _canvas, Paint _p) {
        // Override if needed
    }
}
