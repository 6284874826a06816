/*
 * Draws a one-row control strip for a bus: an optional EFFECTS title above an FX bypass toggle and
 * an "FX grid" button, sized from ImageProvider bitmaps scaled to the panel width. The container
 * places it through onHold, which sets top and the vertical bounds, and may resize it through
 * onLongPress. kind reports the resulting height and state reports the top. A press on the left
 * part flips the bus's all-effects mute at once, while a press on the right only arms the pressed
 * highlight. The following onTap opens the FX display if that press was armed.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Track panel component with an optional EFFECTS title, an FX bypass button and an "FX grid"
 * button that opens the bus's FX display.
 */
public class FxGridComponent extends TrackTarget {

    private final int width;
    private final int left;
    private final boolean showTitle;
    private final boolean useTempFxDisplay;
    /**
     * Recomputed by layoutIcons and by onLongPress; rowStride adds a 7 dip gap to it.
     */
    private int iconHeight;
    /**
     * The constructor replaces the initial 24 with 24 dip when the title is shown, or with 0 when
     * it is not.
     */
    private int titlePadding = 24;  // space above the button row
    private int rowStride;
    private final int rowCount = 1;
    /**
     * Panel width less 6 pixels; it is the target width for icon scaling and the span the title is
     * centered in.
     */
    private final int innerWidth;

    private int top = 0;
    private int height;

    // Pressed button row (0 = FX-grid row) for the acquire highlight; -1 = none.
    private int pressedRow = -1;

    /**
     * left and right are fixed by the constructor, and top and bottom by onHold; both right and
     * bottom are inclusive.
     */
    private final Rect bounds = new Rect(0, 0, 0, 0);

    /**
     * Passed to setFxDisplay only when useTempFxDisplay is false.
     */
    private int fxDisplayOption = 0;

    FxGridComponent(int width, int left, boolean showTitle, boolean useTempFxDisplay) {
        super();
        this.width = width;
        this.left = left;
        this.showTitle = showTitle;
        this.useTempFxDisplay = useTempFxDisplay;

        innerWidth = width - 6;
        if (showTitle)
            this.titlePadding = GfxView.DipToPix(24);
        else
            this.titlePadding = 0;

        // layoutIcons reads innerWidth and titlePadding, so both must be assigned before this
        // call.
        layoutIcons();

        bounds.left = left;
        bounds.right = left + width - 1;
    }

    /**
     * Scales the knob height by the ratio of innerWidth to the combined button and knob widths.
     * For example, with innerWidth 194, widths 120 + 74, a knob 40 high and 7 dip = 7 px,
     * iconHeight is 40, rowStride is 47 and the height with a 24 px title is 71.
     */
    private void layoutIcons() {
        int buttonW = ImageProvider.getInstance().getButtonNormal().getWidth() + ImageProvider.getInstance().getSliderKnob().getWidth();

        double scaleToWidth = (double) innerWidth / buttonW;
        iconHeight = (int) (ImageProvider.getInstance().getSliderKnob().getHeight() * scaleToWidth);
        int blankHeightPix = GfxView.DipToPix(7.0F);

        rowStride = iconHeight + blankHeightPix;
        height = rowStride * rowCount + titlePadding;

        // Centers the slider background and the normal button side by side in the full width. For
        // example, width 200 with bitmaps 74 and 120 wide puts iconX at left + 3.
        iconX = left + (width - (ImageProvider.getInstance().getSliderBackground().getWidth() + ImageProvider.getInstance().getButtonNormal().getWidth())) / 2;
    }

    /**
     * Leaves the paint with an 11 dip text size, antialiasing off and stroke style, restoring only
     * its typeface.
     */
    private void drawTitle(Canvas canvas, Paint myPaint) {
        final Typeface boldTypeface = GfxView.boldTypeface;

        myPaint.setARGB(255, 183, 148, 88);
        myPaint.setAntiAlias(true);
        myPaint.setStyle(Paint.Style.FILL);

        myPaint.setTextSize(GfxView.DipToPix(13.0F));

        Typeface tf2 = myPaint.getTypeface();
        myPaint.setTypeface(boldTypeface);

        final String title = "EFFECTS";
        int textWidth = (int) (myPaint.measureText(title));
        // Centered within innerWidth from left, with the baseline 4 dip above the top of the
        // button row.
        canvas.drawText(title, left + (innerWidth - textWidth) / 2, top + titlePadding - GfxView.DipToPix(4.0F), myPaint);
        myPaint.setTextSize(GfxView.DipToPix(11.0F));

        myPaint.setAntiAlias(false);
        myPaint.setTypeface(tf2);
        myPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * x of the bypass bitmap, set by layoutIcons; the FX grid button starts one slider-background
     * width to its right.
     */
    int iconX;

    /**
     * The container reads the component's height through kind and its top through state.
     */
    @Override
    public int kind() {
        return height;
    }

    @Override
    public String title() {
        return "Fx Grid";
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        return top;
    }

    @Override
    protected boolean onTouch(int x, int y) {
        return true;
    }

    /**
     * bottom is inclusive, so repaintRect, which uses top + height, reaches one pixel further.
     */
    @Override
    public void onHold(int y) {
        top = y;
        bounds.top = y;
        bounds.bottom = y + height - 1;
    }

    /**
     * Inverts the layoutIcons formula for a given total height. For example, newHeight 71 with 24
     * px of title and a 7 px gap gives iconHeight 40 and height 71 again; iconX is not recomputed.
     */
    @Override
    public void onLongPress(int newHeight) {
        iconHeight = (newHeight - titlePadding) / rowCount - GfxView.DipToPix(7.0F);

        int blankHeightPix = GfxView.DipToPix(7.0F);
        rowStride = iconHeight + blankHeightPix;
        height = rowStride * rowCount + titlePadding;
    }

    @Override
    public void draw(Canvas canvas, Paint myPaint) {
        // Nothing is drawn when the target does not resolve to an AudioBus.
        com.talridex.aenative.AudioBus audioBus = com.talridex.aenative.CoreFactory.castToAudioBus(resolveBus());
        if (audioBus == null) return;

        if (showTitle) drawTitle(canvas, myPaint);

        Rect sb = new Rect(0, 0,
                ImageProvider.getInstance().getSliderBackground().getWidth(),
                ImageProvider.getInstance().getSliderBackground().getHeight());
        Rect bn = new Rect(0, 0,
                ImageProvider.getInstance().getButtonNormal().getWidth(),
                ImageProvider.getInstance().getButtonNormal().getHeight());

        final Typeface boldTypeface = GfxView.boldTypeface;

        myPaint.setColor(MiscGui.penColors[2]);
        myPaint.setTextSize(GfxView.DipToPix(14.0F));
        Typeface tf2 = myPaint.getTypeface();
        myPaint.setTypeface(boldTypeface);

        // Bypass button
        int currCoordinateY = top + titlePadding;
        // Both icons are stretched to iconHeight, whatever the bitmaps' own heights are.
        Rect dst = new Rect(iconX, currCoordinateY,
                ImageProvider.getInstance().getSliderBackground().getWidth() + iconX,
                currCoordinateY + iconHeight - 1);
        // Shows the slider background while effects run and the knob bitmap while all of them are
        // muted.
        boolean bypassed = audioBus.areAllEffectsMuted();
        Bitmap bi = !bypassed ? ImageProvider.getInstance().getSliderBackground()
                : ImageProvider.getInstance().getSliderKnob();
        canvas.drawBitmap(bi, sb, dst, myPaint);

        // "FX grid" button
        int nx = iconX + ImageProvider.getInstance().getSliderBackground().getWidth();
        // The FX grid button sits immediately right of the bypass bitmap on the same row.
        Rect src = new Rect(nx, currCoordinateY,
                ImageProvider.getInstance().getButtonNormal().getWidth() + nx,
                currCoordinateY + iconHeight - 1);
        Bitmap bitmap = pressedRow == 0 ? ImageProvider.getInstance().getButtonPressed()
                : ImageProvider.getInstance().getButtonNormal();
        canvas.drawBitmap(bitmap, bn, src, myPaint);

        myPaint.setAntiAlias(true);
        String fxLabel = "FX grid";
        float[] floatArray = new float[1];
        // breakText cuts the label to the button width less 4 dip on each side, and writes the
        // kept width into floatArray[0], which the next call uses to center the text.
        fxLabel = fxLabel.substring(0, myPaint.breakText(fxLabel, true,
                ImageProvider.getInstance().getButtonNormal().getWidth() - (GfxView.DipToPix(4.0F) * 2), floatArray));
        myPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(fxLabel, nx + (ImageProvider.getInstance().getButtonNormal().getWidth() - floatArray[0]) / 2 - GfxView.DipToPix(1.0F),
                currCoordinateY + (int) (iconHeight * 0.65), myPaint);
        myPaint.setStyle(Paint.Style.STROKE);

        myPaint.setAntiAlias(false);
        myPaint.setTypeface(tf2);
    }

    // Which button row a y-coordinate lands on (0 = FX-grid row), or -1 if outside the icons.
    private int rowAt(int y) {
        // Java division truncates toward zero, so a y above the row, such as inside the title,
        // is mapped to -1 before dividing.
        int offset = y - top - titlePadding;
        int row = offset < 0 ? -1 : offset / rowStride;
        // For example, with top 100, titlePadding 24 and rowStride 47: y 130 gives offset 6 and
        // row 0, y 110 gives offset -14 and -1, and y 171 gives offset 47 and row 1, which neither
        // onPress nor onTap acts on.
        return (row < 0 || row >= 3) ? -1 : row;
    }

    // Screen rectangle used for repaint invalidation
    private Rect repaintRect() {
        // Full panel width, from top to one pixel past bounds.bottom.
        return new Rect(left, top, width + left - 1, height + top);
    }

    /**
     * Opens the FX display only when the press on this row was armed and x lies right of the
     * bypass area. Every tap clears the highlight and repaints the whole view, and always returns
     * false.
     */
    @Override
    public boolean onTap(int x, int y) {
        int row = rowAt(y);
        // Completed the press as the row's tap action.
        if (row == 0 && x >= ImageProvider.getInstance().getSliderBackground().getWidth() + 3 && pressedRow == row) {
            openFxDisplay();
        }
        pressedRow = -1;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    /**
     * Repaints this strip before acting. Returns true only for row 0, whether the press toggled
     * bypass or armed the FX grid highlight.
     */
    @Override
    public boolean onPress(int x, int y, int colorIndex) {
        int row = rowAt(y);
        AE5MobileActivity.m_activity.gfxView.invalidate(repaintRect());
        if (row == 0) {
            // The bypass button toggles on press.
            if (x < ImageProvider.getInstance().getSliderBackground().getWidth() + 3)
                toggleBypass();
            else
                pressedRow = row;  // acquire highlight for the FX-grid button
            // A bypass press is consumed without arming pressedRow, so the following onTap does
            // not open the FX display.
            return true;
        }
        return false;
    }

    // Flip the FX bypass flag on this strip's bus.
    private void toggleBypass() {
        // Reads the current mute state and writes its inverse. When the FX display is showing, its
        // viewer is cast to ScrollableTrack so its mute icon follows.
        com.talridex.aenative.AudioBus audioBus = com.talridex.aenative.CoreFactory.castToAudioBus(resolveBus());
        if (audioBus != null) {
            boolean on = audioBus.areAllEffectsMuted();
            audioBus.muteAllEffects(!on);
            if (AE5MobileActivity.m_activity.gfxView.isFxDisplayBeingDisplayed()) {
                ScrollableTrack tracks = (ScrollableTrack) AE5MobileActivity.m_activity.gfxView.getViewer();
                tracks.updateMuteIcon();
            }
            AE5MobileActivity.m_activity.gfxView.invalidate();
        }
    }

    // Open the bus's FX display; in temp mode, switch the mode of the displayed FX display when
    // it's already showing.
    private void openFxDisplay() {
        // Passes the bus's last used FX row and column. In temp mode, while an FX display is
        // already showing, it cycles that display's mode instead of opening another.
        com.talridex.aenative.AudioBus audioBus = com.talridex.aenative.CoreFactory.castToAudioBus(resolveBus());
        if (audioBus == null) return;
        if (useTempFxDisplay) {
            if (AE5MobileActivity.m_activity.gfxView.isFxDisplayBeingDisplayed())
                AE5MobileActivity.m_activity.gfxView.nextMode();
            else
                AE5MobileActivity.m_activity.gfxView.setTempFxDisplay(slotIndex, busSlot,
                        audioBus.getLastUsedFxRow(), audioBus.getLastUsedFxColumn(), useMaster);
        } else {
            AE5MobileActivity.m_activity.gfxView.setFxDisplay(slotIndex, audioBus,
                    audioBus.getLastUsedFxRow(), audioBus.getLastUsedFxColumn(), useMaster, fxDisplayOption);
        }
    }

    /**
     * Takes effect the next time openFxDisplay runs without the temp display.
     */
    public void setFxDisplayOption(int fxDisplayOption) {
        this.fxDisplayOption = fxDisplayOption;
    }
}
