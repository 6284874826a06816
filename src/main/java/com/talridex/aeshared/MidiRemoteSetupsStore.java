/*
 * Shows a dialog that lists MIDI remote setup XML files from one shared folder. From it the user
 * applies one setup, or adds, edits, deletes or duplicates setup files. show() inflates the layout
 * and fills setupNames through reloadSetupNames, with a fixed default label at row 0 followed by
 * the sorted file names. It then wires the button handlers. List rows are therefore offset by one
 * against setupFilePaths, which the handlers undo with position - 1. installDefaultSetups copies
 * two bundled setups into the folder unless a preference flag, set by the delete handler, records
 * that the user removed them. getSetupDirPath computes the folder path once and caches it in a
 * static field.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.RemoteControlSetup;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Dialog builder to choose and manage MIDI Remote setups
 *
 */
public class MidiRemoteSetupsStore extends AlertDialog.Builder {

    /**
     * Labels shown by the list adapter. Index 0 is the default entry, and index i + 1 is the label
     * for setupFilePaths index i. The list is created in show(), so it is null until show() has
     * run.
     */
    private ArrayList<String> setupNames;
    private ListView setupListView;
    /**
     * Absolute paths of the setup files, sorted by file name. Each reload replaces this list, so
     * row indices always refer to the latest scan.
     */
    private ArrayList<String> setupFilePaths;
    /**
     * Set from super.show() and dismissed by the Save and Cancel handlers. It stays at its earlier
     * value, or null, when show() skips building because the engine is busy.
     */
    private AlertDialog dialog;

    /**
     * An empty string means the path has not been computed yet. The field is static, so every
     * instance shares the first value computed.
     */
    private static String setupDirPath = "";

    private Activity activity;
    AudioPlayer player;



    /**
     * Constructor
     */
    MidiRemoteSetupsStore(AudioPlayer player, Activity activity) {
        super(activity);
        this.player = player;
        this.activity = activity;
    }

    /**
     * Copies each bundled setup into the folder only when its file does not exist yet, so an
     * edited copy is never overwritten. A setup whose deleted flag is set is skipped entirely, so
     * a deletion survives restarts. Any exception is logged and ends the method, which also skips
     * a copy that has not started yet.
     */
    static void installDefaultSetups(Context c) {
        try {
            // mkdir creates only the last folder level. If a parent is missing, the later
            // FileOutputStream throws and the catch below logs the error.
            File path = new File(getSetupDirPath());
            // Make sure the path directory exists.
            if (!path.exists()) {
                // Make it, if it doesn't exist
                path.mkdir();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
            // These flags are written by the delete handler in show() when the user deletes one of
            // the two bundled files.
            boolean justDeleted = prefs.getBoolean("BehringerBCF2000Deleted", false);
            boolean justDeletedNano2 = prefs.getBoolean("nanoKONTROL2Deleted", false);

            if (!justDeleted) {
                InputStream stream = c.getResources().openRawResource(RawIds.BEHRINGER_BCF2000);
                File outputFile = new File(getSetupDirPath(), "Behringer BCF2000.xml");
                if (!outputFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(outputFile.getAbsolutePath());

                    // The resource is copied with a single read into a buffer sized by
                    // available(). Nothing is written when that read returns no bytes.
                    int size = stream.available();
                    byte[] buffer = new byte[size];
                    int bytesRead = stream.read(buffer);
                    if (bytesRead > 0) {
                        fos.write(buffer);
                    }
                    stream.close();
                    fos.close();
                } else {
                    // The resource stream is opened before the existence check, so it is closed
                    // here even when no copy is made.
                    stream.close();
                }
            }

            if (!justDeletedNano2) {
                InputStream stream = c.getResources().openRawResource(RawIds.NANO_KONTROL2);
                File outputFile = new File(getSetupDirPath(), "nanoKONTROL2.xml");
                if (!outputFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(outputFile.getAbsolutePath());

                    int size = stream.available();
                    byte[] buffer = new byte[size];
                    int bytesRead = stream.read(buffer);
                    if (bytesRead > 0) {
                        fos.write(buffer);
                    }
                    stream.close();
                    fos.close();
                } else {
                    stream.close();
                }
            }
        } catch (Exception ex) {
            AE5MobileActivity.logErrorLine("Error reading raw data! " + ex);
        }
    }

    /**
     * Opens the setup editor with the given setup
     * @param setup Setup to use in editor
     * @param path path of this setup
     */
    private void openSetupEditor(RemoteControlSetup setup, String path, Activity activity) {
        // The editor receives both the loaded setup and its file path, so edits can be saved back
        // to that file.
        RemoteControlDialog dlg = new RemoteControlDialog(activity, setup, path);
        dlg.show();
    }

    /**
     * Reload the list of setups
     */
    private void reloadSetupNames() {
        // The list is cleared in place rather than replaced because the adapter built in show()
        // holds this same list. Callers must call notifyDataSetChanged afterwards to refresh the
        // view.
        setupNames.clear();
        setupNames.add(AE5MobileActivity.m_activity.getString(StringIds.defaultSetupItem));
        // The paths are rescanned together with the labels so the two lists keep the same order
        // and stay offset by one.
        setupFilePaths = listSetupFiles();
        for (String s : setupFilePaths) {
            setupNames.add(Misc.removeFileExtension(Misc.getFileName(s)));
        }
    }

    /**
     * Check if we can select the right setup in the list
     * @param setup Setup to select
     */
    private void selectCurrentSetup(RemoteControlSetup setup) {
        // Matching uses exact string equality between the setup's file name and the absolute paths
        // that were listed. For example, a setup stored at path index 2 checks row 3. Anything
        // unmatched, or a null setup, checks row 0.
        if (setupFilePaths != null && setup != null) {
            String setupPath = setup.getFileName();
            for (int i = 0; i < setupFilePaths.size(); i++) {
                if (setupFilePaths.get(i).contentEquals(setupPath)) {
                    // Found it!
                    setupListView.setItemChecked(i + 1, true); // +1 for the default first entry
                    return;
                }
            }
        }

        // Default to the first entry because nothing is selected
        setupListView.setItemChecked(0, true);
    }

    /**
     * Get the selected setup
     * @return RemoteControlSetup
     */
    private RemoteControlSetup getSelectedSetup(ListView setupListView) {
        RemoteControlSetup setup = null;
        // Row 0 is the default entry and -1 means nothing is checked; both leave the result null,
        // which callers treat as "no setup". With 3 files the valid rows are 1 to 3, and row 2
        // loads setupFilePaths.get(1).
        int position = setupListView.getCheckedItemPosition();
        if (position > 0 && position < setupFilePaths.size()+1) {
            setup = RemoteControlSetup.load(setupFilePaths.get(position-1));
        }
        return setup;
    }

    /**
     * Get the list of setup file names (full paths)
     * @return ArrayList of names
     */
    private ArrayList<String> listSetupFiles() {
        ArrayList<String> names = new ArrayList<String>();

        // The folder is created here as well, because this method can run before
        // installDefaultSetups has done so.
        File path = new File(getSetupDirPath());
        // Make sure the path directory exists.
        if (!path.exists()) {
            // Make it, if it doesn't exist
            path.mkdir();
        }

        if (path.exists()) {
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // The extension test ignores case, so "Pad.XML" is listed as well as
                    // "pad.xml".
                    return file.getName().toLowerCase().endsWith(".xml");
                }
            };

            // listFiles returns null when the folder cannot be read, and that case is treated as
            // an empty list.
            File[] listOfFoundFiles = path.listFiles(filter);
            if (listOfFoundFiles != null && listOfFoundFiles.length > 0) {
                for (File file : listOfFoundFiles) {
                    names.add(file.getAbsolutePath());
                }
            }

            // Paths are sorted by bare file name, ignoring case, so the list order does not depend
            // on the order the directory returns.
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Misc.getFileName(o1).compareToIgnoreCase(Misc.getFileName(o2));
                }
            });
        }
        return names;
    }

    /**
     * Get the folder for MIDI Remote setups
     * @return Path to folder
     */
    static String getSetupDirPath() {
        // The path is built lazily on first use and then reused for the rest of the process.
        if (setupDirPath.length() == 0) {
            setupDirPath = AE5MobileActivity.getAudioEvolutionDir(true) + "/MIDIRemoteSetups";
        }
        return setupDirPath;
    }

    /**
     * Show the dialog (basic steps from AlertDialog.Builder.show taken into this so we can
     * manipulate the ListView before using it)
     *
     * @return dialog
     */
    @Override
    public AlertDialog show() {
        // Playback is stopped before anything else, even when the dialog ends up not being built.
        player.Stop(false, true);

        // While the engine is busy nothing is built. The null check further down then returns null
        // for a builder whose dialog was never shown.
        if (!com.talridex.aenative.NativeBridge.getApp().getAudioEngine().isBusy()) {
            LayoutInflater factory = LayoutInflater.from(AE5MobileActivity.m_activity);
            View midiRemoteSetupChooser = factory.inflate(LayoutIds.REMOTE_SETUP_CHOOSER, null);

            setTitle(StringIds.remoteSetupTitle);
            setView(midiRemoteSetupChooser);

            // The dialog is shown before the list is filled. The inflated view is kept in a local
            // variable, so its child views can still be looked up and filled afterwards.
            dialog = super.show();

            // Catch the dialog choice
            setupListView = (ListView) midiRemoteSetupChooser.findViewById(ViewIds.setupList);

            setupNames = new ArrayList<String>();
            reloadSetupNames();

            // The adapter wraps setupNames itself, so in-place reloads appear once
            // notifyDataSetChanged is called.
            ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(AE5MobileActivity.m_activity, android.R.layout.simple_list_item_single_choice, setupNames);
            setupListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            setupListView.setAdapter(m_adapter);

            // The row of the setup currently active in the session is pre-checked so that Save
            // without any change keeps that setup.
            RemoteControlSetup currentSetup = GlobalSession.getInstance().getRemoteControlSetup();
            selectCurrentSetup(currentSetup);

            Button saveButton = (Button) midiRemoteSetupChooser.findViewById(ViewIds.saveButton);
            Button cancelButton = (Button) midiRemoteSetupChooser.findViewById(ViewIds.cancelButton);
            ImageButton addButton = (ImageButton) midiRemoteSetupChooser.findViewById(ViewIds.addButton);
            ImageButton editButton = (ImageButton) midiRemoteSetupChooser.findViewById(ViewIds.editButton);
            ImageButton deleteButton = (ImageButton) midiRemoteSetupChooser.findViewById(ViewIds.deleteButton);
            ImageButton duplicateButton = (ImageButton) midiRemoteSetupChooser.findViewById(ViewIds.duplicateButton);

            final ArrayAdapter<String> finalAdapter = m_adapter;

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Save applies the checked setup to the session and stores its path under
                        // "RemoteSetup". The default row stores an empty string and clears the
                        // session setup.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor edit = prefs.edit();

                        // Save chosen setup
                        RemoteControlSetup selectedSetup = getSelectedSetup(setupListView);
                        if (selectedSetup != null) {
                            GlobalSession.getInstance().setRemoteControlSetup(selectedSetup); // apply now

                            // remember in preferences
                            edit.putString("RemoteSetup", selectedSetup.getFileName());
                            edit.apply();

                            // prepare runs after the setup has been placed in the session and
                            // stored in preferences.
                            selectedSetup.prepare(); // prepare it for use
                        } else {
                            edit.putString("RemoteSetup", "");
                            edit.apply();

                            GlobalSession.getInstance().setRemoteControlSetup(null);
                        }

                        // The dialog is dismissed only when no exception occurred. On failure it
                        // stays open and an error is shown.
                        dialog.dismiss();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick showMIDIRemoteSetupChooser", e, true);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        addSetup(finalAdapter);
                    } catch (Exception e) {
                        MiscGui.ShowException("addButton MIDIRS", e, true);
                    }
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        RemoteControlSetup selectedSetup = null;
                        // Edit uses the same bounds check as Save, so with the default row or no
                        // row checked it does nothing.
                        int position = setupListView.getCheckedItemPosition();
                        if (position > 0 && position < setupFilePaths.size()+1) {
                            selectedSetup = RemoteControlSetup.load(setupFilePaths.get(position - 1));
                            if (selectedSetup != null) {
                                openSetupEditor(selectedSetup, setupFilePaths.get(position - 1), activity);
                            }
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("editButton MIDIRS", e, true);
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = setupListView.getCheckedItemPosition();
                        if (position > 0 && position < setupFilePaths.size()+1) {
                            // The path is captured before the confirmation prompt, so a reload
                            // during the prompt cannot change which file is deleted.
                            final String selectedPath = setupFilePaths.get(position - 1);

                            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.deleteConfirmFormat, Misc.removeFileExtension(Misc.getFileName(selectedPath))) + "?", AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {
                                @Override
                                public void onPositiveResult() {
                                    try {
                                        File delFile = new File(selectedPath);
                                        // When the delete fails, an error is shown and the list is
                                        // left as it was.
                                        if (!delFile.delete()) {
                                            String msg = "Error deleting file " + selectedPath;
                                            MiscGui.ShowErrorDialog(msg);
                                        } else {
                                            reloadSetupNames();
                                            finalAdapter.notifyDataSetChanged();

                                            // Setting the flag stops installDefaultSetups from
                                            // restoring this bundled file. Because the check is a
                                            // suffix match, any file whose name ends in "Behringer
                                            // BCF2000.xml" sets the flag.
                                            if (selectedPath.endsWith("Behringer BCF2000.xml")) {
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                                SharedPreferences.Editor edit = prefs.edit();
                                                edit.putBoolean("BehringerBCF2000Deleted", true);
                                                edit.apply();
                                            } else if (selectedPath.endsWith("nanoKONTROL2.xml")) {
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                                SharedPreferences.Editor edit = prefs.edit();
                                                edit.putBoolean("nanoKONTROL2Deleted", true);
                                                edit.apply();
                                            }
                                        }

                                    } catch (Exception e) {
                                        MiscGui.ShowException("deleteButton MIDIRS", e, true);
                                    }
                                }

                                @Override
                                public void onNegativeResult() {
                                }
                            }, -1.0F, false);
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("deleteButton MIDIRS", e, true);
                    }
                }
            });

            duplicateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Duplicate copies the checked file under a new name. Both the default row
                        // and no selection are ignored.
                        int position = setupListView.getCheckedItemPosition();
                        if (position > 0 && position < setupFilePaths.size()+1) {
                            final String selectedPath = setupFilePaths.get(position - 1);
                            String msg = AE5MobileActivity.m_activity.getString(StringIds.enterNameText);
                            MiscGui.askForText(
                                    msg
                                    , ""
                                    , AE5MobileActivity.m_activity
                                    , 0
                                    , new MessageListener() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onResult(String path) {
                                            try {
                                                // Empty names and names containing '/' are ignored,
                                                // which keeps the new file directly in the setup
                                                // folder.
                                                if (path.length() > 0 && activity != null && !path.contains("/")) {
                                                    // Check if name already exists
                                                    ArrayList<String> existing = listSetupFiles();
                                                    for (String e : existing) {
                                                        // A name clashes with an existing file with or
                                                        // without its extension, so both "Foo" and "Foo.xml"
                                                        // clash with Foo.xml.
                                                        if (Misc.getFileName(e).contentEquals(path) ||
                                                                Misc.removeFileExtension(Misc.getFileName(e)).contentEquals(path)) {
                                                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.nameExistsMessage));
                                                            return;
                                                        }
                                                    }

                                                    // Add extension if none
                                                    if (!path.endsWith(".xml"))
                                                        path += ".xml";

                                                    File srcFile = new File(selectedPath);
                                                    File newFile = new File(getSetupDirPath() + "/" + path);
                                                    // After the copy, the labels and paths are rescanned
                                                    // and the adapter is told that its data changed.
                                                    Misc.copyFile(srcFile, newFile);

                                                    reloadSetupNames();
                                                    finalAdapter.notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {
                                                MiscGui.ShowException("in duplicateButton", e, true);
                                            }
                                        }
                                    }
                                    , new FileNameFilter());
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("duplicateButton MIDIRS", e, true);
                    }
                }
            });
        }

        // This is only reached with a null dialog when the engine was busy and no earlier call had
        // shown a dialog.
        if (dialog == null) {
            return null;
        }

        // Back and outside touches are disabled, so only Save and Cancel close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Set the new height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            // The current window attributes are copied first, so only the height changes.
            params.copyFrom(dialog.getWindow().getAttributes());

            // The height is set to the full display height in pixels, so the list gets as much
            // room as the screen allows.
            params.height = displayMetrics.heightPixels;
            dialog.getWindow().setAttributes(params);
        }

        return dialog;
    }

    /**
     * Adds a possible setup
     * @param finalAdapter Adapter to notify of change
     */
    private void addSetup(final ArrayAdapter<String> finalAdapter) {
        // Asks for a name, writes a new setup file under that name, refreshes the list and opens
        // the editor on it. The name rules are the same as for Duplicate.
        String msg = AE5MobileActivity.m_activity.getString(StringIds.enterNameText);
        MiscGui.askForText(
                msg
                ,""
                , AE5MobileActivity.m_activity
                , 0
                , new MessageListener() {
                    @Override
                    public void onResult(String path) {
                        try {
                            if (path.length() > 0 && activity != null && !path.contains("/")) {
                                // Check if name already exists
                                ArrayList<String> existing = listSetupFiles();
                                for (String e : existing) {
                                    if (Misc.getFileName(e).contentEquals(path) ||
                                            Misc.removeFileExtension(Misc.getFileName(e)).contentEquals(path)) {
                                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.nameExistsMessage));
                                        return;
                                    }
                                }

                                // Add extension if none
                                if (!path.endsWith(".xml"))
                                    path += ".xml";

                                // The new setup is created for the target path and saved to it
                                // immediately, so the rescan below finds the file.
                                RemoteControlSetup setup = RemoteControlSetup.createInstance(getSetupDirPath() + "/" + path);
                                setup.save(getSetupDirPath() + "/" + path, false);

                                reloadSetupNames();
                                // The new row is checked only when the setup's file name equals
                                // the absolute path listed for it; otherwise row 0 is checked.
                                selectCurrentSetup(setup);
                                // The adapter is null-checked here; Add passes the adapter from
                                // show().
                                if (finalAdapter != null)
                                    finalAdapter.notifyDataSetChanged();
                                
                                // Open it for editing
                                openSetupEditor(setup, getSetupDirPath() + "/" + path, activity);
                            }
                        } catch (Exception e) {
                            MiscGui.ShowException("in addRemoteSetup", e, true);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                }
                , new FileNameFilter());
    }
}
