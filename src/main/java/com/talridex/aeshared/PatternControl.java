/*
 * A single-row instrument control for a track strip. It draws an arrow bitmap scaled to the strip
 * width, with the instrument or preset name of the target track centred over it. A press in the
 * leftmost 40 dip arms the track or advances the keyboard mode, except on drum-pattern tracks. A
 * press elsewhere on row 0 opens the drum sound dialog or the track, depending on `drumMode`.
 * `hoverRow` records the pressed row so `draw` can swap to the right arrow, and `onTap` clears it.
 * `onHold` sets `top`, and `kind` reports the total height.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.talridex.aenative.SFTrack;

public class PatternControl extends TrackTarget {
    private final Rect bounds = new Rect(0, 0, 0, 0);
    private Rect drawRect = new Rect();
    private Rect nameRect = new Rect();
    private int rowCount = 1;
    private int rowHeight, totalHeight, width, xOffset;
    private AfterCallback callback = null;
    private int iconHeight;
    private int top;
    private boolean drumMode;
    private int hoverRow = -1;

    /**
     * The arrow is scaled so its width equals the strip width minus 6, and its height is scaled by
     * the same factor. For example, a 106-wide strip with a 50x20 arrow gives width 100, scale 2,
     * iconHeight 40 and rowHeight 46.
     */
    PatternControl(int dummyWidth, int dummyLeft, boolean drumMode, AfterCallback callback) {
        this.drumMode = drumMode;
        this.callback = callback;
        width = dummyWidth - 6;

        double scale = (double)width / ImageProvider.getInstance().getLeftArrow().getWidth();
        iconHeight = (int)(ImageProvider.getInstance().getLeftArrow().getHeight() * scale);
        rowHeight = iconHeight + 6;
        totalHeight = rowHeight * rowCount;
        // Centres the scaled arrow width within the component, then shifts by its left edge.
        xOffset = (dummyWidth - width)/2 + dummyLeft;
        bounds.left = dummyLeft;
        bounds.right = dummyLeft + dummyWidth - 1;
    }

    /**
     * Acts only on row 0 and only when a bus resolves.
     */
    private void handleClick(int row, int pointerId) {
        if (resolveBus() != null && row == 0) {
            SFTrack okTrack = com.talridex.aenative.CoreFactory.castToSfTrack(resolveTrack());
            if (drumMode)
                DrumSoundsHelper.displayDrumSoundSelectionDialog(okTrack, busSlot, callback, AE5MobileActivity.m_activity);
            else {
                OutputBusItem.openTrack(okTrack, false, false);
            }
        }
    }

    @Override
    public boolean onPress(int x, int y, int pointerId) {
        // Presses that land in the 6-pixel gap below an icon are rejected. With rowHeight 46 and
        // iconHeight 40, an offset of 43 gives 43 > 40 and is not handled.
        if ((y - top) % rowHeight <= iconHeight) {
            hoverRow = (y - top) / rowHeight;
            refresh(); // invalidate to show the hover state
            // Once past the gap test, the press is consumed even if the row is out of range.
            if (hoverRow >= 0 && hoverRow < rowCount) {
                // The raw x is compared with 40 dip. Only tracks other than drum patterns take
                // this arm/keyboard branch, and they also clear the
                // `FirstTimeEmptyMidiTrackDisplay` preference.
                if (x < GfxView.DipToPix(40) && resolveTrack() != null && resolveTrack().getType() != com.talridex.aenative.TrackType.SF_DRUM_PATTERN) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("FirstTimeEmptyMidiTrackDisplay", false);
                    editor.apply();
                    // user selected arm/piano
                    if (AE5MobileActivity.m_activity.gfxView.isVirtualKeyboardBeingDisplayed())
                        AE5MobileActivity.m_activity.gfxView.nextMode();
                    else
                        ArmMixerComponent.armWithDisplay(resolveBus(), sfTrack(), null, slotIndex,true);
                } else handleClick(hoverRow, pointerId);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Ends the hover state and invalidates the whole view, but reports the tap as not handled.
        hoverRow = -1;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    @Override
    public void onHold(int top) {
        this.top = top;
        bounds.top = top;
        bounds.bottom = top + totalHeight - 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The source is the whole left-arrow bitmap. When row 0 is hovered, the right arrow is
        // drawn through the same source rectangle.
        drawRect.set(0, 0, ImageProvider.getInstance().getLeftArrow().getWidth(), ImageProvider.getInstance().getLeftArrow().getHeight());
        Typeface boldTypeFace = GfxView.boldTypeface;
        paint.setColor(MiscGui.penColors[2]);
        paint.setTextSize(GfxView.DipToPix(10));
        // The paint's typeface is saved so it can be restored on both exit paths.
        Typeface defaultTypeFace = paint.getTypeface();
        paint.setTypeface(boldTypeFace);
        nameRect.set(xOffset, top + rowHeight * 0, xOffset + width, top + rowHeight * 0 + iconHeight);
        canvas.drawBitmap(hoverRow == 0 ? ImageProvider.getInstance().getRightArrow() : ImageProvider.getInstance().getLeftArrow(), drawRect, nameRect, paint);
        paint.setAntiAlias(true);

        float[] outWidth = new float[1];
        outWidth[0] = 0;
        // draw name title
        String name = "";
        if (resolveTrack() != null) {
            SFTrack okTrack = com.talridex.aenative.CoreFactory.castToSfTrack(resolveTrack());
            // With no SF track or no bus, the arrow stays drawn but the name is skipped.
            if (okTrack == null || okTrack.getSFBus() == null) {
                paint.setTypeface(defaultTypeFace);
                return;
            }
            // The name comes from the frozen instrument name first. Otherwise it is the bus
            // instrument's file name when `busSlot` is -1, or the preset name of the multi-bus
            // slot.
            if (okTrack.isFrozen() == 1) {
                name = okTrack.getFrozenVirtualInstrumentName();
            } else if (okTrack.getSFBus().getVirtualInstrumentPtr() != null) {
                if (busSlot == -1)
                    name = okTrack.getSFBus().getVirtualInstrumentPtr().getInstrumentFileName();
                else {
                    name = okTrack.getMultiBusses().get(busSlot).getVirtualInstrumentPtr().getPresetName();
                }
            } else
                name = "";
            // `breakText` keeps only as many characters as fit in 60 dip and stores their measured
            // width for centring.
            int count = paint.breakText(name, true, GfxView.DipToPix(60), outWidth);
            name = name.substring(0, count);
        } else
            name = "---";
        paint.setStyle(Paint.Style.FILL);
        // Centres the text in a 60-dip box that starts 47 dip right of `xOffset`, with the
        // baseline at 65% of the icon height. For the "---" placeholder `outWidth` stays 0, so it
        // starts 47 + 30 dip in.
        canvas.drawText(name, xOffset + GfxView.DipToPix(47) + (GfxView.DipToPix(60) - outWidth[0]) / 2f, top + rowHeight * 0 + (int) (iconHeight * 0.65), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setTypeface(defaultTypeFace);
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public void onLongPress(int height) {

    }

    @Override
    public int kind() {
        return totalHeight;
    }

    @Override
    public String title() {
        return "Instrument";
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
    public boolean onTouch(int x, int y) {
        return false;
    }

    public void refresh() {
        // Invalidates only this control's bounds.
        AE5MobileActivity.m_activity.gfxView.invalidate(bounds);
    }

}
