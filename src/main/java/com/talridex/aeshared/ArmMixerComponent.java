/*
 * Draws one record-arm toggle row in a mixer strip and arms or disarms the project's tracks. The
 * host places the row through onHold and draws it through draw; presses go through onPress to
 * onTouchArm, which flips the arm state through the static handleArm. handleArm validates the
 * track and checks audio channel counts. It then hands arming to applyArmState, either directly or
 * through armWithDisplay, which may defer it until audio settings are applied. While the transport
 * runs, instrument-track changes are queued as real-time actions whose callbacks refresh the
 * views. onTouch offers dialogs to arm or disarm all tracks.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.ChangeArmStateRTAction;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;

/**
 * The horizontal geometry is fixed in the constructor and the vertical geometry by onHold. Touches
 * count only inside the row's vertical span.
 */
public class ArmMixerComponent extends TrackTarget {
    private int left;
    private int top;
    private int width;
    private int rowHeight;
    /**
     * onPress checks this flag before any arm toggle.
     */
    private boolean armEnabled = true;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    /**
     * Pixel rectangle with inclusive edges, returned by bounds(). Left and right are set in the
     * constructor, top and bottom in onHold.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int iconHeight;
    private int iconWidth;
    private int iconX;
    /**
     * Only TRACK_MODE lets presses and the onTouch dialogs change arm state; drawing happens in
     * every mode.
     */
    private MixerBusView.ViewMode mode;

    ArmMixerComponent(int width, int left, MixerBusView.ViewMode mode) {
        this.width = width;
        this.left = left;
        this.mode = mode;

        // Centering uses the scaled icon width. For example, width 60 with a 48-pixel icon
        // gives iconX = left + 3 and iconWidth = 54.
        this.iconWidth = width - 6;
        this.iconX = left + (width - iconWidth)/2;

        // Must run after iconWidth is set, because the scale factor, and so iconHeight and
        // rowHeight, come from it.
        computeIconSize();

        bounds.left = left;
        // The right edge is inclusive, so width 60 at left 10 covers x from 10 to 69.
        bounds.right = left + width - 1;
    }

    /**
     * Scales the help icon uniformly to iconWidth. For a 48x32 icon and width 60, iconWidth is 54,
     * the factor is 1.125, iconHeight is 36 and rowHeight is 39.
     */
    private void computeIconSize() {
        double factorX = (double) iconWidth / ((double) ImageProvider.getInstance().getHelpIcon().getWidth());
        iconHeight = (int) (ImageProvider.getInstance().getHelpIcon().getHeight() * factorX);

        // Three pixels below the icon are added to make the touchable row height.
        rowHeight = iconHeight + 3;
    }

    /**
     * Draws nothing when the slot has no bus.
     */
    private void drawIcon(Canvas canvas, Paint paint) {
        Bus bus = resolveBus();
        if (bus != null) {
            // The source rectangle spans the whole help icon and is used for whichever bitmap is
            // chosen below.
            srcRect.set(0, 0, ImageProvider.getInstance().getHelpIcon().getWidth(), ImageProvider.getInstance().getHelpIcon().getHeight());
            dstRect.set(iconX, top, iconX + iconWidth, top + iconHeight);
            // A positive arm value selects the settings bitmap; zero or below selects the help
            // bitmap.
            Bitmap icon = bus.getArmParm().getValue() > 0 ? ImageProvider.getInstance().getSettingsIcon() : ImageProvider.getInstance().getHelpIcon();
            canvas.drawBitmap(icon, srcRect, dstRect, paint);
        }
    }

    /**
     * Arms (rec true) or disarms the track at index busNr in the project's track list. Returns
     * false only for an out-of-range index or an audio channel mismatch; every other path returns
     * true, including paths that change nothing.
     */
    public static boolean handleArm(boolean rec, int busNr) {
        // With 4 tracks, busNr 4 or -1 logs the track count and returns false before any track is
        // looked up.
        if (busNr < 0 || busNr >= CoreFactory.getCurrentProject().getTracks().size()) {
            AE5MobileActivity.logErrorLine("handleArm has wrong bus number " + busNr + ", # tracks = " + CoreFactory.getCurrentProject().getTracks().size());
            return false;
        }

        Track track = (CoreFactory.getCurrentProject().getTracks().get(busNr));
        final Bus bus = track.getBus();
        SFTrack sfTrack = CoreFactory.castToSfTrack(track);

        if (bus != null) {
            // Instrument (SF) tracks can change at any time; other tracks only while the transport
            // is stopped or monitoring only. When this gate fails, nothing changes and true is
            // still returned.
            if (sfTrack != null || !CoreFactory.getCurrentProject().getTransport().isPlaying() || CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true)) {
                System.gc();

                if (rec) {
                    AudioTrack audioTrack = CoreFactory.castToAudioTrack(track);

                    MidiTrack midiTrack = CoreFactory.castToMidiTrack(track);
                    // Channel validation applies only to audio tracks that already have a first
                    // sample. Empty or non-audio tracks take the branches below.
                    if (audioTrack == null || audioTrack.getFirstSample() == null){
                        if (sfTrack != null) {
                            // After arming a MIDI track it's no longer an empty track
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
                            editor.putBoolean("FirstTimeEmptyMidiTrackDisplay", false);
                            editor.apply();

                            // The instrument path ends here because armWithDisplay calls
                            // applyArmState itself, either at once or after audio settings are
                            // applied. The applyArmState call further down is therefore not
                            // reached for it.
                            armWithDisplay(bus, sfTrack, audioTrack, busNr, sfTrack != null && sfTrack.getInputDevice() == null);

                            return true;
                        } else {
                            // A non-instrument MIDI track shows drum pads or the virtual keyboard
                            // when it has no input device, then falls through to applyArmState.
                            if (midiTrack != null) {
                                // After arming a MIDI track it's no longer an empty track
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
                                editor.putBoolean("FirstTimeEmptyMidiTrackDisplay", false);
                                editor.apply();

                                if (midiTrack.getInputDevice() == null) {
                                    if (midiTrack.getInputMethod() == MidiTrack.InputMethod.INPUT_METHOD_DRUM_PADS) {
                                        AE5MobileActivity.m_activity.gfxView.setDrumPadsDisplay(busNr, false);
                                    }
                                    else {
                                        AE5MobileActivity.m_activity.gfxView.setVirtualKeyboardDisplay(busNr, false);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        int inputChannels = audioTrack.getChannels();
                        // A missing input channel counts as 0 device channels, which mismatches
                        // any track that has channels.
                        int deviceChannels = audioTrack.getInputDeviceAudioChannel() != null ? audioTrack.getInputDeviceAudioChannel().getTracks() : 0;

                        // A mono track (1) on a stereo input (2) shows the mono-track message and
                        // refuses to arm. A track with 2 channels against 0 device channels shows
                        // the generic mismatch message.
                        if (deviceChannels != inputChannels) {
                            if (inputChannels == 1 && deviceChannels == 2) {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.mono_track_stereo_input));
                            }
                            else if (inputChannels == 2 && deviceChannels == 1) {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.stereo_track_mono_input));
                            }
                            else
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString( R.string.channel_count_mismatch));
                            return false;
                        }
                    }

                    applyArmState(bus, sfTrack, audioTrack);
                } else {
                    // While the transport plays, records or monitors, an instrument track is
                    // disarmed by a queued real-time action instead of a direct write to the arm
                    // parameter.
                    if (sfTrack != null && (CoreFactory.getCurrentProject().getTransport().isPlaying() || CoreFactory.getCurrentProject().getTransport().isRecording() || CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))) {
                        // The second argument false requests a disarm; the third takes the place
                        // of the one-armed-track flag passed when arming.
                        ChangeArmStateRTAction rtAction = ChangeArmStateRTAction.createInstance(sfTrack.getTrackNr(), false, false);
                        // Handed to the change manager together with the action. Its go() repeats
                        // the direct path's level reset and playback check, then refreshes the
                        // views, and logs any exception.
                        AfterCallback afterCallback = new AfterCallback() {

                            @Override
                            public void go() {
                                // Clean up after disarming
                                try {
                                    track.initRecLevels();
                                    bus.resetPeakValues();
                                    // True only when some track is still armed or monitoring and
                                    // the transport reports monitoring-only.
                                    boolean bMonitorOnly = CoreFactory.isAtLeastOneTrackArmedOrMonitoring() && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);
                                    boolean atLeastOneArmedTrack = bMonitorOnly;

                                    if (!atLeastOneArmedTrack && CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                                        // Unlike the direct path, this stops playback only when
                                        // the transport is neither playing nor recording.
                                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && !CoreFactory.getCurrentProject().getTransport().isRecording())
                                            AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                                    }
                                    AE5MobileActivity.m_activity.gfxView.invalidate();
                                    AE5MobileActivity.m_activity.gfxView.updateMixer();

                                } catch (Exception ex) {
                                    Logger.logError("Exception2 in postArm::ChangeArmStateRTAction" + ex.toString());
                                }

                            }
                        };
                        CoreFactory.getCurrentProject().getChangeManager().addRTAction(rtAction, afterCallback);
                    } else {
                        // Direct disarm sets the arm value to 0, then clears this track's record
                        // levels and the bus peak values.
                        bus.getArmParm().setValue(0.0, true, false, true);

                        boolean bMonitorOnly = CoreFactory.isAtLeastOneTrackArmedOrMonitoring() && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);
                        boolean atLeastOneArmedTrack = bMonitorOnly;

                        track.initRecLevels();

                        bus.resetPeakValues();

                        // When no armed track remains in monitoring-only mode, a still-running
                        // internal counter is stopped.
                        if (!atLeastOneArmedTrack && CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                            AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                        }

                        // Disarmed track without input device: leave any on-screen keyboard display
                        if (sfTrack != null && sfTrack.getInputDevice() == null) {
                            if (AE5MobileActivity.m_activity.gfxView.isVintageSynthBeingDisplayed() ||
                                    AE5MobileActivity.m_activity.gfxView.isFlowtonesBeingDisplayed() ||
                                    AE5MobileActivity.m_activity.gfxView.isLowtoneBeingDisplayed() ||
                                    AE5MobileActivity.m_activity.gfxView.isVirtualKeyboardBeingDisplayed()) {
                                    AE5MobileActivity.m_activity.gfxView.nextMode();
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Toggles from the current arm value and redraws only the icon rectangle; the coordinates are
     * not used. slotIndex is the track index passed to handleArm.
     */
    private void onTouchArm(int upX, int upY) {
        Bus bus = resolveBus();
        if (mode == MixerBusView.ViewMode.TRACK_MODE && bus != null) {
            int busNr = slotIndex;
            boolean rec = !(bus.getArmParm().getValue() > 0);

            handleArm(rec, busNr);

            Rect eraseBounds = new Rect(left, top, left + width, top + iconHeight);
            AE5MobileActivity.m_activity.gfxView.invalidate(eraseBounds);
        }
    }

    @Override
    public boolean onPress(int x, int y, int close) {
        // The hit test is vertical only, over [top, top + rowHeight), and x is ignored. With top
        // 100 and rowHeight 39, any y from 100 to 138 toggles.
        if (y >= top && y < top + rowHeight && armEnabled) {
            onTouchArm(x, y);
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
        // Reports every tap as handled without acting on it.
        return true;
    }

    @Override
    public int kind() {
        // Returns the row height.
        return rowHeight;
    }

    @Override
    public String title() {
        return "Arm";
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        // Returns the row's top y as set by onHold.
        return top;
    }

    /**
     * Must be called before hit testing or drawing, because top and the vertical bounds are set
     * only here.
     */
    @Override
    public void onHold(int top) {
        this.top = top;

        bounds.top = top;
        // The bottom edge is inclusive: top 100 with rowHeight 39 gives a bottom of 138.
        bounds.bottom = top + rowHeight - 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || paint == null)
            return;

        drawIcon(canvas, paint);
    }

    /**
     * Arms the given bus and applies the project-wide effects: exclusive arming, disarming tracks
     * with another input mode, starting plain playback and refreshing the mixer. A null bus
     * returns at once.
     */
    public static void applyArmState(final Bus bus, final SFTrack sfTrack, final AudioTrack audioTrack) {
        if (bus == null)
            return;

        // An instrument track with an input device shows a one-time warning, keyed
        // RealTimeVIWarning, when the audio device manager is ready or USB recording is
        // unavailable.
        if (sfTrack != null && sfTrack.getInputDevice() != null) {
            if (GlobalSession.getInstance().getAudioDeviceManager().isAudioDeviceManagerReady() || !UsbRecordingEngine.isRecordingAvailable())
                MiscGui.showFirstTimeText("RealTimeVIWarning", R.string.realtime_vi_warning);
        }

        // At least one MIDI input device is present for an instrument track
        boolean bThereAreMidiKeyboards = sfTrack != null && CoreFactory.getMidiInputDeviceList().size() > 0;

        // With the preference off, an active session, or at least one MIDI keyboard on an
        // instrument track, lets several tracks stay armed. With none of these, the flag becomes
        // true.
        boolean bWantToDisableOtherTracks = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("MaxOneArmedTrack", false);
        // Only one armed track if the preference asks for it, or with neither an active session nor MIDI keyboards
        final boolean bOnlyOneArmedTrackAllowed = (bWantToDisableOtherTracks) ||
                ((AE5MobileActivity.m_activity.m_audioPlayer.isSessionActive() || bThereAreMidiKeyboards) == false);

        // While the transport runs, an instrument track's arm is queued as a real-time action that
        // carries the exclusive flag. The method then returns without writing the arm parameter or
        // touching other buses.
        if (sfTrack != null && (CoreFactory.getCurrentProject().getTransport().isPlaying() || CoreFactory.getCurrentProject().getTransport().isRecording() || CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))) {
            ChangeArmStateRTAction rtAction = ChangeArmStateRTAction.createInstance(sfTrack.getTrackNr(), true, bOnlyOneArmedTrackAllowed);
            AfterCallback afterCallback = new AfterCallback() {

                @Override
                public void go() {
                    try {
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        AE5MobileActivity.m_activity.gfxView.updateMixer();
                    } catch (Exception ex) {
                        Logger.logError("Exception2 in postArm::ChangeArmStateRTAction" + ex.toString());
                    }

                }
            };
            CoreFactory.getCurrentProject().getChangeManager().addRTAction(rtAction, afterCallback);

            return;
        }

        // On the direct path the arm value is set to 1 first. When only one armed track is
        // allowed, the loop below then sets every other track bus to 0.
        bus.getArmParm().setValue(1.0, true, false, true);

        if (bOnlyOneArmedTrackAllowed) {
            BusVector buses = CoreFactory.getCurrentProject().getTrackBusList();
            for (int i = 0; i < buses.size(); i++) {
                Bus anotherBus = buses.get(i);
                // Buses are matched by getCPtr value, not by Java reference, so only the same
                // underlying bus keeps its arm value.
                if (Bus.getCPtr(bus) != Bus.getCPtr(anotherBus))
                    anotherBus.getArmParm().setValue(0.0, true, false, true);
            }
        }

        // Only audio tracks trigger disarming of tracks whose input mode differs from this
        // track's.
        if (audioTrack != null) {
            AudioMode audioMode = audioTrack.getInputMode();

            // Disarm tracks that use a different input mode
            AE5MobileActivity.m_activity.m_audioPlayer.disarmTracksWithDifferentMode(audioMode);
        }

        AE5MobileActivity.m_activity.gfxView.invalidate();

        // Plain playback starts after this bus and the other buses are updated, and the mixer is
        // refreshed last.
        AE5MobileActivity.m_activity.m_audioPlayer.startPlainPlayback();

        AE5MobileActivity.m_activity.gfxView.updateMixer();
    }

    /**
     * Set when an arm has been deferred through applyAudioSettings. While it is true,
     * armWithDisplay applies later arms at once; this class only ever sets it to true.
     */
    static boolean callbackPending = false;

    /**
     * Arms an instrument track and can open drum pads or the virtual keyboard. Arming waits for an
     * applyAudioSettings callback only when USB settings are not needed, no callback is pending,
     * low latency is inactive and the buffer is not below the latency limit. Otherwise it is
     * applied at once.
     */
    static void armWithDisplay(final Bus bus, final SFTrack sfTrack, final AudioTrack audioTrack, final int busNr, boolean bShowDisplay){
        boolean bApplyAtOnce = false;

        // for USB recording, check if USB device was detected or not
        boolean bNeedAudioSettings = !GlobalSession.getInstance().getAudioDeviceManager().isAudioDeviceManagerReady() && UsbRecordingEngine.isRecordingAvailable();

        if (bNeedAudioSettings || callbackPending || OpenSLAudioSystem.isLowLatencyActive() || AudioPlayer.isBufferBelowLatencyLimit()) {
            bApplyAtOnce = true;
        } else {
            OpenSLAudioSystem.applyAudioSettings(new AfterCallback() {
                @Override
                public void go() {
                    applyArmState(bus, sfTrack, audioTrack);
            }}, true);
            callbackPending = true;
        }

        // The display opens before the immediate apply, which runs after this block.
        if (bShowDisplay) {
            if (sfTrack != null && sfTrack.getInputMethod() == MidiTrack.InputMethod.INPUT_METHOD_DRUM_PADS) {
                AE5MobileActivity.m_activity.gfxView.setDrumPadsDisplay(busNr, false);
            } else {
                AE5MobileActivity.m_activity.gfxView.setVirtualKeyboardDisplay(busNr, false);
            }
        }

        if (bApplyAtOnce) {
            applyArmState(bus, sfTrack, audioTrack);
        }
    }

    /**
     * For callers off the UI thread. Posts handleArm to the UI thread, then invalidates that bus's
     * display; exceptions are logged, not thrown.
     */
    public static void handleArmFromThread(final boolean rec, final int busNr){
        AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    handleArm(rec, busNr);
                    DisplayCommon.invalidateBus(false, busNr);

                } catch (Exception ex) {
                    AE5MobileActivity.logErrorLine("Exception in handleArmFromThread! " + ex);
                }
            }
        });

    }

    /**
     * Offers dialogs that arm or disarm all audio tracks, or all instrument tracks, at once.
     * Returns false while the transport plays or records, or when no dialog applies; returns true
     * once a dialog is shown.
     */
    @Override
    public boolean onTouch(int x, int y) {
        if (CoreFactory.getCurrentProject().getTransport().isPlaying() || CoreFactory.getCurrentProject().getTransport().isRecording())
            return false;

        // for USB recording, check if USB device was detected or not
        boolean bUsingUSBRecording = !GlobalSession.getInstance().getAudioDeviceManager().isAudioDeviceManagerReady() && UsbRecordingEngine.isRecordingAvailable();

        boolean bUsbDeviceAttached = UsbDeviceUtils.isUsbAudioSupported(AE5MobileActivity.m_activity);
        AudioBus audioBus = null;
        if (resolveBus() != null)
            audioBus = CoreFactory.castToAudioBus(resolveBus());
        SFTrack sfTrack = sfTrack();
        // The audio dialog needs a non-instrument slot with an audio bus, track mode, USB
        // recording in use and more than one audio track.
        if (sfTrack == null && bUsingUSBRecording && mode == MixerBusView.ViewMode.TRACK_MODE && audioBus != null && Misc.countAudioTracks() > 1){

            CharSequence options[] = new CharSequence[] {AE5MobileActivity.m_activity.getResources().getString( R.string.arm_all_audio_tracks), AE5MobileActivity.m_activity.getResources().getString( R.string.disarm_all_audio_tracks)};

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString( R.string.arm_dialog_title));
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean bMonitorOnly;
                    boolean atLeastOneArmedTrack;
                    // which is the list position: 0 means arm all, 1 means disarm all.
                    if (which == 0) {
                        for (int i = 0; i < CoreFactory.getCurrentProject().getTracks().size(); i++){
                            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getCurrentProject().getTracks().get(i));
                            if (track != null) {
                                Bus aBus = track.getBus();
                                // Check channel count
                                if (track.getFirstSample() != null) {
                                    int inputChannels = track.getChannels();
                                    int deviceChannels = track.getInputDeviceAudioChannel() != null ? track.getInputDeviceAudioChannel().getTracks() : 0;

                                    // A mismatch stops the loop at that track. With tracks 0 fine,
                                    // 1 mismatched and 2 fine, this pass arms only track 0, and
                                    // the refresh and playback start below still run.
                                    if (deviceChannels != inputChannels) {
                                        if (inputChannels == 1 && deviceChannels == 2) {
                                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.mono_track_stereo_input));
                                        } else if (inputChannels == 2 && deviceChannels == 1) {
                                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.stereo_track_mono_input));
                                        } else
                                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.channel_count_mismatch));
                                        break;
                                    }
                                }

                                // Arm-all writes the parameter directly and skips the
                                // exclusive-arm and input-mode handling of applyArmState.
                                aBus.getArmParm().setValue(1.0, true, false, true);
                            }
                        }
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        AE5MobileActivity.m_activity.m_audioPlayer.startPlainPlayback();
                        AE5MobileActivity.m_activity.gfxView.updateMixer();
                    }
                    else if (which == 1) {
                        for (int i = 0; i < CoreFactory.getCurrentProject().getTracks().size(); i++){
                            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getCurrentProject().getTracks().get(i));
                            if (track != null) {
                                Bus aBus = track.getBus();
                                aBus.getArmParm().setValue(0.0, true, false, true);
                                track.initRecLevels();
                                aBus.resetPeakValues();
                            }
                        }

                        // Same rule as the disarm in handleArm: playback stops only when no armed
                        // track remains in monitoring-only mode while the internal counter runs.
                        bMonitorOnly = CoreFactory.isAtLeastOneTrackArmedOrMonitoring() && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);
                        atLeastOneArmedTrack = bMonitorOnly;

                        if (!atLeastOneArmedTrack && CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                            AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                        }
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        AE5MobileActivity.m_activity.gfxView.updateMixer();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

            return true;
        }
        else if (sfTrack != null && bUsbDeviceAttached && mode == MixerBusView.ViewMode.TRACK_MODE && audioBus != null && Misc.countSFTracks() > 1){

            // The instrument dialog needs an instrument slot whose bus casts to an audio bus, a
            // USB audio device, track mode and more than one instrument track.
            CharSequence options[] = new CharSequence[] {AE5MobileActivity.m_activity.getResources().getString( R.string.arm_all_instrument_tracks), AE5MobileActivity.m_activity.getResources().getString( R.string.disarm_all_instrument_tracks)};

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString( R.string.arm_dialog_title));
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean bMonitorOnly;
                    boolean atLeastOneArmedTrack;
                    if (which == 0) {
                        for (int i = 0; i < CoreFactory.getCurrentProject().getTracks().size(); i++){
                            SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getCurrentProject().getTracks().get(i));
                            // Arm-all writes each instrument track's SF bus, while disarm-all
                            // below writes its track bus.
                            if (sfTrack != null)
                                sfTrack.getSFBus().getArmParm().setValue(1.0, true, false, true);
                        }
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        AE5MobileActivity.m_activity.m_audioPlayer.startPlainPlayback();
                        AE5MobileActivity.m_activity.gfxView.updateMixer();
                    }
                    else if (which == 1) {
                        for (int i = 0; i < CoreFactory.getCurrentProject().getTracks().size(); i++){
                            SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getCurrentProject().getTracks().get(i));
                            if (sfTrack != null) {
                                Bus aBus = sfTrack.getBus();
                                aBus.getArmParm().setValue(0.0, true, false, true);
                                sfTrack.initRecLevels();
                                aBus.resetPeakValues();
                            }
                        }

                        bMonitorOnly = CoreFactory.isAtLeastOneTrackArmedOrMonitoring() && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);
                        atLeastOneArmedTrack = bMonitorOnly;

                        if (!atLeastOneArmedTrack && CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                            AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                        }
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        AE5MobileActivity.m_activity.gfxView.updateMixer();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

            return true;
        }

        // No dialog applies, and nothing has changed.
        return false;
    }

    /**
     * A long press has no effect on this row.
     */
    @Override
    public void onLongPress(int y) {

    }
}
