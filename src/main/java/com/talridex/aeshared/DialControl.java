/*
 * Draws a rotary knob for one parameter of an insert and lets touches change that parameter. The
 * knob image is one frame of a vertical strip of square frames picked by style and device size,
 * and draw chooses the frame from the parameter's current value. The parameter is looked up again
 * on every use from the track, bus, bank, slot and parameter indices. A gesture runs onDown, then
 * onMove calls while dragging is set, then onUp: mode 1 follows the touch angle, mode 2 vertical
 * travel and other modes horizontal travel, each shaped by an exponent curve. A second down within
 * 500 ms opens a dialog for typing a value or choosing a modifier.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Parm;

public class DialControl extends AnimatedElement implements ControlComponent {
    enum PotStyle {ROTATION_NORMAL, ROTATION_SMALL, ROTATION_BIG, FEROX_NORMAL, FEROX_LARGE};
    private PotStyle style;
    private Rect spriteRect = new Rect();
    private Rect destRect = new Rect();

    private int width;
    private int height;
    /**
     * Number of frames in the sprite strip; the constructor switches it to 65 for the FEROX
     * styles.
     */
    private int stepCount = 33;
    private boolean dragging = false;
    private int busIndex;
    private int trackIndex;
    private boolean isMaster;
    private int slotIndex;
    private int parmIndex;
    private int bankIndex;
    /**
     * keep track of the time when the last onDown event occurred
     * to be able to open the options dialog on a subsequent down within 500 ms
     */
    private long lastClickTime;
    /**
     * The last X position on Down
     */
    private int startX = -1;
    /**
     * The last Y position on Down
     */
    private int startY = -1;

    private int left;
    private int top;

    /**
     * Parameter minimum captured once in the constructor; the drag and draw mappings use these
     * copies rather than the live range.
     */
    private double minParmValue;

    private double maxParmValue;

    /**
     * Side length in pixels of the square knob, derived from the strip width in the constructor.
     */
    private int knobSizePx = 80;

    /**
     * Holds the bitmap's density in dpi, not a multiplier.
     */
    private int densityScale = 1;

    /**
     * Pivot for zoom, used only when building invalidation rectangles.
     */
    private Point center;

    /**
     * Curve between knob position and value: value = min + position^exponent * range, and 1 means
     * linear.
     */
    private double exponent;

    /**
     * Scale about center applied only to invalidation rectangles, not to drawing or hit testing.
     */
    private double zoom;

    /**
     * 1 means absolute angle, 2 means vertical drag, and any other value means horizontal drag.
     */
    private int mode;

    /**
     * Parameter value at the down that began a relative drag; every move is measured from it, so
     * small steps do not pile up.
     */
    private double savedValue;
    private boolean isPhone;

    /**
     * Unzoomed knob rectangle, used to skip drawing when it lies outside the clip.
     */
    private Rect bounds3;
    private AfterCallback afterCallback = null;


    /**
     * x and y give the top-left corner. The parameter must already resolve here, because its min
     * and max are read at the end.
     */
    DialControl(int x, int y, int trackIndex1, boolean _isMaster, int bankIndex1, int slotIndex1,
                int parmIndex1, double _zoom, double _exp, Point _center, int _mode, PotStyle _style,
                int _busIndex) {
        super(new Rect());
        left = x;
        top = y;
        exponent = _exp;
        center = _center;
        mode = _mode;
        style = _style;

        lastClickTime = 0;

        bankIndex = bankIndex1;
        slotIndex = slotIndex1;
        trackIndex = trackIndex1;
        busIndex = _busIndex;
        isMaster = _isMaster;

        zoom = _zoom;

        // Every frame uses the strip's full width, so only top and bottom change from frame to
        // frame.
        spriteRect.left = 0;

        isPhone = MiscGui.isPhone();

        if (style == PotStyle.ROTATION_NORMAL) {
            // Bitmap density in dpi: a 240 px wide strip in a 480 dpi bitmap becomes 80 dip
            // before DipToPix.
            densityScale = ImageProvider.getInstance().getRewindIcon().getDensity();
            spriteRect.right = ImageProvider.getInstance().getRewindIcon().getWidth();
            // The width is scaled by 160 over the density in integer arithmetic before DipToPix;
            // for example, 192 px at 320 dpi gives 96 dip.
            knobSizePx = GfxView.DipToPix(spriteRect.right * 160 / densityScale);
        } else if (style == PotStyle.ROTATION_SMALL) {
            densityScale = ImageProvider.getInstance().getStopButton().getDensity();
            spriteRect.right = ImageProvider.getInstance().getStopButton().getWidth();
            knobSizePx = GfxView.DipToPix(spriteRect.right * 160 / densityScale);
        } else if (style == PotStyle.ROTATION_BIG) {
            densityScale = ImageProvider.getInstance().getFastForwardIcon().getDensity();
            spriteRect.right = ImageProvider.getInstance().getFastForwardIcon().getWidth();
            knobSizePx = GfxView.DipToPix(spriteRect.right * 160 / densityScale);
        } else if (style == PotStyle.FEROX_NORMAL) {
            if (!isPhone) {
                densityScale = ImageProvider.getInstance().getZoomInIcon().getDensity();
                spriteRect.right = ImageProvider.getInstance().getZoomInIcon().getWidth();
            } else {
                densityScale = ImageProvider.getInstance().playIcon().getDensity();
                spriteRect.right = ImageProvider.getInstance().playIcon().getWidth();
            }
            knobSizePx = GfxView.DipToPix(spriteRect.right * 160 / densityScale);

            // The FEROX strips hold 65 frames instead of the default 33.
            stepCount = 65;
        } else if (style == PotStyle.FEROX_LARGE) {
            if (!isPhone) {
                densityScale = ImageProvider.getInstance().getZoomOutIcon().getDensity();
                spriteRect.right = ImageProvider.getInstance().getZoomOutIcon().getWidth();
            } else {
                densityScale = ImageProvider.getInstance().getLoopButton().getDensity();
                spriteRect.right = ImageProvider.getInstance().getLoopButton().getWidth();
            }
            knobSizePx = GfxView.DipToPix(spriteRect.right * 160 / densityScale);

            stepCount = 65;
        }

        width = knobSizePx;
        height = knobSizePx;

        bounds3 = new Rect(x, y, x + width, y + height);

        parmIndex = parmIndex1;

        destRect.left = left;
        destRect.right = left + width;
        destRect.top = top;
        destRect.bottom = top + height;

        minParmValue = getParm().getMin();
        maxParmValue = getParm().getMax();
    }


    /**
     * Writes the insert's value label plus its unit, centred under the knob, with the baseline
     * raised by an offset that depends on style and device. It leaves the paint in stroke style
     * with anti-aliasing off when done.
     */
    private void drawValueLabel(Canvas canvas, Paint paint, double dParmValue) {
        paint.setAntiAlias(true);
        if (!isPhone)
            paint.setTextSize(GfxView.DipToPix(12));
        else
            paint.setTextSize(GfxView.DipToPix(8));
        paint.setStyle(Paint.Style.FILL);

        if (style == PotStyle.FEROX_NORMAL || style == PotStyle.FEROX_LARGE)
            paint.setColor(MiscGui.penColors[44]);
        else
            paint.setColor(MiscGui.penColors[43]);

        String strValue = Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getCurrentValueLabel(parmIndex) +
                Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getUnitName(parmIndex);
        float fLen1 = paint.measureText(strValue);
        float yOffset = GfxView.DipToPix(4);
        if (style == PotStyle.ROTATION_BIG)
            yOffset = GfxView.DipToPix(8);
        else if (style == PotStyle.FEROX_NORMAL) {
            if (!isPhone)
                yOffset = GfxView.DipToPix(6);
            else
                yOffset = GfxView.DipToPix(3);
        } else if (style == PotStyle.FEROX_LARGE) {
            if (!isPhone)
                yOffset = GfxView.DipToPix(13);
            else
                yOffset = GfxView.DipToPix(7);
        }

        canvas.drawText(strValue, left + (width - fLen1) / 2, top + height - yOffset, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
    }

    /**
     * Scales the point's offset from center by zoom; e.g. center (100,100), zoom 2 and point
     * (110,90) give (120,80).
     */
    private Point scalePoint(int xIn, int yIn) {
        Point pRet = new Point();
        pRet.x = (int) (center.x + (xIn - center.x) * zoom);
        pRet.y = (int) (center.y + (yIn - center.y) * zoom);
        return pRet;
    }

    /**
     * Converts a touch point to a knob position in 0..1 over a 270-degree sweep that starts at
     * lower left (0), passes the top (0.5) and ends at lower right (1). The angle is counted
     * counterclockwise from the right with up positive, in -pi..pi. Any exception is logged, and
     * what was computed so far (0 at the start) is returned.
     */
    double getPercentFromAngle(int xIn, int yIn) {
        double percentage = 0.0;

        try {
            int xCenter = left + width / 2;
            int yCenter = top + height / 2;
            int dx = xIn - xCenter;
            int dy = yIn - yCenter;

            double angle;

            // A point straight above or below is set to 90 degrees before the quadrant correction,
            // which turns the point below into -90 degrees.
            if (dx == 0)
                angle = 1.570796;
            else {
                // atan of the absolute slope gives a reference angle in 0..pi/2. Screen y grows
                // downward, so dy <= 0 means the touch is above the centre.
                angle = (Math.atan((double) Math.abs(dy) / (double) Math.abs(dx)));
            }

            // correct angle
            if (dx < 0 && dy <= 0) // First quadrant
                angle = 3.1415926 - angle;
            else if (dx < 0 && dy > 0) // Second quadrant
                angle = -3.1415926 + angle;
            else if (dx >= 0 && dy > 0) // Third quadrant
                angle = -angle;

            // keep the angle out of the dead zone at the bottom of the pot
            if (angle > -2.35 && angle < -0.785398) {
                // Inside the dead zone, from about -135 to -45 degrees, the angle is pushed to the
                // nearer end: the left half goes to the 0 end and the right half to the 100 end.
                if (angle < -1.57)
                    angle = -2.356;
                else
                    angle = -0.785398;
            }

            // change scale
            if (angle > 1.570796) {
                // Second portion of the curve
                angle = 3.927186 - angle;
                // On the upper-left arc, 3.927186 minus the angle gives 0..50; straight left
                // (angle pi) gives 0.7856 / 2.356389 * 50 ≈ 16.7.
                percentage = (angle / 2.356389) * 50.0;
            } else if (angle < -2.355) {
                angle = -(angle + 2.356);
                // At the lower-left edge, angle -2.356 gives 0, and -pi again gives about 16.7,
                // matching straight left from the other side.
                percentage = (angle / 2.356389) * 50.0;
            } else {
                // First portion of the curve
                angle = 1.570796 - angle;
                double deltaAngle = angle;

                // On the right half, the distance clockwise from the top maps onto 50..100;
                // straight right (angle 0) gives 1.5708 / 2.356194 * 50 + 50 ≈ 83.3.
                percentage = (deltaAngle / 2.356194) * 50.0;

                percentage += 50.0;
            }

            if (percentage < 0) // make sure 0 is minimal
                percentage = 0;
            else if (percentage > 100) // make sure 100 is maximal
                percentage = 100;
        } catch (Exception e) {
            Logger.logError("Exception in getPercentageFromRotatingPot " + e.getMessage());
        }

        return percentage / 100.0;
    }

    /**
     * Repaints only the knob's rectangle, placed by scalePoint and sized by width and height times
     * zoom.
     */
    public void invalidateKnob() {
        Point pNew = scalePoint(left, top);
        final Rect rDirty = new Rect(pNew.x, pNew.y, (int) (pNew.x + (width * zoom)), (int) (pNew.y + (height * zoom)));
        AE5MobileActivity.m_activity.gfxView.invalidate(rDirty);
    }

    @Override
    public boolean onDown(int xIn, int yIn, int id) {
        if (!isEnabled())
            return false;

        // a second down within 500 ms opens the options dialog
        if (System.currentTimeMillis() - lastClickTime < 500) {
            // reset() shows the options dialog. This down neither starts a drag nor sets the
            // manual override, and it restarts the timer, so another quick tap opens the dialog
            // again.
            reset();
            lastClickTime = System.currentTimeMillis();
            return true;
        }

        // Marks the parm as moved by hand until onUp clears the flag.
        getParm().setManualOverride(true);

        // Mode 1 sets the value from the touch angle at once. Other modes only record the start
        // point and value here, and onMove applies the distance moved.
        if (mode == 1) {
            double dPercentage = getPercentFromAngle(xIn, yIn);

            // The angle position is bent by the exponent and then scaled into the range; e.g.
            // exponent 2, position 0.5 and range 0..10 give 0 + 0.25 * 10 = 2.5.
            if (exponent != 1) {
                dPercentage =
                        minParmValue + (Math.pow(dPercentage,
                                        (exponent))
                                        * (maxParmValue - minParmValue));
            } else {
                dPercentage = minParmValue + dPercentage * (maxParmValue - minParmValue);
            }

            // set the new value
            getParm()
                    .setValue(
                            dPercentage,
                            true,
                            CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(),
                            true);

            invalidateKnob();
        } else {
            // remember start xy
            startX = xIn;
            startY = yIn;
            // The relative modes keep the value seen at this down; onMove adds the travel to it
            // rather than to the current value.
            savedValue = getParm().getValue();
        }

        // onMove does nothing unless this flag is set; onUp clears it.
        dragging = true;

        // The callback runs on every accepted down that is not a double tap, and again after each
        // applied move.
        if (afterCallback != null)
            afterCallback.go();

        // Timestamp read by the double-tap test above.
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean onMove(int x, int y) {
        if (!isEnabled())
            return false;

        if (dragging) {
            if (mode == 1) {
                double percentage = getPercentFromAngle(x, y);
                if (exponent != 1) {

                    percentage = minParmValue
                            + (Math.pow(percentage,
                            (exponent))
                            * (maxParmValue - minParmValue));
                } else {
                    percentage = minParmValue + percentage * (maxParmValue - minParmValue);
                }


                // The third setValue argument is true only while the transport is recording and
                // automation writing is enabled.
                getParm().setValue(percentage,
                        true,
                        CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(),
                        true);
            } else {
                // Vertical (2) or horizontal (else) movement

                int delta = x - startX;

                if (mode == 2) {
                    // Vertical mode counts upward travel as positive, so dragging up raises the
                    // value.
                    delta = startY - y;
                }
                getParm().getValue();
                // Each 3 dip of travel counts as 1 percent of the range. For example, linear range
                // 0..100, savedValue 50 and a drag of about 30 dip give fraction 10 and value 60.
                double fraction = (double) delta / (double) GfxView.DipToPix(3);
                double value;
                // With a curve, the saved value is first turned back into a knob position with the
                // inverse power, then moved and clamped to 0..1 (a NaN position also becomes 1),
                // then curved again. Example: exponent 2, range 0..1 and saved 0.25 give position
                // 0.5; adding 0.1 gives 0.6 and a value of 0.36.
                if (exponent == 1) {
                    // Linear mapping
                    value = savedValue + (fraction / 100.0 * (maxParmValue - minParmValue));
                } else {
                    // need to convert to lineal scale
                    // calculate relative position (0..1)
                    double relParmValue = (savedValue - minParmValue) / (maxParmValue - minParmValue);
                    // then convert to lineal scale
                    relParmValue = Math.pow(relParmValue, 1.0 / exponent);

                    // add delta
                    relParmValue += (fraction / 100.0);

                    // relate again
                    if (relParmValue < 0.0)
                        relParmValue = 0.0;
                    else if (!(relParmValue <= 1.0))
                        relParmValue = 1.0;

                    // convert to back using the exponent for the value range
                    value = minParmValue + (Math.pow(relParmValue, exponent) * (maxParmValue - minParmValue));
                }

                // normalize
                if (value > maxParmValue)
                    value = maxParmValue;
                else if (value < minParmValue)
                    value = minParmValue;

                getParm().setValue(value,
                        true,
                        CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(),
                        true);
            }

            if (afterCallback != null)
                afterCallback.go();

            // Repaints after each applied move. A mode-1 down repaints too, but a relative down
            // changes nothing visible.
            invalidateKnob();
        }

        return true;
    }

    @Override
    public void cleanUp() {
        // Sets the bank and slot indices to -1, and later lookups through getParm then use -1 for
        // both.
        bankIndex = -1;
        slotIndex = -1;
    }

    @Override
    public boolean onUp(int x, int y) {
        // Ends a gesture: releases the manual override and stops onMove from applying moves
        // until the next onDown.
        getParm().setManualOverride(false);
        getParm().setLastRecordingEntryToUp();
        dragging = false;
        // A start point of -1 marks that no relative drag is in progress.
        startX = -1;
        startY = -1;
        return true;
    }

    @Override
    public void reset() {
        // onClick tells the two items apart by index: 0 asks for a typed value and 1 adds or edits
        // a modifier, so the order of this array matters.
        final CharSequence[] items = {AE5MobileActivity.m_activity.getString(StringIds.enterValue), AE5MobileActivity.m_activity.getString(StringIds.modifier)};

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);

        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.parameterOptions));


        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The parameter is looked up again when an item is tapped, not captured when the
                // dialog opened.
                final Parm parm = Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getParameters().get(parmIndex);
                if (item == 0) {
                    // The current raw value as a fraction of the parameter range, used to fill in
                    // the input in the parameter's own units.
                    final double fraction = (parm.getRawValue() - parm.getMin()) / (parm.getMax() - parm.getMin());

                    // Type 0 is handled as an integer parameter with integer bounds; every other
                    // type uses float bounds.
                    if (Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getParameterType(parmIndex) == 0) {
                        // Integer value
                        final int[] iMin = {0};
                        final int[] iMax = {1};
                        Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getParameterMinMaxInt(parmIndex, iMin, iMax);
                        final int iMin1 = iMin[0];
                        final int iMax1 = iMax[0];

                        String strMsg = String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueRange), iMin[0], iMax[0]);
                        // The filled-in value is rounded half up; e.g. fraction 0.5 in 0..127
                        // gives 63.5 + 0.5 = 64.
                        MiscGui.askForNumber(AE5MobileActivity.m_activity, strMsg, (int) (iMin1 + fraction * (iMax1 - iMin1) + 0.5), true, false, new MessageListener() {
                            @Override
                            public void onResult(String strResult) {
                                try {
                                    int newVal = Integer.parseInt(strResult);
                                    if (newVal < iMin1) {
                                        newVal = iMin1;
                                    } else if (newVal > iMax1) {
                                        newVal = iMax1;
                                    }

                                    // The typed value is clamped to its bounds and mapped linearly
                                    // onto the parameter range with no exponent applied; e.g. 64
                                    // in 0..127 on a 0..1 parameter gives about 0.504. Text that
                                    // is not a number throws in parseInt and is reported through
                                    // ShowException.
                                    double percentage = (double) (newVal - iMin1) / (iMax1 - iMin1);
                                    percentage = (parm.getMin() + (percentage * (parm.getMax() - parm.getMin())));
                                    // Unlike touch edits, a typed value is set with the third
                                    // argument false.
                                    parm.setValue(percentage, true, false, true);

                                    invalidateKnob();
                                } catch (Exception e) {
                                    MiscGui.ShowException("in enter value!", e, true);
                                }

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    } else {
                        // Floating point value
                        final float[] fMin = {0.0f};
                        final float[] fMax = {1.0f};
                        Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getParameterMinMaxFloat(parmIndex, fMin, fMax);
                        final float fMin1 = fMin[0];
                        final float fMax1 = fMax[0];

                        // The message shows the float bounds truncated to integers.
                        String strMsg = String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueRange), (int) fMin[0], (int) fMax[0]);
                        MiscGui.askForDouble(AE5MobileActivity.m_activity, strMsg, (double) (fMin1 + fraction * (fMax1 - fMin1)), new ValueCallback() {
                            @Override
                            public void apply(double newFVal) {
                                try {
                                    if (newFVal < fMin1) {
                                        newFVal = fMin1;
                                    } else if (newFVal > fMax1) {
                                        newFVal = fMax1;
                                    }

                                    // Same linear mapping as the integer branch, from the float
                                    // bounds onto the parameter range.
                                    double percentage = (newFVal - fMin1) / (fMax1 - fMin1);
                                    percentage = (parm.getMin() + (percentage * (parm.getMax() - parm.getMin())));
                                    parm.setValue(percentage, true, false, true);

                                    invalidateKnob();
                                } catch (Exception e) {
                                    MiscGui.ShowException("in enter value manually float", e, true);
                                }

                            }
                        });
                    }
                } else if (item == 1) {
                    // The dialog is dismissed before the handover. With no modifier attached a
                    // selection opens; otherwise the existing modifier is edited.
                    if (parm.getModifierClient() == null) {
                        dialog.dismiss();
                        RotationControl.showModifierSelection(parm);
                    } else {
                        dialog.dismiss();
                        RotationControl.editModifier(parm);
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    public void draw(Canvas canvas, Paint paint, Rect clipRect) {
        // Skipped when the knob's unzoomed rectangle does not meet the clip.
        if (!clipRect.contains(bounds3) && !Rect.intersects(clipRect, bounds3))
            return;

        if (getParm() == null) {
            return;
        }

        double percentage = getParm().getValue();
        double partforindex;

        // partforindex is the knob position in 0..1, undoing the exponent curve used when values
        // are set.
        if (exponent == 1) {
            // convert to percentage (0..1)
            partforindex = (percentage - minParmValue)
                    / (maxParmValue - minParmValue);
        } else {
            // Need to convert to lineal scale...
            partforindex = Math.pow((percentage - minParmValue)
                    / (maxParmValue - minParmValue), 1.0 / exponent);

        }

        // The frame index is truncated; e.g. 33 frames and position 0.5 give frame 16, and only a
        // value at max reaches the last frame, 32.
        int nImg =
                (int) ((stepCount - 1) * partforindex);

        // A value beyond max can point past the strip; the error is logged and nothing is drawn.
        if (nImg >= stepCount) {
            Logger.logError("ERROR: image nr beyond steps! " + nImg + ", m_steps = " + stepCount + ", part = " + partforindex);
            return;
        }

        int oldFlags = paint.getFlags();

        // Frames are squares stacked vertically with a side equal to the strip width, so frame n
        // spans rows n*width to (n+1)*width.
        spriteRect.top = spriteRect.right * nImg;
        spriteRect.bottom = spriteRect.right * (nImg + 1);



        // A disabled knob is drawn through a grey multiply filter, which is removed again after
        // the bitmap is drawn.
        if (!isEnabled()) {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            paint.setColorFilter(filter);
        }

        // Bitmap filtering is turned on for the scaled draw, and the earlier flags are restored
        // afterwards.
        paint.setFlags(paint.getFlags() | Paint.FILTER_BITMAP_FLAG);

        if (style == PotStyle.ROTATION_NORMAL)
            canvas.drawBitmap(ImageProvider.getInstance().getRewindIcon(), spriteRect, destRect, paint);
        else if (style == PotStyle.ROTATION_SMALL)
            canvas.drawBitmap(ImageProvider.getInstance().getStopButton(), spriteRect, destRect, paint);
        else if (style == PotStyle.ROTATION_BIG)
            canvas.drawBitmap(ImageProvider.getInstance().getFastForwardIcon(), spriteRect, destRect, paint);
        else if (style == PotStyle.FEROX_NORMAL) {
            if (!isPhone)
                canvas.drawBitmap(ImageProvider.getInstance().getZoomInIcon(), spriteRect, destRect, paint);
            else
                canvas.drawBitmap(ImageProvider.getInstance().playIcon(), spriteRect, destRect, paint);
        } else if (style == PotStyle.FEROX_LARGE) {
            if (!isPhone)
                canvas.drawBitmap(ImageProvider.getInstance().getZoomOutIcon(), spriteRect, destRect, paint);
            else
                canvas.drawBitmap(ImageProvider.getInstance().getLoopButton(), spriteRect, destRect, paint);
        }

        paint.setFlags(oldFlags);

        // Get rid of color filter
        paint.setColorFilter(null);

        drawValueLabel(canvas, paint, percentage);
    }

    /**
     * Resolves the parameter afresh on every call, so the result follows whatever the indices name
     * at that moment.
     */
    private Parm getParm() {
        return Misc.getInsertForBlock(trackIndex, busIndex, bankIndex, slotIndex, isMaster).getParameters().get(parmIndex);
    }

    /**
     * The callback set here runs after each accepted down and each applied move.
     */
    public void setAfterCallback(AfterCallback afterCallback) {
        this.afterCallback = afterCallback;
    }

    @Override
    public boolean hitTest(int x, int y) {
        // The hit test uses the unzoomed rectangle with inclusive edges.
        if (x >= left && x <= left + width &&
                y >= top && y <= top + height)
            return true;

        return false;
    }

}
