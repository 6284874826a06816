/*
 * Builds and manages one drum pad's strip in the mixer, where busIndex selects one of the track's
 * multi-busses. The constructor reads the slider display preference, and sometimes the screen
 * size, to choose compact mode. It can then build the controls into stepModel in a fixed order.
 * Several controls take their own position in stepModel as an index, so that order matters.
 * Callbacks from the pattern and ADSR controls reach DrumPatternDisplay through a weak reference,
 * and layout restores the bus's saved mixer tab.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.talridex.aenative.CoreFactory;

import java.lang.ref.WeakReference;

/**
 * This class implements a DPE channel strip
 */
public class DrumChannelStrip extends MixerChannelGUI {

    // Controls
    private FxGridComponent volumeControl;
    private TextBoxGadget adsrControl;
    private VolumeMixerComponent sliderControl;
    private PanLane meterControl;
    private ToggleControl toggleControl;
    private ScopeControl scopeControl;
    private InsertSlots levelControl;
    private HorizontalVolumeMixer compactVolumeControl = null;
    private ButtonControl buttonControl = null;
    private PatternControl patternControl = null;
    private boolean compactMode = false;
    private WeakReference<DrumPatternDisplay> displayRef;

    /**
     * busIndex is set to trackIndex before any control is built, because getBus, the ADSR callback
     * and setSource all read it. With fbuildControlsNow false the strip stays empty until
     * buildControls is called.
     */
    DrumChannelStrip(View view, int ox, int oy, int h, int trackIndex, boolean fbuildControlsNow, int numberOfRows, WeakReference<DrumPatternDisplay> displayRef) {
        super(view, 0, ox, oy, false, h, numberOfRows);
        try {
            busIndex = trackIndex;
            this.displayRef = displayRef;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            if (preferences != null) {
                // Preference value 2 forces compact mode and 0 means choose automatically. Any
                // other value leaves the full slider. A value that is not a number throws, and the
                // catch below then keeps the default non-compact mode.
                int prefVal = Integer.parseInt(preferences.getString("VolumeSliderDisplay", "0"));
                if (prefVal == 2) {
                    compactMode = true;
                } else if (prefVal == 0) {
                    // automatically determine based on screen size
                    DisplayMetrics metrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    // widthPixels / xdpi gives the width in inches, so diag is the diagonal in
                    // inches. For example, 1080 px at 420 dpi and 1920 px at 420 dpi give about
                    // 2.57 and 4.57, a diagonal near 5.24, which is below 6.5 and so compact.
                    float x = (float) metrics.widthPixels / metrics.xdpi;
                    float y = (float) metrics.heightPixels / metrics.ydpi;
                    double diag = Math.sqrt(x * x + y * y);
                    if (diag < 6.5)
                        compactMode = true;
                    else {
                        // Even a screen of 6.5 inches or more stays compact unless Android reports
                        // its size class as LARGE or bigger.
                        if ((AE5MobileActivity.m_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE)
                            compactMode = true;
                    }
                }
            }
        } catch (Exception e) {
            // Errors from reading preferences or display metrics are logged only. Construction
            // goes on with whatever compactMode had reached.
            AE5MobileActivity.appendErrorLog("Exception in prefs DPEMixerChannelGUI " + e);
        }

        // The decision about compact mode must be made before buildControls, which reads it to
        // pick the volume control.
        if (fbuildControlsNow)
            buildControls(trackIndex);
    }

    /**
     * Adds components to stepModel in order: one volume control (compact or full), PanLane,
     * ToggleControl, PatternControl, the ADSR box, then an FX grid or insert slots, then the
     * optional EQ scope and sends. Reordering these shifts the indices that later controls record.
     */
    private void buildControls(int index) {
        int controlWidth = width - 2;

        if (compactMode) {
            compactVolumeControl = new HorizontalVolumeMixer(controlWidth, left, false);
            stepModel.addComponent(compactVolumeControl);
        } else {
            sliderControl = new VolumeMixerComponent(controlWidth, left, rowTop);
            stepModel.addComponent(sliderControl);
        }

        meterControl = new PanLane(controlWidth, left, rowTop);
        toggleControl = new ToggleControl(controlWidth, left, true);


        stepModel.addComponent(meterControl);
        stepModel.addComponent(toggleControl);

        // The display is held weakly, so it may already be collected when the callback runs.
        // Redrawing is skipped then, while the strip's own area is still invalidated.
        patternControl = new PatternControl(controlWidth, left, true, new AfterCallback() {
            @Override
            public void go() {

                try {

                    invalidateArea();
                    DrumPatternDisplay display = displayRef.get();
                    if (display != null)
                        display.redrawTimeLine(true);
                }
                catch (Exception e)
                {
                    Progress.logE("", e);
                }
            }
        });
        stepModel.addComponent(patternControl);

        // Clicking ADSR toggles the range overlay for this strip's bus on the pattern display, if
        // that display still exists.
        adsrControl = new TextBoxGadget(controlWidth, "ADSR", new AfterCallback() {
            @Override
            public void go() {
                try {

                    DrumPatternDisplay display = displayRef.get();
                    if (display != null)
                        display.toggleRangeOverlay(busIndex);
                }
                catch (Exception e)
                {
                    Progress.logE("", e);
                }
            }
        });
        stepModel.addComponent(adsrControl);

        if (MixerAudioChannelGUI.getInsertEffectButtonType() == 0) {
            volumeControl = new FxGridComponent(controlWidth, left, false, true);
            stepModel.addComponent(volumeControl);
            // getComponentCount() - 1 read right after addComponent is the index the FX control
            // was just given in stepModel. The same pattern is used for the insert slots and the
            // sends.
            volumeControl.setFxDisplayOption(stepModel.getComponentCount() - 1);
        } else {
            levelControl = new InsertSlots(controlWidth, left, MixerAudioChannelGUI.getInsertEffectButtonType() + 2);
            stepModel.addComponent(levelControl);
            levelControl.setFxIndex(stepModel.getComponentCount() - 1);
        }

        if (MixerAudioChannelGUI.isEqShown()) {
            scopeControl = new ScopeControl(controlWidth, left);
            stepModel.addComponent(scopeControl);
        }

        if (MixerAudioChannelGUI.isFxSendsShown()) {
            buttonControl = new ButtonControl(controlWidth, left);
            stepModel.addComponent(buttonControl);
            buttonControl.setSpacingUnused(stepModel.getComponentCount() - 1);
        }


        // busIndex and the track index are passed as the two int arguments of the overridden
        // setSource. This lays out every component once it is added.
        setSource(false, busIndex, index);
    }


    /**
     * Returns null when there is no project, the track is not an SF track, or busIndex lies
     * outside the track's multi-bus list. Otherwise it returns the bus at busIndex.
     */
    @Override
    public com.talridex.aenative.Bus getBus() {
        if (CoreFactory.getCurrentProject() == null)
            return null;
        com.talridex.aenative.SFTrack track = CoreFactory.castToSfTrack(getTrack());
        if (track != null) {
            com.talridex.aenative.SFBusVector busses = track.getMultiBusses();
            if (busIndex >= 0 && busIndex < busses.size()) {
                com.talridex.aenative.Bus bus = busses.get(busIndex);
                return bus;
            }
        }
        return null;
    }

    /**
     * The label is the instrument's drum note name for this bus's MIDI mapper filter. It is an
     * empty string when there is no bus or the bus is not an SFBus.
     */
    @Override
    String getBusName() {
        com.talridex.aenative.Bus bus = getBus();

        if (bus != null) {
            com.talridex.aenative.SFBus sfbus = CoreFactory.castToSfBus(bus);
            if (sfbus != null) {
                com.talridex.aenative.VirtualInstrument inst = sfbus.getVirtualInstrumentPtr();
                return inst.getDrumsNoteName(sfbus.getMIDIMapperFilter());
            }
        }
        return "";
    }

    /**
     * After the base class sets up the strip, stepModel is laid out again and the tab that was
     * last shown for the bus is made current.
     */
    @Override
    public void setSource(boolean forceTrackBaseName, int ox, int strip_width) {
        super.setSource(forceTrackBaseName, ox, strip_width);
        stepModel.layoutAll(forceTrackBaseName, ox, strip_width);
        com.talridex.aenative.Bus bus = getBus();
        if (bus != null) {
            stepModel.setCurrentIndex(bus.getCurrentMixerTab());
        }
    }


    @Override
    protected void resetBusIndex() {
        super.resetBusIndex();
    }

    /**
     * Returns busIndex, which the constructor set from trackIndex.
     */
    int getTrackIndex() {
        return busIndex;
    }
}
