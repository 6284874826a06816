/*
 * Shows one rotary control per parameter of a bus's virtual instrument, plus a "Cut group: A B C
 * D" row whose letters toggle four cut-group flags on the bus. The constructor splits the
 * parameters into two rows. Touch down picks a control cell, or flips a flag when it lands in one
 * of the letter rectangles. Those rectangles are computed during the first `drawCutGroup`, so
 * letters cannot be toggled before the panel has been painted once. Move and up events go only to
 * the cell chosen on touch down. The track, bus and instrument are looked up again from
 * `CoreFactory` on every call.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.SFBus;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrument;

import java.util.Vector;

class CutGroupPanel {

    /**
     * Touch areas for letters A to D, empty until the first paint; `Rect.contains` is false for an
     * empty rect.
     */
    Rect rectA = new Rect();
    Rect rectB = new Rect();
    Rect rectC = new Rect();
    Rect rectD = new Rect();
    int busIndex;
    int trackIndex;
    Vector<RotationControl> cells = new Vector<RotationControl>();
    /**
     * Cell that receives move and up events until the touch ends.
     */
    protected ControlComponent selectedCell = null;
    int width;
    int originX;
    int labelWidth;


    CutGroupPanel(int trackIndex, int busIndex, int w, int h, int x) {
        this.trackIndex = trackIndex;
        this.busIndex = busIndex;
        this.width = w;
        this.originX = x;

        VirtualInstrument instr = getInstrument();
        if (instr != null) {
            labelWidth = GfxView.DipToPix(25);
            ParmVector parms = instr.getParms();
            if (parms != null) {
                int padding = GfxView.DipToPix(10);
                int widthRed = w - padding * 2;
                int heightRed = h - padding * 3 - labelWidth;  // 2 for padding and 1 for label
                int c = 0;
                int sum = 0;
                // Keeps the first row's width unless it is recalculated
                int widthPerControl = 0;
                for (int r = 0; r < 2; r++) {
                    // Row 0 takes ceil(n/2) parameters and row 1 the rest, e.g. 5 parameters give
                    // 3 then 2.
                    c = (int) Math.ceil(parms.size() / 2.0);
                    if (r == 1)
                        c = parms.size() - c * 1;
                    // Off phones, row 1 reuses row 0's width per control, so the shorter row keeps
                    // equal-sized controls and is centred. For example, with `widthRed` 600 and 5
                    // parameters, every control is 200 px wide.
                    if (r == 0 || MiscGui.isPhone()) {
                        widthPerControl = widthRed / c;
                    }
                    int startXValue = (w - widthPerControl * c) / 2;
                    if (startXValue < 0)
                        startXValue = 0;
                    // `startX` is the centre of the first control in the row, as the control is
                    // placed by its centre.
                    int startX = startXValue + widthPerControl / 2;
                    int controlHeightRed = heightRed / 2;
                    for (int k = sum; k < sum + c; k++) {
                        // The y position is the vertical centre of row r. The label is the
                        // parameter name from its thirteenth character on, and k doubles as the
                        // parameter index.
                        RotationControl rotCont = new RotationControl(widthPerControl, x + startX + (k - sum) * widthPerControl,
                                padding + r * controlHeightRed + controlHeightRed / 2f,
                                parms.get(k).getName().substring(12), trackIndex, k, 0, parms.get(k).getValue(), true, false, 0, 0, false, busIndex);
                        rotCont.enableMenu();
                        rotCont.setLabelBelow();
                        cells.add(rotCont);
                    }
                    sum += c;
                }
            }
        }
    }

    public void onTouchDown(int x, int y) {
        // Every hit cell whose onDown accepts becomes the selection, so the last one wins.
        for (ControlComponent cell : cells)
            if (cell.hitTest(x, y))
                if (cell.onDown(x, y, 0))
                    selectedCell = cell;

        // Each letter hit reads the current flag from the bus and writes back its inverse, then
        // repaints the view.
        if (getInstrument() != null) {
            if (rectA.contains(x, y)) {
                getBus().setCutGroupValue(0, !getBus().getCutGroupValue(0));
                AE5MobileActivity.m_activity.gfxView.invalidate();
            } else if (rectB.contains(x, y)) {
                getBus().setCutGroupValue(1, !getBus().getCutGroupValue(1));
                AE5MobileActivity.m_activity.gfxView.invalidate();
            } else if (rectC.contains(x, y)) {
                getBus().setCutGroupValue(2, !getBus().getCutGroupValue(2));
                AE5MobileActivity.m_activity.gfxView.invalidate();
            } else if (rectD.contains(x, y)) {
                getBus().setCutGroupValue(3, !getBus().getCutGroupValue(3));
                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        }
    }

    public void onTouchMove(int x, int y, final MotionEvent event) {
        if (selectedCell != null)
            selectedCell.onMove((int) event.getX(0), (int) event.getY(0));
    }

    public void onTouchUp(int x, int y, final MotionEvent event) {
        if (selectedCell != null) {
            selectedCell.onUp(x, y);
            selectedCell = null;
        }
    }

    void drawCutGroup(Canvas canvas, Paint paint) {
        if (getInstrument() != null) {
            paint.setARGB(255, 235, 178, 84);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            float lenCutGroupText = paint.measureText("Cut group: ");
            float widthA = paint.measureText("A");
            // Each letter slot is two letter widths plus 20 dip wide.
            float widthLetter = widthA * 2 + GfxView.DipToPix(20);

            float widthLabel = lenCutGroupText + (4 * widthLetter) + GfxView.DipToPix(20);

            // The whole label row is centred within this panel's horizontal span.
            float startLabelX = originX + (width - widthLabel) / 2f;

            canvas.drawText("Cut group: ", startLabelX, canvas.getHeight() - GfxView.DipToPix(20), paint);

            // Each letter starts half a letter width into its slot, so its centre lies one letter
            // width in, where its circle is drawn.
            canvas.drawText("A", startLabelX + lenCutGroupText + GfxView.DipToPix(20) + widthA * .5f, canvas.getHeight() - GfxView.DipToPix(20), paint);
            canvas.drawText("B", startLabelX + lenCutGroupText + GfxView.DipToPix(20) + widthLetter + widthA * .5f, canvas.getHeight() - GfxView.DipToPix(20), paint);
            canvas.drawText("C", startLabelX + lenCutGroupText + GfxView.DipToPix(20) + widthLetter * 2 + widthA * .5f, canvas.getHeight() - GfxView.DipToPix(20), paint);
            canvas.drawText("D", startLabelX + lenCutGroupText + GfxView.DipToPix(20) + widthLetter * 3 + widthA * .5f, canvas.getHeight() - GfxView.DipToPix(20), paint);

            float heightText = paint.getTextSize();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(GfxView.DipToPix(2));

            float radCirc = widthA * 1.3f;
            // Circles are raised by 35% of the text size from the baseline, to sit around the
            // letters.
            float yPos = canvas.getHeight() - GfxView.DipToPix(20) - heightText * .35f;

            if (getBus().getCutGroupValue(0)) {
                // A circle marks each flag that is currently set.
                canvas.drawCircle(lenCutGroupText + GfxView.DipToPix(20) + widthA + startLabelX, yPos, radCirc, paint);
            }
            if (getBus().getCutGroupValue(1)) {
                canvas.drawCircle(lenCutGroupText + GfxView.DipToPix(20) + widthA + startLabelX + widthLetter, yPos, radCirc, paint);
            }
            if (getBus().getCutGroupValue(2)) {
                canvas.drawCircle(lenCutGroupText + GfxView.DipToPix(20) + widthA + startLabelX + widthLetter * 2, yPos, radCirc, paint);
            }
            if (getBus().getCutGroupValue(3)) {
                canvas.drawCircle(lenCutGroupText + GfxView.DipToPix(20) + widthA + startLabelX + widthLetter * 3, yPos, radCirc, paint);
            }

            // The rectangles are computed once, while `rectA.left` is still 0, and are not
            // recomputed if the layout changes later.
            if (rectA.left == 0) {
                // Calculate touch-sensitive circles

                rectA.left = (int) (lenCutGroupText + GfxView.DipToPix(20) + widthA + startLabelX - widthLetter / 2.0);
                // Each touch area is one slot wide, centred on its letter, and four circle radii
                // tall.
                rectA.top = (int) (yPos - radCirc * 2);
                rectA.right = (int) (rectA.left + widthLetter);
                rectA.bottom = (int) (yPos + radCirc * 2);

                // B, C and D copy A and shift right by one slot each.
                rectB = new Rect(rectA);
                rectB.offset((int) widthLetter, 0);

                rectC = new Rect(rectB);
                rectC.offset((int) widthLetter, 0);

                rectD = new Rect(rectC);
                rectD.offset((int) widthLetter, 0);
            }

            // Resets the stroke width and anti-aliasing so later drawing with this paint is
            // unaffected.
            paint.setStrokeWidth(0);
            paint.setAntiAlias(false);
        }
    }


    /**
     * Returns null for a negative bus index or when the track does not cast to `SFTrack`.
     */
    VirtualInstrument getInstrument() {
        SFTrack track = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (track != null && busIndex >= 0)
            return track.getMultiBusses().get(busIndex).getVirtualInstrumentPtr();
        else
            return null;
    }

    SFBus getBus() {
        SFTrack track = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (track != null && busIndex >= 0)
            return track.getMultiBusses().get(busIndex);
        else
            return null;
    }

    public void onPaint(Canvas canvas, Paint paint, Rect clipRect) {

        // Controls are drawn first, so the cut-group row paints over any overlap.
        for (RotationControl cell : cells)
            cell.draw(canvas, paint, clipRect);

        drawCutGroup(canvas, paint);
    }

}
