package com.talridex.aeshared;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.TypedValue;
import android.widget.TextView;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.services.drive.Drive;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.acra.ACRA;

import config.AppConfig;
import configfactory.ConfigFactory;

public class AE5MobileActivity extends Activity {

    private static final AppConfig CONFIG = ConfigFactory.getConfig();

    public static boolean s_restoredTempProject;
    public static String s_tempProject;
    public static String s_originalProjectName;
    public static AE5MobileActivity m_activity;

    public AudioPlayer m_audioPlayer;

    /**
     * Does nothing unless shouldShowVersionCheck returns true. The state is only handed on to the
     * version check callback.
     */
    void runWhenReady(final Bundle state) {
        if (shouldShowVersionCheck()) {
            Misc.checkBugReportVersion(new VersionCheckCallback(this, state));
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to handle the startup permission
     * answer.
     */
    private static final int ASKALLOWMESGID = 10;
    private BackgroundTask m_backgroundTask = null;
    private StatusBarView m_statusBarView = null;
    private ButtonBar m_syncHelper = null;
    public GfxView m_gfxView = null;

    public boolean m_initialized = false;
    private int m_lastState = 0;
    Drive m_drive = null;
    WifiManager.WifiLock m_wifiLock = null;
    public final ActivityHandler m_handler = new ActivityHandler(this);
    AfterCallback m_pendingCallback = null;

    public void showGoogleDriveSync() {
        Progress.appendVerboseLog("showGoogleDriveSync");
        // Without a signed-in account, sign-in is started and no Drive or dialog is created in
        // this call.
        if (!this.isSignedIn()) {
            Progress.appendVerboseLog("showGoogleDriveSync not logged in yet");
            startSignIn();
            return;
        }

        Progress.appendVerboseLog("showGoogleDriveSync logged in createDrive");

        // The callback posts its work with runOnUiThread, so the dialog is built on the UI thread
        // whichever thread createDrive calls back on.
        createDrive(new AfterCallbackWithBool() {
                        @Override
                        public void go(boolean success) {
                            if (success) {
                                try {
                                    Progress.appendVerboseLog("CB from createDrive OK");

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // The lock is created once and then reused. It is
                                                // created only when Wi-Fi is connected at that
                                                // moment.
                                                if (m_wifiLock == null) {
                                                    if (isWifiConnected()) {
                                                        WifiManager wm = (WifiManager) AE5MobileActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                                        m_wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "AEMSWIFI");
                                                        // Because the lock is not reference counted,
                                                        // repeated acquire calls on later syncs are undone
                                                        // by a single release.
                                                        m_wifiLock.setReferenceCounted(false);
                                                    }
                                                }
                                                m_wifiLock.acquire();

                                                DriveSyncDialog ds = new DriveSyncDialog(m_drive);
                                                ds.show();
                                            } catch (Exception e) {
                                                Progress.logE("showGoogleDriveSync cb 2", e);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    Progress.logE("showGoogleDriveSync cb", e);
                                }
                            }
                        }

                    }
        );
    }


    /**
     * Get the data directory path of this app
     *
     * @return the path to the app's data directory
     */
    public String getDataDirPath() {
        return getApplicationContext().getApplicationInfo().dataDir;
    }

    /**
     * Get the path to the Firmware directory
     *
     * @return the Firmware directory inside the external files folder
     */
    public File getFirmwareDir() {
        return new File(getExternalFilesFolder(), "Firmware");
    }

    public static boolean isXLargeScreen(Context c) {
        // Masks out the size bits of screenLayout, so only an exact XLARGE match returns true.
        return ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    public File getLogDir(boolean reallySet) {
        // On Android 11 and above, logs go to the app's external files folder. Older versions use
        // the Audio Evolution directory. reallySet only controls whether the choice is logged.
        if (isAndroid11OrNewer()) {
            if (reallySet)
                DebugLog.logVerbose("   set log dir to private " + getExternalFilesFolder().getAbsolutePath());
            return getExternalFilesFolder();
        } else
            return new File(getAudioEvolutionDir(true));
    }

    public static File getFilesDirectory(Context c) {
        return c.getFilesDir();
    }

    boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ASKALLOWMESGID:
                int perm1 = androidx.core.content.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int perm2 = androidx.core.content.a_2.a(this, Manifest.permission.RECORD_AUDIO);

                boolean permGranted1 = perm1 == PackageManager.PERMISSION_GRANTED;
                // On API 33 and above, READ_MEDIA_AUDIO is accepted in place of
                // WRITE_EXTERNAL_STORAGE, so either one satisfies the first check.
                if (!permGranted1 && Build.VERSION.SDK_INT >= 33) {
                    int permAudio = androidx.core.content.a_2.a(this, Manifest.permission.READ_MEDIA_AUDIO);
                    permGranted1 = permAudio == PackageManager.PERMISSION_GRANTED;
                }
                boolean permGranted2 = perm2 == PackageManager.PERMISSION_GRANTED;
                // Both checks must pass. Otherwise the user sees a dialog that leads to the app
                // settings screen and then the process exits, so myCreate is never reached.
                if (!permGranted1 || !permGranted2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    SpannableString info = new SpannableString(getString(StringIds.L4));
                    TextView tv = new TextView(this);
                    int margin5 = GfxView.DipToPix(5);
                    tv.setPadding(GfxView.DipToPix(16), GfxView.DipToPix(12), margin5, margin5);
                    tv.setText(info);
                    tv.setTextColor(Color.rgb(255, 255, 255));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    builder.setView(tv);
                    builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }

                            Intent u = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // NEW_TASK starts the settings screen in its own task, because this
                            // process ends right after the call.
                            u.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromParts("package", AE5MobileActivity.this.getPackageName(), null);
                            u.setData(uri);
                            startActivity(u);
                            // The process is ended on purpose. Permissions changed in settings
                            // take effect on the next launch, which runs the whole startup again.
                            System.exit(0);
                        }
                    });
                    // The dialog cannot be dismissed with back or an outside tap, so OK followed
                    // by exit is the only way out of it.
                    builder.setCancelable(false);
                    builder.create().show();
                    return;
                }

                // Only reached when both permissions are granted. Creation restarts with no saved
                // state.
                myCreate(null);
                break;
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onRestart() {
        super.onRestart();
        logEvent("onRestart " + this);
        System.gc();
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // The flag is cleared on every restore. It becomes true only when the bundle holds a
        // non-empty TempProject path written by onSaveInstanceState.
        s_restoredTempProject = false;
        s_tempProject = state.getString("TempProject");
        // Defaults to "" rather than null when the key is missing, for example when the temp save
        // was skipped.
        s_originalProjectName = state.getString("OriginalProjectName", "");
        if (s_tempProject != null && s_tempProject.length() > 0) {
            ACRA.getErrorReporter().putCustomData("onRestoreInstanceState", "Called " + s_tempProject);
            logEvent("OnRestore s_tempProject = " + s_tempProject);
            s_restoredTempProject = true;
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onResume() {
        // If checkPurchases throws, updateAudioState is skipped for this resume and only an error
        // is logged.
        super.onResume();
        logEvent("Resume " + this);
        try {
            PurchaseManager.instance.checkPurchases();
            updateAudioState();
        } catch (Exception e) {
            DebugLog.logError("Exception on onResume");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        try {
            if (m_initialized) {
                // A temp project is saved only when startup has finished, the project directory is
                // non-empty and at least one track exists. Otherwise the bundle gets no keys and a
                // restore finds nothing.
                if (GlobalSession.getInstance().getProjectDirectory() != null && GlobalSession.getInstance().getProjectDirectory().length() != 0 && CoreFactory.getTracks().size() != 0) {
                    File saveDir = new File(GlobalSession.getInstance().getProjectDirectory());
                    // The file name is fixed, so each save overwrites the previous TempProject.prj
                    // in the same project directory.
                    File saveFile = new File(saveDir, "TempProject.prj");
                    String saveFilePath = saveFile.getAbsolutePath();

                    // The save runs before the keys are put. If it throws, the catch skips both
                    // keys, so the bundle never points at a half-written file.
                    AE5ProjectIO.SaveProject(saveFilePath, true, false);

                    state.putString("TempProject", saveFilePath);
                    state.putString("OriginalProjectName", CoreFactory.getCurrentProject().getName());
                }
            }
        } catch (Exception e) {
            DebugLog.logError("Exception in onSaveInstanceState");
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onStart() {
        super.onStart();
        logEvent("onStart " + this);
        try {
            PurchaseManager.instance.onStartCheck();
        } catch (Exception e) {
            DebugLog.logError("Exception on onStart");
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onStop() {
        super.onStop();
        logEvent("onStop " + this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            Progress.appendLog("User is leaving app!");
        } catch (Exception e) {
            Progress.logE("onUserLeaveHint", e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI is hidden again every time the window regains focus, not just once.
        if (hasFocus)
            hideSystemUi();
    }

    // Reads ApplicationInfo.nativeLibraryDir by reflection, falls back to <dataDir>/lib
    public String getNativeLibraryDir() {
        try {
            ApplicationInfo appInfo = getApplicationContext().getApplicationInfo();
            return (String) appInfo.getClass().getField("nativeLibraryDir").get(appInfo);
        } catch (Exception e) {
            DebugLog.logError("Error retrieving library path by reflection! " + e.getMessage());
            return getApplicationContext().getApplicationInfo().dataDir + "/lib";
        }
    }

    private void reloadState() {
        reloadStateInternal();
    }

    @Override
    public boolean onSearchRequested() {
        // The search key is used to cycle the GfxView mode. Returning true consumes the key.
        m_gfxView.nextMode();

        return true;
    }

    public ButtonBar getSyncHelper() {
        return m_syncHelper;
    }

    public void createSyncHelper() {
        m_syncHelper = new ButtonBar();
    }

    public Handler getHandler() {
        return m_handler;
    }

    public int getLastState() {
        return m_lastState;
    }

    BackgroundTask getSession() {
        return m_backgroundTask;
    }

    public StatusBarView getStatusBarView() {
        return m_statusBarView;
    }

    public String getScreenSizeName() {
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                return "Undefined";
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "Small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "Normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "Large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "Extra large";
            default:
                return "Unknown";
        }
    }

    public String getOrientationName() {
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                return "Undefined";
            case Configuration.ORIENTATION_PORTRAIT:
                return "Portait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "Landscape";
            default:
                return "Unknown";
        }
    }

    public void showUsbMidiStatus(String s, boolean finish) {
        // The devices dialog may not be open, or may lack the view. In either case the message is
        // dropped without error.
        if (m_availableDevicesDialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) m_availableDevicesDialog.findViewById(ViewIds.A);
            if (dg != null)
                dg.setUsbMidiStatus(s, finish);
        }
    }

    public void showUsbMidiMoreMessage(String s) {
        if (m_availableDevicesDialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) m_availableDevicesDialog.findViewById(ViewIds.A);
            if (dg != null)
                dg.setUsbMidiMoreMessage(s);
        }

    }

    /**
     * A device with both input and output channels is registered in both lists. The session is set
     * active even when addedDevice is null.
     */
    public void onAudioDeviceChanged(AEMAudioDevice addedDevice) {
        if (addedDevice != null) {
            if (addedDevice.getNumOutputChannels() > 0)
                GlobalSession.getInstance().getAudioDeviceManager().addOutputDevice(addedDevice);
            if (addedDevice.getNumInputChannels() > 0)
                GlobalSession.getInstance().getAudioDeviceManager().addInputDevice(addedDevice);

            if (m_gfxView != null) {
                m_gfxView.createHWControlScreen();
            }
        }

        if (m_audioPlayer != null)
            m_audioPlayer.setSessionActive(true);
    }

    /**
     * Only code 0 marks USB audio as licensed. Other codes change nothing, and errors while
     * updating the dialog are ignored.
     */
    public void updateLicenseStatus(int code) {
        if (code == 0) {
            try {
                if (m_availableDevicesDialog != null) {
                    AvailableDevicesGfxView dg = (AvailableDevicesGfxView) m_availableDevicesDialog.findViewById(ViewIds.A);
                    if (dg != null)
                        dg.setUsbAudioLicensed(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showUsbAudioMoreMessage(String s) {
        if (m_availableDevicesDialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) m_availableDevicesDialog.findViewById(ViewIds.A);
            if (dg != null)
                dg.setUsbAudioMoreMessage(s);
        }
    }

    public void showUsbAudioStatus(String s, boolean finish) {
        if (m_availableDevicesDialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) m_availableDevicesDialog.findViewById(ViewIds.A);
            if (dg != null)
                dg.setUsbAudioStatus(s, finish);
        }

    }

    /**
     * The sync state is reset only for inventory query results. A full version passes a callback
     * that does nothing, while other versions pass null.
     */
    void refreshLicensedState(boolean processOwnedItems, boolean isQueryInventoryResult) {

        if (isQueryInventoryResult)
            this.resetSyncState();

        if (processOwnedItems) {
            if (PurchaseManager.instance.isFullVersion()) {
                PurchaseManager.instance.checkLicense(new AfterCallback() {
                    @Override
                    public void go() {
                    }
                });
            } else {
                PurchaseManager.instance.checkLicense(null);
            }
        }
    }

    /**
     * The preference is stored as a string. "2" gives 2, while a missing key or a non-numeric
     * value such as "abc" gives 0.
     */
    public int getScreenOrientation() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.contains("ScreenOrientation")) {
            String orientationString = sp.getString("ScreenOrientation", "0");
            try {
                return Integer.parseInt(orientationString);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Appends one line per call to FileMoveLog.txt in the public Documents folder, creating the
     * file if needed. Each line starts with a millisecond timestamp. All failures are logged and
     * never thrown to the caller.
     */
    void appendFileMoveLog(String message) {
        try {
            DebugLog.logVerbose(message);
            File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File logFile = new File(documentsDir, "FileMoveLog.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    DebugLog.logError("exc " + e);
                }
            }
            if (logFile.exists() && logFile.isFile()) {
                BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
                writer.append(timeStamp + ": " + message);
                writer.newLine();
                writer.close();
            }
        } catch (Exception e) {
            DebugLog.logError("Exception in appendFileMoveLog " + e);
        }
    }

    /**
     * Builds a chain of handlers in which each handler's next is the one added after it. Only the
     * first is started here, so the order of the adds is the order the user sees.
     */
    public void showSequenceDialogs(boolean firstTime) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Vector<ActionHandler> seq = new Vector<ActionHandler>();
        Progress.appendLog("showSequenceDialogs");

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // The key includes versionName, so release notes show once for each new version until
            // the flag is stored as false.
            if (prefs.getBoolean("FirstTimeUse" + version, true))
                seq.add(new ReleaseNotesDialog(this));
        } catch (PackageManager.NameNotFoundException e) {
            Progress.appendErrorLog("NameNotFoundException! " + e.getMessage());
        }

        // The presence of this key, whatever its value, separates existing users from new ones.
        // Each group gets a different dialog.
        if (prefs.contains("FirstTimeUse4.9.8.9")) {
            // already answered on this question
            if (prefs.getBoolean("V4Info2", true)) {
                seq.add(new V4InfoDialog(this));
            }
        } else {
            // first time user
            if (prefs.getBoolean("UserInterfaceSelectionHint", true)) {
                seq.add(new V4ModeDialog(this));
            }
        }

        // The tutorial video is offered only if it was never asked and TLWV4Mode2 is explicitly
        // false. A missing key defaults to true and skips it.
        if (!prefs.getBoolean("Asked5.0TutorialVideo", false)) {
            boolean useTlwV4Mode2 = prefs.getBoolean("TLWV4Mode2", true);
            if (useTlwV4Mode2 == false) {
                seq.add(new TutorialVideoDialog(this));
            }
        }

        if (firstTime) {
            seq.add(new HelpTextHandler(this));
        }

        try {
            if (PurchaseManager.instance.isFullVersion()) {
                PackageInfo trialInfo1 = this.getPackageManager().getPackageInfo("com.talridex.aemobile", 0);
                PackageInfo fullInfo1 = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);

                if (trialInfo1 != null && fullInfo1 != null) {
                    // Shown when the other package's versionCode is at least this package's
                    // versionCode. If that package is not installed, NameNotFoundException skips
                    // the dialog silently.
                    if (trialInfo1.versionCode >= fullInfo1.versionCode)
                        seq.add(new FullVersionSequenceDialog(this));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            Progress.logE("FullVersionExistsSequenceDialog a", e);
        }

        // check if user was already offered to copy his projects from trial to full
        boolean askedCopyProjectsFromTrial = prefs.getBoolean("AskedCopyProjectsFromTrial", false);
        if (askedCopyProjectsFromTrial == false &&
                PurchaseManager.instance.isFullVersion() == false) {
            try {
                // If the trial package is not installed, NameNotFoundException is swallowed and no
                // copy prompt is added.
                PackageInfo trialInfo1 = this.getPackageManager().getPackageInfo("com.talridex.aemobiledemo", 0);
                if (trialInfo1 != null) {
                    if (trialInfo1.versionCode > 5091 && Build.VERSION.SDK_INT >= 30) {
                        seq.add(new CopyProjectsPrompt(this));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (Exception e) {
                Progress.logE("CopyProjectsFromTrialSequenceDialog a", e);
            }
        }

        // Added unconditionally as the last step, so seq is never empty and the chain always ends
        // with this dialog.
        seq.add(new USBAudioSequenceDialog(this));

        if (seq.size() > 0) {
            // Stops at size-1 so the last handler keeps no next.
            for (int i = 0; i < seq.size() - 1; i++)
                seq.get(i).setNext(seq.get(i + 1));

            seq.get(0).handle();
        }
    }

    public int getSpaceBarFunction() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.contains("SpaceBarFunction")) {
            // Same parsing as getScreenOrientation: a missing key or an unparsable string yields
            // 0.
            String spaceBarString = sp.getString("SpaceBarFunction", "0");
            try {
                return Integer.parseInt(spaceBarString);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    void setPendingCallback(AfterCallback callback) {
        this.m_pendingCallback = callback;
    }

    public static boolean isAndroid11OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    Dialog m_availableDevicesDialog = null;

    public TimeLineDisplay getTimeLineDisplay() {
        if (m_gfxView != null) {
            return m_gfxView.timeLineDisplay;
        }
        return null;
    }

    public void showHelpVideos() {
        try {
            final CharSequence[] videoTitles = new CharSequence[]{"Arranger screen", "Intro to Recording", "Mixer channel and Mixer screens", "The effects grid", "Modifiers and sidechain", "Instrument Tracks",
                    "Piano Roll Editor", "Drums", "Evolution One", "Automation", "Tempo Change", "Sample Loops", "Android USB Connections"};

            final CharSequence[] videoLinks = new CharSequence[]{"https://youtu.be/EIeNwG_-Kfw", "https://www.youtube.com/embed/ynjtp2QbI2s", "https://www.youtube.com/embed/T4Uq3Z7HpiM", "https://youtu.be/6LNT1og43jE",
                    "https://youtu.be/CpGBNsB_iCU", "https://www.youtube.com/embed/lX3gre9BsbQ", "https://www.youtube.com/embed/tzyWITg8TVU", "https://www.youtube.com/embed/ua4f8VayHqY", "https://youtu.be/-xe-wWvto5A",
                    "https://www.youtube.com/embed/YV5531DabSE", "https://youtu.be/OlsCKGYIjZQ", "https://www.youtube.com/embed/hA618Dxiv0E", "https://www.youtube.com/embed/cPRH_2IsLi0"};

            // Create an alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(m_activity.getResources().getString(StringIds.I7));
            builder.setItems(videoTitles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {

                        // videoTitles and videoLinks are parallel arrays of 13 entries each. The
                        // clicked index picks the link at the same position, so entries must be
                        // added or removed in both at once.
                        if (whichButton >= 0 && whichButton < videoLinks.length) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoLinks[whichButton].toString()));
                            startActivity(i);
                        }

                    } catch (Exception e) {
                        MiscGui.ShowException("in openHelpMenu()", e, true);
                    }
                }
            });
            // create and show the alert dialog
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            MiscGui.ShowException("in openHelpMenu()", e, true);
        }
    }
}
