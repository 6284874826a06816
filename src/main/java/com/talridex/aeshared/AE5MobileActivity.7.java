package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;
import com.talridex.aenative.ActivityMirror;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.SamplePiece;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class AE5MobileActivity extends Activity {
    public GfxView gfxView = null;
    public String statusText = "";
    static public boolean debugEnabled = false;

    private BackgroundTask backgroundTask = null;
    private ButtonBar clickHandler = null;
    public boolean nativeLibsLoaded = false;
    public boolean busy = false;
    private ActivityMirror audioEngine = null;
    public boolean firstRun = true;
    WifiManager.WifiLock wifiLock = null;
    String [] requiredPermissions = new String [] { "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_MEDIA_AUDIO",
        "android.permission.RECORD_AUDIO"};

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    AfterCallback afterCallback = null;

    static public AE5MobileActivity m_activity = null;
    static public String pendingAction = null;

    static public Activity appActivity = null;

    public AudioPlayer m_audioPlayer = null;

    // view variables
    Dialog dialog = null;

    public static class LocaleContextWrapper extends ContextWrapper {
        public static LocaleContextWrapper createLocalizedContext(Context context, Locale locale) {
            Configuration configuration = context.getResources().getConfiguration();
            // On API 24 and up the default LocaleList is replaced for the whole process, not only
            // for the returned context, so later locale lookups anywhere in the app see the forced
            // locale.
            if (Build.VERSION.SDK_INT >= 24) {
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                context = context.createConfigurationContext(configuration);
            } else {
                configuration.setLocale(locale);
                context = context.createConfigurationContext(configuration);
            }
            return new LocaleContextWrapper(context);
        }

        public LocaleContextWrapper(Context base) {
            super(base);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Any failure reading the preference or building the localized context falls back to the
        // unmodified base, so attachBaseContext always gets some context.
        try {
            Context context = newBase;
            // ForceEnglish defaults to false, so the system locale is used until the preference is
            // set.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ForceEnglish", false))
                super.attachBaseContext(LocaleContextWrapper.createLocalizedContext(context, Locale.ENGLISH));
            else
                super.attachBaseContext(newBase);
        } catch(Exception e) {
            super.attachBaseContext(newBase);
        }
    }

    public void confirmClearProject() {
        // Playback and arming are stopped first. If the transport is still recording afterwards,
        // the clear is dropped without asking.
        m_audioPlayer.stopAndUnarm();

        if (CoreFactory.getCurrentProject().getTransport().isRecording())
            return;

        // Ask the question
        MiscGui.askQuestion(m_activity, getString(StringIds.clear_project_question), getString(android.R.string.ok), getString(android.R.string.cancel), new QuestionCallback() {
            @Override
            public void onPositiveResult() {
                clearProjectWithoutAsking();
            }

            @Override
            public void onNegativeResult() {
            }
        }, -1.0f, false);
    }

    public void showOptionsMenu() {
        // Creating alert dialog.
        final ArrayList<String> items = new ArrayList<String>();
        items.add(getResources().getString(StringIds.menu_recording_precheck)); // 0
        items.add(getResources().getString(StringIds.menu_audio_settings)); // 1

        items.add(getResources().getString(StringIds.menu_midi_remote_setup)); // 2

        items.add(getResources().getString(StringIds.menu_help_videos)); // 3
        items.add(getResources().getString(StringIds.menu_help)); // 4
        items.add(getResources().getString(StringIds.menu_facebook)); // 5
        items.add(getResources().getString(StringIds.menu_twitter)); // 6
        items.add(getResources().getString(StringIds.menu_license)); // 7

        final CharSequence[] strings = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getResources().getString(StringIds.options_menu_title));

        adb.setItems(strings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonNr) {
                try {
                    // Entries are matched by their text, not their position, so the index notes
                    // above are only a guide. If two entries had the same translated text, both
                    // would take the first matching branch.
                    if(buttonNr < 0 || buttonNr >= items.size())
                        // Not a valid buttonNr?
                        return;

                    String text = items.get(buttonNr);
                    if (text.contentEquals(getString(StringIds.menu_recording_precheck)))
                        new RecordingPrecheck().showLatencyDialog(false);
                    else if (text.contentEquals(getString(StringIds.menu_audio_settings))) {
                        if(OpenSLAudioSystem.isLowLatencyActive())
                            MiscGui.showTextBlock(m_activity, getString(StringIds.low_latency_active_title), getString(StringIds.low_latency_active_text));
                        else
                            OpenSLAudioSystem.applyAudioSettings(null, false);
                    } else if (text.contentEquals(getString(StringIds.menu_midi_remote_setup)))
                        new MidiRemoteSetupChooser(m_audioPlayer, AE5MobileActivity.this).show();
                    else if (text.contentEquals(getString(StringIds.menu_help_videos)))
                        showHelpVideos();

                    else if (text.contentEquals(getString(StringIds.menu_help)))
                        openHelpMenu2();

                    else if (text.contentEquals(getString(StringIds.menu_facebook))) {
                        try {
                            String facebookUrl = getFacebookUrl();
                            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                            startActivity(facebookIntent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                MiscGui.DoMessageLong(getString(StringIds.no_app_for_link));
                            } catch (Exception e2) {
                                MiscGui.ShowException("in openOptionsMenu onClick", e2, true);
                            }
                        } catch (Exception e) {
                            // other failures to open the link are ignored
                        }

                    } else if (text.contentEquals(getString(StringIds.menu_twitter))) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_vendor")));
                        } catch (ActivityNotFoundException e) {
                            try {
                                MiscGui.DoMessageLong(getString(StringIds.no_app_for_link));
                            } catch (Exception e2) {
                                MiscGui.ShowException("in openOptionsMenu onClick", e2, true);
                            }
                        } catch (Exception e) {
                            // other failures to open the link are ignored
                        }
                    } else if (text.contentEquals(getString(StringIds.menu_license)))
                        refreshLicensedState(false, true);
                } catch(Exception e) {
                    MiscGui.ShowException("in openOptionsMenu onClick", e, true);
                }
            }
        });
        AlertDialog ad = adb.create();
        ad.show();
    }

    public void clearProjectGui() {
        // GUI refresh failures are only logged, never shown to the user.
        try {
            if (getTimeLineDisplay() != null)
                getTimeLineDisplay().RethinkTrackList();
            if(gfxView != null && gfxView.mixerDisplay != null) {
                gfxView.forceTimeLineMode();
                gfxView.refreshMixerChannel(-1, false);
                gfxView.mixerDisplay.refresh();
            }
        } catch(Exception e) {
            AE5MobileActivity.logDebug("Exception in ClearProjectGUI "+e);
        }
    }

    void openPrefsOrUpgrade() {
        // While playing, preferences are not opened. A stop is requested, and the message shows
        // only when that request succeeds, so the entry must be chosen again once stopped.
        if (!CoreFactory.getCurrentProject().getTransport().isPlaying())
            startActivityForResult(new Intent(AE5MobileActivity.this, PrefsActivity.class), 1001);
        else if (CoreFactory.getCurrentProject().getTransport().requestStop(true))
            MiscGui.DoMessage(getString(StringIds.prefs_unavailable_message));
    }

    public void clearProjectWithoutAsking()
    {
        try {
            // A new project under the current name replaces the loaded one; this is what empties
            // it.
            createProject(CoreFactory.getCurrentProject().getName());
            CoreFactory.checkLargestTrackLengthBoth(false, false);
            getTimeLineDisplay().redrawTimeLine(true);

            getStatusBarView().invalidate();

            clearProjectGui();
        }
        catch(Exception e) {
            MiscGui.ShowException("in ClearProjectWithoutAsking", e, true);
        }
    }

    public void deleteProject() {
        m_audioPlayer.stopAndUnarm();

        // As with clearing, a project that is still recording after stopAndUnarm is not offered
        // for deletion.
        if (CoreFactory.getCurrentProject().getTransport().isRecording())
            return;

        // Ask the question
        MiscGui.askQuestion(AE5MobileActivity.this, getResources().getString(StringIds.delete_project_question), getResources().getString(android.R.string.ok), getResources().getString(android.R.string.cancel), new QuestionCallback() {
            @Override
            public void onPositiveResult() {
                // Ask the question
                MiscGui.askQuestion(AE5MobileActivity.this, getResources().getString(StringIds.delete_samples_question), getResources().getString(StringIds.delete_all_files), getResources().getString(StringIds.delete_project_only), new QuestionCallback() {
                    @Override
                    public void onPositiveResult() {
                        try {
                            logDebug("DeleteProject: all samples and project files: "+GlobalSession.getInstance().getProjectDirectory());
                            // Sample files of every audio track are deleted before the directory
                            // question is asked, so declining that later question still leaves
                            // them deleted. Tracks that are not audio tracks are skipped.
                            for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
                                AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
                                if (at == null)
                                    continue;

                                SamplePiece sample = at.getFirstSample();
                                while (sample != null) {
                                    if (sample.getRef() != null) {
                                        File fToDelete = new File(sample.getRef().getAudioFile().getPath());
                                        if (fToDelete.exists() && fToDelete.isFile()) {
                                            logDebug("DeleteProject: deleting "+sample.getRef().getAudioFile().getPath());
                                            if (!fToDelete.delete())
                                                SafeToast.makeText(AE5MobileActivity.this, getResources().getString(StringIds.delete_sample_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    sample = sample.getNext();
                                }
                            }
                            // Without a projects folder the sample files are already gone, but the
                            // directory stays and resetAfterDelete is not called.
                            if(getProjectsDir(true) == null)
                                return;

                            // The directory is removed only when its path starts with the projects
                            // folder path and is strictly longer, so the projects folder itself is
                            // never deleted here. With a projects folder of "/a/Projects",
                            // "/a/Projects/Song" qualifies but "/a/Projects" does not.
                            if(GlobalSession.getInstance().getProjectDirectory().startsWith(getProjectsDir(true).getAbsolutePath()) && GlobalSession.getInstance().getProjectDirectory().length() > getProjectsDir(true).getAbsolutePath().length()) {
                                // Ask the question
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, getResources().getString(StringIds.delete_directory_question) + GlobalSession.getInstance().getProjectDirectory() + "?", getResources().getString(android.R.string.ok), getResources().getString(android.R.string.cancel), new QuestionCallback() {
                                    @Override
                                    public void onPositiveResult() {
                                        try {
                                            logDebug("DeleteProject: delete recursively "+GlobalSession.getInstance().getProjectDirectory());
                                            // delete project directory
                                            MiscGui.deleteDir(new File(GlobalSession.getInstance().getProjectDirectory()));
                                            resetAfterDelete();
                                        } catch (Exception e) {
                                            MiscGui.ShowException("in onPositiveResult DeleteProject2", e, true);
                                        }
                                    }

                                    @Override
                                    public void onNegativeResult() {
                                    }
                                }, -1.0f, false);
                            }
                        } catch (Exception e) {
                            MiscGui.ShowException("in onPositiveResult DeleteProject", e, true);
                        }
                    }

                    // The negative answer keeps the sample files and removes only the project
                    // file, named after the current project, in the project directory. When that
                    // file is missing, nothing is deleted and resetAfterDelete is not called.
                    public void onNegativeResult() {
                        // Not deleting files, only projects
                        File fToDelete = new File(GlobalSession.getInstance().getProjectDirectory(), CoreFactory.getCurrentProject().getName());
                        if (fToDelete.exists() && fToDelete.isFile()) {
                            logDebug("DeleteProject: deleting project file "+fToDelete.getAbsolutePath());
                            // resetAfterDelete runs only after a successful delete; a failed
                            // delete leaves the project loaded and shows a toast.
                            if (!fToDelete.delete())
                                SafeToast.makeText(AE5MobileActivity.m_activity, getResources().getString(StringIds.delete_project_failed), Toast.LENGTH_SHORT).show();
                            else {
                                resetAfterDelete();
                            }
                        }
                    }
                }, -1.0f, false);
            }

            @Override
            public void onNegativeResult() {

            }
        }, -1.0f, false);
    }

    public void importFile(String filePathToImport, boolean moveInsteadOfCopy) {
        // Null and empty paths are ignored without any message.
        if (filePathToImport == null)
            return;
        if (filePathToImport.length() == 0)
            return;

        Import.importSample(filePathToImport, moveInsteadOfCopy, null, -1);
    }

    public String ensureSamplerDrumsDirectory() {
        try {
            String samplesDirString = ensureSamplerDirectory(this);
            if(samplesDirString != null) {
                File drumsFolder = new File(samplesDirString, "Drum sounds");
                // The User and Factory subfolders and the media scan happen only when Drum sounds
                // did not exist yet. An existing folder is returned as is, without checking its
                // subfolders.
                if (!drumsFolder.exists()) {
                    if (drumsFolder.mkdir()) {
                        File userFolder = new File(drumsFolder, "User");
                        if (!userFolder.exists())
                            userFolder.mkdir();
                        File factoryFolder = new File(drumsFolder, "Factory");
                        if (!factoryFolder.exists())
                            factoryFolder.mkdir();
                    }

                    AE5MobileActivity.scanFileOrDirectory(new File(samplesDirString), true);
                }
                // Null is returned when the folder could not be created, the sampler directory is
                // unavailable, or any exception occurs.
                if(drumsFolder.exists())
                    return drumsFolder.getAbsolutePath();
            }
        } catch(Exception e) {
            Logger.logError("Exception in ensureSamplerInstrumentsDirectory");
        }
        return null;
    }

    public File getExternalFilesFolder() {
        File dir = getExternalFilesDir(null);
        // A folder that is reported but missing is logged and still returned. Null passes through
        // when external storage is unavailable.
        if(dir != null && !dir.exists())
            Logger.logError("FAIL getAppSpecificPrivateFolder");
        return dir;
    }

    public void runStartupTasks() {
        ProjectBrowser projectDlg = new ProjectBrowser();
        projectDlg.showProjectBrowser();
    }

    public void realExit() {
        // finish is reached whether reloadState or clearing the content view fails.
        try {
            AE5MobileActivity.logDebug("realExit");
            reloadState();

            try {
                // A failure here must not prevent finish, so it is ignored.
                m_activity.setContentView(null);
            } catch(Exception e) {

            }

            finish();
        } catch(Exception e) {
            Logger.logError("Exception is "+e.getMessage());
            finish();
        }
    }

    public void createProject(String projectPathAndName) {
        // Creating a project while the transport plays is refused with a warning. The null checks
        // let this run before any project exists.
        if(GlobalSession.getInstance().getCurrentProjectNoCheck() != null && CoreFactory.getCurrentProject().getTransport() != null && CoreFactory.getCurrentProject().getTransport().isPlaying()) {
            showWarning("Tried to create a project while playing!");
            return;
        }

        if (gfxView != null && gfxView.timeLineDisplay != null) {
            gfxView.timeLineDisplay.SwitchOffModes();
            gfxView.forceTimeLineMode();
        }
        // Change updates are cancelled before the project is replaced and scheduled again
        // afterwards, so they do not run while newProject swaps the project.
        if(m_audioPlayer != null)
            m_audioPlayer.cancelChangeUpdates();
        GlobalSession.getInstance().newProject(projectPathAndName, this, 1710857971606L);
        OpenSLAudioSystem.applyDefaultSampleRate(AE5MobileActivity.this);
        System.gc();
        if(m_audioPlayer != null)
            m_audioPlayer.scheduleChangeUpdates();

        if (gfxView != null && gfxView.timeLineDisplay != null) {
            // Runs after newProject so the listener is attached to the current project's
            // transport. It is skipped when there is no timeline display.
            CoreFactory.getCurrentProject().getTransport().setPositionListener(gfxView.timeLineDisplay.getPositionListener());

            // Project change, check for loaded control surface?
            if(GlobalSession.getInstance().getRemoteControlSetup() != null)
                GlobalSession.getInstance().getRemoteControlSetup().onProjectChanged();
        }
        // Undo history is cleared last so no command from the previous project can be undone
        // against the new one.
        CommandHistory.getInstance().clear();
    }

    public void saveCurrentProject() {
        if(CoreFactory.getCurrentProject().getName().startsWith("Untitled_") || CoreFactory.getCurrentProject().getName().startsWith("Autosave"))
            // an Untitled_ or Autosave project must first be saved with SaveAs
            AE5ProjectIO.saveAs(false);
        else
            AE5ProjectIO.SaveProject(new File(GlobalSession.getInstance().getProjectDirectory(), CoreFactory.getCurrentProject().getName()).getAbsolutePath(), false, false);
    }

    public void copyFirmwareFiles() {
        // Every failure, including a missing folder, asset or resource, is swallowed. Only folder
        // creation errors are logged.
        try {
            if (getFirmwareDir() == null)
                return;

            File firmwareFolder = getFirmwareDir();
            if (!firmwareFolder.exists()) {
                if (!firmwareFolder.exists()) {
                    if (!firmwareFolder.mkdir()) {
                        Logger.logError("Error creating Firmware directory!");
                        AE5MobileActivity.logDebug("Error creating Firmware directory!");
                        return;
                    }
                }
            }

            AE5MobileActivity.scanFileOrDirectory(new File(firmwareFolder.getPath()), false);

            // Copy image file
            AssetFileDescriptor afd = getAssets().openFd("axefx2_ac2_mc.mp3");
            InputStream is = afd.createInputStream();
            File hexFile = new File(firmwareFolder, "axefx2_ac2_mc.hex");

            OutputStream fos = new FileOutputStream(hexFile.getAbsolutePath());
            try {
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns 0 or -1.
                while ((len = is.read(buf)) > 0)
                    fos.write(buf, 0, len);
            } finally {
                is.close();
                fos.close();
            }

            afd.close();

            // Copy firmware files
            is = getResources().openRawResource(RawIds.midisport1x1);

            File hexFileCopy = new File(firmwareFolder, "midisport1x1.ihx");
            if (!hexFileCopy.exists()) {
                fos = new FileOutputStream(hexFileCopy.getAbsolutePath());
                byte[] arr = new byte[is.available()];
                int length = is.read(arr);
                if (length > 0)
                    fos.write(arr);
                is.close();
                fos.close();
            }

            is = getResources().openRawResource(RawIds.midisport2x2);

            hexFileCopy = new File(firmwareFolder, "midisport2x2.ihx");
            if (!hexFileCopy.exists()) {
                fos = new FileOutputStream(hexFileCopy.getAbsolutePath());
                byte[] arr = new byte[is.available()];
                int length = is.read(arr);
                if (length > 0)
                    fos.write(arr);
                is.close();
                fos.close();
            }

            is = getResources().openRawResource(RawIds.midisport4x4);

            hexFileCopy = new File(firmwareFolder, "midisport4x4.ihx");
            if (!hexFileCopy.exists()) {
                fos = new FileOutputStream(hexFileCopy.getAbsolutePath());
                byte[] arr = new byte[is.available()];
                int length = is.read(arr);
                if (length > 0)
                    fos.write(arr);
                is.close();
                fos.close();
            }

            is = getResources().openRawResource(RawIds.midisportloader);

            hexFileCopy = new File(firmwareFolder, "midisportloader.ihx");
            if (!hexFileCopy.exists()) {
                fos = new FileOutputStream(hexFileCopy.getAbsolutePath());
                byte[] arr = new byte[is.available()];
                int length = is.read(arr);
                if (length > 0)
                    fos.write(arr);
                is.close();
                fos.close();
            }
        } catch(Exception e) {}
    }

    // Show project items dialog
    void showProjectItemsDialog() {

        LayoutInflater inflater = LayoutInflater.from(m_activity);
        View view = inflater.inflate(LayoutIds.project_items_dialog, null);

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(m_activity);
        dlgBuilder.setTitle(StringIds.project_settings_title);
        dlgBuilder.setView(view);

        final AlertDialog itemsDialog = dlgBuilder.create();

        final Spinner samplingRateSpinner = (Spinner) view.findViewById(ViewIds.sample_rate_spinner);
        // fill spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_activity, android.R.layout.simple_spinner_dropdown_item);
        IntVector samplingRates = GlobalSession.getInstance().getAudioDeviceManager().getCurrentDevice().getSupportedSampleRates();
        int index = 0;
        // Stays 0 when the project's rate is not among the supported rates, so the first listed
        // rate is preselected.
        int selectedIndex = 0;
        for (; index < samplingRates.size(); index++) {
            int currentRate = ((Integer) samplingRates.get(index)).intValue();
            adapter.add(Integer.toString(currentRate));
            if (CoreFactory.getMainSampleRate() == currentRate)
                selectedIndex = index;

        }
        adapter.setDropDownViewTheme(m_activity.getTheme());
        samplingRateSpinner.setAdapter(adapter);
        samplingRateSpinner.setSelection(selectedIndex);

        // only if project empty allow change
        if (!Misc.areAudioTracksEmpty())
            samplingRateSpinner.setEnabled(false);

        Button applyButton = (Button) view.findViewById(ViewIds.apply_button);
        Button cancelButton = (Button) view.findViewById(ViewIds.cancel_button);

        // construct interface
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // first change sampling rate if required
                    int samplingRate = samplingRateSpinner.getSelectedItemPosition();
                    GlobalSession.getInstance().getAudioDeviceManager().getCurrentDevice().setSampleRateIndex(samplingRate);

                    itemsDialog.dismiss();
                } catch (Exception e) {
                    MiscGui.ShowException("in onClick ShowProjectItemsDialog", e, true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsDialog.dismiss();
            }
        });

        itemsDialog.show();
    }

    /**
     * Get the URL to open the Facebook page, using the Facebook application if it is available.
     */
    public String getFacebookUrl()
    {
        String FACEBOOK_URL = "https://www.facebook.com/ExampleVendorPage";
        String FACEBOOK_PAGE_ID = "ExampleVendorPage";
        try {
            PackageManager packageManager = getPackageManager();
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if(activated){
                // An installed, enabled app with version code 3002850 or higher gets a
                // facewebmodal link wrapping the web URL. An older enabled app gets the page-id
                // link.
                if(versionCode >= 3002850){
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
                }else{
                    return "fb://page/" + FACEBOOK_PAGE_ID;
                }
            }else{
               return FACEBOOK_URL;
            }
        }catch(PackageManager.NameNotFoundException e){
            return FACEBOOK_URL; //normal web url
        }
    }

    // Get filename from URI
    public String getFileName(Uri uri) {
        // Stays null for a null URI.
        String result = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null) {
                // Only content URIs are queried for a display name. Other schemes, or a content
                // query with no usable DISPLAY_NAME, fall back to the last path segment.
                if (scheme.equals("content")) {
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if(columnIndex >= 0)
                                result = cursor.getString(columnIndex);
                        }
                    } catch(Exception e) {
                        // A failing query returns null instead of falling back to the path.
                        Progress.logE("getFileName content", e);
                        return null;
                    } finally {
                        if(cursor != null)
                            cursor.close();
                    }
                }
            }
            // The text after the last '/' is kept, so "/music/take1.wav" gives "take1.wav". A path
            // with no '/' is returned whole.
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        }
        return result;
    }

    @SuppressLint("SdCardPath")
    void setupNativeCrashLog() {
        File extDir = getLogDir(false);
        // Both log files go into the log folder. Without a folder the log file names are left
        // unset.
        if (extDir != null)
            CoreFactory.setLogFileName(extDir.getAbsolutePath()+"/AELog.txt", extDir.getAbsolutePath()+"/NativeCrashLog.txt");
    }
}
