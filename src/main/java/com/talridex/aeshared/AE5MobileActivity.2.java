package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import com.google.api.services.drive.Drive;
import drive.DocumentNode;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main activity. The parts here load the native libraries, copy the log after a crash, and migrate
 * the public Documents/AudioEvolution folder into the app's external files directory.
 */
public class AE5MobileActivity extends Activity {

	String baseFolderPath;

    public GfxView gfxView = null;

    public String statusText = "";

    private BackgroundTask backgroundTask = null;

    /**
     * Set only after every System.loadLibrary call in loadNativeLibraries has returned.
     */
    public boolean nativeLibsLoaded = false;

    Drive driveService = null;


    AfterCallback afterCallback = null;

    /**
     * Moves the old folder on a background thread behind a non-cancelable progress window. Only
     * project folders honour deleteFiles; the other subfolders are always moved with deleteFiles
     * true. Any folder that is not moved ends up in failedDirs, and that list decides the final
     * cleanup and the message shown.
     */
    @SuppressLint("StaticFieldLeak")
    private void moveAEFolderForAndroid30(final File oldStorageDir, final File targetFolder,
                                          final File[] projectDirectories, final File projectsFolder,
                                          final boolean deleteFiles, final long largestFileSize) {

        AsyncTask<Void, Double, Boolean> backgroundTask = new AsyncTask<Void, Double, Boolean>() {
            // Written only from doInBackground and read in onPostExecute, which runs after it.
            final ArrayList<File> failedDirs = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                Progress.openProgressWindow(getString(StringIds.movingFolderProgress));
                Progress.setCancelable(false);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Returns before anything is touched. failedDirs stays empty on this path.
                    if (!targetFolder.exists() || !targetFolder.canWrite()) {
                        Progress.appendErrorLog("Couldn't read/write to folder! targetFolder.canWrite() = " + targetFolder.canWrite());
                        return true;
                    } 
                    
                    if (oldStorageDir.canRead()) {
                        int currentDirectoryNumerator = 0;
                        // Four subfolders before the projects, three after, plus one step per
                        // entry in Projects. For example, 10 project entries give 17 steps, and
                        // the first folder reports 1/17.
                        int totalDirectoryNumerator = 4 + 3 + projectDirectories.length;

                        File directory = new File(oldStorageDir, "DrumSoundNames");
                        File newSubDirectory = new File(targetFolder, "DrumSoundNames");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        directory = new File(oldStorageDir, "MIDIRemoteSetups");
                        newSubDirectory = new File(targetFolder, "MIDIRemoteSetups");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        directory = new File(oldStorageDir, "Presets");
                        newSubDirectory = new File(targetFolder, "Presets");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        directory = new File(oldStorageDir, "Templates");
                        newSubDirectory = new File(targetFolder, "Templates");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        File newProjectsFolder = new File(targetFolder, "Projects");
                        if (!newProjectsFolder.exists())
                            newProjectsFolder.mkdirs();

                        // Snapshot taken so the old Projects folder is deleted only if none of the
                        // project moves failed. Failures from the four folders above do not count.
                        int countFailedDirs = failedDirs.size();
                        // Every entry counts towards the progress, but only directories are moved
                        for (File directory2 : projectDirectories) {
                            if (directory2.isDirectory()) {
                                moveSubfolderIfSpace(directory2, new File(newProjectsFolder, directory2.getName()), failedDirs, deleteFiles);
                                // Reports the fraction for the step about to be counted, so it
                                // matches what the pre-increment form would give.
                                publishProgress((currentDirectoryNumerator + 1) / (double) totalDirectoryNumerator);
                            }
                            currentDirectoryNumerator++;
                        }
                        if (countFailedDirs == failedDirs.size()) {
                            if (deleteFiles) {
                                // File.delete removes only an empty directory. If any project
                                // stayed behind, this fails and is logged.
                                boolean deleteRes = projectsFolder.delete();
                                if (!deleteRes) {
                                    appendFileMoveLog("Failed to delete Projects folder");
                                }
                            }
                        }

                        directory = new File(oldStorageDir, "Sampler");
                        newSubDirectory = new File(targetFolder, "Sampler");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        directory = new File(oldStorageDir, "SamplePacks");
                        newSubDirectory = new File(targetFolder, "SamplePacks");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        directory = new File(oldStorageDir, "SoundFonts");
                        newSubDirectory = new File(targetFolder, "SoundFonts");
                        moveSubfolderIfSpace(directory, newSubDirectory, failedDirs, true);
                        publishProgress(++currentDirectoryNumerator / (double) totalDirectoryNumerator);

                        // Each file below is deleted only after its copy succeeds, so a failed
                        // copy leaves the original in place.
                        appendFileMoveLog("failedDirs = " + failedDirs.toString());

                        File oldLogFile = new File(oldStorageDir, "AELog.txt");
                        if (oldLogFile.exists()) {
                            if (Misc.copyFile(oldLogFile, new File(getLogDir(false), "AELog.txt"))) {
                                if (!oldLogFile.delete())
                                    appendFileMoveLog("Failed deleting " + oldLogFile.getAbsolutePath());
                            }
                        }

                        File oldCrashLogFile = new File(oldStorageDir, "NativeCrashLog.txt");
                        if (oldCrashLogFile.exists()) {
                            if (Misc.copyFile(oldCrashLogFile, new File(getLogDir(false), "NativeCrashLog.txt"))) {
                                if (!oldCrashLogFile.delete())
                                    appendFileMoveLog("Failed deleting " + oldCrashLogFile.getAbsolutePath());
                            }
                        }

                        File projFile = new File(oldStorageDir, ".proj");
                        if (projFile.exists()) {
                            // Depending on the listener, the .proj file is either kept by copying
                            // it to the files directory, or dropped without a copy.
                            if (PurchaseManager.listener.shouldKeepProjFile()) {
                                if (Misc.copyFile(projFile, new File(getFilesDirectory(AE5MobileActivity.this), ".proj"))) {
                                    if (!projFile.delete())
                                        appendFileMoveLog("Failed deleting " + projFile.getAbsolutePath());
                                }
                            } else {
                                projFile.delete();
                            }
                        }

                        File drumSoundsFile = new File(oldStorageDir, "DrumSounds.xml");
                        if (drumSoundsFile.exists()) {
                            if (Misc.copyFile(drumSoundsFile, new File(getAudioEvolutionDir(true), "DrumSounds.xml"))) {
                                if (!drumSoundsFile.delete())
                                    appendFileMoveLog("Failed deleting " + drumSoundsFile.getAbsolutePath());
                            }
                        }

                        // A failure here is logged and does not stop the rest of the migration.
                        try {
                            File f = new File(oldStorageDir, "Firmware");
                            s4.d_2.c(f);
                        } catch (Exception ex) {
                            Progress.logE("FileUtils.deleteDirectory(Firmware)", ex);
                        }

                        // The old folder is removed or renamed only when every folder was moved.
                        if (failedDirs.size() == 0) {
                            if (deleteFiles) {
                                if (!oldStorageDir.delete())
                                    appendFileMoveLog("Couldn't delete old AE folder");
                            } else {
                                // When files were only copied, the old folder is renamed so the
                                // next start no longer finds Documents/AudioEvolution and does not
                                // offer the move again.
                                File newName = new File(oldStorageDir.getParentFile(), "AudioEvolution_old");
                                boolean renameRes = oldStorageDir.renameTo(newName);
                                appendFileMoveLog("renameRes = " + renameRes);
                                if (!renameRes) {
                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.this);
                                    final SharedPreferences.Editor editor = pref.edit();
                                    // startFolderMigration checks this flag, so a folder that
                                    // could not be renamed is not offered for moving on every
                                    // start.
                                    editor.putBoolean("MoveAudioEvolutionFailed", true);
                                    editor.apply();
                                }
                            }
                        }
                    } else {
                        Progress.appendErrorLog("Failure with read/write old dir! oldStorageDir.exists() = "
                                + oldStorageDir.exists() + ", oldStorageDir.canWrite() = " + oldStorageDir.canWrite() + ", " +
                                "oldStorageDir.canRead() = " + oldStorageDir.canRead());
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in moveAEFolderForAndroid30 thread", ex, true);
                }
                // The result is always true and onPostExecute does not read it.
                return true;
            }

            @Override
            protected void onProgressUpdate(Double... values) {
                Progress.updateProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    Progress.closeProgressWindow();

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.this);
                    // A stored BaseDirectory under Documents is dropped so the default, the new
                    // folder, is used from now on.
                    String AudioEvolutionFolder = new File(getAudioEvolutionDir(true)).getAbsolutePath();
                    String baseDir = pref.getString("BaseDirectory", AudioEvolutionFolder);
                    if (baseDir.contains("/Documents")) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.remove("BaseDirectory");
                        editor.apply();
                    }
                    if (failedDirs.size() == 0) {
						if (deleteFiles)
							MiscGui.DoMessage(getString(StringIds.folderMoved));
						else
							MiscGui.showTextBlock(AE5MobileActivity.this, getString(StringIds.folderMoved), getString(StringIds.folderMovedDetails));
                        // The app is initialised in both branches, so startup continues even when
                        // some folders stayed behind.
                        initApp(null, false);
                    } else {
                        String info = getString(StringIds.foldersNotMoved) + "\n\n";
                        for (File f : failedDirs)
                            info += f.getAbsolutePath() + "\n";
                        info += "\n";
                        info += getString(StringIds.foldersNotMovedAdvice) + "\n";
                        // Shown because moveSubfolderIfSpace needs free space above the largest
                        // single file.
                        info += getString(StringIds.largestFileSizeLabel) + " = " + FileSizeFormatter.format(largestFileSize) + "\n";

                        File doc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AudioEvolution");

                        if (doc.exists() && new File(doc, "SoundFonts").exists())
                            info += getString(StringIds.soundFontsNote);

                        MiscGui.showTextBlockWithCallback2(AE5MobileActivity.this, getString(StringIds.moveFolderResultTitle),
                                info, true, null);
                        initApp(null, false);
                    }
                } catch (Exception ex) {
                    Progress.logE("onPostExecute moveAEFolderForAndroid30", ex);
                }
            }
        };
        // Uses the thread pool executor so this task does not queue behind other AsyncTasks on the
        // serial executor.
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Copies AELog.txt to Documents/AudioEvolutionPortal so the user can reach it. Any exception
     * is only logged.
     */
    private void copyLogFileDueToCrash() {
        try {
            // Both checks must pass; on older setups nothing is copied.
            if (isAndroid11OrNewer() && (Build.VERSION.SDK_INT >= 30)) {
                File oldLog = new File(getLogDir(false), "AELog.txt");

                File AEPortal = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/AudioEvolutionPortal");
                if (!AEPortal.exists()) {
                    if (AEPortal.mkdirs()) {
                        // The .nomedia file tells the Android media scanner to skip this folder. A
                        // failure to create it is ignored.
                        File nomeFile = new File(AEPortal, ".nomedia");
                        if (!nomeFile.exists()) {
                            try {
                                nomeFile.createNewFile();
                            } catch (Exception ex) {
                            }
                        }
                    }
                }

                if (AEPortal.exists()) {
                    // With legacy storage the file is written directly. Otherwise the method uses
                    // the persisted SAF permission, or, when no SAFTopFolder is stored, a file
                    // named AELog.txt.mp3.
                    if (Environment.isExternalStorageLegacy()) {
                        File newLog = new File(AEPortal, "AELog.txt");
                        // An existing copy is deleted first, so the copy starts from a new file.
                        if (newLog.exists()) {
                            newLog.delete();
                            newLog = new File(AEPortal, "AELog.txt");
                        }

                        Misc.copyFile(oldLog, newLog);
                    } else {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.this);
                        if (prefs.contains("SAFTopFolder")) {
                            String topFolderName = prefs.getString("SAFTopFolder", "");
                            if (topFolderName != null) {
                                ContentResolver resolver = getContentResolver();

                                List<UriPermission> permissionList = resolver.getPersistedUriPermissions();

                                for (UriPermission permission : permissionList) {
                                    if (permission == null)
                                        continue;

                                    Uri treeUri = permission.getUri();

                                    // Matched by suffix of the tree URI against the folder name
                                    // stored when the user granted access. Every matching
                                    // permission gets a copy.
                                    if (treeUri.toString().endsWith(topFolderName)) {
                                        DebugLog.logVerbose("Can write log to Portal!");

                                        PortalManager manager = new PortalManager(AE5MobileActivity.this);
                                        DocumentNode portal = manager.createPortal(treeUri);
                                        if (portal != null) {
                                            DocumentNode logFile = portal.findFile("AELog.txt");
                                            // The existing AELog.txt document is overwritten, or a
                                            // new one is created when the portal has none.
                                            Misc.copyFileToUri(AE5MobileActivity.this, oldLog,
                                                    logFile == null
                                                            ? DocumentsContract.createDocument(resolver, portal.getUri(),
                                                            "text/plain", "AELog.txt")
                                                            : logFile.getUri());
                                        }
                                    }
                                }
                            }
                        } else {
                            File newLog = new File(AEPortal, "AELog.txt.mp3");
                            if (newLog.exists()) {
                                newLog.delete();
                                newLog = new File(AEPortal, "AELog.txt.mp3");
                            }

                            if (!Misc.copyFile(oldLog, newLog)) {
                                DebugLog.logError("Failed to copy");
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Progress.logE("copyLogFileDueToCrash", ex);
        }
    }

    /**
     * Moves one subfolder when there is room for its largest file. A folder that is missing is
     * skipped and is not a failure.
     */
    private void moveSubfolderIfSpace(File dir, File newSubDirectory, ArrayList<File> failedDirs,
                                      boolean deleteFiles) {
        if (dir.exists()) {
            long largestFileSize = getMaxFileSize(dir, 0);
            // Free space is measured on the volume of the source folder.
            long freeSpaceOnDocuments = getAvailableSpace(dir);
            appendFileMoveLog("subfolder " + dir.getAbsolutePath() + ", largestFileSize = " + largestFileSize +
                    ", freeSpaceOnDocuments = " + freeSpaceOnDocuments);

            // The margin is 5 MiB (5,242,880 bytes). For example, a largest file of 200 MiB needs
            // more than 205 MiB free.
            if (freeSpaceOnDocuments > largestFileSize + 5 * 1024 * 1024) {
                try {
                    // If copyFolder returns false, nothing is deleted and the folder is not added
                    // to failedDirs.
                    if (copyFolder(dir, newSubDirectory, deleteFiles)) {
                        if (deleteFiles) {
                            // File.delete removes only an empty directory, so the result is logged
                            // rather than treated as a failure.
                            boolean deleteRes = dir.delete();
                            appendFileMoveLog("Delete " + dir.getAbsolutePath() + " was " + deleteRes);
                        }
                    }
                } catch (Exception ex) {
                    Progress.logE("", ex);
                    // An exception while copying marks the folder as failed, which keeps the old
                    // top folder from being removed.
                    failedDirs.add(dir);
                }
            } else {
                failedDirs.add(dir);
            }
        } else {
            appendFileMoveLog("Skipping " + dir.getAbsolutePath());
        }
    }

    private boolean loadNativeLibraries() {
        // The presence of libaeogg.so is the check that the native libraries were installed.
        File libFile = new File(getNativeLibraryPath(), "libaeogg.so");
        if (libFile.exists()) {
            // A library that fails to load throws UnsatisfiedLinkError, which is not caught here,
            // and nativeLibsLoaded stays false.
            System.loadLibrary("aeogg");

            System.loadLibrary("aeportsmf");

            System.loadLibrary("aevorbis");

            System.loadLibrary("aeusb");

            System.loadLibrary("aeesdutils");

            System.loadLibrary("aesndfile");
            System.loadLibrary("aesoundtouch");
            System.loadLibrary("aemp3");
            System.loadLibrary("aempg123");

            System.loadLibrary("bass");

            System.loadLibrary("bassmidi");
            System.loadLibrary("bassflac");
            System.loadLibrary("basswv");

            System.loadLibrary("aesoxr");
            System.loadLibrary("aeoboe");
            System.loadLibrary("aestretch");

            System.loadLibrary("aejucelibrary");

            System.loadLibrary("tb_cdsp");
            System.loadLibrary("tb_juceext");

            System.loadLibrary("tb_cdsp_old");
            System.loadLibrary("tb_juceext_old");

            System.loadLibrary("Core");

            nativeLibsLoaded = true;
            return true;
        } else {
            DebugLog.logError("Missing library");
            logStatus("Missing library!");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed; its only button closes the activity.
            builder.setMessage(StringIds.missingLibraryMessage)
                    .setCancelable(false)
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            return false;
        }
    }

    /**
     * Logs only the preferences that differ from their defaults, so the error log shows
     * non-default MIDI, USB and SoundFont settings.
     */
    private void logPreferenceWarnings(SharedPreferences pref) {
        if (pref.getBoolean("UseAndroidMIDIDriver", false))
            Progress.appendErrorLog("UseAndroidMIDIDriver");
        if (!pref.getBoolean("EnableUSBAudio", true))
            Progress.appendErrorLog("EnableUSBAudio false");
        if (!pref.getBoolean("EnableUSBMidiInputs", true))
            Progress.appendErrorLog("EnableUSBMidiInputs false");
        if (!pref.getBoolean("EnableUSBMidiOutputs", true))
            Progress.appendErrorLog("EnableUSBMidiOutputs false");
        if (pref.getBoolean("ReverseSustainPedalSwitch", false))
            Progress.appendErrorLog("ReverseSustainPedalSwitch");
        if (pref.getString("SoundFontsDirectory", "").length() > 0)
            Progress.appendErrorLog("SoundFontsDirectory " + pref.getString("SoundFontsDirectory", ""));
    }

	// Returns true if we're moving the stuff
	private boolean startFolderMigration() {
		// Checks run from cheapest to most expensive. The folder size scans below run only once
		// the old folder exists and legacy storage is active.
		if (!isAndroid11OrNewer()) {
			Progress.appendLog("Move: useNewStorageModel is false");
			return false;
		}

		File oldStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AudioEvolution");

		if (!oldStorageDir.exists()) {
			Progress.appendLog("Move: AudioEvolution folder does not exist " + oldStorageDir.getAbsolutePath());
			return false;
		}

		if (Build.VERSION.SDK_INT >= 29) {
			if (!Environment.isExternalStorageLegacy()) {
				Progress.appendLog("Move: Environment.isExternalStorageLegacy = " + Environment.isExternalStorageLegacy());
				return false;
			}
		}

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Set by moveAEFolderForAndroid30 when the old folder could not be renamed. It prevents
		// the migration from being offered again.
		if (pref.getBoolean("MoveAudioEvolutionFailed", false)) {
			Progress.appendLog("Already moved, but failed to rename");
			return false;
		}

		File targetDir = new File(getExternalFilesDir(null), "AudioEvolution");

		// Three full scans of the old folder. Together they decide whether the move copies or
		// deletes, and they supply the largest file size for the result message.
		long oldFolderSize = getTotalSize(oldStorageDir);
		long freeSpaceOnDocuments = getAvailableSpace(oldStorageDir);
		long largestFileSize = getMaxFileSize(oldStorageDir, 0);

		appendFileMoveLog("freeSpaceOnDocuments = " + freeSpaceOnDocuments + ", largestFileSize = " + largestFileSize + ", oldFolderSize = " + oldFolderSize);

		File projectsFolder = new File(oldStorageDir, "Projects");
		if (!oldStorageDir.exists() || !projectsFolder.exists()) {
			return false;
		} else {
			final File[] projectDirectories = projectsFolder.listFiles();
			if (projectDirectories == null) {
				Progress.appendLog("projectDirectories == null, projectsFolder = " + projectsFolder.getAbsolutePath());
				return false;
			}

			// An empty Projects folder means there is nothing to migrate and startup continues
			// normally.
			if (projectDirectories.length > 0) {
				appendFileMoveLog("useNewStorageModel and AudioEvolution folder contains projects -> try to copy them");

				if (targetDir.exists() || targetDir.mkdirs()) {
					try {
						// Copying without deleting needs room for the whole folder plus 100 MiB
						// (104,857,600 bytes). For example, a 2 GiB folder needs more than 2 GiB
						// plus 100 MiB free. Otherwise each project is deleted once moved.
						boolean copyWithoutDeleting = freeSpaceOnDocuments > oldFolderSize + 100 * 1024 * 1024;

						appendFileMoveLog("copyWithoutDeleting = " + copyWithoutDeleting);

						final boolean deleteFiles = !copyWithoutDeleting;
						MiscGui.askQuestion(this, getString(StringIds.moveFolderQuestionTitle), getString(StringIds.moveFolderQuestion), getString(StringIds.moveFolderQuestionButton), new QuestionCallback() {
							@Override
							public void onNegativeResult() {
								appendFileMoveLog("===> Cancel selected");
								// Declining closes the activity; the app does not run on the old
								// folder.
								finish();
							}

							@Override
							@SuppressLint("StaticFieldLeak")
							public void onPositiveResult() {
								try {
									// The move runs asynchronously, and this method has already
									// returned true by the time it starts.
									moveAEFolderForAndroid30(oldStorageDir, targetDir, projectDirectories, projectsFolder, deleteFiles, largestFileSize);
								} catch (Exception ex) {
									Progress.logE("moveAEFolderForAndroid30", ex);
								}
							}
						}, 0.85F, true);
						// True means the question is shown, not that anything has moved yet.
						return true;
					} catch (Exception ex) {
						Progress.logE("moveAEFolderForAndroid30b", ex);
						return false;
					}
				} else
					appendFileMoveLog("targetFolder.mkdirs() failed!");
			} else {
				return false;
			}
		}
		return false;
	}

	private void showKeyboardHelp() {
		String s = getString(StringIds.keyboardShortcutsTitle);
		// F7 and F8 reuse the U and Shift+U texts. The Expert mode entries are fixed English
		// strings, not string resources.
		String shortcuts = getString(StringIds.keyboardShortcutsHeader) + ":\n\n" + getString(StringIds.keyboardShortcutsIntro) + "\n" +
				"S = " + getString(StringIds.shortcutS) + "\n" +
				"Ctrl+S = " + getString(StringIds.shortcutCtrlS) + "\n" +
				"Shift+S = Split (Expert mode only)\n" +
				"R = " + getString(StringIds.shortcutR) + "\n" +
				"A = " + getString(StringIds.shortcutA) + "\n" +
				"B = " + getString(StringIds.shortcutB) + "\n" +
				"C = Copy (Expert mode only)\n" +
				"X = Cut (Expert mode only)\n" +
				"V = Paste (Expert mode only)\n" +
				"Q = " + getString(StringIds.shortcutQ) + "\n" +
				"W = " + getString(StringIds.shortcutW) + "\n" +
				"O = Open piano roll (Expert mode only)\n" +
				"1..9 = " + getString(StringIds.shortcutDigits) + "\n" +
				"L = " + getString(StringIds.shortcutL) + "\n" +
				"Shift+L = " + getString(StringIds.shortcutShiftL) + "\n" +
				"- = " + getString(StringIds.shortcutMinus) + "\n" +
				"+/= = " + getString(StringIds.shortcutPlus) + "\n" +
				"[ = " + getString(StringIds.shortcutOpenBracket) + "\n" +
				"] = " + getString(StringIds.shortcutCloseBracket) + "\n" +
				"I = " + getString(StringIds.shortcutI) + "\n" +
				"U = " + getString(StringIds.shortcutU) + "\n" +
				"Shift+U = " + getString(StringIds.shortcutShiftU) + "\n" +
				"T = " + getString(StringIds.shortcutT) + "\n" +
				", = " + getString(StringIds.shortcutComma) + "\n" +
				". = " + getString(StringIds.shortcutPeriod) + "\n" +
				";/' = " + getString(StringIds.shortcutSemicolon) + "\n" +
				"Backspace = " + getString(StringIds.shortcutBackspace) + "\n" +
				"Esc = " + getString(StringIds.shortcutEsc) + "\n" +
				"Arrow up/down = " + getString(StringIds.shortcutArrowUpDown) + "\n" +
				"Arrow left/right = Select prev/next clip (Expert mode only)\n" +
				"F3 / SHIFT+3 = " + getString(StringIds.shortcutF3) + "\n" +
				"F4 / SHIFT+4 = " + getString(StringIds.shortcutF4) + "\n" +
				"F6 / SHIFT+6 = " + getString(StringIds.shortcutF6) + "\n" +
				"F7 / SHIFT+7 = " + getString(StringIds.shortcutU) + "\n" +
				"F8 / SHIFT+8 = " + getString(StringIds.shortcutShiftU) + "\n";

		MiscGui.showTextBlock(AE5MobileActivity.this, s, shortcuts);
	}
}
