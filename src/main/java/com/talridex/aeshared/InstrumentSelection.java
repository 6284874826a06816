/*
 * Lets the user choose the instrument of one track in a dialog with three linked lists: sound font
 * entries (folders, built-in synths, sound font and sampler files, drum kits and action rows),
 * then banks, then presets. Picking a font row fills the banks, picking a bank fills the presets,
 * and picking a preset assigns it to the track's bus at once. Because rows are added in list
 * order, selectedFontIndex, selectedBankIndex and selectedPresetIndex index entries, banks and
 * presets the same way they index the rows. The constructor remembers the current preset so Cancel
 * can put it back, and showInstrumentSelectionWindow builds the dialog and wires its buttons. OK
 * finishes the choice (drum kit loading, track naming, showing the synth), and the bus volume
 * raised shortly after opening is restored when the dialog closes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.InsertType;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.VIPreset;
import com.talridex.aenative.VIPresetVector;
import com.talridex.aenative.VirtualInstrument;
import com.talridex.aenative.VirtualInstrumentManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstrumentSelection {
    /**
     * One row of the sound font list. path holds a file or folder path or, for action rows, a
     * localized label (parent folder, import, create instrument, drum kits) that the click
     * handlers recognize by comparing path text. type decides whether banks are looked up
     * (INSERT_EXTREAM) or which synth is assigned.
     */
    static class SoundFontEntry
    {
        String path;
        String displayName;
        boolean isFolder;
        InsertType type;
        boolean removable;
        boolean isDrumKit;

        /**
         * displayName comes from Misc.getFileName of the path, and non-folder names also pass
         * through Misc.removeFileExtension; one specific default font name is replaced by a fixed
         * label. removable and isDrumKit start false and are set only by refreshEntries.
         */
        SoundFontEntry(String path, boolean isDir, InsertType type)
        {
            this.path = path;
            this.displayName = Misc.getFileName(path);
            if (!isDir)
                this.displayName  = Misc.removeFileExtension(this.displayName);
            if (this.displayName.contentEquals("GeneralUser"))
                this.displayName = "Default Sound Set";
            this.isFolder = isDir;
            this.type = type;
            removable = false;
            isDrumKit = false;
        }
    }

	/**
	 * Each index points into entries, banks or presets and also equals the row's position in its
	 * TableLayout; -1 means no selection. Choosing a font resets the bank and the preset, and
	 * choosing a bank resets the preset.
	 */
	private int selectedFontIndex = -1;
	private int selectedBankIndex = -1;
	private int selectedPresetIndex = -1;

	/**
	 * Note number of the last preview note-on; sendNoteOff switches this note off and then sets it
	 * back to 0.
	 */
	private int lastNote = 0;

	/**
	 * Position of the edited track in CoreFactory.getTracks(); getSFTrack resolves it anew on
	 * every call instead of holding the track object.
	 */
	private int trackIndex = -1;

    /**
     * Bank numbers of the selected font, refilled by getBanks; row i of the bank list shows
     * banks.get(i).
     */
    private IntVector banks = new IntVector();
    /**
     * Presets of the selected bank, refilled by getPresets; row i of the preset list shows
     * presets.get(i), and applySelectedInstrument assigns presets.get(selectedPresetIndex).
     */
    private VIPresetVector presets = new VIPresetVector();

	/**
	 * Preview notes for melodic presets, 12 apart; playPreviewNote steps rootIndex through them
	 * once per preview, e.g. 36, 48, 60, 72, then back to 36.
	 */
	private final int rootNotes[] = {36, 48, 60, 72};
    /**
     * Preview notes used in turn when the selected bank number is 128; drumIndex wraps after all
     * six.
     */
    private final int drumNotes[] = {36, 38, 57, 43, 47, 50};
    /**
     * Both counters go back to 0 when selectPreset picks a different row, so each newly chosen
     * preset starts at the first note of its cycle.
     */
    private int rootIndex = 0;
    private int drumIndex = 0;
	
	/**
	 * Preset found on the bus when this object was built, matched by preset number within the
	 * instrument's bank; Cancel and onCancel reassign it. It stays null for the three synth
	 * instruments, when no preset matches, and when the bus had no instrument at construction.
	 */
	private VIPreset originalPreset = null;


    /**
     * True until ensureVolumeUp finds the track volume below 0.5; while true, muteVolume leaves
     * the volume alone.
     */
    private boolean volumeRaised = true;
    /**
     * Volume that ensureVolumeUp replaced with 1.0; muteVolume writes it back.
     */
    private double originalVolume = 0.0;
    /**
     * When true, OK calls Misc.editMidiRegion for the track once an instrument is on its bus.
     */
    final private boolean isNewTrack;
    /**
     * When true, the Cancel button pops the newest command from CommandHistory, deletes the last
     * track and selects the new last track; onCancel does not do this.
     */
    final private boolean addTrackOnCancel;
    /**
     * Runs the delayed volume check posted by showInstrumentSelectionWindow; muteVolume removes
     * every pending callback from it.
     */
    private final Handler handler = new Handler();
    /**
     * Read once from the "PreviewSoundfont" preference, defaulting to true; when false,
     * playPreviewNote and sendNoteOff send nothing.
     */
    private final boolean previewEnabled;

    /**
     * Rows of the sound font list in display order, rebuilt by refreshEntries; positions taken
     * from indexOfChild index into it directly.
     */
    private final ArrayList<SoundFontEntry> entries = new ArrayList<>();

    /**
     * Held weakly; selectSoundFont changes the dialog title through it. It is assigned only after
     * the dialog is shown, at the end of showInstrumentSelectionWindow.
     */
    private WeakReference<AlertDialog> dialogRef;

	/**
	 * Static, so the folder browsed last is shared by all instances and a later dialog reopens in
	 * it, as long as its path still contains the sound fonts directory path.
	 */
	private static File currentFolder;

	/**
	 * Set by the drum kits row and cleared by the sound fonts row on drum pattern tracks. While
	 * set, refreshEntries adds the default and user drum kits and drops the import row, and
	 * loadSelectedSound switches the track to a multi drum pattern.
	 */
	private boolean drumKitMode = false;

    /**
     * Root view of the selection dialog; callbacks that run later (delete, create, import, shop)
     * rebuild the font list through it, and updateTimeDisplay finds the memory text in it.
     */
    private View instrumentView;

    /**
     * Set when one of the three synth types is applied and not cleared again for this instance; OK
     * then waits for the synth instance to appear so it can be shown with
     * ArmMixerComponent.armWithDisplay.
     */
    private boolean hardwareSelected = false;

    /**
     * First nonzero text color of the memory text, cached so it can be restored once free memory
     * is no longer low; 0 means not cached yet.
     */
    private int _defaultTextColor = 0;
	
	/**
	 * Resolves the track, makes sure its bus has an instrument, records the current preset for
	 * cancelling, then reads the preview preference.
	 */
	InstrumentSelection(int trackIdx, boolean isNewTrack, boolean addTrackOnCancel)
	{

        this.trackIndex = trackIdx;
        this.isNewTrack = isNewTrack;
        this.addTrackOnCancel = addTrackOnCancel;

        VirtualInstrument instr = getSFTrack().getSFBus().getVirtualInstrumentPtr();
		VirtualInstrumentManager vim = GlobalSession.getInstance().getVirtualInstrumentManager();
		
		// With no instrument on the bus the default one is assigned; instr is not read again
		// afterwards, so originalPreset stays null in that case.
		if (instr == null)
		{
            Import.getImporter().getSoundFontFileNames(null);
            vim.assignDefaultInstrumentToSFBus(0, isNewTrack, getSFTrack().getSFBus());
        }
			
		// Store current instrument for possible cancel of dialog
        if (instr != null)
        {
            // The three synth instruments have no sound font banks, so no preset lookup is done
            // for them.
            if (!instr.getInstrumentFileName().startsWith("Evolution One")
                    && !instr.getInstrumentFileName().startsWith("Flowtones") && !instr.getInstrumentFileName().startsWith("Lowtone"))
            {
                VIPresetVector vpv = vim.getPresetsForSoundFontBank(instr.getInstrumentFileName(), instr.getBankNr());
                if (vpv != null && vpv.size() > 0)
                {
                    // Scans the bank's presets for the bus's preset number; if several match, the
                    // last one wins.
                    for (int i = 0; i < vpv.size(); i++)
                    {
                        if (vpv.get(i).getPresetNr() == instr.getPresetNr())
                            originalPreset = vpv.get(i);
                    }
                }
            }
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        previewEnabled = sp.getBoolean("PreviewSoundfont", true);
	}
	
	// If the volume is low, raise it again
	private void ensureVolumeUp()
	{
		// Called once, 250 ms after the dialog is shown. For example, a bus volume of 0.3 is saved
		// in originalVolume and replaced by 1.0 and plain playback starts; muteVolume puts 0.3
		// back when the dialog closes.
		if (getSFTrack() != null)
		{
			volumeRaised = getSFTrack().getSFBus().getM_Volume().getValue() >= 0.5;
			if (!volumeRaised)
			{
				// After this, volumeRaised stays false, so muteVolume later sets the volume back
				// to its original value and disables playback.
				originalVolume = getSFTrack().getSFBus().getM_Volume().getValue();
				getSFTrack().getSFBus().getM_Volume().setValue(1.0, true, false, true);
				AE5MobileActivity.m_activity.m_audioPlayer.startPlainPlayback();				
			}
		}
	}

    /**
     * Writes a one-region SFZ file into the sampler instruments directory, named after the audio
     * file with .sfz as its extension, overwriting any file of that name. The region spans keys 0
     * to 127 and names the sample by bare file name, so the audio file has to lie in that same
     * directory, which the create flow ensures by copying it there first. Example: kick.wav,
     * "no_loop", 60 gives kick.sfz with "<region> sample=kick.wav loop_mode=no_loop lokey=0
     * hikey=127 pitch_keycenter=60". Write errors are only logged.
     */
    private void createSfzFile(File sourceFile, String loopSettings, int rootNote)
    {
        String sfzPath = AE5MobileActivity.m_activity.ensureSamplerInstrumentsDirectory();
        String sfzFileName = Misc.removeFileExtension(sourceFile.getName()) + ".sfz";

        // format "<region> sample=piano1.wav loop_mode=loop_continuous loop_start=1057 loop_end=27775 lokey=56 hikey=65 lovel=1 hivel=127 tune=0 seq_position=24 group=4 off_by=4 pitch_keycenter=60 key=60 ampeg_decay=5 ampeg_sustain=25"
        String contents = String.format("<region> sample=%s loop_mode=%s lokey=0 hikey=127 pitch_keycenter=%d\n", sourceFile.getName(), loopSettings, rootNote);

        File sfzFile = new File(sfzPath, sfzFileName);
        Writer writer = null;
        try {
            writer = new FileWriter(sfzFile);
            writer.write(contents);
        } catch (Exception e) {
            Progress.logE("createSFZFile 1", e);
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
                Progress.logE("createSFZFile 2", e);
            }
        }
    }

	/**
	 * Shows a dialog for turning a copied audio file into a sampler instrument: the user picks a
	 * root note and a loop type, and OK writes the SFZ file and rebuilds the font list so the new
	 * instrument appears.
	 */
	private void showCreateInstrumentDialog(final File soundFileToUse)
    {
        View v = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.createInstrumentDialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle("Create instrument");
        builder.setView(v);

        final AlertDialog dialog = builder.create();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;

        TextView tv = (TextView) v.findViewById(ViewIds.fileNameText);
        tv.setText(soundFileToUse.getName());

        final Spinner rootNoteSpinner = (Spinner) v.findViewById(ViewIds.rootNoteSpinner);

        String notes[] = new String[]{"C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B"};

        List<String> items = new ArrayList<>();
        // Spinner position i is MIDI note i, labelled with its name from notes and i / 12 as the
        // octave, e.g. 61 gives "C#5 (61)"; the selected position is passed on unchanged as the
        // root note.
        for (int i = 0; i <= 127; i++) {
            String item = notes[i % 12] + (i / 12) + " (" + i + ")";
            items.add(item);
        }

        ArrayAdapter<String> adapterForRootNote = new ArrayAdapter<String>(AE5MobileActivity.m_activity,
                android.R.layout.simple_spinner_item, items);
        adapterForRootNote.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterForRootNote.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        rootNoteSpinner.setAdapter(adapterForRootNote);
        // Preselects note 60, labelled "C5 (60)".
        rootNoteSpinner.setSelection(60);

        final Spinner loopTypeSpinner = (Spinner) v.findViewById(ViewIds.loopTypeSpinner);

        Button okButton = (Button) v.findViewById(ViewIds.okButton);
        Button cancelButton = (Button) v.findViewById(ViewIds.cancelButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String loopSettings = "no_loop";
                    // Loop spinner positions: 0 gives no_loop, 1 one_shot, 2 a continuous loop
                    // over the whole file, e.g. 44100 frames give loop_start=0 loop_end=44099; any
                    // other position also falls back to no_loop.
                    if (loopTypeSpinner.getSelectedItemPosition() == 1)
                        loopSettings = "one_shot";
                    else if (loopTypeSpinner.getSelectedItemPosition() == 2) {
                        int frameLength = CoreFactory.getFrameLengthOfAudioFile(soundFileToUse.getAbsolutePath());
                        loopSettings = String.format("loop_continuous loop_start=0 loop_end=%d", frameLength - 1);
                    }
                    createSfzFile(soundFileToUse, loopSettings, rootNoteSpinner.getSelectedItemPosition());
                    // Rebuilds entries and the list so the new .sfz file shows among the sampler
                    // instruments.
                    refreshEntries();
                    fillSoundFonts(entries, instrumentView);
                } catch (Exception e) {
                    MiscGui.ShowException("in okButton createSoundFontFromAudioFile", e, true);
                }
                // The dialog closes even when creating the file failed.
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        dialog.show();
    }

    /**
     * Adds one row to a list and returns it: a TableRow holding a horizontal LinearLayout with an
     * optional folder icon followed by the TextView. highlightRow relies on this nesting and finds
     * the TextView at child 0, or at child 1 after the icon.
     */
    private TableRow addListRow(String text, TableLayout patchList, boolean isFolder,boolean createSoundFont)
    {
        TableRow tableRowAudioFormats1 = new TableRow(AE5MobileActivity.m_activity);
        tableRowAudioFormats1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        LinearLayout ll = new LinearLayout(AE5MobileActivity.m_activity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(GfxView.DipToPix(8), 0, GfxView.DipToPix(8), 0);

        if (isFolder)
        {
            ImageView imv = new ImageView(AE5MobileActivity.m_activity);
            imv.setImageResource(ResourceIds2.folderIcon);
            imv.setPadding(0, 0, GfxView.DipToPix(5), 0);
            ll.addView(imv);
        }

        TextView textViewSoundFonts = new TextView(AE5MobileActivity.m_activity);
        textViewSoundFonts.setText(text);
        textViewSoundFonts.setTextSize(22);                
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        textViewSoundFonts.setLayoutParams(lp);
        
        // The text color comes from a color state list, and highlightRow changes a row's look only
        // through the TextView's selected state.
        ColorStateList csl = AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId);
        textViewSoundFonts.setTextColor(csl);

		textViewSoundFonts.setPadding(0, 0, GfxView.DipToPix(5), 0);
		textViewSoundFonts.setBackgroundResource(ResourceIds2.listItemBackground);
		
		ll.addView(textViewSoundFonts);

        tableRowAudioFormats1.addView(ll);
        patchList.addView(tableRowAudioFormats1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

		return tableRowAudioFormats1;
    }

    /**
     * Rebuilds the bank list for the selected font and selects one bank, which in turn fills the
     * presets. The bank matching the bus instrument's bank number is preferred, else the first
     * row. With no banks (synths, folders, drum kits, action rows) it fills the presets directly;
     * they then come out empty, which clears the preset list.
     */
    private void fillBanks(final View v)
    {
        try
        {
            TableLayout instrumentBanksList = (TableLayout)v.findViewById(ViewIds.bankList);
            instrumentBanksList.removeAllViews();
            
            // Local list of labels; this.banks, filled as a side effect of getBanks, holds the
            // matching numbers at the same indices.
            ArrayList<String> banks = getBanks();

            boolean bankFound = false;

            for (int i = 0; i < banks.size(); i++)
            {
                TableRow tableRowBanks = addListRow(banks.get(i), instrumentBanksList, false, false);

                tableRowBanks.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View vv) {

                        selectBank(v, (TableRow) vv, false);
                    }
                });

                // The bus instrument is looked up again for every row.
                VirtualInstrument vi = null;
                if (getSFTrack() != null)
    				if (getSFTrack().getSFBus() != null)
    					vi = getSFTrack().getSFBus().getVirtualInstrumentPtr();

                if (vi != null)
                        {
                    int bankNr = vi.getBankNr();
                    // Compares the numeric bank behind row i with the bus's bank; each selectBank
                    // call here also fills the presets.
                    if (this.banks.get(i) == bankNr)
                    {
                        View rv = getRow(i, instrumentBanksList);
                        selectBank(v, (TableRow) rv, true);
                        bankFound = true;
                    }
                }
            }

            if (banks.size() > 0 && !bankFound)
                selectBank(v, getRow(0, instrumentBanksList), true);
            else if (banks.size() == 0)
            {
                // Fill presets instead
                this.fillPresets(v);
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in fillBanks", e, true);
        }
    }

    /**
     * Rebuilds the preset list for the selected bank and selects the preset the bus already uses,
     * else the first one. Each selection goes through selectPreset, which assigns the preset to
     * the bus, so merely browsing to a font or bank changes the track's sound until OK or Cancel
     * decide.
     */
    private void fillPresets(View v)
    {
        try
        {
            TableLayout instrumentList = (TableLayout)v.findViewById(ViewIds.presetList);
    		instrumentList.removeAllViews();

            ArrayList<String> presets = this.getPresets();
            
            boolean presetFound = false;

            for (int i = 0; i < presets.size(); i++)
            {
                TableRow tableRowSoundFonts = addListRow(presets.get(i), instrumentList, false, false);

                // Each row gets its own PresetTouchListener, which selects the preset and plays a
                // preview note while the row is held.
                tableRowSoundFonts.setOnTouchListener(new PresetTouchListener(this, v, tableRowSoundFonts));

                VirtualInstrument vi = null;
                if (getSFTrack() != null)
                	if (getSFTrack().getSFBus() != null)
                		vi = getSFTrack().getSFBus().getVirtualInstrumentPtr();

                if (vi != null) 
                {
					int presetNr = vi.getPresetNr();
                    // Only the preset number is compared; the bank was already chosen by
                    // fillBanks.
                    if (this.presets.get(i).getPresetNr() == presetNr)
                    {
                        View rv = getRow(i, instrumentList);
                        selectPreset(v, (TableRow) rv, true);
                        presetFound = true;
                    }
                }                
            }

            if (presets.size() > 0 && !presetFound)
                selectPreset(v, getRow(0, instrumentList), true);
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in fillPresets", e, true);
        }
    }

    /**
     * Returns the i-th child of the list as a row, or null when i is past the end.
     */
    private TableRow getRow(int i, TableLayout bl)
    {
        return (TableRow)bl.getChildAt(i);
    }

    /**
     * Rebuilds the sound font rows from entries and wires each one. A long press offers deletion
     * for removable sampler and .sf2 entries, and a click starts the create-instrument or import
     * flow or selects the entry. Right after each row is added, it is selected when its path
     * equals the bus instrument's file name, which cascades into banks and presets.
     */
    private void fillSoundFonts(final ArrayList<SoundFontEntry> entries, View v)
    {
        final TableLayout soundFontList = (TableLayout) v.findViewById(ViewIds.soundFontList);
        soundFontList.removeAllViews();

        for (int i = 0; i < entries.size(); i++)
        {
            final TableRow tableRowSoundFonts = addListRow(entries.get(i).displayName, soundFontList, entries.get(i).isFolder,
                    entries.get(i).path.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.parentFolder)));

            tableRowSoundFonts.setOnLongClickListener(new View.OnLongClickListener(){
                public boolean onLongClick(View v)
                {
                    try
                    {
                        // The position is read from the row at event time and indexes the entries
                        // field the list was built from.
                        int choice = soundFontList.indexOfChild(v);
                        if (choice >= 0 && choice < InstrumentSelection.this.entries.size() && AE5MobileActivity.m_activity != null)
                        {
                            if (InstrumentSelection.this.entries.get(choice).removable)
                            {
                                String samplerPath = AE5MobileActivity.m_activity.ensureSamplerInstrumentsDirectory();
                                // A sampler instrument, whose path contains the sampler
                                // instruments directory, is deleted together with every file in
                                // the same folder that has the same path apart from the extension,
                                // e.g. removing /s/kick.sfz also removes /s/kick.wav.
                                if (InstrumentSelection.this.entries.get(choice).path.contains(samplerPath))
                                {
                                    /** Show delete dialog for sampler instrument */

                                    CharSequence[] items = new CharSequence[1];
                                    items[0] = AE5MobileActivity.m_activity.getString(StringIds.delete);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                                    builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.fileOptions));
                                    builder.setItems(items, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                            if (item == 0) {

                                                MiscGui.askQuestion(AE5MobileActivity.m_activity,
                                                        String.format(AE5MobileActivity.m_activity.getString(StringIds.confirmDelete), InstrumentSelection.this.entries.get(choice).displayName),
                                                        AE5MobileActivity.m_activity.getString(android.R.string.ok),
                                                        AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                                                        new QuestionCallback() {
                                                            @Override
                                                            public void onPositiveResult() {
                                                                try {
                                                                    // Full path without its extension, compared with the
                                                                    // files in the same folder without theirs.
                                                                    String soundFontWithoutExtension = Misc.removeFileExtension(InstrumentSelection.this.entries.get(choice).path);

                                                                    File soundFontFile = new File(InstrumentSelection.this.entries.get(choice).path);
                                                                    soundFontFile.delete();
                                                                    // Also delete SFZ files etc
                                                                    String parentFolder = Misc.removeFileDirectory(InstrumentSelection.this.entries.get(choice).path);

                                                                    // The folder comes from Misc.removeFileDirectory of
                                                                    // the entry path; if it cannot be listed, only the
                                                                    // entry's own file is deleted.
                                                                    File parentDirectory = new File(parentFolder);
                                                                    File[] fileList2 = parentDirectory.listFiles();

                                                                    if (fileList2 != null) {
                                                                        for (File file2 : fileList2) {
                                                                            if (file2.isFile()) {
                                                                                String strFile2 = file2.getAbsolutePath();

                                                                                if (Misc.removeFileExtension(strFile2).contentEquals(soundFontWithoutExtension))
                                                                                    file2.delete();

                                                                            }
                                                                        }
                                                                    }

                                                                    // Rebuilds the list so the deleted entry disappears.
                                                                    refreshEntries();
                                                                    fillSoundFonts(entries, instrumentView);
                                                                } catch (Exception e) {
                                                                    MiscGui.ShowException("in delete soundfont", e, true);
                                                                }
                                                            }

                                                            @Override
                                                            public void onNegativeResult() {
                                                            }
                                                        }, -1.0F, false);

                                            }
                                        }
                                    });
                                    AlertDialog fileExportDialog = builder.create();
                                    fileExportDialog.show();
                                    // Returning true consumes the long press once the menu is
                                    // shown.
                                    return true;
                                }
                                else if (InstrumentSelection.this.entries.get(choice).path.toLowerCase().endsWith("sf2"))
                                {
                                        /** Show delete dialog for sound font */

                                        CharSequence[] items = new CharSequence[1];
                                        items[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.delete);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                                        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.fileOptions));
                                        builder.setItems(items, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int item) {
                                                if (item == 0) {

                                                    MiscGui.askQuestion(AE5MobileActivity.m_activity,
                                                            String.format(AE5MobileActivity.m_activity.getString(StringIds.confirmDelete), InstrumentSelection.this.entries.get(choice).displayName),
                                                            AE5MobileActivity.m_activity.getString(android.R.string.ok),
                                                            AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                                                            new QuestionCallback() {
                                                                @Override
                                                                public void onPositiveResult() {
                                                                    try {
                                                                        File f = new File(InstrumentSelection.this.entries.get(choice).path);
                                                                        boolean b = f.delete();
                                                                        if (!b)
                                                                            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.deleteFailed));

                                                                        refreshEntries();
                                                                        fillSoundFonts(entries, instrumentView);
                                                                    } catch (Exception e) {
                                                                        MiscGui.ShowException("in delete soundfont", e, true);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNegativeResult() {
                                                                }
                                                            }, -1.0F, false);

                                                }
                                            }
                                        });
                                        AlertDialog fileExportDialog = builder.create();
                                        fileExportDialog.show();
                                        return true;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        MiscGui.ShowException("in onLongClick fillSoundFonts", e, true);
                    }
                // Non-removable entries and exceptions end here, so the long press is not
                // consumed.
                return false;
                }
            });

            tableRowSoundFonts.setOnClickListener(new View.OnClickListener(){
                public void onClick(View clickedView)
                {
                    try
                    {
                        int choice = soundFontList.indexOfChild(clickedView);
                        // The create-instrument row is recognized by its path starting with the
                        // createInstrument text. It opens an audio file browser in the folder
                        // saved under "LastSamplerDirectory" if that folder still exists,
                        // otherwise in the base storage directory.
                        if (choice >= 0 && choice < entries.size() && AE5MobileActivity.m_activity != null && entries.get(choice).path.startsWith(AE5MobileActivity.m_activity.getString(StringIds.createInstrument)))
                        {
                            String defaultSoundFontPath = AE5MobileActivity.getBaseStorageDir(false, AE5MobileActivity.m_activity).getAbsolutePath();

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                            if (sp.contains("LastSamplerDirectory")) {
                                String str = sp.getString("LastSamplerDirectory", defaultSoundFontPath);
                                Progress.appendVerboseLog("LastSamplerDirectory = " + str);
                                File sfDir = new File(str);
                                if (sfDir.exists())
                                    defaultSoundFontPath = str;
                                else
                                    Progress.appendErrorLog("Did not exist!");

                            }

                            // Only the first chosen file is used. It must exist, be a file and be
                            // smaller than 10 * 1024 * 1024 = 10,485,760 bytes; it is copied into
                            // the sampler instruments directory under the same name, and the
                            // create dialog opens for the copy.
                            FileSizeFormatter fileBrowser = new FileSizeFormatter(true, new File(defaultSoundFontPath), new StringListCallback() {
                                @Override
                                public void onListReady(ArrayList<String> items, String path, boolean aBoolean) {
                                    try {
                                        if (items.size() > 0) {
                                            // Store the path of the file to the shared preferences file, so it is initially used the next time
                                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                                            SharedPreferences.Editor editor = sp.edit();
                                            // The browser's path is saved before the file checks,
                                            // so it is remembered even when the file is then
                                            // rejected.
                                            editor.putString("LastSamplerDirectory", path);
                                            editor.apply();

                                            String source = items.get(0);

                                            File sourceFile = new File(source);

                                            if (sourceFile.exists() && !sourceFile.isDirectory()) {
                                                // Now copy from source to sampler instruments dir

                                                String samplerDir = AE5MobileActivity.m_activity.ensureSamplerInstrumentsDirectory();

                                                if (sourceFile.length() < 10 * 1024 * 1024) {
                                                    File targetFile = new File(samplerDir, sourceFile.getName());

                                                    Misc.copyFile(sourceFile, targetFile);
                                                    if (targetFile.exists())
                                                        showCreateInstrumentDialog(targetFile);
                                                    else
                                                        MiscGui.ShowErrorDialog("Failed to copy file!");
                                                }
                                                else
                                                    MiscGui.ShowErrorDialog(String.format(AE5MobileActivity.m_activity.getString(StringIds.fileTooLarge), "10MB"));
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        MiscGui.ShowException("in onSelect", e, true);
                                    }
                                }
                            });
                            // Folders always pass so the user can navigate; files pass only with
                            // one of the audio extensions, compared in lower case, so "Kick.WAV"
                            // is accepted.
                            fileBrowser.setFileFilter(new FileFilter() {
                                @Override
                                public boolean accept(File file) {
                                    if (file.isDirectory()) {
                                        return true;
                                    } else {
                                        String filePath = file.getAbsolutePath().toLowerCase();
                                        return (filePath.endsWith(".wav") || filePath.endsWith(".flac") || filePath.endsWith(".aif") || filePath.endsWith(".aiff") || filePath.endsWith(".ogg") || filePath.endsWith(".mp3"));
                                    }
                                }
                            });
                            fileBrowser.show4(defaultSoundFontPath);
                            MiscGui.showFirstTimeText("SoundFontCreateHint", StringIds.soundFontCreateHint);
                        }
                        else if (choice >= 0 && choice < entries.size() && AE5MobileActivity.m_activity != null && entries.get(choice).path.startsWith(AE5MobileActivity.m_activity.getString(StringIds.importSoundFont) + "...."))
                        {
                            AE5MobileActivity.m_activity.setPendingCallback(new AfterCallback() {
                                @Override
                                public void go() {
                                    try
                                    {
                                        refreshEntries();
                                        fillSoundFonts(entries, instrumentView);
                                    }
                                    catch (Exception e)
                                    {
                                        Progress.logE("setSelectSoundFontForImportCallback", e);
                                    }
                                }
                            });

                            AE5MobileActivity.m_activity.openFilePicker(15133, "application/octet-stream");
                        }
                        else if(entries.size() > 0)
                            selectSoundFont(v, (TableRow) tableRowSoundFonts, false);
                    }
                    catch (Exception e)
                    {
                        MiscGui.ShowException("fillSoundFonts onClick", e, true);
                    }
                }});

            if (getSFTrack() == null)
                return;

			// The whole entry path is compared with the instrument file name, so only an exact
			// path match is preselected.
			VirtualInstrument vi = getSFTrack().getSFBus().getVirtualInstrumentPtr();
			if (vi != null)
			{
				String descr = vi.getInstrumentFileName();
				if (entries.get(i).path.contentEquals(descr)) {
					selectSoundFont(v, getRow(i, soundFontList), true);
				}
			}

        }
    }
	
	/**
	 * Returns the bank numbers of the selected font as text, e.g. banks 0 and 128 give "0" and
	 * "128", and stores the numbers in the banks field in the same order. It returns an empty list
	 * and leaves banks unchanged when there is no session or manager, no valid selection, an entry
	 * type other than INSERT_EXTREAM, or the import row.
	 */
	private ArrayList<String> getBanks()
	{
		ArrayList<String> result = new ArrayList<>();

        if (GlobalSession.getInstance() == null)
            return result;

		try {
			VirtualInstrumentManager vim = GlobalSession.getInstance().getVirtualInstrumentManager();
			if (vim == null)
				return result;

			// Both -1 and an index left over from a longer list return nothing.
			if (selectedFontIndex == -1 || selectedFontIndex >= entries.size())
				return result;

			if (entries.get(selectedFontIndex).type != InsertType.INSERT_EXTREAM)
				return result;

			if (!entries.get(selectedFontIndex).path.startsWith(AE5MobileActivity.m_activity.getString(StringIds.importSoundFont)))
			{
				banks = vim.getBankNrsForSoundFont(entries.get(selectedFontIndex).path);

				if (banks != null && banks.size() > 0)
				{
					for (int i = 0; i < banks.size(); i++)
					{
						result.add(Integer.toString(banks.get(i)));
					}
				}
			}

		} catch (Exception e) {
			MiscGui.ShowException("in getBanks", e, true);
		}

		return result;
	}
	
	/**
	 * Returns the preset names of the selected font and bank, in the order of the presets field it
	 * refills. Nothing is returned without a valid font of type INSERT_EXTREAM and a bank index
	 * inside banks; an index beyond banks is also logged as an error.
	 */
	private ArrayList<String> getPresets()
	{
		ArrayList<String> result = new ArrayList<>();

        try
        {
        	VirtualInstrumentManager vim = GlobalSession.getInstance().getVirtualInstrumentManager();
        	if (vim == null)
        		return result;

        	if (selectedFontIndex == -1 || selectedFontIndex >= entries.size())
        		return result;
    		
    		if (entries.get(selectedFontIndex).type != InsertType.INSERT_EXTREAM)
                return result;

    		if (selectedBankIndex < 0)
            	return result;

    		if (selectedBankIndex >= banks.size())
    		{
    			Logger.logError("m_selectedBankIndex >= m_soundFontBanks.size()!");
    			return result;
    		}
    		
    		presets = vim.getPresetsForSoundFontBank(entries.get(selectedFontIndex).path, banks.get(selectedBankIndex));

    		if (presets != null && presets.size() > 0)
	        			{
	        			    for (int i = 0; i < presets.size(); i++)
                        			{
                        				result.add(presets.get(i).getPresetName());
                        			}
	        			} 

        }
        catch (Exception e)
        {
            // On failure every entry's path, folder flag and type is written to the error log
            // along with the font index.
            MiscGui.ShowException("in getPresets, m_selectedSoundFontIndex = " + selectedFontIndex, e, true);

            for (int i = 0; i < entries.size(); i++)
            {
                Progress.appendErrorLog("Descr "+ entries.get(i).path + ", isfolder = " + entries.get(i).isFolder + ", type = " + entries.get(i).type);
            }
        }
        
        return result;
	}
	
	/**
	 * Resolves trackIndex against the current track list on every call; an index out of range logs
	 * the index and the track count and returns null.
	 */
	private SFTrack getSFTrack()
	{
		if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size())
			return CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));

        AE5MobileActivity.appendErrorLog("getSFTrack(); in InstrumentSelection called with track nr " + trackIndex + " and #tracks = " + CoreFactory.getTracks().size());
		return null;
	}
	
	/**
	 * Rebuilds entries for currentFolder in display order: a parent-folder row outside the sound
	 * fonts root, the subfolders, the synth rows (melodic tracks at the root), the drum kits or
	 * sound fonts toggle (drum pattern tracks at the root), the sound font files, the sampler
	 * instruments, the create row (melodic tracks at the root), the import row unless in drum kit
	 * mode, and in drum kit mode at the root the default and user drum kits.
	 */
	private void refreshEntries()
	{
        if (GlobalSession.getInstance() == null)
            return;

		if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
             return;

		entries.clear();

		File sfFolder = null;

        int offset = 0;
        int folderCount = 0;
		
		// A null or empty currentFolder adds no folder rows and counts as the root for the later
		// checks; offset 1 marks a subfolder, which hides the drum kit rows.
		if (currentFolder != null && currentFolder.getPath().length() > 0)
		{
			sfFolder = currentFolder;
			
			if (!currentFolder.getAbsolutePath().contentEquals(Import.getSoundFontsDirectory(AE5MobileActivity.m_activity).getAbsolutePath()))
			{
			    offset = 1;
                SoundFontEntry sfe = new SoundFontEntry(AE5MobileActivity.m_activity.getString(StringIds.parentFolder), true, InsertType.INSERT_UNKNOWN);
                entries.add(sfe);
			}

			File[] fileList2 = sfFolder.listFiles();

            if (fileList2 != null && fileList2.length > 0) {
                // Arrays.sort on File objects orders them by path name, so subfolders appear in
                // path order.
                Arrays.sort(fileList2);

                for (File file2 : fileList2) {
                    if (file2.isDirectory()) {
                        SoundFontEntry sfe = new SoundFontEntry(file2.getAbsolutePath(), true, InsertType.INSERT_UNKNOWN);
                        entries.add(sfe);
                        folderCount++;
                    }
                }
            }
		}
        if  (CoreFactory.getTracks().get(trackIndex).getType() != TrackType.SF_DRUM_PATTERN)
        {
            if (currentFolder == null || currentFolder.getPath().length() == 0 || currentFolder.getAbsolutePath().contentEquals(Import.getSoundFontsDirectory(AE5MobileActivity.m_activity).getAbsolutePath())) {
                SoundFontEntry sfe = new SoundFontEntry("Evolution One", false, InsertType.INSERT_VINTAGE_SYNTH);
                entries.add(sfe);
                // The second and third synth rows are listed only on Android 9 (API level 28) or
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    SoundFontEntry sfeFlowtones = new SoundFontEntry("Flowtones", false, InsertType.INSERT_FLOWTONES);
                    entries.add(sfeFlowtones);
                    SoundFontEntry sfeLowtone = new SoundFontEntry("Lowtone", false, InsertType.INSERT_LOWTONE);
                    entries.add(sfeLowtone);
                }
            }
        }
		if  (CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN && offset == 0)
        {
            if (drumKitMode)
            {
                SoundFontEntry sfeDrumKits = new SoundFontEntry(AE5MobileActivity.m_activity.getString(StringIds.soundFonts), false, InsertType.INSERT_UNKNOWN);
                entries.add(sfeDrumKits);
            }
            else {
                SoundFontEntry sfe = new SoundFontEntry(AE5MobileActivity.m_activity.getString(StringIds.drumKits), false, InsertType.INSERT_UNKNOWN);
                entries.add(sfe);
            }
        }

        ArrayList<String> names = Import.getImporter().getSoundFontFileNames(currentFolder);;
        for (int i = 0; i < names.size(); i++)
        {
        	String name = names.get(i);
            SoundFontEntry sfe = new SoundFontEntry(name, false, InsertType.INSERT_EXTREAM);
            // Only the one built-in default sound font file stays non-removable; every other
            // listed font is marked removable.
            if (name.contains("GeneralUser.sf2")) // TODO make non hardcoded
            {
                sfe.removable = false;
            }
            else
            {
                sfe.removable = true;
            }
            entries.add(sfe);            
        }

        // Sampler instruments come from their own directory and are listed in every folder, not
        // only at the root, always as removable.
        String samplerInstrumentDirectory = AE5MobileActivity.m_activity.ensureSamplerInstrumentsDirectory();
        ArrayList<String> namesUser = Import.getImporter().getSoundFontFileNames(new File(samplerInstrumentDirectory));;
        for (int i = 0; i < namesUser.size(); i++)
        {
            String name = namesUser.get(i);
            SoundFontEntry sfe = new SoundFontEntry(name, false, InsertType.INSERT_EXTREAM);
            sfe.removable = true;
            entries.add(sfe);
        }

        if  (CoreFactory.getTracks().get(trackIndex).getType() != TrackType.SF_DRUM_PATTERN)
        {
            if (currentFolder == null || currentFolder.getPath().length() == 0 || currentFolder.getAbsolutePath().contentEquals(Import.getSoundFontsDirectory(AE5MobileActivity.m_activity).getAbsolutePath())) {
                // The path is the label plus "."; the click handler matches it with startsWith on
                // the label alone.
                SoundFontEntry sfeImport = new SoundFontEntry(AE5MobileActivity.m_activity.getString(StringIds.createInstrument) + ".", false, InsertType.INSERT_EXTREAM);
                entries.add(sfeImport);
            }
        }
        if (!drumKitMode) {
            // The path is the label plus "....", which the click handler matches; getBanks skips
            // any path starting with the label.
            SoundFontEntry sfeImport = new SoundFontEntry(AE5MobileActivity.m_activity.getString(StringIds.importSoundFont) + "....", false, InsertType.INSERT_EXTREAM);
            entries.add(sfeImport);
        }

        if  (CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN && drumKitMode && offset == 0) {
            SoundFontEntry sfeDrumKits = new SoundFontEntry(AE5MobileActivity.m_activity.getString(StringIds.defaultDrumKit), false, InsertType.INSERT_UNKNOWN);
            // Inserted at folderCount + 1, right after the folders and the toggle row: with two
            // subfolders, the folders sit at 0 and 1, the toggle at 2 and the default kit at 3.
            // User drum kits follow at the end.
            entries.add(folderCount + 1, sfeDrumKits);

            ArrayList<String> drumKitFiles = DrumPatternDisplay.getUserDrumKitNames();
            for (String drumKitFile : drumKitFiles)
            {
                SoundFontEntry drumKitEntry = new SoundFontEntry(drumKitFile, false, InsertType.INSERT_UNKNOWN);
                // isDrumKit makes loadSelectedSound load the file through
                // DrumPatternDisplay.loadDrumKit.
                drumKitEntry.isDrumKit = true;
                entries.add(drumKitEntry);
            }
        }
	}

    /**
     * Called by OK: assigns the selection again and calls findAndRemovePC on the track. In drum
     * kit mode it also switches the track to a multi drum pattern: a user drum kit file is loaded
     * after switching with 0, the default kit row switches with 0 and any other row with -1. The
     * mixer and timeline are refreshed in every case.
     */
    private void loadSelectedSound()
    {
    	applySelectedInstrument();

        if (getSFTrack() != null) {
            getSFTrack().findAndRemovePC();

            if (drumKitMode)
            {
                // The bounds check keeps a -1 selection or an index past the list from reaching
                // entries.
                if (selectedFontIndex >= 0 && selectedFontIndex < entries.size()) {
                    if (entries.get(selectedFontIndex).isDrumKit) {
                        getSFTrack().switchTypeToMultiDrumPattern(true, 0);

                        Progress.appendLog("Load drum kit " + entries.get(selectedFontIndex).path);
                        DrumPatternDisplay.loadDrumKit(entries.get(selectedFontIndex).path, getSFTrack());
                    } else {
                        boolean useDefaultKit = selectedFontIndex >= 0 && entries.get(selectedFontIndex).path.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.defaultDrumKit));
                        getSFTrack().switchTypeToMultiDrumPattern(true, useDefaultKit ? 0 : -1);
                    }
                }
            }
        }
		refreshMixer();
    }

    /**
     * Redraws only when a timeline display exists: resets the peak values of all tracks and
     * refreshes the selected track's mixer channel, the mixer and the timeline.
     */
    private void refreshMixer()
    {        
    	if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
    	{
	    	resetTracks();
			AE5MobileActivity.m_activity.gfxView.refreshMixerChannel(AE5MobileActivity.m_activity.getTimeLineDisplay().selectedTrack, true);
			AE5MobileActivity.m_activity.gfxView.updateMixer();
	    	AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
			AE5MobileActivity.m_activity.gfxView.invalidate();
    	}
    }

    /**
     * Makes the row the selected bank, its position being the index into banks, clears the preset,
     * optionally scrolls the row to the top, and fills the presets, which selects and applies one.
     */
    private void selectBank(View v, TableRow clickedRow, boolean smooth)
    {
        final TableLayout instrumentBanksList = (TableLayout) v.findViewById(ViewIds.bankList);

        highlightRow(clickedRow, instrumentBanksList);

        int choice = instrumentBanksList.indexOfChild(clickedRow);

        selectedBankIndex = choice;
        selectedPresetIndex = -1;

        if (smooth) {
            ScrollView sw = (ScrollView) v.findViewById(ViewIds.bankScrollView);
            if (choice >= 0 && choice < instrumentBanksList.getChildCount())
                sw.scrollTo(0, instrumentBanksList.getChildAt(choice).getTop());
        }

        fillPresets(v);
    }

    /**
     * Makes the row the selected preset and assigns it to the bus through applySelectedInstrument,
     * even when the same row is chosen again. Called from fillPresets and from the touch handling
     * right before playPreviewNote.
     */
    final void selectPreset(final View v, TableRow clickedRow, boolean smooth)
    {
        final TableLayout instrumentList = (TableLayout) v.findViewById(ViewIds.presetList);

        highlightRow(clickedRow, instrumentList);

        int choice = instrumentList.indexOfChild(clickedRow);

        // A different preset restarts both preview cycles, so its next preview begins with the
        // first note.
        if (choice != selectedPresetIndex)
        {
        	rootIndex = 0;
            drumIndex = 0;
        }

        if (smooth) {
            final ScrollView sw = (ScrollView) v.findViewById(ViewIds.presetScrollView);
            if (choice >= 0 && choice < instrumentList.getChildCount())
            {
                final View child = instrumentList.getChildAt(choice);

                // The scroll is posted and reads child.getTop() when it runs on the UI thread, not
                // at this point.
                sw.post(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            sw.scrollTo(0, child.getTop());
                        }
                        catch (Exception e)
                        {
                            AE5MobileActivity.appendErrorLog("Exception in scroll presets");
                        }
                    }
                });
            }
        }

        selectedPresetIndex = choice;
        
        applySelectedInstrument();
    }

    /**
     * Clears the selected state on every row's TextView and sets it on the clicked row; a null row
     * only clears. The TextView is child 0 of the row's LinearLayout, or child 1 when a folder
     * icon precedes it, as addListRow builds it.
     */
    private void highlightRow(TableRow clickedRow, TableLayout list)
    {
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TableRow tr = (TableRow)list.getChildAt(i);
            LinearLayout ll = (LinearLayout)tr.getChildAt(0);
            if (ll.getChildCount() == 1)
            {
                TextView tv = (TextView)ll.getChildAt(0);
                tv.setSelected(false);
            }
            else if (ll.getChildCount() == 2)
            {
                TextView tv  = (TextView)ll.getChildAt(1);
                tv.setSelected(false);
            }            
        }

        if (clickedRow != null) {
            LinearLayout ll = (LinearLayout) clickedRow.getChildAt(0);
            if (ll.getChildCount() == 1) {
                TextView tv = (TextView) ll.getChildAt(0);
                tv.setSelected(true);
            } else if (ll.getChildCount() == 2) {
                TextView tv = (TextView) ll.getChildAt(1);
                tv.setSelected(true);
            }
        }
    }

    /**
     * Makes the row the selected font, resets bank and preset, then handles the special rows
     * before filling banks. The drum kits row turns drumKitMode on, the sound fonts row on a drum
     * pattern track turns it off, and folder rows change currentFolder, the parent row going up
     * one level; each of these rebuilds the list with selectedFontIndex at -1.
     */
    private void selectSoundFont(final View v, TableRow rowView, boolean smooth)
    {
        final TableLayout bl = (TableLayout) v.findViewById(ViewIds.soundFontList);
        highlightRow(rowView, bl);
        int choice = bl.indexOfChild(rowView);

        selectedFontIndex = choice;
        selectedBankIndex = -1;
        selectedPresetIndex = -1;

        if (smooth) {
            ScrollView sw = (ScrollView) v.findViewById(ViewIds.soundFontScrollView);
            if (choice >= 0 && choice < bl.getChildCount())
                sw.scrollTo(0, bl.getChildAt(choice).getTop());
        }

        if (choice >=0 && choice < entries.size()) {
            // The drum kits row is matched by type INSERT_UNKNOWN and its label; refreshEntries
            // adds it only for drum pattern tracks at the root outside drum kit mode.
            if (entries.get(choice).type == InsertType.INSERT_UNKNOWN && entries.get(choice).path.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.drumKits))) // Select drum kit folder
            {
                drumKitMode = true;
                dialogRef.get().setTitle(AE5MobileActivity.m_activity.getString(StringIds.selectDrumKit));
                selectedFontIndex = -1;
                refreshEntries();
                fillSoundFonts(entries, v);
            }
            else if (entries.get(choice).type == InsertType.INSERT_UNKNOWN && CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN && entries.get(choice).path.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.soundFonts))) // Back to the instruments
            {
                drumKitMode = false;
                dialogRef.get().setTitle(StringIds.selectInstrument);
                selectedFontIndex = -1;
                refreshEntries();
                fillSoundFonts(entries, v);
            }
            else if (entries.get(choice).isFolder) // Select folder
            {
                String file = entries.get(choice).path;
                if (file.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.parentFolder)))
                    currentFolder = currentFolder.getParentFile();
                else
                    currentFolder = new File(file);
                // fillSoundFonts below may select the bus's font again in the new listing, which
                // sets selectedFontIndex anew; otherwise it stays -1 and the bank and preset lists
                // come out empty.
                selectedFontIndex = -1;
                refreshEntries();
                fillSoundFonts(entries, v);
            }
        }

        // Synth, drum kit and import rows yield no banks, so nothing is applied here, and their
        // choice takes effect when OK runs loadSelectedSound. Sound font rows get a bank and a
        // preset selected, which applies the preset at once.
        fillBanks(v);
    }

    /**
     * Sends a note-off for lastNote on the track's editing channel at once, with status 0x80 ORed
     * with the channel (channel 3 gives 0x83) and velocity 127. Nothing is sent when previews are
     * off or the track cannot be resolved.
     */
    final void sendNoteOff()
    {
    	if (getSFTrack() != null && previewEnabled)
    	{
    		PmEvent noteOff = new PmEvent();
    		noteOff.setTimestamp(0);
    		
    		// Misc.packRgb combines the status, note and velocity into the event message.
    		noteOff.setMessage(Misc.packRgb(0x80 | getSFTrack().getChannelNrForEditing(), lastNote, 127));
    		getSFTrack().sendEventNow(noteOff);
    		lastNote = 0;
    	}
    }
    
    /**
     * Sends a note-on with velocity 100 for the next preview note on the editing channel (status
     * 0x90 ORed with the channel) and advances the cycle. Bank 128 uses drumNotes, everything else
     * rootNotes, with the range fixed for some sound fonts by their display name.
     */
    final void playPreviewNote()
    {
    	if (getSFTrack() != null && previewEnabled)
    	{

    		int maxRoot = rootNotes.length - 1;

			boolean drumKit = false;
			// check for drum kit
			if (selectedBankIndex >= 0 && selectedBankIndex < banks.size() && banks.get(selectedBankIndex) == 128)
            {
                drumKit = true;
                // drumIndex is used before it advances, so the first drum preview plays
                // drumNotes[0] = 36.
                lastNote = drumNotes[drumIndex];
            }
            else
            {
                drumKit = false;
                lastNote = rootNotes[rootIndex];
            }

			if (!drumKit)
			{
				if (selectedFontIndex >= 0 && selectedFontIndex < entries.size() && entries.get(selectedFontIndex).type == InsertType.INSERT_EXTREAM)
				{
					int minRoot = 0;
					// Fonts whose display name starts with one particular prefix always play
					// rootNotes[2] = 60; the two names in the next check keep the full range 0 to
					// 3, like any other font.
					if (entries.get(selectedFontIndex).displayName.startsWith("Fuego C"))
					{
						lastNote = rootNotes[2];
						rootIndex = 2;
						minRoot = 2;
						maxRoot = 2;
					}
					else if (entries.get(selectedFontIndex).displayName.startsWith("Sigma Violins") || entries.get(selectedFontIndex).displayName.contentEquals("Vibraphone"))
					{
						minRoot = 0;
						maxRoot = 3;						
					}

					// Clamps the index into minRoot..maxRoot, e.g. rootIndex 3 with a range of 2
					// to 2 becomes 2.
					if (rootIndex < minRoot)
						rootIndex = minRoot;
					else if (rootIndex > maxRoot)
						rootIndex = maxRoot;

					lastNote = rootNotes[rootIndex];;
				}

			}

    		PmEvent noteOn = new PmEvent();
    		noteOn.setTimestamp(0);
			
    		noteOn.setMessage(Misc.packRgb(0x90 | getSFTrack().getChannelNrForEditing(), lastNote, 100));
    		
    		getSFTrack().sendEventNow(noteOn);
            if (drumKit)
            {
                drumIndex++;
                drumIndex %= drumNotes.length;
            }
    		else
            {
                rootIndex++;
                // Wraps after maxRoot: with maxRoot 3 the sequence is 36, 48, 60, 72, 36. In the
                // fixed range the index drops to 0 here and is set back to 2 on the next call.
                rootIndex = rootIndex % (maxRoot + 1);
            }
    	}
    }
    
    /**
     * Assigns the current selection to the track's bus, testing the entry type first. The three
     * synth types use their own manager calls and set hardwareSelected; a sound font needs font,
     * bank and preset indices and assigns presets.get(selectedPresetIndex); the default drum kit
     * row assigns the default instrument. Anything else, such as a folder or a font with no preset
     * chosen, shows the no-instrument message. The memory display is updated afterwards.
     */
    private void applySelectedInstrument()
    {
        if (GlobalSession.getInstance() == null)
            return;

		if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
            return;

		if (getSFTrack() == null)
            return;

		if (selectedFontIndex >= 0 && selectedFontIndex < entries.size() && entries.get(selectedFontIndex).type == InsertType.INSERT_VINTAGE_SYNTH)
        {
            Progress.appendLog("Selected Evo One");
            GlobalSession.getInstance().getVirtualInstrumentManager().assignSynthToSFBus(getSFTrack().getSFBus(), 0, 0, true);
            hardwareSelected = true;
        }
        else if (selectedFontIndex >= 0 && selectedFontIndex < entries.size() && entries.get(selectedFontIndex).type == InsertType.INSERT_FLOWTONES) {
            Progress.appendLog("Selected Flowtones");
            GlobalSession.getInstance().getVirtualInstrumentManager().assignFlowtonesToSFBus(getSFTrack(), 0, 0, true);
            hardwareSelected = true;
        }
        else if (selectedFontIndex >= 0 && selectedFontIndex < entries.size() && entries.get(selectedFontIndex).type == InsertType.INSERT_LOWTONE) {
            Progress.appendLog("Selected Lowtone");
            GlobalSession.getInstance().getVirtualInstrumentManager().assignLowtoneToSFBus(getSFTrack(), 0, 0, true);
            hardwareSelected = true;
        }
        else if (selectedFontIndex >= 0 && selectedFontIndex < entries.size() && selectedBankIndex >= 0 && selectedPresetIndex >= 0)
		{
			// A failed assignment only shows a message. On success the input method follows
			// Misc.isDrumKit for the track: drum pads for a drum kit, the virtual keyboard
			// otherwise.
			if (!GlobalSession.getInstance().getVirtualInstrumentManager().assignPresetToSFBus(presets.get(selectedPresetIndex), getSFTrack().getSFBus()))
				MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.presetLoadFailed));
			else
			{
                Progress.appendLog("Selected sf");
				if (Misc.isDrumKit(getSFTrack().getTrackNr()))
        			getSFTrack().setInputMethod(MidiTrack.InputMethod.INPUT_METHOD_DRUM_PADS);
				else
	    			getSFTrack().setInputMethod(MidiTrack.InputMethod.INPUT_METHOD_VIRTUAL_KEYBOARD);
			}
		}
		else if (selectedFontIndex >= 0 && selectedFontIndex < entries.size() && entries.get(selectedFontIndex).path.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.defaultDrumKit)))
        {
            GlobalSession.getInstance().getVirtualInstrumentManager().assignDefaultInstrumentToSFBus(0, true, getSFTrack().getSFBus());
        }
        else
        {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noInstrumentSelected));
        }
		
		updateTimeDisplay();
    }

    /**
     * Counterpart of ensureVolumeUp. It restores the original bus volume and disables playback
     * unless ensureVolumeUp left the volume alone.
     */
    private void muteVolume()
    {
		// Pending callbacks are removed first, so a volume check that has not run yet cannot raise
		// the volume after the dialog has closed.
		handler.removeCallbacksAndMessages(null);
		if (getSFTrack() != null)
			if (!volumeRaised)
			{
				getSFTrack().getSFBus().getM_Volume().setValue(originalVolume, true, false, true);
				AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, true);
			}
	}
    
    /**
     * Resets the peak values of the bus of every track that casts to SFTrack.
     */
    private void resetTracks()
    {
		for (int i = 0; i < CoreFactory.getTracks().size(); i++)
		{
			SFTrack trk = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i));
			if (trk != null)
				trk.getSFBus().resetPeakValues();
		}
    }

    /**
     * Shows the free memory from CoreFactory.getFreeMemory in the freeMemoryText view, formatted
     * by FileSizeFormatter.formatSize. Below 300 * 1024 * 1024 = 314,572,800 bytes the text takes
     * penColors[19]; otherwise it takes the cached default color.
     */
    private void updateTimeDisplay()
    {
        TextView instrumentNameTextView = (TextView) (instrumentView.findViewById(ViewIds.freeMemoryText));

        long freeMemory = CoreFactory.getFreeMemory();
        String name = FileSizeFormatter.formatSize(freeMemory);
        instrumentNameTextView.setText(name);

        if (_defaultTextColor == 0 && instrumentNameTextView.getCurrentTextColor() != 0)
            _defaultTextColor = instrumentNameTextView.getCurrentTextColor();

        if (freeMemory < 300 * 1024 * 1024)
            instrumentNameTextView.setTextColor(MiscGui.penColors[19]);
        else if (_defaultTextColor != 0)
            instrumentNameTextView.setTextColor(_defaultTextColor);
    }

	// Show the pop up menu with instruments
	void showInstrumentSelectionWindow()
	{
		// Does nothing without an activity. It returns early with a message when there is no sound
		// fonts directory or the root lists nothing, and exceptions while building the dialog are
		// shown to the user.
		if (AE5MobileActivity.m_activity != null)
		{
			try
			{
                Progress.appendLog("Enter instrument selection");

                File soundFontPath = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);
                if (soundFontPath == null)
                {
                    AE5MobileActivity.appendErrorLog("soundFontPath == null");
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noSoundFontsFound));
                    return;
                }

				// currentFolder is kept only while its absolute path contains the sound fonts root
				// path; otherwise it starts again at the root.
				if (currentFolder == null || !currentFolder.getAbsolutePath().contains(soundFontPath.getAbsolutePath()))
				{
					currentFolder = soundFontPath;
				}

				refreshEntries();

				// An empty list aborts only at the root; an empty subfolder still opens.
				if (entries.size() == 0 && currentFolder.getAbsolutePath().contentEquals(soundFontPath.getAbsolutePath()))
				{
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noSoundFontsFound));
					return;
				}

				instrumentView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.instrumentSelection, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
				// The title is set only on non-phone devices or for drum pattern tracks.
				if (!MiscGui.isPhone() || (getSFTrack() != null && getSFTrack().getType() == TrackType.SF_DRUM_PATTERN))
                    builder.setTitle(StringIds.selectInstrument);
                builder.setView(instrumentView);

				final AlertDialog dialog = builder.create();

				DisplayMetrics metrics = new DisplayMetrics();

				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    			params.copyFrom(dialog.getWindow().getAttributes());
    			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
    			if (MiscGui.isPhone())
    			{
        			params.width = metrics.widthPixels;
        			params.height = metrics.heightPixels;
    			}
                
                Button okButton = (Button) instrumentView.findViewById(ViewIds.okButton);                
                Button cancelButton = (Button) instrumentView.findViewById(ViewIds.cancelButton);
                Button downloadButton = (Button) instrumentView.findViewById(ViewIds.downloadButton);

				// Filling before the buttons are wired already selects the bus's current font,
				// bank and preset, which assigns that preset again.
				fillSoundFonts(entries, instrumentView);

                // OK restores the volume, applies the selection through loadSelectedSound, names
                // the track, closes the dialog and may then show the synth; the dialog closes even
                // after an exception.
                okButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        try
                        {
                            muteVolume();
                            loadSelectedSound();

                            if (selectedFontIndex >= 0 && selectedFontIndex < entries.size())
                            {
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                                if (getSFTrack() != null && getSFTrack().getSFBus() != null) {
                                    // Auto-naming is on when the "AutoNameInstrumentTracks"
                                    // preference is missing.
                                    if (sp.getBoolean("AutoNameInstrumentTracks", true)) {
                                        if (!Misc.isDrumKit(getSFTrack().getTrackNr()))  {
                                            VirtualInstrument vi = getSFTrack().getSFBus().getVirtualInstrumentPtr();
                                            // A chosen sound font preset names the bus after the
                                            // preset, any other entry after its display name; drum
                                            // kit tracks keep their name.
                                            if (vi != null && selectedBankIndex >= 0 && selectedPresetIndex >= 0 && entries.get(selectedFontIndex).type == InsertType.INSERT_EXTREAM && selectedPresetIndex < presets.size())
                                                getSFTrack().getBus().setName2(presets.get(selectedPresetIndex).getPresetName());
                                            else
                                                getSFTrack().getBus().setName2(entries.get(selectedFontIndex).displayName);

                                            refreshMixer();
                                        }
                                    }
                                }
                            }
							
							if (isNewTrack && AE5MobileActivity.m_activity != null && getSFTrack() != null && getSFTrack().getSFBus() != null && getSFTrack().getSFBus().getVirtualInstrumentPtr() != null)
								Misc.editMidiRegion(getSFTrack(), 0);

                        }
                        catch (Exception e)
                        {
                            MiscGui.ShowException("in okButton InstrumentSelection", e, true);
                        }

						Progress.appendLog("Leave instrument selection");
						dialog.dismiss();

						// After closing, with "AutoDisplayVirtualKeyboardOrSynth" on, the
						// transport's internal counter not running and a synth selected, the bus
						// is checked up to 60 times 50 ms apart, about 3 seconds, on the click
						// handler's thread, and armWithDisplay runs as soon as the synth instance
						// appears.
						if (AE5MobileActivity.m_activity != null && getSFTrack() != null && getSFTrack().getSFBus() != null)
						{
							SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
							if (sp.getBoolean("AutoDisplayVirtualKeyboardOrSynth", true))
							{
                                if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning() && hardwareSelected) {
                                    int steps = 0;
                                    // Wait until the instrument is available, then show its keyboard or synth
                                    while (steps < 60) {
                                        try {
                                            if (CoreFactory.castToSynthInstrument(getSFTrack().getSFBus().getVirtualInstrumentPtr()) != null) {
                                                ArmMixerComponent.armWithDisplay(getSFTrack().getSFBus(), getSFTrack(), null, trackIndex, true);
                                                break;
                                            } else if (CoreFactory.castToFlowtonesInstrument(getSFTrack().getSFBus().getVirtualInstrumentPtr()) != null ||
                                                    CoreFactory.castToLowtoneInstrument(getSFTrack().getSFBus().getVirtualInstrumentPtr()) != null) {
                                                ArmMixerComponent.armWithDisplay(getSFTrack().getSFBus(), getSFTrack(), null, trackIndex, true);
                                                break;
                                            }
                                            Thread.sleep(50);
                                        } catch (Exception e) {
                                            Progress.logE("InstrumentSelection wait", e);
                                            break;
                                        }
                                        steps += 1;
                                    }
                                }
							}
						}
                    }

                    });

                // Cancel restores the volume, reassigns originalPreset when known and, with
                // addTrackOnCancel, removes a track; the dialog closes even after an exception.
                cancelButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        try
                        {
                            muteVolume();

                            // Without an originalPreset, the instrument applied while browsing
                            // stays on the bus.
                            if (originalPreset != null)
                            {
        						GlobalSession.getInstance().getVirtualInstrumentManager().assignPresetToSFBus(originalPreset, getSFTrack().getSFBus());
        		                refreshMixer();
                            }

							if (addTrackOnCancel)
							{
                            	// Pops the newest command from CommandHistory and deletes the last
                            	// track in the list, not the track at trackIndex.
                            	CommandHistory.getInstance().removeLastFromStack();
								CoreFactory.deleteTrack(CoreFactory.getTracks().size() - 1, false);

								AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(CoreFactory.getTracks().size() - 1, true);
							}

                            Progress.appendLog("Leave instrument selection");
                            
                        }
                        catch (Exception e)
                        {
                            MiscGui.ShowException("in cancelButton InstrumentSelection", e, true);
                        }
                        
 						dialog.dismiss();
                    }

                    });

                // Opens the sound font shop; its callback rebuilds entries and the list so
                // downloaded fonts appear.
                downloadButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        try {
                            SoundFontShop.getInstance().show3(new AfterCallback() {
                                @Override
                                public void go() {
                                    try
                                    {
                                        refreshEntries();
                                        fillSoundFonts(entries, instrumentView);
                                    }
                                    catch (Exception e) {
                                        MiscGui.ShowException("in go() downloadButton InstrumentSelection", e, true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            MiscGui.ShowException("in press shop instruments", e, true);
                        }

                    }

                    });

				// When the dialog is cancelled, for example with the back key, the volume and
				// originalPreset are restored like with Cancel, but no track is removed, and the
				// manager and track are checked for null first.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
                        try
                        {
        					muteVolume();
                            
                            if (originalPreset != null && GlobalSession.getInstance().getVirtualInstrumentManager() != null && getSFTrack() != null)
    						{
    							GlobalSession.getInstance().getVirtualInstrumentManager().assignPresetToSFBus(originalPreset, getSFTrack().getSFBus());
    			                refreshMixer();
    						}

							Progress.appendLog("Leave instrument selection");
                        }
                        catch (Exception e)
                        {
                            MiscGui.ShowException("in onCancel InstrumentSelection", e, true);
                        }							
						dialog.dismiss();
					}

				} );
				
				dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
				dialog.show();

				// Metrics are read after show; the width becomes 95% of the screen, e.g. 1080 px
				// gives 1026, and phones use the full width and height.
				AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
				params2.copyFrom(dialog.getWindow().getAttributes());

				params2.width = (int)(metrics.widthPixels * 0.95);				

				if (MiscGui.isPhone())
				{
					params2.width = metrics.widthPixels;
					params2.height = metrics.heightPixels;
				} 				
				
				dialog.getWindow().setAttributes(params2);				

				// 250 ms after opening, the volume check and the memory display run; muteVolume
				// drops this callback if the dialog closes earlier.
				handler.postDelayed(new Runnable(){

					@Override
					public void run()
					{                        
                        try
                        {
							ensureVolumeUp();
                            updateTimeDisplay();
                        }
                        catch (Exception e)
                        {
                            Progress.logE("postDelayed instrument selection", e);
                        }
                    }
                    }, 250);

                // Stored only now, after every handler and the first fill are in place.
                dialogRef = new WeakReference<>(dialog);
			}
			catch(Exception ex)
			{
				MiscGui.ShowException("in showInstrumentSelectionWindow", ex, true);
			}

		}
	}

}
