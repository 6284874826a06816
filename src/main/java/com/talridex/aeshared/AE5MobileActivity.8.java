package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.talridex.aenative.CommManager;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.NativeBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.Drive;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AE5MobileActivity extends Activity {
    public static AE5MobileActivity m_activity;
    /**
     * onActivityResult dispatches on the request code alone. Every request code of this activity,
     * including the public ones below, must therefore stay distinct.
     */
    private static final int IMPORT_FILE_CODE = 1000;
    private static final int IMPORT_MIDI_FILE_CODE = 1001;
    private static final int MEDIA_DATABASE_BROWSE = 1002;
    public GfxView gfxView = null;
    public String statusText = "";
    private CommManager commManager = null;
    private BackgroundTask backgroundTask = null;
    public boolean busy = false;
    private int playbackState = 0;
    public static final int UPGRADETOFULL = 15129;
    public static final int EXPORT2FULL = 15130;
    public static final int CHOOSEBACKUPFOLDER = 15131;
    private static final int SELECT_DARKEST_HOUR_SF = 15133;
    public static final int EXPORT_MIDI_CODE = 20000;
    public static final int NEW_GOOGLE_DRIVE_SIGNIN_CODE = 20001;
    public static final int EXPORT_LOG_FILE_CODE = 20002;
    private AuthSupport.AudioSettings credential;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    String[] requiredPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO",
            "android.permission.RECORD_AUDIO"};
    AfterCallback afterCallback = null;

    public void applyLogMethodPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The log method is applied only when the key exists. The preference is stored as a
        // string, so a non-numeric value fails to parse, shows the exception and leaves the native
        // log method unchanged.
        if (prefs.contains("LogMethod")) {
            String value = prefs.getString("LogMethod", "0");
            try {
                NativeBridge.setLogMethod(Integer.parseInt(value));
            } catch (Exception e) {
                MiscGui.ShowException("in setLogMethod", e, true);
            }
        }
    }

    public void setTitleBar(String inTitle) {
        try {
            // The title view may be absent from the current layout. Any failure here is only
            // logged.
            TextView tv = (TextView)findViewById(ViewIds.titleText);
            if (tv != null) tv.setText(inTitle);
        } catch (Exception ex) {
            Logger.logError("Exception in setTitleBar: " + ex.getMessage());
        }
    }

    private static String lastPathComponent(String name) {
        String base = new File(name).getName();
        // File.getName keeps only the part after the last separator, so "music/../piano.sf2"
        // becomes "piano.sf2". An empty name, "." or ".." yields null, so only a bare file name is
        // ever joined to a target directory. "/" also gives an empty name and therefore null.
        if (base.isEmpty() || base.equals(".") || base.equals("..")) return null;
        return base;
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, final Intent resultData) {

        // The superclass sees every result before the request-specific handling below.
        super.onActivityResult(requestCode, resultCode, resultData);

        switch (requestCode) {
            case SELECT_DARKEST_HOUR_SF:
                try {
                    if (resultCode == RESULT_OK) {
                        // The document selected by the user won't be returned in the intent.
                        // Instead, a URI to that document will be contained in the return intent
                        // provided to this method as a parameter.
                        // Pull that URI using resultData.getData().
                        if (resultData != null) {
                            Uri data = resultData.getData();
                            if (data != null) {
                                // Prefer the name reported for the document. Fall back to the last
                                // segment of the URI path when none is reported, then reduce
                                // either one to a single path component.
                                String fn = getFileName(data);
                                Progress.appendLog("s_selectSoundFontForImport " + data + ", fn = " + fn);
                                if ((fn == null) && (data.getPath() != null)) {
                                    fn = Misc.getFileName(data.getPath());
                                }
                                if (fn != null) {
                                    fn = lastPathComponent(fn);
                                }

                                // The extension check is case-insensitive, so "Piano.SF2" passes.
                                // A name that could not be derived is rejected with the same
                                // invalid-file message.
                                if (fn == null || !fn.toLowerCase().endsWith(".sf2")) {
                                    MiscGui.showTextBlock(this, getString(StringIds.invalidFileTitle), getString(StringIds.invalidFileText));
                                    return;
                                }

                                final Uri uri = data;
                                final String fn2 = fn;
                                // Opening and copying the document happen on a separate thread, so
                                // content-resolver I/O does not run on the thread that delivered
                                // the result.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Perform operations on the document using its URI.
                                        try {
                                            InputStream is = getContentResolver().openInputStream(uri);
                                            // openInputStream can return null. In that case the
                                            // import ends without any message.
                                            if (is == null) return;
                                            try {
                                                final File file = new File(Import.getSoundFontsDirectory(AE5MobileActivity.this), fn2);
                                                // An existing soundfont with the same name is
                                                // replaced only after the user confirms. Choosing
                                                // cancel leaves the existing file as it is.
                                                if (file.exists()) {
                                                    Context context = AE5MobileActivity.m_activity;
                                                    MiscGui.askQuestion(context, context.getString(StringIds.fileAlreadyExists), AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {
                                                        @Override
                                                        public void onPositiveResult() {
                                                            try {
                                                                file.delete();
                                                                Misc.copyStreamToFileAsync(is, file, new AfterCallback() {
                                                                    @Override
                                                                    public void go() {
                                                                        try {
                                                                            // The afterCallback field is read when the copy
                                                                            // finishes, not when the import starts. A callback
                                                                            // set or cleared in between is the one that counts,
                                                                            // and null means there is no follow-up.
                                                                            AfterCallback afterCallback = AE5MobileActivity.this.afterCallback;
                                                                            if (afterCallback != null)
                                                                                afterCallback.go();
                                                                        } catch (Exception e) {
                                                                            Progress.logE("", e);
                                                                        }
                                                                    }
                                                                });
                                                            } catch (Exception e1) {
                                                                MiscGui.ShowException("in file already exists import sf", e1, true);
                                                            }
                                                        }

                                                        @Override
                                                        public void onNegativeResult() {
                                                        }
                                                    }, -1, false);
                                                } else {
                                                    Misc.copyStreamToFileAsync(is, file, new AfterCallback() {
                                                        @Override
                                                        public void go() {
                                                            try {
                                                                if (AE5MobileActivity.this.afterCallback != null) {
                                                                    // The follow-up callback is handed to the UI thread.
                                                                    AE5MobileActivity.this.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                AE5MobileActivity.this.afterCallback.go();
                                                                            } catch (Exception e) {
                                                                                Progress.logE("go", e);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            } catch (Exception e) {
                                                                Progress.logE("", e);
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                Progress.logE("Error in importing soundfont " + fn2, e);
                                            }
                                        } catch (Exception e) {
                                            Progress.logE("Ping failed", e);
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;
            case IMPORT_FILE_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        // The result is handled 100 ms later through the handler, after
                        // onActivityResult has returned. The same pattern is used for the other
                        // picker results below.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    // The document selected by the user won't be returned in the intent.
                                    // Instead, a URI to that document will be contained in the return intent
                                    // provided to this method as a parameter.
                                    // Pull that URI using resultData.getData().
                                    if (resultData != null) {
                                        Uri data = resultData.getData();
                                        if (data != null) {
                                            String fn = getFileName(data);
                                            Progress.appendVerboseLog("s_importFileCode " + data + ", fn = " + fn);
                                            if ((fn == null) && (data.getPath() != null)) {
                                                fn = Misc.getFileName(data.getPath());
                                            }
                                            if (fn != null) {
                                                fn = lastPathComponent(fn);
                                            }

                                            if (fn != null) {
                                                final Uri uri = data;
                                                final String fn2 = fn;
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Perform operations on the document using its URI.
                                                        try {
                                                            InputStream is = getContentResolver().openInputStream(uri);
                                                            if (is == null) return;
                                                            try {
                                                                // Plain imports go into the "Samples" folder of the
                                                                // current project. An existing file there is never
                                                                // overwritten; the user only gets a message.
                                                                final File file = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples", fn2);
                                                                if (!file.exists()) {
                                                                    Misc.copyStreamToFileAsync(is, file, new AfterCallback() {
                                                                        @Override
                                                                        public void go() {
                                                                            try {
                                                                                Progress.appendVerboseLog("copied file to " + file.getAbsolutePath());
                                                                                // The copied file is imported only after the
                                                                                // asynchronous copy has completed, so importFile
                                                                                // never sees a partial file.
                                                                                importFile(file.getAbsolutePath(), false);
                                                                            } catch (Exception e) {
                                                                                Progress.logE("", e);
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    Progress.showMessage(getString(StringIds.fileAlreadyExists));
                                                                }
                                                            } catch (Exception e) {
                                                                Progress.logE("Error in importing soundfont " + fn2, e);
                                                            }
                                                        } catch (Exception e) {
                                                            Progress.logE("Ping failed", e);
                                                        }
                                                    }
                                                }).start();
                                            } else {
                                                MiscGui.showTextBlock(AE5MobileActivity.this, getString(StringIds.invalidFileTitle), getString(StringIds.invalidFileText));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    MiscGui.ShowException("in performFileImport", e, true);
                                }
                            }
                        }, 100);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;

            case IMPORT_MIDI_FILE_CODE:
                try {
                    // The result code is not checked here, so the half-range pixels are refreshed
                    // from preferences however the MIDI import screen was left.
                    TimeLineDisplay timeLineDisplay = getTimeLineDisplay();
                    if (timeLineDisplay != null) timeLineDisplay.updateHalfRangePixelsFromPrefs();
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;

            case MEDIA_DATABASE_BROWSE:
                if (resultCode == RESULT_OK) {
                    try {
                        // Any exception here, including one from a missing result intent, ends in
                        // the error dialog below. A missing or empty "FileName" is only logged.
                        final String file = resultData.getStringExtra("FileName");
                        if (file != null && file.length() > 0) {
                            Progress.appendVerboseLog("Back from Media database, " + file);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        importFile(file, false /*wait*/);
                                    } catch (Exception e) {
                                        MiscGui.ShowException("in performFileImport", e, true);
                                    }
                                }
                            }, 100);
                        } else
                            Progress.appendLog("Back from Media database, no file name");
                    } catch (Exception e) {
                        try {
                            MiscGui.ShowErrorDialog(this, "Error retrieving file! Please use 'Import audio/MIDI file' to browse to your Music folder.");
                        } catch (Exception e2) {
                            MiscGui.ShowException("in onActivityResult", e2, true);
                        }
                    }
                }
                break;

            case EXPORT_MIDI_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // statusText is used as the path of the MIDI file to export.
                                    // It is reset to empty afterwards whether or not a copy took
                                    // place, unless an exception escapes first.
                                    String file = statusText;
                                    Progress.appendLog("exportMidi " + file);

                                    if (file != null && file.length() > 0) {
                                        Uri uri = resultData.getData();
                                        final File fileToCopy = new File(file);

                                        if (fileToCopy.exists()) {
                                            try (InputStream ins = new FileInputStream(fileToCopy);
                                                 OutputStream os = getContentResolver().openOutputStream(uri)) {

                                                // read returns -1 at the end of the stream, which
                                                // ends the loop. try-with-resources closes both
                                                // streams even when the copy fails.
                                                byte[] buffer = new byte[1024];
                                                int length;
                                                while ((length = ins.read(buffer)) > 0) {
                                                    os.write(buffer, 0, length);
                                                }
                                            } catch (Exception e) {
                                                Progress.logE("handle s_exportMidiCode", e);
                                            }
                                        }
                                    }

                                    statusText = "";
                                } catch (Exception e) {
                                    MiscGui.ShowException("in s_exportMidiCode", e, true);
                                }
                            }
                        }, 100);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;

            case NEW_GOOGLE_DRIVE_SIGNIN_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(resultData);
                        Progress.appendVerboseLog("s_newGoogleSignInResult OK");
                        try {
                            // Throws when the sign-in did not succeed
                            signInTask.getResult(ApiException.class);
                            // afterGoogleSignIn runs after both a successful and a failed sign-in;
                            // a failure is only logged with its status code. A cancelled sign-in,
                            // meaning a non-OK result, does not call it at all.
                            afterGoogleSignIn();
                        } catch (ApiException e) {
                            Progress.appendErrorLog("signInResult:failed code=" + e.getStatusCode());
                            afterGoogleSignIn();
                        }
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;

            case EXPORT_LOG_FILE_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Progress.appendLog("exportLogFile");
                                    Uri uri = resultData.getData();

                                    File file;
                                    // The log file lives in the app-specific external files
                                    // directory on Android 11 and newer, and in the directory from
                                    // getAudioEvolutionDir(true) otherwise.
                                    if (isAndroid11OrNewer())
                                        file = new File(getExternalFilesDir(null), "AELog.txt");
                                    else
                                        file = new File(getAudioEvolutionDir(true), "AELog.txt");
                                    // If no log file exists yet, nothing is written to the chosen
                                    // document.
                                    if (!file.exists()) return;

                                    try (InputStream ins = new FileInputStream(file);
                                         OutputStream os = getContentResolver().openOutputStream(uri)) {

                                        byte[] buffer = new byte[8192];
                                        int length;
                                        while ((length = ins.read(buffer)) > 0) {
                                            os.write(buffer, 0, length);
                                        }
                                    } catch (Exception e) {
                                        Progress.logE("handle s_exportMidiCode", e);
                                    }
                                } catch (Exception e) {
                                    MiscGui.ShowException("in s_exportMidiCode", e, true);
                                }
                            }
                        }, 100);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;

            case UPGRADETOFULL:
                try {
                    if (resultCode == RESULT_OK) {
                        if (resultData != null) {
                            final int info = resultData.getIntExtra("Selected", 0);
                            final double returnValue = resultData.getDoubleExtra("Return", 0.0);
                            if (info == 111) {
                                Runnable secondStep = new Runnable() {
                                    public void run() {
                                        try {
                                            // Only a result whose "Selected" extra is 111 and
                                            // whose "Return" extra equals this expression sets
                                            // playbackState to 3. The comparison is an exact
                                            // double equality, so the value must match bit for
                                            // bit. Any other "Selected" value, or a missing result
                                            // intent, leaves playbackState unchanged.
                                            if ((PurchaseManager.listener.getLicenseCode() * 44100.0 - 3891.0) * 0.25 == returnValue) {
                                                NativeBridge.querySampleRates(NativeBridge.querySampleRates(-1));
                                                playbackState = 3;
                                            }
                                        } catch (Exception ex) {
                                            Logger.logError("Audio Player was NULL?! " + ex.getMessage());
                                        }
                                    }
                                };
                                getHandler().postDelayed(secondStep, 100);
                            }
                        }
                    } else {
                        // Any non-OK result from the upgrade screen sets playbackState to 2, even
                        // if an earlier call had set it to 3.
                        playbackState = 2;
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;
            case EXPORT2FULL:
            case CHOOSEBACKUPFOLDER:
                try {
                    // Both request codes are handled only on Android 11 or newer. On older
                    // versions a result is silently ignored.
                    if (resultCode == RESULT_OK && isAndroid11OrNewer() && resultData != null) {
                        Uri treeUri = resultData.getData();
                        if (treeUri != null) {
                            Progress.appendVerboseLog("User selected " + treeUri);
                            // Persist access permissions.
                            final int takeFlags = resultData.getFlags()
                                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                            SharedPreferences.Editor edit = prefs.edit();
                            // The tree URI is stored under "SAFTopFolder" so later runs can reach
                            // the same folder without asking again.
                            edit.putString("SAFTopFolder", treeUri.toString());
                            edit.apply();

                            PortalManager portal = new PortalManager(this);
                            // EXPORT2FULL opens the portal dialog on the tree. CHOOSEBACKUPFOLDER
                            // exports straight to it, and only that branch uses the PortalManager.
                            if (requestCode == EXPORT2FULL) {
                                PortalDialog portalDialog = new PortalDialog(this, treeUri);
                                portalDialog.showDialog();
                            } else {
                                portal.exportToFullVersion(treeUri, m_activity, null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in onActivityResult", ex, true);
                }
                break;
        }
    }

    //Add to handle back button use
    @Override
    public void onBackPressed() {
        // The back key is handled in order of priority. The full-screen instrument displays first
        // restore the normal chrome. The editing displays then step on via nextMode. Only
        // otherwise does back lead to an exit question.
        if (gfxView != null && (gfxView.isFlowtonesBeingDisplayed() || gfxView.isVocalTuneStudioBeingDisplayed() ||
                gfxView.isVintageSynthBeingDisplayed() || gfxView.isLowtoneBeingDisplayed())) {
            gfxView.restoreChrome();
        } else if (gfxView != null && (gfxView.isMIDIEditDisplayBeingDisplayed() || gfxView.isVirtualKeyboardBeingDisplayed() || gfxView.isDrumPatternBeingDisplayed() || gfxView.isDrumPadsBeingDisplayed() || gfxView.isFxDisplayBeingDisplayed())) {
            try {
                gfxView.nextMode();
            } catch (Exception e) {
                MiscGui.ShowException("in onBackPressed/next mode", e, true);
            }
        } else {
            boolean isFreeVersion = PurchaseManager.listener.isFreeVersion();
            if (isFreeVersion) {
                Progress.appendLog("Ask to exit");

                MiscGui.askThreeButtonQuestion(AE5MobileActivity.this,
                        "",
                        getString(StringIds.exitDialogText),
                        getString(StringIds.exitButton),
                        getString(StringIds.getFullVersionButton),
                        getString(StringIds.tutorialVideosButton),
                        new ViewListener() {
                            @Override
                            public void onShow() {
                                try {
                                    // onShow serves the full-version button and opens the store
                                    // listing. If no app can handle the market scheme, this is
                                    // only logged.
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talridex.aemobile"));
                                    m_activity.startActivity(browse);
                                } catch (Exception e) {
                                    AE5MobileActivity.logExitError("Exception in onNegativeResult onBackPressed, e = " + e);
                                }
                            }

                            @Override
                            public void onHide() {
                                // OK was clicked, let's exit
                                Progress.appendLog("Real exit");
                                realExit();
                            }

                            @Override
                            public void onRefresh() {
                                try {
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?list=PLD3ojanF28mZ60SQyMI7LlgD3DO_iRqYW&v=2BePLCxWnDI"));
                                    startActivity(browse);
                                } catch (Exception ex) {
                                    // This message appears when no installed app can show the
                                    // videos.
                                    MiscGui.DoMessage("No activity found to display videos!");
                                }
                            }
                        });
            } else {
                Progress.appendLog("Ask to exit");

                String[] options = {getResources().getString(android.R.string.ok), getString(android.R.string.cancel)};

                MiscGui.askQuestion(
                        this,
                        getString(StringIds.confirmExit),
                        options[0],
                        options[1],
                        new QuestionCallback() {
                            @Override
                            public void onPositiveResult() {
                                // OK was clicked, let's exit
                                Progress.appendLog("Real exit");
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.this);
                                // The uninstall hint appears only on Android 11 or newer, and at
                                // most once. The flag is cleared before the hint is shown, and the
                                // exit follows once its callback fires.
                                boolean showHint = prefs.getBoolean("DeleteOnUninstallHint", true);
                                if (showHint && isAndroid11OrNewer()) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putBoolean("DeleteOnUninstallHint", false);
                                    edit.apply();

                                    MiscGui.showTextBlockWithCallback(AE5MobileActivity.this, getString(StringIds.uninstallHintTitle), getString(StringIds.uninstallHintText), new AfterCallback() {
                                        @Override
                                        public void go() {
                                            realExit();
                                        }
                                    });
                                } else
                                    realExit();
                            }

                            @Override
                            public void onNegativeResult() {
                                // Cancel chosen, let's cancel
                            }
                        },
                        -1,
                        false);
            }
        }
    }

    Drive driveService = null;

    WifiManager.WifiLock wifiLock = null;
    public final ActivityHandler handler = new ActivityHandler(this);
}
