/*
 * Static helpers that native code and other app parts call to reach the Android UI, log files,
 * preferences and crash reporting, all through the shared AE5MobileActivity.m_activity reference.
 * Many UI calls are posted to the main thread with runOnUiThread or a main-looper Handler, and
 * many re-check m_activity inside the runnable because it can be cleared before the task runs. A
 * single shared ProgressDialog field is created by the open methods, changed by updateProgress and
 * the title and message setters, and cleared by closeProgressWindow. An open call made while that
 * field is still set only logs an error. Logging goes to Logger, to an AELog.txt file kept near 1
 * MiB, and to ACRA custom data, while the preference loaders fall back to the caller's default.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.acra.ACRA;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds only static state, so every caller shares one progress dialog, one s_progress value and
 * one toast timestamp, and no instance is ever needed.
 */
public class Progress {
    /**
     * Message ids accepted by showTranslatedMessage, which maps each one to a string resource;
     * s_noConnectionToPlayServices opens an error dialog there instead of a plain message.
     */
    public static final int s_ConnectionGSFailed = 1;
    public static final int s_IAPActivated = 2;
    public static final int s_PurchaseWaitingForVerification = 3;
    public static final int s_PurchaseFailed = 4;
    public static final int s_noConnectionToPlayServices = 5;
    /**
     * Reset to 0 by dereferenceProgressDialog; nothing else in this class reads or writes it, so
     * other code sets and reads it directly.
     */
    public static float s_progress = 0.0f;
    /**
     * The one dialog used by all the open, update and close methods; null means no window is
     * tracked, which is why each open method checks it before building another.
     */
    private static ProgressDialog progressDialog;
    /**
     * Time in milliseconds of the last s_IAPActivated attempt in showTranslatedMessage, used to
     * hold repeats back until 10 seconds have passed.
     */
    private static long lastToastTime = 0;

    /**
     * Shows an error alert whose OK button only dismisses it. The outer null check avoids queuing
     * work when there is no activity, and the inner check covers the activity being cleared before
     * the UI thread runs the task; any exception from building or showing the dialog is swallowed.
     */
    public static void ShowErrorDialog(String errStr)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                try {
                    if (AE5MobileActivity.m_activity != null) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AE5MobileActivity.m_activity).create();
                        alertDialog.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.error));
                        alertDialog.setMessage(errStr);
                        alertDialog.setButton(AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
                        alertDialog.show();
                    }
                }
                catch (Exception e)
                {
                    // do nothing
                }
                }
            });
    }

    public static void addToACRACreationLog(String creationLog)
    {
        // The new entry is the text, a space, then a month-first timestamp with milliseconds,
        // formatted in the device's default locale.
        String newCreationLog = creationLog + " " + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(new java.util.Date());
        String oldLog = ACRA.getErrorReporter().getCustomData("CreationLog");
        // The first entry becomes the whole field; later entries are joined on a CRLF line break,
        // so the field keeps every entry written in this process.
        if (oldLog != null) {
            String newLog = oldLog + "\r\n" + newCreationLog;
            ACRA.getErrorReporter().putCustomData("CreationLog", newLog);
        } else
            ACRA.getErrorReporter().putCustomData("CreationLog", newCreationLog);
    }

    /**
     * Uses the same read-append-write pattern as addToACRACreationLog but on the "ErrorLog" field,
     * joined by the platform line separator and with no timestamp added.
     */
    public static void addToACRAErrorLog(String errorLog)
    {
        String oldLog = ACRA.getErrorReporter().getCustomData("ErrorLog");
        if (oldLog != null) {
            String newLog = oldLog + System.getProperty("line.separator") + errorLog;
            ACRA.getErrorReporter().putCustomData("ErrorLog", newLog);
        } else
            ACRA.getErrorReporter().putCustomData("ErrorLog", errorLog);
    }

    /**
     * Sends the text to Logger at error level and then to the log file; an exception from either
     * is reduced to one verbose log line so the caller never sees it.
     */
    public static void appendErrorLog(String text)
    {
        try {
            Logger.logError(text);
            appendLog(text);
        }
        catch (Exception e)
        {
            Logger.logVerbose("Exception in appendErrorLog");
        }
    }

    /**
     * Writes one timestamped line to AELog.txt in the activity's log directory, and only when
     * external storage is mounted and an activity exists; in any other case the text is dropped
     * without notice.
     */
    public static void appendLog(String text)
    {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                if (AE5MobileActivity.m_activity != null) {
                    // Set only when this call made the directory, so the first line written after
                    // that notes the creation before the entry itself.
                    boolean dirCreated = false;
                    //check if Audio Evolution dir exists and if not create it
                    if (!AE5MobileActivity.m_activity.getLogDir(false).exists()) {
                        AE5MobileActivity.m_activity.getLogDir(false).mkdirs();
                        dirCreated = true;
                    }
                    File logFile = new File(AE5MobileActivity.m_activity.getLogDir(false), "AELog.txt");
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Example: a file of 1,048,577 bytes is over 1024 * 1024 = 1,048,576, so
                        // it is deleted and recreated empty, and the new entry starts a fresh log
                        // with all older lines gone.
                        if (logFile.length() > 1024 * 1024) {
                            // delete log before it gets too large
                            logFile.delete();
                            try {
                                logFile.createNewFile();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // true sets the append to file flag
                    try {
                        // Checked again because createNewFile may have failed above; if the file
                        // still does not exist the entry is skipped with no error reported.
                        if (logFile.exists() && logFile.isFile()) {
                            // The append flag keeps existing lines, and closing in finally flushes
                            // the buffer and releases the file even when an append throws.
                            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                            try {
                            if (dirCreated)
                            {
                                buf.append("Created AudioEvolution directory");
                                buf.newLine();
                            }
                            // Each line is the timestamp with milliseconds, a colon and a space,
                            // then the caller's text.
                            buf.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date()) + ": " + text);
                            buf.newLine();
                            } finally {
                                buf.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any other failure, for example from getLogDir, only reaches Logger at verbose level.
            Logger.logVerbose("Exception in appendLog " + e);
        }
    }

    /**
     * Same route as appendErrorLog but at verbose level and without its own catch; appendLog
     * already catches its own exceptions.
     */
    public static void appendVerboseLog(String text)
    {
        Logger.logVerbose(text);
        appendLog(text);
    }

    /**
     * Asks the user whether to send a report about an inconsistent project state. The stack is
     * captured when this method runs, so the report shows the code that found the problem, not the
     * dialog callback. Button labels come from m_activity, so it must be non-null even though the
     * dialog itself uses the given context.
     */
    public static void askToSendStackTrace(final Context activity, final String action)
    {
        String infoStr = "Project verification error!\n\nThe app has encountered an inconsistent state of the project. " + action + " Please tell us the last action you were performing and send the report so we can look into the issue.";
        final StringWriter errors2 = new StringWriter();
        final PrintWriter pw = new PrintWriter(errors2);
        (new RuntimeException("Inconsistency detected")).printStackTrace(pw);
        MiscGui.askQuestion(activity, infoStr, AE5MobileActivity.m_activity.getString(R.string.send_report), AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                new QuestionCallback() {

                    @Override
                    public void onPositiveResult() {
                        // Body layout: a prompt followed by blank lines for the user to fill in,
                        // then the action text, then the captured stack trace.
                        String log="Please write here below which last action(s) you performed:\n\n\n\n" + action + "\n\n" + errors2.toString();
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is
                        // not an Activity.
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, log);
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Project verification error report");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                        activity.startActivity(emailIntent);
                    }
                    @Override
                    public void onNegativeResult() {
                    }
                }, -1.0f, false);

    }

    /**
     * Lets native code trigger the activity's normal back handling; the call is posted to the UI
     * thread because onBackPressed runs there, and failures only go to logE.
     */
    public static void backButtonPressedFromNative()
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run()
                {
                        try
                        {
                            AE5MobileActivity.m_activity.onBackPressed();
                        }
                        catch (Exception e)
                        {
                            logE("backButtonPressedFromNative", e);
                        }
                }
            });
    }

    /**
     * Like backButtonPressedFromNative, but asks gfxView to return to its previous display instead
     * of running the activity's back handling.
     */
    public static void backButtonPressedInSynthFromNative()
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run()
                {
                        try
                        {
                            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                        }
                        catch (Exception e)
                        {
                            logE("backButtonPressedInSynthFromNative", e);
                        }
                }
            });
    }

    /**
     * Deletes AELog.txt and then asks the media scanner to rescan its path so media indexes drop
     * the removed file. When m_activity is null, getLogDir fails and the outer catch only logs an
     * error.
     */
    public static void clearLogFile()
    {
        try
        {
            File logFile = new File(AE5MobileActivity.m_activity.getLogDir(false), "AELog.txt");
            if (logFile.exists())
            {
                logFile.delete();
                try
                {
                    if (AE5MobileActivity.m_activity != null)
                    {
                        // The null MIME types and null callback let the scanner work out the type
                        // itself and report nothing when it finishes.
                        MediaScannerConnection.scanFile(AE5MobileActivity.m_activity,
                                new String[]
                                        {
                                                logFile.getAbsolutePath()
                                        },
                                null,
                                null);
                    }
                }
                catch (Exception e)
                {
                    Logger.logError("Exception in scanner clearLogFile");
                }
            }
        }
        catch (Exception e)
        {
            Logger.logError("Exception clearLogFile");
        }
    }

    /**
     * Dismisses and forgets the shared dialog on the UI thread, and does nothing when none is
     * open; clearing the field in the same runnable lets a later open call build a new dialog.
     */
    public static void closeProgressWindow() {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run()
                {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
    }

    /**
     * Drops the dialog reference without dismissing it and resets s_progress; it runs on the
     * caller's thread, and a dialog still referenced at this point is logged as an error.
     */
    public static void dereferenceProgressDialog() {
        if (progressDialog != null)
            Logger.logError("s_progressDialog was not null in dereferenceProgressDialog()!");
        progressDialog = null;
        s_progress = 0.0f;
    }

    /**
     * Finishes every tracked activity, then always ends the process with System.exit(0), even when
     * m_activity is null and nothing new was started. The loop walks a cloned snapshot of
     * TaskRegistry.activities, so changes to that set during finish() cannot disturb the
     * iteration.
     */
    private static void restartApp(Class<?> aClass) {
        HashSet<Activity> aliveActivities = (HashSet<Activity>) TaskRegistry.activities.clone();
        if (AE5MobileActivity.m_activity != null)
        {
            Intent mStartActivity = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), aClass);

            AE5MobileActivity.m_activity.startActivity(mStartActivity);
            for (Activity a : aliveActivities)
            {
                try
                {
                    // A failing finish() is ignored so the remaining activities in the snapshot
                    // still get finished.
                    a.finish();
                }
                catch (Exception e)
                {

                }
            }

        }

        System.exit(0);
    }

    /**
     * Builds the license-failure text and either shows it as an information block or offers a
     * restart, depending on the listener. Choosing restart calls restartApp with
     * AE5MobileActivity, which ends the process; cancel does nothing. stopJava2 calls this when
     * its id is 0.
     */
    static void showLicenseMessage()
    {
        if (AE5MobileActivity.m_activity == null)
            return;
        String msg1 = AE5MobileActivity.m_activity.getString(R.string.license_check_failed) + " " +
                AE5MobileActivity.m_activity.getString(R.string.license_check_failed_info);
        // Only the information-only branch adds the extra text, and it offers no action to the
        // user.
        if (TaskRegistry.listener.showsInfoOnly())
        {
            msg1 += AE5MobileActivity.m_activity.getString(R.string.license_check_failed_extra);

            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.license), msg1);
        }
        else
        {
            MiscGui.askQuestion(AE5MobileActivity.m_activity, msg1, AE5MobileActivity.m_activity.getString(R.string.restart), AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                new QuestionCallback() {
                    @Override
                    public void onPositiveResult() {
                        restartApp(AE5MobileActivity.class);
                    }

                    @Override
                    public void onNegativeResult() {
                    }
                }, -1.0f, false);
        }
    }

    /**
     * Looks up a string resource by name at run time. getIdentifier returns 0 for an unknown name,
     * so the key itself comes back: "missing_key" yields "missing_key". The key is also returned
     * when there is no activity.
     */
    public static String getLocalizedString(String key)
    {
        if (AE5MobileActivity.m_activity != null) {
            int id = AE5MobileActivity.m_activity.getResources().getIdentifier(key, "string", AE5MobileActivity.m_activity.getPackageName());
            if (id > 0)
                return AE5MobileActivity.m_activity.getString(id);
            else
                return key;
        }
        else
            return key;
    }

    /**
     * Same lookup, but the resource is used as a format string with one argument; a resource
     * "Saved %1$s" with arg "song" yields "Saved song". An unknown key returns the bare key and
     * the argument is ignored.
     */
    public static String getLocalizedStringWithStringArg(String key, String arg) {
        if (AE5MobileActivity.m_activity != null) {
            int id = AE5MobileActivity.m_activity.getResources().getIdentifier(key, "string", AE5MobileActivity.m_activity.getPackageName());
            if (id > 0)
                return AE5MobileActivity.m_activity.getString(id, arg);
            else
                return key;
        }
        else
            return key;
    }

    /**
     * Same as the one-argument version but formats two ints; for example "%1$d of %2$d" with 3 and
     * 7 yields "3 of 7".
     */
    public static String getLocalizedStringWithTwoIntArgs(String key, int arg1, int arg2) {
        if (AE5MobileActivity.m_activity != null) {
            int id = AE5MobileActivity.m_activity.getResources().getIdentifier(key, "string", AE5MobileActivity.m_activity.getPackageName());
            if (id > 0)
                return AE5MobileActivity.m_activity.getString(id, arg1, arg2);
            else
                return key;
        }
        else
            return key;
    }

    /**
     * Builds a new DOM Document whose only root is the node AE5ProjectIO produces for trackNr. Its
     * return type is Object; loadTrackFromXML casts it back to Document. Any exception gives null.
     */
    public static Object getNewXMLDocumentForTrack(int trackNr)
    {
        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            AE5ProjectIO projIO = new AE5ProjectIO();
            Node data = projIO.buildTrackNode(doc, trackNr, false);
            // appendChild returns the node it appended, so null here is treated as a failed build.
            if (null == doc.appendChild(data))
                return null;
            else
            {
                return doc;
            }
        }
        catch (Exception e)
        {
              return null;
        }
    }

    /**
     * Same lookup as getLocalizedString but with no activity check, so m_activity must be set; a
     * resource id of 0 means no match, and then the name is returned unchanged.
     */
    public static String getStringResourceByName(String aString)
    {
        String packageName = AE5MobileActivity.m_activity.getPackageName();
        int resId = AE5MobileActivity.m_activity.getResources().getIdentifier(aString, "string", packageName);
        if( resId==0  ){
            return aString;
        }else{
            return AE5MobileActivity.m_activity.getString(resId);
        }
    }

    /**
     * Reads from the default SharedPreferences and returns defaultValue when there is no activity,
     * the key is missing, or the read throws, for example a ClassCastException when the key holds
     * a different type.
     */
    public static boolean loadBooleanPrefsSettingFromNative(String pref_key, boolean defaultValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                return prefs.getBoolean(pref_key, defaultValue);
            }
            catch (Exception e) {
                logE("loadBooleanPrefsSettingFromNative", e);
                return defaultValue;
            }
        }
        else
            return defaultValue;
    }

    /**
     * Float version of the same fallback rules: no activity, a missing key or a failed read all
     * return defaultValue.
     */
    public static float loadFloatPrefsSettingFromNative(String pref_key, float defaultValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                return prefs.getFloat(pref_key, defaultValue);
            }
            catch (Exception e) {
                logE("loadFloatPrefsSettingFromNative", e);
                return defaultValue;
            }
        }
        else
            return defaultValue;
    }

    /**
     * Int version of the same fallback rules; store values with storePrefsSettingFromNative so the
     * type matches on read.
     */
    public static int loadPrefsSettingFromNative(String pref_key, int defaultValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                return prefs.getInt(pref_key, defaultValue);
            }
            catch (Exception e) {
                logE("loadPrefsSettingFromNative", e);
                return defaultValue;
            }
        }
        else
            return defaultValue;
    }

    /**
     * String version of the same fallback rules; defaultValue may be null and is then returned as
     * null.
     */
    public static String loadStringPrefsSettingFromNative(String pref_key, String defaultValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                return prefs.getString(pref_key, defaultValue);
            }
            catch (Exception e) {
                logE("loadStringPrefsSettingFromNative", e);
                return defaultValue;
            }
        }
        else
            return defaultValue;
    }

    /**
     * Expects a Document, such as one from getNewXMLDocumentForTrack, and hands its first child to
     * loadTrack with inserts and inputs enabled and new empty collections. The result of loadTrack
     * is returned as is, and a bad cast or any other exception is logged and gives false.
     */
    public static boolean loadTrackFromXML(Object doc)
    {
        try {
            AE5ProjectIO projIO = new AE5ProjectIO();
            HashMap<Bus, Integer> busIndexMap = new HashMap<Bus, Integer>();
            Node rootNode = ((Document) doc).getFirstChild();

            ArrayList<AE5ProjectIO.InsertSlot> slots = new ArrayList<>();
            ArrayList<AE5ProjectIO.PendingInput> inputs = new ArrayList<>();
            boolean loadInserts = true;
            boolean loadInputs = true;
            return projIO.loadTrack(rootNode, loadInserts, busIndexMap, loadInputs, slots, inputs);
        }
        catch (Exception e)
        {
            AE5MobileActivity.appendErrorLog("Exception in loadTrackFromXML " + e);
            return false;
        }
    }

    /**
     * Builds "Exception in " + message + " " + e; for example logE("save", new
     * IOException("disk")) gives "Exception in save java.io.IOException: disk". The text goes to
     * Logger and to AE5MobileActivity.appendErrorLog.
     */
    public static void logE(String message, Exception e)
    {
        String msgStr = "Exception in " + message + " " + e;
        Logger.logError(msgStr);
        AE5MobileActivity.appendErrorLog(msgStr);
    }

    /**
     * Log method 1 writes to both the log file and verbose Logger, method 2 only to Logger, and
     * any other value drops the text.
     */
    public static void logIt(String logText)
    {
        int logMethod = AE5MobileActivity.getLogMethod();
        if (logMethod == 1)
        {
            appendLog(logText);
            Logger.logVerbose(logText);
        }
        else if (logMethod == 2)
        {
            Logger.logVerbose(logText);
        }
    }

    /**
     * Posts the write to the UI thread, so it happens later and in order with other queued UI
     * tasks; nothing is logged when there is no activity.
     */
    public static void logMessage(final String message)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    AE5MobileActivity.appendErrorLog(message);
                }
            });
    }

    /**
     * Gathers diagnostics after a native crash and starts NativeCrashHandler with them in the
     * "Trace" and "customData" extras. m_activity is used without a null check, so it must be set.
     * The report lists, in order, the native trace number and text, iteration id, locale and saved
     * crash log, iteration text, free memory, audio system index and all error logs.
     */
    public static void nativeCrashed()
    {
        // The never-thrown exception records the Java call stack at this point; native stack
        // details come from CoreFactory below.
        final StringWriter errors2 = new StringWriter();
        final PrintWriter pw = new PrintWriter(errors2);
        (new RuntimeException("Crash in native code")).printStackTrace(pw);

        Intent mStartActivity = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), NativeCrashHandler.class);
        mStartActivity.putExtra("Trace", errors2.toString());

        int nativeStackTrace = CoreFactory.getStackTrace();
        String nativeStackTraceText = CoreFactory.getStackTraceText();
        String iterationStackTraceText = CoreFactory.getIterationTraceText();
        int transportID = CoreFactory.getIterationTraceIdTransport();
        long freeMem = CoreFactory.getFreeMemory();

        String crashStr = "";
        crashStr += "NativeTrace: ";
        crashStr += Integer.toString(nativeStackTrace);
        crashStr += ", ";
        // Null texts are skipped so the word "null" does not appear in the report.
        if (nativeStackTraceText != null)
        {
            crashStr += "\nNativeTraceText: ";
            crashStr += nativeStackTraceText;
            crashStr += ", ";
        }
        crashStr += "\nIterationTraceID: ";
        crashStr += transportID;
        crashStr += ", ";

        // The saved crash log is only read when a base storage directory exists.
        if (AE5MobileActivity.getBaseStorageDir(false, AE5MobileActivity.m_activity) != null)
        {
            File crashLogFile = new File(AE5MobileActivity.m_activity.getLogDir(true), "NativeCrashLog.txt");
            if (crashLogFile.exists())
            {
                // Over 2 MiB (2,097,152 bytes) the file is deleted before reading, so its contents
                // are not added to the report.
                if (crashLogFile.length() > 1024 * 1024 * 2)
                {
                    Progress.appendErrorLog("Native crash file was too big, deleting!");
                    crashLogFile.delete();
                }

                try {
                    Resources res = AE5MobileActivity.m_activity.getResources();
                    Configuration conf = res.getConfiguration();
                    Locale sys = conf.locale;
                    // This sits inside the crash-file branch, so the locale is only reported when
                    // a NativeCrashLog.txt existed.
                    crashStr += "Locale = " + sys.getCountry() + ", " + sys.getLanguage();
                } catch (Exception e) {
                    // do nothing
                }

                String fileStr = null;
                try
                {
                    fileStr = AE5MobileActivity.readFileToString(crashLogFile);
                }
                catch (Exception e)
                {
                    Progress.logE("send native crash", e);
                }
                if (fileStr != null)
                {
                    if (fileStr.length() > 0)
                        crashStr += fileStr;
                }
                // Deleted after reading so the next report does not repeat the same log.
                crashLogFile.delete();
            }
        }

        if (iterationStackTraceText != null)
        {
            crashStr += "\nIterationTraceText: ";
            crashStr += iterationStackTraceText;
            crashStr += ", ";
        }

        crashStr += "\nFreeMem: ";
        crashStr += Long.toString(freeMem);
        crashStr += ", ";

        AudioPlayer audioPlayer = null;
        if (AE5MobileActivity.m_activity.m_audioPlayer != null)
            audioPlayer = AE5MobileActivity.m_activity.m_audioPlayer;
        if (audioPlayer != null)
        {
            int currentASIndex = audioPlayer.getCurrentAudioSystemNumber();
            crashStr += "AudioSystem: ";
            crashStr += Integer.toString(currentASIndex);
        }
        String errorLogStr = CoreFactory.getAllErrorLogs();
        crashStr += "\nErrors: " + errorLogStr;
        // crashStr always starts with "NativeTrace: ", so this check always passes and
        // "customData" is always set.
        if (crashStr.length() > 0)
            mStartActivity.putExtra("customData", crashStr);

        AE5MobileActivity.m_activity.startActivity(mStartActivity);
    }

    /**
     * Opens a determinate horizontal dialog that the user cannot cancel; updateProgress moves its
     * bar, and closeProgressWindow must be called before another open call can show a new one.
     */
    public static void openProgressWindow(final String title) {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AE5MobileActivity.m_activity != null) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
                            progressDialog.setTitle(title);
                            progressDialog.setCancelable(false);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setMax(100); // progress goes from 0 to 100
                            progressDialog.show();
                        } else
                            Logger.logError("====> openProgressWindow called while progress window is still open!");
                    }
                }
            });
    }

    /**
     * Like openProgressWindow but indeterminate, so the bar animates without showing a percentage
     * and no maximum is set.
     */
    public static void openProgressWindowNonCancelable(final String title) {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AE5MobileActivity.m_activity != null) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
                            progressDialog.setTitle(title);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        } else
                            Logger.logError("====> openProgressWindow called while progress window is still open!");
                    }
                }
            });
    }

    /**
     * Opens a determinate dialog the user can cancel, with cancelListener called on cancel.
     * Cancelling dismisses the dialog but leaves the field set, so closeProgressWindow is still
     * needed before the next open call can show a dialog.
     */
    public static void openProgressWindowWithCancelCallback(final String title, final DialogInterface.OnCancelListener cancelListener) {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AE5MobileActivity.m_activity != null) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
                            progressDialog.setTitle(title);
                            progressDialog.setCancelable(true);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setMax(100); // progress goes from 0 to 100
                            progressDialog.setOnCancelListener(cancelListener);
                            progressDialog.show();
                        } else
                            Logger.logError("====> openProgressWindowWithCancelCallback called while progress window is still open!");
                    }
                }
            });
    }

    /**
     * Runs on the caller's thread rather than being posted, and does nothing when no dialog is
     * open.
     */
    public static void setCancelable(boolean status) {
        if (null != progressDialog)
            progressDialog.setCancelable(status);
    }

    // works only on UI thread
    public static void setProgressWindowOnCancelListener(final DialogInterface.OnCancelListener cancelListener) {
        // Needs an activity even though it only touches the dialog, and does nothing when no
        // dialog is open.
        if (AE5MobileActivity.m_activity != null) {
            if (null != progressDialog)
                progressDialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * Posts the title change to the UI thread and does nothing when no dialog is open.
     */
    public static void setProgressWindowTitle(final String title) {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AE5MobileActivity.m_activity != null) {
                        if (progressDialog != null) {
                            progressDialog.setTitle(title);
                        }
                    }
                }
            });
    }

    /**
     * Logs a marker line, then restartApp starts RetryServerActivity, finishes the tracked
     * activities and ends the process.
     */
    public static void showAutomation()
    {
        AE5MobileActivity.appendErrorLog("ondestroy");
        restartApp(RetryServerActivity.class);
    }

    /**
     * Shows a long toast through a main-looper Handler, so it can be called from any thread; the
     * toast is skipped when the activity is finishing by the time the task runs.
     */
    public static void showMessage(final String msg)
    {
        if (AE5MobileActivity.m_activity != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                        try
                        {
                            if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing())
                                AppToast.makeText(AE5MobileActivity.m_activity, msg, Toast.LENGTH_LONG).show();

                        }
                        catch (Exception e)
                        {
                            AE5MobileActivity.appendErrorLog("Exception in showMessage, Toast.makeText " + e);
                        }
                }
            });
        }
    }

    /**
     * Id 16 starts ResolveActivity, id 0x00001000 finishes the activity at once and returns, and
     * any other id opens MessageViewer with the id under "Msg". In the first and last cases the
     * activity is finished 700 ms later, while the calling thread is blocked, and an interrupt
     * skips that finish.
     */
    public static void showMessages(int id)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            if (id == 16)
            {
                Intent i = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), ResolveActivity.class);
                // CLEAR_TOP removes activities above an existing ResolveActivity, NEW_TASK lets it
                // start in its own task, and NO_HISTORY keeps it out of the back stack once the
                // user leaves it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NO_HISTORY);
                AE5MobileActivity.m_activity.startActivity(i);
            }
            else if (id == 0x00001000)
            {
                AE5MobileActivity.m_activity.finish();
                return;
            }
            else
            {
                Intent mStartActivity = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), MessageViewer.class);
                mStartActivity.putExtra("Msg", id);
                AE5MobileActivity.m_activity.startActivity(mStartActivity);
            }
            try
            {
                Thread.sleep(700);
                if (AE5MobileActivity.m_activity != null)
                    AE5MobileActivity.m_activity.finish();
            }
            catch (InterruptedException e)
            {

            }
        }
    }

    /**
     * Same toast as showMessage but delayed by 3119 ms on the activity's handler; the activity
     * checks happen when the task runs, after the delay.
     */
    public static void showMessage2(final String msg)
    {
        if (AE5MobileActivity.m_activity == null)
            return;
        AE5MobileActivity.m_activity.getHandler().postDelayed(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing())
                        AppToast.makeText(AE5MobileActivity.m_activity, msg, Toast.LENGTH_LONG).show();
                }
                catch (Exception e)
                {
                    AE5MobileActivity.appendErrorLog("Exception in showMessage2, Toast.makeText " + e);
                }
            }
        }, 3119
        );
    }

    /**
     * Maps a message id to a localized message on the UI thread; unknown ids show nothing, and any
     * exception goes to MiscGui.ShowException.
     */
    public static void showTranslatedMessage(final int id) {
        if (null != AE5MobileActivity.m_activity)
        {
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run()
                {
                    try
                    {
                        if (id == s_IAPActivated)
                        {
                            // show IAP activated max once per 10 seconds
                            if (System.currentTimeMillis() - lastToastTime < 10000)
                            {
                                // Suppressed attempts also refresh the timestamp, so calls less
                                // than 10 s apart keep it suppressed: calls at 0 s, 6 s and 12 s
                                // show only the first, because each gap is 6 s.
                                lastToastTime = System.currentTimeMillis();
                                return;
                            }
                            lastToastTime = System.currentTimeMillis();
                        }

                        // Stays empty for an unknown id, so the length check below shows nothing.
                        String msg = "";
                        switch (id)
                        {
                            case s_ConnectionGSFailed:
                                msg = AE5MobileActivity.m_activity.getString(R.string.connection_game_services_failed);
                                break;
                            case s_IAPActivated:
                                msg = AE5MobileActivity.m_activity.getString(R.string.iap_activated);
                                break;
                            case s_PurchaseWaitingForVerification:
                                msg = AE5MobileActivity.m_activity.getString(R.string.purchase_waiting_for_verification);
                                break;
                            case s_PurchaseFailed:
                                msg = AE5MobileActivity.m_activity.getString(R.string.purchase_failed);
                                break;
                            case s_noConnectionToPlayServices:
                                // Opens an error dialog instead of a message and returns, skipping
                                // the message step below.
                                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(R.string.no_connection_to_play_services));
                                return;
                            default:
                                break;
                        }

                        if (msg.length() > 0)
                            MiscGui.DoMessage(msg);
                    }
                    catch (Exception e)
                    {
                        MiscGui.ShowException("in stopJava2", e, true);
                    }
                }
            });
        }
    }

    /**
     * Stops playback and shows msg as a long toast on the main thread. Messages that start with
     * "DEMO" also leave a vintage synth, Flowtones or Lowtone screen. A missing audio player
     * raises an exception that is caught and logged.
     */
    public static void stopJava(final String msg)
    {
        if (AE5MobileActivity.m_activity != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                        try
                        {
                            if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing()) {
                                AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                                AppToast.makeText(AE5MobileActivity.m_activity, msg, Toast.LENGTH_LONG).show();
                                if (msg.startsWith("DEMO"))
                                {
                                    // demo message: also pop any currently displayed synth
                                    if (AE5MobileActivity.m_activity.gfxView.isVintageSynthBeingDisplayed())
                                        AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                                    else if (AE5MobileActivity.m_activity.gfxView.isFlowtonesBeingDisplayed() ||
                                            AE5MobileActivity.m_activity.gfxView.isLowtoneBeingDisplayed())
                                        AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            AE5MobileActivity.appendErrorLog("Exception in stopJava " + e);
                        }

                }
            });
        }
    }

    /**
     * Stops playback on the UI thread; id 0 also shows the license message, and other ids only
     * stop playback.
     */
    public static void stopJava2(final int id) {
        if (AE5MobileActivity.m_activity != null)
        {
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run()
                {
                    try
                    {
                        AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                        if (id == 0)
                        {
                            showLicenseMessage();
                        }
                    }
                    catch (Exception e)
                    {
                        MiscGui.ShowException("in stopJava2", e, true);
                    }
                }
            });
        }
    }

    /**
     * Pauses playback and shows a notice, then doubles the buffer size factor and restarts
     * playback only while curSize is at most 4: 4 becomes 8 and playback resumes, while 8 writes
     * nothing and playback stays stopped.
     */
    public static void stopJavaIncreaseBufferSizeOnDemand(final int curSize) {
        if (AE5MobileActivity.m_activity != null)
        {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing()) {
                            appendVerboseLog("Pausing due to buffer size change");
                            AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(true);
                            appendVerboseLog("Paused");
                            AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.increasing_buffer_size), Toast.LENGTH_LONG).show();
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                            int newFactor = curSize;
                            if (newFactor <= 4) {
                                OboeAudioController.writeBufferSizeFactor(prefs, newFactor * 2);
                                AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(true);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        AE5MobileActivity.appendErrorLog("Exception in stopJava " + e);
                    }
                }
            });
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following load call sees the new value; failures only go to logE.
     */
    public static void storeBoolPrefsSettingFromNative(String pref_key, boolean prefValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(pref_key, prefValue);
                editor.apply();
            }
            catch (Exception e) {
                logE("storeBoolPrefsSettingFromNative", e);
            }
        }
    }

    /**
     * Float version of the store; read the key back with loadFloatPrefsSettingFromNative so the
     * stored type matches.
     */
    public static void storeFloatPrefsSettingFromNative(String pref_key, float prefValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat(pref_key, prefValue);
                editor.apply();
            }
            catch (Exception e) {
                logE("storeFloatPrefsSettingFromNative", e);
            }
        }
    }

    /**
     * Int version of the store; loadPrefsSettingFromNative reads it back under the same key.
     */
    public static void storePrefsSettingFromNative(String pref_key, int prefValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(pref_key, prefValue);
                editor.apply();
            }
            catch (Exception e) {
                logE("storePrefsSettingFromNative", e);
            }
        }
    }

    /**
     * String version of the store; nothing is written when there is no activity.
     */
    public static void storeStringPrefsSettingFromNative(String pref_key, String prefValue)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(pref_key, prefValue);
                editor.apply();
            }
            catch (Exception e) {
                logE("storeStringPrefsSettingFromNative", e);
            }
        }
    }

    /**
     * Forwards a transport command to the status bar on the main thread: 0 plays from the start, 1
     * plays, 2 stops and 3 records; any other value is ignored.
     */
    public static void transport(final int cmd) {
        if (AE5MobileActivity.m_activity != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing()) {
                            if (cmd == 0)
                                AE5MobileActivity.m_activity.getStatusBarView().onPlayFromStart();
                            else if (cmd == 1)
                                AE5MobileActivity.m_activity.getStatusBarView().onPlayPressed();
                            else if (cmd == 2)
                                AE5MobileActivity.m_activity.getStatusBarView().onStopPressed();
                            else if (cmd == 3)
                                AE5MobileActivity.m_activity.getStatusBarView().onRecordPressed();
                        }
                    } catch (Exception e) {
                        AE5MobileActivity.appendErrorLog("Exception in stopJava " + e);
                    }
                }
            });
        }
    }

    /**
     * Scales a 0 to 1 fraction to the dialog's 0 to 100 range and truncates it, so 0.456 becomes
     * 45; it does nothing when no dialog is open.
     */
    public static void updateProgress(final double fraction) {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AE5MobileActivity.m_activity != null)
                        if (progressDialog != null) {
                            progressDialog.setProgress((int) (fraction * 100.0));
                        }
                }
            });
    }

    /**
     * Sets the dialog's message text on the UI thread; it does nothing when no dialog is open.
     */
    public static void updateProgressWithMessage(final String message) {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AE5MobileActivity.m_activity != null)
                        if (progressDialog != null) {
                            progressDialog.setMessage(message);
                        }
                }
            });
    }

    /**
     * Same as closeProgressWindow but posts through the given activity, so it works even when
     * m_activity is null.
     */
    public static void closeProgressWindow(Activity activity) {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
    }

    /**
     * Overwrites the named ACRA field, unlike the append helpers above that add to existing text.
     */
    public static void addToACRA(String propertyName, String propertyValue) {
        ACRA.getErrorReporter().putCustomData(propertyName, propertyValue);
    }

    /**
     * Opens a spinner dialog through the given activity rather than m_activity; the same
     * single-dialog rule applies, so it only logs when a dialog is already tracked.
     */
    public static void openSpinningProgressWindow(final String title, final Activity activity) {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog == null) {
                        if (activity == null)
                            Log.e("", "AE5MobileActivity.m_activity was NULL!");
                        else {
                            progressDialog = new ProgressDialog(activity);

                            if (progressDialog != null) {
                                progressDialog.setTitle(title);
                                // The spinner style shows no bar, so updateProgress values have no
                                // visible effect on this dialog.
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                            }
                        }
                    } else
                        Logger.logError("openSpinningProgressWindow called while progress window is still open!");
                }
            });
    }

    /**
     * Passes status to the activity's updateLicenseStatus; any exception, including one from a
     * null m_activity, is ignored.
     */
    public static void setAcra(int status)
    {
        try {
            AE5MobileActivity.m_activity.updateLicenseStatus(status);
        }
        catch (Exception e)
        {

        }
    }
}
