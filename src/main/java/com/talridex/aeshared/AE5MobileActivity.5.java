package com.talridex.aeshared;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.acra.ACRA;

public class AE5MobileActivity extends Activity 
{
	// Permissions
	String[] requiredPermissions = new String[] 
			{	
				"android.permission.WRITE_EXTERNAL_STORAGE", 
				"android.permission.READ_MEDIA_AUDIO",
				"android.permission.RECORD_AUDIO"
			};

	// Gfx view
	public GfxView gfxView = null;

	private String pendingMessage = "";
	
	// Google drive auth and service objects
	Drive driveService = null;
	private static final JsonFactory jsonFactory = x1.a_2.m(); 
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
	            	handleAuthRecovery();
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
					 AE5MobileActivity.logMessage("Native crash file was too big, deleting!");						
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
}
