/*
 * Shows a full-screen file-browser dialog over the device file system and passes the chosen files
 * to a callback. show4 inflates the layout, creates the dialog and wires the toolbar buttons.
 * browseTo is the single navigation step: a directory sets currentDir, refills the list through
 * fill and retitles the dialog, while a file gathers every checked file plus the tapped one, hands
 * them to the listener and dismisses the dialog. Long presses open per-file actions, or for
 * top-level project folders a zip-and-share action built on zipFileReplacing. rootView and dialog
 * are created in show4 and read by browseTo, fill and resizeToScreen, so show4 must run before any
 * navigation.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class deals with browsing the file system to find samples, store samples, etc
 */
public class FileSizeFormatter {
	// Initial state of the keep-folder checkbox
	private static boolean preselectFiles = false;

	// View that represents the browse widget
	private View rootView;
	// Are we locked to the start directory?
	private boolean lockedToStart;
	// Folder where samples can be found on this device
	private File startDir;
	
	// Current directory that is shown
	private File currentDir = new File("/");

	// Reference to the dialog window
	private AlertDialog dialog = null;

	// Listener that is called with the chosen files
	private StringListCallback listener;
	
	// Optional file filter
	private FileFilter fileFilter = null;

	// FileSizeFormatter constructor
	FileSizeFormatter(boolean lock, File start, StringListCallback listenerArg) {
		// Only stores the arguments and installs the default filter; no view or dialog exists
		// until show4 runs.
		lockedToStart = lock;
		startDir = start;
		listener = listenerArg;
		
		// The default filter keeps every directory and hides files whose name ends in one of the
		// listed extensions. setFileFilter can replace it, and a null filter lists everything.
		fileFilter = new FileFilter() {
		    @Override
		    public boolean accept(File pathname) {
		        if (pathname.isDirectory()) 
		        	return(true);		        
		        // Lowercasing makes the match case-insensitive, so "COVER.JPG" is hidden just like
		        // "cover.jpg".
		        String extLC = pathname.getName().toLowerCase();
		        if (extLC.endsWith(".jpg") || extLC.endsWith(".jpeg")
		        		|| extLC.endsWith(".ini")
		        		|| extLC.endsWith(".html")
		        		|| extLC.endsWith(".png")
		        		|| extLC.endsWith(".gif")
		        		|| extLC.endsWith(".apk")
		        		|| extLC.endsWith(".db")
		        		|| extLC.endsWith(".pamp")
		        		|| extLC.endsWith(".bmp")
		        		|| extLC.endsWith(".doc")
		        		|| extLC.endsWith(".rtf")
		        		|| extLC.endsWith(".nfo")
		        		|| extLC.endsWith(".sfv")
		        		|| extLC.endsWith(".log")
		        		|| extLC.endsWith(".md5")
		        		|| extLC.endsWith(".pdf")
		        		|| extLC.endsWith(".alb")
		        		|| extLC.endsWith(".lrc")
		        		|| extLC.endsWith(".inf")
		        		|| extLC.endsWith(".peak")
		        		|| extLC.endsWith(".reapeak")
		        		)
		        	return false;
		        // Any other file, including one with no extension at all, stays in the list.
		        return true;
		    }
		};		
	}
	
	/**
	 * The menu is built from a list of labels, and a click is matched by label text rather than by
	 * position, because optional entries shift the positions.
	 */
	private void showFileMenu(final FileEntry fileEntry, final Context context)	{
		// Build list of possible actions

		final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		// These are plain suffix checks with no dot, so any path ending in these letters loses the
		// "open with" entry.
		if (!(fileEntry.path.toLowerCase().endsWith("sf2") || fileEntry.path.toLowerCase().endsWith("xml")  || fileEntry.path.toLowerCase().endsWith("prj") || fileEntry.path.toLowerCase().endsWith("json") || fileEntry.path.toLowerCase().endsWith("pcg")))
			labels.add( context.getString(StringIds.openWith) );
		labels.add( context.getString(StringIds.delete) );
		// Sharing is left out for sf2 and pcg files and for anything whose path contains
		// "/SamplePacks".
		if (!(fileEntry.path.toLowerCase().endsWith("sf2") || fileEntry.path.toLowerCase().endsWith("pcg") || fileEntry.path.contains("/SamplePacks")))
			labels.add( context.getString(StringIds.share) );

		CharSequence[] names = labels.toArray(new CharSequence[0]);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle( context.getString(StringIds.chooseAction) );
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				try
				{
					// labels is the same list that produced the menu items, so item indexes into
					// it directly.
					final String label = labels.get(item).toString();
					if (label.contentEquals(context.getString(StringIds.openWith)))
					{
						File f = new File(fileEntry.path);
						Intent intent = new Intent();
					    intent.setAction(Intent.ACTION_VIEW);
					    // On API 24 and later the file is exposed through the FileProvider
					    // registered under the package name plus ".provider", with read permission
					    // granted to the receiver; earlier versions pass a plain file URI.
					    if (Build.VERSION.SDK_INT >= 24)
					    {
							Uri file = FileProvider.getUriForFile(AE5MobileActivity.m_activity, context.getPackageName() + ".provider", f);
	
							intent.setDataAndType(file, "audio/mpeg"); //$NON-NLS-1$
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					    }
					    else
					    {
					        intent.setDataAndType(Uri.fromFile(f), "audio/*"); //$NON-NLS-1$
					    }
					    	
						AE5MobileActivity.m_activity.startActivity(intent);
					}
					else if (label.contentEquals(context.getString(StringIds.delete)))
					{
						// Deletion happens only from the positive answer of the confirmation
						// question.
						MiscGui.askQuestion(context, context.getString(StringIds.confirmDelete), context.getString(android.R.string.ok), context.getString(android.R.string.cancel), new QuestionCallback()
	                    {
	                        @Override
	                        public void onPositiveResult()
	                        {
	                        	File f = new File(fileEntry.path);
	                        	// If the path has vanished or is a directory, nothing is deleted
	                        	// and the list is not refreshed.
	                        	if (f.exists() && f.isFile())
	                        	{
	                        		AE5MobileActivity.appendErrorLog("ShowFilePopUpMenu: deleting " + fileEntry.path);
	                        		f.delete();
	                        		// After the file is removed from disk, samples in the current
	                        		// project that refer to the same path are dropped too, and the
	                        		// timeline is rechecked when a graphics view exists.
	                        		CoreFactory.getCurrentProject().removeSampleByFileName(fileEntry.path);
	                        		AE5MobileActivity activity = AE5MobileActivity.m_activity;
	                        		if (activity != null && activity.gfxView != null)
	                        		{
	                        			AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(true);
	                        		}
	                        		
	        						// Refilling currentDir removes the deleted entry from the
	        						// list.
	        						browseTo(currentDir);
	                        	}
	                        }

	                        @Override
	                        public void onNegativeResult()
	                        {
	                        	// does nothing
	                        }
	                    }, -1.0f, false);
					}
					else if (label.contentEquals(context.getString(StringIds.share)))
					{
						File f = new File(fileEntry.path);
						Intent intent = new Intent();
					    intent.setAction(Intent.ACTION_SEND);
					    if (Build.VERSION.SDK_INT >= 24)
					    {
							Uri file = FileProvider.getUriForFile(AE5MobileActivity.m_activity, context.getPackageName() + ".provider", f);
	
							intent.setType("audio/*"); //$NON-NLS-1$
							intent.putExtra(Intent.EXTRA_STREAM, file);
						}
					    else
					    {
							intent.setType("audio/*"); //$NON-NLS-1$
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
					    }
					    	
						AE5MobileActivity.m_activity.startActivity(Intent.createChooser(intent, "Share by"));
					}
				}
				catch(ActivityNotFoundException anfe)
			    {
			    	MiscGui.DoMessageLong( context.getString(StringIds.activityNotFound) );
			    }
			    catch(Exception ex)
			    {
			    	MiscGui.ShowException("in ShowFilePopUpMenu", ex, true);
			    }
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * A directory is browsed into, a file finishes the selection, and a path that is neither, such
	 * as one that no longer exists, resets the view to "/".
	 */
	private void browseTo(final File file){
		if (file.isDirectory())
		{
			currentDir = file;
			// Repopulate
			if (fileFilter != null)
				fill(currentDir.listFiles(fileFilter));
			else
				fill(currentDir.listFiles());
			try 
			{
				// The canonical path resolves "." and ".." segments and symbolic links, so the
				// title shows the real location.
				if (currentDir.getCanonicalPath() != null)
					dialog.setTitle(currentDir.getCanonicalPath());
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if (file.isFile())
		{
			// Without a listener or an inflated view a tapped file is ignored and the dialog stays
			// open.
			if (listener != null && rootView != null)
			{
				final ListView fileListView = (ListView) rootView.findViewById(ViewIds.fileList);
				if (fileListView != null)
				{
					final ArrayList<String> createdList = new ArrayList<String>();					
					CheckBoxListAdapter cblAdapter = (CheckBoxListAdapter)fileListView.getAdapter();
					
					// fill createdList with all selected (= checked) items
					for (int i=0; i < cblAdapter.getCount(); i++)
					{
						FileEntry entry = (FileEntry) cblAdapter.getItem(i);
						// Checked directories are skipped; only files end up in the result.
						if (entry.checked && !entry.directory)					
							createdList.add(entry.path);					
					}
					
					// If the actual (tapped) file is not included, add it to the list
					boolean found = false;
					for (int i=0; i < createdList.size(); i++)
					{
						if (createdList.get(i).contentEquals(file.getAbsolutePath()))
						{
							found = true;
							break;
						}
					}
					
					if (!found)
						createdList.add(file.getAbsolutePath());
	
					// Call the listener with the list of final filepaths
					CheckBox cb = (CheckBox)rootView.findViewById(ViewIds.keepFolder);
					// The listener also gets the tapped file's parent folder and the keep-folder
					// checkbox state, which is read even when the checkbox is hidden.
					listener.onListReady(createdList, file.getParent(), cb.isChecked());
				}
				// The dialog closes after any file tap once listener and view exist, whether or
				// not the list view was found.
				dialog.dismiss();
		    }
		}
		else
		{
			// currentDir must point at a real directory because later clicks build paths from it.
			currentDir = new File("/");
			if (fileFilter != null)
				fill(currentDir.listFiles(fileFilter));
			else
				fill(currentDir.listFiles());
		}
	}

	/**
	 * Builds a new list every time: directories first, then non-hidden files, each group sorted by
	 * name ignoring case; then installs a new adapter and new click handlers.
	 */
	private void fill(File[] files)
	{
		try
		{
			final List<FileEntry> dirContent = new ArrayList<FileEntry>();		
			if(files != null)
			{
				List<FileEntry> fileContent = new ArrayList<FileEntry>();
				for(File file : files)
				{
					// Directories get an empty size text; only files get a formatted size.
					if(file.isDirectory())
					{
						Date lastModDate = new Date(file.lastModified());
						dirContent.add(new FileEntry(file.getName(), "", lastModDate.toString(), true, file.getAbsolutePath()));
					}								
				}
				// Sort the directories
				Collections.sort(dirContent, new Comparator<FileEntry>() 
						{
							@Override
							public int compare(FileEntry object1, FileEntry object2) {
								return object1.name.compareToIgnoreCase(object2.name);
							}
						}
				);
				
				for(File file : files)
				{
					if(file.isFile())
					{
						// Hidden files are skipped, but hidden directories are still listed.
						if (!file.isHidden())
						{
							Date lastModDate = new Date(file.lastModified());
							fileContent.add(new FileEntry(file.getName(), formatSize(file.length()), lastModDate.toString(), false, file.getAbsolutePath()));
						}
					}	
				}
				// Sort the files
				Collections.sort(fileContent, new Comparator<FileEntry>() 
						{
							@Override
							public int compare(FileEntry object1, FileEntry object2) {
								return object1.name.compareToIgnoreCase(object2.name);
							}
						}
				);
				
				// Directories come before files, so list positions match indexes into dirContent,
				// which the click handlers rely on.
				dirContent.addAll(fileContent);
			}
			
			final ListView fileListView = (ListView) rootView.findViewById(ViewIds.fileList);
			fileListView.setClickable(true);
			fileListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
			// Here, dirContent includes list of everything
			final CheckBoxListAdapter fileList = new CheckBoxListAdapter(AE5MobileActivity.m_activity, dirContent, lockedToStart);
	
			fileListView.setAdapter(fileList);
	
	        final Context activity = AE5MobileActivity.m_activity;
	
	        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id)
	            {
	            	try
	            	{
		    			// The clicked entry is rebuilt from currentDir and its name; this works
		    			// because browseTo sets currentDir before calling fill.
		    			final String selectedFileString = dirContent.get(position).name;
		    			final String pathName = currentDir.getAbsolutePath() + "/" + selectedFileString; //$NON-NLS-1$
		    	        File fileOrDirectory = new File(pathName);
		    	        browseTo(fileOrDirectory);
	            	}
	            	catch (Exception ex)
	            	{
	            		AE5MobileActivity.logErrorLine("Exception in onItemClick fill FileBrowser: " + ex); //$NON-NLS-1$
	            	}
	            }
	        });
	        
	        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
	        {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
	            	try
	            	{
	            		FileEntry fileEntry = dirContent.get(position);
	            		// Files get the file menu; a directory gets a menu only when its parent
	            		// path ends in "/Projects". For example, ".../Projects/Song1" qualifies,
	            		// but ".../Projects/Song1/Audio" does not, because its parent ends in
	            		// "/Song1".
	            		if (!fileEntry.directory)
	            		{
	            			showFileMenu(fileEntry, activity);
	            		}
	            		else
	            		{
	            			// Show possible folder operations
	            			if (fileEntry.path.contains("/Projects/"))
	            			{
	            				// only for top-level folder
	            				File dirPath = new File(fileEntry.path);
	            				String previous = dirPath.getParent();
	            				if (previous.endsWith("/Projects"))
	            				{
		            				showProjectFolderMenu(fileEntry, activity);
	            				}
	            			}
	            		}
	            	}
	            	catch (Exception ex)
	            	{
	            		AE5MobileActivity.logErrorLine("Exception in onItemLongClick fill FileBrowser: " + ex); //$NON-NLS-1$
	            	}

	            	// Returning true consumes the long press, so no ordinary item click, and no
	            	// browseTo, follows it.
	            	return true;		
				}
	        });

	        // Every refill stretches the dialog window back to the full display size.
	        resizeToScreen();
		}
		catch (Exception ex)
		{
			// Ran into an error during the fill function
			Progress.logE("fill", ex); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns "0" with no unit for zero or negative sizes. The unit index is the whole part of log
	 * base 1024 of the size. Example: 1536 gives 1.058, so index 1 and 1536/1024 = "1.5 KB"; 1023
	 * gives index 0 and "1,023 B".
	 */
	static String formatSize(long v) 
	{
	    if (v <= 0) return "0"; //$NON-NLS-1$	    
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	    int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
	    
	    // The pattern adds thousands separators and keeps at most one decimal digit, dropping it
	    // when it is zero.
	    return new DecimalFormat("#,##0.#").format(v / Math.pow(1024, digitGroups)) + " " + units[digitGroups]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
	
	/**
	 * Copies the dialog window's current attributes and sets the width and height to the full
	 * display pixels. Needs dialog to exist, so it works only after show4 has created it.
	 */
	private void resizeToScreen()
	{
		DisplayMetrics metrics = new DisplayMetrics();
	    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	    params.copyFrom(dialog.getWindow().getAttributes());
	    params.width = metrics.widthPixels;
	    params.height = metrics.heightPixels;
	    dialog.getWindow().setAttributes(params);
	}

	/**
	 * Offers a single action: zip the whole folder and share the archive.
	 */
	private void showProjectFolderMenu(final FileEntry fileEntry, final Context context)	{
		final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		labels.add( context.getString(StringIds.shareFolder) );

		CharSequence[] names = labels.toArray(new CharSequence[0]);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle( context.getString(StringIds.chooseAction) );
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				try
				{
					final String label = labels.get(item).toString();
					if (label.contentEquals(context.getString(StringIds.shareFolder))) 
					{
						File fileSource = new File(fileEntry.path);
						// The archive goes into the base storage folder and is named after the
						// folder, e.g. "Song1.zip". An older archive with that name is replaced.
						File fileDest = new File(AE5MobileActivity.getBaseStorageDir(false, context), fileEntry.name + ".zip");
												
						File f = zipFileReplacing(fileSource, fileDest.getAbsolutePath(), context);			
						// zipFileReplacing returns null only when the source is null, so a missing
						// source skips the share.
						if (f != null)
						{						
							Intent intent = new Intent();
						    intent.setAction(Intent.ACTION_SEND);
						    if (Build.VERSION.SDK_INT >= 24)
						    {
								Uri file = FileProvider.getUriForFile(AE5MobileActivity.m_activity, context.getPackageName() + ".provider", f);
						
								intent.setType("*/*");
								intent.putExtra(Intent.EXTRA_STREAM, file);
							}
						    else
						    {
								intent.setType("*/*");
								intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));						    	
						    }						    	
						    
							AE5MobileActivity.m_activity.startActivityForResult(Intent.createChooser(intent, "Share by"), 345);            
						}
					}	
				}
				catch(ActivityNotFoundException anfe)
			    {
			    	MiscGui.DoMessageLong( context.getString(StringIds.activityNotFound) );
			    }
			    catch(Exception ex)
			    {
			    	MiscGui.ShowException("in showProjectFolderFileMenu", ex, true);
			    }
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
    /**
     * The two lists are parallel: the index the user picks in the names list selects the path to
     * browse to.
     */
    private void showStorageChoices(Context context)
    {
    	final List<String> easyNames = new ArrayList<String>();
    	final List<String> realPaths = new ArrayList<String>();
    	
    	collectStorageDirs(easyNames, realPaths, context);
    	        	
        // Unequal lengths would send a pick to the wrong path, so the error dialog is shown
        // instead of the choice list.
        if (easyNames.size() != realPaths.size())
        {
        	Progress.appendErrorLog("Error: easyNames.size() = " + easyNames.size() + ", realPaths.size() = " + realPaths.size());
        	MiscGui.ShowErrorDialog(context, "Error determining storage directories! Please contact support at support@vendor.example");
        }
        else
        {
	        // With no entries no dialog is shown; this happens only when collectStorageDirs got a
	        // null context.
	        if (easyNames.size() > 0) 
	        {
	        	CharSequence items[] = new CharSequence[easyNames.size()];
	        	for (int i = 0; i < easyNames.size(); i++)
	        		items[i] = easyNames.get(i);
	        	
	        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	
	        	builder.setItems(items, new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			// The 'which' argument contains the index position
	        			// of the selected item
	        			try
	        			{
	        				// The index is range-checked against the path list before it is used.
	        				if (which >= 0 && which < realPaths.size())        			
	        				{
		        				File newDir = new File(realPaths.get(which));
		        				browseTo(newDir);        			
	        				}
	        			}
	        			catch(Exception ex)
	        			{
	        				MiscGui.ShowException("in showSDCards", ex, true);
	        			}
	        		}
	        	});
	        	AlertDialog dlg = builder.create();
	        	dlg.show();
	        }         
        }        
    }


	/**
	 * At "/" getParent is null, so the up button does nothing there.
	 */
	private void goUp() {
		if (currentDir.getParent() != null)
		{
			browseTo(currentDir.getParentFile());
			try 
			{
				// browseTo has already set this title when the parent is a directory; this sets it
				// again from the new currentDir.
				if (currentDir.getCanonicalPath() != null)
					dialog.setTitle(currentDir.getCanonicalPath());
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			
		}				
	}

	/**
	 * The entry name is the file's absolute path with the first skipBytes characters cut off by
	 * count, with no check that the prefix matches. The entry keeps the file's modification time,
	 * and data is copied in 64 KiB chunks.
	 */
	private void writeZipEntry(BufferedInputStream bis, ZipOutputStream out, File file, int skipBytes) throws IOException
	{            
		String relName = file.getAbsolutePath().substring(skipBytes);
		ZipEntry ze = new ZipEntry(relName);
		ze.setTime(file.lastModified());
		// The entry is not closed here; the next putNextEntry call or closing the stream finishes
		// it.
		out.putNextEntry(ze);
		
	    final int size = 65536;
		byte[] buffer = new byte[size];
		int n;
		while((n = bis.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, n);
		}	            
	}

	/**
	 * Walks the tree depth first, adding one entry per regular file; empty directories produce no
	 * entry.
	 */
	private void addDirToZip(ZipOutputStream out, File dir, int skipBytes) throws IOException
	{
	    File[] files = dir.listFiles();

	    if (files != null)
	    {
	    	for (File check : files)
	    	{
	    		if (check.isDirectory())
	    		{
	    			addDirToZip(out, check, skipBytes);
	    		}
	    		else
	    		{
					// Each input file is closed as soon as it is copied, even when the copy
					// throws.
					try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(check))) {
						writeZipEntry(bis, out, check, skipBytes);
					}
	    		}
	    	}
	    }
	}
	
	/**
	 * Starts from a fixed fallback path and uses the external storage directory instead only when
	 * it reports as mounted; if the query throws, the error is logged and the fallback is kept.
	 */
	String getStorageRoot() {
		String storageDir = "/storage/emulated/0";
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		} catch (Exception ex) {
			Progress.logE("getStartingDirectory", ex);
		}
		return storageDir;
	}

	/**
	 * Appends to both lists in step: first the internal storage root, then one entry per usable
	 * external volume.
	 */
	@SuppressLint("NewApi")
	void collectStorageDirs(final List<String> easyNames, final List<String> realPaths, Context context) {
		if (context == null)
			return;
		
		easyNames.add(context.getString(StringIds.internalStorage));		
		realPaths.add(getStorageRoot());
		
      // getExternalFilesDirs returns one entry per storage volume; an entry is null when that
      // volume is not available, so those are skipped.
      File[] dirs = context.getExternalFilesDirs(null);
      if (dirs != null)
      {
    	  // Example: "/storage/1A2B-3C4D/Android/data/<package>/files" is cut back by the length
    	  // of appPath plus the slash before it, giving the volume root "/storage/1A2B-3C4D".
    	  String appPath = "Android/data/" + context.getPackageName() + "/files";
    	  int counter = 0;
    	  for (int i=0; i < dirs.length; i++) 
    	  {
    		  File dir = dirs[i];
    		  if (dir != null)
    		  {
    			  // only list non-emulated storage, which typically means SD card
    			  if (!dir.getAbsolutePath().contains("emulated/0"))
    			  {	    			  
			          // App-specific dirs end in Android/data/<package>/files; list the volume root instead
			          if (dir.getAbsolutePath().endsWith("/files"))
			          {
			        	  if (dir.getAbsolutePath().endsWith(appPath))
			        	  {
				        	  try
				        	  {
				        		  // Only the first such volume gets the localized SD-card label;
				        		  // later ones show their root path so they can be told apart.
				        		  if (counter == 0)
				        			  easyNames.add(context.getString(StringIds.sdCard));
				        		  else
				        			  easyNames.add(dir.getAbsolutePath().substring(0, dir.getAbsolutePath().length()-appPath.length()-1));					        		  
				        		  realPaths.add(dir.getAbsolutePath().substring(0, dir.getAbsolutePath().length()-appPath.length()-1));
				        		  counter++;
				        	  }
				        	  catch (Exception ex)
				        	  {
				        		  // If the exception comes after the name was added, the two lists
				        		  // differ in length, which showStorageChoices checks for.
				        		  Progress.appendErrorLog("Exception when adding a directory entry for " + dir.getAbsolutePath());
				        	  }
			        	  }
			        	  else
			        	  {
			        		  easyNames.add(dir.getAbsolutePath());
			        		  realPaths.add(dir.getAbsolutePath());				        		  
			        	  }
			          }
			          else
			          {
			        	  // Other paths are taken as storage roots as they are
			        	  easyNames.add(dir.getAbsolutePath());
			        	  realPaths.add(dir.getAbsolutePath());
			          }				          
    			  }
    		  }
    	  }	    	  
      }
	}

	/**
	 * The steps must run in this order: rootView and dialog are created before browseTo, which
	 * fills the list and sets the title, then the buttons are wired, and the window is resized
	 * only after show.
	 */
	public void show4(final String startPath)
	{
		// inflate our Browse dialog. 
		rootView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.fileBrowserLayout, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		
		builder.setTitle(StringIds.browseTitle);
		builder.setView(rootView);
		
		dialog = builder.create();
		dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

		// A start path that does not exist leaves the browser at "/".
		browseTo(new File(startPath));

		// Add an "up" button
		ImageButton upBut = (ImageButton)rootView.findViewById(ViewIds.upButton);
		upBut.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				goUp();
			}
		});

		// Add a "home" button
		ImageButton homeBut = (ImageButton)rootView.findViewById(ViewIds.homeButton);
		homeBut.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (AE5MobileActivity.m_activity != null)
				{
					// Home returns to startDir. When locked, the canonical path set by browseTo
					// stays as the title; otherwise it is replaced by the samples label.
					if (startDir != null)
					{
						browseTo(startDir);
						if (!lockedToStart)
							dialog.setTitle( AE5MobileActivity.m_activity.getString(StringIds.samplesLabel) );
					}
				}
			}
		});
		
		// Add a "music-storage" button
		ImageButton musicBut = (ImageButton)rootView.findViewById(ViewIds.musicButton);
		// Locked mode hides the music shortcut, along with the keep-folder checkbox below.
		if (lockedToStart)
		{
			// Hidden when locked to the start folder
			musicBut.setVisibility(View.GONE);
		}
		else
		{
			musicBut.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (AE5MobileActivity.m_activity != null)
					{
						String path = "";
						// Looks for "Music" under external storage when it is mounted, otherwise
						// under the fixed fallback root, and browses there only if that folder
						// exists.
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
						{
							path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music";
						}
						else
							path = "/storage/emulated/0/Music";
						
						File storage = new File(path);
						if (storage.exists())
						{
							browseTo(storage);
						}
						else
						{
							MiscGui.DoMessage("Couldn't find music folder!"); 
						}
					}
				}
			});
		}
		
		
		// Add a "SD-cards" button
		ImageButton sdBut = (ImageButton)rootView.findViewById(ViewIds.storageButton);
		sdBut.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AE5MobileActivity activity = AE5MobileActivity.m_activity;
				if (activity != null)
				{
					showStorageChoices(activity);
				}
			}
		});
		
		final CheckBox cb = (CheckBox)rootView.findViewById(ViewIds.keepFolder);
		// When locked, the checkbox is hidden and never preset, but browseTo still reads it when a
		// file is picked.
		if (lockedToStart)
		{
			// Hidden when locked to the start folder
			cb.setVisibility(View.GONE);
		}
		else
		{
			if (cb != null)
				cb.setChecked(preselectFiles);
		}
		
		try
		{
			// When the browser opens on the project's Samples folder, the path title is replaced
			// by the samples label. Any failure here, including a Throwable from the session
			// lookup, leaves the path title in place.
			if (startPath.contentEquals(GlobalSession.getInstance().getBaseDirectory() + "/Samples"))
				dialog.setTitle( AE5MobileActivity.m_activity.getString(StringIds.samplesLabel) );
		}
		catch (Throwable ex)
		{
			// ignore
		}		
		dialog.show();

		resizeToScreen();
	}
	
	/**
	 * Returns null for a null destination, and returns the destination without writing anything
	 * for a null source. skipBytes is the length of the destination's folder path plus its slash,
	 * so with "/a/b/x.zip" it is 5 and a source file "/a/b/Proj/s.wav" is stored as "Proj/s.wav".
	 */
	public File zipFile(File src, File destZip) throws IOException
	{
		if (destZip == null) return null;
		if (src == null) return destZip;
		
		String nonPrivateAbs = destZip.getAbsolutePath();
		int ix = nonPrivateAbs.lastIndexOf("/");
		// number of leading characters skipped in the entry names
		int skipBytes = ix+1;
		
		// Closing the stream through try-with-resources writes the zip's central directory;
		// without it the archive would be incomplete.
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destZip)))) {
			if(src.isDirectory()) {
				addDirToZip(out, src, skipBytes);
			}
			else {
				try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(src))) {
					writeZipEntry(bis, out, src, skipBytes);
				}
			}
		}
		
		return destZip;
	}
	
	/**
	 * Deletes any existing file at zipPath before writing; a null source returns null and touches
	 * nothing.
	 */
	public File zipFileReplacing(File src, String zipPath, Context context) throws IOException
	{
		File f = null;		
		if (src != null)
		{
			f = new File(zipPath);
			if (f.exists())
				f.delete();
			f = zipFile(src, f);			
		}
		return f;
	}

	/**
	 * Replaces the default extension filter; it takes effect on the next browseTo, and null makes
	 * the browser list every entry.
	 */
	void setFileFilter(FileFilter filter)
	{
		fileFilter = filter;
	}
	
}
