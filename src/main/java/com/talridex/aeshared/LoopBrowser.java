/*
 * Shows a dialog for picking a loop from the sample packs directory, previewing it, and importing
 * it as is or time-stretched and pitch-shifted to the project. showLoopBrowser builds the dialog.
 * fillPackList lists the pack folders. selectPack runs on a tap or for the pack saved in
 * preferences; it points currentDir at that pack and calls fillSamplesInPack, which lists the
 * pack's entries and lets the user walk into subfolders. Tapping a file selects it and plays a
 * converted copy through the shared MediaPlayer. OK re-reads the directory, parses tempo and key
 * from the file name and opens showStretchPitchDialog, which does the import. The selection
 * indexes, currentDir and player are shared by all these steps and by the shop button classes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleCommand;
import com.talridex.aenative.Sample;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * implement the dialog that lets you browse and open loops to the user
 * 
 */
public class LoopBrowser {
	/**
	 * Used for string resources and the base storage directory; the dialogs themselves are built
	 * on AE5MobileActivity.m_activity.
	 */
	Context context ;
	/**
	 * Row of the chosen pack in the pack table, which equals its index in the sorted pack list; -1
	 * when none. ShopAfterCallback resets it from outside the class.
	 */
	int selectedPackIndex = -1;
	/**
	 * Row of the chosen entry in the sample table, which is also its index in listDirEntries for
	 * currentDir; -1 when none.
	 */
	private int selectedSampleIndex = -1;
	/**
	 * Preview player; null when nothing has been started or after it was released.
	 */
	MediaPlayer player;
	/**
	 * Source path of the file last started in preview, not the converted temp copy, so a second
	 * tap on the same file can be recognised.
	 */
	private String previewPath = null;
	/**
	 * Directory whose entries fill the sample table; starts at the sample packs root and is moved
	 * into a pack by selectPack and by folder taps.
	 */
	private File currentDir;

	/**
	 * Browser dialog created by showLoopBrowser and dismissed by its button and cancel listeners.
	 */
	AlertDialog dialog = null;

	public LoopBrowser(Context _context) {
		context = _context;

		// start in the sample packs directory
		currentDir = AE5MobileActivity.getSamplePacksDir(true);
	}

	/**
	 * Lets the user confirm a target tempo and key for a loop whose tempo and key were parsed from
	 * its file name, then imports it either untouched or through pitchShiftAndStretch into a new
	 * file in the project's Samples folder. keyIndex is 0 to 11, or -1 when the name held no key.
	 */
	private void showStretchPitchDialog(final int beatsPerMinute, final int keyIndex, final String fileName, final String absoluteFileName) {
		LayoutInflater li = LayoutInflater.from(AE5MobileActivity.m_activity);
		View dialogView = li.inflate(LayoutIds.stretchPitchDialog, null);

		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		alertDialogBuilder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.stretchPitchTitle));
		alertDialogBuilder.setView(dialogView);

		final AlertDialog stretchDialog = alertDialogBuilder.create();
		
		// The full-screen size is prepared here from the window's current attributes but only
		// applied once the dialog is shown, at the end of the method.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(stretchDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		Button ok = (Button) dialogView.findViewById(ViewIds.okButton);
		Button cancel = (Button) dialogView.findViewById(ViewIds.cancelButton);

		TextView sampleSelectedText = (TextView) dialogView.findViewById(ViewIds.sampleSelectedText);
		TextView stretchPitchSourceBPM = (TextView) dialogView.findViewById(ViewIds.sourceBpmText);
		
		final EditText stretchPitchTargetBPM = (EditText) dialogView.findViewById(ViewIds.targetBpmEdit);
		final Spinner stretchPitchSourceKey = (Spinner) dialogView.findViewById(ViewIds.sourceKeySpinner);
		final Spinner stretchPitchTargetKey = (Spinner) dialogView.findViewById(ViewIds.targetKeySpinner);
		final RadioButton radioButtonPitchDown = (RadioButton) dialogView.findViewById(ViewIds.pitchDownRadio);

		final CheckBox radioButtonNoFadingStretch = (CheckBox) dialogView.findViewById(ViewIds.noFadingCheckBox);
		final SeekBar fadeDurationSeekBarStretch = (SeekBar) dialogView.findViewById(ViewIds.fadeDurationSeekBar);
		// The fade seek bar starts disabled; the no-fading checkbox listener enables it whenever
		// the box is unchecked.
		fadeDurationSeekBarStretch.setEnabled(false);

		// Each spinner gets its own adapter built from the same key name array; position 0 is not
		// a key, since a parsed key index k is shown at position k + 1.
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, 
				ArrayIds.keyNames, 
				android.R.layout.simple_spinner_dropdown_item);

		spinnerAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
		stretchPitchSourceKey.setAdapter(spinnerAdapter);

		ArrayAdapter<CharSequence> spinnerAdapter2 = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, 
				ArrayIds.keyNames, 
				android.R.layout.simple_spinner_dropdown_item);

		spinnerAdapter2.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
		stretchPitchTargetKey.setAdapter(spinnerAdapter2);

		sampleSelectedText.setText(fileName);
		// A null Locale makes String.format apply no localization, so the number is written with
		// plain digits.
		stretchPitchSourceBPM.setText(String.format((java.util.Locale) null, "%d", beatsPerMinute));
		// With no tracks yet, the project adopts the loop's own tempo when it lies in 30 to under
		// 300, so the target below defaults to the loop's tempo and no stretch results.
		if (CoreFactory.getTracks().size() == 0)
			if (beatsPerMinute >= 30 && beatsPerMinute < 300)		
				CoreFactory.getCurrentProject().setTempo(beatsPerMinute);
		// %f gives six decimals, e.g. a tempo of 120 shows as 120.000000, which Double.parseDouble
		// reads back as 120.0 in the OK handler.
		stretchPitchTargetBPM.setText(String.format((java.util.Locale) null, "%f", 
				CoreFactory.getCurrentProject().getTempo()));
		// The target key starts at the project key; the source key spinner keeps its first
		// position when the name held no key.
		stretchPitchTargetKey.setSelection(CoreFactory.getKey());
		if (keyIndex >= 0 && keyIndex < 12)
			stretchPitchSourceKey.setSelection(keyIndex + 1);

		
		radioButtonNoFadingStretch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				fadeDurationSeekBarStretch.setEnabled(!isChecked);	
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				try
				{
					// Non-numeric text throws NumberFormatException here and ends in the invalid
					// number message.
					double targetBpm = Double.parseDouble(stretchPitchTargetBPM.getText().toString());
					int sourceNoteIndex = stretchPitchSourceKey.getSelectedItemPosition();
					int targetNoteIndex = stretchPitchTargetKey.getSelectedItemPosition();
					// multiplier is source tempo over target tempo and stays 1 when either tempo
					// is outside 30 to under 300; e.g. a 90 bpm loop with target 120 gives 0.75.
					double multiplier = 1.0f;

					// Did the user enter a valid target bpm?
					if (targetBpm >= 30 && targetBpm < 300) {
						// set the bpm as well
						CoreFactory.getCurrentProject().setTempo(targetBpm);

						if (beatsPerMinute >= 30 && beatsPerMinute < 300)
							multiplier = (double) beatsPerMinute / (double) targetBpm;
					}

					// Did the user enter a valid key range?
					if (targetNoteIndex >= 0 && targetNoteIndex <= 12) {
						// Set the project key to the target key
						CoreFactory.setKey(targetNoteIndex);
					}

					// pitchCor is the difference of the two spinner positions in semitones;
					// position 0 on either side means no shift. With the pitch-down radio checked
					// a negative difference is raised by 12, giving 0 to 11; otherwise a positive
					// difference is lowered by 12, giving -11 to 0. E.g. source 5 and target 3
					// give -2, which becomes 10 when checked and stays -2 when not.
					int pitchCor = 0;
					if (sourceNoteIndex == 0 || targetNoteIndex == 0)
						pitchCor = 0;
					else {
						pitchCor = (targetNoteIndex - sourceNoteIndex);
						if (radioButtonPitchDown.isChecked()) {
							if (targetNoteIndex < sourceNoteIndex)
								pitchCor += 12;
						} else {
							if (targetNoteIndex > sourceNoteIndex)
								pitchCor -= 12;
						}
					}			

					// No stretch and no shift imports the original file directly; anything else is
					// rendered by the engine into a new file first.
					if (multiplier == 1.0f && pitchCor == 0)
						AE5MobileActivity.m_activity.importFile(absoluteFileName, false);
					else {
						// The sample is loaded into the project under its converted path first,
						// because findSampleByName below looks it up by that path.
						String absoluteFileName16BitWav = CoreFactory.convertSampleRateIfNeeded(absoluteFileName, false);
						// first open the file, in case we don't
						// have it yet
						LoadSampleCommand newComm = new LoadSampleCommand(
								AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, 
								absoluteFileName16BitWav, false);

						if (newComm.Execute(false)) {
							// fadePercentage is 0 with no fading, otherwise the seek bar progress
							// plus 20, e.g. progress 30 gives 50.
							int fadePercentage = 0;
							if (!radioButtonNoFadingStretch.isChecked())
								fadePercentage = fadeDurationSeekBarStretch.getProgress() + 20;

							Sample sample = CoreFactory.getCurrentProject().findSampleByName(absoluteFileName16BitWav);
							if (sample != null) {						

								// The rendered copy is written into the project's Samples folder
								// under a name from GenerateNewEffectFileName, and only that file
								// is imported on success.
								String newPath = Misc.GenerateNewEffectFileName(GlobalSession.getInstance().getProjectDirectory() + "/Samples",  fileName, ".wav");

								// The boolean right after newPath is true only for a pitch shift
								// without tempo change; the remaining flags are fixed.
								if (CoreFactory.pitchShiftAndStretch(sample, pitchCor, 1,
										multiplier, fadePercentage, newPath,
										pitchCor != 0 && multiplier == 1.0f, true, false, false)) {
									AE5MobileActivity.m_activity.importFile(newPath, false);
								}													
							}
							else {
								MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "Error retrieving sample from sample pack!");
							}
						}
					}
					// Reached only when nothing threw, so any error message leaves this dialog
					// open for another try.
					stretchDialog.dismiss();			
				}
				catch(NumberFormatException n)
				{			
					MiscGui.DoMessageLong(context.getString(StringIds.invalidNumberMessage));
				}
				catch(Exception ex)
				{
					MiscGui.ShowException("in Stretch and Pitch dialog",ex, true);
				}
			}
		});


		// if button is clicked, close the custom dialog
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stretchDialog.dismiss();			
			}
		});


		// show it
		stretchDialog.show();
		// Applied after show so the dialog fills the screen.
		stretchDialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Rebuilds the pack table with one row per name in list, in list order, so a row's index
	 * equals its pack's index. It then reselects the pack saved under LastUsedLoopPack; when that
	 * name is no longer in the list nothing is selected, and when nothing was saved the first pack
	 * is selected. An empty list leaves the table empty and selects nothing.
	 */
	final void fillPackList(final ArrayList<String> list, final View dialogView) {		 
		final TableLayout samplePacks = (TableLayout) dialogView.findViewById(ViewIds.samplePacksTable);
		// Clearing first keeps row indexes aligned with list when this runs again after a shop
		// visit.
		samplePacks.removeAllViews();

		// Add ordered list of pack names		
		for(int i=0;i<list.size();i++)
		{
			// Add a row for this pack to the table
			TableRow packRow = new TableRow(AE5MobileActivity.m_activity);
			packRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
			TextView packName = new TextView(AE5MobileActivity.m_activity);
			packName.setText(list.get(i));
			packName.setTextSize(22.0f);
			packName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			packName.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId));
			packName.setBackgroundResource(DrawableIds.listItemBackground);		
			packRow.addView(packName);			
			samplePacks.addView(packRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

			packRow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (list.size() > 0) {	
						TableRow tableRow = (TableRow) v;
						selectPack(dialogView, tableRow, list);				
					}					
				}
			});
		}
		
		// Check if we have a last used loop pack not, if so use it
		
		String lastUsedPack = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getString("LastUsedLoopPack", "");
		if (lastUsedPack != null && lastUsedPack.length() > 0) {
			for(int i=0;i<list.size();i++)
			{
				if (list.get(i).contentEquals(lastUsedPack)) {
					// The row at i belongs to list entry i because rows were added in list order.
					TableRow tr = (TableRow)samplePacks.getChildAt(i);					
					selectPack(dialogView, tr, list);
					break;
				}
			}			
		}
		else {
			if (list.size() > 0) {
				TableRow tr = (TableRow)samplePacks.getChildAt(0);
				selectPack(dialogView, tr, list);				
			}			
		}	
	}

	/**
	 * Lists currentDir into the sample table and wires each row: the <Up> row moves to the parent
	 * folder and a folder row moves into it, both refilling the table, while a file row is
	 * selected and previewed. Each refill resets selectedSampleIndex and then preselects only a
	 * first row that is a file.
	 */
	private void fillSamplesInPack(final View dialogView, final ArrayList<String> packList) {		
		try {

			final TableLayout samplesInPack = (TableLayout) dialogView.findViewById(ViewIds.samplesInPackTable);
			samplesInPack.removeAllViews();	
			selectedSampleIndex = -1;

			// Rows are added in dirEntries order and the listeners keep this list, so a row's
			// index in the table is its entry's index here.
			final ArrayList<String> dirEntries = listDirEntries(currentDir.getAbsolutePath());

			for (int i=0;i<dirEntries.size();i++)
			{
				TableRow sampleRow = new TableRow(AE5MobileActivity.m_activity);
				sampleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));

				LinearLayout ll = new LinearLayout(AE5MobileActivity.m_activity);
				ll.setOrientation(LinearLayout.HORIZONTAL);

				File tmp = new File(currentDir, dirEntries.get(i));

				// The <Up> row and folder rows get an icon before the text; file rows hold only
				// the text view, which selectSampleRow relies on.
				if (dirEntries.get(i).contentEquals("<Up>")) {
					ImageView icon = new ImageView(AE5MobileActivity.m_activity);
					icon.setImageResource(DrawableIds.upIcon); 
					ll.setPadding(0, 0, 0, GfxView.DipToPix(5));
					ll.addView(icon);
				}
				else if (tmp.isDirectory()) {
					ImageView icon = new ImageView(AE5MobileActivity.m_activity);
					icon.setImageResource(DrawableIds.folderIcon);					 
					ll.setPadding(0, 0, 0, GfxView.DipToPix(5));
					ll.addView(icon);
				}			

				final TextView loopText = new TextView(AE5MobileActivity.m_activity);
				// The <Up> row shows only its icon, no text.
				if (!dirEntries.get(i).contentEquals("<Up>"))
					loopText.setText(dirEntries.get(i));
				loopText.setTextSize(22.0f);
				loopText.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId));
				loopText.setBackgroundResource(DrawableIds.listItemBackground);
				loopText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

				// Preselects the first row only when it is a file, so OK works without a tap. An
				// "<Up>" or folder first row leaves no row selected.
				if (i == 0) {
					if (!dirEntries.get(i).contentEquals("<Up>")) {
						if (!tmp.isDirectory()) {
							selectedSampleIndex = 0;
							loopText.setSelected(true);
						}
					}	
				}

				loopText.setPadding(GfxView.DipToPix(10), 0, 0, 0);
				ll.setPadding(0, 0, 0, GfxView.DipToPix(7));
				ll.addView(loopText);
				sampleRow.addView(ll);

				samplesInPack.addView(sampleRow, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				sampleRow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {							
						// The tapped row's position maps back to dirEntries of this fill.
						int rowIndex = samplesInPack.indexOfChild(v);

						if (rowIndex == 0 && dirEntries.get(0).contentEquals("<Up>")) {
							// <Up> is only listed below pack level, so going up stops at the pack
							// folder itself.
							currentDir = new File(currentDir.getParent());
							fillSamplesInPack(dialogView, packList);
						}
						else {
							File tmp = new File(currentDir, dirEntries.get(rowIndex));
							if (tmp.isDirectory()) {
								currentDir = new File(currentDir, dirEntries.get(rowIndex));
								fillSamplesInPack(dialogView, packList);
							}
							else {
								selectSampleRow(dialogView, (TableRow)v);
								previewSelectedSample(packList);
							}
						}
					}
				});

			}
		}
		catch(Exception ex) {
			MiscGui.ShowException("in fillSamplesInPack", ex, true);
		}
	}	

	/**
	 * Reads the tempo from a name like funk_c_120bpm.wav: it finds the first bpm, searches for an
	 * underscore from four characters before it and decodes the text in between. Here bpm is at
	 * index 10, the underscore at 6, and 120 is returned. The result is 0 when bpm is missing or
	 * starts within the first five characters, or when the text does not decode; Integer.decode
	 * reads a leading 0 as octal, so 075 gives 61.
	 */
	public static int parseBpm(String fileName) {
		int result = 0;
		String lower = fileName.toLowerCase();
		int bpmIndex = lower.indexOf("bpm");
		if (bpmIndex > 4) {
			int lastUnderscore = lower.indexOf("_", bpmIndex - 4);
			String bpmStr = lower.substring(lastUnderscore + 1, bpmIndex);
			try {
				result = Integer.decode(bpmStr).intValue();
			}
			catch(Exception ex) {
				// not a number, the bpm stays 0
			}
		}
		return result;
	}

	/**
	 * Reads the key from the three characters just before the tempo's underscore: the text after
	 * an underscore among them must match one of the twelve names, ignoring case. funk_c#_120bpm
	 * gives _c#, so c# and index 1; funk_c_120bpm gives k_c, so c and index 0. Returns -1 when
	 * nothing matches; a name whose layout makes the substring throw shows an error dialog and
	 * also returns -1.
	 */
	public static int parseKeyIndex(String fileName) {
		int result = -1;

		try {
			String lower = fileName.toLowerCase();
			int bpmIndex = lower.indexOf("bpm");
			if (bpmIndex > 4) {
				int lastUnderscore = lower.indexOf("_", bpmIndex - 4);
				String keyStr = lower.substring(lastUnderscore - 3, lastUnderscore);

				int firstUnderscore = keyStr.indexOf("_", 0);
				if (firstUnderscore >= 0) {
					keyStr = keyStr.substring(firstUnderscore + 1);

					String[] keys = new String[] { "C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" };
					for(int i=0;i<keys.length;i++) {
						if (keyStr.compareToIgnoreCase(keys[i]) == 0) {
							result = i;
							break;
						}
					}			
				}
			}
		} catch(Exception ex) {
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "Error in sample name! If you are trying to put your own samples in here, make sure they adhere to the naming scheme of the official loops.\nAllowed key names are C, C#, D, Eb, E, F, F#, G, Ab, A, Bb, B");
		}

		return result;
	}

	/**
	 * Returns the sorted names of the visible folders directly under the sample packs directory,
	 * calling createNoMediaFile on each; the list is empty when the projects or sample packs
	 * directory is missing. Being static, it also serves the OK handler's recheck and
	 * ShopAfterCallback.
	 */
	static ArrayList<String> listPackDirs() {
		File curProjectDir = AE5MobileActivity.getProjectsDir(true);
		if (curProjectDir == null) {
			return new ArrayList<String>();
		}

		ArrayList<String> dirList = new ArrayList<String>();
		File dir = AE5MobileActivity.getSamplePacksDir(true);
		if (dir != null) {
			File[] children = dir.listFiles();
			if (children != null && children.length > 0) {
				for (File child : children) {
					if (child.isDirectory() && !child.isHidden()) {
						dirList.add(child.getName());
						MiscGui.createNoMediaFile(child.getAbsolutePath());
					}
				}
			}
			Collections.sort(dirList);			
		}
		return dirList;
	}

	/**
	 * Lists visible entry names in absoluteDirPath except AE5PCGfiles, sorted, then puts <Up>
	 * first when the directory lies below a pack folder rather than being one. Inserting after the
	 * sort keeps <Up> at index 0, where the row listener looks for it. A missing or unreadable
	 * directory yields no names apart from a possible <Up>.
	 */
	private ArrayList<String> listDirEntries(String absoluteDirPath) {
		File dir = new File(absoluteDirPath);
		File[] children = dir.listFiles();
		ArrayList<String> dirList = new ArrayList<String>();
		if (children != null && children.length > 0) {
			for (File child : children) {
				if (!child.isHidden() && !child.getName().contentEquals("AE5PCGfiles"))
					dirList.add(child.getName());
			}
		}
		Collections.sort(dirList);

		if (!new File(absoluteDirPath).getParent().contentEquals(AE5MobileActivity.getSamplePacksDir(true).getAbsolutePath()))
			dirList.add(0, "<Up>");

		return dirList;
	}

	/**
	 * Opens the stretch dialog only for a parsed tempo of at least 30; a name without a tempo
	 * gives 0 and only shows a message.
	 */
	private void openStretchPitch(final String packPath, final String fileName) {
		int bpm = parseBpm(fileName);
		int keyIndex = parseKeyIndex(fileName);

		if (bpm < 30)
			MiscGui.DoMessage(context.getString(StringIds.noBpmMessage));
		else
			showStretchPitchDialog(bpm, keyIndex, fileName, packPath + "/" + fileName);		
	}

	/**
	 * Plays the converted temp copy after a synchronous prepare and records originalFileName as
	 * previewPath only once playback has started. On an IOException the player is released and
	 * reset to null so the next preview creates a new one.
	 */
	private void startPreview(String fileName, String originalFileName) {
		player = new MediaPlayer();

		try {
			player.setDataSource(fileName);
			player.prepare();
			player.start();		
			previewPath = originalFileName;
		} catch (IOException e) {
			Logger.logError("Could not open file " + fileName + " for playback: " + e);
			player.release();
			player = null;
			return;
		}
	}

	/**
	 * Converts the selected file into LoopTemp.wav under base storage and plays it. packList only
	 * bounds selectedPackIndex; the file comes from a fresh listing of currentDir, which matches
	 * the displayed rows as long as the directory has not changed since the table was filled.
	 */
	private void previewSelectedSample(final ArrayList<String> packList) {		
		try {
			if (selectedPackIndex < 0 || selectedPackIndex >= packList.size())
				return;

			final String samplePackPath = currentDir.getAbsolutePath();
			final ArrayList<String> dirEntries = listDirEntries(samplePackPath);
			if (selectedSampleIndex < 0 || selectedSampleIndex >= dirEntries.size())
				return;						

			String absoluteFileName = samplePackPath + "/" + dirEntries.get(selectedSampleIndex);
			String absoluteFileName16BitWav = AE5MobileActivity.getBaseStorageDir(true, context) + "/LoopTemp.wav";

			// Any earlier preview is released before LoopTemp.wav is written again.
			if (player != null) {
				// The playing state is read before stopping: a tap on the file still playing only
				// stops it, while a tap after playback has ended plays it again.
				boolean wasPlaying = player.isPlaying();
				if (wasPlaying)
					player.stop();
				player.release();
				player = null;			
				// clicking the sample that is playing only stops it
				if (wasPlaying && previewPath != null && previewPath.contentEquals(absoluteFileName))
					return;
			}

			// Playback starts only when the conversion succeeds; otherwise nothing plays and no
			// message is shown.
			if (CoreFactory.convertTo16BitWav(absoluteFileName, absoluteFileName16BitWav)) {
				startPreview(absoluteFileName16BitWav, absoluteFileName);				
			}
		}
		catch(Exception ex) {
			MiscGui.ShowException("in preview", ex, true);
		}
	}

	/**
	 * Marks tr as the chosen pack, points currentDir at that pack's folder, which also leaves any
	 * subfolder, refills the samples, enables OK and saves the pack name for the next
	 * fillPackList. tr must be a row of the pack table, since its index there picks the name from
	 * packList.
	 */
	private void selectPack(final View dialogView, TableRow tr, final ArrayList<String> packList) {
		TableLayout samplePacks = (TableLayout) dialogView.findViewById(ViewIds.samplePacksTable);
		clearPackSelection(dialogView);
		final TextView loopText = (TextView) tr.getChildAt(0);
		loopText.setSelected(true);
		selectedPackIndex = samplePacks.indexOfChild(tr);
		selectedSampleIndex = -1;
		currentDir = new File(AE5MobileActivity.getSamplePacksDir(true), packList.get(selectedPackIndex));
		fillSamplesInPack(dialogView, packList);

		final Button okButton = (Button) dialogView.findViewById(ViewIds.okButton);
		okButton.setEnabled(true);

		if (selectedPackIndex >= 0 && selectedPackIndex < packList.size()) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("LastUsedLoopPack", packList.get(selectedPackIndex));

			// commit writes synchronously, so the name is stored before the method returns.
			editor.commit();
		}
	}

	/**
	 * Clears the highlight on every sample row and highlights tr's text. The text view is child 0
	 * of a row's layout without an icon and child 1 after an icon; the only caller passes file
	 * rows, whose text is child 0.
	 */
	private void selectSampleRow(final View dialogView, TableRow tr) {
		final TableLayout sampleRows = (TableLayout) dialogView.findViewById(ViewIds.samplesInPackTable);
		for(int i=0;i<sampleRows.getChildCount();i++)
		{
			TableRow row = (TableRow)sampleRows.getChildAt(i);
			LinearLayout ll = (LinearLayout)row.getChildAt(0);
			TextView tv = null;
			if (ll.getChildAt(0) instanceof TextView)
				tv = (TextView)ll.getChildAt(0);
			else if (ll.getChildCount() > 1 && ll.getChildAt(1) instanceof TextView)
				tv = (TextView)ll.getChildAt(1);

			if (tv != null)
				tv.setSelected(false);
		}
		LinearLayout ll = (LinearLayout)tr.getChildAt(0);
		final TextView loopText = (TextView)ll.getChildAt(0);
		if (loopText != null)
			loopText.setSelected(true);
		tr.invalidate();

		// This row index is the entry's index in listDirEntries, which previewSelectedSample and
		// the OK handler use.
		selectedSampleIndex = sampleRows.indexOfChild(tr);
	}

	/**
	 * Builds and shows the browser unless the sample packs directory is missing, the project
	 * directory has 80 KB or less free, or a project is loading. OK starts disabled and is enabled
	 * by selectPack, which fillPackList may call at once to restore the last pack.
	 */
	void showLoopBrowser() {
		File sampleDir = AE5MobileActivity.getSamplePacksDir(true);
		if (sampleDir == null) {
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, context.getString(StringIds.noSamplePacksDirTitle), context.getString(StringIds.noSamplePacksDirMessage));			
			return;
		}

		if (Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) <= 80) {
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, context.getString(StringIds.lowSpaceTitle), 
					String.format(context.getString(StringIds.lowSpaceMessage), Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory())));						
			return;
		}

		if (!AE5ProjectIO.loading) {

			AE5MobileActivity activity = AE5MobileActivity.m_activity;
		
			if (activity != null) {

				// Show the loop browser dialog
				LayoutInflater li = LayoutInflater.from(activity);			
				View dialogView = li.inflate(LayoutIds.loopBrowserDialog, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);


				alertDialogBuilder.setView(dialogView);

				dialog = alertDialogBuilder.create();
				// Set the animations to use on showing and hiding the dialog
				dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

				final ArrayList<String> packList = listPackDirs();

				// bind parameters to our dialog widgets		
				Button okButton = (Button) dialogView.findViewById(ViewIds.okButton);
				Button cancelButton = (Button) dialogView.findViewById(ViewIds.cancelButton);
				Button shopButton = (Button) dialogView.findViewById(ViewIds.shopButton);

				okButton.setEnabled(false);
				fillPackList(packList, dialogView);

				// if button is clicked, close the custom dialog
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {	
							// recheck that packs still exist
							final ArrayList<String> packList = listPackDirs();

							if (selectedPackIndex < 0 || selectedPackIndex >= packList.size())
								return;

							final String samplePackPath = currentDir.getAbsolutePath();
							final ArrayList<String> dirEntries = listDirEntries(samplePackPath);

							// With a valid selection the stretch dialog opens before this dialog
							// is dismissed; with none the browser just closes.
							if (selectedSampleIndex >= 0 && selectedSampleIndex < dirEntries.size()) {

								openStretchPitch(samplePackPath, dirEntries.get(selectedSampleIndex));
							}

							if (player != null)
								if (player.isPlaying()) {
									player.stop();
									player.release();
									player = null;
								}				

							dialog.dismiss();
						} catch(Exception ex) {
							MiscGui.ShowException("in ok loop browser",ex, true);
						}
					}
				});

				// if button is clicked, close the custom dialog
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// A preview still playing is stopped and released before closing.
							if (player != null)
								if (player.isPlaying()) {
									player.stop();
									player.release();
									player = null;
								}
						} catch(Exception ex) {
							MiscGui.ShowException("in cancel LoopBrowser",ex, true);
						}
						dialog.dismiss();
					}
				});



				// if button is clicked, open the loop shop
				shopButton.setOnClickListener(new ShopButtonListener(this, dialogView));

				// handle cancellation (by pressing the back key for example)
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {				
						try {
							if (player != null)
								if (player.isPlaying()) {
									player.stop();
									player.release();
									player = null;
								}
						} catch(Exception ex) {
							MiscGui.ShowException("in onCancel LoopBrowser",ex, true);
						}
						dialog.dismiss();
					}
				});


				// show it
				dialog.show();

				// now resize it
				DisplayMetrics metrics = new DisplayMetrics();
				AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				// Width is 98 percent of the screen width, truncated: 1080 px gives 1058; it is
				// set after show, like the stretch dialog's size.
				lp.width = (int)(metrics.widthPixels * 0.98);
				dialog.getWindow().setAttributes(lp);  
			}
		}	    
	}

	/**
	 * Removes the highlight from every pack row; each row's first child is the pack name text view
	 * added by fillPackList.
	 */
	public void clearPackSelection(final View dialogView) {
		TableLayout samplePacks = (TableLayout) dialogView.findViewById(ViewIds.samplePacksTable);

		for(int i=0;i<samplePacks.getChildCount();i++) {
			TableRow row = (TableRow)samplePacks.getChildAt(i);
			TextView loopText = (TextView) row.getChildAt(0);
			loopText.setSelected(false);
		}
	}
}
