package com.talridex.aeshared;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.RemoteControlSetup;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.acra.ACRA;

/**
 * Main activity of the Audio Evolution Mobile app
 */
public class AE5MobileActivity extends Activity {

    public static boolean debugEnabled;
    public AudioPlayer m_audioPlayer;
    String baseFolderPath;
    String pendingErrorMessage;

    public static AE5MobileActivity m_activity = null;
    public final ActivityHandler handler = new ActivityHandler(this);

    private ButtonBar clickHandler = null;

    public GfxView gfxView = null;
    private BackgroundTask backgroundTask = null;
    private StatusBarView statusBarView = null;
    private int playbackState = 0;
    private com.talridex.aenative.ActivityMirror audioEngine = null;

    public boolean firstRun = true;

    String[] legacyPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
    };

    String[] requiredPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.RECORD_AUDIO",
    };

    public static String pendingAction;
    public static String pendingFilePath;

    AfterCallback afterCallback = null;

    /**
     * Performs the start-up sequence of the activity.
     */
    @SuppressWarnings("deprecation")
    public void initApp(Bundle savedInstanceState, boolean sequenceDialogOnly) {
        boolean is64Bit = false;
        try {
            prepareFileProvider();

            // Failures while setting up logging are swallowed so that start-up continues.
            ACRA.getConfig().e(getLogDir(false).getAbsolutePath() + "/AELog.txt");
            // This is true when the device reports any 64-bit ABI.
            is64Bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
                String currentDateandTime = sdf.format(new Date());
                ACRA.getErrorReporter().t("onCreate", currentDateandTime);
                Progress.addToACRACreationLog("onCreate " + this + ", 64-bit = " + is64Bit);
            } catch (Exception ex) {
                //
            }
        } catch (Exception ex) {
            //
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception ex) {
            //
        }

        try {
            logLine("Start " + Build.MODEL + "\r\n" + Build.VERSION.SDK_INT + "\r\n" + packageInfo.packageName + " " + packageInfo.versionName + "\r\n");

            Locale current = getResources().getConfiguration().locale;
            if (current != null) {
                logLine(current.getCountry() + ", " + current.getLanguage());
            }

        } catch (Exception ex) {
            //
        }

        // A missing PackageInfo ends start-up here. The urgent-note checks below read its
        // versionCode, and GlobalSession needs its package name.
        if (packageInfo == null) {
            finish();
            return;
        }

        debugEnabled = false;

        // Counting from now prevents the save timer from treating start-up as a long unsaved
        // period.
        AE5ProjectIO.lastSaveTime = System.currentTimeMillis();

        // Every call adds this instance to the registry, including repeated calls.
        TaskRegistry.activities.add(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prepareFirstRun();

        // Urgent notes count only when all five keys are stored. Absent keys never fall back to
        // the defaults given below.
        if (prefs.contains("ShowUrgentNotes") && prefs.contains("ShowUrgentNotesForMinVersionCode") && prefs.contains("ShowUrgentNotesForMaxVersionCode") && prefs.contains("ShowUrgentNotesForMinAndroidVersion") && prefs.contains("ShowUrgentNotesForMaxAndroidVersion")) {
            int minVersionCode = prefs.getInt("ShowUrgentNotesForMinVersionCode", 0);
            int maxVersionCode = prefs.getInt("ShowUrgentNotesForMaxVersionCode", 100000);
            int minAndroidVersion = prefs.getInt("ShowUrgentNotesForMinAndroidVersion", 0);
            int maxAndroidVersion = prefs.getInt("ShowUrgentNotesForMaxAndroidVersion", 100000);

            // Every bound is inclusive. For example, min 50 and max 60 match version codes 50
            // through 60. When the notes match, the viewer is started and this activity finishes,
            // so none of the later initialisation runs.
            if (packageInfo.versionCode >= minVersionCode && packageInfo.versionCode <= maxVersionCode && Build.VERSION.SDK_INT >= minAndroidVersion && Build.VERSION.SDK_INT <= maxAndroidVersion) {
                Intent myIntent = new Intent(getApplicationContext(), UrgentMessageViewer.class);
                myIntent.putExtra("Msg", prefs.getString("ShowUrgentNotes", ""));
                startActivity(myIntent);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    //
                }

                finish();
                return;
            }
        }

        int orientation = getScreenOrientation();
        setRequestedOrientation(orientation);

        baseFolderPath = prefixWithAppTitle(getString(StringIds.startupTitle) + "...", this);
        pendingErrorMessage = prefixWithAppLabel(getString(StringIds.startupTitle) + "...", this);

        try {
            boolean librariesLoaded = loadNativeLibraries();
            // Returning here also skips the receiver registration and intent handling at the end,
            // and the activity is left running.
            if (!librariesLoaded) {
                return;
            }

            CoreFactory.setPackageName("com/talridex/aeshared");

            setupNativeCrashLog();

            applyLogMethodPreference();

            // The default is stored once so that later reads and firstRun both see a persisted
            // value rather than a default.
            if (!prefs.contains("ShowNavigation")) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("ShowNavigation", true);
                ed.apply();
            }
            firstRun = prefs.getBoolean("ShowNavigation", true);

            GlobalSession.createNewInstance(packageInfo.packageName);
            // The flag is set true near the end of this method. Finding it already set right after
            // a fresh session is logged as an unclean shutdown.
            if (CoreFactory.isSystemInitialized()) {
                logWarning("Not shut down correctly!");
            }

            // The key is written on the first start only. On any later start that still finds it
            // stored, the log file is copied as after a crash.
            if (prefs.contains("CrashTest")) {
                copyLogFileDueToCrash();
            } else {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("CrashTest", true);
                ed.apply();
            }

            TaskRegistry.listener.attach(this, handler);

            CoreFactory.setUpDirectories(getNativeLibraryPath(), getDataDirPath());

            // A missing presets folder stops start-up after the error dialog. Later steps pass
            // this path to the session and assume it exists.
            if (PresetIO.getPresetsDir() == null) {
                MiscGui.ShowErrorDialog("Couldn't create the necessary folders! If you have a PC connected to USB, please disconnect it since it may interfere. Otherwise please send an email to support@app.example");
                return;
            }

            GlobalSession.getInstance().setPresetsDirectory(PresetIO.getPresetsDir().getAbsolutePath());
            CoreFactory.initPrefs();

            enableDefaultStorage();

            logLine("onCreate: Logmethod = " + getLogMethod() + ", 64-bit = " + is64Bit);
            ACRA.getErrorReporter().t("Screen Orientation", getOrientationName());
            try {
                Locale current = getResources().getConfiguration().locale;
                ACRA.getErrorReporter().t("Locale", current.getCountry() + ", " + current.getLanguage());
            } catch (Exception ex) {
                // Not important enough to display an error message about this
            }

            // A missing projects folder sets debugEnabled. Once the UI is open, that triggers the
            // external-storage warning.
            File dir = getProjectsDir(false);
            if (dir == null) {
                debugEnabled = true;
            }

            ensureSoundFontsDirectory();
            ensureSamplerDrumsDirectory();

            MidiRemoteSetupChooser.installDefaultSetups(this);

            boolean useAndroidMidiPref = prefs.getBoolean("UseAndroidMIDIDriver", false);
            // The MIDI manager task exists only on Chromebooks or when the preference is on.
            // Otherwise backgroundTask stays null.
            if (isChromebook() || useAndroidMidiPref) {
                Progress.appendVerboseLog("Creating AndroidMIDIManager");
                backgroundTask = new BackgroundTask();
                backgroundTask.initialize(this);
            }

            // The mirror exists only when the listener enables it. Otherwise audioEngine stays
            // null.
            if (TaskRegistry.listener.isMirrorEnabled()) {
                audioEngine = new com.talridex.aenative.ActivityMirror(this);
            }

            prepareAudioEngine();

            m_audioPlayer = new AudioPlayer();

            CoreFactory.createProject();
            logLine("Filled project\n\r");

            TaskRegistry.listener.onProjectCreated();

            // This is a fixed constant, not read from the clock, so every start passes the same
            // value to newProject.
            long today = 1710857971606L;

            GlobalSession.getInstance().newProject("Dummy", this, today);

            // The preferred device type must be set on the player before selectAudioDevice runs.
            int rc = AudioPlayer.getPreferredAudioDeviceType();

            m_audioPlayer.setAudioDeviceType(rc);
            selectAudioDevice();

            logLine("Initialized audio device manager\n\r");

            try {
                // ScrollMode2 is forced on only for installs that still carry the older
                // FirstTimeUse key. New installs keep the key absent, and an existing user choice
                // is never overwritten.
                if (!prefs.contains("ScrollMode2")) {
                    if (prefs.contains("FirstTimeUse4.9.8.9")) {
                        Progress.appendVerboseLog("ScrollMode2 has not been set by v4 user, show scroll button");
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putBoolean("ScrollMode2", true);
                        ed.apply();
                    }
                }
            } catch (Exception ex) {
                Progress.logE("Info", ex);
            }

            // Same rule as above: only older installs get TLWV4Mode2, and only when it was never
            // set.
            if (prefs.contains("FirstTimeUse4.9.8.9") && !prefs.contains("TLWV4Mode2")) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("TLWV4Mode2", true);
                ed.apply();
            }

            openUserInterface();

            if (debugEnabled) MiscGui.showExternalStorageWarning();

            setupActionBar();

            setupViews();

            startAudioSession();

            // The system is marked initialised only after the UI, views and audio session are set
            // up.
            CoreFactory.setSystemInitialized(true);

            AE5ProjectIO.loadDrumSounds();

            logLine("After UI6");

            try {
                // Integration is enabled only for version code 121 or newer of that package.
                // NameNotFoundException means it is not installed and is ignored without logging.
                PackageInfo pi_arp = getPackageManager().getPackageInfo("com.talridex.usbaudiorecorderpro", 0);
                if (pi_arp.versionCode >= 121) {
                    playbackState = 1;

                    Progress.addToACRACreationLog("onCreate7 " + this);
                    TaskRegistry.listener.enableUsbAudioRecorderIntegration(m_activity);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (Exception ex) {
                Progress.logE("uarp", ex);
            }

            Import.getImporter().getSoundFontFileNames(null);

            copyFirmwareFiles();

            ArmMixerComponent.callbackPending = false;

            gfxView = (GfxView) findViewById(ViewIds.gfxView);
            statusBarView = (StatusBarView) findViewById(ViewIds.statusBar);

            Intent intent = getIntent();
            // An incoming file opens as a project only when its type is not audio and its path
            // ends in ".prj". Audio types are handled at the end of the method. Intents without
            // data fall through to the ACTION_SEND check.
            if (intent != null) {
                boolean audioType = false;

                // Only the path component is checked, so a content URI whose path does not end in
                // ".prj" is not opened as a project.
                Uri data = intent.getData();
                if (data != null) {
                    if (intent.getType() != null) {
                        String type = intent.getType();
                        if (type.startsWith("audio"))
                            audioType = true;
                    }
                    if (!audioType) {
                        String filePathOrig = data.getPath();
                        if (filePathOrig != null && filePathOrig.length() > 0 && filePathOrig.endsWith(".prj")) {
                            Progress.addToACRACreationLog("onCreate8 " + this);
                            TaskRegistry.listener.openProjectFile(filePathOrig);
                        }
                    }
                } else if(intent.getAction() != null && intent.getAction().startsWith(Intent.ACTION_SEND)) {
                    handleSendIntent(intent);
                }
            }

            SoundFontShop.deleteInvalidFiles(this);

            // Load active remote setup
            String remoteSetupActivePath = prefs.getString("RemoteSetup", "");
            // An empty path means no remote setup is active. A stored path whose file no longer
            // exists is skipped silently.
            if (remoteSetupActivePath.length() > 0) {
                if (new File(remoteSetupActivePath).exists()) {
                    RemoteControlSetup setup = RemoteControlSetup.load(remoteSetupActivePath);
                    GlobalSession.getInstance().setRemoteControlSetup(setup);
                }
            }
            try {
                // At most one notice is shown per start. Important notes come first, then the
                // update prompt, then the info-only notice.
                if (prefs.contains("ShowImportantNotes")) {
                    showImportantNotes(prefs, packageInfo);
                } else if (prefs.contains("ShowInfoAskUpdate")) {
                    showInfoAskUpdate(prefs, packageInfo);
                } else if (prefs.contains("ShowInfoNoUpdate")) {
                    showInfoNoUpdate(prefs, packageInfo);
                }
            } catch (Exception ex) {
                Progress.logE("Info", ex);
            }

            // A true second argument means a fresh start with no saved instance state.
            TaskRegistry.listener.onActivityCreated(this, savedInstanceState == null);

            boolean reverseSustainPedal = prefs.getBoolean("ReverseSustainPedalSwitch", false);
            GlobalSession.getInstance().setReverseSustainPedal(reverseSustainPedal);

            showSequenceDialogs(sequenceDialogOnly);

            logPreferenceWarnings(prefs);
            System.gc();

            Progress.addToACRACreationLog("onCreate END " + this);

        } catch (Exception ex) {
            MiscGui.ShowException("on program start-up", ex, false);
        }

        // This runs even if start-up threw, because that exception is caught above. It is skipped
        // after any of the early returns.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Audio intents are handled only after the receiver is registered, in their own try. A
        // failure here is logged and does not affect start-up.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getType() != null) {
                    String type = intent.getType();
                    if (type.startsWith("audio")) {
                        handleViewIntent(intent);
                    }
                }
            }
        } catch (Exception ex) {
            Progress.logE("Intent in onCreate", ex);
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT is tried first, then ACTION_GET_CONTENT. When neither has a handler, a
     * message is shown instead. The ID comes back as the request code in the activity result.
     */
    void openFilePicker(int ID, String mimeType) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType(mimeType);
            startActivityForResult(intent, ID);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(mimeType);
                Progress.appendLog("GET CONTENT");
                startActivityForResult(intent, ID);
            } catch (ActivityNotFoundException e2) {
                MiscGui.DoMessageLong(getString(StringIds.noFilePickerFound));
            }
        }
    }

    /**
     * This refreshes the audio modules first, then opens the clean-up dialog in the main frame of
     * the static activity instance.
     */
    public void refreshAudioLayout() {
        m_audioPlayer.refreshAudioModules();

        com.talridex.aenative.CleanUpProjectDialog.openCleanUpProjectDialog((FrameLayout) m_activity.findViewById(ViewIds.mainFrame));
    }

    public void openHelpMenu2()
    {
        try {
            // The order of these entries must match the switch cases below, 0 through 7.
            // Reordering one without the other opens the wrong action.
            final CharSequence[] items = {
                    m_activity.getResources().getString(StringIds.manual),
                    m_activity.getResources().getString(StringIds.contactSupport),
                    m_activity.getResources().getString(StringIds.sendLogFile),
                    m_activity.getResources().getString(StringIds.exportLogFile),
                    m_activity.getResources().getString(StringIds.forum),
                    m_activity.getResources().getString(StringIds.about),
                    m_activity.getResources().getString(StringIds.releaseNotes),
                    m_activity.getResources().getString(StringIds.keyboardShortcuts),
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(m_activity.getResources().getString(StringIds.help));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    switch (arg1) {
                        case 0:
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/manual/android/index.html"));
                                startActivity(browserIntent);
                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }
                            break;
                        case 1:
                            try {
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                emailIntent.setType("text/plain");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                                startActivity(emailIntent);

                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }
                            break;
                        case 2:
                            try {
                                Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                                intent2.setData(Uri.parse("mailto:"));
                                intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                attachLogFile(AE5MobileActivity.this, intent2);
                                intent2.putExtra(Intent.EXTRA_SUBJECT, "Log file");
                                // With no direct mail handler, a chooser is started instead.
                                if (intent2.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent2);
                                } else {
                                    Intent i = Intent.createChooser(intent2, "Send email...");
                                    startActivity(i);
                                }
                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }
                            break;
                        case 3:
                            try {
                                // Request code 20002 must match the handler that writes the log to
                                // the returned document.
                                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TITLE, "AELog.txt");
                                startActivityForResult(intent, 20002);
                            } catch (Exception ex) {
                                try {
                                    MiscGui.ShowException("in exportMidiFile", ex, true);
                                } catch (Exception ex2) {
                                    MiscGui.ShowException("in openHelpMenu()", ex2, true);
                                }
                            }
                            break;
                        case 4:
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/forum/"));
                                startActivity(browserIntent);
                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }

                            break;
                        case 5:
                            try {

                                int buffer_size = AudioPlayer.getPlaybackBufferSize(CoreFactory.getSampleRate());
                                int rec_buffer_size = AudioPlayer.getRecordingBufferSize(CoreFactory.getSampleRate());
                                String buffer_size_rec_string = "Rec buffer size = ";
                                // A size of -1 means no recording is available, and no duration is
                                // computed from it.
                                if (rec_buffer_size == -1) {
                                    buffer_size_rec_string += "NO RECORDING FEATURE!\n";
                                } else {
                                    // Milliseconds are frames * 1000 / sample rate, truncated. For
                                    // example, 256 frames at 48000 Hz gives 5.33, shown as 5.
                                    buffer_size_rec_string += (rec_buffer_size + " frames (" + (int) ((float) rec_buffer_size * 1000.0 / CoreFactory.getSampleRate()) + " millisec)\n");
                                }

                                String versionName = Build.VERSION.RELEASE;
                                String sdk = Integer.toString(Build.VERSION.SDK_INT);
                                String cpuABI1 = Build.CPU_ABI;
                                String cpuABI2 = Build.CPU_ABI2;
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                String nativeSampleRateString = "Native sample rate: ?";
                                String nativeBufferSizeString = "Native buffer size: ?";
                                // Native rate and buffer size stay "?" when the audio config
                                // cannot be read, so the dialog still opens.
                                try {
                                    AudioConfig audioConfig = AudioConfig.fromContext(m_activity);
                                    nativeSampleRateString = "Native sample rate: " + Integer.toString(audioConfig.getNativeSampleRate());
                                    nativeBufferSizeString = "Native buffer size: " + Integer.toString(audioConfig.getNativeBufferSize());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                boolean hasLowLatency = m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
                                boolean hasProAudio = m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);

                                MiscGui.showTextBlock(m_activity, "About Audio Evolution Mobile",
                                        "Audio Evolution Mobile Version: v" + CoreFactory.getVersionString(false) + "\n\n"

                                                + "The following third-party libraries are used in this program.\n"
                                                + "To view their respective licenses, please see the Audio Evolution website.\n\n"
                                                + " * libsndfile (LGPL)\n"
                                                + " * SoxR (LGPL)\n"
                                                + " * libusb (LGPL)\n"
                                                + " * libFLAC (LGPL, contained in libsndfile)\n"
                                                + " * libOGG (LGPL, contained in libsndfile)\n"
                                                + " * libVorbis (LGPL, contained in libsndfile)\n"
                                                + " * mpg123 (LGPL)\n"
                                                + " * KissFFT Copyright (c) 2003-2010, Lee Parker. All rights reserved.\n"
                                                + "   SPDX-License-Identifier: BSD-3-Clause:\n"
                                                + "   THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" AND ANY "
                                                + "EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES "
                                                + "OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT "
                                                + "SHALL THE COPYRIGHT HOLDER OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, "
                                                + "INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED "
                                                + "TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR "
                                                + "BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, "
                                                + "STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF "
                                                + "THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\n\n"
                                                + "Free SoundFont download by Dana Fischer (http://www.soundfonts.example/generaluser.php)\n\n"

                                                + "Audio Evolution Mobile is commercial software and protected by copyright law.\n(c) 2021 Vendor Corp.\n\n" +
                                                "Website: https://www.vendor.example\n\n" +
                                                "System information:\n"
                                                + "Playback buffer size = " + buffer_size + " frames ("
                                                + (int) ((float) buffer_size * 1000.0 / CoreFactory.getSampleRate()) + " millisec)\n"
                                                + buffer_size_rec_string
                                                + "dpi: " + metrics.density + "\n"
                                                + "Width: " + metrics.widthPixels + " pixels\n"
                                                + "Height: " + metrics.heightPixels + " pixels\n"
                                                + "Android version: " + versionName + "\n"
                                                + "Android SDK version: " + sdk + "\n"
                                                + "CPU ABI1: " + cpuABI1 + "\n"
                                                + "CPU ABI2: " + cpuABI2 + "\n"
                                                + "Screen size: " + getScreenSizeName() + "\n"
                                                + nativeSampleRateString + "\n"
                                                + nativeBufferSizeString + "\n"
                                                + "Low latency: " + (hasLowLatency ? "yes" : "no") + "\n"
                                                + "PRO audio: " + (hasProAudio ? "yes" : "no")
                                );

                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }
                            break;
                        case 6:
                            try {
                                showReleaseNotes();
                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }
                            break;
                        case 7:
                            try {
                                showKeyboardHelp();
                            } catch (Exception ex) {
                                MiscGui.ShowException("in openHelpMenu()", ex, true);
                            }
                            break;
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            MiscGui.ShowException("in openHelpMenu()", ex, true);
        }
    }

}
