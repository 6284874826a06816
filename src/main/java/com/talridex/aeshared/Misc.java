/*
 * Static helpers shared by the app's screens. They read and write metronome and export flags in
 * the default SharedPreferences, and they count or test tracks by casting each entry of
 * CoreFactory.getTracks() to an audio, MIDI or SF track. They also convert insert parameter values
 * between the Parm range and the insert's native min/max range, and handle project and file names
 * and copies on disk. Many helpers reach the UI and preferences through the static
 * AE5MobileActivity.m_activity, so that activity must be set before they run. MIDI export runs
 * from showExportMidiDialog, which stores the chosen option and builds a .mid name, to
 * exportMidiFile, which writes the file and then reports the saved path, opens a document picker
 * or shares it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talridex.aenative.AddMIDIRegionCommand;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Insert;
import com.talridex.aenative.MidiExport;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Parm;
import com.talridex.aenative.SFBusVector;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Sample;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.VirtualInstrument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Locale;

/**
 * Has no fields; every member is static and works on state reached through CoreFactory,
 * GlobalSession, AE5MobileActivity.m_activity and the default SharedPreferences.
 */
public class Misc {
    /**
     * Multiplies block size by available block count, then divides by 1024; 4096-byte blocks with
     * 250000 free give 1,000,000 KB. The product is taken in long, so large volumes do not
     * overflow int. If StatFs throws, for example for a path that does not exist, the error is
     * logged and the fixed value 1000 is returned.
     */
    public static long getAvailableSpaceKb(String path) {
        try {
            StatFs stat = new StatFs(path);
            long bytesPerBlock = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return bytesPerBlock * availableBlocks / 1024;
        } catch (Exception e) {
            Logger.logError("Error calling StatFS with path " + path);
        }

        return 1000;
    }

    /**
     * Reads the flag written by setMetronomeLeftChannelOnly; it is false when never set.
     */
    public static boolean isMetronomeLeftChannelOnly() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("MetronomeLeftChannelOnly", false);
    }

    /**
     * Reads the flag written by setMetronomeRecordingOnly; it is false when never set.
     */
    public static boolean isMetronomeRecordingOnly() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("MetronomeRecordingOnly", false);
    }

    /**
     * Takes the extension from the URL string with MimeTypeMap (for "song.mid" it is "mid") and
     * looks up its MIME type. The result is null when the map has no type for that extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Receives the numbers parsed by checkBugReportVersion, on that method's background thread. It
     * is called once for each matching line, and with -1, -1 when no line matched or reading
     * failed.
     */
    interface VersionCallback {
        void onVersionResult(int i_major, int i_minor);
    }

    /**
     * Fetches a remote text file on a new thread and scans it line by line for entries of the form
     * AEMS|major|minor, calling the callback with the two numbers of each match. A timeout, a
     * non-numeric field that makes parseInt throw, or any other exception sends -1, -1 instead. A
     * failure after an earlier match therefore produces a second, negative call.
     */
    static void checkBugReportVersion(final VersionCallback callback) {
        Thread checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                BufferedReader rd = null;
                try {
                    boolean letterFound = false;
                    URL url = new URL("https://www.vendor.example/check/buga.txt");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect phase is limited, to 3000 ms; no read timeout is set here.
                    urlConnection.setConnectTimeout(3000);

                    rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        // Lines of 5 characters or fewer are skipped. "AEMS|5|2" has 8 characters
                        // and splits on the escaped pipe into three parts, giving major 5 and
                        // minor 2.
                        if (line.length() > 5) {
                            String[] parts = line.split("\\|");
                            if (parts.length >= 3) {
                                if (parts[0].contentEquals("AEMS")) {
                                    letterFound = true;

                                    int latestMajor = Integer.parseInt(parts[1]);
                                    int latestMinor = Integer.parseInt(parts[2]);

                                    if (callback != null)
                                        callback.onVersionResult(latestMajor, latestMinor);
                                }
                            }
                        }
                    }

                    rd.close();

                    // -1, -1 here means the file was read to the end without any AEMS line.
                    if (callback != null && !letterFound)
                        callback.onVersionResult(-1, -1);

                } catch (SocketTimeoutException ste) {
                    // A timeout is reported to the callback the same way as a parse failure.
                    Progress.logE("Timeout retrieving version file", ste);
                    if (callback != null)
                        callback.onVersionResult(-1, -1);
                } catch (Exception ex) {
                    Progress.logE("in parsing latest bug reporting version", ex);
                    if (callback != null)
                        callback.onVersionResult(-1, -1);
                } finally {
                    // The reader is closed again here so that an exception in mid-read still
                    // releases it; the connection, once opened, is disconnected on every exit
                    // path.
                    try {
                        if (rd != null)
                            rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        checkThread.start();
    }

    /**
     * Counts the entries for which castToAudioTrack gives non-null. The count and has methods
     * below use the same cast-and-test loop with other cast functions.
     */
    public static int countAudioTracks() {
        int nrTracks = 0;
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
            if (track != null)
                ++nrTracks;
        }
        return nrTracks;
    }

    /**
     * Like countAudioTracks, but counts only audio tracks whose bus reports armed.
     */
    public static int countArmedAudioTracks() {
        int nrTracks = 0;
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
            if (track != null && track.getBus().isArmed())
                ++nrTracks;
        }
        return nrTracks;
    }


    /**
     * Tracks that monitor their input: the armed audio tracks while the project monitors input.
     */
    public static int getMonitoredTrackCount() {
        if (!CoreFactory.getCurrentProject().hasInputMonitoring())
            return 0;
        return countArmedAudioTracks();
    }

    /**
     * Counts tracks that castToMidiTrack accepts.
     */
    public static int countMidiTracks() {
        int nrTracks = 0;
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            MidiTrack track = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (track != null)
                ++nrTracks;
        }
        return nrTracks;
    }

    /**
     * Counts tracks that castToSfTrack accepts.
     */
    public static int countSFTracks() {
        int nrTracks = 0;
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            SFTrack track = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i));
            if (track != null)
                ++nrTracks;
        }
        return nrTracks;
    }

    /**
     * Returns the directory part of the path: "/a/b/c.wav" gives "/a/b". A path with no slash, or
     * with its only slash at index 0 as in "/c.wav", gives an empty string.
     */
    public static String removeFileDirectory(String filePath) {
        int lastSlash = filePath.lastIndexOf("/");
        if (lastSlash>0)
            return filePath.substring(0, lastSlash);

        return "";
    }

    /**
     * Maps a normalized i_value linearly onto the native float range of a type 1 parameter. With a
     * range of -12 to 12, 0.25 gives -12 + 0.25 * 24 = -6. The one-element arrays are
     * out-parameters for getParameterMinMaxFloat and start at 0 and 1. i_value is not clamped, so
     * values outside 0..1 land outside the range. Other parameter types, or a null Parm, are
     * logged and give 0.
     */
    public static float getRealFloatValueForParmWithValue(Insert insert, int i_parmNr, double i_value) {
        Parm parm = insert.getParameters().get(i_parmNr);
        int parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 1) {
            float[] realMin = {0f};
            float[] realMax = {1f};

            insert.getParameterMinMaxFloat(i_parmNr, realMin, realMax);

            float returnValue = (float) ((float) realMin[0] + i_value * (realMax[0] - realMin[0]));
            return returnValue;
        }
        Logger.logError("==> Error in getRealFloatValueForParmWithValue, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return 0;
    }

    /**
     * Uses the parameter's current value instead of a caller-supplied one. It normalizes
     * parm.getValue() as (value - min) / (max - min) against the Parm's own limits, then maps the
     * result onto the native int range of a type 0 parameter. The cast truncates toward zero: a
     * normalized 0.55 on a native range of 0 to 10 gives 5.5, stored as 5.
     */
    static int getRealIntValueForParm(Insert insert, int i_parmNr) {
        Parm parm = insert.getParameters().get(i_parmNr);
        int parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 0) {
            int[] realMin = {0};
            int[] realMax = {1};

            insert.getParameterMinMaxInt(i_parmNr, realMin, realMax);

            double normalizedValue = (parm.getValue() - parm.getMin()) / (parm.getMax() - parm.getMin());

            int returnValue = (int) (realMin[0] + normalizedValue * (realMax[0] - realMin[0]));
            return returnValue;
        }
        Logger.logError("==> Error in getRealIntValueForParm, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return 0;
    }

    /**
     * Like getRealIntValueForParm, but maps a caller-supplied normalized value. Truncation means
     * 0.99 on 0..10 gives 9, and only exactly 1.0 reaches 10. Non-int parameters are logged and
     * give 0.
     */
    public static int getRealIntValueForParmWithValue(Insert insert, int i_parmNr, double i_value) {
        Parm parm = insert.getParameters().get(i_parmNr);
        int parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 0) {
            int[] realMin = {0};
            int[] realMax = {1};

            insert.getParameterMinMaxInt(i_parmNr, realMin, realMax);
            return (int) (realMin[0] + i_value * (realMax[0] - realMin[0]));
        }
        Logger.logError("==> Error in getRealFloatValueForParmWithValue, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return 0;
    }

    /**
     * Returns at the first audio track found, so the list is not scanned to the end the way
     * countAudioTracks() > 0 would scan it.
     */
    public static boolean hasAudioTracks() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
            if (track != null)
                return true;
        }
        return false;
    }

    /**
     * False both for a missing path and for a path that names a regular file.
     */
    public static boolean isExistingDirectory(String path) {
        File f = new File(path);
        return f.isDirectory();
    }

    /**
     * i_busNr is used as an index into CoreFactory.getTracks(). An out-of-range index is logged
     * and gives false, as do non-SF tracks and SF buses without a virtual instrument. A kit is
     * recognised either by bank number 128 or 120, or by an instrument file name ending in one of
     * a fixed list of kit file names.
     */
    static boolean isDrumKit(int i_busNr) {
        if (i_busNr < 0 || i_busNr >= CoreFactory.getTracks().size()) {
            AE5MobileActivity.logErrorLine("Wrong bus number in isDrumKit " + i_busNr);
            return false;
        }

        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i_busNr));
        if (sfTrack != null) {
            // check if the instrument is a drumkit
            VirtualInstrument virtualInstr = sfTrack.getSFBus().getVirtualInstrumentPtr();
            if (virtualInstr != null) {
                String path = virtualInstr.getInstrumentFileName();
                if (virtualInstr.getBankNr() == 128 || virtualInstr.getBankNr() == 120)
                    return true;
                else {
                    // endsWith is case-sensitive, so each entry matches only with the extension
                    // casing written here; "Vinnies Kit.sf2" is the only lowercase one.
                    String[] exceptions = {"Funk Drum Kit.SF2", "Jazz Drum Kit.SF2", "Ludwig Drum Kit.SF2", "Modern Drum Kit.SF2",
                            "Recording Drum Kit.SF2", "Rock Drum Kit.SF2", "Studio Drum Kit.SF2", "Vinnies Kit.sf2" };

                    for (int i = 0; i < exceptions.length; i++)
                        if (path.endsWith(exceptions[i]))
                            return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first MIDI track; showExportMidiDialog uses it to refuse export when no
     * MIDI track exists.
     */
    public static boolean hasMidiTracks() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            MidiTrack track = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (track != null)
                return true;
        }
        return false;
    }

    /**
     * Checks only for a MIDI track that has an input device and an armed bus; it does not look at
     * any recorded events.
     */
    public static boolean hasMidiTrackWithData() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            MidiTrack track = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (track != null && track.getInputDevice() != null && track.getBus().isArmed())
                return true;
        }
        return false;
    }

    /**
     * True at the first MIDI track with an output device set.
     */
    public static boolean hasMidiTrackWithOutput() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            MidiTrack track = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (track != null && track.getOutputDevice() != null)
                return true;
        }
        return false;
    }

    /**
     * True at the first SF track whose bus is armed.
     */
    public static boolean hasArmedSFTrack() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i));
            if (sfTrack != null && sfTrack.getBus().isArmed())
                return true;
        }
        return false;
    }

    /**
     * Renames the current project's directory to newName inside the projects base directory, after
     * dropping a trailing ".prj". If the target name already exists, an error dialog is shown and
     * false is returned. On success the session's project directory and the project name are both
     * updated to the new name. A missing base directory, or a rename that still fails after the
     * fallback below, throws a RuntimeException.
     */
    public static boolean renameProject(String oldName, String newName) {
        File baseDir = AE5MobileActivity.getProjectsDir(true);
        if (baseDir == null)
            throw new RuntimeException("Could not find base directory when renaming project!");

        // The old name is the last path segment of the session's project directory; it appears
        // only in the log message on success.
        String oldProjectName = getFileName(GlobalSession.getInstance().getProjectDirectory());

        if (newName.endsWith(".prj")) {
            // The name is trimmed only in this branch: "My Song .prj" becomes "My Song", while a
            // name without ".prj" keeps any surrounding spaces.
            newName = newName.substring(0, newName.length() - 4).trim();
        }

        File f = new File(GlobalSession.getInstance().getProjectDirectory());
        File fNew = new File(baseDir, newName);

        if (fNew.exists()) {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.error), AE5MobileActivity.m_activity.getString(StringIds.projectNameExists));
            return false;
        }

        boolean success = f.renameTo(fNew);
        // Both the new and the old path are passed to scanFileOrDirectory right after the first
        // attempt, whether or not the rename worked.
        AE5MobileActivity.scanFileOrDirectory(fNew, true);
        AE5MobileActivity.scanFileOrDirectory(f, true);

        if (!success) // try to replace spaces with underscores
        {
            // Only names that contain a space get the second attempt. "My Song" is retried as
            // "My_Song" with the same existence check, and a name without spaces goes straight to
            // the exception.
            if (newName.contains(" ")) {
                Progress.appendErrorLog("Renaming failed, try to replace spaces with underscores");
                newName = newName.replace(' ', '_');
                fNew = new File(baseDir, newName);
                if (fNew.exists())
                {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.error), AE5MobileActivity.m_activity.getString(StringIds.projectNameExists));
                    return false;
                }

                success = f.renameTo(fNew);
                // On this path the session and project name take the underscored form, so the
                // stored name differs from what the user typed.
                if (success) {
                    AE5MobileActivity.scanFileOrDirectory(fNew, true);
                    GlobalSession.getInstance().setProjectDirectory(fNew.getAbsolutePath());
                    renameProjectInSession(oldProjectName, newName);
                    return true;
                } else {
                    Progress.appendErrorLog("f.exists() = " + f.exists());

                    throw new RuntimeException("Error renaming project directory from " + f.getAbsolutePath() + " to " + fNew.getAbsolutePath() + ". Please try without spaces in the name.");
                }
            } else
                throw new RuntimeException("Error renaming project directory from " + f.getAbsolutePath() + " to " + fNew.getAbsolutePath() + ". Please contact support@vendor.example if you cannot save any project.");
        } else {
            Logger.logVerbose("Successfully renamed project directory from " + oldProjectName + " to " + newName);
            Logger.logVerbose("SetProjectDirectory to " + fNew.getAbsolutePath());
            // The session keeps the absolute new path, while the project name gets newName alone,
            // without any directory.
            GlobalSession.getInstance().setProjectDirectory(fNew.getAbsolutePath());
            renameProjectInSession(oldProjectName, newName);
            return true;
        }
    }


    /**
     * apply() writes to disk in the background, but the new value is visible at once through the
     * same SharedPreferences, for example to isAccentuateFirstTick.
     */
    static void setAccentuateFirstTick(boolean i_value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AccentuateFirstTick", i_value);
        editor.apply();
    }

    /**
     * Stored with apply(), like the other setters; isMetronomeLeftChannelOnly reads it back.
     */
    static void setMetronomeLeftChannelOnly(boolean i_value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MetronomeLeftChannelOnly", i_value);
        editor.apply();
    }

    /**
     * Stored with apply(); isMetronomeRecordingOnly reads it back.
     */
    static void setMetronomeRecordingOnly(boolean i_value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MetronomeRecordingOnly", i_value);
        editor.apply();
    }

    /**
     * Looks through the projects base directory for subdirectories named Untitled_NNNN and builds
     * the next name from the highest number found, padded to four digits. The highest-numbered
     * directory's number is reused if that directory holds no saved project.
     */
    static String getNewUntitledProjectName() {
        File baseDir = AE5MobileActivity.getProjectsDir(true);
        int maxIndex = 0;
        if (baseDir != null) {
            boolean emptyDirectoryFound = false;
            File[] files = baseDir.listFiles();
            if (files != null)
                for (File f : files) {
                    if (f.isDirectory() && f.getName().startsWith("Untitled_")) {
                        String fileName = f.getName();
                        int index = fileName.lastIndexOf("_");
                        if (index > 0) {
                            String sub = "";
                            try {
                                // Takes exactly four characters after the last underscore:
                                // "Untitled_0007" gives "0007", and "Untitled_12345" gives only
                                // "1234". A shorter suffix throws, is logged, and leaves sub
                                // empty, so parseInt fails and the directory is skipped.
                                sub = fileName.substring(index + 1, index + 5);
                            } catch (StringIndexOutOfBoundsException sioobe) {
                                Logger.logError("StringIndexOutOfBoundsException!");
                            }
                            try {
                                int intValue = Integer.parseInt(sub);
                                // Only a number higher than any seen so far updates maxIndex and
                                // emptyDirectoryFound, so the final flag describes the
                                // highest-numbered directory alone.
                                if (intValue > maxIndex) {
                                    boolean dirEmpty = true;
                                    try // a directory without a saved project lets its number be reused for the new name
                                    {
                                        File[] files2 = f.listFiles();
                                        if (files2 != null) {
                                            for (File f2 : files2) {
                                                // A directory holds a saved project only if it has a
                                                // .prj file that neither ends with TempProject.prj
                                                // nor starts with "Autosave".
                                                if (f2.isFile() && f2.getName().endsWith(".prj") && !f2.getName().endsWith("TempProject.prj") && !f2.getName().startsWith("Autosave")) {
                                                    dirEmpty = false;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e1) {
                                        try {
                                            Logger.logError("Exception " + e1.getMessage());
                                        } catch (Exception e2) {
                                        }
                                    }

                                    emptyDirectoryFound = dirEmpty;
                                    maxIndex = intValue;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }

            // If Untitled_0003 is the highest and holds a project, the result is Untitled_0004. If
            // Untitled_0003 is empty, the result is Untitled_0003. With no match at all it is
            // Untitled_0001. A null Locale makes String.format apply no localization to the
            // digits.
            return "Untitled_" + String.format((Locale) null, "%04d", emptyDirectoryFound?maxIndex:(maxIndex+1));
        }
        // Reached only when the projects base directory is unavailable.
        Logger.logError("Could not determine new untitled project name!");
        return "Untitled";
    }

    /**
     * Returns the text after the last dot, without the dot: "take.wav" gives "wav" and "a.b.mid"
     * gives "mid". A name with no dot, or whose only dot is at index 0 as in ".hidden", gives an
     * empty string.
     */
    public static String getFileExtension(String f) {
        String ext = "";
        int i = f.lastIndexOf(".");

        if (i > 0) {
            ext = f.substring(i + 1, f.length());
        }
        return ext;
    }

    /**
     * Uses the same dot rule as getFileExtension: "take.wav" gives "take", while ".hidden" and
     * names without a dot come back unchanged.
     */
    public static String removeFileExtension(String fileName) {
        int dotPos = fileName.lastIndexOf(".");
        if (dotPos > 0)
            fileName = fileName.substring(0, dotPos);
        return fileName;
    }


    /**
     * A track is non-empty if it is an audio track with a first sample, or an SF track with a
     * non-null SF bus. Tracks that neither cast accepts are ignored, so they never make this
     * method return false.
     */
    public static boolean areAllTracksEmpty() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
            SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i));
            if ((track != null && track.getFirstSample() != null) ||
                    (sfTrack != null && sfTrack.getSFBus() != null))
                return false;
        }

        return true;
    }

    /**
     * Considers only audio tracks and returns false at the first one with a sample.
     */
    public static boolean areAudioTracksEmpty() {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
            if (track != null && track.getFirstSample() != null)
                return false;
        }

        return true;
    }

    /**
     * Streams the file, 64 KiB at a time, into the URI opened in "w" mode through the context's
     * ContentResolver. If openOutputStream returns null, nothing is written and nothing is logged.
     * Exceptions are logged and not rethrown, so the caller receives no failure result.
     */
    static void copyFileToUri(Context i_context, File i_file, Uri uri) {
        try (InputStream in = new FileInputStream(i_file);
             OutputStream out = i_context.getContentResolver().openOutputStream(uri, "w")) {

            // Transfer bytes from in to out
            if (out != null) {
                byte[] buf = new byte[65536];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
            }

            in.close();
        } catch (Exception e) {
            Progress.logE("copyFile " + uri, e);
        }
    }

    /**
     * Copies to end of stream in 4 KiB chunks. The finally block closes in on every path, so the
     * caller hands over ownership of the stream. Failures are logged rather than thrown and may
     * leave a partial dst.
     */
    static public void copyStreamToFile(InputStream in, File dst) {
        try {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
        } catch (Exception e) {
            Progress.logE("copyFile", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies with a single FileChannel.transferTo call into a destination that is truncated on
     * open. The result is true only when the destination exists and its length equals the
     * source's. A length mismatch is logged and gives false, as does any exception.
     */
    public static boolean copyFile(File i_srcFile, File i_dstFile) {
        try (FileInputStream in = new FileInputStream(i_srcFile);
             FileOutputStream out = new FileOutputStream(i_dstFile)) {

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);

            in.close();
            out.close();

            if (i_dstFile.exists() && i_srcFile.length() == i_dstFile.length())
                return true;
            Logger.logVerbose("Error copying file!");


        } catch (Exception e) {
            Logger.logError("copyFile failed: " + e);
        }
        return false;
    }

    /**
     * Performs the same copy as copyStreamToFile as an AsyncTask. onPreExecute opens the progress
     * window, and doInBackground copies in 64 KiB chunks while publishing the fraction done.
     * onProgressUpdate passes that fraction to Progress, and onPostExecute closes the window and
     * then runs afterCallback. The callback also runs after a failed copy, because errors are only
     * logged.
     */
    static public void copyStreamToFileAsync(final InputStream in, final File dst, final AfterCallback afterCallback) {
        AsyncTask<Void, Double, Void> task = new AsyncTask<Void, Double, Void>() {
            @Override
            protected void onPreExecute() {
                Progress.openProgressWindow(AE5MobileActivity.m_activity.getString(StringIds.copyingFile));
            }

            @Override
            protected Void doInBackground(Void... unused) {
                try {
                    // The total comes from available(), which counts the bytes readable without
                    // blocking. Progress is bytesRead divided by this estimate, so 65536 of 262144
                    // gives 0.25.
                    double bytesAvailable = in.available();
                    try (OutputStream out = new FileOutputStream(dst)) {
                        double bytesRead = 0;
                        byte[] buf = new byte[65536];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            bytesRead += len;
                            publishProgress(bytesRead / bytesAvailable);
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    Progress.logE("copyFile", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return (null);
            }

            @Override
            protected void onProgressUpdate(Double... values) {
                Progress.updateProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Void unused) {
                try {
                    Progress.closeProgressWindow();

                    if (afterCallback != null)
                        afterCallback.go();
                } catch (Exception e) {
                    AE5MobileActivity.logErrorLine("Exception in onPostExecute/downloadFile " + e);
                }
            }
        };
        // AsyncTask runs onPreExecute on the thread that calls execute() and onPostExecute on the
        // main thread, so this call belongs on the UI thread.
        task.execute();
    }

    /**
     * Opens the MIDI editor on the region at index 0 of a non-null SF track. If the track has no
     * region, one is first added through AddMIDIRegionCommand with 0 and the main sample rate
     * times 4 as its time arguments (192000 at 48000 Hz), then fetched again. The editor gets the
     * region's start converted from frames to seconds.
     */
    public static void editMidiRegion(SFTrack sfTrack, int i_instrumentNr) {
        if (sfTrack == null)
            return;

        // only the first region is used here

        MidiRegion region = sfTrack.getMidiRegion(0);
        if (region == null) {
            // add a new region
            AddMIDIRegionCommand addRegionCommand = new AddMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, sfTrack.getTrackNr(), 0, CoreFactory.getMainSampleRate() * 4, true);
            // swigReleaseOwnership hands the native command to the native side before Execute, so
            // the Java wrapper will not free it when collected.
            addRegionCommand.swigReleaseOwnership();
            addRegionCommand.Execute(false);

            region = sfTrack.getMidiRegion(0);
        }

        AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(sfTrack.getTrackNr(), region, CoreFactory.framesToSeconds(region.getStartTimeFrames()));
    }

    /**
     * Walks the project's track bus list and refreshes each audio bus whose output device channel
     * is the same native object as i_channel. Identity is tested by comparing getCPtr pointers,
     * because separate Java wrappers can wrap one native channel. Each match also invalidates
     * gfxView so it redraws.
     */
    static void refreshBusesForChannel(AudioChannel i_channel) {
        // refresh all bus displays that use this channel
        BusVector buses = CoreFactory.getCurrentProject().getTrackBusList();
        for (int channelIndex = 0; channelIndex < buses.size(); channelIndex++) {
            AudioBus bus = CoreFactory.castToAudioBus(buses.get(channelIndex));
            if (bus != null) {
                if (AudioChannel.getCPtr(bus.getOutputDeviceAudioChannel()) == AudioChannel.getCPtr(i_channel)) {
                    bus.refresh();

                    AE5MobileActivity.m_activity.gfxView.invalidate();
                }
            }
        }
    }

    /**
     * XORs every character of the string with the given key character.
     */
    public static String xorString(String i_s, char i_repeat) {
        // Applying it twice with the same key returns the input, since (c ^ k) ^ k == c; each char
        // is XORed as a 16-bit value.
        StringBuilder decryptedString = new StringBuilder();
        for (int i = 0; i < i_s.length(); i++) {
            char encryptedCharacter = i_s.charAt(i);
            char decryptedCharacter = (char) (encryptedCharacter ^ i_repeat);
            decryptedString.append(decryptedCharacter);
        }
        return decryptedString.toString();
    }

    /**
     * mkdir creates only the Recordings folder, so the project directory must already exist. Both
     * a missing folder and a failed mkdir are written to the error log.
     */
    public static void createRecordingsDirectory() {
        File recordingsDirectory = new File(GlobalSession.getInstance().getProjectDirectory(), "Recordings");

        if (!recordingsDirectory.exists()) {
            AE5MobileActivity.appendErrorLog("==> Recordings directory did not exist for project " + GlobalSession.getInstance().getProjectDirectory());
            boolean ok = recordingsDirectory.mkdir();

            if (!ok)
                AE5MobileActivity.appendErrorLog("==> Failed to create Recordings directory!");
        }
    }


    /**
     * Refuses with a message when there are no MIDI tracks or when TaskRegistry.listener reports
     * busy. Otherwise it builds a dialog from the exportMidiDialog layout. The radio buttons start
     * from the saved exportMIDIFileOption: 1 checks the save-to-document radio, 2 the share radio,
     * and 0 leaves both as the layout sets them.
     */
    public static void showExportMidiDialog() {
        if (!hasMidiTracks()) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noMidiTracks));
            return;
        }

        if (TaskRegistry.listener.isBusy()) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.busyMessage));
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        final View parmsDialogView = inflater.inflate(LayoutIds.exportMidiDialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setView(parmsDialogView);

        final AlertDialog dialog = builder.create();

        final Button okButton = parmsDialogView.findViewById(ViewIds.okButton);
        final Button cancelButton = parmsDialogView.findViewById(ViewIds.cancelButton);
        // nameEdit below is looked up with the same ViewIds.fileNameEdit, so both variables refer
        // to this one field, including its input type and filter.
        final EditText newName = parmsDialogView.findViewById(ViewIds.fileNameEdit);
        newName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        newName.setFilters(new InputFilter[]{new FileNameFilter()});

        final RadioButton option1 = parmsDialogView.findViewById(ViewIds.saveToDocumentRadio);
        final RadioButton option2 = parmsDialogView.findViewById(ViewIds.shareRadio);
        final EditText nameEdit = parmsDialogView.findViewById(ViewIds.fileNameEdit);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        int exportButtonOption = prefs.getInt("exportMIDIFileOption", 0);
        if (exportButtonOption == 1)
            option1.setChecked(true);
        else if (exportButtonOption == 2)
            option2.setChecked(true);

        // OK starts disabled because the field starts empty; the TextWatcher enables it as soon as
        // the text is non-empty and disables it again when the text is cleared.
        okButton.setEnabled(false);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    boolean empty = nameEdit.getText().length() <= 0;
                    okButton.setEnabled(!empty);
                } catch (Exception ex) {
                    Progress.logE("", ex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The option is saved before the name is validated, so it is kept even when export is
        // refused. The dialog is dismissed at the end of every click, including right after the
        // overwrite question is shown and before it is answered.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String name = newName.getText().toString();

                    final int exportOption;
                    if (option1.isChecked())
                        exportOption = 1;
                    else if (option2.isChecked())
                        exportOption = 2;
                    else
                        exportOption = 0;

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("exportMIDIFileOption", exportOption);
                    editor.apply();

                    // An empty name, or one containing a slash or ".prj", gets the exportFailed
                    // toast. Otherwise ".mid" is added unless the name already ends with it in any
                    // case ("Take.MID" stays as it is), and the file is placed in the project's
                    // Samples folder.
                    if (name.length() > 0 && !name.contains("/") && !name.contains(".prj")) {
                        if (!name.toLowerCase().endsWith(".mid")) {
                            name += ".mid";
                        }

                        File samplesDir = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples");

                        final File midiFile = new File(samplesDir, name);

                        // Only option 0 asks before overwriting, because exportMidiFile redirects
                        // options 1 and 2 to a copy in the cache directory rather than this path.
                        if (midiFile.exists() && exportOption == 0) {
                            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.overwriteFileQuestion), AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new QuestionCallback() {
                                @Override
                                public void onPositiveResult() {
                                    exportMidiFile(midiFile.getAbsolutePath(), exportOption);
                                }

                                @Override
                                public void onNegativeResult() {
                                    // nothing to do
                                }
                            }, -1f, false);
                        } else
                            exportMidiFile(midiFile.getAbsolutePath(), exportOption);
                    } else
                        AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.exportFailed), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    MiscGui.ShowException("in exportMIDIFile2", ex, true);
                }
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * For options 1 and 2 the target becomes a file of the same name in the app cache directory,
     * with any old copy deleted first; if the cache directory is unavailable, the given path is
     * kept. MidiExport then converts all tracks. On success, option 0 shows the saved path and
     * scans the file, and option 1 stores the path in statusText and starts a create-document
     * picker for audio/midi with request code 20000. Option 2 shares the file through the
     * FileProvider.
     */
    public static void exportMidiFile(String midiFileName, int i_exportMethod) {
        try {
            if (i_exportMethod != 0) {
                File cache = AE5MobileActivity.m_activity.getCacheDir();
                if (cache != null && cache.exists()) {
                    File file = new File(cache, getFileName(midiFileName));
                    Logger.logVerbose("cache = " + file.getAbsolutePath());
                    midiFileName = file.getAbsolutePath();

                    if (file.exists())
                        file.delete();
                }
            }

            MidiExport exporter = new MidiExport();
            // The boolean from ConvertToMidiFile alone decides between the success branches and
            // the exportFailed message.
            boolean midiOK = exporter.ConvertToMidiFile(midiFileName, CoreFactory.getTracks());
            if (midiOK) {
                if (i_exportMethod == 0) // save to project location
                {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.exportFinishedTitle), AE5MobileActivity.m_activity.getString(StringIds.fileSavedTo) + midiFileName
                    );

                    AE5MobileActivity.scanFile(midiFileName, false);
                } else if (i_exportMethod == 1 && AE5MobileActivity.m_activity != null) // Export via Intent
                {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        // Filter to only show results that can be "opened", such as
                        // a file (as opposed to a list of contacts or timezones)
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // Create a file with the requested MIME type.
                        intent.setType("audio/midi");
                        final String fileName = getFileName(midiFileName);
                        intent.putExtra(Intent.EXTRA_TITLE, fileName);
                        AE5MobileActivity.m_activity.statusText = midiFileName;
                        if (Build.VERSION.SDK_INT >= 26)
                            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOCUMENTS);
                        AE5MobileActivity.m_activity.startActivityForResult(intent, 20000);
                    } catch (Exception ex) {
                        MiscGui.ShowException("in exportMidiFile", ex, true);
                    }
                } else if (i_exportMethod == 2) // share
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/midi");

                    final String fileName = getFileName(midiFileName);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);

                    File midiFile = new File(midiFileName);

                    // The authority is the package name plus ".provider". getUriForFile throws if
                    // no FileProvider with that authority is declared for the app. The
                    // read-permission flag lets the receiving app open the file.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getPackageName() + ".provider", midiFile));

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    AE5MobileActivity.m_activity.startActivity(Intent.createChooser(shareIntent, "Share MIDI file using:"));
                }
            } else
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.exportFailed));
        } catch (Exception ex) {
            MiscGui.ShowException("in exportMIDIFile1", ex, true);
        }
    }

    /**
     * Tries i_name(1), i_name(2) and so on against the regular files already in i_path and returns
     * the first free one. A numbered name is returned even when i_name itself is free. The suffix
     * goes after the whole name, so "take.wav" becomes "take.wav(1)". The file list is read once,
     * and a missing or unreadable directory gives null.
     */
    public static File getUniqueFile(String i_path, String i_name) {
        // get list of files in directory
        File dir_path = new File(i_path);
        File[] files = dir_path.listFiles();
        if (files == null)
            return null;

        boolean foundExistingFile = true;

        String newName = "";

        int duplicateIdentifier = 1;
        while (foundExistingFile) {
            newName = i_name + "(" + duplicateIdentifier + ")";
            // check existing files
            foundExistingFile = false;
            for (File f : files) {
                if (f.isFile() && f.getName().contentEquals(newName)) {
                    // we found an existing one
                    foundExistingFile = true;
                }
            }
            ++duplicateIdentifier;
        }

        // a unique name was found

        return new File(i_path, newName);
    }

    /**
     * Defaults to true when never set, unlike the two metronome channel and recording flags, which
     * default to false.
     */
    public static boolean isAccentuateFirstTick() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("AccentuateFirstTick", true);
    }

    /**
     * Chooses a bus by three rules. With i_masterBus, it takes entry i_busNr of the master bus
     * list. Otherwise, with i_subBusNr -1, it takes entry i_busNr of the track bus list cast to
     * AudioBus; with any other i_subBusNr, it takes that sub-bus of the SF track at i_busNr, and
     * an out-of-range sub-bus gives null. A negative i_busNr gives null at once, and exceptions
     * are shown to the user through MiscGui.ShowException.
     */
    public static AudioBus getAudioBus2(int i_busNr, int i_subBusNr, boolean i_masterBus) {
        AudioBus audioBus = null;
        if (i_busNr >= 0) {
            try {
                if (i_masterBus)
                    audioBus = CoreFactory.getCurrentProject().getMasterBusList().get(i_busNr);
                else {
                    if (i_subBusNr == -1)
                        audioBus = CoreFactory.castToAudioBus(CoreFactory.getCurrentProject().getTrackBusList().get(i_busNr));
                    else {
                        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getCurrentProject().getTracks().get(i_busNr));
                        if (sfTrack != null) {
                            SFBusVector busVector = sfTrack.getMultiBusses();
                            if (i_subBusNr >= 0 && i_subBusNr < busVector.size())
                                audioBus = busVector.get(i_subBusNr);
                        }
                    }
                }

                if (audioBus == null)
                    Progress.appendErrorLog("Bus is null in getAudioBus()!");

                return audioBus;
            } catch (Exception ex) {
                MiscGui.ShowException("in getAudioBus, i_masterBus = " + i_masterBus + ", i_busNr = " + i_busNr, ex, true);
            }
        }
        Logger.logError("getAudioBus is null!");
        return null;
    }

    /**
     * Performs the same lookup as getAudioBus2, except that exceptions go to Progress.logE instead
     * of a dialog shown to the user.
     */
    public static AudioBus getAudioBusWithoutException2(int i_busNr, int i_subBusNr, boolean i_masterBus) {
        AudioBus audioBus = null;
        if (i_busNr >= 0) {
            try {
                if (i_masterBus)
                    audioBus = CoreFactory.getCurrentProject().getMasterBusList().get(i_busNr);
                else {
                    if (i_subBusNr == -1)
                        audioBus = CoreFactory.castToAudioBus(CoreFactory.getCurrentProject().getTrackBusList().get(i_busNr));
                    else {
                        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getCurrentProject().getTracks().get(i_busNr));
                        if (sfTrack != null) {
                            SFBusVector busVector = sfTrack.getMultiBusses();
                            if (i_subBusNr >= 0 && i_subBusNr < busVector.size())
                                audioBus = busVector.get(i_subBusNr);
                        }
                    }
                }

                if (audioBus == null)
                    Progress.appendErrorLog("Bus is null in getAudioBusWithoutException()!");

                return audioBus;
            } catch (Exception ex) {
                Progress.logE("in getAudioBus, i_masterBus = " + i_masterBus + ", i_busNr = " + i_busNr, ex);
            }
        }
        Logger.logError("getAudioBus is null!");
        return null;
    }

    /**
     * Reads the BroadcastWave flag, which is false when never set.
     */
    public static boolean isBroadcastWave() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("BroadcastWave", false);
    }

    /**
     * Finds the bus through getAudioBus2, then the signal chain block at grid position i_x, i_y,
     * and returns that block's Insert. The chain is unlocked after the lookup whether or not a
     * block was found. The result is null if any step finds nothing.
     */
    public static Insert getInsertForBlock(int i_busNr, int i_subBusNr, int i_x, int i_y, boolean i_masterBus) {
        Insert insert = null;

        AudioBus bus = getAudioBus2(i_busNr, i_subBusNr, i_masterBus);
        if (bus != null) {
            SignalChain chain = bus.getSignalChain();
            if (chain != null) {
                SignalChainBlock block = chain.getSignalChainBlock(i_x, i_y);
                if (block != null) {
                    insert = block.getInsert();
                    // The Insert is taken before delete() releases the native block wrapper.
                    block.delete();
                }
                chain.unlock();
            }
        }
        return insert;
    }

    /**
     * Converts a native float value into the Parm's own range. The value is clamped to the
     * insert's min..max, normalized, then scaled to parm.getMin()..parm.getMax(). With native
     * range -12..12, Parm range 0..1 and input 6, the normalized value is 18 / 24 = 0.75, giving
     * 0.75; an input of 20 is clamped to 12 and gives 1.
     */
    public static double getRealValueFromFloat(Insert insert, int i_parmNr, float i_parmValue) {
        Parm parm = insert.getParameters().get(i_parmNr);
        int parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 1) {
            float[] realMin = {0f};
            float[] realMax = {1f};

            insert.getParameterMinMaxFloat(i_parmNr, realMin, realMax);

            float i_realValue = i_parmValue;

            if (i_realValue < realMin[0])
                i_realValue = realMin[0];
            else if (i_realValue > realMax[0])
                i_realValue = realMax[0];

            double normalizedValue = (double) (i_realValue - realMin[0]) / (realMax[0] - realMin[0]);

            return parm.getMin() + normalizedValue * (parm.getMax() - parm.getMin());
        }
        Logger.logError("==> Error in setRealIntValueForeXtreamParm, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return 0;
    }

    /**
     * Performs the int counterpart of getRealValueFromFloat, with the same clamp and scaling. The
     * subtraction is cast to double before the division, so input 3 on a native range of 0..10
     * gives 0.3 rather than integer 0.
     */
    public static double getRealValueFromInt(Insert insert, int i_parmNr, int i_parmValue) {
        Parm parm = insert.getParameters().get(i_parmNr);
        int parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 0) {
            int[] realMin = {0};
            int[] realMax = {1};

            insert.getParameterMinMaxInt(i_parmNr, realMin, realMax);

            int i_realValue = i_parmValue;

            if (i_realValue < realMin[0])
                i_realValue = realMin[0];
            else if (i_realValue > realMax[0])
                i_realValue = realMax[0];

            double normalizedValue = (double) (i_realValue - realMin[0]) / (realMax[0] - realMin[0]);

            return parm.getMin() + normalizedValue * (parm.getMax() - parm.getMin());
        }
        Logger.logError("==> Error in setRealIntValueForeXtreamParm, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return 0;
    }

    /**
     * Returns the text after the last slash: "/a/b/c.wav" gives "c.wav". A path with no slash, or
     * with its only slash at index 0 as in "/c.wav", is returned whole.
     */
    public static String getFileName(String i_filePath) {
        int lastSlash = i_filePath.lastIndexOf("/");
        if (lastSlash>0)
            return i_filePath.substring(lastSlash+1, i_filePath.length());

        return i_filePath;
    }

    /**
     * Builds the name from the folder that holds the sample's file and the sample's bare file
     * name. A path without a parent is logged, and a null sample throws a RuntimeException.
     */
    public static String GenerateNewEffectFileName(Sample sample, String fileExtension) {
        if (sample != null) {
            File dir = new File(sample.getFileName().getFullPathAndName()).getParentFile();
            if (dir == null)
                Progress.appendErrorLog("directory is null in GenerateNewEffectFileName for " + sample.getFileName().getFullPathAndName());
            return GenerateNewEffectFileName(dir.getAbsolutePath(), sample.getOnlyFileName(), fileExtension);
        }

        throw new RuntimeException("Sample pointer was null in GenerateNewEffectFileName!");
    }

    /**
     * Builds the next free name of the form base_effNNN followed by fileExtension as passed. If
     * the original already carries an effect number, that number is the starting point and is
     * stripped from the base, so effects applied to effects continue one series. With vox_eff002
     * and vox_eff005 in the folder, both "vox.wav" and "vox_eff002.wav" lead to vox_eff006.
     */
    public static String GenerateNewEffectFileName(String directory, String originalFileName, String fileExtension) {
        int effectVersion = 0;
        String basicName = removeFileExtension(originalFileName);
        String appendSuffix = basicName + "_eff";
        int currentEffectNr = -1;
        // Names of 6 characters or fewer are not checked for an effect number. Otherwise the three
        // characters after the last "_eff" must parse as an integer, or the name is treated as
        // plain.
        if (basicName.length() > 6) {
            int idx = basicName.lastIndexOf("_eff");
            if (idx > 0) {
                try {
                    String sub = basicName.substring(idx + 4, idx + 4 + 3);
                    int val = Integer.parseInt(sub);
                    effectVersion = val;
                    currentEffectNr = val;
                } catch (Exception e) {

                }
            }
        }

        // "vox_eff002" becomes base "vox", so the files searched below all start with "vox_eff".
        if (currentEffectNr != -1) { // strip the existing effect number from the base name
            int idx = basicName.lastIndexOf("_eff");
            basicName = basicName.substring(0, idx);
            appendSuffix = basicName + "_eff";
        }

        File f = new File(directory);
        File files[] = f.listFiles();
        if (files != null) {
            for (File fi : files) {
                if (fi.isFile()) {
                    if (fi.getName().startsWith(appendSuffix)) {
                        String fileName = fi.getName();
                        int idx = fileName.lastIndexOf("_eff");
                        if (idx > 0) {
                            // The three characters after the last "_eff" are parsed. Non-numeric
                            // text, such as "ect" in "vox_effect.wav", fails parseInt and is
                            // ignored.
                            String sub = fileName.substring(idx + 4, idx + 4 + 3);
                            try {
                                int val = Integer.parseInt(sub);
                                if (val > effectVersion) {
                                    effectVersion = val;
                                }
                            } catch (Exception e) {

                            }
                        } else
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.invalidEffectFileName));
                    }
                }
            }
        }

        // The highest number found is incremented and padded to three digits, so 5 gives
        // "_eff006". The path keeps the directory as it was given.
        return f.getPath() + "/" + basicName + String.format((Locale) null, "_eff%03d", effectVersion + 1) + fileExtension;
    }


    /**
     * A power of two has exactly one set bit, and val - 1 clears that bit while setting all lower
     * ones, so the AND is 0: 8 & 7 = 0, while 12 & 11 = 8. The val > 0 test excludes zero and all
     * negatives, including Integer.MIN_VALUE.
     */
    static boolean isPowerOfTwo(int val) {
        return val > 0 && (val & (val - 1)) == 0;
    }

    /**
     * Sets the current project's name; renameProject calls it after the directory rename and the
     * session path update.
     */
    private static void renameProjectInSession(String oldName, String newName) {
        CoreFactory.getCurrentProject().setProjectName(newName);
    }

    // Function to pack the RGB components into an int, red in the lowest byte.
    public static int packRgb(int red, int green, int blue) {
        // Each component is masked to its low 8 bits before shifting, so 300 becomes 44.
        // packRgb(255, 128, 0) gives 0x0080FF, and the top byte stays 0.
        return (red & 0xFF) | ((green & 0xFF) << 8) | ((blue & 0xFF) << 16);
    }

    /**
     * Reads bits 8 to 15, the green slot that packRgb fills: getGreenComponent(0x0080FF) is 128.
     */
    public static int getGreenComponent(int rgb) {
        return (rgb >> 8) & 0xFF;
    }
}
