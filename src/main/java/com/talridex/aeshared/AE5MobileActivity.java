package com.talridex.aeshared;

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
import config.AppConfig;
import configfactory.ConfigFactory;
import settings.AudioSettings;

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

public class AE5MobileActivity extends Activity {
	public static long nativeHandle = -1;
	
	public static boolean initialized = false;
	public static boolean debugEnabled = false;
	
    private static final AppConfig jsonFactory = ConfigFactory.m();

    String baseFolderPath;
    
 	public GfxView gfxView = null;
	public String statusText = "";
	private TrackSpec backgroundTask = null;
	private StatusBarView statusBarView = null;
	private ButtonBar clickHandler = null;
	public boolean nativeLibsLoaded = false;
	public boolean busy = false;
	private int playbackState = 0;
	private ActivityMirror audioEngine = null;
	public AudioPlayer m_audioPlayer;

	public static AE5MobileActivity m_activity = null;
	public static Activity appActivity = null;
	
	Dialog dialog = null;
	public boolean firstRun = true;
	private AudioSettings credential;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
	
    public static String pendingAction = null;
    public static String pendingFilePath = null;
    String pendingErrorMessage = null;
    
    static public void appendErrorLog(String logMessage)
    {
        try {
            DebugLog.logVerbose(logMessage);
            appendLogLine(logMessage);
        } catch (Exception e) {
            DebugLog.logVerbose("Exception in appendErrorLog");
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
    							fileName = Misc.getFileNameFromPath(audioUri.getPath());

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
    		DebugLog.logE("Error storing SelectedDirectory");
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

    public final UiHandler handler = new UiHandler(this); 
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
			DebugLog.logE("");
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
                    } else if (Sf2Downloads.downloadsById.containsKey(downloadId))
                    {
                        Sf2Downloads s = Sf2Downloads.downloadsById.get(downloadId);
                        appendErrorLog("Downloaded SF2 " + s.localPath);

                        if (s.localPath.endsWith(".zip")) {
                            s.unzipFile(s.localPath);
                            MiscGui.DeleteFile(s.localPath);
                        }

                        Sf2Downloads.downloadsById.remove(downloadId);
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

	AfterCallback afterCallback = null;
        
}
