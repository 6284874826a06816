/*
 * Builds and runs a dialog where the user picks a project folder under the projects directory,
 * then a prj or xml file inside it, and passes that file's full path to TaskRegistry.listener.
 * showProjectBrowser inflates the layout and loads the folders through getProjects, either
 * directly or on an AsyncTask. fillProjectList then draws one row per folder, and clicking a row
 * runs selectProject, which rebuilds the file table through fillFileList. The fields
 * selectedProject and selectedFile carry the current choice across these rebuilds and the click
 * handlers. openSelectedProject reads both fields when OK is pressed or a file row is
 * double-clicked.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.CoreFactory;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ProjectBrowser
{
	/**
	 * Accepts entries that are not directories and whose lowercased name ends with "prj" or "xml",
	 * so "Song.PRJ" passes; only the name suffix is tested.
	 */
	static class ProjectFileFilter implements FileFilter
	{
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) return false;

			String name = pathname.getName().toLowerCase();
			for (String ext : extensions) {
				if (name.endsWith(ext)) return true;
			}
			return false;
		}

		private String[] extensions = {"prj", "xml"};
	}
	
	/**
	 * For a project the name is the folder name and the date is the newest matching file inside
	 * it; for a file the name is the file name and the date is its own last-modified time.
	 */
	public static class ProjectInfo
	{
		ProjectInfo(String name_, Date modified_) {name = name_; modified = modified_;}
		String name;
		Date modified;
	}
	
	/**
	 * Returns the short weekday from pattern "EEE", a space, then the default-locale date-time of
	 * the file inside selectedProject's folder, so selectedProject must be set; a missing file
	 * gives an empty string.
	 */
	protected String formatModifiedDate(String name, ArrayList<ProjectInfo> projects)
	{
		// get project dir
		String projectDir = AE5MobileActivity.getProjectsDir(true)+"/"+selectedProject.name;

		String fullFileName = projectDir+"/"+name;
		File file = new File(fullFileName);
		if (file.exists() == true)
		{
			Date lastModDate = new Date(file.lastModified() );
			return new SimpleDateFormat("EEE").format(lastModDate)+
					" "+DateFormat.getDateTimeInstance().format(lastModDate);
		}
		else return "";
	}
	
	/**
	 * Reset to null when another project is selected, so fillFileList picks a default again.
	 */
	private ProjectInfo selectedFile = null;	
	
	@SuppressWarnings("deprecation")
	private ArrayList<ProjectInfo> getProjectFiles(String projectDir, boolean orderByDate)
	{
		ProjectFileFilter projectFileFilter = new ProjectFileFilter();
		
		ArrayList<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>();
		
		try
		{
			File projectDirEntry = new File(projectDir);
			
			// Get the files in the project dir
			File[] files = projectDirEntry.listFiles(projectFileFilter);
			// listFiles returns null when the path is not a readable directory, which leaves the
			// list empty.
			if (files != null)
			{
				// fill list  
				for (File file : files)
					if (file.isFile() == true)
						projectInfos.add(new ProjectInfo(file.getName(), new Date(file.lastModified() ) ));
			}
			
			// By date means newest first, because p2 is compared with p1; otherwise
			// String.compareTo is used, which is case-sensitive, so "Zeta.prj" sorts before
			// "alpha.prj".
			if (orderByDate == true)
			{
				Collections.sort(projectInfos,
				   new Comparator<ProjectInfo>() {
				       public int compare(ProjectInfo p1, ProjectInfo p2) {
				           return p2.modified.compareTo(p1.modified);
				       }
				   });			
			}
			else
			{
				Collections.sort(projectInfos,
				   new Comparator<ProjectInfo>() {
				       public int compare(ProjectInfo p1, ProjectInfo p2) {
				           return p1.name.compareTo(p2.name);
				       }
				   });			
			}
			
		}
		catch (Exception e)
		{
			MiscGui.ShowException("in getProjectFiles", e, true);
		}
		return projectInfos;
	}
	
	/**
	 * Clears the selected state on both text views of every row, then sets it on the given row. It
	 * relies on each row holding a LinearLayout with the name first and the date second, as
	 * fillFileList builds them.
	 */
	private void highlightFileRow(final View v, final TableRow item)
	{
		TableLayout tl = (TableLayout) v.findViewById(ViewIds.fileTable);
		
		// remove highlight from all rows
		for (int i = 0; i < tl.getChildCount(); i++)
		{
			TableRow row = (TableRow) tl.getChildAt(i);
			LinearLayout ll = (LinearLayout) row.getChildAt(0);
			TextView title = (TextView) ll.getChildAt(0);
			title.setSelected(false);
			TextView dateStr = (TextView) ll.getChildAt(1);
			dateStr.setSelected(false);
		}
		
		// highlight clicked
		LinearLayout ll = (LinearLayout) item.getChildAt(0);
		TextView title = (TextView) ll.getChildAt(0);
		title.setSelected(true);		
		TextView dateStr = (TextView) ll.getChildAt(1);
		dateStr.setSelected(true);
		
		item.invalidate();
	}	

	/**
	 * Rebuilds the file table for selectedProject. A row starts highlighted if its name matches
	 * selectedFile, or if it is row 0 and nothing is selected. A non-empty cdFileName then selects
	 * the row whose full path equals it. Otherwise, unless autoClickFirst is set, the first file
	 * not starting with "Autosave" or "TempProject" is selected. Example: with rows Autosave1.prj
	 * and Song.prj and no prior choice, row 0 is highlighted first, then the selection moves to
	 * Song.prj.
	 */
	private void fillFileList(final View v, final ArrayList<ProjectInfo> projects, final String cdFileName, final boolean orderByDate, final boolean autoClickFirst)
	{
		try
		{
			if (selectedProject == null) return;
			
			TableLayout tl = (TableLayout) v.findViewById(ViewIds.fileTable);
			tl.removeAllViews();
			
			String projectDir = AE5MobileActivity.getProjectsDir(true)+"/"+selectedProject.name;
			final ArrayList<ProjectInfo> projectFiles = getProjectFiles(projectDir, orderByDate);
			for (int i = 0; i < projectFiles.size(); i++)
			{
				TableRow item = new TableRow(AE5MobileActivity.m_activity);
				item.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
								
				LinearLayout ll = new LinearLayout(AE5MobileActivity.m_activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				
				TextView PName = new TextView(AE5MobileActivity.m_activity);
				PName.setText(projectFiles.get(i).name );
				PName.setTextSize(22);
				PName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT ));
				PName.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId));
				PName.setBackgroundResource(DrawableIds.listItemBackground);
				if ((selectedFile != null && projectFiles.get(i).name.contentEquals(selectedFile.name) == true) ||
					(selectedFile == null && i == 0) )
				{
					selectedFile = projectFiles.get(i);
					PName.setSelected(true);
				}
				ll.addView(PName);
				
				TextView DateStr = new TextView(AE5MobileActivity.m_activity);
				DateStr.setText(formatModifiedDate(projectFiles.get(i).name, projects) );
				DateStr.setTextSize(14);
				DateStr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT ));
				DateStr.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.secondResId));
				DateStr.setBackgroundResource(DrawableIds.listItemBackground);
				if ((selectedFile != null && projectFiles.get(i).name.contentEquals(selectedFile.name) == true) ||
					(selectedFile == null && i == 0) )
				{
					DateStr.setSelected(true);
				}
				ll.addView(DateStr);				
					
				item.addView(ll);
				
				tl.addView(item, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				item.setOnClickListener(new View.OnClickListener() 
				{
					// This time is kept per row listener, so a double click needs two clicks on
					// the same row; clicks on different rows never combine.
					private long lastClickTime = -1;
					
					@Override
					public void onClick(View view) 
					{
					    long clickTime = System.currentTimeMillis();

						// The row index is looked up at click time and maps into projectFiles
						// because the rows were added in list order.
						int row = ((TableLayout)v.findViewById(ViewIds.fileTable)).indexOfChild(view);
						if (row >= 0) selectedFile = projectFiles.get(row);
						
						highlightFileRow(v, (TableRow)view);
						
						// double click opens the project
					    if (clickTime - lastClickTime < 500) 
					    {
					    	openSelectedProject(orderByDate);
							dialog.dismiss();
					    }

					    lastClickTime = clickTime;
					}
				});
			}
			
			// try to find cd file and auto click
			if (cdFileName.length() > 0)
			{
				for (int i = 0; i < projectFiles.size(); i++)
					if ( (projectDir+"/"+projectFiles.get(i).name).contentEquals(cdFileName) == true)
					{
						highlightFileRow(v, (TableRow)tl.getChildAt(i));
						selectedFile = projectFiles.get(i);
						// Auto scroll
						final View item = tl.getChildAt(i);
						if (item != null)
						{
							final ScrollView sv = (ScrollView)v.findViewById(ViewIds.fileScrollView);
							// The delay lets the scroll run after this rebuild returns, once the
							// row has a layout position for getTop.
							new Handler().postDelayed(new Runnable()
							{
							    public void run()
							    {
							    	try
							    	{
							    		sv.smoothScrollTo(0, item.getTop());
							    	}
							    	catch(Exception e)
							    	{
							    		
							    	}
							    }
							}, 100L);
						}
						// Returning skips the default choice below; if no path matches, the
						// highlight from the build loop stays.
						return;
					}
			}
			else
			{
				// autoClickFirst true keeps the build-loop selection instead of skipping Autosave
				// and TempProject files.
				if (projectFiles.size() > 0 && autoClickFirst == false)
				{
					for (int i = 0; i < projectFiles.size(); i++)
					{
						String onlyFile = Misc.getFileName(projectFiles.get(i).name );
						if ( (onlyFile .startsWith("Autosave") == false) && (onlyFile .startsWith("TempProject") == false) )
						{
							highlightFileRow(v, (TableRow)tl.getChildAt(i));
							// Select first file in list
							selectedFile = projectFiles.get(i);
							return;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			MiscGui.ShowException("in fillProjectFiles", e, true);
		}
	}
	
	/**
	 * Handles a project row click. Row must be in range of both the list and the table, which can
	 * differ after a rebuild. It moves the highlight, makes that project current, rebuilds the
	 * file list with cdFileName as the file to preselect, and enables OK.
	 */
	private void selectProject(final View v, final TableRow item, ArrayList<ProjectInfo> projects, String cdFileName, int row, boolean orderByDate)
	{
		TableLayout tl = (TableLayout) v.findViewById(ViewIds.projectTable);
		
		if (row >= 0 && row < projects.size() && row < tl.getChildCount())
		{
			// remove highlight from all rows
			for (int i = 0; i < tl.getChildCount(); i++)
			{
				TableRow trow = (TableRow) tl.getChildAt(i);
				LinearLayout ll = (LinearLayout) trow.getChildAt(0);
				TextView title = (TextView) ll.getChildAt(0);
				title.setSelected(false);
				TextView dateStr = (TextView) ll.getChildAt(1);
				dateStr.setSelected(false);
			}
			
			// highlight clicked
			LinearLayout ll = (LinearLayout) item.getChildAt(0);
			TextView title = (TextView) ll.getChildAt(0);
			title.setSelected(true);		
			TextView dateStr = (TextView) ll.getChildAt(1);
			dateStr.setSelected(true);
			
			item.invalidate();	
			
			// now fill project files list
			selectedFile = null;
			selectedProject = projects.get(row);
			fillFileList(v, projects, cdFileName, orderByDate, false); 
			
			// enable open button
			Button okButton = (Button) v.findViewById(ViewIds.okButton);		
			okButton.setEnabled(true);
		}
	}
	
	/**
	 * Rebuilds the project table and highlights the row matching selectedProject by name, or row 0
	 * when none is selected. With autoSelectLastUsed, the "LastUsedProject" preference picks the
	 * project and the file. Without it, only the file list is rebuilt and the OK button keeps its
	 * state.
	 */
	private void fillProjectList(final ArrayList<ProjectInfo> projects, final View v, final boolean orderByDate, boolean autoSelectLastUsed, boolean autoClickFirst)
	{
		TableLayout tl = (TableLayout) v.findViewById(ViewIds.projectTable);
		tl.removeAllViews();

		for (int i = 0; i < projects.size(); i++)
		{
			TableRow item = new TableRow(AE5MobileActivity.m_activity);
			item.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
							
			LinearLayout ll = new LinearLayout(AE5MobileActivity.m_activity);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			TextView PName = new TextView(AE5MobileActivity.m_activity);
			PName.setText(projects.get(i).name );
			PName.setTextSize(22);
			PName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT ));
			PName.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId));
			PName.setBackgroundResource(DrawableIds.listItemBackground);
			if ((selectedProject != null && projects.get(i).name.contentEquals(selectedProject.name) == true) ||
				(selectedProject == null && i == 0) )
			{
				PName.setSelected(true);
				// Swapping in this list's object lets the reference comparison in the fallback
				// below find the row.
				selectedProject = projects.get(i);
			}			
			ll.addView(PName);
			
			TextView DateStr = new TextView(AE5MobileActivity.m_activity);
			DateStr.setText(new SimpleDateFormat("EEE").format(projects.get(i).modified)+
							" "+DateFormat.getDateTimeInstance().format(projects.get(i).modified));
			DateStr.setTextSize(14);
			DateStr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT ));
			DateStr.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.secondResId));
			DateStr.setBackgroundResource(DrawableIds.listItemBackground);
			if ((selectedProject != null && projects.get(i).name.contentEquals(selectedProject.name) == true) ||
				(selectedProject == null && i == 0) ) DateStr.setSelected(true);			
			ll.addView(DateStr);
				
			item.addView(ll);
			
			tl.addView(item, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			
			// Copied into a final local so each listener keeps its own index.
			final int row = i;
			item.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					if (projects.size() > 0)
						selectProject(v, (TableRow)view, projects, "", row, orderByDate);														
				}
			});							
		}
		
		if (autoSelectLastUsed == true)
		{
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			// The whole stored value goes to selectProject as the file to preselect, while the
			// result of Misc.removeFileDirectory on it is compared with each project folder path.
			String mDir = mPrefs.getString("LastUsedProject", "");
			String resolvedPath = Misc.removeFileDirectory(mDir);
			boolean found = false;
			
			for (int i = 0; i < projects.size(); i++)
				if ( (AE5MobileActivity.getProjectsDir(true)+"/"+projects.get(i).name).contentEquals(resolvedPath) == true)
				{
					found = true;
					selectProject(v, (TableRow)tl.getChildAt(i), projects, mDir, i, orderByDate);
					// Auto scroll
					final View item = tl.getChildAt(i);
					if (item != null)
					{
						final ScrollView sv = (ScrollView)v.findViewById(ViewIds.projectScrollView);
						new Handler().postDelayed(new Runnable()
						{
						    public void run()
						    {
						    	try
						    	{
						    		sv.smoothScrollTo(0, item.getTop());
						    	}
						    	catch(Exception e)
						    	{
						    		
						    	}
						    }
						}, 100L);
					}
					break;						 
				}
			// No stored match: fall back to the project highlighted by the loop above.
			if (found == false)
			{
				for (int i = 0; i < projects.size(); i++)
					if (projects.get(i) == selectedProject)
					{
						selectProject(v, (TableRow)tl.getChildAt(i), projects, "", i, orderByDate);
						break;
					}
			}
		}
		else
		{
			fillFileList(v, projects, "", orderByDate, autoClickFirst);
		}
	}
	
	/**
	 * Shared by the list builders, the click handlers and openSelectedProject; it survives
	 * rebuilds and is matched again by name.
	 */
	private ProjectInfo selectedProject = null;
	
	@SuppressWarnings("deprecation")
	public static ArrayList<ProjectInfo> getProjects(boolean orderByDate)
	{
		ArrayList<ProjectInfo> projects = new ArrayList<ProjectInfo>();
		
		try
		{
		    if (AE5MobileActivity.getProjectsDir(true) == null) return projects;
		    
			File[] files = AE5MobileActivity.getProjectsDir(true).listFiles();
			if (files != null)
			{
				// fill list  
				ProjectFileFilter projectFileFilter = new ProjectFileFilter();
				for (File file : files)
				{
					if (file.isDirectory() == true)
					{
						// Check that project dir has files with prj or xml extension to accept
						File[] projectDirFiles = file.listFiles(projectFileFilter);
						if (projectDirFiles != null && projectDirFiles.length > 0)
						{
							// get max modified from files
							long modified = 0;
							for (File projectDirFile : projectDirFiles)
							{
								if (projectDirFile.lastModified() > modified) modified = projectDirFile.lastModified();
							}
							
							Date lastModDate = new Date(modified);
							projects.add(new ProjectInfo(file.getName(), lastModDate));
						}
					}
				}
			}
			
			if (orderByDate == true)
			{
				Collections.sort(projects,
				   new Comparator<ProjectInfo>() {
				       public int compare(ProjectInfo p1, ProjectInfo p2) {
				           return p2.modified.compareTo(p1.modified);
				       }
				   });			
			}
			else
			{
				Collections.sort(projects,
				   new Comparator<ProjectInfo>() {
				       public int compare(ProjectInfo p1, ProjectInfo p2) {
				           return p1.name.compareTo(p2.name);
				       }
				   });			
			}
			
		}
		catch (Exception e)
		{
			MiscGui.ShowException("in getProjects", e, true);
		}
		
		return projects;
	}
	
	/**
	 * Needs both a project and a file, and the folder must still list a matching file. Errors are
	 * shown, not thrown, so callers go on to dismiss the dialog.
	 */
	private void openSelectedProject(boolean orderByDate)
	{
		try
		{
			if (selectedProject != null && selectedFile != null)
			{
				// get project dir
				String projectDir = AE5MobileActivity.getProjectsDir(true)+"/"+selectedProject.name;
								
				// only open when the project dir still contains project files
				if (getProjectFiles(projectDir, orderByDate).size() > 0)
				{
					String fullFileName = projectDir+"/"+selectedFile.name;
			    	TaskRegistry.listener.setPath(fullFileName);
				}				
			}
		}
		catch (Exception e)
		{
			MiscGui.ShowException("in onClick okButton ProjectBrowser", e, true);
		}		
	}
	
	/**
	 * Created in showProjectBrowser and dismissed by OK, by Cancel and by a double click on a file
	 * row.
	 */
	AlertDialog dialog = null;
	
	/**
	 * Does nothing while AE5ProjectIO.loading is set or while no activity exists. The dialog is
	 * created before the listeners so they can dismiss it. OK starts disabled until selectProject
	 * enables it.
	 */
	void showProjectBrowser()
	{
		// Show project browser
		if (AE5ProjectIO.loading == false)
		{
			if (AE5MobileActivity.m_activity != null)
			{
				// Get layout from xml
			    LayoutInflater factory = LayoutInflater.from(AE5MobileActivity.m_activity);              
			    final View content = factory.inflate(LayoutIds.projectBrowser, null);

				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
				boolean sortByDate = prefs.getBoolean("LoadProjectOrderByDate", false);
				
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
				mBuilder.setView(content);
				
	        	dialog = mBuilder.create();
	        	
	        	// Set animation style
	        	dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);				

	        	final CheckBox orderByDate = (CheckBox)content.findViewById(ViewIds.orderByDateCheckBox);
	        	orderByDate.setChecked(sortByDate);
	        	// Rebuilds with autoSelectLastUsed false and autoClickFirst true, so the current
	        	// project stays highlighted by name and the file list keeps its build-loop choice.
	        	orderByDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	        	{
				    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				    {
				    	try
				    	{
				    		SharedPreferences.Editor ed = prefs.edit();
					    	ed.putBoolean("LoadProjectOrderByDate", isChecked);
					    	ed.apply();
					    	
				    		// rebuild list with new sorting direction
				    		ArrayList<ProjectInfo> projects = getProjects(isChecked);
			    			fillProjectList(projects, content, orderByDate.isChecked(), false, true);				    		
				    	}
				    	catch (Exception e)
				    	{
								MiscGui.ShowException("ProjectBrowser onCheckedChanged", e, true);				    		
				    	}
				    }
	        	});
	        	
				final File projectsDir = AE5MobileActivity.getProjectsDir(true);
				if (projectsDir == null)
				{
					Progress.appendErrorLog("projectsDir was null");
					// The dialog was already created, but here it is never shown.
					return;
				}
				
				final Button okButton = (Button) content.findViewById(ViewIds.okButton);		
				Button cancelButton = (Button) content.findViewById(ViewIds.cancelButton);
				// disable open button
				okButton.setEnabled(false);
				
				// For these two path prefixes the list is built on the UI thread; any other
				// location loads in an AsyncTask behind a spinner.
				if (projectsDir.getAbsolutePath().startsWith("/mnt/sdcard") == true || projectsDir.getAbsolutePath().startsWith("/storage/emulated/0") == true)
				{
					ArrayList<ProjectInfo> projects = getProjects(orderByDate.isChecked());
					fillProjectList(projects, content, orderByDate.isChecked(), true, false);
				}
				else
				{
					// load the projects in the background
					AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()
					{
						ArrayList<ProjectInfo> projects;
						
					    @Override
					    protected void onPreExecute() 
					    {
					    	// Already in UI thread
					    	Progress.openSpinningProgressWindow(AE5MobileActivity.m_activity.getString(StringIds.hdrOpenProject), AE5MobileActivity.m_activity);
					    }
					    
					    @Override
					    protected Boolean doInBackground(Void... params) 
					    {
					    	try
					    	{
	    						// Only the scan runs here; the table is filled in onPostExecute on
	    						// the UI thread, which reads the projects field written here.
	    						projects = getProjects(orderByDate.isChecked());
	    						return true;
					    	}
					    	catch (Exception e)
					    	{
									MiscGui.ShowException("in doInBackground show ProjectBrowser", e, true);
								return false;
					    	}
					    }
					    @Override
					    protected void onPostExecute(Boolean success) 
					    {
					    	try
					    	{
					    		Progress.closeProgressWindow(AE5MobileActivity.m_activity);	
						    	// The spinner is closed first, so it goes away even when loading
						    	// failed.
						    	if (success)
	    			    			fillProjectList(projects, content, orderByDate.isChecked(), true, false);
					    	}
					    	catch (Exception e)
					    	{
					    		Progress.logE("onPostExecute show ProjectBrowser", e);
					    	}
					    }
					};  				
					task.execute((Void[])null);
				}

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v)
					{
						openSelectedProject(orderByDate.isChecked());
						dialog.dismiss();			
					}
			    });

				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v)
					{
						dialog.dismiss();	
					}
			    });				
				
				// The width is set after show(); it is 95% of the screen, so a screen 1080 px wide
				// gives 1026 px.
				dialog.show();

				DisplayMetrics metrics = new DisplayMetrics();
				AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.copyFrom(dialog.getWindow().getAttributes());
				
				params.width = (int) (metrics.widthPixels * 0.95);				
				dialog.getWindow().setAttributes(params);				
			}

		}					
	}
}
