/*
 * Builds and shows the editor for a RemoteControlSetup: show inflates the layout, loads each
 * control from the setup and attaches listeners, most of which write edits straight into the
 * setup. CommandAdapter fills the action list with one row per RTAction of the current mode, and
 * each row's ValueTextWatcher stores the CC number typed for that row. A MIDI learn callback
 * stores an incoming value into the row that last had focus. ModeSelectionListener swaps panels
 * when the mode changes, and setLearnMode toggles the panels for CC switching between tracks and
 * busses. The save button copies the checkbox and device choices, saves to the constructor's file
 * name and removes the MIDI learn handler.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.RTActionVector;
import com.talridex.aenative.RemoteControlSetup;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoteControlDialog extends AlertDialog.Builder {

    RemoteControlSetup remoteSetup;
    private String setupName;
    private Activity activity;

    /**
     * setupToEdit is the object that the controls edit in place. fileName is shown in the title
     * after Misc.getFileName and Misc.removeFileExtension, and it is also the path passed to save.
     */
    RemoteControlDialog(Activity a, RemoteControlSetup setupToEdit, String fileName) {
        super(a);

        activity = a;
        setupName = fileName;
        remoteSetup = setupToEdit;

        // The watcher map is created here, before show, because CommandAdapter.getView uses it for
        // every row it binds.
        watchers = new HashMap<EditText, CommandAdapter.IndexedTextWatcher>();

    }

    int lastMode = -1;

    /**
     * Adapter over one RTActionVector for one mode; mode is passed to setCCNr so that edits reach
     * the matching action list in the setup. populateActionList creates a new adapter each time it
     * runs, so learnIndex starts again at -1 for each mode.
     */
    class CommandAdapter extends BaseAdapter implements OnClickListener {
        final RemoteControlDialog dialog = RemoteControlDialog.this;
        RTActionVector actions;
        private Activity context;
        int mode;

        CommandAdapter(int mode, RTActionVector rtActions, Activity context){
            actions = rtActions;
            this.context = context;
            this.mode = mode;
        }

        /**
         * Row position whose value field last gained focus. It stays -1 until a row is focused,
         * and while it is -1 learned values are dropped.
         */
        private int learnIndex = -1;
        EditText learnEdit = null;

        /**
         * Called on the UI thread by the MIDI learn callback in show. It writes the CC to the
         * setup and also to the row's RTAction, because getView reads the displayed value from the
         * action; notifyDataSetChanged then redraws the row with the new value.
         */
        public void setLearnedValue(int value)
        {
            if (learnIndex >= 0)
            {
                remoteSetup.setCCNr(mode, learnIndex, value);
                actions.get(learnIndex).setCc(value);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int pos)
        {
            // Positions past the end return null, and getView then skips binding, so the row keeps
            // its old contents.
            if (pos < actions.size())
                return actions.get(pos);
            else
            {
                Logger.logError("Strange: getItem with pos out of range! position = " + pos);
                return null;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            try {
                RemoteControlSetup.RTAction row = (RemoteControlSetup.RTAction) getItem(position); //get item

                final CommandRowHolder holder;

                // A new row is inflated only when the list offers no recycled view. The holder
                // stored as the view's tag spares repeated findViewById calls.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    convertView = inflater.inflate(LayoutIds.remoteSetupRow, null);

                    holder = new CommandRowHolder();

                    holder.nameView = (TextView) convertView.findViewById(ViewIds.actionName);
                    holder.valueView = (EditText) convertView.findViewById(ViewIds.actionValue);


                    convertView.setTag(holder);
                } else
                    holder = (CommandRowHolder) convertView.getTag();

                if (row != null) {

                    final RemoteControlSetup.RTAction a = row;
                    holder.nameView.setText(a.getName());

                    final EditText editText = holder.valueView;
                    // The focus listener is replaced on each bind, so focus reports this bind's
                    // position and not the position the recycled view had before.
                    editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus){
                                learnIndex = position;
                                learnEdit = editText;

                                MiscGui.showFirstTimeTextForce("MIDILearnHint", StringIds.midiLearnHint);
                            }

                        }
                    });

                    // Watchers are kept per EditText because a recycled row's field still carries
                    // the watcher of its previous position. Removing that watcher first stops an
                    // edit here from writing into the wrong action.
                    IndexedTextWatcher myTextWatcher = watchers.get(editText);

                    if (myTextWatcher != null){
                        editText.removeTextChangedListener(myTextWatcher);
                    }

                    myTextWatcher = new ValueTextWatcher(this, position,  editText);

                    // The text is set while no watcher is attached, so filling the row does not
                    // call setCCNr. A negative CC means unassigned and shows as an empty field: -1
                    // gives "" and 20 gives "20".
                    int value = a.getCc();
                    if (value >= 0)
                        holder.valueView.setText(Integer.toString(value));
                    else
                        holder.valueView.setText("");

                    watchers.put(editText, myTextWatcher);

                    editText.addTextChangedListener(myTextWatcher);
                }
            } catch(Exception ex){
                // Any failure while binding is only logged, and the view is returned as far as it
                // was built.
                Logger.logError("Exception in CommandAdapter getView!");
            }

            return convertView;
        }

        /**
         * Base watcher that holds the row index; its callbacks do nothing, and ValueTextWatcher
         * overrides afterTextChanged. Because it is an inner class, a subclass needs an enclosing
         * CommandAdapter.
         */
        class IndexedTextWatcher implements TextWatcher
        {
            public int index;

            IndexedTextWatcher(int index)
            {
                this.index = index;
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        }

        class CommandRowHolder {
            TextView nameView;
            EditText valueView;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Mode values outside 0 to 3 give null from actionsForMode. The null is swapped for an empty
     * vector, so the adapter always has a list to count.
     */
    final void populateActionList(int mode, ListView actionList){
        RTActionVector actions = actionsForMode(mode);

        if (actions == null)
            actions = new RTActionVector();

        CommandAdapter adapter = new CommandAdapter(mode, actions, AE5MobileActivity.m_activity);
        actionList.setAdapter(adapter);
    }

    private HashMap<EditText, CommandAdapter.IndexedTextWatcher> watchers;
    ListView actionList;

    private CheckBox enabledCheck;

    Spinner routeSpinner;
    Spinner enableSpinner;
    LinearLayout channelLayout;
    private LinearLayout panelLayout;
    EditText valueEdit;
    LinearLayout learnLayout;

    ScrollView helpScrollView;

    /**
     * The first entry is the no-device text, so the device at index i sits at spinner position i +
     * 1. For example, devices A and B with preferred name B give the list [no device, A, B] and
     * selection 2. A name that matches no device leaves position 0, and when names repeat the last
     * match wins.
     */
    private void fillInputDevices(Spinner inputList)
    {
        MIDIDeviceVector inputDevices = CoreFactory.getMidiInputDeviceList();

        ArrayList<String> devices = new ArrayList<String>();
        devices.add(activity.getString(StringIds.noDevice));

        int selectedIndex = 0;
        String currentSelection = remoteSetup.getPreferredInputDeviceName();

        if (inputDevices.size() > 0) {
            int index = 0;
            while (index < inputDevices.size()) {
                if (currentSelection.contentEquals(inputDevices.get(index).getName()))
                    selectedIndex = index + 1;

                devices.add(inputDevices.get(index).getName());
                index++;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item, devices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

        inputList.setAdapter(adapter);
        inputList.setSelection(selectedIndex);
    }

    /**
     * Works like fillInputDevices, but uses the output device list and the preferred output name.
     */
    private void fillOutputDevices(Spinner outputList)
    {
        MIDIDeviceVector outputDevices = CoreFactory.getMidiOutputDeviceList();

        ArrayList<String> devices = new ArrayList<String>();
        devices.add(activity.getString(StringIds.noDevice));

        int selectedIndex = 0;
        String currentSelection = remoteSetup.getPreferredOutputDeviceName();

        if (outputDevices.size() > 0) {
            int index = 0;
            while (index < outputDevices.size()) {
                if (currentSelection.contentEquals(outputDevices.get(index).getName()))
                    selectedIndex = index + 1;

                devices.add(outputDevices.get(index).getName());
                index++;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_spinner_item, devices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

        outputList.setAdapter(adapter);
        outputList.setSelection(selectedIndex);
    }

    private AlertDialog dialog;

    /**
     * Maps mode spinner positions to the setup's action lists. Any other value, such as the help
     * position 4, gives null.
     */
    private RTActionVector actionsForMode(int mode){
        if (mode == 0) // commands
            return remoteSetup.getCommandActions();
        else if (mode == 1) // tracks
            return remoteSetup.getTrackActions();
        else if (mode == 2) // busses
            return remoteSetup.getBusActions();
        else if (mode == 3) // instruments
            return remoteSetup.getInstrumentActions();

        return null;
    }

    private Spinner modeSpinner;
    private Spinner inputDeviceSpinner;
    private Spinner outputDeviceSpinner;

    @Override
    public AlertDialog show() {

        View mainView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.remoteSetupDialog, null);

        setTitle(activity.getString(StringIds.remoteControlSetupTitle) + " for " + Misc.removeFileExtension(Misc.getFileName(setupName)));
        setView(mainView);
        // super.show creates the dialog before the views are looked up. The lookups still work
        // because they search mainView, which was passed to setView.
        dialog = super.show();

        modeSpinner = (Spinner) mainView.findViewById(ViewIds.modeSpinner);
        routeSpinner = (Spinner) mainView.findViewById(ViewIds.routeSpinner);
        enableSpinner = (Spinner) mainView.findViewById(ViewIds.enableSpinner);
        channelLayout = (LinearLayout) mainView.findViewById(ViewIds.channelLayout);
        learnLayout = (LinearLayout) mainView.findViewById(ViewIds.learnLayout);
        EditText ccEditText = (EditText) mainView.findViewById(ViewIds.ccEditText);
        valueEdit = (EditText) mainView.findViewById(ViewIds.valueEdit);
        actionList = (ListView) mainView.findViewById(ViewIds.actionList);
        helpScrollView = (ScrollView) mainView.findViewById(ViewIds.helpScrollView);

        enabledCheck = (CheckBox)mainView.findViewById(ViewIds.enabledCheck);

        panelLayout = (LinearLayout)mainView.findViewById(ViewIds.panelLayout);

        inputDeviceSpinner = (Spinner) mainView.findViewById(ViewIds.inputDeviceSpinner);
        outputDeviceSpinner = (Spinner) mainView.findViewById(ViewIds.outputDeviceSpinner);

        Button helpButton = (Button) mainView.findViewById(ViewIds.helpButton);

        final CheckBox playTriggersCheck = (CheckBox)mainView.findViewById(ViewIds.playTriggersCheck);
        final CheckBox armTogglesCheck = (CheckBox)mainView.findViewById(ViewIds.armTogglesCheck);

        // The list starts in commands mode, matching the mode spinner's initial position 0 and the
        // lastMode value set below.
        populateActionList(0, actionList);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity , ArrayIds.remoteModes, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

        modeSpinner.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapterChannel = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity , ArrayIds.channelIncreaseMethods, android.R.layout.simple_spinner_dropdown_item);
        adapterChannel.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

        routeSpinner.setAdapter(adapterChannel);

        ArrayAdapter<CharSequence> adapterEnable = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity , ArrayIds.switchOptions, android.R.layout.simple_spinner_dropdown_item);
        adapterEnable.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());


        enableSpinner.setAdapter(adapterEnable);


        boolean value = remoteSetup.getSwitchBetweenTracksAndBussesWithCC();
        // Position 0 of the switch options stands for true, the same mapping the enable spinner
        // listener uses when it writes back.
        enableSpinner.setSelection(value ? 0 : 1);

        int cc = remoteSetup.getCCNrForSwitchingBetweenTracksAndBusses();
        if (cc >= 0)
            ccEditText.setText(Integer.toString(cc));

        // Position 0 is the CC method and 1 the channel method, the same mapping the route spinner
        // listener writes back.
        int index = remoteSetup.getChannelIncreaseMethod() == RemoteControlSetup.ChannelIncreaseMethod.CC_METHOD ? 0 : 1;

        routeSpinner.setSelection(index);

        // The initial mode is commands, so the regular bank size is shown rather than the hardware
        // one.
        valueEdit.setText(Integer.toString(remoteSetup.getBankSize(false)));

        enabledCheck.setChecked(remoteSetup.getSendParmFeedback());

        fillInputDevices(inputDeviceSpinner);
        fillOutputDevices(outputDeviceSpinner);

        playTriggersCheck.setChecked(remoteSetup.getPlayTriggersOn127Only());
        armTogglesCheck.setChecked(remoteSetup.isArmToggles());

        lastMode = 0;
        // The mode listener is attached only after every control holds its stored value, so the
        // panel changes it makes start from a filled dialog.
        modeSpinner.setOnItemSelectedListener(new ModeSelectionListener(this, armTogglesCheck));

        enableSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                try {
                    boolean enabled = (pos == 0);
                    // Selecting position 0 turns on CC switching between tracks and busses and
                    // updates the panels; setLearnMode also stores the flag in the setup.
                    setLearnMode(enabled);
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        routeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                try {
                    if (remoteSetup != null)
                        remoteSetup.setChannelIncreaseMethod(pos == 0 ? RemoteControlSetup.ChannelIncreaseMethod.CC_METHOD :  RemoteControlSetup.ChannelIncreaseMethod.CHANNEL_METHOD);
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The learn callback posts to the activity's UI thread before it touches the adapter. It
        // casts the list's adapter to CommandAdapter, which is the type populateActionList
        // installs.
        GlobalSession.getInstance().addMidiLearnHandler(false, new IntCallback() {
            @Override
            public void go(final int value) {
                try {
                    AE5MobileActivity.m_activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            ((CommandAdapter)actionList.getAdapter()).setLearnedValue(value);
                        }
                    });
                } catch (Exception ex) {
                    AE5MobileActivity.logErrorLine("Exception in MIDI learn callback! " + ex);
                }
            }
        });

        valueEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String eString = s.toString();
                    if (eString.length() > 0) {
                        try {
                            int newValue = Integer.parseInt(eString);
                            // The bank size is clamped to at most 64, and 0 is raised to 1: "100"
                            // stores 64 and "0" stores 1. Text that does not parse leaves the
                            // setup unchanged.
                            if (newValue > 64)
                                newValue = 64;
                            if (newValue == 0)
                                newValue = 1;
                            if (remoteSetup != null) {
                                int selIndex = modeSpinner.getSelectedItemPosition();
                                // Spinner position 2 is busses, whose hardware bank size
                                // ModeSelectionListener loads into this field. Every other
                                // position, including help, writes the regular bank size.
                                boolean forHardwareBank = (selIndex == 2);
                                remoteSetup.setBankSize(forHardwareBank, newValue);
                            }
                        } catch (NumberFormatException ex) {
                        }
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("ccEditText", ex, true);
                }
            }
        });

        ccEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String eString = s.toString();
                    if (eString.length() > 0) {
                        // Empty text or more than three characters sets the switching CC to -1.
                        // Otherwise values above 127 store 127 without changing the text. For
                        // example, "200" stores 127, "1000" stores -1 and "ab" stores -1.
                        if (eString.length() > 3)  // at most 3 digits
                        {
                            remoteSetup.setCCNrForSwitchingBetweenTracksAndBusses(-1);
                        }
                        else {
                            try {
                                int newCC = Integer.parseInt(eString);
                                if (newCC > 127) newCC = 127;
                                remoteSetup.setCCNrForSwitchingBetweenTracksAndBusses(newCC);
                            } catch (NumberFormatException ex) {
                                remoteSetup.setCCNrForSwitchingBetweenTracksAndBusses(-1);
                            }
                        }
                    }
                    else
                        remoteSetup.setCCNrForSwitchingBetweenTracksAndBusses(-1);

                } catch (Exception ex) {
                    MiscGui.ShowException("ccForBusSwitchEditText", ex, true);
                }
            }
        });

        Button b = (Button) mainView.findViewById(ViewIds.saveButton);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    remoteSetup.setSendParmFeedback(enabledCheck.isChecked());
                    remoteSetup.setPlayTriggersOn127Only(playTriggersCheck.isChecked());
                    remoteSetup.setArmToggles(armTogglesCheck.isChecked());

                    // The names stay empty when position 0 (no device) is chosen, so an empty
                    // preferred name is stored.
                    String inputDeviceName = "";
                    String outputDeviceName = "";
                    int selection = inputDeviceSpinner.getSelectedItemPosition();
                    MIDIDeviceVector inputDevices = CoreFactory.getMidiInputDeviceList();

                    // Spinner positions are one past device indexes because of the leading
                    // no-device entry. The device list is fetched again here, and the index is
                    // checked against its size before use.
                    if ((selection > 0) && ((selection - 1) >= 0) && ((selection - 1) < inputDevices.size())) {
                        remoteSetup.associateMidiInputDevice(inputDevices.get(selection - 1));
                        inputDeviceName = inputDevices.get(selection - 1).getName();
                    }

                    selection = outputDeviceSpinner.getSelectedItemPosition();
                    MIDIDeviceVector outputDevices = CoreFactory.getMidiOutputDeviceList();

                    if ((selection > 0) && ((selection - 1) >= 0) && ((selection - 1) < outputDevices.size())) {
                        remoteSetup.associateMidiOutputDevice(outputDevices.get(selection - 1));
                        outputDeviceName = outputDevices.get(selection - 1).getName();
                    }

                    remoteSetup.setPreferredInputAndOutputDevice(inputDeviceName, outputDeviceName);

                    // The MIDI learn handler is removed in this handler. The back key and outside
                    // touches are turned off below, so they cannot close the dialog.
                    dialog.dismiss();
                    remoteSetup.save(setupName, true);

                    GlobalSession.getInstance().removeMidiLearnHandler();

                } catch (Exception ex) {
                    MiscGui.ShowException("in onClick editRemoteSetup", ex, true);
                }
            }
        });

        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                MiscGui.showTextBlock(activity, activity.getString(StringIds.remoteSetupHelpTitle), activity.getString(StringIds.remoteSetupHelpText));

            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());

            // The height takes the full display height. On phones the width is 90% of the display
            // width, for example 972 pixels on a screen 1080 pixels wide; otherwise the width
            // copied from the window is kept.
            lp.height = (int) (displaymetrics.heightPixels);

            // give width to phones 90%
            if (MiscGui.isPhone())
                lp.width = (int) (displaymetrics.widthPixels * 0.90);

            dialog.getWindow().setAttributes(lp);

        }
        return dialog;
    }

    // Enable or disable Learn mode...
    final void setLearnMode(boolean learnMode)
    {
        // INVISIBLE keeps the action list's space in the layout, while the route spinner and
        // channel row collapse. Turning learn mode off makes all three visible.
        if (learnMode) {
            actionList.setVisibility(View.INVISIBLE);
            routeSpinner.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
        } else {
            actionList.setVisibility(View.VISIBLE);
            routeSpinner.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.VISIBLE);
        }
        learnLayout.setVisibility(learnMode ? View.VISIBLE : View.GONE);

        // The flag is stored on every call, so both the enable spinner listener and
        // ModeSelectionListener write it whenever they call this method.
        remoteSetup.setSwitchBetweenTracksAndBussesWithCC(learnMode);
    }
}
