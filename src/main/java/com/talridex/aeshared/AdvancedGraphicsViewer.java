/*
 * Shows an effect insert's graphics as a bitmap, scaled to fit the available area, with
 * interactive controls drawn on top of it. Touch coordinates are mapped back into bitmap space by
 * toViewPoint and hit-tested against the control list. The first control that accepts a down event
 * gets the moves and the up that follow. The insert is never held: each access walks bus, signal
 * chain and block afresh from the track, slot, send flag and chain/block indices. Those lookups
 * can yield null once the effect is gone, which the handlers check for. Painting depends on ready,
 * which fitBitmap sets and which cleanUp and the remove button clear.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.VirtualInstrumentManager;

import java.util.ArrayList;

public class AdvancedGraphicsViewer implements ScrollableTrack {
    /**
     * Position of the effect block within the bus's signal chain; cleanUp sets both to -1.
     */
    protected int chainIndex;
    protected int blockIndex;
    protected ArrayList<ControlComponent> items = new ArrayList<ControlComponent>();
    /**
     * The control that accepted the last down event; only it receives moves and the up, and it is
     * cleared on up and in cleanUp.
     */
    protected ControlComponent pressedItem = null;

    protected ImageButton presetsButton;
    protected ImageButton infoButton;
    protected ImageButton removeButton;
    protected ImageButton muteButton;

    protected int availWidth = 0;
    protected int availHeight = 0;
    /**
     * Ratio of screen pixels to bitmap pixels; fitBitmap caps it at 1, so the bitmap is shrunk to
     * fit but never enlarged.
     */
    protected float zoom = 1.0f;
    /**
     * Screen position of the bitmap's top-left corner, which is also the pivot for the scaling in
     * OnPaint and toViewPoint.
     */
    protected int originX = 0, originY = 0;
    protected int scaledWidth = 0, scaledHeight = 0;

    protected Bitmap bitmap = null;

    /**
     * Together with isSend, these pick the audio bus through Misc.getAudioBus2; they start at -1
     * until assigned.
     */
    protected int trackIndex = -1, slotIndex = -1;
    protected boolean isSend = false;
    /**
     * Reused on every paint to hand controls the visible area in bitmap coordinates.
     */
    protected Rect viewRect = new Rect();

    AfterCallback afterRemoveCallback = null;
    AfterCallback presetCallback = null;

    private ImageButton midiButton = null;

    AdvancedGraphicsViewer(int _chainIndex, int _blockIndex) {
        chainIndex = _chainIndex;
        blockIndex = _blockIndex;
    }

    /**
     * Toggle mute setting of an FX on an audio bus
     *
     */
    private void toggleMute() {
        // Each getInsert call resolves the insert anew; the icon is then synced to the new mute
        // state.
        getInsert().setMute(!getInsert().getMute());
        updateMuteIcon();
    }

    /**
     * Called on a mouse/finger down event
     *
     */
    public boolean OnActionDown(int x, int y, long downEventTime, MotionEvent event) {
        if (getInsert() == null) return false; // could happen after delete Fx

        // Controls work in unscaled bitmap coordinates, so the touch point is converted before
        // hit-testing.
        Point p = toViewPoint(x, y);
        x = p.x;
        y = p.y;

        pressedItem = null;
        // check if pressed item is a control
        if (x >= originX) {
            for (ControlComponent cc : items) {
                if (cc.hitTest(x, y)) {
                    // A control that is hit but rejects the down lets later controls in the list
                    // be tried; the first to accept wins.
                    if (cc.onDown(x, y, 0)) {
                        pressedItem = cc;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called on a mouse/finger move with the mouse down event
     *
     * @param x         x position in current page
     * @param y         y position in current page
     * @param event     the motion event
     */
    public boolean OnActionMoveDown(int x, int y, long eventTime, MotionEvent event) {
        if (getInsert() == null) return false; // could happen after delete Fx

        // Moves go only to the pressed control; false is returned when there is none, so the
        // caller can handle the gesture.
        if (pressedItem != null) {
            Point p = toViewPoint(x, y);
            x = p.x;
            y = p.y;

            if (pressedItem.onMove(x, y))
                return true;
        }
        return false;
    }

    /**
     * Called on a mouse/finger move with the mouse up event
     *
     * @param x         x position in current page
     * @param y         y position in current page
     * @param event     the motion event
     */
    public boolean OnActionMoveUp(int x, int y, long eventTime, MotionEvent event) {
        if (getInsert() == null) return false; // could happen after delete Fx

        if (pressedItem != null) {
            Point p = toViewPoint(x, y);
            x = p.x;
            y = p.y;

            pressedItem.onUp(x, y);
        }
        // Cleared even when nothing was pressed; the method reports true unless the insert lookup
        // failed.
        pressedItem = null;

        return true;
    }

    /**
     * Repaint the view
     *
     */
    public void OnPaint(Canvas canvas, Paint paint, Rect viewport) {
        try {
            if (ready) {
                int flags = paint.getFlags();

                // Scaling about the origin lets the bitmap be drawn at its native size at
                // originX,originY and still appear at the scaled size. The viewport is mapped into
                // bitmap coordinates for the controls: with zoom 0.5 and originX 100,
                // viewport.left 0 becomes (0-100)*2+100 = -100.
                if (zoom != 1.0f) {
                    canvas.scale(zoom, zoom, originX, originY);

                    paint.setFlags(flags | Paint.FILTER_BITMAP_FLAG);

                    Point p = toViewPoint(viewport.left, viewport.top);
                    viewRect.left = p.x;
                    viewRect.top = p.y;

                    p = toViewPoint(viewport.right, viewport.bottom);
                    viewRect.right = p.x;
                    viewRect.bottom = p.y;
                } else {
                    viewRect.left = viewport.left;
                    viewRect.top = viewport.top;
                    viewRect.right = viewport.right;
                    viewRect.bottom = viewport.bottom;
                }
                // The bitmap is drawn even without an insert; the controls are drawn only while
                // the insert still resolves.
                canvas.drawBitmap(bitmap, originX, originY, paint);

                if (getInsert() != null) {
                    for (ControlComponent cc : items) {
                        cc.draw(canvas, paint, viewRect);
                    }
                }
                canvas.scale(1, 1);

                // Restores the caller's paint flags so the bitmap filter flag does not carry over
                // to later drawing.
                paint.setFlags(flags);
            }
        } catch (Exception e) {
            // Exceptions are logged rather than thrown, so a failed paint does not propagate to
            // the view.
            com.talridex.aeshared.Logger.logError("AdvancedGraphicsViewer::onPaint Exception: " + e.getMessage());
        }
    }

    /**
     * Start of a zoom operation
     *
     */
    public void OnActionZoomStart(int x, int y) {

    }

    /**
     * Called during a zoom action to adjust zoom level in the X direction
     *
     * @param d scale factor
     * @param x x in absolute coordinates of screen
     */
    public void OnActionZoomX(float d, int x) {

    }

    /**
     * Called during a zoom action to adjust zoom level in the Y direction
     *
     */
    public void OnActionZoomY(float y) {

    }

    /**
     * Called if user touches the screen for a long time
     *
     */
    public boolean OnPopupMenu(int x, int y) {
        // A long press calls reset on the first control under the finger and consumes the event.
        if (x >= originX) {
            Point p = toViewPoint(x, y);
            x = p.x;
            y = p.y;
            for (ControlComponent cc : items) {
                if (cc.hitTest(x, y)) {
                    cc.reset();

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Show or hide the time line bar <Not used for GFX FX viewer>
     *
     * @param maxFrame Max frame to show on bar
     * @param show     true to show the bar, false to hide
     */
    public void ShowTimeLineBar(float maxFrame, boolean show) {
        // do nothing
    }


    /**
     * Update mute icon
     *
     */
    public void updateMuteIcon() {

        // Needs muteButton to exist, so it may only be called after createTopButtons has created
        // the button.
        if (getInsert().getMute()) {
            muteButton.setImageResource(ResourceIds2.muteOnIcon);
        } else {
            muteButton.setImageResource(ResourceIds2.muteOffIcon);
        }
    }

    /**
     * Clean up
     *
     */
    public void cleanUp() {
        // Clearing ready first stops OnPaint from drawing while the controls are being torn down.
        ready = false;
        chainIndex = -1;
        blockIndex = -1;
        trackIndex = slotIndex = -1;
        isSend = false;
        pressedItem = null;
        removeButton = null;

        // Each control is cleaned up before the list is emptied.
        for (ControlComponent cc : items) {
            cc.cleanUp();
        }
        items.clear();
    }

    /**
     * Create top buttons for presets, mute and MIDI
     *
     */
    public void createTopButtons() {
        // All buttons go into the shared button bar obtained from the activity.
        ButtonBar bar = AE5MobileActivity.m_activity.getSyncHelper();

        // presetCallback is captured here, so setPresetCallback must be called before
        // createTopButtons for it to take effect.
        createPresetsButton(presetCallback);

        muteButton = new ImageButton(AE5MobileActivity.m_activity);
        muteButton.setContentDescription("Mute");
        bar.tryAddButton(muteButton, ResourceIds2.muteButtonIcon, 0);
        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    toggleMute();
                } catch (Exception ex) {
                    Progress.logE("m_muteButton FxV5", ex);
                }
            }
        });
        // Shows the insert's current mute state as soon as the button is created.
        updateMuteIcon();

        midiButton = new ImageButton(AE5MobileActivity.m_activity);
        midiButton.setContentDescription("Midi");
        bar.tryAddButton(midiButton, ResourceIds2.midiIcon, 0);
        midiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    VirtualInstrumentManager.displayMIDIParameterRemoteDialog(getInsert(),null);
                } catch (Exception ex) {
                    Progress.logE("m_midiButton AdvGV", ex);
                }
            }
        });


    }

    protected void createInfoButton(final String title, final String text) {
        ButtonBar bar = AE5MobileActivity.m_activity.getSyncHelper();

        infoButton = new ImageButton(AE5MobileActivity.m_activity);
        infoButton.setContentDescription("Info");
        bar.tryAddButton(infoButton, ResourceIds2.infoIcon, 0);
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Any exception while showing the text is ignored.
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, title, text);
                } catch (Exception ex) {
                }
            }
        });
    }

    protected void createPresetsButton(final AfterCallback _afterCallback) {
        ButtonBar bar = AE5MobileActivity.m_activity.getSyncHelper();

        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        bar.tryAddButton(presetsButton, ResourceIds2.presetsIcon, 0);
        presetsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The bus and insert are looked up at click time from the current indices, not
                    // at button creation.
                    MiscGui.openPresetsDialog(getInsert(), Misc.getAudioBus2(trackIndex, slotIndex, isSend),
                            trackIndex, slotIndex, isSend, _afterCallback, true);
                } catch (Exception ex) {
                    MiscGui.ShowException("addPresetsButton", ex, true);
                }
            }
        });
    }

    protected void createRemoveButton() {
        ButtonBar bar = AE5MobileActivity.m_activity.getSyncHelper();

        removeButton = new ImageButton(AE5MobileActivity.m_activity);
        removeButton.setContentDescription("Remove");
        bar.tryAddButton(removeButton, ResourceIds2.removeIcon, 0);
        removeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Removal happens only while the transport's internal counter is stopped;
                    // otherwise the click does nothing.
                    if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                        MonitorControl mc = new MonitorControl(true);
                        // Painting is disabled before the effect is deleted, so OnPaint does not
                        // draw controls for a deleted insert. The monitor created above is resumed
                        // after navigation.
                        ready = false;

                        AudioBus bus = Misc.getAudioBus2(trackIndex, slotIndex, isSend);
                        if (bus != null)
                            bus.DeleteInsertFx(chainIndex, blockIndex, false);
                        // A registered callback takes over navigation; without one, the graphics
                        // view returns to its previous display.
                        if (afterRemoveCallback != null)
                            afterRemoveCallback.go();
                        else
                            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                        mc.resumeAfterMonitor();
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("addRemoveButton", ex, true);
                }
            }
        });
    }

    /**
     * Walks bus, signal chain, block and insert. The intermediate chain and block objects are
     * released with delete() before returning. The result is null if any level is missing.
     */
    protected Insert getInsert() {
        AudioBus bus = Misc.getAudioBus2(trackIndex, slotIndex, isSend);
        if (bus != null) {
            SignalChain sc = bus.getSignalChain();
            if (sc != null) {
                SignalChainBlock scb = sc.getSignalChainBlock(chainIndex, blockIndex);
                if (scb != null) {
                    Insert ins = scb.getInsert();
                    scb.delete();
                    sc.delete();
                    return ins;
                } else
                    sc.delete();
            }
        }

        return null;
    }

    /**
     * Same walk as getInsert; it differs only in the bus lookup it uses.
     */
    protected Insert getOutputInsert() {
        AudioBus bus = Misc.getAudioBusWithoutException2(trackIndex, slotIndex, isSend);
        if (bus != null) {
            SignalChain sc = bus.getSignalChain();
            if (sc != null) {
                SignalChainBlock scb = sc.getSignalChainBlock(chainIndex, blockIndex);
                if (scb != null) {
                    Insert ins = scb.getInsert();
                    scb.delete();
                    sc.delete();
                    return ins;
                } else
                    sc.delete();
            }
        }

        return null;
    }

    /**
     * Inverts the zoom about the origin. With zoom 0.5 and originX 100, screen x 150 becomes
     * (150-100)*2+100 = 200. The int cast truncates toward zero.
     */
    protected Point toViewPoint(int x, int y) {
        Point p = new Point();

        p.x = (int) ((x - originX) * (1.0 / zoom) + originX);
        p.y = (int) ((y - originY) * (1.0 / zoom) + originY);

        return p;
    }

    /**
     * Requires bitmap and the available size to be set. The scale is the smaller of the width and
     * height ratios, capped at 1. With an area of 800x600 and a bitmap of 1000x500, the scale is
     * min(0.8, 1.2) = 0.8. That gives 800x400, dx 0 and originY (600-400)/2 = 100.
     */
    protected void fitBitmap() {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float scale = Math.min((float) getAvailWidth() / (float) bw, (float) getAvailHeight() / (float) bh);
        scale = Math.min(scale, 1.0f);
        zoom = scale;

        scaledWidth = (int) (bw * scale);
        int dx = getAvailWidth() - scaledWidth;
        // Adds half the spare width to the existing originX, whereas originY below is replaced
        // outright.
        originX += dx / 2;

        scaledHeight = (int) (bh * scale);
        originY = (getAvailHeight() - scaledHeight) / 2;
        ready = true;
    }

    /**
     * Volatile because it is written from click handlers and cleanUp and read in OnPaint.
     */
    protected volatile boolean ready = false;

    protected void invalidateView() {
        // The view is looked up each time rather than cached.
        GfxView tv = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        tv.invalidate();
    }

    /**
     * Remove buttons created for this surface in the button bar
     *
     */
    public void removeTopButtons(AE5MobileActivity activity) {
        // The bar is refreshed and the button references are dropped.
        activity.getSyncHelper().refresh();
        presetsButton = null;
        infoButton = null;
        removeButton = null;
        muteButton = null;
    }

    @Override
    public void setAfterCallback(AfterCallback _afterRemoveCallback) {
        afterRemoveCallback = _afterRemoveCallback;
    }

    @Override
    public void updateForAutomation() {

    }

    @Override
    public float getScale() {
        return zoom;
    }

    public int getAvailHeight() {
        return availHeight;
    }

    protected int getAvailWidth() {
        return availWidth;
    }

    public void setPresetCallback(AfterCallback _presetCallback) {
        presetCallback = _presetCallback;
    }
}
