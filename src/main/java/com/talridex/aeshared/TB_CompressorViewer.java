/*
 * Builds a compressor editing panel on a background bitmap from dial knobs, a toggle, a slider, a
 * transfer-curve display and a preset list, each built with an index that the callbacks read from
 * the insert returned by getInsert(). Knob after-callbacks push mapped parameter values into the
 * curve view through curveGain. refreshCurveView pushes all of them at once after construction,
 * after a preset loads and on automation. A Handler runs a self-rescheduling runnable every 100 ms
 * that reads the insert's other values to move the curve marker and the gain reduction meter;
 * startMeterUpdates begins it, and stopMeterUpdates or cleanUp ends it.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DoubleVector;

import java.util.ArrayList;

public class TB_CompressorViewer extends AdvancedGraphicsViewer {

    /**
     * A Handler built with no arguments binds to the constructing thread's looper, so the meter
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    static final int GRAY_COLOR = Color.rgb(140,140, 140);

    private Runnable updateMetersRunnable = new Runnable() {
        public void run() {
            try {
                // The runnable reposts itself only inside this branch, so once the viewer is not
                // ready, the insert is null or an exception is thrown, the 100 ms loop stops until
                // startMeterUpdates is called again.
                if (ready && getInsert() != null) {
                    DoubleVector ov = getInsert().getOtherValues();
                    long ms = System.currentTimeMillis();
                    // Knobs and meters are animated only while the transport's internal counter
                    // runs, but the loop keeps rescheduling while it is stopped.
                    if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                        // animate the knobs
                        if (thresholdKnob != null) {
                            thresholdKnob.updateAnimation(ms);
                            thresholdKnob.invalidateKnob();
                        }

                        // show transfer level
                        if (transferCurveView != null) {
                            // Scaling by 1e8, taking log10 times 10 and subtracting 80 equals 10 *
                            // log10 of the raw value; for 0.01 that is log10(1e6) = 6, times 10 =
                            // 60, minus 80 = -20.
                            double l2 = Math.log10(ov.get(0) * 100000000.0f) * 10.0f - 80.0f;
                            transferCurveView.setMarkerValue((float) l2);
                            transferCurveView.updateAnimation(ms);
                            transferCurveView.invalidateArea();
                        }

                        // show gain reduction
                        if (gainReductionMeter != null) {
                            // The second other value is scaled by 1000, converted by linearToDb
                            // and lowered by 60 to set the target level of the meter, whose range
                            // is -50 to 0.
                            double l = CoreFactory.linearToDb(ov.get(1) * 1000.0f) - 60.0f;
                            gainReductionMeter.setTargetLevel((float)l);
                            gainReductionMeter.updateAnimation(ms);
                            gainReductionMeter.invalidateBounds();
                        }
                    }

                    handler.postDelayed(updateMetersRunnable, 100);
                }
            }
            catch(Exception ex)
            {
                Logger.logError("Exception " + ex.getMessage() + " in m_updateMetersRunnable");
            }
        }
    };

    DialControl thresholdKnob;
    DialControl ratioKnob;
    ParmSlider gainReductionMeter;
    CompressorCurveView transferCurveView;
    OptionControl presetList;

    public TB_CompressorViewer(int width, int height, int startX, int trackIndex, int slotIndex, boolean isSend, int chainIndex, int blockIndex) {
        super(chainIndex, blockIndex);

        availWidth = width;
        availHeight = height;
        this.originX = startX;
        this.trackIndex = trackIndex;
        this.slotIndex = slotIndex;
        this.isSend = isSend;

        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(),
                ResourceIds2.resIdCompressorBackground);
        fitBitmap();

        int rotationMethod = MiscGui.getRotationMethod();

        // Ratio knob
        DialControl kc;
        // The numeric argument after zoom (2.0 here) matches the exponent curveGain uses for index
        // 0, and the after-callback re-derives that same value whenever the dial changes.
        kc = new DialControl(originX + GfxView.DipToPix(112), originY + GfxView.DipToPix(363), trackIndex, isSend, chainIndex, blockIndex, 0, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        kc.setAfterCallback(new AfterCallback() {
            @Override
            public void go() {
                if (transferCurveView != null) {
                    transferCurveView.setRatio(curveGain(0, 2.0f));
                }
            }
        });
        items.add(kc);

        // Treshold knob
        kc = new DialControl(originX + GfxView.DipToPix(32), originY + GfxView.DipToPix(363), trackIndex, isSend, chainIndex, blockIndex, 1, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        kc.setAfterCallback(new AfterCallback() {
            @Override
            public void go() {
                if (transferCurveView != null) {
                    transferCurveView.setThreshold(curveGain(1, 1.0f));
                }
            }
        });
        items.add(kc);

        // Indexes 2 and 3 get no after-callback, so turning these dials leaves the curve view
        // untouched.
        kc = new DialControl(originX + GfxView.DipToPix(352), originY + GfxView.DipToPix(139), trackIndex, isSend, chainIndex, blockIndex, 2, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        items.add(kc);

        kc = new DialControl(originX + GfxView.DipToPix(352), originY + GfxView.DipToPix(35), trackIndex, isSend, chainIndex, blockIndex, 3, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        items.add(kc);

        // thresholdKnob holds the dial built with index 4; the meter runnable animates it, and the
        // toggle and preset callbacks switch it on and off.
        thresholdKnob = new DialControl(originX + GfxView.DipToPix(352), originY + GfxView.DipToPix(243), trackIndex, isSend, chainIndex, blockIndex, 4, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);

        // At build time the dial starts disabled when parameter 6 is above 0.5, the same value the
        // toggle callback reads.
        if (getInsert().getParameters().get(6).getValue() > 0.5)
            thresholdKnob.setEnabled(false);

        items.add(thresholdKnob);

        // max reduction
        kc = new DialControl(originX + GfxView.DipToPix(272), originY + GfxView.DipToPix(363), trackIndex, isSend, chainIndex, blockIndex, 5, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        kc.setAfterCallback(new AfterCallback() {
            @Override
            public void go() {
                if (transferCurveView != null) {
                    transferCurveView.setMaxReduction(curveGain(5, 1.0f));
                }
            }
        });
        items.add(kc);

        // The toggle is built with index 6 and a touch Rect larger than its drawn position; its
        // callback enables thresholdKnob only while parameter 6 is below 0.5, then repaints it.
        items.add(new ToggleButtonGUI(originX + GfxView.DipToPix(364), originY + GfxView.DipToPix(326), trackIndex, isSend, chainIndex, blockIndex, new Rect(originX + GfxView.DipToPix(350), originY + GfxView.DipToPix(316), originX + GfxView.DipToPix(450), originY + GfxView.DipToPix(350)), 6, false, ResourceIds2.resIdLowerHardknee2, new AfterCallback() {
            @Override
            public void go() {
                thresholdKnob.setEnabled(getInsert().getParameters().get(6).getValue() < 0.5);
                thresholdKnob.invalidateKnob();
            }
        }, slotIndex));

        // blend knob
        kc = new DialControl(originX + GfxView.DipToPix(352), originY + GfxView.DipToPix(363), trackIndex, isSend, chainIndex, blockIndex, 7, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        kc.setAfterCallback(new AfterCallback() {
            @Override
            public void go() {
                if (transferCurveView != null) {
                    // Blend is passed as the raw parameter 7 value, without the min/max mapping
                    // curveGain applies, and the insert is looked up again through
                    // Misc.getInsertForBlock using the outer instance's fields.
                    transferCurveView.setBlend((float)Misc.getInsertForBlock(TB_CompressorViewer.this.trackIndex, TB_CompressorViewer.this.slotIndex, TB_CompressorViewer.this.chainIndex, TB_CompressorViewer.this.blockIndex, TB_CompressorViewer.this.isSend).getParameters().get(7).getValue());
                }
            }
        });
        items.add(kc);

        // make up gain
        ratioKnob = new DialControl(originX + GfxView.DipToPix(192), originY + GfxView.DipToPix(363), trackIndex, isSend, chainIndex, blockIndex, 8, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex);
        // After a change at index 8 the callback also resets the gain reduction meter's level and
        // repaints it, once the curve's makeup gain is updated.
        ratioKnob.setAfterCallback(new AfterCallback() {
            @Override
            public void go() {
                if (transferCurveView != null) {
                    transferCurveView.setMakeupGain(curveGain(8, 1.0f));
                    if (gainReductionMeter != null) {
                        gainReductionMeter.resetLevel();
                        gainReductionMeter.invalidateBounds();
                    }
                }
            }
        });
        items.add(ratioKnob);

        // gain reduction meter
        gainReductionMeter = new ParmSlider(new Rect(originX + GfxView.DipToPix(307), originY + GfxView.DipToPix(32), originX + GfxView.DipToPix(307) + GfxView.DipToPix(30), originY + GfxView.DipToPix(32) + GfxView.DipToPix(289)), -50.0f, 0.0f, 8, 1, zoom, new Point(originX, originY), trackIndex, isSend, chainIndex, blockIndex, new AfterCallback() {
            @Override
            public void go() {
                if (transferCurveView != null) {
                    transferCurveView.setMakeupGain(curveGain(8, 1.0f));
                }
                ratioKnob.invalidateKnob();
            }
        }, slotIndex);
        // The slider just built spans -50 to 0 and is also given 8; its callback updates the
        // curve's makeup gain from parameter 8 and repaints ratioKnob, keeping both controls in
        // step.
        gainReductionMeter.setInverted(true);
        gainReductionMeter.setShowLabels(true);
        gainReductionMeter.setRange(20.0f);
        gainReductionMeter.setScaleRange(20.0f);
        gainReductionMeter.setStepY(5.0f);
        gainReductionMeter.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        items.add(gainReductionMeter);

        // transfer curve
        Rect r = new Rect(originX + GfxView.DipToPix(52), originY + GfxView.DipToPix(32), originX + GfxView.DipToPix(52) + GfxView.DipToPix(251), originY + GfxView.DipToPix(32) + GfxView.DipToPix(289));

        // The curve view is given -1 where the controls get an index, and both of its axes cover
        // -50 to 0 with steps of 10, the same lower bound as the slider.
        transferCurveView = new CompressorCurveView(r, -1, zoom, new Point(originX, originY));
        transferCurveView.setXRange(-50.0f, 0.0f);
        transferCurveView.setStepX(10.0f);
        transferCurveView.setShowXLabels(true);
        transferCurveView.setYRange(-50.0f, 0.0f);
        transferCurveView.setStepY(10.0f);
        transferCurveView.setLabelVisibility(true, false);
        transferCurveView.setEnabled(false);
        items.add(transferCurveView);

        // preset list
        ArrayList<String> items = new ArrayList<String>();
        // This items list is local and shadows the inherited items field, which is why the preset
        // control is added through this.items below.
        items.add("Vintage punch");
        items.add("Modern punch");
        items.add("Smooth rider");
        items.add("Pump and breath");

        r = new Rect(originX + GfxView.DipToPix(60), originY + GfxView.DipToPix(35), originX + GfxView.DipToPix(60) + GfxView.DipToPix(145), originY + GfxView.DipToPix(35) + GfxView.DipToPix(17));

        // The preset control is built with index 9 and a hit Rect extended 16 dp above and 6 dp
        // below the drawn row.
        presetList = new OptionControl(r, trackIndex, isSend, chainIndex , blockIndex, new Rect(r.left, r.top - GfxView.DipToPix(16), r.right, r.bottom + GfxView.DipToPix(6)), 9, null, items, false, slotIndex);
        this.items.add(presetList);


        // Must run after transferCurveView is assigned, because refreshCurveView dereferences it
        // without a null check.
        refreshCurveView();

        startMeterUpdates();
        // Below a zoom of 0.8 a one-time hint keyed by TB_COMPRESSOR_TOO_SMALL is shown.
        if (zoom < 0.8)
            MiscGui.showFirstTimeText("TB_COMPRESSOR_TOO_SMALL", StringIds.compressorTooSmall);
    }

    /**
     * Maps a stored parameter value into the insert's range: the value is raised to exponent and
     * scaled between min and max, which stay 0 and 1 if getParameterMinMaxFloat leaves the arrays
     * as they are. Example: value 0.5, exponent 2, min 1 and max 20 give 1 + 0.25 * 19 = 5.75.
     */
    private float curveGain(int index, float exponent) {
        float[] min = new float[1];
        min[0] = 0.0f;
        float[] max = new float[1];
        max[0] = 1.0f;
        getInsert().getParameterMinMaxFloat(index, min, max);

        double val = getInsert().getParameters().get(index).getValue();

        return (float)(min[0] + Math.pow(val, exponent) * (max[0] - min[0]));
    }

    /**
     * Pushes all five curve settings in one pass, using the same indexes and exponents as the
     * per-dial callbacks.
     */
    private void refreshCurveView() {
        transferCurveView.setRatio(curveGain(0, 2.0f));
        transferCurveView.setThreshold(curveGain(1, 1.0f));
        transferCurveView.setMaxReduction(curveGain(5, 1.0f));
        transferCurveView.setBlend((float)Misc.getInsertForBlock(trackIndex, slotIndex, chainIndex, blockIndex, isSend).getParameters().get(7).getValue());
        transferCurveView.setMakeupGain(curveGain(8, 1.0f));
    }

    /**
     * Meter updates are stopped before the base cleanup, so the runnable cannot post again once
     * the viewer is torn down.
     */
    public void cleanUp()
    {
        stopMeterUpdates();
        super.cleanUp();
        ImageProvider.getInstance().recycleTransportIcons();
    }

    private ImageButton sideChainButton;

    /**
     * Registers the preset callback, the info and remove buttons and an optional side-chain
     * button, then lets the base class finish the top bar.
     */
    public void createTopButtons() {

        // *** PRESET CALLBACK ***
        setPresetCallback( new AfterCallback() {
            public void go() {
                try {
                    refreshCurveView();
                    // After a preset loads, the curve and thresholdKnob's enabled state are
                    // rebuilt from the new parameters, and any failure is only logged.
                    thresholdKnob.setEnabled(getInsert().getParameters().get(6).getValue() < 0.5);
                    thresholdKnob.invalidateKnob();
                } catch (Exception ex) {
                    AE5MobileActivity.logErrorLine("Exception in preset cb TB_Compressor");
                }
            }
        });

        // info button
        createInfoButton(AE5MobileActivity.m_activity.getString(StringIds.compressorInfoTitle), AE5MobileActivity.m_activity.getString(StringIds.compressorInfoText));

        // delete button
        createRemoveButton();

        // side chain button
        if (getInsert().hasSideChain()) {
            // The side-chain button is created only when the insert reports a side chain.
            sideChainButton = new ImageButton(AE5MobileActivity.m_activity);
            sideChainButton.setContentDescription("SideChain");

            AE5MobileActivity.m_activity.getSyncHelper().tryAddButton(sideChainButton,
                    ResourceIds2.resIdSideChain, 0);

            sideChainButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Sends pass -1 instead of the track index, and the callback repaints the
                        // viewer.
                        FxSlotView.showSideChainDialog(getInsert(), isSend ? -1 : trackIndex, slotIndex, new AfterCallback() {
                            @Override
                            public void go() {
                                try {
                                    invalidateView();
                                } catch (Exception e) {
                                    Progress.logE("cb scHF", e);
                                }
                            }
                        });

                    } catch (Exception e) {
                        Progress.logE("m_sideChainButton FxV5", e);
                    }
                }
            });
        }

        super.createTopButtons();
    }

    public void startMeterUpdates() {

        // Removing pending posts first keeps repeated calls from starting a second
        // self-rescheduling loop.
        handler.removeCallbacks(updateMetersRunnable);
        handler.postDelayed(updateMetersRunnable, 100);
    }

    @Override
    public void updateForAutomation() {
        // Automation changes only redraw the curve; thresholdKnob's enabled state is not re-read
        // here.
        refreshCurveView();
    }

    public void stopMeterUpdates() {
        // Removes any pending run, and because the runnable reposts only from inside run, this
        // ends the loop.
        handler.removeCallbacks(updateMetersRunnable);
    }

}
