/*
 * Builds the vertical stack of controls for one mixer channel strip into the inherited stepModel.
 * The constructor picks compact mode from the "VolumeSliderDisplay" preference or, when that
 * preference is automatic, from the screen size. buildComponents then adds components in order:
 * fader, arm, sends and meter panes arranged by the space left, optional pattern, EQ, insert
 * effects and effect sends, mute/solo and track name. Static helpers read the preferences that
 * switch optional components on. setSource passes the source on to the base class and then lays
 * out every component in stepModel.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.TrackType;

public class MixerAudioChannelGUI extends MixerChannelGUI {

    private HorizontalVolumeMixer compactFader = null;
    private ArmMixerComponent armComponent;
    private ToggleControl meterComponent;
    private OutputBusItem muteSoloComponent = null;
    private PanLane sendsComponent;
    private InputSelectionComponent trackNameComponent = null;
    private ScopeControl eqComponent;
    private FxGridComponent insertMenuButton;
    private InsertSlots insertEffectButton;
    private ButtonControl fxSendsComponent = null;
    private PatternControl pluginComponent = null;
    private VolumeMixerComponent volumeSlider;
    private MixerBusView.ViewMode channelMode;
    /**
     * True selects the HorizontalVolumeMixer fader and a different arm/meter/sends arrangement in
     * buildComponents.
     */
    private boolean compactMode = false;

    MixerAudioChannelGUI(View vw, int left, int channelWidth, int bottom, MixerBusView.ViewMode _channelMode,
                    boolean isMaster, int busIndex, boolean buildNow, int mixHeight) {
        super(vw, left, channelWidth, bottom, isMaster, busIndex, mixHeight);
        channelMode = _channelMode;

        // Read the volume slider display setting from the preferences
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            if (prefs != null) {
                String prefVal = prefs.getString("VolumeSliderDisplay", "0");
                // "2" forces compact mode and "0" chooses it automatically; any other number
                // leaves the full slider. A value that is not a number throws, is logged below,
                // and also leaves compactMode false.
                if (Integer.parseInt(prefVal) == 2)
                    compactMode = true;
                else if (Integer.parseInt(prefVal) == 0) {
                    // Try to determine, if we have a smaller screen and should thus use compactMode

                    DisplayMetrics metrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Pixel counts divided by dpi give inches. For example, 1080 x 1920 pixels at
                    // 400 dpi gives 2.7 and 4.8 inches, a diagonal of about 5.51, which is below
                    // 6.5 and so compact.
                    float yInches = metrics.heightPixels / metrics.ydpi;
                    float xInches = metrics.widthPixels / metrics.xdpi;
                    double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);

                    if (diagonalInches < 6.5) {
                        // using a phone
                        compactMode = true;
                    } else {
                        // using a tablet
                        if (!isLargeScreen(AE5MobileActivity.m_activity))
                            compactMode = true;
                    }
                }
            }
        } catch (Exception e1) {
            AE5MobileActivity.logErrorLine("Exception in prefs MixerAudioChannelGUI " + e1);
        }

        // When buildNow is false, the constructor adds no components to stepModel.
        if (buildNow)
            buildComponents(isMaster, busIndex);
    }

    static boolean isLargeScreen(Context context) {
        // Masks the size bits of the screen layout, so both LARGE and XLARGE count as large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }



    /**
     * Maps the "InsertEffectButtonType" preference "1" to 1 and "2" to 2. Anything else, or an
     * exception (which is also shown), gives 0.
     */
    static int getInsertEffectButtonType(){
        try
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            String pref = prefs.getString("InsertEffectButtonType", "0");
            if (pref.contentEquals("1"))
                return 1;
            else if (pref.contentEquals("2"))
                return 2;
            else
                return 0;
        }
        catch(Exception e)
        {
            MiscGui.ShowException("in getInsertEffectButtonType", e, true);
        }
        return 0;
    }

    static boolean isEqShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        boolean value = prefs.getBoolean("ShowEQ", true);
        return value;
     }

    static boolean isFxSendsShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        boolean value = prefs.getBoolean("ShowFxSends", true);
        return value;
    }

    private void buildComponents(boolean isMasterBus, int trackIndex) {
        // Two pixels narrower than the strip width; every component gets this width.
        int componentWidth = width - 2;

        // Checks the index against the track list first, so the master bus or an index past the
        // list never reads a track.
        boolean doesSfTrackExist = !isMasterBus && trackIndex < CoreFactory.getTracks().size()
                && CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN;

        if (compactMode) {
            compactFader = new HorizontalVolumeMixer(componentWidth, left, false);
            stepModel.addComponent(compactFader);
        } else {
            volumeSlider = new VolumeMixerComponent(componentWidth, left, rowTop);
            stepModel.addComponent(volumeSlider);
        }

        sendsComponent = new PanLane(componentWidth, left, rowTop);

        meterComponent = new ToggleControl(componentWidth, left, false);
        boolean sendsPlaced = false, metersPlaced = false;
        if (channelMode == MixerBusView.ViewMode.TRACK_MODE && !doesSfTrackExist) {
            armComponent = new ArmMixerComponent(componentWidth, left, channelMode);
            // The values from kind() are used as pixel sizes for the fit test against the last
            // component's remaining capacity.
            int armPixels = armComponent.kind();
            int sendsPixels = sendsComponent.kind();
            int meterPixels = meterComponent.kind();

            if (compactMode)
            {
                // If arm plus meter fit after the fader, the order is arm, meter, sends. Otherwise
                // it is arm, sends, and then the meter is appended further down.
                if (stepModel.getLastComponent().getUsedLength() + armPixels + meterPixels <= stepModel.getLastComponent().getCapacity()) {
                    // Order fits on-screen
                    stepModel.addComponent(armComponent);
                    stepModel.addComponent(meterComponent);
                    metersPlaced = true;
                } else if (stepModel.getLastComponent().canFit(armComponent))
                {
                    // Arm pane is shown
                    stepModel.addComponent(armComponent);
                    stepModel.addComponent(sendsComponent);
                    sendsPlaced = true;
                } else {
                    // Sends pane is shown
                    stepModel.addComponent(armComponent);
                    stepModel.addComponent(sendsComponent);
                    sendsPlaced = true;
                }
            } else {

                // In full mode, the sends come before the arm when both fit. The middle branch
                // puts the arm first, and in every branch the meter follows after this block.
                if (stepModel.getLastComponent().getUsedLength() + sendsPixels + armPixels <= stepModel.getLastComponent().getCapacity()) {
                    // Order fits on-screen
                    stepModel.addComponent(sendsComponent);
                    sendsPlaced = true;
                    stepModel.addComponent(armComponent);
                } else if (stepModel.getLastComponent().canFit(armComponent))
                {
                    // Arm pane is shown
                    stepModel.addComponent(armComponent);
                    sendsPlaced = true;
                    stepModel.addComponent(sendsComponent);
                }
                else
                {
                    // Sends pane is shown
                    stepModel.addComponent(sendsComponent);
                    sendsPlaced = true;
                    stepModel.addComponent(armComponent);
                }
            }
        } else // Bus mode or SF drum pattern track
        {
            stepModel.addComponent(sendsComponent);
            sendsPlaced = true;
        }

        // The flags make sure the meter and sends are each added exactly once, whichever branch
        // ran above.
        if (!metersPlaced)
            stepModel.addComponent(meterComponent);

        if (!sendsPlaced)
            stepModel.addComponent(sendsComponent);

        if (channelMode == MixerBusView.ViewMode.TRACK_MODE && !isMasterBus &&
                CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex)) != null) {
            pluginComponent = new PatternControl(componentWidth, left, false, null);
            stepModel.addComponent(pluginComponent);
        }

        if (isEqShown())
        {
            eqComponent = new ScopeControl(componentWidth, left);
            stepModel.addComponent(eqComponent);
        }

        if (getInsertEffectButtonType() == 0)
        {
            insertMenuButton = new FxGridComponent(componentWidth, left, true, false);
            stepModel.addComponent(insertMenuButton);
            // Each of these components is given its own position in stepModel, the count after
            // adding minus one.
            insertMenuButton.setFxDisplayOption(stepModel.getComponentCount() - 1);
       }
        else
        {
            // Type 1 or 2 becomes argument 3 or 4 for InsertSlots; the preference is read a second
            // time here.
            insertEffectButton = new InsertSlots(componentWidth, left, getInsertEffectButtonType() + 2);
            stepModel.addComponent(insertEffectButton);
            insertEffectButton.setFxIndex(stepModel.getComponentCount() - 1);
        }

        if (channelMode == MixerBusView.ViewMode.TRACK_MODE && isFxSendsShown()) {
            fxSendsComponent = new ButtonControl(componentWidth, left);
            stepModel.addComponent(fxSendsComponent);
            fxSendsComponent.setSpacingUnused(stepModel.getComponentCount() - 1);
        }

        muteSoloComponent = new OutputBusItem(componentWidth, left, channelMode);
        stepModel.addComponent(muteSoloComponent);

        if (channelMode == MixerBusView.ViewMode.TRACK_MODE) {
            trackNameComponent = new InputSelectionComponent(componentWidth, left, channelMode);
            stepModel.addComponent(trackNameComponent);
        }

        // Lays out all components once, with isMasterBus as the bus flag and -1 as the start time.
        setSource(isMasterBus, trackIndex, -1);
    }




    @Override
    public void setSource(boolean isBus, int trackIndex, int startTime) {
        super.setSource(isBus, trackIndex, startTime);

        // The base class receives the source first, and then every component in stepModel is laid
        // out with the same arguments.
        stepModel.layoutAll(isBus, trackIndex, startTime);
    }


    @Override
    protected void resetBusIndex(){
        super.resetBusIndex();
    }

}
