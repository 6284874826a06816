package com.talridex.aeshared;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.USBAudioManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;

public class AE5MobileActivity extends Activity
{
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    private void setupPreferenceListener()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceChangeListener = new PreferenceChangeListener();
        sp.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            try
            {
                if (key.contentEquals("ScreenOrientation"))
                {
                    setRequestedOrientation(getScreenOrientation());

                } else if (key.contentEquals("LogMethod"))
                {
                    applyLogMethodPreference();
                } else if (key.contentEquals("ReverseSustainPedalSwitch"))
                {
                    if (GlobalSession.hasNewInstance())
                        GlobalSession.getInstance().setReverseSustainPedal(sharedPreferences.getBoolean("ReverseSustainPedalSwitch", false));

                } else if (key.contentEquals("MIDIthru"))
                {
                    MIDIThruPreference.applyStoredThru(sharedPreferences);

                } else if (key.contentEquals("OpenSLESBufferSize"))
                {
                    if (sharedPreferences.getString("OpenSLESBufferSize", "").startsWith("Native")) {
                        try {

                            AudioConfig audioConfig = AudioConfig.create(m_activity);
                            int bufferSize = audioConfig.getBufferSize();
                            int sampleRate = audioConfig.getSampleRate();

                            MiscGui.showTextBlock(m_activity, getString(StringIds.nativeBufferTitle), getString(
                                    StringIds.nativeBufferText) + "(" + bufferSize + " " + getString(StringIds.framesLabel) + ") "
                                    + getString(StringIds.nativeBufferSuffix) + ".\n" + String.format(getString(StringIds.sampleRateFormat), Integer.toString(sampleRate)) + "." + "\n\n"
                                    + getString(StringIds.nativeBufferHint));

                        } catch (Exception ex)
                        {
                        }
                    }
                } else if (key.contentEquals("SoftwareMonitoring"))
                {
                    if (AudioPlayer.isSoftwareMonitoring(sharedPreferences))
                    {
                        if (GlobalSession.getInstance().getAudioDeviceManager().usesUsbInput() || GlobalSession.getInstance().getAudioDeviceManager().usesUsbOutput())
                        {
                            MiscGui.showTextBlock(m_activity, getString(StringIds.monitoringWarningTitle), getString(StringIds.monitoringWarningText) + ".\n" + getString(StringIds.monitoringWarningHint));
                        }
                    }
                } else if (key.contentEquals("ShowEQ") || key.contentEquals("ShowFxSends") || key.contentEquals("InsertEffectButtonType") || key.contentEquals("InsertUIType"))
                {
                    if (gfxView != null && gfxView.isTimeLineBeingDisplayed())
                        gfxView.refreshMixerChannel(gfxView.timeLineDisplay.selectedChannel, true);
                } else if (key.contentEquals("ShowMarkerName"))
                {
                    if (gfxView != null)
                    {
                        gfxView.getTimeLineDisplay().redrawTimeLine(true);
                    }
                } else if (key.contentEquals("") || key.contentEquals("ScrollMode2") || key.contentEquals("SplitMode"))
                {
                    if (m_activity != null && m_activity.gfxView != null)
                    {
                        m_activity.gfxView.createTimeLineDisplay();
                        m_activity.getTimeLineDisplay().removeTopButtons(AE5MobileActivity.this);
                        m_activity.getTimeLineDisplay().createTopButtons();
                        m_activity.getTimeLineDisplay().DoMoveMode();
                        m_activity.gfxView.doDisplayMode();
                        m_activity.getTimeLineDisplay().SetSelectedTrack(0, true);
                        m_activity.getTimeLineDisplay().updateLayout();
                    }
                }
            } catch (Exception ex)
            {
                DebugLog.logError("Exception in on prefs change: " + ex);
            }

        }
    }

    public GfxView gfxView = null;

    public String statusText = "";

    private void showAvailableDevicesDialog()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(m_activity);

        dialog = new Dialog(m_activity, ResourceIds3.resIdSecondary);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View dialogContentView = layoutInflater.inflate(LayoutIds.availableDevicesDialog, null);
        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(true);

        AvailableDevicesGfxView availableAudioDevicesGfxView = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.availableDevicesView);

        if (availableAudioDevicesGfxView != null)
        {
            availableAudioDevicesGfxView.setHeight(dialog);

            dialog.setCancelable(true);
            dialog.show();
        }

    }


    static public void attachLogFile(Context context, Intent intent)
    {
        File file;
        if (!isAndroid11OrNewer())
        {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getAudioEvolutionDir(true) + "/AELog.txt"));
        } else
        {
            file = new File(context.getExternalFilesDir(null), "AELog.txt");

            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            ClipData clipData = ClipData.newRawUri("Attachments", fileUri);
            intent.setClipData(clipData);
        }
    }

    static public void logErrorLine(String line)
    {
        try
        {
            DebugLog.logError(line);
            writeLogFile(line);
        } catch (Exception ex)
        {
            DebugLog.logVerbose("Exception in appendErrorLog");
        }
    }

    static public void writeLogFile(String line)
    {
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && m_activity != null)
            {
                File file = new File(m_activity.getLogDir(false), "AELog.txt");
                final int BYTES_IN_KB = 1024 * 1024;  // 1 MB

                if (!file.exists())
                {
                    try
                    {
                        file.createNewFile();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    if (file.length() > BYTES_IN_KB)
                    {
                        // Delete the file if it's bigger than 1 MB
                        file.delete();
                        try
                        {
                            file.createNewFile();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                }

                try
                {

                    if (file.exists())
                    {
                        if (file.isFile())
                        {
                            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                            String myformat = "";
                            SimpleDateFormat m_ISO8601FORMAT = new SimpleDateFormat(myformat);

                            String sNow = m_ISO8601FORMAT.format(new Date());
                            buf.append(sNow + ": " + line);
                            buf.newLine();
                            buf.close();
                        }
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex)
        {
        }
    }

    private TrackSpec backgroundTask = null;
    public boolean busy = false;

    public static Activity appActivity;

    public static String staticInfoText;

    public static String staticExtraText;

    private signin.AccountData googleSignInAccount;

    private int playbackState = 0;

    void startGoogleSignIn()
    {
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
                .build());

        // Launch the sign-in screen
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 20001);
    }

    public static AE5MobileActivity m_activity;

    public static long nativeHandle = -1;

    public AudioPlayer m_audioPlayer;
    public static boolean initialized = false;
    public static boolean debugEnabled = false;

    void showNativeCrashDialog(final Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();

        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int monthOfYear = c.get(Calendar.MONTH);
        monthOfYear++;

        if ((monthOfYear == 6 && dayOfMonth >= 24) || (monthOfYear == 7 && dayOfMonth <= 2))
            return;


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.noticeTitle));
        builder.setMessage(getString(StringIds.nativeCrashMessage));
        builder.setPositiveButton(StringIds.sendReportButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                RuntimeException e = new RuntimeException("Crash in native code");

                ACRA.getErrorReporter().s(e);

                dialog.dismiss();
                initApp(savedInstanceState, false);
            }
        });
        builder.setNegativeButton(StringIds.declineButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                initApp(savedInstanceState, false);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    void signOutDrive()
    {
        // Set up sign-in options to request Google Drive access
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
                .build();

        // Build a GoogleSignInClient with the options specified by gso
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Sign out of the current Google account
        mGoogleSignInClient.signOut().addOnSuccessListener(new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                try
                {
                    com.talridex.aeshared.Progress.appendVerboseLog("Signed out!");
                    // Start the sign-in flow again after signing out
                    startGoogleSignIn();
                } catch (Exception ex)
                {
                    com.talridex.aeshared.Progress.logE("signOutDrive", ex);
                }
            }
        });


    }

    void showUpgradeDialog(final Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.noticeTitle));
        builder.setMessage(getString(StringIds.upgradeMessage));
        builder.setPositiveButton(StringIds.upgradeButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                Intent launchIntent;

                if (PurchaseManager.instance.isDemoVersion())
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talridex.aemobiledemo"));
                else
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talridex.aemobile"));
                startActivity(launchIntent);

                initApp(savedInstanceState, false);
            }
        });
        builder.setNegativeButton(StringIds.declineButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                initApp(savedInstanceState, false);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void startProjectIfPossible()
    {
        if (m_audioPlayer == null)
        {
            MiscGui.DoMessage(getString(StringIds.errorText));
            finish();
        } else if (PurchaseManager.instance.isDemoVersion())
        {
            MiscGui.showTextBlock(this, getString(StringIds.demoLimitTitle), getString(StringIds.demoLimitText) + " " + getString(StringIds.demoLimitHint));
        } else
        {
            if (isChromebook())
                MiscGui.showTextBlock(this, getString(StringIds.errorText), getString(StringIds.chromebookUsbText));
            else
            {
                if (!m_audioPlayer.isSessionActive())
                {
                    MiscGui.askQuestion(m_activity, getString(StringIds.usbPurchaseQuestion), getString(StringIds.purchaseButton),
                            getString(android.R.string.cancel), new ConfirmCallback()
                            {
                                @Override
                                public void onPositiveResult()
                                {
                                    startUsbLicensePurchase();
                                }

                                @Override
                                public void onNegativeResult()
                                {
                                }
                            }, -1, false);
                } else
                    startUsbLicensePurchase();
            }
        }
    }

    public void createNewProject()
    {
        String newProjectName = Misc.createProjectName();

        MiscGui.setUpDirsForProject(this, newProjectName, true);

        createProject(newProjectName + "");

        setTitleBar(CoreFactory.getTitleString(PurchaseManager.instance.isDemoVersion()));

        clearProjectGui();
    }

    String baseFolderPath;

    Dialog dialog = null;

    String pendingErrorMessage;

    public boolean firstRun = true;

    private String pendingMessage = "";

    void enforceEnglishLocale()
    {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

            if (prefs.getBoolean("ForceEnglish", false)) {
                Locale locale = Locale.ENGLISH;
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            }
        }catch (Exception ex) {
            logErrorLine("Exception in checkForceEnglish " + ex);
        }
    }

    void applySystemBarsAppearance()
    {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(m_activity.getWindow().getDecorView());
        if (controller == null)
            return;
        controller.b(WindowInsetsCompat.Type.b());
        hideSystemUi();
    }

    void clearSystemBarsAppearance()
    {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(m_activity.getWindow().getDecorView());
        if (controller == null)
            return;
        controller.a(WindowInsetsCompat.Type.c());
    }

    WifiManager.WifiLock wifiLock = null;

    void applyChannelPressurePreference()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPrefs != null && sharedPrefs.contains("ChannelPressureInput"))
        {
            boolean channelPressure = sharedPrefs.getBoolean("ChannelPressureInput", false);
            GlobalSession.getInstance().setChannelPressure(channelPressure);
        }
    }

    public void updateUsbAudioMidiViews(AE5MobileActivity parent)
    {
        USBAudioManager myUsbAudioManager = GlobalSession.getInstance().getUsbAudioManager();


        if (myUsbAudioManager != null)
        {
            try
            {
                boolean isAudioDevice = myUsbAudioManager.isAudioDevicePresent();

                boolean isMidiDevice = myUsbAudioManager.isMidiDevicePresent();

                if (isAudioDevice)
                {
                    if (!PurchaseManager.instance.isDemoVersion())
                        showUsbAudioStatus(baseFolderPath = prefixWithAppTitle(parent.getString(StringIds.usbConnected), parent), true);
                    else
                        showUsbAudioStatus(baseFolderPath = prefixWithAppTitle(parent.getString(StringIds.usbConnected), parent), true);
                } else
                    showUsbAudioStatus(baseFolderPath = prefixWithAppTitle(parent.getString(StringIds.usbAudioDisconnected), parent), false);

                if (isMidiDevice)
                {
                    if (!PurchaseManager.instance.isDemoVersion())
                        showUsbMidiStatus(pendingErrorMessage = prefixWithAppLabel(parent.getString(StringIds.usbConnected), parent), true);
                    else
                        showUsbMidiStatus(pendingErrorMessage = prefixWithAppLabel(parent.getString(StringIds.usbConnected), parent), true);
                } else
                    showUsbMidiStatus(pendingErrorMessage = prefixWithAppLabel(parent.getString(StringIds.usbMidiDisconnected), parent), false);

            } catch (Exception ex)
            {
                MiscGui.ShowException("in updateUSBAudioMIDITextViews", ex, true);
            }
        }
    }

    public void chooseSampleImport()
    {
        // Check whether we actually have a projects dir that's writable
        if (getProjectsDir(true) == null)
        {
            return;
        }

        if (Misc.getFreeSpaceMB(GlobalSession.getInstance().getProjectDirectory()) <= 80)
        {
            MiscGui.showTextBlock(m_activity, getString(StringIds.errorText), getString(StringIds.lowStorageFormat, Misc.getFreeSpaceMB(GlobalSession.getInstance().getProjectDirectory())));
            return;
        }

        String lastSampleImportPath = getProjectsDir(true).getAbsolutePath();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!sharedPrefs.contains("ImportDirectory"))
        {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("ImportDirectory", getProjectsDir(true).getAbsolutePath());
            editor.apply();
        } else
        {
            lastSampleImportPath = sharedPrefs.getString("ImportDirectory", lastSampleImportPath);
        }

        if (isAndroid11OrNewer())
        {
            if (lastSampleImportPath.contains("/Documents") || lastSampleImportPath.startsWith("/storage/emulated/0/AudioEvolution"))
                lastSampleImportPath = GlobalSession.getInstance().getProjectDirectory() + "/Samples";
        }

        FileBrowserDialog fbDialog = new FileBrowserDialog(false, new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples"), new StringListCallback()
        {
            @Override
            public void onListReady(ArrayList<String> fileList, String folderPath, boolean accelerated)
                {
                    try
                    {
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(m_activity);
                        storeImportDirectory(sharedPrefs, folderPath);

                        Import.importSample(fileList.get(0), accelerated, fileList, 0);

                    }
                    catch (Exception ex)
                    {
                        MiscGui.ShowException("in onSelect", ex, true);
                    }
                }
        });

        fbDialog.show4(lastSampleImportPath);
    }

    public void startUsbLicensePurchase()
    {
        if (PurchaseManager.instance.supportsInAppPurchases())
            PurchaseManager.instance.purchase(this, Misc.getProductId("", '\u0007'));
        else
        {
            MiscGui.showTextBlock(m_activity, "USB Audio Recorder PRO", "We do not yet support in-app purchases for the store you purchased Audio Evolution Mobile in." +
                    " However, when you purchase USB Audio Recorder PRO from the Google Play Store or Android PIT, this will function as a licence for using USB audio interfaces" +
                    " with Audio Evolution Mobile as well. Please purchase from one of these two stores.");
        }
    }


    AfterCallback afterCallback = null;

    String[] legacyPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.RECORD_AUDIO
    };

    public void openMediaTypePicker()
    {
        try
        {
            if (getProjectsDir(true) == null)
            {
                return;
            }

            if (Misc.getFreeSpaceMB(GlobalSession.getInstance().getProjectDirectory()) <= 80)
            {
                MiscGui.showTextBlock(m_activity, getString(StringIds.errorText), getString(StringIds.lowStorageFormat, Misc.getFreeSpaceMB(GlobalSession.getInstance().getProjectDirectory())));
                return;
            }
            Progress.appendLog("Starting MediaTypePickerActivity");
            Intent intent = new Intent(this, MediaTypePickerActivity.class);
            startActivityForResult(intent, 1002);
        } catch (Exception ex)
        {
            MiscGui.ShowErrorDialog(this, "Your device has an error in its media database installation. Please use 'Import audio/MIDI file' to browse to your Music folder.");
        }
    }


    public void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            return isConnected;
        }

        return false;
    }


    boolean isNetworkConnectedOrConnecting()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            return isConnected;
        }

        return false;
    }

    public boolean moveFiles(File src, File dst, boolean bDelete)
    {
        if (src.isDirectory())
        {
            if (!dst.exists())
            {
                if (!dst.mkdir())
                    appendFileMoveLog("Error creating folder "+dst.getAbsolutePath());
            }
            File[] files = src.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (moveFiles(file, new File(dst, file.getName()), bDelete))
                    {
                        if (bDelete && file.isDirectory())
                        {
                            if (!file.delete())
                                appendFileMoveLog("Error deleting folder "+file.getAbsolutePath());
                        }
                    }
                }
            } else
            {
                DebugLog.logError("Files was null!");
            }
        } else if (src.isFile())
        {
            if (!dst.exists())
            {
                appendFileMoveLog("Copy " + src.getAbsolutePath()+""+dst.getAbsolutePath());
                if (!Misc.copyFile(src, dst))
                {
                    appendFileMoveLog("Copy failed! "+src.getAbsolutePath());
                    return false;
                } else if (bDelete)
                {
                    return src.delete();
                }
            } else
            {
                DebugLog.logError("dest exists "+dst.getAbsolutePath());

                // Source is removed when an equally long copy already exists at the destination
                if (src.length() == dst.length())
                {
                    if (!src.delete())
                        appendFileMoveLog("Couldn't delete file " + src.getAbsolutePath());
                    else
                        DebugLog.logVerbose("deleted source");
                } else
                {
                    DebugLog.logError("Different lengths!");
                }
            }

        }

        return true;
    }

    public boolean isRotateAppInstalled()
    {
        // Both checks always run (non-short-circuit or)
        return isPackageInstalled("nl.fameit.rotate") | isPackageInstalled("nl.fameit.rotate_license");
    }

}
