package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * The main Activity of the AudioEvolution Mobile app.
 */
public class AE5MobileActivity extends Activity {
    public static long savedTimestamp = -1L;
    public static AE5MobileActivity m_activity;

    // UI
    public GfxView gfxView = null;
    private BackgroundTask backgroundTask = null;
    private StatusBarView statusBarView = null;
    private ButtonBar clickHandler = null;

    public boolean busy = false;

    public AudioPlayer m_audioPlayer;

    public boolean firstRun = true;

    WifiManager.WifiLock wifiLock = null;

    public final ActivityHandler handler = new ActivityHandler(this);

    public static Activity appActivity = null;

    String[] requiredPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO",
            "android.permission.RECORD_AUDIO"};

    String baseFolderPath;

    private void  myDestroy() {
        // This is computed before m_activity is cleared below. Only the instance held in the
        // static field shuts down the shared listener, session, command history and session
        // resources. Other instances release only their own views and player.
        boolean mainActivity = (this == AE5MobileActivity.m_activity);

        int counter = 0;
        // Waits at most 9 × 500 ms = 4.5 s for a project load to finish. Teardown then goes on
        // even if AE5ProjectIO.loading is still true. An interrupted sleep still counts as one
        // attempt.
        while (counter < 9 && AE5ProjectIO.loading) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                DebugLog.logVerbose("InterruptedException");
            }
            DebugLog.logError("Waiting for project to be loaded!");
            counter++;
        }

        if (TaskRegistry.activities.contains(this))
            TaskRegistry.activities.remove(this);

        try {

            if (mainActivity) {
                TaskRegistry.listener.shutdown();
                TaskRegistry.listener.setListeners(null, null);
            }

            if (m_audioPlayer != null) {
                // The player is released before the session is shut down, and its USB engine is
                // closed only after the session resources are gone.
                m_audioPlayer.release(mainActivity);
            }

            if (gfxView != null) {
                if (gfxView.timeLineDisplay != null) {
                    // The timeline display's references are cleared before the view's own, while
                    // gfxView still points to it.
                    gfxView.timeLineDisplay.setReferencesToNull();
                }
            }

            if (gfxView != null)
                gfxView.setReferencesToNull(this);

            gfxView = null;
            statusBarView = null;
            clickHandler = null;

            if (mainActivity) {
                // Cleared before shutdownSession, so from here on static helpers such as
                // getAudioEvolutionDir see no activity and fall back to fixed paths.
                AE5MobileActivity.m_activity = null;

                shutdownSession();

                try {
                    // A failure while clearing the history is only logged, so session resources
                    // are still released.
                    CommandHistory.getInstance().clear();
                } catch (Exception e) {
                    DebugLog.logError("Exception in myDestroy Clear");
                }

                SessionResources.release();
            }

            if (m_audioPlayer != null) {
                m_audioPlayer.closeUsbEngine();
                m_audioPlayer = null; // for GC
            }

            com.talridex.aeshared.Progress.dereferenceProgressDialog(); // force a dereference

            // The global instance is deleted only by the main activity, and only when
            // hasNewInstance() reports one.
            if (GlobalSession.hasNewInstance() && mainActivity)
                GlobalSession.deleteInstance();

            System.runFinalizersOnExit(true);
            System.gc();

        } catch (Exception e) {
            // Any exception skips all later steps of the teardown and is only logged.
            DebugLog.logError("Exception in myDestroy: " + e.getMessage());
        }

    }

    /**
     * Returns the absolute path of "Sampler" under the base storage folder, or null when storage
     * is unusable or the folder cannot be created. The second exists() check covers a failed
     * mkdir.
     */
    static public String ensureSamplerDirectory(Context activity) {

        try {
            File storageDir = getBaseStorageDir(false, activity);
            if (storageDir != null) {
                File samplerDirectory = new File(storageDir.getAbsolutePath(), "Sampler");
                if (!samplerDirectory.exists()) samplerDirectory.mkdir();

                if (samplerDirectory.exists()) {
                    return samplerDirectory.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            DebugLog.logError("Exception in ensureSamplerDirectory");
        }

        return null;
    }

    private void ensureSoundFontsDirectory() {
        try {
            String edRootPath = getAudioEvolutionDir(true);
            File soundFontsFolder = new File(edRootPath, "SoundFonts");
            if (!soundFontsFolder.exists()) {
                if (!soundFontsFolder.mkdir()) {
                    DebugLog.logError("Couldn't create soundfonts folder");
                } else
                    DebugLog.logVerbose("Created soundfonts folder at " + soundFontsFolder.getAbsolutePath());
            }
        } catch (Exception e) {
            DebugLog.logError("Exception in ");
        }
    }

    /**
     * Resolution order: the app folder first, then the "BaseDirectory" preference if that path
     * exists and is readable and writable. On Android 11 or newer, a preference path containing
     * "/Documents" is ignored. Returns null when storage is not mounted or the chosen folder is
     * unusable; both cases issue the same error report and, with showError, the same message.
     */
    static File getBaseStorageDir(boolean showError, Context ctxt) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String edRootPath = getAudioEvolutionDir(true);
            if (edRootPath == null)
                return null;

            File storageDir = new File(edRootPath);
            if (!storageDir.exists())
                storageDir.mkdir();


            // prefer shared preference base directory if it can be written to
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctxt);
            if (sharedPref.contains("BaseDirectory")) {
                // The fallback is never used, because contains() was checked above.
                String baseDir = sharedPref.getString("BaseDirectory", storageDir.getAbsolutePath());

                // No longer using /Documents on newer versions of Android
                if (baseDir.contains("/Documents") && isAndroid11OrNewer()) {
                    DebugLog.logError("Skipping pref dir");
                } else {
                    File prefDir = new File(baseDir);
                    if (prefDir.exists() && prefDir.canWrite() && prefDir.canRead())
                        storageDir = new File(baseDir);
                    else
                        reportWarning("Prefs base directory " + baseDir + " cannot be written to or does not exist!");
                }

            }

            if (storageDir.exists() && storageDir.canWrite() && storageDir.canRead()) {
                return storageDir;
            } else
                DebugLog.logVerbose("error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());

        }
        reportError("External storage state is NOT mounted\n\r");
        if (showError)
            MiscGui.DoMessageLong(ctxt.getResources().getString(R.string.storage_not_accessible));
        return null;
    }

    /**
     * Returns the AudioEvolution folder; its location depends on the Android version.
     * @param createDirs whether missing folders are created
     */
    public static String getAudioEvolutionDir(boolean createDirs) {
        // With no activity, a fixed path under Android/data is returned depending on isDemo(), and
        // it is not created even when createDirs is true. With an activity, the folder under the
        // external files folder is created whatever createDirs says.
        if (isAndroid11OrNewer()) {
            AE5MobileActivity mActivity = AE5MobileActivity.m_activity;
            if (mActivity == null) {
                // Using Android/data folder, no /Documents
                if (TaskRegistry.listener.isDemo())
                    return "/storage/emulated/0/Android/data/com.talridex.aemobiledemo/files/AudioEvolution";
                return "/storage/emulated/0/Android/data/com.talridex.aemobile/files/AudioEvolution";

            } else {
                File file = new File(mActivity.getExternalFilesFolder(), "AudioEvolution");
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        DebugLog.logError("Failed creating directory " + file.getAbsolutePath());
                    }
                }
                return file.getAbsolutePath();
            }
        }

        // Before Android 11, an existing Documents folder always wins.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File newDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/AudioEvolution");
            if (newDir.exists()) {
                return newDir.getAbsolutePath();
            } else if (createDirs) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (newDir.mkdirs()) {
                        return newDir.getAbsolutePath();
                    } else {
                        DebugLog.logError("Couldn't create directory " + newDir.getAbsolutePath() + " on Android 11 or higher!");
                        Context ctxt = m_activity;
                        if (ctxt != null) {
                            // When the Documents folder cannot be created, the process exits once
                            // this dialog is dismissed. Without an activity, only the error is
                            // logged.
                            MiscGui.showTextBlockWithCallback(ctxt, ctxt.getString(R.string.folder_error_title), "Couldn't create AudioEvolution folder inside Documents!", new AfterCallback() {
                                @Override
                                public void go() {
                                    System.exit(0);
                                }
                            });
                        }
                    }
                } else {
                    // An existing legacy folder at the external storage root is kept for existing
                    // users. Only when neither folder exists is the Documents folder created. If
                    // that creation fails, the legacy path is returned even though it does not
                    // exist.
                    File oldDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution"); // for really old versions

                    if (!oldDir.exists()) {
                        DebugLog.logVerbose("Both Documents/AudioEvolution and /mnt/sdcard/AudioEvolution do not exist, new user! Using Documents folder");
                        if (newDir.mkdirs()) {
                            return newDir.getAbsolutePath();
                        } else {
                            DebugLog.logError("Couldn't create directory " + newDir.getAbsolutePath());
                        }
                    }
                    return oldDir.getAbsolutePath();
                }
            }
        }

        // Also reached while mounted, when createDirs is false and the folder is missing, or when
        // creation failed on SDK R or newer.
        DebugLog.logError("External storage state is NOT mounted\n\r");
        return "/storage/emulated/0/Documents/AudioEvolution";
    }


    /**
     * Same resolution as getBaseStorageDir. The context comes from m_activity or else appActivity,
     * and null is returned without either. Returns the "Projects" path without creating it.
     */
    static File getProjectsDir(boolean showError) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String edRootPath = getAudioEvolutionDir(true);
            File storageDir = new File(edRootPath);

            if (!storageDir.exists()) {
                storageDir.mkdir();
            }

            Context ctxt = m_activity;
            if (ctxt == null)
                ctxt = appActivity;
            if (ctxt == null)
                return null;

            // prefer shared preference base directory if it can be written to
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctxt);
            if (sharedPref.contains("BaseDirectory")) {
                String baseDir = sharedPref.getString("BaseDirectory", storageDir.getAbsolutePath());
                File newDir = new File(baseDir);

                // No longer using /Documents on newer versions of Android
                if (baseDir.contains("/Documents") && isAndroid11OrNewer()) {
                    DebugLog.logError("Skipping pref dir");
                } else {
                    if (newDir.exists() && newDir.canWrite() && newDir.canRead())
                        storageDir = new File(baseDir);
                    else {
                        MiscGui.showTextBlock(ctxt, ctxt.getString(R.string.base_directory_error_title), String.format(ctxt.getString(R.string.base_directory_not_writable),
                                baseDir));
                        // The unusable preference is replaced with the default folder, so the
                        // dialog above appears only once for that path.
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("BaseDirectory", storageDir.getAbsolutePath());
                        editor.apply();

                        reportWarning("Prefs base directory " + baseDir + " cannot be written to or does not exist! exists = " + newDir.exists() + ", read = " + newDir.canRead() + ", write = " + newDir.canWrite());
                    }
                }
            }

            if (storageDir.exists() && storageDir.canWrite() && storageDir.canRead()) {
                return new File(storageDir + "/Projects");
            } else
                DebugLog.logVerbose("error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
        }
        DebugLog.logError("External storage state is NOT mounted");
        if (showError)
            MiscGui.DoMessageLong(m_activity.getResources().getString(R.string.storage_not_accessible));
        return null;
    }

    /**
     * Uses m_activity directly as the preference context. Creates "SamplePacks" and a ".nomedia"
     * file in it so media scanners skip the sample files.
     */
    static File getSamplePacksDir(boolean showError) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String edRootPath = getAudioEvolutionDir(true);
            File storageDir = new File(edRootPath);

            if (!storageDir.exists())
                storageDir.mkdir();

            // prefer shared preference base directory if it can be written to
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(m_activity);
            if (sharedPref.contains("BaseDirectory")) {
                String baseDir = sharedPref.getString("BaseDirectory", storageDir.getAbsolutePath());

                // No longer using /Documents on newer versions of Android
                if (baseDir.contains("/Documents") && isAndroid11OrNewer()) {
                    DebugLog.logError("Skipping pref dir");
                } else {
                    File newDir = new File(baseDir);
                    if (newDir.exists() && newDir.canWrite() && newDir.canRead())
                        storageDir = new File(baseDir);
                    else
                        reportWarning("Prefs base directory " + baseDir + " cannot be written to or does not exist!");
                }
            }

            if (!(storageDir.exists() && storageDir.canWrite() && storageDir.canRead()))
                DebugLog.logVerbose("error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
            else {
                File samplPacksDir = new File(storageDir + "/SamplePacks");
                if (!samplPacksDir.exists())
                    samplPacksDir.mkdir();

                // create a .nomedia file in this folder
                File nomediaFile = new File(samplPacksDir, ".nomedia");
                if (!nomediaFile.exists()) {
                    try {
                        nomediaFile.createNewFile();
                    } catch (IOException e) {
                        // A failure to create the .nomedia file is reported, but the folder is
                        // still returned.
                        reportError("Exception creating nomedia file in samplepacks folder! " + e);
                    }
                }

                return samplPacksDir;

            }
        }
        // Also reached when storage is mounted but the chosen folder is unusable.
        DebugLog.logError("External storage state is NOT mounted");
        reportWarning("External storage state is NOT mounted\n\r");
        if (showError)
            MiscGui.DoMessageLong(m_activity.getResources().getString(R.string.storage_not_accessible));
        return null;
    }

    private void openUserInterface() {
        setContentView(R.layout.main_fragment);
        removeTitleBarIfNeeded();

        if (findViewById(R.id.statusbarRegion) != null) {
            // Height is min(scale × 64, 64) dp, so any scale above 1 is capped at 64 dp. For
            // example, scale 0.5 gives 32 dp.
            final int additionalStatusBarPixels = GfxView.DipToPix(Math.min(GfxView.getStatusBarScale(this) * 64.0f, 64.0f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    additionalStatusBarPixels
            );

            findViewById(R.id.statusbarRegion).setLayoutParams(layoutParams);
        }

        try {
            // get the screen metrics
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();

            display.getMetrics(metrics);

            try {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

                boolean showTitle = false;
                // check if we already have a setting in preferences
                if (!sharedPref.contains("ShowTitle")) {
                    // heightPixels × 25.4 / ydpi is the screen height in mm. For example, 1920 px
                    // at 480 dpi gives 101.6 mm, so the title is shown. This default is decided
                    // only once and then stored.
                    if (metrics.heightPixels * 25.4f / metrics.ydpi >= 100) // screens at least 100 mm high show the title by default
                        showTitle = true;
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("ShowTitle", showTitle);
                    editor.apply();
                }

                showTitle = sharedPref.getBoolean("ShowTitle", showTitle);

                // Extra-large screens keep the title whatever the preference says.
                if (!showTitle && !isXLargeScreen(this)) {
                    try {
                        // disable the title on the screen
                        requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {

                    }
                }

                // Sets the default only when the user has never stored this preference.
                if (!sharedPref.contains("AccentuateFirstTick"))
                    Misc.setAccentuateFirstTick(true);

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Immersive mode is applied only after the first run.
                if (!firstRun) {
                    // immersive mode: hide the navigation bar
                    getWindow().getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }

            } catch (Exception e) {
                DebugLog.logError("Exception at first part onCreate! " + e.getMessage());
            }

        } catch (Exception e) {
            MiscGui.ShowException("in openUserInterface", e, false);
        }
    }

    /**
     * Unlike the projects folder, this ignores the "BaseDirectory" preference. Returns null when
     * the folder is missing or not writable; readability is not checked.
     */
    static File getTemplatesDir(boolean showError) {
        String edFolder = getAudioEvolutionDir(true);
        File templatesDir = new File(edFolder, "Templates");

        if (!templatesDir.exists()) {
            if (!templatesDir.mkdir()) {
                DebugLog.logError("Failed to write templates dir " + templatesDir.getAbsolutePath());
            }
        }

        if (!templatesDir.exists() || !templatesDir.canWrite()) {
            DebugLog.logVerbose("error: storageDir exists = " + templatesDir.exists() + ", canWrite = " + templatesDir.canWrite() + ", canRead = " + templatesDir.canRead());
            if (showError)
                MiscGui.DoMessageLong(m_activity.getResources().getString(R.string.storage_not_accessible));
            return null;
        }

        return templatesDir;
    }

    private void selectAudioDevice() {

        // Versions are registered with the native side before any device is created.
        registerVersionsWithNative();

        AudioDeviceManager audioDeviceManager;

        audioDeviceManager = GlobalSession.getInstance().getAudioDeviceManager();

        // Create an Android audio device with the supported sampling rates
        IntVector supportedSampleRates = new IntVector();
        Vector<Integer> supportedRates = AudioPlayer.getSupportedSampleRates();
        for (int i = 0; i < supportedRates.size(); i++) {
            supportedSampleRates.add(supportedRates.get(i));
        }
        // The same device is set as both input and output, and it offers only the rates
        // AudioPlayer reports as supported.
        AEMAudioDevice audioDevice = audioDeviceManager.createAndroidDevice(supportedSampleRates, true);
        // Set it as the preferred audio device
        audioDeviceManager.setCurrentInputDevice(audioDevice);
        audioDeviceManager.setCurrentOutputDevice(audioDevice);

        if (!isChromebook()) {
            // The native system is stopped except on Chromebooks or when audio system number 2 is
            // active. Metronome samples are loaded after the device is set.
            if (m_audioPlayer.getCurrentAudioSystemNumber() != 2)
                m_audioPlayer.stopNativeSystem();
        }

        m_audioPlayer.loadMetronomeSamples();
    }

    private void prepareFileProvider() {
        try {
            // On Android 11 or newer, every app that handles mailto: gets read access to the log
            // file's FileProvider URI, so the log can be attached to an email. The authority is
            // the package name plus ".provider". Failures are only logged.
            if (isAndroid11OrNewer()) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                File logFile = new File(getExternalFilesFolder(), "AELog.txt");
                Uri logUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", logFile);

                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
                for(ResolveInfo resolveInfo : resolveInfoList){
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, logUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
        catch(Exception e){
            Progress.logE("prepareFileProvider",e);
        }
    }

    private void applyAudioSettings() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean alwaysOneMIDIBufferForBothInputAndOutput = false;
        if (prefs != null)
            alwaysOneMIDIBufferForBothInputAndOutput = prefs.getBoolean("Force1MIDIBuffer", false);
        // MIDI ports are updated before stored preferences and MIDI thru are applied, and the
        // routing is refreshed last.
        CoreFactory.updateMidiPorts(true, alwaysOneMIDIBufferForBothInputAndOutput);

        applyStoredPreferences();

        if (prefs != null)
        {
            // apply the stored MIDI thru preference
            MIDIThruPreference.applyStoredThru(prefs);
        }

        CoreFactory.getCurrentProject().getMidiRouting().update();
    }

    /**
     * Every line, including the last, gets "\n", so CR LF endings become "\n" and an empty file
     * gives "". The reader uses the platform default charset and is closed even when reading
     * throws.
     */
    static String readFileToString(File file) throws IOException {
        BufferedReader reader = new BufferedReader( new FileReader (file));
        String line;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            while( ( line = reader.readLine() ) != null ) {
                stringBuilder.append( line );
                stringBuilder.append( "\n" );
            }

            return stringBuilder.toString();
        } finally {
            reader.close();
        }
    }

    public AfterCallback afterCallback = null;

    private void removeTitleBarIfNeeded()
    {
        try {


            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            boolean showTitle = sharedPref.getBoolean("ShowTitle", false);

            if (!showTitle) {
                View titlebar = findViewById(R.id.get_Title);
                if (titlebar != null) {
                    ViewManager vm = (ViewManager) titlebar.getParent();
                    if (vm != null) vm.removeView(titlebar);
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.logError("Exception in removeTitleBarIfNeeded: " + e.getMessage());
        }

    }

    static long getAvailableSpace(File path) {
        if (path.exists()) {
            StatFs stats = new StatFs(path.getAbsolutePath());
            // Free bytes = available blocks × block size, both long. For example, 1,000,000 × 4096
            // = 4,096,000,000, which would overflow an int. A missing path gives 0.
            return stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        }
        return 0;
    }

    public static void scanFile(String absolutePath, boolean recursive) {
        File fobj = new File(absolutePath);
        scanFileOrDirectory(fobj, recursive);
    }

    /**
     * Directories are handled depth-first: each child is broadcast, then the directory itself. An
     * empty or unlistable directory returns without a broadcast for itself. m_activity must be
     * set; otherwise the exception is only logged.
     */
    public static void scanFileOrDirectory(File fileToScan,
                                           boolean recursive) {
        try {
            if (recursive && fileToScan.isDirectory()) {
                File[] childs = fileToScan.listFiles();
                if (childs == null) {
                    DebugLog.logVerbose("empty files!");
                    return;
                } else {
                    if (childs.length == 0)
                        return;
                    for (File f : childs) {
                        scanFileOrDirectory(f, recursive);
                    }
                }
            }

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(fileToScan);
            mediaScanIntent.setData(contentUri);
            m_activity.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            DebugLog.logError("Error scanning file " + fileToScan.getAbsolutePath());
        }
    }


    /**
     * A null or missing path gives 0, an unlistable directory counts as 0, and directories add
     * nothing beyond their files.
     */
    public static long getTotalSize(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists())
            return 0;

        long total = 0;
        if (fileOrDirectory.isDirectory()) {
            File[] childs = fileOrDirectory.listFiles();
            if (childs != null) {
                for (File f : childs) {
                    total += getTotalSize(f);
                }
            }
        } else
            total = fileOrDirectory.length();

        return total;
    }

    /**
     * Returns the largest file size inside fileOrDirectory, or minimum if that is larger.
     */
    public static long getMaxFileSize(File fileOrDirectory, long minimum) {
        // A missing path falls into the file branch, where length() is 0, so minimum is returned.
        // For example, files of 10 and 300 bytes with minimum 100 give 300.
        long maxSize = 0;
        if (fileOrDirectory.isDirectory() && fileOrDirectory.exists()) {
            File[] childs = fileOrDirectory.listFiles();
            if (childs != null) {
                for (File f : childs) {
                    long length = getMaxFileSize(f, minimum);
                    if (length > maxSize)
                        maxSize = length;
                }
            }
        } else
            maxSize = fileOrDirectory.length();

        if (maxSize > minimum)
            return maxSize;
        else
            return minimum;
    }

    /**
     * "LogMethod" is stored as a string. Returns 0 when there is no activity, the key is missing,
     * or the value is not a number; the last case also shows the exception.
     */
    public static int getLogMethod() {
        final Context mobileact = AE5MobileActivity.m_activity;
        if (mobileact != null) {
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mobileact);
            // check if we already have a setting in preferences
            if (sharedPref.contains("LogMethod")) {
                String value = sharedPref.getString("LogMethod", "0");
                try {
                    return Integer.parseInt(value);
                } catch (Exception e) {
                    MiscGui.ShowException("in setLogMethod", e, true);
                    return 0;
                }
            }
        }
        return 0;
    }

}
