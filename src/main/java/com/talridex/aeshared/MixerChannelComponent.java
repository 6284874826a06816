/*
 * Builds one mixer channel strip from child controls added to stepModel. The constructor chooses a
 * compact or full layout from the VolumeSliderDisplay preference and, in automatic mode, from
 * screen size. layoutChildren creates the volume control, which is a horizontal fader in compact
 * layout and a slider otherwise. It then adds pan, arm and mute/solo controls in an order set by
 * whether they fit the last component's free capacity, followed by the output and input controls.
 * setSource lays out every child for the given bus or track.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Component that makes up a MixerChannel
 *
 */
public class MixerChannelComponent extends MixerChannelGUI {

    final int padding2 = 2;

    private HorizontalVolumeMixer faderComponent = null;
    private VolumeMixerComponent2 volumeSlider;
    private PanningControl meterComponent;
    private MuteSoloComponent panelComponent;
    private OutputBusItem muteButton = null;
    private InputSelectionComponent soloButton = null;
    private ArmMixerComponent armComponent;
    private boolean useCompactLayout = false;
    private MixerBusView.ViewMode listener;

    /**
     * Constructor
     *
     * @param view
     *            The parent view
     * @param width
     *            The width of this component in pixels
     * @param height
     *            The height of this component in pixels
     * @param listener
     *            The view mode passed on to the child components
     * @param isBus
     *            True if the target is a bus, false if it's a track
     * @param nr
     *            Bus number or track number
     * @param layoutChildren
     *            Lays out the children immediately if true
     */
    public MixerChannelComponent(View view, int width, int height, int y, MixerBusView.ViewMode listener, boolean isBus, int nr, boolean layoutChildren, int nrSideBySideColumns) {
        super(view, width, height, y, isBus, nr, nrSideBySideColumns);
        this.listener = listener;

        // Check if we should use a compact layout
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            if (prefs != null) {
                // A value of 2 forces compact, 0 selects by screen, and any other value keeps the
                // full layout. A value that cannot be parsed is caught below and logged, leaving
                // the full layout.
                int pref = Integer.parseInt(prefs.getString("VolumeSliderDisplay", "0"));                
                if (pref == 2)
                    useCompactLayout = true;
                else if (pref == 0) { 
                    DisplayMetrics dm = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    // Diagonal in inches from pixels and dpi; for example 1080x1920 at 440 dpi
                    // gives sqrt(2.45² + 4.36²), about 5.0, which is below 6.5 and so compact.
                    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
                    double y2 = Math.pow(dm.heightPixels/dm.ydpi,2);
                    double screenInches = Math.sqrt(x+y2);
                
                    // Screens of 6.5 inches or more still get the compact layout when their size
                    // class is below LARGE.
                    if (screenInches < 6.5)
                        useCompactLayout = true;
                    else if ((AE5MobileActivity.m_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) 
                            useCompactLayout = true;
                }
            }
        } catch (Exception ex) {
            AE5MobileActivity.appendErrorLog("Exception in prefs MixerAudioChannelGUI " + ex);
        }

        // When false, no children are built and setSource is not called from here.
        if (layoutChildren)
            layoutChildren(isBus, nr);
    }

    private void layoutChildren(boolean isBus, int nr) {
        // Children are two pixels narrower than the strip.
        int width2 = width - 2 * 1;

        if (useCompactLayout) {
            faderComponent = new HorizontalVolumeMixer(width2, left, true);
            stepModel.addComponent(faderComponent);
        }
        else {
            volumeSlider = new VolumeMixerComponent2(width2, left, rowTop);
            stepModel.addComponent(volumeSlider);
        }

        meterComponent = new PanningControl(width2, left, rowTop);
        panelComponent = new MuteSoloComponent(width2, left);

        armComponent = new ArmMixerComponent(width2, left, listener);

        int armWidth = armComponent.kind();
        int meterWidth = meterComponent.kind();
        int panelWidth = panelComponent.kind();

        // Combined width of the pan control and the arm control, checked against the last
        // component's free capacity.
        int meterAndPanningWidth = meterWidth + armWidth;
        boolean meterAdded = false;
        boolean panelAdded = false;

        // In compact layout, if arm and mute/solo fit the remaining capacity they are added there
        // and pan follows later. Otherwise arm then pan are added in either branch and mute/solo
        // follows later.
        if (useCompactLayout) {
            if (stepModel.getLastComponent().getUsedLength() + armWidth + panelWidth <= stepModel.getLastComponent().getCapacity()) {
                stepModel.addComponent(armComponent);
                stepModel.addComponent(panelComponent);
                panelAdded = true;
            }
            else {
                meterAdded = true;
                if (stepModel.getLastComponent().canFit(armComponent))
                {
                    stepModel.addComponent(armComponent);
                    stepModel.addComponent(meterComponent);
                }
                else {
                    stepModel.addComponent(armComponent);
                    stepModel.addComponent(meterComponent);
                }
            }
        }
        else {
            // In full layout, if pan and arm both fit, pan comes first. Otherwise arm comes first
            // when it alone fits, and pan comes first when it does not.
            if (stepModel.getLastComponent().getUsedLength() + meterAndPanningWidth <= stepModel.getLastComponent().getCapacity()) {
                meterAdded = true;
                stepModel.addComponent(meterComponent);
                stepModel.addComponent(armComponent);
            }
            else {
                if (stepModel.getLastComponent().canFit(armComponent))
                {
                    meterAdded = true;
                    stepModel.addComponent(armComponent);
                    stepModel.addComponent(meterComponent);
                }
                else {
                    meterAdded = true;
                    stepModel.addComponent(meterComponent);
                    stepModel.addComponent(armComponent);
                }
            }
        }

        // The flags make sure each control is added exactly once. In full layout mute/solo is
        // always added here, and in compact layout pan is added here only when the first branch
        // ran.
        if (!panelAdded) stepModel.addComponent(panelComponent);
        if (!meterAdded) stepModel.addComponent(meterComponent);

        // The output and input controls always come last in the strip.
        muteButton = new OutputBusItem(width2, left, listener);
        stepModel.addComponent(muteButton);
        soloButton = new InputSelectionComponent(width2, left, listener);
        stepModel.addComponent(soloButton);

        // Goes through the override below, so layoutAll runs once the children exist.
        this.setSource(isBus, nr, -1);
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TimeLineLeftPane#setSource(boolean, int, int)
     */
    @Override
    public void setSource(boolean isBus, int busNr, int sourceNr) {
        super.setSource(isBus, busNr, sourceNr);
        // Runs after the base class has received the source, laying out every child for that bus
        // or track.
        stepModel.layoutAll(isBus, busNr, sourceNr);
    }

}
