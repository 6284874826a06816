/*
 * Imports audio and MIDI files into the current project, choosing a route for each file.
 * importSample rejects empty or missing files and sends MIDI to importMidi. It converts formats
 * the native reader cannot open to WAV, either by native MP3 conversion or by a MediaCodec decode,
 * splits files with more than two channels, and copies other files into the project's Samples
 * folder through CopySampleTask. Every audio route ends in finallyImportFile, which may ask about
 * a sample-rate mismatch and then runs loadSampleIntoProject on a worker thread. A batch is a
 * fileList plus an index; after each successful placement, importNextSample posts importSample for
 * the next entry to the UI thread.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.ImportMIDIFileCommand;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.MidiImport;
import com.talridex.aenative.MidiRegionVector;
import com.talridex.aenative.StdStringVector;
import com.talridex.aenative.TrackType;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The import work is done by static members; the one instance exists for getSoundFontFileNames,
 * which is an instance method.
 */
public class Import extends Thread {
    /**
     * Created by getImporter on first use and reused afterwards.
     */
    private static Import importer = null;

    /**
     * Handles one file of a batch, where fileList and index give its position so later stages can
     * go on with index + 1; fileList may be null for a single file. Each branch either starts its
     * own asynchronous route and returns, or falls through to the copy-or-import decision at the
     * end.
     */
    static void importSample(final String path, final boolean onSelectedTrack, final ArrayList<String> fileList, final int index) {
        try {
            Progress.appendLog("Import " + path);

            // The lower-cased comparison means "SONG.MID" also takes the MIDI route, and none of
            // the audio checks below run for it.
            if (path.toLowerCase().endsWith(".mid") || path.toLowerCase().endsWith(".midi")) {
                Import.importMidi(path, onSelectedTrack, fileList, index);
                return;
            }

            // These flags steer the tail of the method. doCopy starts CopySampleTask,
            // isGoodNotImported imports the target directly when no copy is needed, and
            // doBroadcastCheck tells loadSampleIntoProject to read the file's broadcast offset.
            // Branches that convert on their own clear isGoodNotImported so the tail does nothing.
            boolean doBroadcastCheck = true;
            boolean doCopy = !Import.isInSamplesFolder(path);
            boolean isGoodNotImported = true;

            File file = new File(path);
            // Target inside the project's Samples folder with the source's file name. It may be
            // replaced below by a unique name or by a .wav name.
            File toBeImportedFile = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples", file.getName());

            // An existing file of length zero gets the empty-file message. Anything else failing
            // here (a missing file or a non-positive length) gets the not-found message, and
            // nothing is imported.
            if (file.exists() && file.length() == 0) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.emptyFile));
                return;
            } else if (!file.exists() || file.length() <= 0) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileNotFound));
                return;
            }

            // There are three cases. If the source already is the target, there is no copy. A
            // same-named target of equal length is treated as the same file and reused without
            // copying. A same-named target of different length gets a unique name so the existing
            // sample is kept; a null unique file ends the import without a message.
            if (file.getCanonicalPath().contentEquals(toBeImportedFile.getCanonicalPath())) {
                doCopy = false;
            } else if (toBeImportedFile.exists() && (file.length() == toBeImportedFile.length())) {
                doCopy = false;
            } else if (toBeImportedFile.exists() && (file.length() != toBeImportedFile.length())) {
                toBeImportedFile = Misc.getUniqueFile(Misc.removeFileDirectory(toBeImportedFile.getAbsolutePath()), toBeImportedFile.getName());
                if (toBeImportedFile == null)
                    return;
                Progress.appendVerboseLog("Rename file to " + toBeImportedFile.getAbsolutePath());
            }

            // A file the native reader cannot open is not copied; it is rewritten as a .wav with
            // the same base name in Samples and imported from there.
            boolean libSndFileCompliant = CoreFactory.canOpenWithLibSndFile(path);

            if (!libSndFileCompliant) {
                String fileName = file.getName();
                // Without a dot there is no base name to build the .wav name from, so the import
                // stops with a message.
                if (!fileName.contains(".")) {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noFileExtension));
                    return;
                }

                // For example, "take.m4a" becomes "take.wav". Because lastIndexOf keeps the
                // earlier dots, "a.b.m4a" becomes "a.b.wav".
                String newFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".wav";
                toBeImportedFile = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples", newFileName);

                doCopy = false;
                doBroadcastCheck = false;
                isGoodNotImported = false;

                final File sourceFile = file;
                final File wavFile = toBeImportedFile;
                // Matches "mp3" at the end of the lower-cased path, with no dot required. MP3
                // files the native side can open are converted on a worker thread. Everything else
                // goes through importSampleByMediaExtractor, which decodes with the platform
                // codecs.
                if (path.toLowerCase().endsWith("mp3") && CoreFactory.canOpenMp3(path)) {
                    Thread conversionThread = new Thread(new Runnable() {
                        public void run() {
                            GlobalSession.associateName("Import1");

                            // On success, importConvertedSample places the WAV. On failure,
                            // closing the progress window and showing the toast must happen on the
                            // UI thread, so they are posted there and skipped if the activity is
                            // gone.
                            if (CoreFactory.convertMp3ToWav(sourceFile.getAbsolutePath(), wavFile.getAbsolutePath()))
                                importConvertedSample(wavFile.getAbsolutePath(), onSelectedTrack, fileList, index);
                            else {
                                Activity activity = AE5MobileActivity.m_activity;
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Progress.closeProgressWindow();

                                            Context context = AE5MobileActivity.m_activity;
                                            if (context != null) {
                                                AppToast.makeText(context, context.getResources().getString(StringIds.mp3ConversionFailed), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }

                            // Each worker thread calls associateName first and
                            // removeTidFromLogStack last; keep the two paired when editing a
                            // thread body.
                            GlobalSession.removeTidFromLogStack();
                        }
                    });

                    conversionThread.start();
                } else
                    importSampleByMediaExtractor(path, wavFile.getAbsolutePath(), onSelectedTrack, fileList, index);
            } else if (path.toLowerCase().endsWith("ogg")) {
                // Reached only for OGG files the native reader can open. They are still rewritten
                // as a 16-bit WAV in Samples, and importConvertedSample then imports that WAV.
                doBroadcastCheck = true;
                doCopy = false;
                isGoodNotImported = false;

                String fileName = file.getName();
                String newFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".wav";
                toBeImportedFile = new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples", newFileName);

                final File sourceFile = file;
                final File wavFile = toBeImportedFile;
                Thread conversionThread = new Thread(new Runnable() {
                    public void run() {
                        GlobalSession.associateName("Import 2");

                        if (CoreFactory.convertTo16BitWav(sourceFile.getAbsolutePath(), wavFile.getAbsolutePath()))
                            importConvertedSample(wavFile.getAbsolutePath(), onSelectedTrack, fileList, index);
                        else {
                            Activity activity = AE5MobileActivity.m_activity;
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Progress.closeProgressWindow();

                                        Context context = AE5MobileActivity.m_activity;
                                        if (context != null) {
                                            AppToast.makeText(context, context.getResources().getString(StringIds.importFailed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }

                        GlobalSession.removeTidFromLogStack();
                    }
                });

                conversionThread.start();
            } else {
                // For files the native reader opens directly, more than two channels are split
                // into separate files; mono and stereo fall through to the copy decision below.
                int channels = CoreFactory.countChannelsOfAudioFile(path);

                if (channels > 2) {
                    // Multi-track file: split it into one file per channel and import those

                    Progress.appendVerboseLog("Importing multi-track file! ch = " + channels);

                    // template is the Samples folder plus the source name without its extension.
                    // For example, a 4-channel "drums.wav" gives drums_001.wav to drums_004.wav,
                    // using the channel number plus one padded to three digits.
                    String template = String.format("%s/Samples/%s", GlobalSession.getInstance().getProjectDirectory(), Misc.removeFileExtension(Misc.getFileName(path)));
                    String extension = Misc.getFileExtension(path);

                    StdStringVector filePaths = new StdStringVector();
                    for (int channelIndex = 0; channelIndex < channels; ++channelIndex) {
                        String fileName = String.format("%s_%03d.%s", template, channelIndex + 1, extension);
                        File testFile = new File(fileName);
                        // If a name is taken, createTempFile makes a new file in the same folder
                        // whose name starts with the intended name and keeps its extension, so no
                        // existing sample is reused for a channel.
                        if (testFile.exists()) {
                            testFile = File.createTempFile(Misc.removeFileExtension(Misc.getFileName(fileName)),
                                    "." + Misc.getFileExtension(fileName), new File(Misc.removeFileDirectory(fileName)));
                            fileName = testFile.getAbsolutePath();
                        }

                        filePaths.add(fileName);
                    }

                    // On a successful split, the channel files come first in a new batch list,
                    // followed by the entries after the current index. For example, [a, b, c] at
                    // index 0 with a 4-channel a becomes [a_001..a_004, b, c], and import restarts
                    // at index 0. If the split fails, nothing is imported.
                    if (CoreFactory.splitMultiChannel(file.getAbsolutePath(), filePaths)) {
                        ArrayList newFileList = new ArrayList<String>();
                        newFileList.addAll(filePaths);
                        if (fileList != null && index >= 0)
                            newFileList.addAll(fileList.subList(index + 1, fileList.size()));

                        finallyImportFile(onSelectedTrack, new File(filePaths.get(0)), true, newFileList, 0);
                    }

                    return;
                }
            }

            // CopySampleTask receives source then target and calls finallyImportFile itself once
            // the copy succeeds; without a copy, the existing target is imported directly.
            if (doCopy)
                new CopySampleTask(onSelectedTrack, toBeImportedFile, doBroadcastCheck, fileList, index).execute(file, toBeImportedFile);
            else if (isGoodNotImported) {
                finallyImportFile(onSelectedTrack, toBeImportedFile, doBroadcastCheck, fileList, index);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in importSample", e, true);
        }
    }

    /**
     * Follows an MP3, OGG or MediaCodec conversion. The WAV is imported with the broadcast check
     * off, and nothing happens if the activity no longer exists.
     */
    static void importConvertedSample(final String path, final boolean onSelectedTrack, final ArrayList<String> fileList, final int index) {
        Context context = AE5MobileActivity.m_activity;
        if (context != null) {
            MiscGui.DoMessage(context.getResources().getString(StringIds.conversionFinished));
            finallyImportFile(onSelectedTrack, new File(path), false, fileList, index);
        }
    }

    /**
     * A plain substring test against "<project dir>/Samples", so any path containing it counts as
     * already in place and is not copied.
     */
    static boolean isInSamplesFolder(String path) {
        return path.contains(GlobalSession.getInstance().getProjectDirectory() + "/Samples");
    }

    /**
     * Returns true only when the soundfont folder holds no .sf2 file and the download question has
     * been shown. It returns false when a soundfont exists, the folder cannot be found, or it
     * cannot be listed. importMidi imports only on false, so offering the download skips this MIDI
     * import.
     */
    static boolean ensureSoundFontAvailable(final boolean selectAfter, final TrackType trackType) {
        File dir = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);
        if (dir != null) {
            // Check size GeneralUser.sf2
            File file = new File(dir, "GeneralUser.sf2");
            if (file.exists()) {
                // A default soundfont file whose byte length differs from the expected constant is
                // logged and deleted, so the listing below no longer finds it and the download is
                // offered again.
                if (file.length() != 31276230) {
                    AE5MobileActivity.appendErrorLog("GeneralUser.sf2 was of wrong size " + file.length());

                    file.delete();
                }
            }

            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File f, String name) {
                    return name.toLowerCase().endsWith(".sf2");
                }
            });

            // listFiles gives null when the directory cannot be listed, which is reported in an
            // error dialog.
            if (files == null) {
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity,
                        "Something is wrong with the soundfont path. Please correct or contact support");
                return false;
            }

            if (files.length == 0) {
                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.downloadSoundFontQuestion),
                        AE5MobileActivity.m_activity.getString(StringIds.download), AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                        new QuestionCallback() {
                            public void onPositiveResult() {
                                try {
                                    // Integer division makes the threshold 30543 KB (31276230 /
                                    // 1024). Only above it does SF2Downloader fetch from the URL
                                    // supplied by the virtual instrument manager, with selectAfter
                                    // and trackType passed along.
                                    final long spaceLeft = Misc.getAvailableSpaceKb(AE5MobileActivity.getAudioEvolutionDir(true));
                                    // The free space is in KB, as returned by getAvailableSpaceKb.
                                    // The download only starts when the full GeneralUser.sf2 fits.
                                    if (spaceLeft > 31276230 / 1024) {
                                        String urlGeneralUserSf2 = GlobalSession.getInstance().getVirtualInstrumentManager().getGeneralUserSoundFontUrl();
                                        SF2Downloader sf2Downloader = new SF2Downloader(selectAfter, trackType);
                                        sf2Downloader.execute(urlGeneralUserSf2);
                                    } else {
                                        Progress.appendErrorLog("Space left = " + Misc.getAvailableSpaceKb(AE5MobileActivity.getAudioEvolutionDir(true)));
                                        MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.notEnoughSpace));
                                    }
                                } catch (Exception e) {
                                    MiscGui.ShowException("in download soundfont", e, true);
                                }
                            }

                            public void onNegativeResult() {
                            }
                        }, -1.0f, false);

                return true;
            }
        } else
            Logger.logError("Path to SoundFonts doesn't exist and couldn't be created!");

        // Also reached when at least one .sf2 file exists, meaning a soundfont is already
        // available.
        return false;
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static Import getImporter() {
        if (Import.importer != null)
            return Import.importer;

        Import.importer = new Import();
        return Import.importer;
    }

    /**
     * The last common step for audio files. If the file's sample rate differs from the project's,
     * the project rate is not locked and Misc.areAudioTracksEmpty() holds, the user chooses
     * between the two rates; otherwise the project rate is kept. In every case
     * loadSampleIntoProject runs on a new named thread, with doConvert false for "use file rate"
     * and true otherwise.
     */
    static void finallyImportFile(final boolean onSelectedTrack, final File file, final boolean doBroadcastCheck,
                                  final ArrayList<String> fileList, final int index) {

        // With no open project there is nothing to load into, so the file is dropped without a
        // message.
        if (CoreFactory.getCurrentProject() == null)
            return;

        if (CoreFactory.getMainSampleRate() != CoreFactory.getSampleRateOfFile(file.getAbsolutePath()) &&
                !CoreFactory.getCurrentProject().isSampleRateLocked() && Misc.areAudioTracksEmpty()) {
            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.sampleRateMismatch),
                    String.format(AE5MobileActivity.m_activity.getString(StringIds.useFileRate), CoreFactory.getSampleRateOfFile(file.getAbsolutePath())),
                    String.format(AE5MobileActivity.m_activity.getString(StringIds.useProjectRate), CoreFactory.getMainSampleRate()),
                    new QuestionCallback() {
                        public void onPositiveResult() {
                            try {
                                Progress.appendVerboseLog("User chose to use file rate for " + file.getAbsolutePath());
                                Thread t = new Thread(new Runnable() {
                                    public void run() {
                                        GlobalSession.associateName("Import 4");

                                        // Repeated inside the thread because the answer can arrive
                                        // after the activity or project is gone.
                                        if (AE5MobileActivity.m_activity != null && CoreFactory.getCurrentProject() != null)
                                            loadSampleIntoProject(onSelectedTrack, file, doBroadcastCheck, false, fileList, index);

                                        GlobalSession.removeTidFromLogStack();
                                    }
                                });

                                t.start();
                            } catch (Exception e) {
                                MiscGui.ShowException("in finallyImportFile A", e, true);
                            }
                        }

                        public void onNegativeResult() {
                            try {
                                Progress.appendVerboseLog("User chose to use project rate for " + file.getAbsolutePath());
                                Thread t = new Thread(new Runnable() {
                                    public void run() {
                                        GlobalSession.associateName("Import 5");

                                        if (AE5MobileActivity.m_activity != null && CoreFactory.getCurrentProject() != null)
                                            loadSampleIntoProject(onSelectedTrack, file, doBroadcastCheck, true, fileList, index);

                                        GlobalSession.removeTidFromLogStack();
                                    }
                                });

                                t.start();
                            } catch (Exception e) {
                                MiscGui.ShowException("in finallyImportFile B", e, true);
                            }
                        }
                    }, -1.0f, false);
        } else {
            try {
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        GlobalSession.associateName("Import 6");

                        if (AE5MobileActivity.m_activity != null && CoreFactory.getCurrentProject() != null)
                            loadSampleIntoProject(onSelectedTrack, file, doBroadcastCheck, true, fileList, index);

                        GlobalSession.removeTidFromLogStack();
                    }
                });

                t.start();
            } catch (Exception e) {
                MiscGui.ShowException("in finallyImportFile F", e, true);
            }
        }
    }

    /**
     * Places one file on the timeline. doConvert goes to convertSampleRateIfNeeded, and the path
     * it returns is what gets loaded. A positive broadcast offset on a new placement triggers a
     * question; otherwise the file is placed at once. After a successful placement, the batch
     * continues through importNextSample, or for a single file a one-time hint is shown.
     */
    static void loadSampleIntoProject(boolean onSelectedTrack, File file, final boolean doBroadcastCheck,
                                      boolean doConvert, final ArrayList<String> fileList, final int index) {
        try {
            final String path = CoreFactory.convertSampleRateIfNeeded(file.getAbsolutePath(), doConvert);

            if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                return;

            // offset is in frames and stays 0 when the broadcast check is off, which sends the
            // file straight to placement.
            long offset = 0;
            if (doBroadcastCheck) {
                offset = CoreFactory.getBroadcastOffset(file.getAbsolutePath());
            }

            // With onSelectedTrack, any broadcast offset is overridden by the current play
            // position.
            if (onSelectedTrack || offset <= 0) {
                long frameOffset = offset;
                int trackIndex = -1;
                if (onSelectedTrack)
                {
                    // The play position in seconds is converted to frames. The selected track is
                    // considered only when the batch holds exactly one file; otherwise trackIndex
                    // stays -1.
                    frameOffset = CoreFactory.secondsToFrames(CoreFactory.getSeconds());
                    if (fileList != null && fileList.size() == 1) {
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().isAudioTrackSelected())
                            trackIndex = AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack();
                        // A selected track that is not an audio track gets a message, and the
                        // placement falls back to -1.
                        if (trackIndex >= 0 && trackIndex < CoreFactory.getCurrentProject().getTracks().size()) {
                            AudioTrack audioTrack = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
                            if (audioTrack == null) {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.selectedTrackNotAudio));
                                trackIndex = -1;
                            }
                        }
                    }
                }

                // Import at position
                LoadSampleAndPlacePieceCommand lowLevelCommand = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                        path, (int) frameOffset, trackIndex, true, 0, 0);
                // Releasing ownership before Execute stops the Java wrapper from freeing the
                // native command when it is garbage-collected.
                lowLevelCommand.swigReleaseOwnership();
                if (!lowLevelCommand.Execute(false)) {
                    MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.loadFileFailed));
                } else {
                    // -1 means no track was chosen, so the last track is selected and its bus
                    // named after the sample.
                    if (trackIndex == -1)
                        Import.selectLastTrackAndRefresh();

                    if (fileList != null && index >= 0)
                        importNextSample(onSelectedTrack, fileList, index);
                    else if (Misc.hasAudioTracks()) {
                        MiscGui.showFirstTimeText("VTSOpenHint", StringIds.vtsOpenHint);
                    }
                }
            } else {
                // Determine time from offset and ask
                long timeInSec = (long) ((double) (offset) / CoreFactory.getMainSampleRate());
                // timeInSec truncates partial seconds. For example, 5,292,000 frames at 44100 Hz
                // is 120 s, shown as 2 minutes and 0 seconds.
                long minutes = timeInSec / 60;
                long seconds = timeInSec % 60;
                final long frameOffset = offset;

                MiscGui.askQuestion(AE5MobileActivity.m_activity, "Broadcast information was detected in the .wav file, including an offset of " + minutes + " minutes and " + seconds + " seconds.\n" +
                        "Do you want to use this offset or ignore it?", AE5MobileActivity.m_activity.getString(StringIds.useOffset),
                        AE5MobileActivity.m_activity.getString(StringIds.ignoreOffset), new QuestionCallback() {
                    // Using the offset places the sample at frameOffset; ignoring it places the
                    // sample at frame 0, both with track -1. Both answers then select the last
                    // track and continue the batch as the direct path does.
                    public void onPositiveResult() {
                        try {
                            LoadSampleAndPlacePieceCommand lowLevelCommand = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    path, (int) frameOffset, -1, true, 0, 0);
                            lowLevelCommand.swigReleaseOwnership();
                            lowLevelCommand.Execute(false);

                            Import.selectLastTrackAndRefresh();

                            if (fileList != null && index >= 0)
                                importNextSample(onSelectedTrack, fileList, index);
                            else if (Misc.hasAudioTracks()) {
                                MiscGui.showFirstTimeText("VTSOpenHint", StringIds.vtsOpenHint);
                            }
                        } catch (Exception e) {
                            MiscGui.ShowException("in use broadcast information", e, true);
                        }
                    }

                    public void onNegativeResult() {
                        try {
                            LoadSampleAndPlacePieceCommand lowLevelCommand = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    path, 0, -1, true, 0, 0);
                            lowLevelCommand.swigReleaseOwnership();
                            lowLevelCommand.Execute(false);

                            Import.selectLastTrackAndRefresh();

                            if (fileList != null && index >= 0)
                                importNextSample(onSelectedTrack, fileList, index);
                            else if (Misc.hasAudioTracks()) {
                                MiscGui.showFirstTimeText("VTSOpenHint", StringIds.vtsOpenHint);
                            }
                        } catch (Exception e) {
                            MiscGui.ShowException("in do not use broadcast information", e, true);
                        }
                    }
                }, -1.0f, false);
            }
        } catch (final Exception e) {
            // This can run on a worker thread, so the error dialog is posted to the UI thread, and
            // a failure while showing it is dropped.
            Activity activity = AE5MobileActivity.m_activity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            MiscGui.ShowException(" in load file", e, true);
                        } catch (Exception exc) {
                            // ignore
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the first existing location in this order. First comes the directory saved under
     * "SoundFontsDirectory" in the default shared preferences; it is skipped if it contains
     * "/Documents" on Android 11 or newer, or is unreadable or the root. Next is "SoundFonts"
     * inside the app storage directory, then a fixed path chosen by Android version. Returns null
     * when none exists, and does not create a directory itself.
     */
    static File getSoundFontsDirectory(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String path;

        if (sp.contains("SoundFontsDirectory")) {
            path = sp.getString("SoundFontsDirectory", AE5MobileActivity.getBaseStorageDir(true, context).getAbsolutePath() + "/SoundFonts");
            if (path.contains("/Documents") && AE5MobileActivity.isAndroid11OrNewer()) {
                // skip
            } else {
                File dataDir = new File(path);
                if (dataDir.exists() && dataDir.canRead() && !dataDir.getAbsolutePath().contentEquals("/")) {
                    return dataDir;
                }
            }
        }

        path = AE5MobileActivity.getAudioEvolutionDir(true);
        if (path != null) {
            File dataDir = new File(path, "SoundFonts");
            if (dataDir.exists())
                return dataDir;
        }

        if (AE5MobileActivity.isAndroid11OrNewer()) {
            File dataDir = new File("/storage/emulated/0/Android/data/com.talridex.aemobile/files/AudioEvolution/SoundFonts");
            if (dataDir.exists())
                return dataDir;
        } else {
            File dataDir = new File("/storage/emulated/0/Documents/AudioEvolution/SoundFonts");
            if (dataDir.exists())
                return dataDir;
        }

        return null;
    }

    /**
     * When a USB audio device is present, the user chooses between external MIDI output and a
     * soundfont; otherwise a soundfont is required. The soundfont route imports tempos and the
     * external route does not.
     */
    static void importMidi(final String path, final boolean onSelectedTrack, final ArrayList<String> fileList, final int index) {
        try {
            boolean isUsbOutputAvailable = (GlobalSession.getInstance().getUsbAudioManager() != null && GlobalSession.getInstance().getUsbAudioManager().isAudioDevicePresent());

            if (!isUsbOutputAvailable) {
                // Import goes ahead only when ensureSoundFontAvailable returns false, that is,
                // when it did not offer the download.
                if (!ensureSoundFontAvailable(false, TrackType.SF_VIRTUAL_INSTRUMENT)) {
                    importMidiFile(path, true, onSelectedTrack, fileList, index);
                }
            } else {
                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.midiOutputQuestion),
                        AE5MobileActivity.m_activity.getString(StringIds.useExternalMidi),
                        AE5MobileActivity.m_activity.getString(StringIds.useSoundFont),
                        new QuestionCallback() {
                            public void onPositiveResult() {
                                importMidiFile(path, false, onSelectedTrack, fileList, index);
                            }

                            public void onNegativeResult() {
                                if (!ensureSoundFontAvailable(false, TrackType.SF_VIRTUAL_INSTRUMENT)) {
                                    importMidiFile(path, true, onSelectedTrack, fileList, index);
                                }
                            }
                        }, -1.0f, false);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in importMIDI", e, true);
        }
    }

    /**
     * Records the track count first so the tracks added by the import can be found afterwards.
     * Tracks from nrOfTracksBeforeImport onward get a third of the visible timeline height and are
     * handed to ImportMIDIFileCommand, which is added to the command history.
     */
    private static void importMidiFile(String path, final boolean importTempos, final boolean onSelectedTrack, final ArrayList<String> fileList, final int index) {
        try {
            final long nrOfTracksBeforeImport = CoreFactory.getTracks().size();
            MidiImport mi = new MidiImport();
            double startTime = 0.0;
            int minTrackIdx = -1;

            // On the selected track, MIDI tracks map onto consecutive tracks from the selected
            // one, starting at the play position. For example, with 3 MIDI tracks and track 2
            // selected, tracks 2, 3 and 4 must be MIDI tracks where they exist. One non-MIDI track
            // resets minTrackIdx to -1, and reaching the end of the list ends the check.
            if (onSelectedTrack) {
                int nrMidiTracks = mi.getNumberOfTracks(path);
                if (nrMidiTracks > 0) {
                    startTime = CoreFactory.getSeconds();
                    minTrackIdx = AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack();
                    if (minTrackIdx >= 0 && minTrackIdx < CoreFactory.getCurrentProject().getTracks().size()) {
                        for (int i = 0; i < nrMidiTracks; ++i) {
                            if ((minTrackIdx + i) < CoreFactory.getTracks().size()) {
                                if (CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(minTrackIdx + i)) == null) {
                                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.selectedTrackNotMidi));
                                    minTrackIdx = -1;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else
                        minTrackIdx = -1;
                }
            }

            boolean doAllVoices = true;
            MidiRegionVector theVector = mi.convertMidiFile(path, CoreFactory.getTracks(), doAllVoices, importTempos, minTrackIdx, startTime);

            // An empty region vector means no usable MIDI data, so only a message is shown.
            if (theVector.size() > 0) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.midiFileImported));

                // Create the command and do it!!
                if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
                    boolean pasteAtPlayCursor = true;
                    CoreFactory.checkLargestTrackLengthFor(pasteAtPlayCursor);

                    int trackOffset = 0;
                    for (trackOffset = (int) nrOfTracksBeforeImport; trackOffset < CoreFactory.getTracks().size(); ++trackOffset)
                        CoreFactory.getTracks().get(trackOffset).setHeight(AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartY() / 3);

                    Command command = new ImportMIDIFileCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, (int) nrOfTracksBeforeImport,
                            (int) (CoreFactory.getTracks().size() - nrOfTracksBeforeImport), theVector, true);
                    command.swigReleaseOwnership();
                    command.AddToHistory();

                    AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(true);

                    // Selects the last track only when the import was not mapped onto existing
                    // tracks.
                    if (CoreFactory.getTracks().size() > 0 && minTrackIdx < 0) {
                        AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(CoreFactory.getTracks().size() - 1, true);
                    }

                    // The batch continues only after a non-empty import; a MIDI file without data
                    // ends the chain.
                    if (fileList != null && index >= 0)
                        importNextSample(onSelectedTrack, fileList, index);
                }
            } else
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noMidiData));
        } catch (Exception e) {
            MiscGui.ShowException("in importMidiFile2", e, true);
        }
    }

    /**
     * Requires a non-null fileList, which every caller checks first. The next entry goes through
     * importSample on the UI thread with index + 1, so the batch runs one file at a time. After
     * the last entry, the one-time hint is shown if audio tracks exist.
     */
    static void importNextSample(final boolean onSelectedTrack, final ArrayList<String> fileList, final int index) {
        if ((index + 1) < fileList.size()) {
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        importSample((String) fileList.get(index + 1), onSelectedTrack, fileList, index + 1);
                    } catch (Exception e) {
                        AE5MobileActivity.appendErrorLog("Exception in importNextSample: " + e);
                    }
                }
            });
        } else if (Misc.hasAudioTracks()) {
            MiscGui.showFirstTimeText("VTSOpenHint", StringIds.vtsOpenHint);
        }
    }

    /**
     * Decodes a file with the platform MediaExtractor and MediaCodec into a WAV at wavePath
     * through the native WAV writer. onPreExecute opens the source, creates and configures the
     * decoder, and prepares the WAV. doInBackground feeds and drains the decoder. onPostExecute
     * releases the extractor, finishes the WAV and imports it, with the task fields carrying state
     * between the steps.
     */
    private static void importSampleByMediaExtractor(final String path, final String wavePath, final boolean onSelectedTrack,
                                                     final ArrayList<String> fileList, int index) {
        final MediaExtractor mediaExtractor = new MediaExtractor();

        AsyncTask<String, Double, Boolean> theTask = new AsyncTask<String, Double, Boolean>() {
            MediaCodec decoder = null;
            // Stays 1 unless onPreExecute read the track duration, so doInBackground treats 1 as a
            // sign that preparation did not finish.
            long duration = 1;
            int count = 0;
            int nrOfChannels = 0;

            protected Boolean doInBackground(String... strings) {
                if (duration == 1)
                    return false;
                // Start the decoder
                if (decoder == null)
                    return false;
                try {
                    // Only track 0 is selected and decoded, matching the format read in
                    // onPreExecute.
                    decoder.start();
                    ByteBuffer[] inputBuffers = decoder.getInputBuffers();
                    ByteBuffer[] outputBuffers = decoder.getOutputBuffers();
                    mediaExtractor.selectTrack(0);
                    final int kTimeOutUs = 1000;
                    long presentationTimeUs = 0;
                    int sampleSize = 0;
                    boolean doneReading = false;
                    int totalNrOfSamples = 0;

                    while (true) {
                        // Each pass offers at most one input buffer, waiting up to 1 ms, then
                        // waits up to 0.5 s for one output buffer.
                        int inputBufIndex = decoder.dequeueInputBuffer(kTimeOutUs);
                        if (inputBufIndex >= 0) {
                            ByteBuffer dstBuf = inputBuffers[inputBufIndex];

                            sampleSize = mediaExtractor.readSampleData(dstBuf, 0);
                            // A negative size means the extractor has no more samples. An empty
                            // buffer flagged end-of-stream is queued so the decoder flushes and
                            // later reports end-of-stream on its output.
                            if (sampleSize < 0) {
                                presentationTimeUs = 0;
                                sampleSize = 0;
                                doneReading = true;
                            } else {
                                presentationTimeUs = mediaExtractor.getSampleTime();
                            }

                            decoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs,
                                    doneReading ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                            if (!doneReading) {
                                mediaExtractor.advance();
                            }

                            // Every 20th input buffer publishes presentation time over duration,
                            // both in microseconds. For example, 30,000,000 of 120,000,000 gives
                            // 0.25.
                            if (count % 20 == 0) {
                                double percentage = (double) presentationTimeUs / (double) duration;
                                this.publishProgress(percentage);
                            }
                            count++;
                        }

                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        int outBufIndex = decoder.dequeueOutputBuffer(info, 500000);
                        if (outBufIndex >= 0) {
                            ByteBuffer dstBuf = outputBuffers[outBufIndex];
                            short outputShortBuffer[] = null;

                            // Output bytes are read as 16-bit samples, so info.size bytes give
                            // info.size / 2 shorts; 4096 bytes, for example, yield 2048 samples
                            // appended to the WAV. totalNrOfSamples counts them so a format change
                            // after writing has begun is refused.
                            ShortBuffer shortBuffer = dstBuf.asShortBuffer();
                            if (info.size > 0) {
                                outputShortBuffer = new short[info.size / 2];
                                shortBuffer.get(outputShortBuffer);

                                MyJNI.FillWavFile(outputShortBuffer, info.size / 2);
                                totalNrOfSamples += (info.size / 2);

                                dstBuf.clear();
                                decoder.releaseOutputBuffer(outBufIndex, false);
                            }
                        } else if (outBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            outputBuffers = decoder.getOutputBuffers();
                            Logger.logVerbose("MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED!");
                        } else if (outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // A format reported before any sample is written re-prepares the WAV
                            // with the decoder's actual rate and channel count, which may differ
                            // from the container values used in onPreExecute.
                            MediaFormat format = decoder.getOutputFormat();
                            Logger.logVerbose("MediaCodec.INFO_OUTPUT_FORMAT_CHANGED!");

                            String mime = format.getString(MediaFormat.KEY_MIME);

                            Logger.logVerbose("mime = " + mime);

                            nrOfChannels = 0;
                            try {
                                nrOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            } catch (Exception e) {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.channelCountUnknown));
                            }

                            Logger.logVerbose("nrOfChannels = " + nrOfChannels);

                            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            Logger.logVerbose("sampleRate = " + sampleRate);

                            if (totalNrOfSamples == 0)
                                CoreFactory.prepareWavFile(wavePath, sampleRate, nrOfChannels);
                            else
                                Logger.logError("Cannot change sample rate or number of channels in the middle of encoding!");
                        } else if (outBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            if (info.size == 0)
                                Logger.logVerbose("Try again later!");
                        }

                        // The end-of-stream flag on output is the normal way out of the loop. The
                        // decoder is stopped, released and set to null so the finally block does
                        // not release it again.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Logger.logVerbose("END OF STREAM!");
                            decoder.stop();
                            decoder.release();
                            decoder = null;
                            return true;
                        }
                    }
                } catch (IllegalStateException e) {
                    // A codec IllegalStateException shows the decoder error text, and the finally
                    // block releases any decoder left by a failure.
                    if (AE5MobileActivity.m_activity != null)
                        MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.decoderErrorTitle),
                                AE5MobileActivity.m_activity.getString(StringIds.decoderErrorText));
                    return false;
                } catch (Exception e) {
                    MiscGui.ShowException("in background import", e, true);
                    return false;
                } finally {
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                }
            }

            // Each early return leaves duration at 1, so doInBackground returns false at once and
            // onPostExecute only cleans up. Only files with 1 or 2 channels get this far.
            protected void onPreExecute() {
                try {
                    try {
                        mediaExtractor.setDataSource(path);
                    } catch (Exception fe) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.cannotOpenFile));
                        return;
                    }

                    if (mediaExtractor.getTrackCount() > 0) {
                        MediaFormat format = mediaExtractor.getTrackFormat(0);
                        String mime = format.getString(MediaFormat.KEY_MIME);

                        Logger.logVerbose("mime = " + mime);

                        nrOfChannels = 0;
                        try {
                            nrOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        } catch (Exception e) {
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.channelCountUnknown));
                            return;
                        }

                        Logger.logVerbose("nrOfChannels = " + nrOfChannels);

                        if (nrOfChannels == 0) {
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noChannels));
                            return;
                        } else if (nrOfChannels > 2) {
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.tooManyChannels));
                            return;
                        }

                        try {
                            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            Logger.logVerbose("sampleRate = " + sampleRate);

                            duration = format.getLong(MediaFormat.KEY_DURATION);
                            Logger.logVerbose("duration = " + duration);

                            decoder = MediaCodec.createDecoderByType(mime);
                            Logger.logVerbose("codec = " + decoder);

                            decoder.configure(format, null, null, 0);
                            CoreFactory.prepareWavFile(wavePath, sampleRate, nrOfChannels);
                        } catch (IllegalArgumentException iae) {
                            MiscGui.DoMessageLong("Unsupported format: " + iae.getMessage());
                        } catch (Exception e) {
                            MiscGui.ShowException("in onPreExecute media extractor", e, true);
                        }
                    }

                    Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.importing));
                } catch (Exception e) {
                    MiscGui.ShowException("in onPreExecute media extractor", e, true);
                }
            }

            // Runs after both success and failure: the extractor is released and the WAV finished
            // either way, and only a successful decode is imported.
            protected void onPostExecute(Boolean result) {
                try {
                    Progress.closeProgressWindow();
                    mediaExtractor.release();
                    CoreFactory.finishWavFile();

                    if (result) {
                        importConvertedSample(wavePath, onSelectedTrack, fileList, index);
                    }
                } catch (Exception e) {
                    MiscGui.ShowException("in onPostExecute importSampleByMediaExtractor", e, true);
                }
            }

            @Override
            protected void onProgressUpdate(Double... percentages) {
                Progress.updateProgress(percentages[0]);
            } // end onProgressUpdate
        };

        theTask.execute();
    }

    /**
     * Lists the .sf2 and .sfz regular files of the given directory as sorted absolute paths, using
     * getSoundFontsDirectory when none is given. Returns an empty list when the directory is
     * missing or holds no match.
     */
    ArrayList<String> getSoundFontFileNames(File soundFontDir) {
        ArrayList<String> result = new ArrayList<String>();
        if (soundFontDir == null)
            soundFontDir = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);

        if (soundFontDir != null && soundFontDir.exists()) {
            try {
                File[] matchedFiles = soundFontDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return (file.getAbsolutePath().toLowerCase().endsWith(".sf2") ||
                                file.getAbsolutePath().toLowerCase().endsWith(".sfz"));
                    }
                });

                if (matchedFiles != null && matchedFiles.length > 0) {
                    for (File file : matchedFiles) {
                        if (file.isFile())
                            result.add(file.getAbsolutePath());
                    }

                    if (result.size() > 0) {
                        Collections.sort(result);
                        // The default choice is the alphabetically first path, unless a path ends
                        // with the default soundfont file name; the last such match wins. It
                        // becomes the manager's default only when the listed directory equals the
                        // one getSoundFontsDirectory resolves.
                        String selectedPath = result.get(0);

                        for (int i = 0; i < result.size(); ++i) {
                            if (result.get(i).endsWith("GeneralUser.sf2"))
                                selectedPath = result.get(i);
                        }

                        File firstSoundFontsDirectory = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);
                        if (selectedPath.length() > 0 && GlobalSession.getInstance().getVirtualInstrumentManager() != null &&
                                firstSoundFontsDirectory != null && soundFontDir.getAbsolutePath().contentEquals(firstSoundFontsDirectory.getAbsolutePath()))
                            GlobalSession.getInstance().getVirtualInstrumentManager().setDefaultSoundFontFileName(selectedPath);
                    }
                }
            } catch (Exception e) {
                MiscGui.ShowException("in getSoundFontFileNames()", e, true);
            }
        }

        return result;
    }

    private Import() {
    }

    /**
     * Runs on the UI thread and selects the last track. If that track is an audio track with a
     * sample file, its bus is renamed to the file name without extension and the view is redrawn.
     * Exceptions are dropped.
     */
    public static void selectLastTrackAndRefresh() {
        AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (CoreFactory.getTracks().size() > 0) {
                        // Select it
                        AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(CoreFactory.getTracks().size() - 1, false);

                        AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get((int) CoreFactory.getTracks().size() - 1));
                        if (at != null) {
                            if (at.getFirstSample() != null && at.getFirstSample().getRef().getFileName() != null) {
                                at.getBus().setName2(Misc.removeFileExtension(at.getFirstSample().getRef().getFileName().getFileNameOnly()));
                                AE5MobileActivity.m_activity.gfxView.invalidate();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Ignore
                }
            }
        });
    }
};
