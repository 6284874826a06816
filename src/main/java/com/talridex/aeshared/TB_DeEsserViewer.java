/*
 * Builds the editing screen for a de-esser insert: a fitted background bitmap, dials and toggle
 * switches bound to one track or send slot, and four level meters. The constructor adds every
 * control to the inherited items list and then starts a Handler loop. Every 100 ms the loop reads
 * the insert's other values, moves the meters toward them while the transport counter runs, and
 * redraws them. The loop runs until stopUpdates, cleanUp, a missing insert or an exception ends
 * it.
 */
package com.talridex.aeshared;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DoubleVector;

/**
 * Viewer class for the TB DeEsser effect
 */
public class TB_DeEsserViewer extends AdvancedGraphicsViewer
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
    public TB_DeEsserViewer(int _availWidth, int _availHeight, int _originX, int _trackIndex, int _slotIndex, boolean _isSend, int _displayWidth, int _displayHeight)
    {
        super(_displayWidth, _displayHeight);

        this.availWidth = _availWidth;
        this.availHeight = _availHeight;

        this.originX = _originX;
        this.trackIndex = _trackIndex;
        this.slotIndex = _slotIndex;
        this.isSend = _isSend;


        // The background is decoded and fitted before any control is built, because every control
        // below reads originY and zoom, which this constructor never assigns itself.
        Resources res = AE5MobileActivity.m_activity.getResources();
        this.bitmap = BitmapFactory.decodeResource(res, ResourceIds2.tbDeEsserBackground);

        fitBitmap();

        int rotationMethod = MiscGui.getRotationMethod();

        // Dials sit in a row at y 238 dip, 80 dip apart (x 38, 118, 198). Across the dials and
        // toggles, the seventh argument takes each value from 0 to 7 once, so no two controls
        // share one.
        items.add(new DialControl(this.originX + GfxView.DipToPix(38), this.originY + GfxView.DipToPix(238), trackIndex, isSend, chainIndex, blockIndex, 0, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        items.add(new DialControl(this.originX + GfxView.DipToPix(118), this.originY + GfxView.DipToPix(238), trackIndex, isSend, chainIndex, blockIndex, 1, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        // The second Rect is the switch's touch area: 119..185 by 323..372 dip, so 66 by 49 dip.
        // The next toggle writes its corners as 204 + 69 and 323 + 49, giving the same 49 dip
        // height.
        items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(130), this.originY + GfxView.DipToPix(320), trackIndex, isSend, chainIndex, blockIndex, new Rect(this.originX + GfxView.DipToPix(119), this.originY + GfxView.DipToPix(323), this.originX + GfxView.DipToPix(185), this.originY + GfxView.DipToPix(372)), 2, false, ResourceIds2.toggleSwitch, null, this.slotIndex));
        items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(211), this.originY + GfxView.DipToPix(320), trackIndex, isSend, chainIndex, blockIndex, new Rect(this.originX + GfxView.DipToPix(204), this.originY + GfxView.DipToPix(323), this.originX + GfxView.DipToPix(204 + 69), this.originY + GfxView.DipToPix(323 + 49)), 3, false, ResourceIds2.toggleSwitch,null, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(198), this.originY + GfxView.DipToPix(238), trackIndex, isSend, chainIndex, blockIndex, 4, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        // Three dials stack in one column at x 278 dip, 100 dip apart (y 38, 138, 238), with
        // indices 5 to 7.
        items.add(new DialControl(this.originX + GfxView.DipToPix(278), this.originY + GfxView.DipToPix(38), trackIndex, isSend, chainIndex, blockIndex, 5, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(278), this.originY + GfxView.DipToPix(138), trackIndex, isSend, chainIndex, blockIndex, 6, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));
        items.add(new DialControl(this.originX + GfxView.DipToPix(278), this.originY + GfxView.DipToPix(238), trackIndex, isSend, chainIndex, blockIndex, 7, zoom, 1, new Point(this.originX, this.originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, this.slotIndex));

        // meter1 and meter2 share a -30..0 range, are inverted and are capped at an upper limit of
        // 0. Each spans 36 by 150 dip (180..216 by 45..195), and the two sit 4 dip apart.
        meter1 = new MultibandRangeDisplay(new Rect(this.originX + GfxView.DipToPix(180), this.originY + GfxView.DipToPix(45), this.originX + GfxView.DipToPix(216), this.originY + GfxView.DipToPix(195)),
                -30, 0, 1, zoom, new Point(this.originX, this.originY));
        meter1.setInverted(true);
        meter1.setStepY(5);
        meter1.setShowLabels(true);
        meter1.setUpperLimit(0);

        meter2 = new MultibandRangeDisplay(new Rect(this.originX + GfxView.DipToPix(220), this.originY + GfxView.DipToPix(45), this.originX + GfxView.DipToPix(256), this.originY + GfxView.DipToPix(195)),
                -30, 0, 1, zoom, new Point(this.originX, this.originY));
        meter2.setInverted(true);
        meter2.setStepY(5);
        meter2.setShowLabels(true);
        meter2.setUpperLimit(0);

        // meter3 and meter4 mirror the first pair with a 0..30 range, no inversion and a lower
        // limit of 0. They sit further left, at x 62..98 and 102..138 dip.
        meter3 = new MultibandRangeDisplay(new Rect(this.originX + GfxView.DipToPix(62), this.originY + GfxView.DipToPix(45), this.originX + GfxView.DipToPix(98), this.originY + GfxView.DipToPix(195)),
                0, 30, 1, zoom, new Point(this.originX, this.originY));
        meter3.setInverted(false);
        meter3.setStepY(5);
        meter3.setShowLabels(true);
        meter3.setLowerLimit(0);

        meter4 = new MultibandRangeDisplay(new Rect(this.originX + GfxView.DipToPix(102), this.originY + GfxView.DipToPix(45), this.originX + GfxView.DipToPix(138), this.originY + GfxView.DipToPix(195)),
                0, 30, 1, zoom, new Point(this.originX, this.originY));
        meter4.setInverted(false);
        meter4.setStepY(5);
        meter4.setShowLabels(true);
        meter4.setLowerLimit(0);

        // Each meter starts a linear animation stamped with the construction time before it is
        // added to items, so the first update tick has a running animation to advance.
        meter1.animateTo(System.currentTimeMillis(), 1, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        meter2.animateTo(System.currentTimeMillis(), 1, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        meter3.animateTo(System.currentTimeMillis(), 1, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        meter4.animateTo(System.currentTimeMillis(), 1, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        items.add(meter1);
        items.add(meter2);
        items.add(meter3);
        items.add(meter4);

        // The loop starts last, so all four meters exist before the first run, 100 ms later, reads
        // them.
        startUpdates();
    }

    /**
     * These fields are package-private. The update runnable writes to them from the Handler's
     * thread.
     */
    MultibandRangeDisplay meter1, meter2, meter3, meter4;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the constructor must run
     * on a thread with a Looper, and every update runs on that same thread.
     */
    private final Handler meterHandler = new Handler();

    private final Runnable updateRunnable = new Runnable()
    {

        @Override
        public void run() {

            try {

                // If ready is false or there is no insert, the runnable returns without reposting,
                // so the loop stops until startUpdates is called again.
                if (ready) {

                    if (getInsert() != null) {

                        DoubleVector values = getInsert().getOtherValues();

                        long time = System.currentTimeMillis();
                        // updateAnimation(time) calls must always be done
                        // setTargetLevel must only be done when the engine is running
                        if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                            // The meters read the values by position: 0 and 1 feed the
                            // negative-range meters, and 2 and 3 feed the positive-range ones.
                            // Fewer than four values makes get throw, which ends the loop.
                            meter1.setTargetLevel(values.get(0).floatValue());
                            meter2.setTargetLevel(values.get(1).floatValue());
                            meter3.setTargetLevel(values.get(2).floatValue());
                            meter4.setTargetLevel(values.get(3).floatValue());

                        }

                        meter1.updateAnimation(time);
                        meter2.updateAnimation(time);
                        meter3.updateAnimation(time);
                        meter4.updateAnimation(time);

                        meter1.invalidateBounds();
                        meter2.invalidateBounds();
                        meter3.invalidateBounds();
                        meter4.invalidateBounds();

                        // The runnable reschedules itself only at the end of a full pass, so a
                        // pass that fails or returns early leaves nothing queued.
                        meterHandler.postDelayed(updateRunnable, 100);
                    }
                }
            }
            catch (Exception ex)
            {
                // After an exception nothing is reposted, so a single failure stops the meter
                // updates for good.
                Logger.logError("Exception " + ex.getMessage() + " in m_updateMetersRunnable");
            }
        }
    };

    @Override
    public void cleanUp()
    {
        super.cleanUp();

        // Removing the queued runnable keeps a later tick from touching this viewer after cleanup.
        stopUpdates();

        ImageProvider.getInstance().recycleTransportIcons();
    }


    @Override
    public void createTopButtons()
    {

        createInfoButton(AE5MobileActivity.m_activity.getString(StringIds.tbDeEsserInfoTitle), AE5MobileActivity.m_activity.getString(StringIds.tbDeEsserInfoText));

        createRemoveButton();

        super.createTopButtons();
    }

    public void startUpdates()
    {
        // Pending callbacks are cleared first, so repeated calls keep a single chain of updates
        // and never stack extra 100 ms loops.
        meterHandler.removeCallbacks(updateRunnable);
        meterHandler.postDelayed(updateRunnable, 100);
    }

    public void stopUpdates()
    {
        meterHandler.removeCallbacks(updateRunnable);
    }


}
