/*
 * Draws a one-row mixer control: an arrow icon plus the name of whatever the current bus is
 * connected to. A press on that row opens a chooser for where the bus sends its output. onPress
 * passes the lane to handleSelection, which opens one of three dialogs: a chained hardware dialog
 * (device, sample rate, resolution, mode, channel) for the first master in group mode, a
 * single-choice list of groups and multi-channel outputs for other audio buses, or a MIDI device
 * and channel dialog for MIDI buses. The constructor sets horizontal layout from the scaled arrow
 * bitmap, while the vertical position arrives later through onHold. onHold must therefore run
 * before draw, onPress or refresh. buildBusNames runs both when the list is shown and when an item
 * is picked, so both calls must see the same project state for the picked index to map to the same
 * name.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioBusVector;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MidiDevice;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////////
///
/// Mixer item showing and selecting the output of a track or group bus
///
///////////////////////////////////////////////////////////////////////////////////
public class OutputBusItem extends TrackTarget {
    static ArrayList<String> busNames = new ArrayList<String>();

    /**
     * Routes only tracks that cast to SFTrack into instrument selection. Multi-drum tracks, and
     * tracks with any multi bus, get an error dialog instead. The two flags are passed on
     * unchanged to InstrumentSelection.
     */
    static void openTrack(final MidiTrack track, final boolean isNewTrack, final boolean addTrackOnCancel) {
        // get SFTrack if possible
        SFTrack sfTrack = CoreFactory.castToSfTrack(track);
        if (sfTrack == null)
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.N8));
        else{
            if (sfTrack.isMultiDrumTrack() || sfTrack.getMultiBusses().size() > 0)
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.P3));
            else
                new InstrumentSelection(sfTrack.getTrackNr(), isNewTrack, addTrackOnCancel).showInstrumentSelectionWindow();
        }
    }

    /**
     * Builds a dialog for choosing the track's MIDI output device and channel modifier. The
     * current device is found by comparing native pointers rather than Java references, so two
     * wrapper objects for the same device still match.
     */
    private void showMidiInputSelection(final MidiTrack track) {
        // Show MIDI output device selection window
        final MIDIDeviceVector devices = CoreFactory.getMidiOutputDeviceList();
        if (devices != null){
            ArrayList<String> deviceNames = new ArrayList<String>();
            // Stays -1 when the track's current output device is not in the list.
            int currentDeviceIndex = -1;
            MidiDevice currentDevice = track.getOutputDevice();
            for(int i=0; i<devices.size(); i++){
                deviceNames.add(devices.get(i).getName());
                if (MidiDevice.getCPtr(devices.get(i)) == MidiDevice.getCPtr(currentDevice))
                    currentDeviceIndex = i;
            }

            // An empty or null device list falls through to the error dialog at the end of the
            // method.
            if (deviceNames.size() > 0){
                final View midiSelectView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.H, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.ae));
                builder.setView(midiSelectView);

                final AlertDialog dialog = builder.create();
                dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

                // Position 0 holds a label string and positions 1 to 16 hold channel numbers. The
                // spinner position is therefore the modifier plus one: modifier -1 shows the
                // label, and modifier 9 shows "10".
                ArrayList<String> channels = new ArrayList<String>();
                channels.add(AE5MobileActivity.m_activity.getString(StringIds.p2));
                for(int i=0; i<16; i++)
                    channels.add("" + (i+1));
                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_dropdown_item, channels);
                spinnerArrayAdapter1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                final Spinner spinnerChannel = (Spinner) midiSelectView.findViewById(ViewIds.S);
                spinnerChannel.setAdapter(spinnerArrayAdapter1);
                spinnerChannel.setSelection(track.getMidiOutputChannelModifier() + 1);
                final Spinner spinnerDevice = (Spinner) midiSelectView.findViewById(ViewIds.g0);
                ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_dropdown_item, deviceNames);
                spinnerArrayAdapter2.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                spinnerDevice.setAdapter(spinnerArrayAdapter2);
                spinnerDevice.setSelection(currentDeviceIndex, true);

                Button buttonOk = (Button) midiSelectView.findViewById(ViewIds.W1);
                Button buttonCancel = (Button) midiSelectView.findViewById(ViewIds.J);

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int selectedDevice = spinnerDevice.getSelectedItemPosition();
                            // Reverses the +1 mapping used when the channel spinner was filled.
                            // Position 0 gives modifier -1, and position 3 gives modifier 2.
                            int selectedChannelModifier = (spinnerChannel.getSelectedItemPosition()) - 1;

                            // The device is changed only for a valid index, but the channel
                            // modifier is always written.
                            if (selectedDevice >= 0 && selectedDevice < devices.size())
                                track.setOutputDevice(devices.get(selectedDevice));
                            track.setMidiOutputChannelModifier(selectedChannelModifier);

                            // Redraws just this item's rectangle so the new connection name
                            // appears.
                            refresh();
                            dialog.dismiss();

                        } catch (Exception e) {
                            MiscGui.ShowException("in ok showMidiInputSelection", e, true);
                        }
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            MiscGui.ShowException("in cancel showMidiInputSelection", e, true);
                        }
                    }
                });

                dialog.show();

                // The width is changed after show() from a copy of the window's current
                // attributes. On phones it becomes 90% of the screen width, so a 1080 px display
                // gives 972 px.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                if (dialog.getWindow() != null) {
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    if (MiscGui.isPhone()) {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        lp.width = (int) (displaymetrics.widthPixels * 0.9);
                    }
                    dialog.getWindow().setAttributes(lp);
                }

                // Returning here skips the error dialog, which is reached only when no device
                // could be listed.
                return;
            }
        }

        MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.vb));
    }

    /**
     * Five spinners form a chain: choosing a device fills sample rates, a rate fills resolutions,
     * a resolution fills modes, and a mode fills channels. Each listener writes its choice to the
     * device straight away. OK then applies only the channel to the bus, and Cancel only dismisses
     * the dialog without restoring earlier device settings.
     */
    private void showOutputDeviceSelection() {
        try {
            final View addView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.u, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.E4));
            builder.setView(addView);
            final AlertDialog dialog = builder.create();

            // These full-width, wrap-height attributes are prepared here but applied only after
            // the dialog is shown, at the end of the method.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            final Button buttonOk = (Button) addView.findViewById(ViewIds.c1);
            final Button buttonCancel = (Button) addView.findViewById(ViewIds.a1);

            final Spinner spinnerDevice = (Spinner) addView.findViewById(ViewIds.x);
            final Spinner spinnerSampleRate = (Spinner) addView.findViewById(ViewIds.D2);
            final Spinner spinnerResolution = (Spinner) addView.findViewById(ViewIds.B2);
            final Spinner spinnerMode = (Spinner) addView.findViewById(ViewIds.y);
            final Spinner spinnerChannel = (Spinner) addView.findViewById(ViewIds.w);

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

            final AudioDeviceManager deviceManager = GlobalSession.getInstance().getAudioDeviceManager();
            // Falls back to the first device when the current output device matches none in the
            // list.
            int selectedDeviceIndex = 0;
            for(int i=0; i<deviceManager.getNumberOfDevices(); i++){
                spinnerArrayAdapter.add(deviceManager.getAudioDevice(i).getName());

                // select current device
                if (AudioDevice.getCPtr(deviceManager.getCurrentOutputDevice()) == AudioDevice.getCPtr(deviceManager.getAudioDevice(i)))
                    selectedDeviceIndex = i;
            }
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerArrayAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

            spinnerDevice.setAdapter(spinnerArrayAdapter);
            // The spinner reports this initial selection to its listener once shown, which starts
            // the chain that fills the other four spinners.
            spinnerDevice.setSelection(selectedDeviceIndex);

            spinnerDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        GlobalSession.getInstance().getAudioDeviceManager().setCurrentOutputDeviceByIndex(position);
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
                        int selectedSampleRate = 0;
                        final AudioDevice device = deviceManager.getAudioDevice(position);
                        // Lists every available rate as "<rate> Hz" and preselects the one equal
                        // to the device's current rate, or index 0 if none matches.
                        for (int i = 0; i < device.getAvailableSampleRates().size(); i++) {
                            spinnerArrayAdapter.add(Integer.toString(device.getSampleRate(i)) + " Hz");
                            if (device.getCurrentSampleRate() == device.getSampleRate(i))
                                selectedSampleRate = i;
                        }
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerArrayAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                        spinnerSampleRate.setAdapter(spinnerArrayAdapter);
                        spinnerSampleRate.setSelection(selectedSampleRate);

                        // disable sample rate when audio has been recorded
                        for(int iT=0; iT<CoreFactory.getTracks().size(); iT++) {
                            AudioTrack rt = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(iT));
                            if (rt == null) continue;
                            if (rt.getFirstSample() != null) {
                                spinnerSampleRate.setEnabled(false);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("in showOutputDeviceSelectionWindow device", e, true);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinnerSampleRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
                        int selectedResolution = 0;
                        // The device is taken from the device spinner's current position, because
                        // this listener only knows the rate index.
                        final AudioDevice device = deviceManager.getAudioDevice(spinnerDevice.getSelectedItemPosition());
                        // The chosen rate is applied before resolutions are read and listed as
                        // "<bits>-bit".
                        device.setSampleRateByIndex(position);
                        for (int i = 0; i < device.getAvailableOutputResolutions().size(); i++) {
                            final int resolution = device.getOutputResolution(i);
                            spinnerArrayAdapter.add(String.valueOf(resolution) + "-bit");
                            if (device.getCurrentOutputResolution() == resolution)
                                selectedResolution = i;
                        }
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerArrayAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                        spinnerResolution.setAdapter(spinnerArrayAdapter);
                        spinnerResolution.setSelection(selectedResolution);

                    } catch (Exception e) {
                        MiscGui.ShowException("in showOutputDeviceSelectionWindow device", e, true);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
                        int selectedModeNumber = 0;
                        final AudioDevice device = deviceManager.getAudioDevice(spinnerDevice.getSelectedItemPosition());
                        // Applies the chosen resolution, then lists the device's output modes. The
                        // current mode is matched by native pointer and defaults to index 0.
                        device.setOutputResolutionByIndex(position);
                        for (int i = 0; i < device.getNumberOfOutputModes(); i++) {
                            spinnerArrayAdapter.add(device.getOutputMode(i).getName());
                            if (AudioMode.getCPtr(device.getCurrentOutputMode()) == AudioMode.getCPtr(device.getOutputMode(i)))
                                selectedModeNumber = i;
                        }
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerArrayAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                        spinnerMode.setAdapter(spinnerArrayAdapter);
                        spinnerMode.setSelection(selectedModeNumber);

                    } catch (Exception e) {
                        MiscGui.ShowException("in showOutputDeviceSelectionWindow device", e, true);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinnerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);
                        int selectedChannelNumber = 0;
                        final AudioDevice device = deviceManager.getAudioDevice(spinnerDevice.getSelectedItemPosition());
                        final AudioMode mode = device.getOutputMode(position);
                        // A null mode leaves the channel spinner with its previous adapter.
                        if (mode != null){

                            Logger.logVerbose("Mode = " + mode.getName());

                            device.setCurrentOutputMode(mode);

                            // get channels for mode
                            AudioChannelVector channels = mode.getChannels(2);
                            AudioBus currentTrackBus = audioBus();
                            // Without an audio bus the channel spinner gets an empty adapter,
                            // which makes its selected position invalid when OK is pressed.
                            if (currentTrackBus != null){
                                for (int i = 0; i < channels.size(); i++) {
                                    spinnerArrayAdapter.add(channels.get(i).getName());
                                    if (AudioChannel.getCPtr(currentTrackBus.getOutputDeviceAudioChannel()) == AudioChannel.getCPtr(channels.get(i)))
                                        selectedChannelNumber = i;
                                }
                            }

                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerArrayAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
                            spinnerChannel.setAdapter(spinnerArrayAdapter);
                            spinnerChannel.setSelection(selectedChannelNumber);

                        }

                    } catch (Exception e) {
                        MiscGui.ShowException("in showOutputDeviceSelectionWindow mode", e, true);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The mode is read back from the device, where the mode listener stored
                        // it, rather than from the mode spinner.
                        int selectedDevice = spinnerDevice.getSelectedItemPosition();
                        int selectedChannelNumber = spinnerChannel.getSelectedItemPosition();
                        final AudioDevice device = deviceManager.getAudioDevice(selectedDevice);
                        final AudioMode mode = device.getCurrentOutputMode();
                        if (mode != null) {
                            AudioChannelVector channels = mode.getChannels(2);
                            final AudioBus bus = audioBus();
                            if (bus != null) {
                                // A valid channel index connects the bus to that channel of the
                                // device. Any other index, including an empty channel spinner,
                                // clears the bus's channel to null.
                                if (selectedChannelNumber >= 0 && selectedChannelNumber < channels.size()) {
                                    AudioChannel chnnl = channels.get(selectedChannelNumber);
                                    // Runs before the bus is attached to the channel.
                                    Misc.refreshBusesForChannel(chnnl);
                                    bus.setOutputDeviceAudioChannel(chnnl);
                                    bus.connectToSink(device, chnnl);
                                } else
                                    bus.setOutputDeviceAudioChannel(null);

                            }
                        }

                        // The item is redrawn and the dialog closed even when the device has no
                        // current mode.
                        refresh();
                        dialog.dismiss();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick showOutputDeviceSelectionWindow()", e, true);
                    }

                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.getWindow().setAttributes(lp);

        } catch (Exception e) {
            MiscGui.ShowException("in showOutputDeviceSelectionWindow", e, true);
        }
    }

    /**
     * Fixed at 1 by the constructor, so draw and onPress only act on row 0.
     */
    private final int laneCount;

    /**
     * -1 means no highlighted row. onPress sets it, onTap clears it, and draw shows the
     * right-facing arrow while it is 0.
     */
    private int hitIndex = -1;
    private MixerBusView.ViewMode mode;

    /**
     * Ratio of contentWidth to the arrow bitmap's width. It sets the drawn icon height so the
     * bitmap keeps its aspect ratio.
     */
    private double scale = 1.0;

    private int width;
    private int left;
    private int contentWidth;
    private int iconHeight;
    private int rowPitch;
    private int height;
    private int top;
    private int iconX;
    private Rect bounds = new Rect(0,0,0,0);

    /**
     * Example: width 66 gives contentWidth 60. A 120x40 arrow bitmap then gives scale 0.5,
     * iconHeight 20, rowPitch 29 and height 29. The top and bottom of bounds stay 0 until onHold
     * sets them.
     */
    OutputBusItem(int newWidth, int newLeft, MixerBusView.ViewMode mode) {
        laneCount     = 1;
        width         = newWidth;
        left          = newLeft;
        this.mode      = mode;
        contentWidth  = width - 6;
        ImageProvider ip = ImageProvider.getInstance();

        scale       = (double)contentWidth / ip.getArrowLeft().getWidth();
        iconHeight  = (int)(ip.getArrowLeft().getHeight() * scale);
        rowPitch    = iconHeight + 9;
        height      = laneCount * rowPitch;

        // The arrow is centred using the scaled content width. With width 66 and contentWidth 60,
        // iconX is left + 3.
        iconX       = left + (width - contentWidth) / 2;
        bounds.left  = left;
        // right is inclusive, hence the -1.
        bounds.right = left + newWidth - 1;
    }

    static void updateTracks(){
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i));
        }
    }

    /**
     * selectedName is a one-element out parameter that receives the index of the current
     * connection. It is left unchanged when nothing matches. The result is empty when there is no
     * audio bus.
     */
    private java.util.ArrayList<String> buildBusNames(int selectedName[]){
        java.util.ArrayList<String> ret = new java.util.ArrayList<String>();

        AudioBus bus = audioBus();
        if (bus == null)
            return ret;

        // Outside track mode the first entry is the disconnect label, preselected when the bus has
        // no connected bus.
        if (mode != MixerBusView.ViewMode.TRACK_MODE){
            ret.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.f4));

            if (bus.getM_ConnectedBus() == null)
                selectedName[0] = ret.size() - 1;
        }

        // The order of the master bus list fixes the indexes that connectSelectedBus later maps
        // back to names.
        AudioBusVector buses = CoreFactory.getCurrentProject().getMasterBusList();
        for(int i=0; i<buses.size(); i++){
            AudioBus otherBus = CoreFactory.castToAudioBus(buses.get(i));

            // Outside track mode a bus can't be connected to itself
            if ((mode != MixerBusView.ViewMode.TRACK_MODE) && (AudioBus.getCPtr(otherBus) == AudioBus.getCPtr(bus))) continue;

            // In track mode every group is offered
            if (mode == MixerBusView.ViewMode.TRACK_MODE){
                ret.add(otherBus.getName2());
                // The current entry is found by comparing names, not bus identities.
                if (bus.getConnectedToName().equals(otherBus.getName2()))
                    selectedName[0] = ret.size() - 1;
                continue;
            }

            // A bus is skipped whenever checkForRecursion returns true for this pair.
            if (CoreFactory.checkForRecursion(CoreFactory.castToAudioBus(bus), otherBus)) continue;

            ret.add(otherBus.getName2());

            if (bus.getConnectedToName().equals(otherBus.getName2()))
                selectedName[0] = ret.size() - 1;
        }

        // Hardware channels are listed only outside track mode, and only when the current output
        // mode has more than 2 channels. A stereo mode offers groups alone. Example in group mode,
        // with masters A, B and C, the bus being B, connected to C, and a stereo output: the list
        // is [label, A, C] with selectedName 2.
        if (mode != MixerBusView.ViewMode.TRACK_MODE) {

            // get sink device
            AudioDevice sinkDevice = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice();
            AudioMode currentMode = sinkDevice.getCurrentOutputMode();
            if (currentMode != null) {
                if (currentMode.getNumberOfChannels() > 2) {
                    AudioChannelVector channelList = currentMode.getChannels(2);

                    for(int i=0; i<channelList.size(); i++){
                        ret.add(channelList.get(i).getName());
                        if (AudioChannel.getCPtr(bus.getOutputDeviceAudioChannel()) == AudioChannel.getCPtr(channelList.get(i)))
                            selectedName[0] = ret.size() - 1;
                    }
                }
            }

        }

        return ret;
    }

    /**
     * Only lane 0 is handled; other values and non-audio, non-MIDI buses do nothing.
     */
    private void handleSelection(int selection, int pixelsFromLeft) {
        Bus bus = resolveBus();
        if (bus == null){
            return;
        }

        switch (selection) {
            case 0: // Output target

                // Opening is abandoned when AudioPlayer.canRecordWithoutPrompt() returns true.
                // Otherwise output is marked active before any dialog opens.
                if (AudioPlayer.canRecordWithoutPrompt()) return;
                CoreFactory.getCurrentProject().setOutputActive(true);

                // The first master in group mode goes to the hardware dialog instead of the bus
                // list.
                if (mode == MixerBusView.ViewMode.GROUP_MODE && isMasterFirst()){
                    // show hardware selection window
                    showOutputDeviceSelection();
                    break;
                }

                if ( CoreFactory.castToAudioBus(bus) != null ) {
                    showBusChooser();
                } else if (CoreFactory.castToMidiBus(bus) != null){
                    // Handle MIDI bus selection
                    showMidiInputSelection(midiTrack());
                }
                break;

        }

    }

    private void showBusChooser() {
        // Index 0 is preselected unless buildBusNames finds the current connection.
        int selectedName[] ={0};
        java.util.ArrayList<String> busNames = buildBusNames(selectedName);
        if (busNames.size() > 0) {
            CharSequence[] items = new CharSequence[busNames.size()];
            for (int i = 0; i < busNames.size(); i++)
                items[i] = busNames.get(i);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(
                    StringIds.j6));
            // There is no OK button: tapping an item connects it at once, closes the list and
            // redraws the whole view.
            builder.setSingleChoiceItems(items, selectedName[0],
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            connectSelectedBus(item);
                            dialog.dismiss();
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "No groups found!");
        }
    }

    /**
     * Rebuilds the list to turn the tapped index back into a name, so it relies on the project
     * state being unchanged since the list was shown.
     */
    private void connectSelectedBus(int item) {
        int selectedName[] ={0};
        java.util.ArrayList<String> busNames = buildBusNames(selectedName);

        String name = busNames.get(item);

        // Names are matched in this order: the disconnect label, then master bus names, then
        // channel names of the current output mode.
        if (name.equals(AE5MobileActivity.m_activity.getResources().getString(
                StringIds.f4))){
            AudioBus bus = audioBus();
            if (bus != null)
                bus.Disconnect();
            return;
        }

        MixerBusView.ViewMode mode = MixerBusView.ViewMode.TRACK_MODE;
        AudioBusVector buses = CoreFactory.getCurrentProject().getMasterBusList();
        // Connects to the first master whose name equals the chosen one.
        for(int i=0; i<buses.size(); i++){
            if (buses.get(i).getName2().equals(name)){
                AudioBus bus = audioBus();
                if (bus != null)
                    bus.ConnectTo(buses.get(i));
                return;
            }
        }

        // not a group, so it must be a hardware device
        AudioDevice sinkDevice = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice();
        AudioMode currentMode = sinkDevice.getCurrentOutputMode();
        if (currentMode != null) {
            // Uses the same more-than-2-channels rule and channel list as buildBusNames.
            if (currentMode.getNumberOfChannels() > 2) {
                AudioChannelVector channelList = currentMode.getChannels(2);
                for(int i=0; i<channelList.size(); i++){
                    if (channelList.get(i).getName().equals(name)){

                        AudioBus bus = audioBus();
                        if (bus != null) {
                            Misc.refreshBusesForChannel(channelList.get(i));
                            bus.connectToSink(GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice(), channelList.get(i));
                        }

                        return;
                    }
                }
            }
        }

        // Reached only when the name matched no label, group or channel.
        Log.e("ERROR", "Could not connect to bus!");
    }

    /**
     * The parameter top shadows the field. All vertical math uses this.top, and the parameter is
     * only passed on to handleSelection.
     */
    @Override
    public boolean onPress(int x, int y, int top) {
        // A press counts only inside the icon part of a row, not the 9 px gap. With rowPitch 29
        // and iconHeight 20, an offset of 15 hits, 25 misses and 35 hits (remainder 6).
        if ((y - this.top) % this.rowPitch <= this.iconHeight) {

            // Index of the lane that the press occurred in.
            hitIndex = (y - this.top) / this.rowPitch;

            // Redraws this item so draw shows the highlighted arrow for the hit row.
            Rect rPartialRefresh = new Rect(left, this.top, left + width, this.top + height);

            AE5MobileActivity.m_activity.gfxView.invalidate(rPartialRefresh);

            // With laneCount 1, a hit in a row below the first still returns true and redraws but
            // opens nothing.
            if (hitIndex >= 0 && hitIndex < laneCount)
                // We hit a label. Handle the tap.
                handleSelection(hitIndex, top);

            return true;
        }

        // No hit
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Clears the highlight set by onPress and redraws the whole view. Returning false leaves
        // the tap for other handlers.
        hitIndex = -1;
        AE5MobileActivity.m_activity.gfxView.invalidate();

        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        // No drag operation
        return false;
    }

    @Override
    public void onLongPress(int pixelsFromLeft) {
        // No action on long press
    }

    /**
     * Sets the top position of this item.
     *
     * @param top The y-coordinate of the top of the item.
     */
    @Override
    public void onHold(int top) {
        this.top    = top;
        bounds.top    = top;
        // bottom is inclusive: top 200 with height 29 gives 228.
        bounds.bottom = top + height - 1;
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }


    /**
     * Draws the item at the currently configured location.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Draws nothing when no bus resolves.
        Bus bus = resolveBus();
        if (bus == null) return;


        int x = this.iconX;
        ImageProvider ip = ImageProvider.getInstance();

        // The whole arrow bitmap is scaled into a contentWidth by iconHeight rectangle at iconX.
        final Rect source = new Rect(0, 0, ip.getArrowLeft().getWidth(), ip.getArrowLeft().getHeight());

        String name;

        Typeface tf = GfxView.boldTypeface;

        paint.setColor(MiscGui.penColors[2]);
        paint.setTextSize(GfxView.DipToPix(10));
        // The caller's typeface is saved and restored at the end. Style and antialiasing are left
        // as stroke and off.
        Typeface origTypeface = paint.getTypeface();
        paint.setTypeface(tf);

        int bot = top + rowPitch * 0 + iconHeight;
        final Rect r = new Rect(x, this.top + rowPitch * 0, x + contentWidth, bot);
        // Row 0 draws the right arrow while highlighted by a press and the left arrow otherwise.
        canvas.drawBitmap((0 == hitIndex) ? ip.getArrowRight() : ip.getArrowLeft(), source, r, paint);

        paint.setAntiAlias(true);

        float widths_break[] = {0};
        name = bus.getConnectedToName();
        int numChars = 0;
        // breakText returns how many characters fit in 61 dp and writes their measured width to
        // widths_break[0]. The name is cut to that many characters.
        numChars = paint.breakText(name, true, GfxView.DipToPix(61), widths_break);
        name = name.substring(0, numChars);

        paint.setStyle(Paint.Style.FILL);

        // The text is centred in a 60 dp span that starts 47 dp right of iconX. Its baseline sits
        // 65% down the icon, so a 40 dp-wide name starts 57 dp right of iconX, and an iconHeight
        // of 20 puts the baseline 13 px below top.
        canvas.drawText(name, this.iconX + GfxView.DipToPix(47) + (GfxView.DipToPix(60) - widths_break[0])/2.0f , top + rowPitch * 0 + (int)(iconHeight * 0.65), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setTypeface(origTypeface);
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int kind() {
        // Reports the item's pixel height.
        return height;
    }

    @Override
    public int state() {
        // Reports the top position last set by onHold.
        return this.top;
    }

    @Override
    public String title()
    {
        return "Output Bus";
    }

    /**
     * Invalidates only this item's rectangle, using the top from the last onHold.
     */
    public void refresh()
    {
        Rect mRect = new Rect(left, top, left + width, top + height);
        AE5MobileActivity.m_activity.gfxView.invalidate(mRect);
    }

}
