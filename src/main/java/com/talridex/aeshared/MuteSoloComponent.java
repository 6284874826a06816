/*
 * A strip row with a mute icon and a solo icon for the target MIDI bus. The constructor fixes
 * horizontal positions from icon widths, and `onHold` sets the vertical position that `draw`,
 * `onPress` and `onTouch` all test against. `draw` chooses each icon from the bus's mute, solo and
 * mute-by-solo parameters. A press toggles mute or solo depending on its x. A touch opens a menu
 * that clears every mute or every solo in the project. `kind` reports the row height and `state`
 * the current top.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.MidiBus;

import java.util.ArrayList;

public class MuteSoloComponent extends TrackTarget {
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int top;
    private int height;
    private int muteX;
    private int soloX;
    private int iconHeight;
    private int width;
    private int left;
    private int iconWidth;

    /**
     * `muteX` centres the help icon's width in the strip. `soloX` then places the solo icon so its
     * right edge meets the help icon's right edge. For example, width 100, help icon 60 and bypass
     * icon 24 give muteX 20 and soloX 20 + 60 - 24 = 56, both measured from `left`. The right edge
     * of `bounds` is inclusive, hence the -1.
     */
    MuteSoloComponent(int dummyWidth, int dummyLeft) {
        width = dummyWidth;
        left = dummyLeft;
        muteX = (dummyWidth- ImageProvider.getInstance().getHelpIcon().getWidth())/2;
        iconWidth = ImageProvider.getInstance().getSliderThumb().getWidth();
        soloX = muteX + ImageProvider.getInstance().getHelpIcon().getWidth() - ImageProvider.getInstance().getBypassIcon().getWidth();
        updateHeight();
        bounds.left = dummyLeft;
        bounds.right = dummyLeft + dummyWidth - 1;
    }

    private void updateHeight() {
        iconHeight = ImageProvider.getInstance().getSliderThumb().getHeight();
        // Adds a 6-pixel margin under the icon to the row height.
        height = iconHeight + 6;
    }

    private void drawIcons(Canvas canvas, Paint paint) {
        MidiBus bus = midiBus();
        if (bus == null)
            return;
        // The source rectangle always spans the slider thumb bitmap, even when a different bitmap
        // is drawn through it.
        Rect src = new Rect(0, 0, ImageProvider.getInstance().getSliderThumb().getWidth(), ImageProvider.getInstance().getSliderThumb().getHeight());
        Rect dst = new Rect(left + muteX, top, left + muteX + iconWidth, top + iconHeight);
        // A mute value above zero draws the slider track bitmap; otherwise the thumb bitmap is
        // drawn.
        canvas.drawBitmap((bus.GetMidiMuteParm().getValue() > 0) ? ImageProvider.getInstance().getSliderTrack() : ImageProvider.getInstance().getSliderThumb(), src, dst, paint);
        Rect soloDst = new Rect(left + soloX, top, left + soloX + iconWidth, top + iconHeight);
        canvas.drawBitmap((bus.getSoloParm().getValue() > 0) ? ImageProvider.getInstance().getSoloIcon() : ImageProvider.getInstance().getBypassIcon(), src, soloDst, paint);
        // The bar covers the mute icon's rectangle but stops 1 dip above its bottom. The paint
        // keeps the yellow colour after this method returns.
        if (bus.getMuteBySoloParm().getValue() > 0) { // mark a bus muted by solo with a yellow bar over the mute icon
            paint.setColor(Color.rgb(255, 255, 0));
            Rect dst2 = new Rect(dst.left, dst.top, dst.right, dst.bottom - GfxView.DipToPix(1));
            canvas.drawRect(dst2, paint);
        }
    }

    private void onIconTap(int x, int y) {
        MidiBus bus = midiBus();
        if (bus == null)
            return;
        // An x below `soloX` is treated as the mute icon and anything else as the solo icon.
        if (x < soloX) {
            // mute button tapped
            if (bus.GetMidiMuteParm().getValue() > 0) {
                // bus is muted
                bus.GetMidiMuteParm().setValue(0, true, false, true);
            } else {
                // bus is not muted
                bus.GetMidiMuteParm().setValue(1, true, false, true);
            }
            // Mute only changes this bus, so only this row's icon area is invalidated.
            AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(left, top, left + width, top + iconHeight));
        } else {
            // solo button tapped
            if (bus.getSoloParm().getValue() > 0) {
                // bus is solo
                com.talridex.aenative.CoreFactory.getCurrentProject().setSoloRealTime(false, bus);
            } else {
                // bus is not solo
                com.talridex.aenative.CoreFactory.getCurrentProject().setSoloRealTime(true, bus);
            }
            AE5MobileActivity.m_activity.gfxView.invalidate();
            AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(left, top, left + width, top + iconHeight));
        }
        // The timeline is redrawn after either toggle.
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    @Override
    public boolean onPress(int x, int y, int pointerId) {
        // Only presses in the half-open band from `top` to `top + height` are handled and
        // consumed.
        if (y >= top && y < (top + height)) {
            onIconTap(x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Always reports the tap as handled.
        return true;
    }

    @Override
    public void onLongPress(int height) {

    }

    @Override
    public int kind() {
        return height;
    }

    @Override
    public String title() {
        return "Mute/Solo";
    }

    @Override
    public void onHold(int top) {
        // The bottom of `bounds` is inclusive, so it ends one pixel above `top + height`.
        this.top = top;
        bounds.top = top;
        bounds.bottom = top + height - 1;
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
        int localX = x - left;
        // Needs a resolved bus. The x is made relative to `left` before it is compared with
        // `soloX`.
        if (y >= top && y < (top + height) && resolveBus() != null) {
            boolean bMute = true;
            if (localX >= soloX)
                bMute = false;

            ArrayList<String> itemList = new ArrayList<>();

            // The menu has exactly one entry, matching the icon that was touched.
            if (bMute)
                itemList.add(AE5MobileActivity.m_activity.getString(StringIds.clearAllMutes));
            else
                itemList.add(AE5MobileActivity.m_activity.getString(StringIds.clearAllSolos));

            CharSequence[] items2 = (CharSequence[]) itemList.toArray(new CharSequence[itemList.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.popupMenuTitle));

            final boolean muteFlag = bMute;
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Index 0 is the only item. The clear runs project-wide, then refreshes the
                    // view, the mixer display and the timeline; failures are shown instead of
                    // thrown.
                    if (which == 0) {
                        try {
                            if (muteFlag)
                                com.talridex.aenative.CoreFactory.getCurrentProject().turnOffAllMute();
                            else
                                com.talridex.aenative.CoreFactory.getCurrentProject().turnOffAllSolo();
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                            AE5MobileActivity.m_activity.gfxView.mixerDisplay.refresh();
                            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                        } catch (Exception ex) {
                            MiscGui.ShowException("MidiMuteMixer handlePopUpMenu", ex, true);
                        }
                    }
                }
            };
            builder.setItems(items2, listener);

            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawIcons(canvas, paint);
    }
}
