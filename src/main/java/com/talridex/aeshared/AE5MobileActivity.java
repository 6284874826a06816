package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import app.demo.DemoModeController;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.talridex.aenative.ActivityMirror;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.google.api.services.drive.Drive;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.UriPermission;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import androidx.documentfile.provider.DocumentFile;
import android.content.pm.ResolveInfo;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import androidx.core.content.FileProvider;
import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.CommandHistory;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.talridex.aenative.USBAudioManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.acra.ACRA;
import org.apache.commons.io.FileUtils;
import android.accounts.Account;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.DriveScopes;
import java.io.FileFilter;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import com.talridex.aenative.RemoteControlSetup;
import android.content.ContextWrapper;
import android.content.res.AssetFileDescriptor;
import android.os.LocaleList;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.SamplePiece;
import android.widget.TextView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import android.view.KeyEvent;
import com.talridex.aenative.Bus;
import com.talridex.aenative.Clip;
import com.talridex.aenative.Command;
import com.talridex.aenative.DeleteTrackCommand;
import com.talridex.aenative.MidiBus;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.TypedValue;
import android.os.Message;
import com.talridex.aenative.AudioDevice;
import java.lang.ref.WeakReference;

/**
 * Main activity. The parts here load the native libraries, copy the log after a crash, and migrate
 * the public Documents/AudioEvolution folder into the app's external files directory.
 */
/**
 * The main Activity of the AudioEvolution Mobile app.
 */
/**
 * Main activity of the Audio Evolution Mobile app
 */
public class AE5MobileActivity extends Activity {
	public static long nativeHandle = -1;
	
	public static boolean initialized = false;
	public static boolean debugEnabled = false;
	

    String baseFolderPath;
    
 	public GfxView gfxView = null;
	public String statusText = "";
	private StatusBarView statusBarView = null;
	private ButtonBar clickHandler = null;
	public boolean busy = false;
	private int playbackState = 0;
	private ActivityMirror audioEngine = null;
	public AudioPlayer m_audioPlayer;

	public static AE5MobileActivity m_activity = null;
	public static Activity appActivity = null;
	
	Dialog dialog = null;
	public boolean firstRun = true;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
	
    public static String pendingAction = null;
    public static String pendingFilePath = null;
    String pendingErrorMessage = null;
    
    static public void appendErrorLog(String logMessage)
    {
        try {
            Logger.logVerbose(logMessage);
            writeLogFile(logMessage);
        } catch (Exception e) {
            Logger.logVerbose("Exception in appendErrorLog");
        }
    }
    
    static String prefixWithAppTitle(String text, Activity activity)
    {
    	String appTitle = activity.getString(StringIds.appTitle) + ": ";
    	return appTitle + text;
    }
	         	            	            	            	
    static String prefixWithAppLabel(String text, Activity activity)
    {
    	String appTitle = activity.getString(StringIds.appTitle) + ": ";
    	return appTitle + text;
    }

	private void registerVersionsWithNative() {
		try {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    		
    		ArrayList<Integer> versionList = new ArrayList<Integer>();
    		Map<String,?> keys = prefs.getAll();
    		for (Map.Entry<String,?> entry : keys.entrySet()) {
    		 	String key = entry.getKey();
    		 	if (key.startsWith("FirstTimeUse")) {
    		 		String version = key.substring(12);
    		 		if (version.contains(".")) {
    		 			String[] versionParts = version.split("\\.");
    		 			int major = Integer.parseInt(versionParts[0]);
    		 			int minor = Integer.parseInt(versionParts[1]);
    		 			int actualVersion = 100 * major + 10*minor;
    		 			versionList.add(actualVersion);
    		 		} else {
    		 			try {
    		 				int actualVersion = Integer.parseInt(version);
    		 				versionList.add(actualVersion);
    		 			} catch (Exception e) {
    		 				
    		 			}
    		 		}
    		 	}
    		}
    		
    		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		String version = pInfo.versionName;

    		if (version.contains(".")) {
    			String[] versionParts = version.split("\\.");
    			int major = Integer.parseInt(versionParts[0]);
    			int minor = Integer.parseInt(versionParts[1]);
    			int actualVersion = 100 * major + 10*minor;
    			versionList.add(actualVersion);
    		} else {
    			int actualVersion = Integer.parseInt(version);
    			versionList.add(actualVersion);
    		}

    		Collections.sort(versionList);
    		IntVector version2 = new IntVector();
    		for (int v : versionList)
    			version2.add(v);
    		
    		CoreFactory.getCurrentProject().setVersionList(version2);
		} catch (Exception e) {
			
		}
    }
    
    private void handleViewIntent(Intent intent) {
    	try {
    		if (intent != null)
    		{
    			final Uri intentUri = intent.getData();
    			String action = intent.getAction();
    			String type = intent.getType();

    			if (type != null) {

    				if (type.startsWith("audio")) {

    					Uri audioUri = null;

    					if (Intent.ACTION_SEND.equals(action))
    						audioUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    					else if (Intent.ACTION_VIEW.equals(action))
    						audioUri = intentUri;

    					if (audioUri != null) {
    						Progress.appendVerboseLog("audioUri = " + audioUri);
    						Progress.appendVerboseLog("Path = "+ audioUri.getPath() );

    						try {
    							File file = new File(audioUri.getPath());
    							if (file.exists()) {
    								importFile(file.getAbsolutePath(), false);
    								return;
    							}
    						} catch (Exception e) {
    							Progress.logE("onNewIntent File failed " + audioUri.getPath(), e);
    						}

    						File file = null;

    						String fileName = getFileName(audioUri);
    						Progress.appendVerboseLog("onNewIntent, trying audioUri " + audioUri + "" + fileName);

    						if (fileName == null)
    							fileName = Misc.getFileName(audioUri.getPath());

    						InputStream is = null;
    						try {
    							is = getContentResolver().openInputStream(audioUri);
    						} catch (IllegalStateException ise)
    						{
    							MiscGui.ShowErrorDialog(this, "This file is either partially downloaded, corrupted or cannot be accessed otherwise.");
    							return;
    						}

    						try {
    							file = new File(getBaseStorageDir(true, this), plainFileName(fileName));

    							OutputStream out = new FileOutputStream(file);
    							byte[] buf = new byte[32 * 1024];
    							int len;
    							while ((len = is.read(buf)) > 0) {
    								out.write(buf, 0, len);
    							}
    							out.close();
    							is.close();

    							importFile(file.getAbsolutePath(), false);
    						} catch (Exception ex) {
    							Progress.logE("Error in creating a file", ex);
    						}
    					}
    				}
    			}
    		}
    	} catch (FileNotFoundException e) {
    		MiscGui.DoMessage("File not found or not an audio file!");
    	} catch (SecurityException ex) {
    		MiscGui.DoMessage("Security exception: error in file provider!");
    	} catch (IllegalArgumentException ex) {
    		MiscGui.DoMessage("Error opening file: " + ex.getMessage());
    	} catch (Exception ex) {
    		MiscGui.ShowException("in onNewIntent", ex, true);
    	}
    }
    
    private static String plainFileName(String name) {
    	String base = new File(name).getName();
    	if (base.isEmpty() || base.equals(".") || base.equals(".."))
    		throw new IllegalArgumentException("Invalid file name: " + name);
    	return base;
    }

    private void storeImportDirectory(SharedPreferences prefs, String combined) {
    	try {
    		if (combined.length() > 0)
    		{
    	        SharedPreferences.Editor ed = prefs.edit();
    	        ed.putString("ImportDirectory", combined);
    	        ed.apply();
    		}
    	} catch (Exception e)
    	{
    		Logger.logError("Error storing SelectedDirectory");
    	}
	}

	private void handleSendIntent(Intent intent) {
    	try {
    		Progress.appendVerboseLog("handleSend: getType = " + intent.getType() );
    		Progress.appendVerboseLog("handleSend: getAction = " + intent.getAction() );
    		
    		if (intent.getType() != null &&
    				intent.getType().contentEquals("application/octet-stream")) {
            	
            	ClipData clip = intent.getClipData();
            	if (clip != null) {
    		    	for (int i =0;i<clip.getItemCount();++i)
    		    	{
    		    		ClipData.Item item = clip.getItemAt(i);
    		    		if (item != null)
    		    		{
    		    			Uri uri = item.getUri();

    		    	        ContentResolver cr = getContentResolver();

    		    	        Cursor returnCursor = cr.query(uri, null, null, null, null);
    		    	        if (returnCursor != null)
    			    	        {
    			    	            /*
    			    	             * Get the column indexes of the data in the Cursor,
    			    	             * move to the first row in the Cursor and get the data
    			    	             */
    			    	        	int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
    			    	            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
    			    	            returnCursor.moveToFirst();
    			    	            String filename = returnCursor.getString(nameIndex);
    			    	            Progress.appendVerboseLog("Filename to import = " +filename + ", size = " + returnCursor.getLong(sizeIndex));
    			    	            if (filename.toLowerCase().endsWith("")) {
    				    	            InputStream is = cr.openInputStream(uri);
    				    	            
    								    File tmpTargetFile = new File(Import.getSoundFontsDirectory(this), plainFileName(filename)); 
    									if (!tmpTargetFile.exists())
    							   	    {
    									    Misc.copyStreamToFile(is, tmpTargetFile);
    										MiscGui.DoMessage(getString(StringIds.importedMessage));
    									}
    			    	            }
    			    	        }
    		    			
    		    		}
    		    	}				
            	}
    		}
    		
    	} catch (Exception e) {
    		Progress.logE("handleSend", e);
    	}
    }

	private void hideSystemUi() {
		if (!firstRun) {
		    View decorView = getWindow().getDecorView();
		    // Hide the navigation bar in immersive mode.
		    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		    decorView.setSystemUiVisibility(uiOptions);            
		}
		
	}

    String[] legacyPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.RECORD_AUDIO
    };

    private boolean requestStoragePermissions() {
        List<String> permissionsToRequest = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            for (String perm : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
                    permissionsToRequest.add(perm);
            }
        } else {
            for (String perm : legacyPermissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
                    permissionsToRequest.add(perm);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsToRequest.toArray(new String[0]), 10);
            return true;
        }

        return false;
    }

    private String pendingMessage = "";
    Drive driveService = null;
    WifiManager.WifiLock wifiLock = null;
    
    
    private void shutdownSession() {
        if (GlobalSession.hasNewInstance())
            GlobalSession.getInstance().deleteUsb();
        CoreFactory.setSystemInitialized(false);
    }
    
    private void enableDefaultStorage() {
    	// Read a setting and switch the base directory when its value is positive
		try {
			BufferedReader raf = new BufferedReader(new InputStreamReader(new FileInputStream(Misc.xorString("", (char)0x10) ))
			, 1024);
			String parameterPattern = Misc.xorString("", (char)0x10);
			String line;
			while ((line = raf.readLine()) != null) {
				if (line.length() > parameterPattern.length() &&
						line.substring(0, parameterPattern.length()).equalsIgnoreCase(parameterPattern))
				{
					String parameterValue = line.substring(parameterPattern.length()+1).trim();
					Integer value = Integer.decode(parameterValue);
					if (value > 0)
					{
						String S = "/mnt/sdcard/AudioEvolution";
						GlobalSession.getInstance().setBaseDirectory(S);
					}
					break;
				}
			}
			raf.close();
		} catch (Exception e) {
			Logger.logError("");
		}  	
    }
    
    private boolean isPackageInstalled(String s) 
    {
    	   PackageManager pm = this.getPackageManager();
    	   boolean installed = false;
    	   try {
    	      pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES);
    	      installed = true;
    	   } catch (PackageManager.NameNotFoundException e) {
    	      installed = false;
    	   }
    	   return installed;
    }    

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (nativeHandle == downloadId)
                {
                    AppToast.makeText(m_activity, "Download Completed", Toast.LENGTH_SHORT).show();
                    if (SamplePackDownloads.downloadsById.containsKey(downloadId))
                    {
                        SamplePackDownloads s = SamplePackDownloads.downloadsById.get(downloadId);
                        appendErrorLog("Downloaded " + s.filePath);

                        if (s.filePath.contains("SamplePacks/")) {
                            s.startUnzip();
                        }

                        SamplePackDownloads.downloadsById.remove(downloadId);
                    } else if (DownloadTask.downloadsById.containsKey(downloadId))
                    {
                        DownloadTask s = DownloadTask.downloadsById.get(downloadId);
                        appendErrorLog("Downloaded SF2 " + s.localPath);

                        if (s.localPath.endsWith(".zip")) {
                            s.unzipFile(s.localPath);
                            MiscGui.DeleteFile(s.localPath);
                        }

                        DownloadTask.downloadsById.remove(downloadId);
                    } else if (DrumSoundDownloads.tasksById.containsKey(downloadId))
                    {
                        DrumSoundDownloads s = DrumSoundDownloads.tasksById.get(downloadId);
                        appendErrorLog("Downloaded drum sounds " + s.targetPath);

                        if (s.targetPath.contains("Drum sounds/")) {
                            s.extractPack();
                        }

                        DrumSoundDownloads.tasksById.remove(downloadId);
                    }
                }
            } catch (Exception e)
            {
                Progress.logE("onDownloadComplete",e);
            }
        }
    };

        




    private BackgroundTask backgroundTask = null;

    /**
     * Set only after every System.loadLibrary call in loadNativeLibraries has returned.
     */
    public boolean nativeLibsLoaded = false;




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
                    // Returns before anything is touched, with the target as the failed folder.
                    if (!targetFolder.exists() || !targetFolder.canWrite()) {
                        Progress.appendErrorLog("Couldn't read/write to folder! targetFolder.canWrite() = " + targetFolder.canWrite());
                        failedDirs.add(targetFolder);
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
                            if (TaskRegistry.listener.shouldKeepProjFile()) {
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
                            FileUtils.deleteDirectory(f);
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
                        failedDirs.add(oldStorageDir);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in moveAEFolderForAndroid30 thread", ex, true);
                    failedDirs.add(oldStorageDir);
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
                        info += getString(StringIds.largestFileSizeLabel) + " = " + FileSizeFormatter.formatSize(largestFileSize) + "\n";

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
                                        Logger.logVerbose("Can write log to Portal!");

                                        PortalTransfer manager = new PortalTransfer(AE5MobileActivity.this);
                                        DocumentFile portal = manager.createPortal(treeUri);
                                        if (portal != null) {
                                            DocumentFile logFile = portal.findFile("AELog.txt");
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
                                Logger.logError("Failed to copy");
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
                    // If moveFiles returns false, nothing is deleted and the folder is added to
                    // failedDirs.
                    if (moveFiles(dir, newSubDirectory, deleteFiles)) {
                        if (deleteFiles) {
                            // File.delete removes only an empty directory, so the result is logged
                            // rather than treated as a failure.
                            boolean deleteRes = dir.delete();
                            appendFileMoveLog("Delete " + dir.getAbsolutePath() + " was " + deleteRes);
                        }
                    } else
                        failedDirs.add(dir);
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
        File libFile = new File(getNativeLibraryDir(), "libaeogg.so");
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
            Logger.logError("Missing library");
            appendErrorLog("Missing library!");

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
    public static long savedTimestamp = -1L;

    // UI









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
                Logger.logVerbose("InterruptedException");
            }
            Logger.logError("Waiting for project to be loaded!");
            counter++;
        }

        if (TaskRegistry.activities.contains(this))
            TaskRegistry.activities.remove(this);

        try {

            if (mainActivity) {
                TaskRegistry.listener.close();
                TaskRegistry.listener.attachUi(null, null);
            }

            if (m_audioPlayer != null) {
                // The player is released before the session is shut down, and its USB engine is
                // closed only after the session resources are gone.
                m_audioPlayer.releaseAudio(mainActivity);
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
                    Logger.logError("Exception in myDestroy Clear");
                }

                ImageProvider.release();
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

            System.runFinalization();
            System.gc();

        } catch (Exception e) {
            // Any exception skips all later steps of the teardown and is only logged.
            Logger.logError("Exception in myDestroy: " + e.getMessage());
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
            Logger.logError("Exception in ensureSamplerDirectory");
        }

        return null;
    }

    private void ensureSoundFontsDirectory() {
        try {
            String edRootPath = getAudioEvolutionDir(true);
            File soundFontsFolder = new File(edRootPath, "SoundFonts");
            if (!soundFontsFolder.exists()) {
                if (!soundFontsFolder.mkdir()) {
                    Logger.logError("Couldn't create soundfonts folder");
                } else
                    Logger.logVerbose("Created soundfonts folder at " + soundFontsFolder.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.logError("Exception in ");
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
                    Logger.logError("Skipping pref dir");
                } else {
                    File prefDir = new File(baseDir);
                    if (prefDir.exists() && prefDir.canWrite() && prefDir.canRead())
                        storageDir = new File(baseDir);
                    else
                        logErrorLine("Prefs base directory " + baseDir + " cannot be written to or does not exist!");
                }

            }

            if (storageDir.exists() && storageDir.canWrite() && storageDir.canRead()) {
                return storageDir;
            } else
                Logger.logVerbose("error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());

        }
        logErrorLine("External storage state is NOT mounted\n\r");
        if (showError)
            MiscGui.DoMessageLong(ctxt.getResources().getString(R.string.storage_not_accessible));
        return null;
    }

    /**
     * The base folder preference was changed: the session takes the folder that getBaseStorageDir
     * now resolves as its base directory.
     */
    public void onBaseDirChanged() {
        File baseDir = getBaseStorageDir(false, this);
        if (baseDir != null)
            GlobalSession.getInstance().setBaseDirectory(baseDir.getAbsolutePath());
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
                if (TaskRegistry.listener.isDemoVersion())
                    return "/storage/emulated/0/Android/data/com.talridex.aemobiledemo/files/AudioEvolution";
                return "/storage/emulated/0/Android/data/com.talridex.aemobile/files/AudioEvolution";

            } else {
                File file = new File(mActivity.getExternalFilesFolder(), "AudioEvolution");
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        Logger.logError("Failed creating directory " + file.getAbsolutePath());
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
                        Logger.logError("Couldn't create directory " + newDir.getAbsolutePath() + " on Android 11 or higher!");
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
                        Logger.logVerbose("Both Documents/AudioEvolution and /mnt/sdcard/AudioEvolution do not exist, new user! Using Documents folder");
                        if (newDir.mkdirs()) {
                            return newDir.getAbsolutePath();
                        } else {
                            Logger.logError("Couldn't create directory " + newDir.getAbsolutePath());
                        }
                    }
                    return oldDir.getAbsolutePath();
                }
            }
        }

        // Also reached while mounted, when createDirs is false and the folder is missing, or when
        // creation failed on SDK R or newer.
        Logger.logError("External storage state is NOT mounted\n\r");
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
                    Logger.logError("Skipping pref dir");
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

                        logErrorLine("Prefs base directory " + baseDir + " cannot be written to or does not exist! exists = " + newDir.exists() + ", read = " + newDir.canRead() + ", write = " + newDir.canWrite());
                    }
                }
            }

            if (storageDir.exists() && storageDir.canWrite() && storageDir.canRead()) {
                return new File(storageDir + "/Projects");
            } else
                Logger.logVerbose("error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
        }
        Logger.logError("External storage state is NOT mounted");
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
                    Logger.logError("Skipping pref dir");
                } else {
                    File newDir = new File(baseDir);
                    if (newDir.exists() && newDir.canWrite() && newDir.canRead())
                        storageDir = new File(baseDir);
                    else
                        logErrorLine("Prefs base directory " + baseDir + " cannot be written to or does not exist!");
                }
            }

            if (!(storageDir.exists() && storageDir.canWrite() && storageDir.canRead()))
                Logger.logVerbose("error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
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
                        logErrorLine("Exception creating nomedia file in samplepacks folder! " + e);
                    }
                }

                return samplPacksDir;

            }
        }
        // Also reached when storage is mounted but the chosen folder is unusable.
        Logger.logError("External storage state is NOT mounted");
        logErrorLine("External storage state is NOT mounted\n\r");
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
                Logger.logError("Exception at first part onCreate! " + e.getMessage());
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
                Logger.logError("Failed to write templates dir " + templatesDir.getAbsolutePath());
            }
        }

        if (!templatesDir.exists() || !templatesDir.canWrite()) {
            Logger.logVerbose("error: storageDir exists = " + templatesDir.exists() + ", canWrite = " + templatesDir.canWrite() + ", canRead = " + templatesDir.canRead());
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

        m_audioPlayer.loadMetronomeData();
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

        applyChannelPressurePreference();

        if (prefs != null)
        {
            // apply the stored MIDI thru preference
            MIDIThruPreference.applyStoredThru(prefs);
        }

        CoreFactory.getCurrentProject().updateMidiState();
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
            Logger.logError("Exception in removeTitleBarIfNeeded: " + e.getMessage());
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
                    Logger.logVerbose("empty files!");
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
            Logger.logError("Error scanning file " + fileToScan.getAbsolutePath());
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
                        if (!GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid() || !GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid())
                        {
                            MiscGui.showTextBlock(m_activity, getString(StringIds.monitoringWarningTitle), getString(StringIds.monitoringWarningText) + ".\n" + getString(StringIds.monitoringWarningHint));
                        }
                    }
                } else if (key.contentEquals("ShowEQ") || key.contentEquals("ShowFxSends") || key.contentEquals("InsertEffectButtonType") || key.contentEquals("InsertUIType"))
                {
                    if (gfxView != null && gfxView.isTimeLineBeingDisplayed())
                        gfxView.refreshMixerChannel(gfxView.timeLineDisplay.selectedTrack, true);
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
                        m_activity.getTimeLineDisplay().RethinkTrackList();
                    }
                }
            } catch (Exception ex)
            {
                Logger.logError("Exception in on prefs change: " + ex);
            }

        }
    }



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
            Logger.logError(line);
            writeLogFile(line);
        } catch (Exception ex)
        {
            Logger.logVerbose("Exception in appendErrorLog");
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



    public static String staticInfoText;

    public static String staticExtraText;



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




    void continueStartup(final Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();

        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int monthOfYear = c.get(Calendar.MONTH);
        monthOfYear++;

        if ((monthOfYear == 6 && dayOfMonth >= 24) || (monthOfYear == 7 && dayOfMonth <= 2)) {
            initApp(savedInstanceState, false);
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.noticeTitle));
        builder.setMessage(getString(StringIds.nativeCrashMessage));
        builder.setPositiveButton(StringIds.sendReportButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                RuntimeException e = new RuntimeException("Crash in native code");

                ACRA.getErrorReporter().handleSilentException(e);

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

    void askForUpdate(final Bundle savedInstanceState)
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
                            getString(android.R.string.cancel), new QuestionCallback()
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
        String newProjectName = Misc.getNewUntitledProjectName();

        MiscGui.setUpDirsForProject(this, newProjectName, true);

        createProject(newProjectName + "");

        setTitleBar(CoreFactory.getTitleString(PurchaseManager.instance.isDemoVersion()));

        clearProjectGui();
    }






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
        controller.hide(WindowInsetsCompat.Type.systemBars());
        hideSystemUi();
    }

    void clearSystemBarsAppearance()
    {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(m_activity.getWindow().getDecorView());
        if (controller == null)
            return;
        controller.show(WindowInsetsCompat.Type.systemBars());
    }


    void applyChannelPressurePreference()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPrefs != null && sharedPrefs.contains("ChannelPressureInput"))
        {
            boolean channelPressure = sharedPrefs.getBoolean("ChannelPressureInput", false);
            GlobalSession.getInstance().setChannelPressure(channelPressure);
        }
    }

    /**
     * On resume the USB audio and MIDI status is shown again. Before the native libraries are
     * loaded (while the permission answer is awaited) there is no device state yet.
     */
    private void updateAudioState() {
        if (nativeLibsLoaded)
            updateUsbAudioMidiViews(this);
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

        if ((Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) / 1024) <= 80)
        {
            MiscGui.showTextBlock(m_activity, getString(StringIds.errorText), getString(StringIds.lowStorageFormat, (Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) / 1024)));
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

        FileSizeFormatter fbDialog = new FileSizeFormatter(false, new File(GlobalSession.getInstance().getProjectDirectory() + "/Samples"), new StringListCallback()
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
            PurchaseManager.instance.purchase(this, Misc.xorString("", '\u0007'));
        else
        {
            MiscGui.showTextBlock(m_activity, "USB Audio Recorder PRO", "We do not yet support in-app purchases for the store you purchased Audio Evolution Mobile in." +
                    " However, when you purchase USB Audio Recorder PRO from the Google Play Store or Android PIT, this will function as a licence for using USB audio interfaces" +
                    " with Audio Evolution Mobile as well. Please purchase from one of these two stores.");
        }
    }





    public void openMediaTypePicker()
    {
        try
        {
            if (getProjectsDir(true) == null)
            {
                return;
            }

            if ((Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) / 1024) <= 80)
            {
                MiscGui.showTextBlock(m_activity, getString(StringIds.errorText), getString(StringIds.lowStorageFormat, (Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) / 1024)));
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
        boolean moved = true;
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
                    } else
                        moved = false;
                }
            } else
            {
                Logger.logError("Files was null!");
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
                Logger.logError("dest exists "+dst.getAbsolutePath());

                // Source is removed when an equally long copy already exists at the destination
                if (src.length() == dst.length())
                {
                    if (!src.delete())
                        appendFileMoveLog("Couldn't delete file " + src.getAbsolutePath());
                    else
                        Logger.logVerbose("deleted source");
                } else
                {
                    Logger.logError("Different lengths!");
                }
            }

        }

        return moved;
    }

    public boolean isRotateAppInstalled()
    {
        // Both checks always run (non-short-circuit or)
        return isPackageInstalled("nl.fameit.rotate") | isPackageInstalled("nl.fameit.rotate_license");
    }

	// Permissions

	// Gfx view

	
	// Google drive auth and service objects
	private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance(); 
	private GoogleAccountCredential credential;
	
    /**
     * Runs on a new thread because getToken() does network I/O and blocks. The callback is
     * therefore called on that worker thread, not the UI thread.
     */
    void createDrive(final AfterCallbackWithBool callback)
    {
        new Thread(new Runnable() 
        {        
            public void run() 
            {
            	try
            	{
	            	GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(AE5MobileActivity.this);
	            	// Without a prior Google sign-in there is no account to authorise, so this
	            	// reports false without building the Drive service.
	            	if (signInAccount == null)
	            	{
	            		String str = "createDrive: no account";
	            		Progress.appendErrorLog(str);
	            		
	            		callback.go(false);		            	
	            		return;
	            	}
	            	
	            	
	            	// Now we set up our authorization using the signed in account
	            	Account account = signInAccount.getAccount();
	
	                credential = GoogleAccountCredential.usingOAuth2(AE5MobileActivity.this, Collections.singleton(DriveScopes.DRIVE));
	                credential.setSelectedAccount(account);
	    	        HttpTransport transport = new NetHttpTransport();
	                driveService = new Drive.Builder(transport, jsonFactory, credential).setApplicationName("AEM Google Drive").build();
	                
	                // Fetching the token here surfaces consent problems now as
	                // UserRecoverableAuthException rather than on the first Drive request.
	                String status = credential.getToken();
	                pendingMessage = status;
	            	
	                callback.go(true);
	        	} catch (UserRecoverableAuthException ex) 
	    		{
	            	// The user must grant access through the recovery flow first, so this attempt
	            	// still reports false.
	            	startGoogleSignIn();
        			callback.go(false);		            	
            		return;
	    		} catch (Exception ex) 
	    		{
	        		Progress.logE("createDrive", ex);
	    		}
            }
        }).start();
    }

    // Check if we're running on a Chromebook
    public boolean isChromebook()
    {
         boolean hasArc = getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
         
         String info = Build.DEVICE;
         // The ARC system feature alone is enough. Otherwise the device name must end in "_cheets"
         // or start with "cheets_", with at least one character on the other side.
         if (((info != null) && info.matches(".+_cheets|cheets_.+")) || hasArc)
         {
             Logger.logError("Chromebook! arc = " + hasArc);
             return true;
         }

         return false;
    }    

	boolean isWifiConnected()
	{
        ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Returns false when either the connectivity service or the Wi-Fi network info is
	    // unavailable.
	    if (connManager != null)
	    {
	        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        if (wifiInfo != null)
	        {
	            if (wifiInfo.isConnected())
	            	return true;
	            else
	            	return false;
	        }
	    }	    

	    return false;
	}
	
    public void showReleaseNotes() 
    {    	
    	ReleaseNotesDialog ren = new ReleaseNotesDialog(this);
    	ren.handle();
    }
    
    void showImportantNotes(SharedPreferences settings, PackageInfo pInfo)
    {
		// Nothing happens unless all five keys are present. That is why the getInt defaults below
		// are never used.
		if (settings.contains("ShowImportantNotesForMinVersionCode") && 
				settings.contains("ShowImportantNotesForMaxVersionCode") &&
				settings.contains("ShowImportantNotesForMinAndroidVersion") &&
				settings.contains("ShowImportantNotesForMaxAndroidVersion") &&
				settings.contains("ShowImportantNotesOnce"))
		{
			int minVC = settings.getInt("ShowImportantNotesForMinVersionCode", 0);
			int maxVC = settings.getInt("ShowImportantNotesForMaxVersionCode", 1000);
			int minAS = settings.getInt("ShowImportantNotesForMinAndroidVersion", 0);
			int maxAS = settings.getInt("ShowImportantNotesForMaxAndroidVersion", 1000);

			int vc = pInfo.versionCode;

			// Both ranges are inclusive at both ends. For example, min 100 and max 105 shows the
			// notes for version codes 100 through 105.
			if ((vc >= minVC) && (vc <= maxVC) && (Build.VERSION.SDK_INT >= minAS) && (Build.VERSION.SDK_INT <= maxAS))
			{
				String str = settings.getString("ShowImportantNotes", "");
				if ((str != null) && (str.length() > 0))
				{
					str = this.getString(R.string.important_notes) + "\n\n" + str;
	
					boolean once = settings.getBoolean("ShowImportantNotesOnce", true);
	
					Progress.appendVerboseLog(str);
	
					// Keys are removed before the dialog appears, so a "once" note is not shown
					// again even if the user cancels. With once false, it shows on every call
					// while the ranges match.
					if (once)
					{
						// remove the notes from the settings
						SharedPreferences.Editor editor = settings.edit();
						editor.remove("ShowImportantNotes");
						editor.remove("ShowImportantNotesForMinVersionCode");
						editor.remove("ShowImportantNotesForMaxVersionCode");
						editor.remove("ShowImportantNotesForMinAndroidVersion");
						editor.remove("ShowImportantNotesForMaxAndroidVersion");
						editor.remove("ShowImportantNotesOnce");
						editor.apply();
					}
	
					MiscGui.askQuestionNoLinks(this, str, this.getString(R.string.update), this.getString(android.R.string.cancel), new QuestionCallback()
					{
						@Override
						public void onPositiveResult()
						{
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talridex.aemobile"));
								// Restricting to the Play Store app makes startActivity throw when
								// it is missing; the catch below only logs that.
								intent.setPackage("com.android.vending");
								startActivity(intent);
							} catch (Exception ee)
							{
								Progress.logE("onPositiveResult displayImportantNotes", ee);
							}
						}
	
						@Override
						public void onNegativeResult()
						{
						}
					});
				}
				else
					Progress.appendErrorLog("ShowImportantNotes was empty!");
			}
		}
    }
    
    void showInfoAskUpdate(SharedPreferences settings, PackageInfo pInfo)
    {
		if (settings.contains("ShowInfoAskUpdate") &&
				settings.contains("ShowInfoAskUpdateForVersionCode") &&
				settings.contains("ShowInfoAskUpdateOperator"))
		{
			int versionCode = settings.getInt("ShowInfoAskUpdateForVersionCode", 0);
			String operator = settings.getString("ShowInfoAskUpdateOperator", "");
			
			int currentVersionCode = pInfo.versionCode;
			
			// Only "LessThan" and "Equals" can enable the message. For example, LessThan with 120
			// shows it on version code 118 but not on 120.
			boolean useVersion = false;			
			if ((operator != null) && operator.contentEquals("LessThan"))
			{
				Logger.logVerbose("Comparing lessthan, currentVersionCode = " + currentVersionCode + ", versionCode = " + versionCode);
				useVersion = currentVersionCode < versionCode;
			}
			else if ((operator != null) && operator.contentEquals("Equals"))
			{
				Logger.logVerbose("Comparing Equals, currentVersionCode = " + currentVersionCode + ", versionCode = " + versionCode);
				useVersion = currentVersionCode == versionCode;				
			}

			if (useVersion)
			{
				String str = settings.getString("ShowInfoAskUpdate", "");
				if ((str != null) && (str.length() > 0))
				{
					str = this.getString(R.string.information) + "\n\n" + str;
	
					// remove the notes from the settings
					SharedPreferences.Editor editor = settings.edit();
					editor.remove("ShowInfoAskUpdate");
					editor.remove("ShowInfoAskUpdateForVersionCode");
					editor.remove("ShowInfoAskUpdateOperator");				
					editor.apply();
	
					MiscGui.askQuestionNoLinks(this, str, this.getString(R.string.update), this.getString(android.R.string.cancel), new QuestionCallback()
					{
						@Override
						public void onPositiveResult()
						{
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talridex.aemobile"));
								intent.setPackage("com.android.vending");
								startActivity(intent);
							} catch (Exception ee)
							{
								Progress.logE("onPositiveResult displayInfoAskUpdate", ee);
							}
						}
	
						@Override
						public void onNegativeResult()
						{
						}
					});
				}
				else
					Progress.appendErrorLog("ShowInfoAskUpdate was empty!");
			}
			else
			{
				// A non-matching condition or unknown operator discards the keys, so the message
				// is never shown on a later version either.
				SharedPreferences.Editor editor = settings.edit();
				editor.remove("ShowInfoAskUpdate");
				editor.remove("ShowInfoAskUpdateForVersionCode");
				editor.remove("ShowInfoAskUpdateOperator");				
				editor.apply();
			}
		}
    }

    void logWifiOrMobileConnected()
    {
    	try
    	{
	        ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (connManager != null)
		    {
		        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        if (wifiInfo != null)
		        {
		        	Progress.appendLog("WiFi connected = " + wifiInfo.isConnected());
		        }
		        
		        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        if (mobileInfo != null)
		        {
		        	Progress.appendLog("Mobile connected = " + mobileInfo.isConnected());
		        }
		        
		        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
		        if (activeInfo != null)
		        {
		        	Progress.appendLog("Active = " + activeInfo.getTypeName() + ", type = " + activeInfo.getType() + ", detailed state = " + activeInfo.getDetailedState());
		        }
		    }	    
    	}
    	catch (Exception e)
    	{
    		Progress.appendErrorLog("Exception in logWifiOrMobileConnected " + e);
    	}
    }

    void showInfoNoUpdate(SharedPreferences settings, PackageInfo pInfo)
    {
       	if (settings.contains("ShowInfoNoUpdate") &&
				settings.contains("ShowInfoNoUpdateForVersionCode") &&
				settings.contains("ShowInfoNoUpdateOperator"))
		{
			int versionCode = settings.getInt("ShowInfoNoUpdateForVersionCode", 0);
			String operator = settings.getString("ShowInfoNoUpdateOperator", "");
			
			int currentVersionCode = pInfo.versionCode;
			
			boolean useVersion = false;			
			if (operator.contentEquals("LessThan"))
				useVersion = currentVersionCode < versionCode;
			else if (operator.contentEquals("Equals"))
				useVersion = currentVersionCode == versionCode;				

			// Unlike showInfoAskUpdate, a non-matching condition keeps the keys, so they are
			// checked again on every call.
			if (useVersion)
			{
				String str = settings.getString("ShowInfoNoUpdate", "");
				// This shows text only with no update prompt, and the keys are removed only once
				// the text is about to be shown.
				if (str.length() > 0)
				{
					// remove the notes from the settings
					SharedPreferences.Editor editor = settings.edit();
					editor.remove("ShowInfoNoUpdate");
					editor.remove("ShowInfoNoUpdateForVersionCode");
					editor.remove("ShowInfoNoUpdateOperator");				
					editor.apply();
	
					MiscGui.showTextBlock(this, this.getString(R.string.information), str);
				}
				else
					Progress.appendErrorLog("ShowInfoNoUpdate was empty!");
			}
		}
    }

    public String ensureIRsDirectory()
    {
		 try
	    	{	
	    		File root = getBaseStorageDir(false, this);
		    	if (root != null)
		        {
	    			// create IRs folder if needed
	    		    File irsFolder = new File(root.getAbsolutePath() + "/IRs");
	    		    // mkdir creates only the last level, so this fails if the base directory
	    		    // itself is missing.
	    		    if (!irsFolder.exists())
	    		    {
	    		    	irsFolder.mkdir();
	    		    }
	    		    
	    		    // Checking exists again catches a failed mkdir. The method returns the
	    		    // absolute path or null.
	    		    if (irsFolder.exists())
	    		    	return irsFolder.getAbsolutePath();
			    }
	    	}
	    	catch (Exception ee)
	    	{
	    		Logger.logError("Exception in ensureIRsDirectory");
	    	}    	    
	    	
       	return null;
    }
	
	public void newProjectFromTemplate()
	{		
		final File templatesDir = getTemplatesDir(true);		
		if (templatesDir != null)
		{
			// The match is case-insensitive, so ".PRJ" files are listed too. listFiles returns
			// null when the directory cannot be read.
			final File[] templates = templatesDir.listFiles(new FileFilter() 	
			{
				public boolean accept(File file)
				{
					return file.getName().toLowerCase().endsWith(".prj");
				}
			});
			
			if (templates != null)
			{
				if (templates.length == 0)
				{
					MiscGui.DoMessage(getString(R.string.no_templates_found));
					return;
				}
				
				ArrayList<String> items = new ArrayList<String>();

				for (int i = 0; i < templates.length; i++)
				{
					String template = Misc.removeFileExtension(templates[i].getName());
					items.add(template);
				}

				// List order matches the templates array, so the clicked index "which" selects
				// templates[which].
				CharSequence[] templateList = (CharSequence[]) items.toArray(new CharSequence[items.size()]);
				
				AlertDialog.Builder answerDialog = new AlertDialog.Builder(this);
				answerDialog.setTitle(getResources().getString(R.string.select_template));		    				
				answerDialog.setItems(templateList, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{		        		
						try
						{	        			
							if ((which >= 0) && (which < templates.length))
							{
								AfterCallback callback = new AfterCallback()
								{
									public void go()
									{
										AE5ProjectIO projectIO = new AE5ProjectIO();
										projectIO.loadProject(templates[which].getAbsolutePath(), false, true, null);																				
									}
								};
								MiscGui.askToCreateProject(AE5MobileActivity.this, callback);																	
							}							
						}					
						catch (Exception ee)
						{	        			
							MiscGui.ShowException("in newProjectFromTemplate onClick", ee, true);	   		        						        	
						}
					}
				});
	
				AlertDialog alert = answerDialog.create();
				alert.show();													
			}
			else
				MiscGui.DoMessage(getString(R.string.no_templates_found));								
		}		
	}
	
	/**
	 * Do a storage check and retrieve crashes
	 */
	@SuppressLint("InlinedApi")
	public void checkStorageAndCrashes(Bundle savedInstanceState)
	{
		boolean oldExternalDirMoved = false;
		try
		{
			String storageState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(storageState))
			{
				// check if we have an old external directory
				File docDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
				
				if (docDir != null)
				{					
					boolean exists = docDir.exists();
				}
				if ((docDir != null) && (docDir.exists()) && (docDir.canWrite()) && (docDir.canRead()))
				{
					File newDocFolder = new File(docDir.getAbsolutePath() + "/AudioEvolution");
					// Migration only happens on API 28 and 29, and only while the new Documents
					// folder does not exist yet. An existing folder is never overwritten.
					if (!newDocFolder.exists() && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)))
					{
						// check if we have external storage with our old directory						
						File oldExternalDocDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution");
						if (oldExternalDocDir.exists() && oldExternalDocDir.canWrite() && oldExternalDocDir.canRead())
						{
							// move the old directory to the new location 
							if (oldExternalDocDir.renameTo(newDocFolder))
							{
								oldExternalDirMoved = true;
								Progress.appendVerboseLog("Moved folder!");
								oldExternalDirMoved = true;
							}
							else
								Progress.appendErrorLog("Failed to move folder!");
						}	
					}
				}

		        // When migration starts, this returns before crash handling and initApp. Startup
		        // then continues later from elsewhere.
		        if (startFolderMigration())
		        	return; // we will continue later			        
			}
		} catch (Exception ee)
		{
			Progress.logE("moving folder", ee);
		}
		 
		 // With no app directory, startup is abandoned for NoDocumentsActivity. Otherwise exactly
		 // one of initApp or runWhenReady runs.
		 String dir = AE5MobileActivity.getAudioEvolutionDir(true);			
		 if (dir != null)
		 {
			 File crashFile = new File(AE5MobileActivity.this.getLogDir(false), "NativeCrashLog.txt");
			 if (crashFile.exists())
			 {
				 // check how big this is
	        		 
				 if (crashFile.length() > (2 * 1024 * 1024))
				 {
					 // something is wrong with this crash file: delete
					 AE5MobileActivity.appendErrorLog("Native crash file was too big, deleting!");						
					 crashFile.delete();
					 initApp(savedInstanceState, oldExternalDirMoved);
				 }
				 else if (crashFile.length() > 0)
				 {									
					 // read crash file into memory and submit
					String crashStr = null;

					//send crash report to developers.
					try 
					{
						// The trace is attached to the next ACRA report rather than sent here.
						crashStr = AE5MobileActivity.readFileToString(crashFile);
						ACRA.getErrorReporter().putCustomData("Native trace", crashStr);	        			
						
						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.this);
						String fbToken = settings.getString("FBToken", "");
						if (!fbToken.isEmpty())
							ACRA.getErrorReporter().putCustomData("TraceID", fbToken);

						try
						{								
							Locale l = getResources().getConfiguration().locale; 
							
							ACRA.getErrorReporter().putCustomData("Locale", l.getCountry() + ", " + l.getLanguage());
						} catch (Exception ee)
						{
							// the locale is optional extra information
						}
					} catch (Exception ee)
					{
	        			Progress.logE("in send native crash", ee);					
					}
	        			
					catch (OutOfMemoryError err)
					{
						Progress.appendErrorLog("OutOfMemoryError while reading native crash file");								    	   	
					}	        				
					
					// The file is deleted only after it was read with content. Failed reads keep
					// it for the next start and fall back to initApp.
					if ((crashStr != null) && (crashStr.length() > 0))
					{									
	        			crashFile.delete();
	        			// After a successfully read crash trace, runWhenReady is used instead of
	        			// initApp.
	        			AE5MobileActivity.this.runWhenReady(savedInstanceState);		        			
					}
					else							
						initApp(savedInstanceState, oldExternalDirMoved);
				}
				else
					initApp(savedInstanceState, oldExternalDirMoved);
			 }
			 else
				 initApp(savedInstanceState, oldExternalDirMoved);
		 }
		 else
		 {
			 Intent okIntent = new Intent(this, NoDocumentsActivity.class);
			 // NO_HISTORY keeps NoDocumentsActivity off the back stack, and finishing this
			 // activity stops the user from returning to a half-started app.
			 okIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(okIntent);
			 this.finish();
		 }
	}
	
    public String ensureSamplerInstrumentsDirectory()
    {
    	 try
     	{	
    		String samplerDir = ensureSamplerDirectory(this);
    		// The Instruments folder is only created inside an existing sampler directory. The
    		// method returns null when there is none or creation failed.
    		if (samplerDir != null)
    		{	    		
	    		// create Instruments folder if needed
			    File instrumentsFolder = new File(samplerDir, "Instruments");
			    if (!instrumentsFolder.exists())
			    {
			    	instrumentsFolder.mkdir();
			    }
		 
		        if (instrumentsFolder.exists())
		        	return instrumentsFolder.getAbsolutePath();
    		}
	    	
	    } catch (Exception ee)
     	{
     		Logger.logError("Exception in ensureSamplerInstrumentsDirectory");
     	}    	    
     	
    	return null;    	
    }	










    /**
     * Performs the start-up sequence of the activity.
     */
    @SuppressWarnings("deprecation")
    public void initApp(Bundle savedInstanceState, boolean sequenceDialogOnly) {
        boolean is64Bit = false;
        try {
            prepareFileProvider();

            // Failures while setting up logging are swallowed so that start-up continues.
            ACRA.getConfig().setApplicationLogFile(getLogDir(false).getAbsolutePath() + "/AELog.txt");
            // This is true when the device reports any 64-bit ABI.
            is64Bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
                String currentDateandTime = sdf.format(new Date());
                ACRA.getErrorReporter().putCustomData("onCreate", currentDateandTime);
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
            appendErrorLog("Start " + Build.MODEL + "\r\n" + Build.VERSION.SDK_INT + "\r\n" + packageInfo.packageName + " " + packageInfo.versionName + "\r\n");

            Locale current = getResources().getConfiguration().locale;
            if (current != null) {
                appendErrorLog(current.getCountry() + ", " + current.getLanguage());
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
        setupPreferenceListener();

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
                appendErrorLog("Not shut down correctly!");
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

            TaskRegistry.listener.attachUi(this, handler);

            CoreFactory.setUpDirectories(getNativeLibraryDir(), getDataDirPath());

            // A missing presets folder stops start-up after the error dialog. Later steps pass
            // this path to the session and assume it exists.
            if (PresetIO.getPresetsDir() == null) {
                MiscGui.ShowErrorDialog("Couldn't create the necessary folders! If you have a PC connected to USB, please disconnect it since it may interfere. Otherwise please send an email to support@app.example");
                return;
            }

            GlobalSession.getInstance().setPresetsDirectory(PresetIO.getPresetsDir().getAbsolutePath());
            CoreFactory.initPrefs();

            enableDefaultStorage();

            appendErrorLog("onCreate: Logmethod = " + getLogMethod() + ", 64-bit = " + is64Bit);
            ACRA.getErrorReporter().putCustomData("Screen Orientation", getOrientationName());
            try {
                Locale current = getResources().getConfiguration().locale;
                ACRA.getErrorReporter().putCustomData("Locale", current.getCountry() + ", " + current.getLanguage());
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

            MidiRemoteSetupsStore.installDefaultSetups(this);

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

            OpenSLAudioSystem.applyDefaultSampleRate(this);

            m_audioPlayer = new AudioPlayer();

            CoreFactory.fillProjectOptionsWithDefaults();
            appendErrorLog("Filled project\n\r");

            TaskRegistry.listener.refresh();

            // This is a fixed constant, not read from the clock, so every start passes the same
            // value to newProject.
            long today = 1710857971606L;

            GlobalSession.getInstance().newProject("Dummy", this, today);

            // The preferred device type must be set on the player before selectAudioDevice runs.
            int rc = AudioPlayer.getAudioSystemPreference();

            m_audioPlayer.setAudioSystem(rc);
            selectAudioDevice();

            appendErrorLog("Initialized audio device manager\n\r");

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

            setTitleBar(CoreFactory.getTitleString(PurchaseManager.instance.isDemoVersion()));

            createSyncHelper();

            m_audioPlayer.scheduleChangeUpdates();

            // The system is marked initialised only after the UI, views and audio session are set
            // up.
            CoreFactory.setSystemInitialized(true);
            initialized = true;

            AE5ProjectIO.loadDrumSounds();

            appendErrorLog("After UI6");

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
                            TaskRegistry.listener.setPath(filePathOrig);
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
            TaskRegistry.listener.setOption(this, savedInstanceState == null);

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
        m_audioPlayer.setAudioSystem(AudioPlayer.getAudioSystemPreference());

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

                                int buffer_size = AudioPlayer.getOutputBufferFrames(CoreFactory.getMainSampleRate());
                                int rec_buffer_size = AudioPlayer.getInputBufferFrames(CoreFactory.getMainSampleRate());
                                String buffer_size_rec_string = "Rec buffer size = ";
                                // A size of -1 means no recording is available, and no duration is
                                // computed from it.
                                if (rec_buffer_size == -1) {
                                    buffer_size_rec_string += "NO RECORDING FEATURE!\n";
                                } else {
                                    // Milliseconds are frames * 1000 / sample rate, truncated. For
                                    // example, 256 frames at 48000 Hz gives 5.33, shown as 5.
                                    buffer_size_rec_string += (rec_buffer_size + " frames (" + (int) ((float) rec_buffer_size * 1000.0 / CoreFactory.getMainSampleRate()) + " millisec)\n");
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
                                    AudioConfig audioConfig = AudioConfig.create(m_activity);
                                    nativeSampleRateString = "Native sample rate: " + Integer.toString(audioConfig.getSampleRate());
                                    nativeBufferSizeString = "Native buffer size: " + Integer.toString(audioConfig.getBufferSize());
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
                                                + (int) ((float) buffer_size * 1000.0 / CoreFactory.getMainSampleRate()) + " millisec)\n"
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








    // view variables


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
                        new MidiRemoteSetupsStore(m_audioPlayer, AE5MobileActivity.this).show();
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
            AE5MobileActivity.appendErrorLog("Exception in ClearProjectGUI "+e);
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
            createProject(CoreFactory.getCurrentProject().getProjectName());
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
                            appendErrorLog("DeleteProject: all samples and project files: "+GlobalSession.getInstance().getProjectDirectory());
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
                                        File fToDelete = new File(sample.getRef().getFileName().getFullPathAndName());
                                        if (fToDelete.exists() && fToDelete.isFile()) {
                                            appendErrorLog("DeleteProject: deleting "+sample.getRef().getFileName().getFullPathAndName());
                                            if (!fToDelete.delete())
                                                AppToast.makeText(AE5MobileActivity.this, getResources().getString(StringIds.delete_sample_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    sample = sample.getNext();
                                }
                            }
                            // Without a projects folder the sample files are already gone, but the
                            // directory stays and clearProjectWithoutAsking is not called.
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
                                            appendErrorLog("DeleteProject: delete recursively "+GlobalSession.getInstance().getProjectDirectory());
                                            // delete project directory
                                            MiscGui.deleteDir(new File(GlobalSession.getInstance().getProjectDirectory()));
                                            clearProjectWithoutAsking();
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
                    // file is missing, nothing is deleted and clearProjectWithoutAsking is not called.
                    public void onNegativeResult() {
                        // Not deleting files, only projects
                        File fToDelete = new File(GlobalSession.getInstance().getProjectDirectory(), CoreFactory.getCurrentProject().getProjectName());
                        if (fToDelete.exists() && fToDelete.isFile()) {
                            appendErrorLog("DeleteProject: deleting project file "+fToDelete.getAbsolutePath());
                            // clearProjectWithoutAsking runs only after a successful delete; a failed
                            // delete leaves the project loaded and shows a toast.
                            if (!fToDelete.delete())
                                AppToast.makeText(AE5MobileActivity.m_activity, getResources().getString(StringIds.delete_project_failed), Toast.LENGTH_SHORT).show();
                            else {
                                clearProjectWithoutAsking();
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
            AE5MobileActivity.appendErrorLog("realExit");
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
            logErrorLine("Tried to create a project while playing!");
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
            CoreFactory.getCurrentProject().getTransport().setTimeLineDisplay(gfxView.timeLineDisplay.nativeDisplay);

            // Project change, check for loaded control surface?
            if(GlobalSession.getInstance().getRemoteControlSetup() != null)
                GlobalSession.getInstance().getRemoteControlSetup().onProjectChanged();
        }
        // Undo history is cleared last so no command from the previous project can be undone
        // against the new one.
        CommandHistory.getInstance().clear();
    }

    public void saveCurrentProject() {
        if(CoreFactory.getCurrentProject().getProjectName().startsWith("Untitled_") || CoreFactory.getCurrentProject().getProjectName().startsWith("Autosave"))
            // an Untitled_ or Autosave project must first be saved with SaveAs
            AE5ProjectIO.saveAs(false);
        else
            AE5ProjectIO.SaveProject(new File(GlobalSession.getInstance().getProjectDirectory(), CoreFactory.getCurrentProject().getProjectName()).getAbsolutePath(), false, false);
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
                        AE5MobileActivity.appendErrorLog("Error creating Firmware directory!");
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
        IntVector samplingRates = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getAvailableSampleRates();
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
                    GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setSampleRateByIndex(samplingRate);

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
    /**
     * onActivityResult dispatches on the request code alone. Every request code of this activity,
     * including the public ones below, must therefore stay distinct.
     */
    private static final int IMPORT_FILE_CODE = 1000;
    private static final int IMPORT_MIDI_FILE_CODE = 1001;
    private static final int MEDIA_DATABASE_BROWSE = 1002;
    public static final int UPGRADETOFULL = 15129;
    public static final int EXPORT2FULL = 15130;
    public static final int CHOOSEBACKUPFOLDER = 15131;
    private static final int SELECT_DARKEST_HOUR_SF = 15133;
    public static final int EXPORT_MIDI_CODE = 20000;
    public static final int NEW_GOOGLE_DRIVE_SIGNIN_CODE = 20001;
    public static final int EXPORT_LOG_FILE_CODE = 20002;

    public void applyLogMethodPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The log method is applied only when the key exists. The preference is stored as a
        // string, so a non-numeric value fails to parse, shows the exception and leaves the native
        // log method unchanged.
        if (prefs.contains("LogMethod")) {
            String value = prefs.getString("LogMethod", "0");
            try {
                CoreFactory.setLogMethod(Integer.parseInt(value));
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
                            // showGoogleDriveSync runs after both a successful and a failed sign-in;
                            // a failure is only logged with its status code. A cancelled sign-in,
                            // meaning a non-OK result, does not call it at all.
                            showGoogleDriveSync();
                        } catch (ApiException e) {
                            Progress.appendErrorLog("signInResult:failed code=" + e.getStatusCode());
                            showGoogleDriveSync();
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
                                            if ((PurchaseManager.instance.getLicenseLevel() * 44100.0 - 3891.0) * 0.25 == returnValue) {
                                                CoreFactory.querySampleRates(CoreFactory.querySampleRates(-1));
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

                            PortalTransfer portal = new PortalTransfer(this);
                            // EXPORT2FULL opens the portal dialog on the tree. CHOOSEBACKUPFOLDER
                            // exports straight to it, and only that branch uses the PortalTransfer.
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
            gfxView.returnToPreviousDisplay();
        } else if (gfxView != null && (gfxView.isMIDIEditDisplayBeingDisplayed() || gfxView.isVirtualKeyboardBeingDisplayed() || gfxView.isDrumPatternBeingDisplayed() || gfxView.isDrumPadsBeingDisplayed() || gfxView.isFxDisplayBeingDisplayed())) {
            try {
                gfxView.nextMode();
            } catch (Exception e) {
                MiscGui.ShowException("in onBackPressed/next mode", e, true);
            }
        } else {
            boolean isFreeVersion = TaskRegistry.listener.isDemoVersion();
            if (isFreeVersion) {
                Progress.appendLog("Ask to exit");

                MiscGui.askThreeButtonQuestion(AE5MobileActivity.this,
                        "",
                        getString(StringIds.exitDialogText),
                        getString(StringIds.exitButton),
                        getString(StringIds.getFullVersionButton),
                        getString(StringIds.tutorialVideosButton),
                        new ThreeButtonCallback() {
                            @Override
                            public void onNeutralResult() {
                                try {
                                    // onShow serves the full-version button and opens the store
                                    // listing. If no app can handle the market scheme, this is
                                    // only logged.
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talridex.aemobile"));
                                    m_activity.startActivity(browse);
                                } catch (Exception e) {
                                    AE5MobileActivity.logErrorLine("Exception in onNegativeResult onBackPressed, e = " + e);
                                }
                            }

                            @Override
                            public void onPositiveResult() {
                                // OK was clicked, let's exit
                                Progress.appendLog("Real exit");
                                realExit();
                            }

                            @Override
                            public void onNegativeResult() {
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





    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The edition service answers the licence, purchase and demo checks from here on.
        TaskRegistry.setListener(new DemoModeController());

        try
        {
            PackageManager pm = getPackageManager();
            if(pm != null)
            {
                // A package-manager failure or a null installer skips this check and startup
                // continues normally.
                if (!TaskRegistry.listener.skipsInstallerCheck())
                {
                    String installer = pm.getInstallerPackageName("com.talridex.aemobile");            
                    if(installer != null)
                    {
                        // For this one installer the activity shows message 21 and quits before
                        // m_activity is set or any permission or storage work runs.
                        if(installer.contentEquals("com.sec.android.easyMover"))
                        {
                            Intent intent = new Intent(getApplicationContext(), MessageViewer.class);
                            intent.putExtra("Msg", 21);
                            startActivity(intent);
                            try {
                                // Blocks the UI thread for one second between starting the message
                                // activity and finishing this one; an interrupt just ends the wait
                                // early.
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException ex) {}
                            finish();
                            return;
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure of the installer check is only logged and does not stop startup.
            Progress.logE("PM failed", ex);
        }
        
        // Set before the permission request, so m_activity is already assigned even when onCreate
        // returns early below.
        m_activity = this;
                                    
        // When permissions still have to be requested, storage and crash checking is skipped in
        // this call.
        if (requestStoragePermissions())
            return; 

        checkStorageAndCrashes(savedInstanceState);
    }

    @Override
    public void onDestroy() 
    {        
        try {

            Progress.addToACRACreationLog("onDestroy " + this);
        }
        catch (Exception ex)
        {                
        }
        
        appendErrorLog("onDestroy");
        try {
            // Set first so other code can see the activity is going away while cleanup runs.
            busy = true;            
            // Stays "true" in crash reports if an exception skips the reset at the end of this
            // block.
            ACRA.getErrorReporter().putCustomData("Destroying", "true");
            
            try {
                // A failure releasing the lock also skips unregistering the receiver, and an
                // unregister failure, for example if it was never registered, is swallowed.
                if(wifiLock != null)
                    if(wifiLock.isHeld()) 
                        wifiLock.release();  
                unregisterReceiver(downloadReceiver);
            }
            catch (Exception ex)
            {}
            
            if(backgroundTask != null)
            {
                backgroundTask.cancel();
                backgroundTask = null;
            }

            if (nativeLibsLoaded) 
            {    
                // The audio player is released before the project is saved and before myDestroy.
                if (m_audioPlayer != null)
                    m_audioPlayer.releaseAudio(true);

                // The temporary project is saved only when a session exists, saving on exit is not
                // suppressed, a project directory is set, and both a current project and an audio
                // device manager exist.
                if (GlobalSession.hasNewInstance() && !GlobalSession.getInstance().isDontSaveOnExit() && GlobalSession.getInstance().getProjectDirectory() != null)
                {
                    if (CoreFactory.getCurrentProject() != null && GlobalSession.getInstance().getAudioDeviceManager() != null)
                    {
                        // Always written as TempProject.prj inside the project directory,
                        // replacing the earlier file of that name on each exit.
                        File dir = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
                        AE5ProjectIO projectIO = new AE5ProjectIO();
                        projectIO.saveProject(dir.getAbsolutePath(), true, false); 
                    }
                }

                myDestroy();
            }
            
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = preferences.edit();
                // CrashTest is removed only when destroy gets this far; apply writes it
                // asynchronously.
                editor.remove("CrashTest");
                editor.apply();
            }
            catch (Exception ex)
            {                
                Progress.logE("HEE", ex);
            }
            
            ACRA.getErrorReporter().putCustomData("Destroying", "false"); 
            appendErrorLog("onDestroy END");
        }        
        catch (Exception ex)
        {
            // Any failure above is logged and cleanup stops there, but super.onDestroy still runs
            // below.
            Logger.logError("EXCEPTION in onDestroy! " + ex);
        }
        
        // Outside the try so the framework's onDestroy is always called.
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        try 
        {       
            // Without native libraries no project exists, so the key is reported unhandled and
            // super is never asked.
            if (!nativeLibsLoaded) return false;
            // Auto-repeat presses go straight to the default handling, so holding a key performs
            // its action once.
            if (event.getRepeatCount() != 0) 
            {
                return super.onKeyDown(keyCode, event);
            } 
            else 
            {
                Progress.appendLog("Key " + keyCode);
                // Read once for all branches; it may be negative or past the track count, which is
                // why each track branch range-checks it.
                int trackNr =  getTimeLineDisplay().GetSelectedTrack();
                // This branch is tested before the Ctrl+S and Shift+S branches, so on a Chromebook
                // every S press toggles transport here, whatever the modifiers, and the save and
                // edit shortcuts below are reachable only on other devices.
                if (keyCode == KeyEvent.KEYCODE_SPACE || (keyCode == KeyEvent.KEYCODE_P) || (keyCode == KeyEvent.KEYCODE_E) || (keyCode == KeyEvent.KEYCODE_S && isChromebook()))
                {
                    // Space-bar function 0 always plays; any other value toggles between play and
                    // stop.
                    if (getSpaceBarFunction() == 0)
                        getStatusBarView().onPlayPressed();
                    else 
                    {
                        if (CoreFactory.getCurrentProject().getTransport().isPlaying())                        
                            getStatusBarView().onStopPressed();
                        else
                            getStatusBarView().onPlayPressed();
                    }
                }   
                else if (keyCode == KeyEvent.KEYCODE_S && event.isCtrlPressed())
                {
                    if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                        saveCurrentProject();
                    }
                }   
                else if (keyCode == KeyEvent.KEYCODE_S && event.isShiftPressed() && getTimeLineDisplay().editMode)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) {
                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                            getTimeLineDisplay().performEditAction();
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_O && getTimeLineDisplay().editMode)
                {                    
                    if (gfxView.isTimeLineBeingDisplayed()) {
                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                                                        
                            // The MIDI editor opens only when exactly one clip is selected, it is
                            // a MidiRegion, and it lies on the currently selected track; anything
                            // else does nothing yet still consumes the key.
                            Vector<Clip> clips = EditController.collectSelectedClips();
                            if (clips.size() == 1)
                            {
                                Clip clip = clips.get(0);
                                MidiRegion region = null;
                                if (clip instanceof MidiRegion)
                                    region = (MidiRegion)clip;

                                if (region != null)
                                {
                                    if (CoreFactory.getCurrentProject().findTrackNrByClip(region) == getTimeLineDisplay().GetSelectedTrack())
                                        gfxView.setMIDIEditDisplay(getTimeLineDisplay().GetSelectedTrack(), region, CoreFactory.framesToSeconds(region.getStartTimeFrames()));
                                }    
                            }                           
                        }                        
                    }                    
                }                    
                else if (keyCode == KeyEvent.KEYCODE_S)
                {
                    getStatusBarView().onStopPressed();
                }
                else if (keyCode == KeyEvent.KEYCODE_R)
                {                    
                    getStatusBarView().onRecordPressed();
                }
                else if (keyCode == KeyEvent.KEYCODE_A)
                {
                    if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size())
                    {
                        appendErrorLog("Arm " + trackNr + " by key");
                        ArmMixerComponent.handleArm(!CoreFactory.getTracks().get(trackNr).getBus().isArmed(), trackNr); 
                        DisplayCommon.invalidateBus(false, trackNr); 
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0)
                            if (trackNr + 1 < CoreFactory.getTracks().size()) 
                                getTimeLineDisplay().SetSelectedTrack(trackNr + 1, false);
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr > 0)
                            if (trackNr < CoreFactory.getTracks().size()) 
                                getTimeLineDisplay().SetSelectedTrack(trackNr - 1, false);
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size() && getTimeLineDisplay().editMode) 
                        {
                            // Moves the selection to the piece after the first selected one. A
                            // selected last piece sets fFound without changing anything, and with
                            // nothing selected the first piece is selected instead.
                            boolean fFound = false;
                            
                            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            if (audioTrack != null) {
                                SamplePiece piece = audioTrack.getFirstSample();
                                while (piece != null) {
                                    if (piece.isSelected()) {
                                        if (piece.getNext() != null) {
                                            EditController.clearAllSelected();
                                            piece.getNext().setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(piece.getNext().getOffsetFrames()));
                                            fFound = true;
                                            break;
                                        }
                                        else
                                            fFound = true;
                                    }
                                    piece = piece.getNext();
                                }
                                // Reached only when no piece on the track was selected; an empty
                                // track leaves the selection untouched.
                                if (!fFound) {
                                    if (audioTrack.getFirstSample() != null) {
                                        EditController.clearAllSelected();
                                        audioTrack.getFirstSample().setSelected(true);
                                        getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(audioTrack.getFirstSample().getOffsetFrames()));
                                    }                                }

                            }                        
                            else if (midiTrack != null)
                            {
                                // Same rule for MIDI regions by index: the region after the first
                                // selected one wins, a selected last region stays selected, and
                                // with none selected region 0 is chosen.
                                fFound = false;
                                for (int i=0; i<midiTrack.getNrOfMidiRegions(); i++) {
                                    if (midiTrack.getMidiRegion(i).isSelected()) {
                                        if (i < midiTrack.getNrOfMidiRegions() -1) {
                                            EditController.clearAllSelected();
                                            midiTrack.getMidiRegion(i+1).setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(midiTrack.getMidiRegion(i+1).getStartTimeFrames()));
                                            fFound = true;
                                            break;
                                        }
                                        else
                                            fFound = true;
                                    }
                                }

                                if (!fFound) {
                                    if (midiTrack.getNrOfMidiRegions() > 0) {                                        
                                        EditController.clearAllSelected();
                                        midiTrack.getMidiRegion(0).setSelected(true);
                                        getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(midiTrack.getMidiRegion(0).getStartTimeFrames()));
                                    }
                                }
                            }                            
                            getTimeLineDisplay().redrawTimeLine(true);
                        }
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size() && getTimeLineDisplay().editMode) 
                        {
                            boolean fFound = false;

                            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            if (audioTrack != null) {
                                SamplePiece prev = null;
                                SamplePiece piece = audioTrack.getFirstSample();
                                while (piece != null) {
                                    if (piece.isSelected()) {
                                        // The first selected piece decides. If it is the track's
                                        // first piece, the selection is cleared and the view
                                        // scrolls to time 0 rather than wrapping around.
                                        if (prev != null)
                                        {                                            
                                            EditController.clearAllSelected();
                                            prev.setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(prev.getOffsetFrames()));                                            
                                        }
                                        else 
                                        {       
                                            EditController.clearAllSelected();
                                            getTimeLineDisplay().scrollIntoView(0);
                                        }
                                        fFound = true;
                                        break;
                                    }

                                    prev = piece;
                                    piece = piece.getNext();
                                }
                                // With nothing selected on a non-empty track, any selection
                                // elsewhere is still cleared, so the left key never leaves a
                                // selection on another track.
                                if (!fFound) 
                                    if (audioTrack.getFirstSample() != null)
                                        EditController.clearAllSelected();                                
                            }                        
                            else if (midiTrack != null)
                            {
                                fFound = false;
                                for (int i=0; i<midiTrack.getNrOfMidiRegions(); i++) {
                                    if (midiTrack.getMidiRegion(i).isSelected()) {
                                        // Same rule for MIDI regions: region 0 being selected
                                        // clears the selection and scrolls to 0.
                                        if (i > 0)
                                        {
                                            EditController.clearAllSelected();
                                            midiTrack.getMidiRegion(i-1).setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(midiTrack.getMidiRegion(i-1).getStartTimeFrames()));                                            
                                        }
                                        else 
                                        {
                                            EditController.clearAllSelected();
                                            getTimeLineDisplay().scrollIntoView(0);
                                        }
                                        fFound = true;
                                        break;
                                    }
                                }                                                                
                                if (!fFound) 
                                    if (midiTrack.getNrOfMidiRegions() > 0)
                                        EditController.clearAllSelected();                                
                            }                            
                            getTimeLineDisplay().redrawTimeLine(true);
                        }
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_ESCAPE)
                {
                    gfxView.nextMode();
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && (keyCode == KeyEvent.KEYCODE_B || keyCode == KeyEvent.KEYCODE_HOME))
                {
                    DisplayCommon.moveToTime(0.0, true, true, false, getTimeLineDisplay());
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && (keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 ||
                        keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 ||
                        keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 ||
                        keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 ||
                        keyCode == KeyEvent.KEYCODE_9) && !event.isShiftPressed())
                {
                    // KEYCODE_1 to KEYCODE_9 are consecutive constants, so KEYCODE_3 gives 3 - 1 +
                    // 1 = 3 and the locator number equals the digit pressed.
                    int index = keyCode - KeyEvent.KEYCODE_1 + 1; // starts with 1
                    DisplayCommon.moveToTime(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getTimeFramesFromLocator(index)), true, true, true, getTimeLineDisplay());
                }
                else if (keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_PLUS || keyCode == KeyEvent.KEYCODE_NUMPAD_ADD)
                {
                    if (m_activity.gfxView.getViewer() instanceof IDisplay)
                        ((IDisplay) m_activity.gfxView.getViewer()).zoom(1);                    
                }
                else if (keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT)
                {
                    if (m_activity.gfxView.getViewer() instanceof IDisplay)
                        ((IDisplay) m_activity.gfxView.getViewer()).zoom(-1);                    
                }
                else if (keyCode == KeyEvent.KEYCODE_L)
                {
                    if (event.isShiftPressed())
                    {
                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying())                        
                            getTimeLineDisplay().DoLoop();                        
                    }
                    else 
                        DisplayCommon.askToAddLocator(getTimeLineDisplay());
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && keyCode == KeyEvent.KEYCODE_I)
                {
                    if (gfxView.isTimeLineBeingDisplayed())
                        handleToggleAction();
                }
                else if ((keyCode == KeyEvent.KEYCODE_U && !event.isShiftPressed()) || keyCode == KeyEvent.KEYCODE_F7 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_7))
                {
                    // Undo is swallowed while a keyboard, synth, effects or tone display is
                    // showing, so it cannot change the project behind that display.
                    if (gfxView.isVirtualKeyboardBeingDisplayed() || gfxView.isVintageSynthBeingDisplayed() || gfxView.isFxDisplayBeingDisplayed() || gfxView.isFlowtonesBeingDisplayed() || gfxView.isLowtoneBeingDisplayed())
                        return true;
                    else
                    {                                
                        getTimeLineDisplay().DoUndo();                    
                    }
                }                    
                else if ((keyCode == KeyEvent.KEYCODE_U && event.isShiftPressed()) || keyCode == KeyEvent.KEYCODE_F8 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_8))
                {
                    // Redo follows the same rule as undo.
                    if (gfxView.isVirtualKeyboardBeingDisplayed() || gfxView.isVintageSynthBeingDisplayed() || gfxView.isFxDisplayBeingDisplayed() || gfxView.isFlowtonesBeingDisplayed() || gfxView.isLowtoneBeingDisplayed())
                        return true;
                    else
                    {                                
                        getTimeLineDisplay().DoRedo();
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET)
                {
                    if (m_activity.gfxView.getViewer() instanceof TimeLineDisplay)
                    {
                        getTimeLineDisplay().doubleTrackHeights();                    
                    }
                    else if (m_activity.gfxView.getViewer() instanceof MidiEditDisplay)
                    {
                        // The zoom start is set up before scaling the MIDI editor vertically by
                        // 1.2 here and by 0.8 for the left bracket.
                        m_activity.gfxView.getMIDIEditDisplay().onZoomStartSetup();
                        m_activity.gfxView.getMIDIEditDisplay().OnActionZoomY(1.2f);
                    }

                }
                else if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET)
                {
                    if (m_activity.gfxView.getViewer() instanceof TimeLineDisplay)
                    {
                        getTimeLineDisplay().halveTrackHeights();
                    }
                    else if (m_activity.gfxView.getViewer() instanceof MidiEditDisplay)
                    {
                        m_activity.gfxView.getMIDIEditDisplay().onZoomStartSetup();
                        m_activity.gfxView.getMIDIEditDisplay().OnActionZoomY(0.8f);
                    }
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && keyCode == KeyEvent.KEYCODE_T)
                {
                    if (gfxView.isTimeLineBeingDisplayed())
                        getTimeLineDisplay().handleTKey();
                }
                else if (keyCode == KeyEvent.KEYCODE_F1 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_1))
                {
                    getTimeLineDisplay().rangeMode = false;
                    getTimeLineDisplay().resetRange();
                    getTimeLineDisplay().DoMoveMode();
                }
                else if (keyCode == KeyEvent.KEYCODE_F3 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_3))
                {
                    if (getTimeLineDisplay().editButton != null && getTimeLineDisplay().editButton.isEnabled())
                        getTimeLineDisplay().performEditAction();
                }
                else if (keyCode == KeyEvent.KEYCODE_F4 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_4))
                {
                    // F4 toggles: entering range mode also checks its button, and leaving it
                    // clears the range and returns to move mode as F1 does.
                    if (!getTimeLineDisplay().rangeMode)
                    {
                        getTimeLineDisplay().rangeMode = true;
                        getTimeLineDisplay().DoRangeMode();
                        getTimeLineDisplay().rangeModeButton.setChecked(true);
                    }
                    else
                    {
                        getTimeLineDisplay().rangeMode = false;
                        getTimeLineDisplay().resetRange();
                        getTimeLineDisplay().DoMoveMode();
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_F5 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_5))
                {
                    // consumed without an action
                }
                else if (keyCode == KeyEvent.KEYCODE_F6 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_6))
                {
                    getTimeLineDisplay().autoModeButton.performClick();
                }
                else if (keyCode == KeyEvent.KEYCODE_COMMA)
                {
                    if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) 
                    {
                        double time = CoreFactory.getCurrentProject().findMarkerTime(CoreFactory.getSeconds(), false);
                        // A negative time means no marker was found before the cursor, and the key
                        // then does nothing.
                        if (time >= 0 && m_activity.gfxView.getViewer() instanceof IDisplay )
                        {                            
                            DisplayCommon.moveToTime(time, true, true, true, getTimeLineDisplay());                        
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_PERIOD)
                {
                    if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) 
                    {                    
                        double posSecs = CoreFactory.getCurrentProject().getLargestTrackDuration();
                        double time = CoreFactory.getCurrentProject().findMarkerTime(CoreFactory.getSeconds(), true);
                        // Targets beyond the project length are ignored, so the cursor never jumps
                        // past the end.
                        if (time <= posSecs && m_activity.gfxView.getViewer() instanceof IDisplay )
                        {                            
                            DisplayCommon.moveToTime(time, true, true, true, getTimeLineDisplay());                        
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_Q)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size()) 
                        {
                            Bus bus = CoreFactory.getTracks().get(trackNr).getBus();
                            MidiBus midiBus = CoreFactory.castToMidiBus(bus);
                            // MIDI buses are handled separately because their mute lives on
                            // getMidiMuteControl, and any non-zero value counts as muted.
                            if (bus != null && midiBus == null && bus.getMuteParm() != null) {
                                boolean newValue = bus.getMuteParm().getValue() > 0;
                                newValue = !newValue;
                                Logger.logVerbose("newValue = " + newValue);
                                if (newValue) {
                                    // Automation is written only while playing with automation
                                    // write enabled; otherwise the mute is just set.
                                    bus.getMuteParm().setValue(1.0, true, CoreFactory.getCurrentProject().getTransport().isPlaying() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
                                } else {

                                    bus.getMuteParm().setValue(0.0, true, CoreFactory.getCurrentProject().getTransport().isPlaying() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
                                }
                                m_activity.getTimeLineDisplay().redrawTimeLine(true);                                
                            } 
                            else if (midiBus != null)
                            {
                                boolean newValue = midiBus.GetMidiMuteParm().getValue() > 0;
                                newValue = !newValue;
                                if (newValue) {
                                    // MIDI mute changes always pass false for the automation
                                    // argument, even during playback.
                                    midiBus.GetMidiMuteParm().setValue(1.0, true, false, true);
                                } else {                                    
                                    midiBus.GetMidiMuteParm().setValue(0.0, true, false, true);
                                }
                                m_activity.getTimeLineDisplay().redrawTimeLine(true);                                
                            }
                            gfxView.invalidate();                            
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_W)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size()) 
                        {
                            Bus bus = CoreFactory.getTracks().get(trackNr).getBus();
                            if (bus != null && bus.getSoloParm() != null) {
                                boolean newValue = bus.getSoloParm().getValue() > 0;
                                newValue = !newValue;
                                // Solo goes through the project rather than the control directly,
                                // so setSolo handles the project-wide solo state.
                                CoreFactory.getCurrentProject().setSoloRealTime(newValue, bus);
                            }
                            gfxView.invalidate();                            
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size()) {
                            // All tracks are disarmed before the delete so no armed input remains
                            // on the track being removed or on the shifted indices.
                            MonitorControl.disarmAll();
                            Command cmd = new DeleteTrackCommand(getTimeLineDisplay().nativeDisplay, trackNr, true);
                            // SWIG ownership is handed over before Execute, so the Java wrapper
                            // will not delete the native command when it is garbage collected.
                            cmd.swigReleaseOwnership();
                            cmd.Execute(false);
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_SEMICOLON) {
                    int nrTicks = CoreFactory.getCurrentProject().getGridSize();
                    
                    // Grid resolution steps only within 21..26 and skips 22, e.g. 23 goes to 22
                    // and then to 21; 21 is the lower end and values outside the range are left
                    // unchanged.
                    if (nrTicks > 21 &&  nrTicks <= 26)
                    {
                        nrTicks--;
                        if (nrTicks == 22)
                            nrTicks = 21;
                        CoreFactory.getCurrentProject().setGridSize(nrTicks);
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
                    int nrTicks = CoreFactory.getCurrentProject().getGridSize();
                    
                    // Mirror of the semicolon key: 21 goes to 22 and then to 23, stepping over 22
                    // as well, and 26 is the upper end.
                    if (nrTicks >= 21 &&  nrTicks < 26)
                    {
                        nrTicks++;
                        if (nrTicks == 22)
                            nrTicks = 23;
                        CoreFactory.getCurrentProject().setGridSize(nrTicks);
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_C)
                {                    
                    if (gfxView.isTimeLineBeingDisplayed() && getTimeLineDisplay().editMode
                            && !CoreFactory.getCurrentProject().getTransport().isPlaying())
                        getTimeLineDisplay().OnCopy();
                }
                else if (keyCode == KeyEvent.KEYCODE_X)
                {
                    if (gfxView.isTimeLineBeingDisplayed() && getTimeLineDisplay().editMode
                            && !CoreFactory.getCurrentProject().getTransport().isPlaying())
                        getTimeLineDisplay().performCutCommand(false);
                }
                else if (keyCode == KeyEvent.KEYCODE_V)
                {
                    if (gfxView.isTimeLineBeingDisplayed() && getTimeLineDisplay().editMode
                            && !CoreFactory.getCurrentProject().getTransport().isPlaying())
                        getTimeLineDisplay().OnPaste(false, false, CoreFactory.secondsToFrames(CoreFactory.getSeconds()), getTimeLineDisplay().GetSelectedTrack(), false);
                }
                else if (keyCode == KeyEvent.KEYCODE_MENU)
                    showOptionsMenu();
                else 
                {
                    return super.onKeyDown(keyCode, event);
                }
                            
                // Every matched branch consumes the key, even when its own guard stopped the
                // action.
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        
        // Reached only after an exception, which is swallowed; an action may have run partly
        // before the key is passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }            
        
    @Override
    public void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);     
        // The view intent is handled only after the native libraries have loaded.
        if (!loadNativeLibraries())
            return;
        
        handleViewIntent(intent);                
    }
    
    @Override
    public void onPause() 
    {
        // A garbage collection is requested before pausing, on every pause.
        System.gc();
        super.onPause();
        appendErrorLog("onPause " + this);
    }



    public static boolean s_restoredTempProject;
    public static String s_tempProject;
    public static String s_originalProjectName;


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
     * The check is made only while this activity is still running: its callback continues the
     * start with continueStartup or askForUpdate.
     */
    boolean shouldShowVersionCheck() {
        return !isFinishing();
    }

    /**
     * Request code that onRequestPermissionsResult matches to handle the startup permission
     * answer.
     */
    private static final int ASKALLOWMESGID = 10;

    public void showGoogleDriveSync() {
        Progress.appendVerboseLog("showGoogleDriveSync");
        // Without a signed-in account, sign-in is started and no Drive or dialog is created in
        // this call.
        if (!this.isSignedIn()) {
            Progress.appendVerboseLog("showGoogleDriveSync not logged in yet");
            startGoogleSignIn();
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
                                                if (wifiLock == null) {
                                                    if (isWifiConnected()) {
                                                        WifiManager wm = (WifiManager) AE5MobileActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                                        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "AEMSWIFI");
                                                        // Because the lock is not reference counted,
                                                        // repeated acquire calls on later syncs are undone
                                                        // by a single release.
                                                        wifiLock.setReferenceCounted(false);
                                                    }
                                                }
                                                if (wifiLock != null) wifiLock.acquire();

                                                GoogleDriveSync ds = new GoogleDriveSync(driveService);
                                                ds.showSyncDialog();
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
                Logger.logVerbose("   set log dir to private " + getExternalFilesFolder().getAbsolutePath());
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
                int perm1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int perm2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

                boolean permGranted1 = perm1 == PackageManager.PERMISSION_GRANTED;
                // On API 33 and above, READ_MEDIA_AUDIO is accepted in place of
                // WRITE_EXTERNAL_STORAGE, so either one satisfies the first check.
                if (!permGranted1 && Build.VERSION.SDK_INT >= 33) {
                    int permAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
                    permGranted1 = permAudio == PackageManager.PERMISSION_GRANTED;
                }
                boolean permGranted2 = perm2 == PackageManager.PERMISSION_GRANTED;
                // Both checks must pass. Otherwise the user sees a dialog that leads to the app
                // settings screen and then the process exits, so checkStorageAndCrashes is never reached.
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
                checkStorageAndCrashes(null);
                break;
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onRestart() {
        super.onRestart();
        appendErrorLog("onRestart " + this);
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
            appendErrorLog("OnRestore s_tempProject = " + s_tempProject);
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
        appendErrorLog("Resume " + this);
        try {
            PurchaseManager.instance.checkPurchases();
            updateAudioState();
        } catch (Exception e) {
            Logger.logError("Exception on onResume");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        try {
            if (initialized) {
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
                    state.putString("OriginalProjectName", CoreFactory.getCurrentProject().getProjectName());
                }
            }
        } catch (Exception e) {
            Logger.logError("Exception in onSaveInstanceState");
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onStart() {
        super.onStart();
        appendErrorLog("onStart " + this);
        try {
            PurchaseManager.instance.onStartCheck();
        } catch (Exception e) {
            Logger.logError("Exception on onStart");
        }
    }

    /**
     * Common inherited callback function for the Android framework
     */
    @Override
    public void onStop() {
        super.onStop();
        appendErrorLog("onStop " + this);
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
            Logger.logError("Error retrieving library path by reflection! " + e.getMessage());
            return getApplicationContext().getApplicationInfo().dataDir + "/lib";
        }
    }

    private void reloadState() {
        reloadStateInternal();
    }

    // Before the app exits, playback and recording stop.
    private void reloadStateInternal() {
        m_audioPlayer.stopAndUnarm();
    }

    // The I key switches the timeline between range mode and move mode.
    private void handleToggleAction() {
        TimeLineDisplay timeLine = getTimeLineDisplay();
        if (timeLine.displayHelper == DisplayCommon.EditToolMode.RANGE_MODE)
            timeLine.DoMoveMode();
        else
            timeLine.DoRangeMode();
    }

    // Exports each selected audio clip to a file of its own.
    public void exportClip() {
        for (Clip clip : EditController.collectSelectedClips())
            if (clip instanceof SamplePiece)
                PurchaseManager.instance.convertClip((SamplePiece) clip, Misc.isBroadcastWave());
    }

    // Importing a project interchange file loads a project, which the demo edition limits.
    public void importAAF() {
        PurchaseManager.instance.showDemoMessage(getString(R.string.demo_load_save_limitation));
    }

    // Project versions are saved projects, which the demo edition limits.
    public void showVersionControl() {
        PurchaseManager.instance.showDemoMessage(getString(R.string.demo_load_save_limitation));
    }

    @Override
    public boolean onSearchRequested() {
        // The search key is used to cycle the GfxView mode. Returning true consumes the key.
        gfxView.nextMode();

        return true;
    }

    public ButtonBar getSyncHelper() {
        return clickHandler;
    }

    public void createSyncHelper() {
        clickHandler = new ButtonBar();
    }

    public Handler getHandler() {
        return handler;
    }

    public int getLastState() {
        return playbackState;
    }

    BackgroundTask getSession() {
        return backgroundTask;
    }

    public StatusBarView getStatusBarView() {
        return statusBarView;
    }

    /**
     * The transport bar is the status bar below the timeline; it is shown when the device status
     * is to be shown, else hidden.
     */
    public void showTransportBar(boolean show, boolean showDeviceStatus) {
        if (gfxView == null)
            return;
        if (show && showDeviceStatus)
            gfxView.unhideStatusBar();
        else
            gfxView.hideStatusBar();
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
        if (dialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.availableDevicesView);
            if (dg != null)
                dg.setUsbMidiStatus(s, finish);
        }
    }

    public void showUsbMidiMoreMessage(String s) {
        if (dialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.availableDevicesView);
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
            if (addedDevice.getCurrentOutputMode().getNumberOfChannels() > 0)
                GlobalSession.getInstance().getAudioDeviceManager().setCurrentOutputDevice(addedDevice);
            if (addedDevice.getInputMode(0).getNumberOfChannels() > 0)
                GlobalSession.getInstance().getAudioDeviceManager().setCurrentInputDevice(addedDevice);

            if (gfxView != null) {
                gfxView.createHWControlScreen();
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
                if (dialog != null) {
                    AvailableDevicesGfxView dg = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.availableDevicesView);
                    if (dg != null)
                        dg.setUsbAudioLicensed(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showUsbAudioMoreMessage(String s) {
        if (dialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.availableDevicesView);
            if (dg != null)
                dg.setUsbAudioMoreMessage(s);
        }
    }

    public void showUsbAudioStatus(String s, boolean finish) {
        if (dialog != null) {
            AvailableDevicesGfxView dg = (AvailableDevicesGfxView) dialog.findViewById(ViewIds.availableDevicesView);
            if (dg != null)
                dg.setUsbAudioStatus(s, finish);
        }

    }

    /**
     * Called for each inventory result before its owned items are processed. This activity keeps
     * nothing from an earlier inventory result, so there is nothing to reset.
     */
    private void resetSyncState() {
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
            Logger.logVerbose(message);
            File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File logFile = new File(documentsDir, "FileMoveLog.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    Logger.logError("exc " + e);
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
            Logger.logError("Exception in appendFileMoveLog " + e);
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
            // A new version's first start also shows the edition's welcome.
            if (prefs.getBoolean("FirstTimeUse" + version, true))
                TaskRegistry.listener.runAfter(null);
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
                seq.add(new UserInterfaceHintSequenceDialog(this));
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
        this.afterCallback = callback;
    }

    public static boolean isAndroid11OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }


    public TimeLineDisplay getTimeLineDisplay() {
        if (gfxView != null) {
            return gfxView.timeLineDisplay;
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



    public static class LocaleContextWrapper extends ContextWrapper {
        public LocaleContextWrapper(Context base) {
            super(base);
        }

        /**
         * Both branches build a new context from the changed configuration. The returned wrapper
         * wraps that new context, not the one passed in.
         */
        public static LocaleContextWrapper createLocalizedContext(Context context, Locale locale) {
            Configuration config = context.getResources().getConfiguration();
            Context updatedContext;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For API 24 (Nougat) and higher
                config.setLocale(locale);
                // Create a LocaleList with the desired locale
                LocaleList localeList = new LocaleList(locale);
                // On API 24 and higher this also replaces the process-wide default LocaleList, not
                // just this context's.
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                updatedContext = context.createConfigurationContext(config);
            } else {
                config.setLocale(locale);
                updatedContext = context.createConfigurationContext(config);
            }

            return new LocaleContextWrapper(updatedContext);
        }
    }

    /**
     * Runs USB events on the thread that created it. Each message Bundle carries a "Command"
     * string, plus "VendorID", "ProductID" and "MIDIOnly" where they apply.
     */
    static class ActivityHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding on to an activity that has been
         * destroyed.
         */
        private final WeakReference<AE5MobileActivity> activityRef;

        ActivityHandler(AE5MobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                Bundle b = message.getData();
                String command = b.getString("Command");

                // The activity may already be gone when a queued message is delivered. In that
                // case the message is dropped.
                if (activityRef.get() == null)
                    return;

                boolean midiOnly = b.getBoolean("MIDIOnly");
                // An open USB dialog is dismissed. Only when none is shown does a plain message
                // report success.
                if (command.contentEquals("USBInitialized")) {
                    if (activityRef.get().dialog != null)
                        activityRef.get().dismissDialog();
                    else {
                        MiscGui.DoMessage(activityRef.get().getString(StringIds.usbDeviceInitialized));
                    }

                    if (!midiOnly) {
                        int productId = b.getInt("ProductID");
                        int vendorId = b.getInt("VendorID");

                        boolean sampleRateAvailable = false;
                        int highestSR = 0;

                        AEMAudioDevice usbAudioDevice = GlobalSession.getInstance().addUsbAudioDevice(vendorId, productId);
                        if (usbAudioDevice != null) {
                            IntVector sampleRateVec = usbAudioDevice.getAvailableSampleRates();
                            if (sampleRateVec != null)
                            {
                                // The scan stops as soon as the current main rate is found.
                                // Otherwise 44100 wins whenever it is listed, and failing that the
                                // first rate above 44100 is kept. For example, [48000, 96000]
                                // gives 48000, and [48000, 44100] gives 44100. Rates below 44100
                                // are never picked, so highestSR stays 0 and no switch happens.
                                for (int i1 = 0; i1 < sampleRateVec.size(); i1++) {
                                    if (sampleRateVec.get(i1) == CoreFactory.getMainSampleRate()) {
                                        sampleRateAvailable = true;
                                        break;
                                    } else {
                                        if (sampleRateVec.get(i1) == 44100)
                                            highestSR = 44100;
                                        else if (sampleRateVec.get(i1) > 44100 && highestSR == 0)
                                            highestSR = sampleRateVec.get(i1);
                                    }
                                }

                                if (!sampleRateAvailable && highestSR >= 44100) {
                                    Progress.appendErrorLog("USB audio device does not contain the current sample rate " + CoreFactory.getMainSampleRate());

                                    // The input device's sample rate is changed only while no
                                    // audio tracks exist. Otherwise the mismatch is just logged
                                    // and reported.
                                    if (Misc.areAudioTracksEmpty()) {
                                        Progress.appendErrorLog(". Switching to " + highestSR);
                                        GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().setSampleRate(highestSR);
                                    } else {
                                        Progress.appendErrorLog("Couldn't switch because audio tracks present!");
                                        MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.sampleRateSwitchFailed));
                                    }
                                }

                                // For this vendor/product pair only, a rate list with more than
                                // one entry whose last entry is not 192000 is taken as a failed
                                // initialization. A single-entry list never raises the warning.
                                if (vendorId == 6382 && productId == 21242) {
                                    if (sampleRateVec.size() > 1 && sampleRateVec.get(sampleRateVec.size() - 1) != 192_000)
                                        MiscGui.ShowErrorDialog("Teyun hasn't initialized properly and will likely not work. Please try a different cable or USB hub or connect it directly to your Android device. Make sure to power it through a 5V adapter.");
                                }
                            }

                            activityRef.get().onAudioDeviceChanged(usbAudioDevice);
                        } else {
                            MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.usbAudioDeviceFailed));
                        }
                    } else {
                        // A MIDI-only device adds no audio device, but the player session is still
                        // marked active.
                        if (activityRef.get().m_audioPlayer != null)
                            activityRef.get().m_audioPlayer.setSessionActive(true);
                    }

                    // Audio settings are reapplied after every USBInitialized, whether audio or
                    // MIDI-only.
                    activityRef.get().applyAudioSettings();

                    if (GlobalSession.getInstance().getRemoteControlSetup() != null) {
                        GlobalSession.getInstance().getRemoteControlSetup().sendAllParmFeedback();
                    }
                } else if (command.contentEquals("USBDetached")) {
                    if (activityRef.get() == null)
                        return;

                    int vendorid = b.getInt("VendorID");
                    int productid = b.getInt("ProductID");
                    boolean removedAudio = false;

                    USBAudioManager usbAudioManager = GlobalSession.getInstance().getUsbAudioManager();
                    if (usbAudioManager != null) {
                        // Check if vendor ID and product ID are used as the audio device
                        AudioDevice device = usbAudioManager.getCurrentAudioDeviceAsAudioDevice();
                        if (device != null) {
                            if (device.getVendorId() == vendorid && device.getProductId() == productid) {
                                removedAudio = true;
                            }
                        }
                    }

                    AudioDeviceManager manager = GlobalSession.getInstance().getAudioDeviceManager();

                    if (manager != null && removedAudio) {
                        appendErrorLog("Removing audio device");
                        AEMAudioDevice aemad = manager.getAndroidDevice();

                        // Tracks and busses are moved to the built-in Android device before the
                        // USB devices are removed, so nothing is left routed to the removed
                        // device.
                        manager.changeAllTracksToInputDevice(aemad);

                        manager.changeAllBussesToOutputDevice(aemad);

                        GlobalSession.getInstance().removeAllUsbAudioDevices();
                        // The first argument is true only below API 24.
                        GlobalSession.getInstance().restartUsbAudioManager(Build.VERSION.SDK_INT < 24, 2);

                        if (activityRef.get().m_audioPlayer != null) {
                            activityRef.get().m_audioPlayer.setSessionActive(false);
                        }
                    } else {
                        // Remove USB devices based just on vendor/product id
                        GlobalSession.getInstance().removeUsbDevice(vendorid, productid);
                    }

                    appendErrorLog("updateMidiPorts from USBDetached");
                    // MIDI ports are refreshed on every detach, whether or not the audio device
                    // was removed. The preference defaults to false.
                    CoreFactory.updateMidiPorts(true, PreferenceManager.getDefaultSharedPreferences(activityRef.get()).getBoolean("Force1MIDIBuffer", false));
                    appendErrorLog("updateMidiPorts from USBDetached done");

                    if (activityRef.get().gfxView != null) {
                        // If removed audio device and hardware mixer is being displayed, force a switch
                        if (removedAudio && activityRef.get().gfxView.isHardwareMixerBeingDisplayed()) {
                            activityRef.get().gfxView.forceTimeLineMode();
                        }

                        activityRef.get().gfxView.invalidate();
                    }

                    // The detach dialog appears for every vendor ID except 1891.
                    if (vendorid != 1891) {
                        MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.usbDeviceDetached));
                    }

                } else if (command.contentEquals("USBNoDevicesFound")) {
                    String extraErrorMsg = b.getString("ExtraErrorMsg");
                    activityRef.get().dismissDialog();
                    activityRef.get().baseFolderPath = prefixWithAppTitle(
                            extraErrorMsg
                                    + "" + "\n\n" + String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbAudioInfo)), activityRef.get());
                    activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                } else if (command.contentEquals("USBInitializeFailed")) {
                    if (activityRef.get() == null)
                        return;

                    // Failure messages appear only while no player session is active.
                    if (!activityRef.get().m_audioPlayer.isSessionActive()) {
                        if (!midiOnly) {
                            activityRef.get().baseFolderPath = prefixWithAppTitle(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbAudioInfo)), activityRef.get());
                            activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                        } else {
                            // MIDI-only failures use the MIDI info text with the app label prefix,
                            // and the result is kept in pendingErrorMessage.
                            activityRef.get().pendingErrorMessage = prefixWithAppLabel(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbMidiInfo)), activityRef.get());
                            activityRef.get().showUsbMidiMoreMessage(activityRef.get().pendingErrorMessage);
                        }

                        // Only the presence of the key matters, not its value.
                        if (b.containsKey("AskToResetDevice")) {
                            MiscGui.showTextBlock(activityRef.get(), "Failure", activityRef.get().getString(StringIds.resetDeviceAdvice));
                        }
                    }
                } else if (command.contentEquals("USBInitializeFailedWithError")) {
                    if (activityRef.get() == null)
                        return;

                    if (!activityRef.get().m_audioPlayer.isSessionActive()) {
                        if (!midiOnly) {
                            activityRef.get().baseFolderPath = prefixWithAppTitle(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbAudioInfo)), activityRef.get());
                            activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                        } else {
                            activityRef.get().pendingErrorMessage = prefixWithAppLabel(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbMidiInfo)), activityRef.get());
                            activityRef.get().showUsbMidiMoreMessage(activityRef.get().pendingErrorMessage);
                        }
                    }
                } else if (command.contentEquals("USBOpenFailed")) {
                    if (activityRef.get() == null || activityRef.get().m_audioPlayer == null)
                        return;

                    // As with the other failure commands, nothing is shown once a session is
                    // active.
                    if (!activityRef.get().m_audioPlayer.isSessionActive()) {
                        MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.usbOpenFailed));
                        activityRef.get().baseFolderPath = prefixWithAppTitle(activityRef.get().getString(StringIds.usbOpenFailedInfo), activityRef.get());
                        activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                    }
                } else if (command.contentEquals("USBDevicesAlreadyAvailable")) {
                    if (activityRef.get() == null)
                        return;

                    USBAudioManager manager = GlobalSession.getInstance().getUsbAudioManager();

                    if (manager != null) {
                        activityRef.get().onAudioDeviceChanged(manager.getCurrentAudioDeviceAsAudioDevice());
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception thrown while handling a message is reported here instead of
                // propagating out of handleMessage.
                MiscGui.ShowException("in handleMessage USB", ex, true);
            }
        }
    }

    /**
     * Each activity instance gets its own handler, bound to the thread that constructs the
     * activity.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

}
