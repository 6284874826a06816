/*
 * Draws a one-row input button in a mixer track column, shows the track's current input source
 * beside it, and opens a settings dialog when the button is pressed. The host positions the
 * component through onHold, which fixes topY and the hit rectangle, and sends presses to onPress,
 * which maps the touch to a row and calls handleButtonClick. MIDI and soundfont tracks get a
 * dialog whose controls write device, transpose, channel filter, key and velocity ranges and
 * filter flags to the MidiTrack as each one changes. Audio tracks get a dialog of chained spinners
 * (device, sample rate, resolution, mode, channel) where each listener refills the next, and OK
 * commits mode and channel.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioBusVector;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioChannelVector;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.FlowtonesVirtualInstrument;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.InternalAudioDevice;
import com.talridex.aenative.LowtoneVirtualInstrument;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MidiDevice;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.TrackPtrVector;

import java.util.ArrayList;

/**
 * Layout is fixed at construction from the column width and left edge; only the vertical position
 * topY and the highlighted row change afterwards.
 */
public class InputSelectionComponent extends TrackTarget  {
    /**
     * Scales the white key bitmap to the column width minus a 3-pixel margin on each side, keeping
     * its aspect ratio. Example: width 100 gives buttonWidth 94; with a 188x60 bitmap the factor
     * is 0.5, so buttonHeight is 30, rowHeight 36 and, with one row, totalHeight 36. Only the left
     * and right of bounds are set here; top and bottom are set by onHold.
     */
    InputSelectionComponent(int width, int left, MixerBusView.ViewMode viewMode)
    {
        this.width = width;
        this.left =  left;
        buttonWidth = width - 3*2;
        double factor = (double)buttonWidth / ImageProvider.getInstance().getKeyWhite().getWidth();
        buttonHeight = (int) (ImageProvider.getInstance().getKeyWhite().getHeight() * factor);
        // Adds the same 3-pixel margin above and below the button; onPress uses this gap to reject
        // touches that fall between rows.
        rowHeight = buttonHeight + 3*2;
        totalHeight = rowHeight * rowCount;
        // Centres the scaled button width in the column.
        iconX  = left + (width - buttonWidth) / 2;
        bounds.left = left;
        // Bounds use an inclusive right edge: left 10 and width 100 give right 109.
        bounds.right = left + width - 1;
    }

    /**
     * Builds and shows the MIDI input dialog for the resolved track. Each control writes to the
     * MidiTrack as soon as it changes, so closing the dialog does not restore earlier values; OK
     * applies the key range once more, redraws this component and dismisses.
     */
    private void showMidiInputSelection() {
        final MIDIDeviceVector inputDevices = CoreFactory.getMidiInputDeviceList();
        // A null device list stops here with an error dialog; an empty but non-null list still
        // lets the user choose the virtual keyboard or drum pads.
        if (inputDevices == null) {
            Context context = AE5MobileActivity.m_activity;
            MiscGui.ShowErrorDialog(context, context.getString(StringIds.noMidiInputDevices));
            return;
        }
        // Non-null only for soundfont tracks; it decides whether a drum pads entry is listed and
        // whether that position is accepted by the device listener.
        final SFTrack sfTrack = CoreFactory.castToSfTrack(resolveTrack());
        int selectedDevice = -1;

        ArrayList<String> deviceNames = new ArrayList<String>();
        final MidiTrack midiTrack = CoreFactory.castToMidiTrack(resolveTrack());
        final MidiDevice midiInputDevice = midiTrack.getInputDevice();
        for (int i = 0; i < inputDevices.size(); ++i) {
            deviceNames.add(inputDevices.get(i).getName());
            // The current device is matched by getCPtr value rather than by name, so devices
            // sharing a name are still told apart.
            if (MidiDevice.getCPtr(inputDevices.get(i)) == MidiDevice.getCPtr(midiInputDevice))
                selectedDevice = i;
        }

        // The device list is laid out as hardware devices at positions 0..n-1, the virtual
        // keyboard at n and, for soundfont tracks only, drum pads at n+1; the device spinner
        // listener decodes positions with this same layout.
        deviceNames.add(AE5MobileActivity.m_activity.getString(StringIds.virtualKeyboard));
        if (sfTrack != null)
            deviceNames.add(AE5MobileActivity.m_activity.getString(StringIds.drumPads));

        // With no matching hardware device the selection falls back to the input method. Example
        // with n = 2: a virtual keyboard track selects position 2; otherwise a soundfont track
        // selects drum pads at 3; any other track keeps -1.
        if (selectedDevice == -1) {
            if (midiTrack.getInputMethod() == MidiTrack.InputMethod.INPUT_METHOD_VIRTUAL_KEYBOARD)
                selectedDevice = inputDevices.size();
            else if (sfTrack != null)
                selectedDevice = inputDevices.size() + 1;
        }

        if (deviceNames.size() == 0) {
            Context context = AE5MobileActivity.m_activity;
            MiscGui.ShowErrorDialog(context, context.getString(StringIds.noMidiInputDevices));
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        View layout = inflater.inflate(LayoutIds.midiInputSelection, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.midiInputTitle));
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setWindowAnimations(StyleIds.dialogAnimation);

        ArrayList<String> list = new ArrayList<String>();
        // Transpose spinner position equals transpose + 36, so position 0 is -36, position 36 is 0
        // and position 72 is 36; the initial selection and the listener convert with the same
        // offset.
        for(int i = -36; i <= 36; ++i)
            list.add(i + "");
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_dropdown_item, list);
        adp1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        final Spinner deviceSpinner = (Spinner) layout.findViewById(ViewIds.transposeSpinner);
        deviceSpinner.setAdapter(adp1);
        deviceSpinner.setSelection(midiTrack.getMidiTranspose() + 36);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                try {
                    // A setter that throws is logged and the dialog stays open with the spinner
                    // showing the new value.
                    midiTrack.setMidiTranspose(deviceSpinner.getSelectedItemPosition() - 36);
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        ArrayList<String> listChannels = new ArrayList<String>();
        // Position 0 is all channels and maps to filter -1; positions 1 to 16 map to filter values
        // 0 to 15, labelled 1 to 16. Example: filter 9 selects position 10, labelled 10, and
        // choosing it writes 9 back.
        listChannels.add(AE5MobileActivity.m_activity.getString(StringIds.allChannels));
        for(int i = 0; i < 16; ++i)
            listChannels.add((i+1) + "");
        ArrayAdapter<String> adpChannels = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_dropdown_item, listChannels);
        adpChannels.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        final Spinner channelSpinner = (Spinner) layout.findViewById(ViewIds.midiChannelSpinner);
        channelSpinner.setAdapter(adpChannels);
        channelSpinner.setSelection(midiTrack.getMidiChannelFilter() + 1);
        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                try {
                    int selectedItem = channelSpinner.getSelectedItemPosition() - 1;
                    midiTrack.setMidiChannelFilter(selectedItem);
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        final Spinner spinner = (Spinner) layout.findViewById(ViewIds.midiDeviceSpinner);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(
                AE5MobileActivity.m_activity, android.R.layout.simple_spinner_dropdown_item, deviceNames);
        adp.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        spinner.setAdapter(adp);

        spinner.setSelection(selectedDevice, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                try {
                    // Decodes the position with the layout built above. A hardware index assigns
                    // that device and, if the virtual keyboard or drum pads view is on screen,
                    // advances gfxView to its next mode; position n clears the device and selects
                    // the virtual keyboard; n+1 selects drum pads only on a soundfont track.
                    // Example with two devices: 1 picks the second device, 2 the keyboard, 3 the
                    // pads.
                    int selectedItem = spinner.getSelectedItemPosition();
                    if ((selectedItem >= 0) && (selectedItem < inputDevices.size())) {
                        midiTrack.setInputDevice(inputDevices.get(selectedItem));
                        if (AE5MobileActivity.m_activity.gfxView.isVirtualKeyboardBeingDisplayed())
                            AE5MobileActivity.m_activity.gfxView.nextMode();
                        else if (AE5MobileActivity.m_activity.gfxView.isDrumPadsBeingDisplayed())
                            AE5MobileActivity.m_activity.gfxView.nextMode();
                    } else if (selectedItem == inputDevices.size()) {
                        midiTrack.setInputDevice(null);
                        midiTrack.setInputMethod(MidiTrack.InputMethod.INPUT_METHOD_VIRTUAL_KEYBOARD);
                    } else if ((selectedItem == (inputDevices.size() +1)) && (sfTrack != null)) {
                        midiTrack.setInputDevice(null);
                        midiTrack.setInputMethod(MidiTrack.InputMethod.INPUT_METHOD_DRUM_PADS);
                    }
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        final EditText startKeyText = (EditText) layout.findViewById(ViewIds.startKeyText);
        final EditText endKeyText = (EditText) layout.findViewById(ViewIds.endKeyText);

        // Fields are seeded from the track before their watchers are attached, so this initial
        // setText does not write back.
        startKeyText.setText(Integer.toString(midiTrack.getStartKeyRange()));
        endKeyText.setText(Integer.toString(midiTrack.getEndKeyRange()));

        startKeyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Both key fields are applied together, and only when each holds 1 to 3
                    // characters, so an empty field during editing leaves the track's range
                    // unchanged. Text that parseInt rejects is caught here and the previous range
                    // stays in place.
                    if ((startKeyText.getText().length() > 0) && (startKeyText.getText().length() <= 3) && (endKeyText.getText().length() > 0) && (endKeyText.getText().length() <= 3)) {
                        int startKey = Integer.parseInt(startKeyText.getText().toString());
                        int endKey = Integer.parseInt(endKeyText.getText().toString());

                        midiTrack.setInputKeyRange(startKey, endKey);
                    }
                } catch (Exception e) {
                }
            }
        });

        endKeyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same rule as the start field; an edit to either field sends both values as a
                    // pair.
                    if ((startKeyText.getText().length() > 0) && (startKeyText.getText().length() <= 3) && (endKeyText.getText().length() > 0) && (endKeyText.getText().length() <= 3)) {
                        int startKey = Integer.parseInt(startKeyText.getText().toString());
                        int endKey = Integer.parseInt(endKeyText.getText().toString());

                        midiTrack.setInputKeyRange(startKey, endKey);
                    }
                } catch (Exception e) {
                }
            }
        });

        final EditText startOutputVelocityText = (EditText) layout.findViewById(ViewIds.startVelocityText);
        final EditText endOutputVelocityText = (EditText) layout.findViewById(ViewIds.endVelocityText);

        startOutputVelocityText.setText(Integer.toString(midiTrack.getStartOutputVelocityRange()));
        endOutputVelocityText.setText(Integer.toString(midiTrack.getEndOutputVelocityRange()));

        startOutputVelocityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The output velocity range follows the same 1-to-3-character rule as the key
                    // range and is sent as a pair through setOutputVelocityRange.
                    if ((startOutputVelocityText.getText().length() > 0) && (startOutputVelocityText.getText().length() <= 3) && (endOutputVelocityText.getText().length() > 0) && (endOutputVelocityText.getText().length() <= 3)) {
                        int startOutputVelocity = Integer.parseInt(startOutputVelocityText.getText().toString());
                        int endOutputVelocity = Integer.parseInt(endOutputVelocityText.getText().toString());

                        midiTrack.setOutputVelocityRange(startOutputVelocity, endOutputVelocity);
                    }
                } catch (Exception e) {
                }
            }
        });

        endOutputVelocityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same rule as the start velocity field; both values are re-read and sent
                    // together.
                    if ((startOutputVelocityText.getText().length() > 0) && (startOutputVelocityText.getText().length() <= 3) && (endOutputVelocityText.getText().length() > 0) && (endOutputVelocityText.getText().length() <= 3)) {
                        int startOutputVelocity = Integer.parseInt(startOutputVelocityText.getText().toString());
                        int endOutputVelocity = Integer.parseInt(endOutputVelocityText.getText().toString());

                        midiTrack.setOutputVelocityRange(startOutputVelocity, endOutputVelocity);
                    }
                } catch (Exception e) {
                }
            }
        });

        final CheckBox sustainBox = (CheckBox) layout.findViewById(ViewIds.ignoreSustainCheckBox);
        // Each checkbox is set from the track before its listener is attached, so this setChecked
        // does not trigger a write.
        sustainBox.setChecked(midiTrack.getIgnoreSustainPedal());

        sustainBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    midiTrack.setIgnoreSustainPedal(sustainBox.isChecked());
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }
        });

        final CheckBox otherCCsBox = (CheckBox) layout.findViewById(ViewIds.ignoreOtherCCsCheckBox);
        otherCCsBox.setChecked(midiTrack.getIgnoreOtherMIDICCs());

        otherCCsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    midiTrack.setIgnoreOtherMIDICCs(otherCCsBox.isChecked());
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }
        });

        ImageButton otherCCshelp = (ImageButton) layout.findViewById(ViewIds.otherCCsHelpButton);
        // Shows the help text for the other-CCs option; it changes no track setting.
        otherCCshelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.otherCCsHelpTitle), AE5MobileActivity.m_activity.getString(StringIds.otherCCsHelpText));
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }
        });


        final CheckBox velocityBox = (CheckBox) layout.findViewById(ViewIds.ignoreVelocityCheckBox);
        velocityBox.setChecked(midiTrack.getIgnoreVelocity());

        velocityBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    midiTrack.setIgnoreVelocity(velocityBox.isChecked());
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }
        });

        final CheckBox sendNoteOffBox = (CheckBox) layout.findViewById(ViewIds.sendNoteOffCheckBox);
        sendNoteOffBox.setChecked(midiTrack.getSendNoteOffOnUnarm());

        sendNoteOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    midiTrack.setSendNoteOffOnUnarm(sendNoteOffBox.isChecked());
                } catch (Exception e) {
                    Progress.logE("", e);
                }
            }
        });

        final Button okButton = (Button) layout.findViewById(ViewIds.midiOkButton);
        okButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Applies the key range once more from the current field text under the same
                    // 1-to-3-character rule before the dialog closes; a failure here does not stop
                    // the close below.
                    if ((startKeyText.getText().length() > 0) && (startKeyText.getText().length() <= 3) && (endKeyText.getText().length() > 0) && (endKeyText.getText().length() <= 3)) {
                        int startKey = Integer.parseInt(startKeyText.getText().toString());
                        int endKey = Integer.parseInt(endKeyText.getText().toString());

                        midiTrack.setInputKeyRange(startKey, endKey);
                    }
                } catch (Exception e) {
                }

                try {
                    // Redraws only this component's rectangle so the new source name appears.
                    invalidateRegion();
                    alertDialog.dismiss();
                } catch (Exception e) {
                    MiscGui.ShowException("in ok showMidiInputSelection", e, true);
                }
            }
        });

        // Window attributes are adjusted after show(); on phones the dialog takes 90% of the
        // screen width, for example 1080 px gives 972 px, while other devices keep the default
        // width.
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (alertDialog.getWindow() != null) {
            lp.copyFrom(alertDialog.getWindow().getAttributes());

            if (MiscGui.isPhone()) {
                DisplayMetrics metrics = new DisplayMetrics();
                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = (int) (metrics.widthPixels * 0.9);
                lp.width = width;
            }

            alertDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Returns the hardware device at the spinner position when it falls inside the device
     * manager's list; positions beyond it, which stand for other tracks or buses, return the
     * track's current input device as set by the device listener through
     * setInputToOutputOfOtherTrackOrBus.
     */
    private static AudioDevice getSelectedDevice(Spinner spinner, AudioTrack trk) {
        AudioDeviceManager adm = GlobalSession.getInstance().getAudioDeviceManager();
        int selectedItem = spinner.getSelectedItemPosition();
        if ((selectedItem >= 0) && (selectedItem < adm.getNumberOfDevices()))
            return adm.getAudioDevice(selectedItem);
        else
            return trk.getInputDevice();
    }

    private void invalidateRegion() {
        // Covers the column from topY down totalHeight pixels; Rect right and bottom are exclusive
        // here, one past the inclusive edges stored in bounds.
        Rect r = new Rect(left, topY, left + width, topY + totalHeight);
        AE5MobileActivity.m_activity.gfxView.invalidate(r);
    }

    /**
     * Shows the audio input dialog for trk and runs callback after OK. It returns silently without
     * an activity or resources and stops playback before building the dialog. The spinners form a
     * chain, device to sample rate to resolution to mode to channel: each listener builds a new
     * adapter for the next spinner and sets its selection, and that spinner's listener then
     * repeats the step for the one after it.
     */
    public static void showInputSelectionWindow2(final AudioTrack trk, final AfterCallback callback) {
        try {
            if ((AE5MobileActivity.m_activity == null) || (AE5MobileActivity.m_activity.getResources() == null))
                return;

            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);

            LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
            View layout = inflater.inflate(LayoutIds.inputSelection, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            // Track numbers are shown 1-based: track index 0 appears as 1 in the title.
            String title = String.format(AE5MobileActivity.m_activity.getString(StringIds.inputSelectionTitle), Integer.toString(trk.getTrackNr() + 1));
            builder.setTitle(title);
            builder.setView(layout);
            final AlertDialog alertDialog = builder.create();

            final Button cancelButton = (Button) layout.findViewById(ViewIds.cancelButton);
            final Button okButton = (Button) layout.findViewById(ViewIds.okButton);
            final Spinner deviceSpinner = (Spinner) layout.findViewById(ViewIds.deviceSpinner);
            final Spinner sampleFreqSpinner = (Spinner) layout.findViewById(ViewIds.sampleRateSpinner);
            final Spinner resolutionSpinner = (Spinner) layout.findViewById(ViewIds.resolutionSpinner);
            final Spinner spinner = (Spinner) layout.findViewById(ViewIds.modeSpinner);
            final Spinner channelSpinner = (Spinner) layout.findViewById(ViewIds.channelSpinner);

            ArrayAdapter<String> adp1 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

            AudioDeviceManager adm = GlobalSession.getInstance().getAudioDeviceManager();
            // Stays at the first entry when no device or source matches.
            int selectedItem = 0;

            for (int i = 0; i < adm.getNumberOfDevices(); ++i) {
                AudioDevice device = adm.getAudioDevice(i);
                adp1.add(device.getName());
                // Compared by getCPtr value so the manager's current input device is found among
                // its own list.
                if (AudioDevice.getCPtr(adm.getCurrentInputDevice()) == AudioDevice.getCPtr(device))
                    selectedItem = i;
            }

            TrackPtrVector tracks = CoreFactory.getCurrentProject().getTracks();
            InternalAudioDevice iad = CoreFactory.castToInternalAudioDevice(trk.getInputDevice());

            AudioBusVector audioBusses = CoreFactory.getCurrentProject().getMasterBusList();

            // Track and bus sources are offered only when TaskRegistry.listener.isRestricted() is
            // false and the track is empty or holds two channels. They follow the hardware devices
            // in this order: each other track that has an audio bus, then each master bus; the
            // device listener decodes positions on the assumption of this order.
            if (!TaskRegistry.listener.isRestricted() && ((trk.getFirstSample() == null) || (trk.getChannels() == 2))) {
                for (int t = 0; t < tracks.size(); ++t) {
                    Bus portBus = CoreFactory.castToAudioBus(CoreFactory.getTracks().get(t).getBus());
                    if (portBus != null) {
                        // The track itself is not added as a source, which is why the decoding
                        // below allows one fewer track than tracks.size().
                        if (trk.getTrackNr() != t)
                            adp1.add(((t + 1) + ": " + portBus.getName2()));
                        // If the track already reads from another track, that entry becomes the
                        // selection; isBus tells a track source from a bus source with the same
                        // index.
                        if ((iad != null) && (!iad.isBus()) && (iad.getFromTrack() == t))
                            selectedItem = adp1.getCount() - 1;
                    }
                }
                for (int b = 0; b < audioBusses.size(); ++b) {
                    Bus bus = audioBusses.get(b);
                    if (bus != null) {
                        adp1.add(bus.getName2());
                        if ((iad != null) && (iad.isBus()) && (iad.getFromTrack() == b))
                            selectedItem = adp1.getCount() - 1;
                    }
                }
            }

            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            adp1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

            deviceSpinner.setAdapter(adp1);
            deviceSpinner.setSelection(selectedItem);

            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                    try {
                        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

                        int selectedItem = pos;
                        AudioDevice selectedDevice = null;
                        if ((selectedItem >= 0) && (selectedItem < adm.getNumberOfDevices())) {
                            // A hardware choice also becomes the device manager's current input
                            // device, not only the track's.
                            GlobalSession.getInstance().getAudioDeviceManager().setCurrentInputDeviceByIndex(selectedItem);
                            selectedDevice = adm.getAudioDevice(selectedItem);
                        } else {
                            if (!TaskRegistry.listener.isRestricted()) {
                                // Positions past the hardware devices are decoded as tracks, then
                                // buses. Example with 3 devices, 5 tracks and trk at index 2:
                                // position 4 gives trackNr 1, track 1; position 5 gives 2, which
                                // is at or past trk's index, so it becomes 3; position 7 gives 4,
                                // not below 4, so it is bus 4 - 4 = 0.
                                int trackNr = selectedItem - adm.getNumberOfDevices();
                                if ((trackNr >= 0) && (trackNr < tracks.size() - 1)) {
                                    // the track itself is not listed, so skip over it
                                    if (trackNr >= trk.getTrackNr())
                                        ++trackNr;
                                    // A source track driven by a Flowtones or Lowtone instrument
                                    // is refused while that instrument has no presets: a message
                                    // is shown and the spinner returns to position 0, which runs
                                    // this listener again for the first device.
                                    if (CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackNr)) != null) {
                                        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackNr));
                                        if (CoreFactory.castToFlowtonesInstrument(sfTrack.getSFBus().getVirtualInstrumentPtr()) != null)
                                        {
                                            if (FlowtonesVirtualInstrument.getNrOfPresets() == 0) {
                                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPresetsMessage));
                                                deviceSpinner.setSelection(0);
                                                return;
                                            }
                                        }
                                        if (CoreFactory.castToLowtoneInstrument(sfTrack.getSFBus().getVirtualInstrumentPtr()) != null)
                                        {
                                            if (LowtoneVirtualInstrument.getNrOfPresets() == 0) {
                                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPresetsMessage));
                                                deviceSpinner.setSelection(0);
                                                return;
                                            }
                                        }
                                    }

                                    // A non-empty result from checkRoutingLoop describes the loop
                                    // that taking trackNr as input would create; it is shown and
                                    // the spinner resets to position 0. Otherwise the track is
                                    // routed from that track's output by UUID.
                                    String loopRet = CoreFactory.getCurrentProject().checkRoutingLoop(trackNr);
                                    if (loopRet.length() > 0) {
                                        MiscGui.ShowErrorDialog(String.format(AE5MobileActivity.m_activity.getString(StringIds.routingLoopError), loopRet));
                                        deviceSpinner.setSelection(0);
                                        return;
                                    } else {
                                        trk.setInputToOutputOfOtherTrackOrBus(false, tracks.get(trackNr).getUUID());
                                    }
                                } else {
                                    trackNr = trackNr - (tracks.size() - 1);
                                    if ((trackNr >= 0) && (trackNr < audioBusses.size())) {
                                        Bus bus = audioBusses.get(trackNr);
                                        // Passing true makes the UUID refer to a bus rather than a
                                        // track.
                                        trk.setInputToOutputOfOtherTrackOrBus(true, bus.getUUID());
                                    }
                                }

                                // After rerouting, the track's updated input device supplies the
                                // sample rates below; when restricted, selectedDevice stays null
                                // and the rate spinner is not refilled.
                                selectedDevice = trk.getInputDevice();
                            }
                        }

                        if (selectedDevice != null) {
                            int selectedRate = 0;
                            // The rate list follows the device's rate order, so spinner position r
                            // equals the index later passed to setSampleRateByIndex; the device's
                            // current rate picks the initial position.
                            for (int r = 0; r < selectedDevice.getAvailableSampleRates().size(); ++r) {
                                adp1.add(Integer.toString(selectedDevice.getSampleRate(r)) + " Hz");
                                if (selectedDevice.getCurrentSampleRate() == selectedDevice.getSampleRate(r))
                                    selectedRate = r;
                            }

                            // An internal device with no rates gets a single "-" entry so the rate
                            // spinner still holds an item and the chain can continue.
                            if ((selectedDevice.getAvailableSampleRates().size() == 0) && (CoreFactory.castToInternalAudioDevice(selectedDevice) != null)) {
                                adp1.add("-");
                                selectedRate = 0;
                            }
                            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            adp1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

                            sampleFreqSpinner.setAdapter(adp1);
                            sampleFreqSpinner.setSelection(selectedRate);

                            // If any audio track already holds a sample, the rate spinner is
                            // disabled; its list is still filled so the current rate stays
                            // visible.
                            boolean otherTrackIsRecording = false;
                            for (int t = 0; t < CoreFactory.getTracks().size(); ++t) {
                                AudioTrack otherTrack = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(t));
                                if ((otherTrack != null) && (otherTrack.getFirstSample() != null)) {
                                    otherTrackIsRecording = true;
                                    break;
                                }
                            }

                            if (otherTrackIsRecording)
                                sampleFreqSpinner.setEnabled(false);
                        }

                    } catch (Exception e) {
                        MiscGui.ShowException("in showInputSelectionWindow:onItemSelected device", e, true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing
                }
            });

            sampleFreqSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                    try {
                        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

                        // Applies the chosen rate to the device, then lists its input resolutions
                        // as "N-bit" in device order, so positions match
                        // setInputResolutionByIndex; the current resolution is preselected.
                        AudioDevice device = getSelectedDevice(deviceSpinner, trk);
                        device.setSampleRateByIndex(pos);

                        int selectedResolution = 0;
                        for (int r = 0; r < device.getAvailableInputResolutions().size(); ++r) {
                            int res = device.getInputResolution(r);
                            adp1.add(Integer.toString(res) + "-bit");
                            if (device.getCurrentInputResolution() == res)
                                selectedResolution = r;
                        }

                        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        adp1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

                        resolutionSpinner.setAdapter(adp1);
                        resolutionSpinner.setSelection(selectedResolution);

                    } catch (Exception e) {
                        MiscGui.ShowException("in showInputSelectionWindow:onItemSelected device", e, true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing
                }
            });

            resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                    try {
                        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

                        AudioDevice device = getSelectedDevice(deviceSpinner, trk);
                        // Applies the resolution, then lists the device's input modes; the track's
                        // current mode, matched by getCPtr value, is preselected, else the first
                        // mode.
                        device.setInputResolutionByIndex(pos);

                        int selectedItem = 0;

                        for (int i = 0; i < device.getNumberOfInputModes(); ++i) {
                            AudioMode mode = device.getInputMode(i);
                            adp1.add(mode.getName());
                            if (AudioMode.getCPtr(trk.getInputMode()) == AudioMode.getCPtr(device.getInputMode(i)))
                                selectedItem = i;
                        }

                        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        adp1.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

                        spinner.setAdapter(adp1);
                        spinner.setSelection(selectedItem);

                    } catch (Exception e) {
                        MiscGui.ShowException("in showInputSelectionWindow:onItemSelected device", e, true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing
                }
            });

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                    try {
                        if (AE5MobileActivity.m_activity == null)
                            return;

                        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(
                                AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item);

                        AudioDevice inputDevice = getSelectedDevice(deviceSpinner, trk);
                        // A missing device or mode ends the chain here and leaves the channel
                        // spinner as it was.
                        if (inputDevice == null)
                            return;
                        AudioMode mode = inputDevice.getInputMode(pos);
                        if (mode == null)
                            return;

                        AudioChannelVector channels = null;
                        // A track that already holds a sample asks for channel sets matching its
                        // own channel count, an empty track passes -1, and an internal device uses
                        // 2 in either case.
                        if (trk.getFirstSample() != null)
                            channels = mode.getChannels(trk.getChannels());
                        else
                            channels = mode.getChannels(-1);

                        if (CoreFactory.castToInternalAudioDevice(inputDevice) != null)
                            channels = mode.getChannels(2);
                        int selectedItem = 0;

                        for (int i = 0; i < channels.size(); ++i) {
                            adp2.add(channels.get(i).getName());
                            // The track's current channel is matched by getCPtr value; without a
                            // match the first channel is selected.
                            if (AudioChannel.getCPtr(trk.getInputDeviceAudioChannel()) == AudioChannel.getCPtr(channels.get(i)))
                                selectedItem = i;
                        }

                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        adp2.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

                        channelSpinner.setAdapter(adp2);
                        channelSpinner.setSelection(selectedItem);
                    } catch (Exception e) {
                        MiscGui.ShowException("in showInputSelectionWindow:onItemSelected mode", e, true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // OK reads the positions straight from the spinners.
                        int selectedDevice = deviceSpinner.getSelectedItemPosition();
                        int selectedMode = spinner.getSelectedItemPosition();
                        int selectedChannel = channelSpinner.getSelectedItemPosition();

                        // A position at or past the device count is a track or bus source that the
                        // device listener has already routed, so OK only closes, stops playback
                        // and runs the callback.
                        if (selectedDevice >= adm.getNumberOfDevices()) {
                            alertDialog.dismiss();

                            if (callback != null) {
                                AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                                callback.go();
                            }
                            return;
                        }

                        AEMAudioDevice selectedAudioDevice = adm.getAudioDevice(selectedDevice);
                        // A mode position outside the device's modes closes the dialog with no
                        // change and without running the callback.
                        if (selectedMode >= selectedAudioDevice.getNumberOfInputModes()) {
                            alertDialog.dismiss();
                            return;
                        }

                        // The mode is set first; the channel list then uses the track's channel
                        // count when it holds a sample and -1 otherwise.
                        trk.setInputMode(selectedAudioDevice, selectedAudioDevice.getInputMode(selectedMode));

                        AudioChannelVector channels = null;
                        if ((trk.getFirstSample() != null) && (selectedAudioDevice.getInputMode(selectedMode) != null))
                            channels = selectedAudioDevice.getInputMode(selectedMode).getChannels(trk.getChannels());
                        else if (selectedAudioDevice.getInputMode(selectedMode) != null)
                            channels = selectedAudioDevice.getInputMode(selectedMode).getChannels(-1);
                        else {
                            alertDialog.dismiss();
                        }

                        // A channel position outside the list, or no list, clears the track's
                        // channel with null.
                        if ((channels != null) && (selectedChannel >= 0) && (selectedChannel < channels.size()))
                            trk.setInputDeviceAudioChannel(channels.get(selectedChannel));
                        else
                            trk.setInputDeviceAudioChannel(null);

                        alertDialog.dismiss();

                        if (callback != null)
                            callback.go();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick showInputSelectionWindow()", e, true);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel only closes the dialog; device, rate, resolution and routing changes
                    // already made by the spinner listeners stay applied.
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

            // On phones the dialog is widened to 90% of the screen width after show(), e.g. 1080
            // px becomes 972 px.
            if (MiscGui.isPhone()) {
                DisplayMetrics metrics = new DisplayMetrics();
                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = (int) (metrics.widthPixels * 0.9);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                lp.width = width;
                alertDialog.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in showInputSelectionWindow", e, true);
        }
    }

    /**
     * onPress, draw and totalHeight are all computed from rowCount.
     */
    private final int rowCount = 1;
    private final int width;
    private final int left;
    private final int rowHeight;
    private final int totalHeight;
    private final int iconX;
    /**
     * -1 means no row is highlighted; onPress sets it, onTap clears it, and draw shows the black
     * key for it.
     */
    private int selectedIndex = -1;
    /**
     * Hit rectangle with inclusive right and bottom edges; left and right come from the
     * constructor, top and bottom from onHold.
     */
    private final Rect bounds = new Rect(0, 0, 0, 0);
    private final int buttonWidth;
    private final int buttonHeight;
    /**
     * Top of the component in view coordinates, set only by onHold; drawing, hit testing and
     * invalidateRegion are all measured from it.
     */
    private int topY;

    /**
     * Only row 0 acts. Nothing opens without a bus, or when AudioPlayer.canRecordWithoutPrompt()
     * returns true. A MIDI bus or soundfont track gets the MIDI dialog; an audio bus first disarms
     * monitoring with a message, then opens the audio dialog, whose callback redraws this
     * component.
     */
    private void handleButtonClick(int index, int finger) {
        Bus bus = resolveBus();
        if (bus == null)
            return;

        if (index == 0) {
            if (AudioPlayer.canRecordWithoutPrompt())
                return;

            SFTrack sfTrack =  CoreFactory.castToSfTrack(resolveTrack());

            if ((CoreFactory.castToMidiBus(bus) != null) || (sfTrack != null))
                showMidiInputSelection();
            else if (CoreFactory.castToAudioBus(bus) != null) {
                MonitorControl.disarmWithMessage();

                AudioTrack trk =  CoreFactory.castToAudioTrack(resolveTrack());

                showInputSelectionWindow2(trk, new AfterCallback() {
                    public void go() {
                        try {
                            invalidateRegion();
                        } catch (Exception e) {
                            AE5MobileActivity.logErrorLine("Exception in invalidateRegion InputSelectionComponent " + e);
                        }
                    }
                });
            }
        }

    }
    @Override
    public boolean onTap(int x, int y) {
        // Clears the highlight that onPress set and redraws the whole view; always returns false.
        selectedIndex = -1;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public void onLongPress(int finger) {

    }

    @Override
    public int kind() {
        // Reports the component's full height, the same value onHold uses for the bottom of
        // bounds.
        return totalHeight;
    }

    @Override
    public String title() {
        return "Input";
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        // Returns the top position last set by onHold.
        return topY;
    }

    @Override
    public void onHold(int y) {
        // Moves the component vertically. Example: y 200 with totalHeight 36 gives bounds top 200
        // and bottom 235.
        topY = y;
        bounds.top = y;
        bounds.bottom = y + totalHeight - 1;
    }

    @Override
    public boolean onPress(int x, int y, int finger) {
        int yOffset = y - topY;
        // Touches in the gap below a button are rejected. Example with rowHeight 36 and
        // buttonHeight 30: offsets 0 to 30 hit the button, while 31 to 35 return false.
        if (yOffset % rowHeight > buttonHeight)
            return false;

        // The highlight and redraw happen before the range check, so only rows 0..rowCount-1 reach
        // handleButtonClick, yet any accepted touch returns true.
        selectedIndex = yOffset / rowHeight;
        invalidateRegion();
        if (selectedIndex >= 0 && selectedIndex < rowCount)
            handleButtonClick(selectedIndex, finger);

        return true;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (AE5MobileActivity.m_activity == null)
            return;
        // The source rectangle covers the whole key bitmap; each row draws it scaled into its
        // button rectangle, black for the highlighted row and white for the rest.
        Rect src = new Rect(0, 0, ImageProvider.getInstance().getKeyWhite().getWidth(), ImageProvider.getInstance().getKeyWhite().getHeight());
        Typeface font = GfxView.boldTypeface;
        paint.setColor(MiscGui.penColors[2]);
        paint.setTextSize(GfxView.DipToPix(9));
        Typeface save = paint.getTypeface();
        paint.setTypeface(font);

        for (int y = 0; y < rowCount; ++y) {
            Rect dst = new Rect(iconX, topY + y * rowHeight, iconX + buttonWidth, topY + y * rowHeight + buttonHeight);

            canvas.drawBitmap((selectedIndex == y) ? ImageProvider.getInstance().getKeyBlack() : ImageProvider.getInstance().getKeyWhite(), src, dst, paint);
        }

        paint.setAntiAlias(true);
        AudioTrack trk = null;
        // Stays "---" when there is no track; the text is then not shortened.
        String sourceName = "---";
        float[] translationWidth = {0f};
        final float maxTextWidth = GfxView.DipToPix(60);
        if (resolveTrack() != null) {
            trk =  CoreFactory.castToAudioTrack(resolveTrack());
            MidiTrack masterTrack =  CoreFactory.castToMidiTrack(resolveTrack());

            sourceName = "";
            if (trk != null) {
                // An internal input device means the track reads from another track or bus; its
                // 0-based getFromTrack is shown 1-based, so 2 becomes "Track 3" or "Bus 3".
                if ((trk.getInputDevice() != null) && (CoreFactory.castToInternalAudioDevice(trk.getInputDevice()) != null)) {
                    InternalAudioDevice iad = CoreFactory.castToInternalAudioDevice(trk.getInputDevice());
                    if (iad.isBus())
                        sourceName = "Bus " + (iad.getFromTrack()+1);
                    else
                        sourceName = "Track " + (iad.getFromTrack()+1);
                } else if (trk != null)
                    sourceName = trk.getInputDeviceChannelName();
            } else if (masterTrack != null) {
                // MIDI tracks show the device name or, with no device, the virtual keyboard label
                // for that input method and the drum pads label for any other.
                if (masterTrack.getInputDevice() != null)
                    sourceName = masterTrack.getInputDevice().getName();
                else if (masterTrack != null) {
                    if (masterTrack.getInputMethod() == MidiTrack.InputMethod.INPUT_METHOD_VIRTUAL_KEYBOARD)
                        sourceName = AE5MobileActivity.m_activity.getString(StringIds.virtualKeyboard);
                    else
                        sourceName = AE5MobileActivity.m_activity.getString(StringIds.drumPads);
                }
            } else {
                // For any other track type the typeface and antialias setting are restored before
                // the early return, so the shared paint stays as it was.
                paint.setAntiAlias(false);
                paint.setTypeface(save);
                return;
            }

            // breakText returns how many characters fit in 60 dip and writes their measured width
            // to translationWidth[0]; the string is cut to that many characters.
            sourceName = sourceName.substring(0, paint.breakText(sourceName, true, maxTextWidth, translationWidth));
        }

        paint.setStyle(Paint.Style.FILL);
        // Centres the text in a 60-dip box that starts 47 dip right of iconX. Example: a measured
        // width of 40 px in a 60 px box gives an offset of 10 px; for "---" the width stays 0, so
        // the text starts at the box centre.
        float xTranslate = iconX + GfxView.DipToPix(47) + (maxTextWidth - translationWidth[0]) / 2;

        // The baseline sits at 65% of the button height within row 0.
        canvas.drawText(sourceName, xTranslate, topY + 0 * rowHeight + (int)(0.65 * buttonHeight), paint);

        // Leaves the paint in stroke style with antialias off and the saved typeface restored;
        // colour and text size stay as set in this method.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setTypeface(save);
    }

}
