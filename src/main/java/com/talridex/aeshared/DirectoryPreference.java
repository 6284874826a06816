/*
 * Lets the user pick a storage base directory in a dialog and saves it as this preference's string
 * value. onCreateDialogView inflates the layout into dialogView, and onBindDialogView and
 * setupBrowseButton read that view later, so the view must be created before binding. On most
 * brands binding fills a list of storage roots, and tapping a row calls applyBaseDir. That method
 * appends an "AudioEvolution" folder, creates it, saves it, notifies listeners and dismisses the
 * dialog. On "dell" or "tcl" brands a FileBrowser is built instead, and its path is confirmed
 * through the browse button or through commitSelectedPath. showDialog makes the window fill the
 * screen, shows an info text and takes over the positive button's clicks.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A preference type that allows a user to choose the base directory
 */
public class DirectoryPreference extends DialogPreference {
	/**
	 * Used for strings, toasts and the inflater. showDialog casts it to Activity, so the
	 * preference must be created with an Activity context.
	 */
	private Context context;
	/**
	 * Set only by onCreateDialogView. Every findViewById on it assumes the dialog view has already
	 * been created.
	 */
	private View dialogView;
	/**
	 * Resolved in onBindDialogView and passed to FileBrowser as its starting directory.
	 */
	private String currentPath;
	/**
	 * The raw android:defaultValue string from the preference XML, or null if the attribute is
	 * absent. It is the fallback for getPersistedString.
	 */
	private String defaultPath;
	/**
	 * Null means list mode, or that no browser has been built yet. onClick and the positive-button
	 * handler use it to decide whether a chooser path exists to commit.
	 */
	private FileBrowser pathChooser = null;

	public DirectoryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		defaultPath = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
		setDialogTitle(context.getString(StringIds.chooseBaseDirTitle));
	}
	
	
	/**
	 * Lists the chosen directory's entries to the error log first, for diagnosis. listFiles
	 * returns null when the path is not a readable directory, so the loop is skipped in that case.
	 */
	private void applyBaseDir(String newPath) {
		AE5MobileActivity.appendErrorLog("setNewBaseDir " + newPath);
		final File newPathDir = new File(newPath);
		final File[] files = newPathDir.listFiles();
		if (files!=null)
		{
			AE5MobileActivity.appendErrorLog(newPath + " files:");
			for (int i=0; i<files.length; i++)
				AE5MobileActivity.appendErrorLog(files[i].getAbsolutePath() + ", readable = " + files[i].canRead() + ", writable = " + files[i].canWrite() + ", isDir = " + files[i].isDirectory());
		}
		
		// append an AudioEvolution folder unless the path already contains one
		if (!newPath.contains("AudioEvolution"))
			newPath = newPath + "/AudioEvolution";
				
		// Example: "/storage/X" becomes "/storage/X/AudioEvolution", while any path that already
		// contains "AudioEvolution" anywhere is used as given.
		final File targetDir = new File(newPath);
		AE5MobileActivity.appendErrorLog("newPath = " + newPath);
		AE5MobileActivity.appendErrorLog("exists = " + targetDir.exists());
		// A regular file at the target path stops the method with a toast, but only when context
		// is non-null. With a null context, control falls through to the exists/mkdirs check.
		if (targetDir.isFile())
		{
			if (context != null)
			{				
				final Toast toast = AppToast.makeText(context, context.getString(StringIds.pathIsFileMessage), Toast.LENGTH_LONG);
				toast.show();
				return;
			}
		}
		
		// mkdirs runs only when the target is missing. If it fails, a toast is shown and the
		// dialog stays open with nothing saved.
		if (!targetDir.exists() && !targetDir.mkdirs())
		{
			AE5MobileActivity.appendErrorLog("Error creating AudioEvolution directory: exists = " + targetDir.exists());
			final Toast toast = AppToast.makeText(context, context.getString(StringIds.createDirFailedMessage), Toast.LENGTH_LONG);
			toast.show();
		}
		else
		{
			AE5MobileActivity.appendErrorLog("Good: setting path");
			// The value is saved before callChangeListener runs, so the listener's return value
			// does not stop the change. It is then passed on to the activity's onBaseDirChanged.
			persistString(newPath);
			callChangeListener(new String(newPath));
			if (AE5MobileActivity.m_activity != null)
				AE5MobileActivity.m_activity.onBaseDirChanged();
			getDialog().dismiss();
		}
	}
	
	
	 /**
	  * FileBrowser is built over dialogView and starts at currentPath, so onCreateDialogView and
	  * onBindDialogView's path resolution must run first. Once built, pathChooser is non-null and
	  * later OK presses commit instead of browsing.
	  */
	 void setupBrowseButton()
	 {			 			 			 
			  // start to build custom widget
			  pathChooser = new FileBrowser(context, dialogView, currentPath);
		       
			  Button btn = (Button) dialogView.findViewById(ViewIds.browseButton);
			  btn.setVisibility(View.VISIBLE);
			  btn.setOnClickListener(new View.OnClickListener()
			  {
			   @Override
			   public void onClick(View v)
			   {
			    try
			    {
			    	String newPath = pathChooser.getCurrentPath();
			    	AE5MobileActivity.appendErrorLog("Trying to set new base directory to " + newPath);
			    	// Chooser paths that already contain "AudioEvolution" are refused here,
			    	// because applyBaseDir would otherwise nest another AudioEvolution folder
			    	// inside them.
			    	if (newPath.contains("AudioEvolution"))
			    	{			    		
			    		Toast toast = AppToast.makeText(context, "You shouldn't create an AudioEvolution directory inside an AudioEvolution directory!", Toast.LENGTH_LONG);
			    		toast.show();
			    		return;
			    	}
			    	
			    	applyBaseDir(newPath);
			    }
			    catch(Exception ex)
			    {
			    	MiscGui.ShowException("in onBindDialogView", ex, true);
			    }
			   }
			  });    			   			   			  
	  }
	 
	 /**
	  * Expects pathChooser to be non-null. Unlike applyBaseDir, it neither appends nor creates a
	  * folder and never dismisses the dialog. The path must end with "AudioEvolution" and be an
	  * existing directory the app can read and write. Example: "/sdcard/AudioEvolution" is
	  * accepted, while "/sdcard/Music" gets the not-an-AudioEvolution-folder toast.
	  */
	 void commitSelectedPath()
	 {
		 // check the chooser's current path
         if (pathChooser.getCurrentPath().endsWith("AudioEvolution"))
     	 {
     		 File f = new File(pathChooser.getCurrentPath());
         	 if (f.canRead() && f.canWrite() && f.exists())
         	 {         	 
         		 if (shouldPersist())
     	   	      {    		 
     	   	    	 persistString(pathChooser.getCurrentPath());
     	   	      }
     	   	  
     	   	      // let listener know that the user chose a new setting
     	   	      callChangeListener(new String(pathChooser.getCurrentPath()));
     	   	      if (AE5MobileActivity.m_activity != null)
     	   	    	  AE5MobileActivity.m_activity.onBaseDirChanged();
         	 }
         	 else
         	 {		    	
     			final Toast toast = AppToast.makeText(context, context.getString(StringIds.dirNotAccessibleMessage), Toast.LENGTH_LONG);
     			toast.show();
     			return;
         	 }		    	
     	} 
		else
		{
			if (context != null)
			{
				final Toast toast = AppToast.makeText(context, context.getString(StringIds.notAudioEvolutionDirMessage), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	 }

	 /**
	  * Clears pathChooser on each bind, so a browser from an earlier showing is not reused.
	  */
	 @SuppressLint({ "NewApi", "DefaultLocale" })
	@Override
	    protected void onBindDialogView(View v)
	    {
	        super.onBindDialogView(v);
	        
	        pathChooser = null;

	        // The saved path is replaced by the app's default AudioEvolution dir in three cases: a
	        // "/Documents" path on API 30+, the legacy "/mnt/sdcard/AudioEvolution" value, or an
	        // empty string.
	        currentPath = getPersistedString(defaultPath);
	        if (currentPath.contains("/Documents") && android.os.Build.VERSION.SDK_INT >= 30)
	        	currentPath = AE5MobileActivity.getAudioEvolutionDir(true);
	        if (currentPath.contentEquals("/mnt/sdcard/AudioEvolution"))
	        	currentPath = AE5MobileActivity.getAudioEvolutionDir(true);
    		if (currentPath.isEmpty())
    			currentPath = AE5MobileActivity.getAudioEvolutionDir(true);    		
	        TextView tv = (TextView)dialogView.findViewById(ViewIds.currentDirText);
	       
	        tv.setText(context.getString(StringIds.currentDirLabel) + ": " + currentPath);
	        
	        // Lower-cased brand compared exactly. Every other brand gets the storage list, and
	        // these two get the file browser.
	        boolean isDellOrTCL = Build.BRAND.toLowerCase().contentEquals("dell") || Build.BRAND.toLowerCase().contentEquals("tcl");
	        
	        if (!isDellOrTCL)
	        {
	        	 Button btn = (Button) dialogView.findViewById(ViewIds.browseButton);
	        	 btn.setVisibility(View.GONE);
	        	 tv.setPadding(5, 0, 0, 30);
	        	 final ListView lv = (ListView)v.findViewById(ViewIds.storageList);
	        	 final List<String> paths = new ArrayList<String>();
	        	 // add parent path of default dir
	        	 paths.add(new File(AE5MobileActivity.getAudioEvolutionDir(true)).getParent());	        	 
	        	 // add other paths collected from context
	        	 File[] f = context.getExternalFilesDirs(null);
	        	 if (f != null)
	        	 {
	        		 // Null entries and paths containing "emulated/0" are skipped.
	        		 for (int i=0; i<f.length; i++)
	        			 if (f[i]!=null && !f[i].getAbsolutePath().contains("emulated/0"))
	        			 {
	        				 // Strips the trailing six characters "/files". Example:
	        				 // "/storage/X/Android/data/p/files" becomes
	        				 // "/storage/X/Android/data/p".
	        				 if (f[i].getAbsolutePath().endsWith("/files"))
	        				 {
	        					Logger.logVerbose("Adding " + f[i].getAbsolutePath().substring(0, f[i].getAbsolutePath().length()-6));
	        					paths.add(f[i].getAbsolutePath().substring(0, f[i].getAbsolutePath().length()-6));	        			 
	        				 } else
	        					paths.add(f[i].getAbsolutePath());	        			 		        			 
	        				 	        				 
	        			 }
	        	 }
	        	     
	            final ArrayAdapter<String> adaptor = new ArrayAdapter<String>(context, LayoutIds.storageListItem, paths);
	            
	            lv.setAdapter(adaptor);
	            lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
	                @Override
	                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                	
	                	// ArrayAdapter reports each row's position as its id, so the cast id
	                	// indexes paths directly.
	                	String p = paths.get((int)id);
	                	AE5MobileActivity.appendErrorLog("Trying to set new base directory to " + p);	                	
	                	applyBaseDir(p);	                	
	                }	      
	            });                           
	        }
	        else
	        {
		        setupBrowseButton();
	        }
	    }
	
	 /**
	  * Runs only for the dialog's own button listener. Once showDialog attaches a View listener to
	  * the positive button, presses of that button go there instead.
	  */
	 @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		 	// checks whether the user clicked OK or Cancel
		 	// if OK button was pressed and the path chooser exists then store the current value
		 	if (pathChooser != null && which == DialogInterface.BUTTON_POSITIVE)
		 	{		 				 		
				commitSelectedPath();			
		 	}			
	    }

	 @Override
	    protected View onCreateDialogView()
	    {
	        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        dialogView = li.inflate(LayoutIds.directoryPreferenceDialog, null);
	        return dialogView;
	    }

	 /**
	  * Below API 30 a positive button labelled with the browse text is added with no listener,
	  * because showDialog replaces its click handling.
	  */
	 @Override
		protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			super.onPrepareDialogBuilder(builder);
			// Add a positive button on Android versions below 11; its click handler is set in showDialog
			if (Build.VERSION.SDK_INT < 30)
				builder.setPositiveButton(StringIds.browseButtonText, null);			
		}
	 
	 @Override
		protected void showDialog(Bundle state) {
			// super.showDialog must run first, because getDialog() is null until the dialog
			// exists.
			super.showDialog(state);
			
			android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
			Dialog d = this.getDialog();
			Window window = d.getWindow();
			lp.copyFrom(this.getDialog().getWindow().getAttributes());
			// Copies the current window attributes and widens them to fill the parent in both
			// directions, so the list or browser gets the whole screen.
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			
			window.setAttributes(lp);
			boolean isDellOrTCL = Build.BRAND.toLowerCase().contentEquals("dell") || Build.BRAND.toLowerCase().contentEquals("tcl");
	        
	        if (!isDellOrTCL)
	        {
	        	d.setTitle(context.getString(StringIds.selectStorageTitle));	        	
	        }
	        
			// Casts context to Activity, which throws if the preference was inflated with a
			// non-Activity context.
			MiscGui.showTextBlockNoMainActivity(((Activity) context), context.getString(StringIds.baseDirInfoTitle), context.getString(StringIds.baseDirInfoText), null);
			
			final AlertDialog dialog = (AlertDialog) getDialog();
    		Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
    		positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                    try {
                    	// From API 29 the button only dismisses. Below that, the first press
                    	// builds the browser and relabels the button OK, and the second press
                    	// commits and dismisses. The dismiss runs even when commitSelectedPath has
                    	// rejected the path with a toast.
                    	if (Build.VERSION.SDK_INT >= 29)
                    	{
                    		getDialog().dismiss();
                    	}
                    	else
                    	{
    	                	if (pathChooser==null)
    	                	{
    	                		setupBrowseButton();
    	                		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(android.R.string.ok);
    	                	} else
    	                	{
    	                		commitSelectedPath();
    	                        getDialog().dismiss();
    	                	}
                    	}
                    } catch (Exception e)
                    {
                    	Progress.logE("onClick DirectoryPreference", e);
                    }
                }
            });
		}

}
