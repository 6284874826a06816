/*
 * Draws a bus's mute and solo icons side by side in one row and changes the bus's parameters when
 * they are pressed. onHold places the row by setting rowTop and the vertical bounds. onPress and
 * onTouch hit-test that row and split it at secondX into a mute half and a solo half. Changes go
 * through the current project, and each is followed by a redraw of the view and the time line.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;

import java.util.ArrayList;

// Mute and solo buttons of a bus. A press toggles them; a touch opens a menu
// that resets all mutes or all solos.
public class ToggleControl extends TrackTarget {

    /**
     * Top y of the row; it stays 0 until onHold runs, and every hit test and draw is measured from
     * it.
     */
    private int rowTop;

    private final Rect iconSrcRect = new Rect();
    private final Rect secondRect = new Rect();
    private final Rect firstRect = new Rect();
    /**
     * The horizontal extent is fixed at construction with an inclusive right edge: left 10 and
     * width 100 give 10..109. onHold fills in the vertical extent.
     */
    private final Rect bounds = new Rect(0, 0, 0, 0);
    private final int width, left;
    private int rowHeight;
    /**
     * When true, solo is set on this bus alone and the reset menu is disabled.
     */
    private boolean exclusive;
    private int iconHeight;
    private final int firstX, secondX, iconWidth;


    ToggleControl(int width, int left, boolean exclusive) {
        this.width = width;
        this.left = left;
        this.exclusive = exclusive;

        // firstX centres the help icon's width in the row, and secondX right-aligns the bypass
        // icon with that centred span.
        firstX = (width - ImageProvider.getInstance().getHelpIcon().getWidth()) / 2;
        iconWidth = ImageProvider.getInstance().getSliderThumb().getWidth();
        secondX = firstX + ImageProvider.getInstance().getHelpIcon().getWidth() - ImageProvider.getInstance().getBypassIcon().getWidth();
        computeRowHeight();

        bounds.left = left;
        bounds.right = left + width - 1;
    }

    private void computeRowHeight() {
        iconHeight = ImageProvider.getInstance().getSliderThumb().getHeight();
        rowHeight = iconHeight + 6;
    }

    private void drawIcons(Canvas g, Paint p) {
        Bus bus = audioBus();
        if (bus == null)
            return;

        iconSrcRect.set(0, 0,
                ImageProvider.getInstance().getSliderThumb().getWidth(),
                ImageProvider.getInstance().getSliderThumb().getHeight());
        firstRect.set(left + firstX, rowTop, left + firstX + iconWidth, rowTop + iconHeight);
        // Drawing reads getActualValue, while handleClick toggles from getValue.
        g.drawBitmap(bus.getMuteParm().getActualValue() > 0 ? ImageProvider.getInstance().getSliderTrack() : ImageProvider.getInstance().getSliderThumb(), iconSrcRect, firstRect, p);


        secondRect.set(left + secondX, rowTop, left + secondX + iconWidth, rowTop + iconHeight);
        g.drawBitmap(bus.getSoloParm().getActualValue() > 0 ? ImageProvider.getInstance().getSoloIcon() : ImageProvider.getInstance().getBypassIcon(), iconSrcRect, secondRect, p);
        // A bus muted by another bus's solo gets a yellow rectangle over the mute icon, one dip
        // shorter than the icon; secondRect is reused for it after the solo icon is drawn.
        if (bus.getMuteBySoloParm().getActualValue() > 0) {
            p.setColor(Color.rgb(0xFF, 0xFF, 0));
            secondRect.set(firstRect.left, firstRect.top, firstRect.right, firstRect.bottom - GfxView.DipToPix(1.0F));
            g.drawRect(secondRect, p);
        }
    }

    /**
     * Toggles mute when x is left of secondX and solo otherwise, using getValue to pick the new
     * state; it does nothing without a bus or a current project.
     */
    private void handleClick(int x, int y) {
        Bus bus = audioBus();
        if (bus == null)
            return;
        if (CoreFactory.getCurrentProject() == null)
            return;

        if (x < secondX) {
            boolean setMute = bus.getMuteParm().getValue() > 0 ? false : true;
            // The automation flag is true only while recording with automation writing enabled.
            if (setMute) {
                // Mute
                bus.getMuteParm().setValue(1.0, true,
                        CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(),
                        true);
            } else {
                // Unmute
                bus.getMuteParm().setValue(0.0, true,
                        CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(),
                        true);
            }

            Rect backUp = new Rect(left, rowTop, left + width, rowTop + iconHeight);
            AE5MobileActivity.m_activity.gfxView.invalidate(backUp);
        } else {
            boolean setSolo = bus.getSoloParm().getValue() > 0 ? false : true;

            // Non-exclusive solo goes through the project's setSoloRealTime; exclusive solo sets
            // only this bus's parameter and never writes automation.
            if (!exclusive) {
                CoreFactory.getCurrentProject().setSoloRealTime(setSolo, bus);
            } else {
                bus.getSoloParm().setValue(setSolo ? 1.0 : 0.0, true, false, true);
            }

            // Solo invalidates the whole view, not only this row as mute does.
            AE5MobileActivity.m_activity.gfxView.invalidate();

            Rect backUp = new Rect(left, rowTop, left + width, rowTop + iconHeight);
            AE5MobileActivity.m_activity.gfxView.invalidate(backUp);
        }

        // Redraw the time line
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }


    @Override
    public void onHold(int proposedY) {
        // Moves the row to proposedY with an inclusive bottom: y 40 with rowHeight 30 gives
        // 40..69.
        rowTop = proposedY;
        bounds.top = proposedY;
        bounds.bottom = proposedY + rowHeight - 1;
    }

    @Override
    public boolean onPress(int x, int y, int cookie) {
        // The row spans rowTop up to but excluding rowTop + rowHeight; presses outside it return
        // false with no change.
        if (y < rowTop || y >= rowTop + rowHeight)
            return false;

        handleClick(x, y);


        return true;
    }

    @Override
    public void onLongPress(int cookie) {

    }

    @Override
    public boolean onTap(int x, int y) {
        return true;
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    /**
     * Reports the row height through kind(); state() likewise reports rowTop.
     */
    @Override
    public int kind() {
        return rowHeight;
    }

    @Override
    public int state() {
        return rowTop;
    }

    @Override
    public void draw(Canvas c, Paint p) {
        drawIcons(c, p);
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouch(int x, int y) {
        // Exclusive controls never open the reset menu.
        if (exclusive)
            return false;

        // x is made relative to left before the mute/solo split at secondX.
        x -= left;
        if (y >= rowTop && y < rowTop + rowHeight) {
            if (resolveBus() == null)
                return false;

            final boolean mute = x < secondX;
            // The menu holds a single item, mute or solo depending on the half touched, so only
            // which == 0 acts.
            ArrayList<CharSequence> items = new ArrayList<>();
            if (mute) {
                items.add(AE5MobileActivity.m_activity.getString(StringIds.muteMenuItem));
            } else {
                items.add(AE5MobileActivity.m_activity.getString(StringIds.soloMenuItem));
            }

            // convert to simple array
            CharSequence[] itemsArray = (CharSequence[]) items.toArray(new CharSequence[0]);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.muteSoloMenuTitle));
            final boolean _mute = mute;
            builder.setItems(itemsArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (which == 0 && CoreFactory.getCurrentProject() != null) {
                            if (_mute)
                                CoreFactory.getCurrentProject().turnOffAllMute();
                            else
                                CoreFactory.getCurrentProject().turnOffAllSolo();

                            // After resetting every bus, the view, the mixer display and the time
                            // line are all refreshed.
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                            AE5MobileActivity.m_activity.gfxView.mixerDisplay.refresh();
                            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                        }

                    } catch (Exception ex) {
                        MiscGui.ShowException("MuteMixer handlePopUpMenu", ex, true);
                    }
                }
            });

            builder.create().show();
            return true;
        }
        return false;
    }

    @Override
    public String title() {
        return "Mute/Solo";
    }
}
