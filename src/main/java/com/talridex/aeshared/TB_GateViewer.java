/*
 * Builds the editing screen for a gate insert: a fitted background bitmap, eight dials, two toggle
 * switches, a level meter and a multi-frame gate indicator, all bound to one track or send slot. A
 * Handler loop on the constructing thread polls the insert's other values every 100 ms. While the
 * transport counter runs, value 1 drives the meter's target and value 0 picks the indicator frame;
 * the meter animation and the redraws happen on every tick. cleanUp stops the loop before dropping
 * the meter and indicator references.
 */
package com.talridex.aeshared;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DoubleVector;

public class TB_GateViewer extends AdvancedGraphicsViewer
{
    /**
     * Constructor
     * @param _availWidth   Available width
     * @param _availHeight   Available height
     * @param _originX The x origin of the controls.
     * @param _trackIndex The track index we're currently viewing.
     * @param _slotIndex The slot in the track or send
     * @param _isSend Is it on a send or track?
     * @param _displayWidth Display width
     * @param _displayHeight Display height
     */
    public TB_GateViewer(int _availWidth, int _availHeight, int _originX, int _trackIndex, int _slotIndex, boolean _isSend, int _displayWidth, int _displayHeight)
    {
        super(_displayWidth, _displayHeight);

        this.availWidth = _availWidth;
        this.availHeight = _availHeight;

        this.originX = _originX;
        this.trackIndex = _trackIndex;
        this.slotIndex = _slotIndex;
        this.isSend = _isSend;


        Resources res = AE5MobileActivity.m_activity.getResources();
        this.bitmap = BitmapFactory.decodeResource(res, ResourceIds2.tbGateBackground);

        // fitBitmap runs before any control is built, since every control below reads originY and
        // zoom, which this constructor never assigns itself.
        fitBitmap();

        int rotationMethod = MiscGui.getRotationMethod();

        // The dials fall on a grid with columns 80 dip apart (x 29, 109, 189, 269) and rows at y
        // 45 and 189. The seventh argument takes each value from 0 to 9 once across the dials and
        // toggles.
        items.add(new DialControl(this.originX + GfxView.DipToPix(269), this.originY + GfxView.DipToPix(45), trackIndex, isSend, chainIndex, blockIndex, 0, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        items.add(new DialControl(this.originX + GfxView.DipToPix(29), this.originY + GfxView.DipToPix(189), trackIndex, isSend, chainIndex, blockIndex, 1, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(109), this.originY + GfxView.DipToPix(189), trackIndex, isSend, chainIndex, blockIndex, 2, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(189), this.originY + GfxView.DipToPix(189), trackIndex, isSend, chainIndex, blockIndex, 3, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        // These dials pass 2 where the first four pass 1. The same holds for indices 8 and 9.
        items.add(new DialControl(this.originX + GfxView.DipToPix(29), this.originY + GfxView.DipToPix(45), trackIndex, isSend, chainIndex, blockIndex, 4, zoom, 2, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(109), this.originY + GfxView.DipToPix(45), trackIndex, isSend, chainIndex, blockIndex, 5, zoom, 2, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        // The touch Rect spans 24..102 by 63..168 dip and contains the switch's anchor at (41,
        // 127). The next toggle's Rect is the same 78 by 105 dip box shifted 80 dip right.
        items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(41), this.originY + GfxView.DipToPix(127), trackIndex, isSend, chainIndex, blockIndex, new Rect(this.originX + GfxView.DipToPix(24), this.originY + GfxView.DipToPix(63), this.originX + GfxView.DipToPix(102), this.originY + GfxView.DipToPix(168)), 6, false, ResourceIds2.toggleSwitch, null, this.slotIndex));
        items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(121), this.originY + GfxView.DipToPix(127), trackIndex, isSend, chainIndex, blockIndex, new Rect(this.originX + GfxView.DipToPix(104), this.originY + GfxView.DipToPix(63), this.originX + GfxView.DipToPix(182), this.originY + GfxView.DipToPix(168)), 7, false, ResourceIds2.toggleSwitch, null, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(189), this.originY + GfxView.DipToPix(45), trackIndex, isSend, chainIndex, blockIndex, 8, zoom, 2, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(269), this.originY + GfxView.DipToPix(189), trackIndex, isSend, chainIndex, blockIndex, 9, zoom, 2, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        // The meter is 34 by 180 dip (369..403 by 42..222) and covers a span of 90, from -80 to
        // 10. setYRange repeats the range already given to the constructor.
        meter = new MultibandRangeDisplay(new Rect(this.originX + GfxView.DipToPix(369), this.originY + GfxView.DipToPix(42), this.originX + GfxView.DipToPix(403), this.originY + GfxView.DipToPix(222)),
                -80, 10, 1, zoom, new Point(this.originX, this.originY));
        meter.setYRange(-80, 10);
        meter.setStepY(20);
        meter.setShowLabels(false);
        items.add(meter);

        // The indicator sits just below the meter's bottom edge, at y 252 against 222. Each tick
        // selects one of its frames.
        gateIndicator = new BitmapSprite(this.originX + GfxView.DipToPix(360), this.originY + GfxView.DipToPix(252), ResourceIds2.gateIndicatorFrames, 3, zoom, new Point(this.originX, this.originY));
        items.add(gateIndicator);

        startUpdates();
    }

    MultibandRangeDisplay meter;
    BitmapSprite gateIndicator;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so every update runs on the
     * thread that built the viewer.
     */
    private Handler meterHandler = new Handler();

    private Runnable updateRunnable = new Runnable()
    {

        @Override
        public void run() {

            try {

                // If ready is false or the insert is null, the runnable returns without reposting,
                // and updates stay stopped until startUpdates is called.
                if (ready) {

                    if (getInsert() != null) {

                        DoubleVector values = getInsert().getOtherValues();

                        long time = System.currentTimeMillis();
                        // updateAnimation(time) calls must always be done
                        // setTargetLevel must only be done when the engine is running
                        if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                            meter.setTargetLevel(values.get(1).floatValue());
                            // The cast truncates toward zero, so a value of 1.7 selects frame 1.
                            double value = values.get(0);
                            gateIndicator.setFrame((int) value);
                        }

                        meter.updateAnimation(time);

                        meter.invalidateBounds();
                        // The indicator is redrawn on every tick, even when the transport is
                        // stopped and its frame has not changed.
                        gateIndicator.redraw();

                        // Rescheduling happens only after a complete pass, so an early return or
                        // an exception ends the loop.
                        meterHandler.postDelayed(updateRunnable, 100);
                    }
                }
            }
            catch (Exception ex)
            {
                // Nothing is reposted after a logged exception, so the display stops updating.
                Logger.logError("Exception " + ex.getMessage() + " in m_updateMetersRunnable");
            }

        }
    };

    @Override
    public void cleanUp()
    {
        // Updates stop before the fields are nulled, so no queued tick on this thread can run
        // against the null meter or indicator.
        stopUpdates();

        this.meter = null;
        this.gateIndicator = null;

        super.cleanUp();

        ImageProvider.getInstance().recycleTransportIcons();
    }

    @Override
    public void createTopButtons()
    {
        createInfoButton(AE5MobileActivity.m_activity.getString(StringIds.tbGateInfoTitle), AE5MobileActivity.m_activity.getString(StringIds.tbGateInfoText));

        createRemoveButton();

        super.createTopButtons();
    }


    public void startUpdates()
    {
        // Clearing pending callbacks first keeps a single 100 ms chain, even when startUpdates is
        // called more than once.
        meterHandler.removeCallbacks(updateRunnable);
        meterHandler.postDelayed(updateRunnable, 100);
    }

    public void stopUpdates()
    {
        meterHandler.removeCallbacks(updateRunnable);
    }


}
