/*
 * Builds a dialog for copying app data between local directories and a document tree folder picked
 * through the Storage Access Framework. showDialog inflates the layout, wires the listeners,
 * widens the window and then loads the import list; the import radio's listener switches between
 * loadImportItems and loadExportItems. Both loaders refill the shared items list and select every
 * entry into selectedItems, which CheckBoxesAdapter shows as checkboxes the user can toggle.
 * Confirming sums the selected sizes, checks them against free space plus a 30 MiB allowance, and
 * hands the selection to PortalTransfer. showDialog must run before either loader, because they
 * use the adapter, buttons and progress bar it assigns.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/** Class to import/export from Android AudioEvolution Portal Directory */
public class PortalDialog {
    /**
     * Disabled while an import scan is running so the user cannot switch to export mid-scan.
     */
    private RadioButton exportRadio;
    /**
     * Its checked state decides whether the confirm button imports or exports.
     */
    private RadioButton importRadio;

    /** Create a new PortalDialog */
    public PortalDialog(Activity activity, Uri portalUri){
        // Only stores references; no views exist until showDialog is called.
        this.activity = activity;
        portalManager = new PortalTransfer(activity);
        this.portalUri = portalUri;
    }

    /**
     * Holds references to entries of items. getView finds them by identity, and remove relies on
     * ExportItem's inherited identity equality.
     */
    private final ArrayList<ExportItem> selectedItems = new ArrayList<>();
    private final ArrayList<ExportItem> items = new ArrayList<>();

    private final Activity activity;
    private final PortalTransfer portalManager;
    private final Uri portalUri;
    private Button confirmButton;
    private ProgressBar progressBar;

    /**
     * Each constant maps to a display label through getSelectionTypeLabel.
     */
    enum SelectionType
    {
        SELECTION_TYPE_PROJECT,
        SELECTION_TYPE_SOUNDFONTS,
        SELECTION_TYPE_PRESETS,
        SELECTION_TYPE_TEMPLATES,
        SELECTION_TYPE_SAMPLEPACKS,
        SELECTION_TYPE_MIDIREMOTESETUPS,
        SELECTION_TYPE_DRUMSOUNDNAMES,
        SELECTION_TYPE_SAMPLER
    }
    /**
     * Projects, presets and templates come from string resources, while the other labels are fixed
     * English text. "Unknown" is returned only when no case matches.
     */
    static String getSelectionTypeLabel(Context context, SelectionType type)
    {
        switch (type)
        {
            case SELECTION_TYPE_PROJECT: return context.getString(StringIds.projects);
            case SELECTION_TYPE_SOUNDFONTS: return "SoundFonts";
            case SELECTION_TYPE_PRESETS: return context.getString(StringIds.presets);
            case SELECTION_TYPE_TEMPLATES: return context.getString(StringIds.templates);
            case SELECTION_TYPE_SAMPLEPACKS: return "Sample packs";
            case SELECTION_TYPE_MIDIREMOTESETUPS: return "MIDI remote setups";
            case SELECTION_TYPE_DRUMSOUNDNAMES: return "Drum sound names";
            case SELECTION_TYPE_SAMPLER: return "Sampler sounds";
        }
        return "Unknown";
    }

    /**
     * One selectable row. For export rows, file is the local source directory, exportTarget is the
     * portal's Export folder and size is the byte total of the directory.
     */
    static class ExportItem
    {
        SelectionType type;
        DocumentFile directoryNode;
        String label; // the user visible label of the item
        String relativePath;
        long size; // size of the item
        File file; // local directory of the item
        DocumentFile exportTarget; // destination folder in the portal
        boolean topLevel;
    }


    /**
     * Adds a row only when the directory exists and lists at least one entry. A null from
     * listFiles, returned for a non-directory or on an I/O error, skips it like an empty folder.
     * Project rows append the folder name, so a folder "Song1" becomes "<projects label>: Song1".
     */
    private void addSelectionItem(SelectionType selectionType, File dirForSelection,
                                  DocumentFile documentFileToExport) {
        if (dirForSelection.exists()) {
            File [] subDirs = dirForSelection.listFiles();
            if (subDirs != null && subDirs.length > 0) {
                ExportItem item = new ExportItem();
                item.type = selectionType;
                item.file = dirForSelection;
                item.exportTarget = documentFileToExport;
                item.size = AE5MobileActivity.getTotalSize(dirForSelection);
                if (selectionType == SelectionType.SELECTION_TYPE_PROJECT)
                    item.label = getSelectionTypeLabel(activity, selectionType) + ": " + dirForSelection.getName();
                else item.label = getSelectionTypeLabel(activity, selectionType);
                item.topLevel = false;
                items.add(item);
            }
        }
    }

    /**
     * Opens the document read-only and queries its file system with fstatvfs. Free bytes are
     * blocks available to unprivileged callers times block size, e.g. 1,000,000 × 4096 =
     * 4,096,000,000. Returns 0 for a null uri or on any exception, which leaves only the 30 MiB
     * allowance in the export check.
     */
    private long getAvailableSpace(Uri uri)
    {
        // return how much space is available for the file descriptor
        long availableSpace = 0;
        if (uri != null) {
            try (ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "r")) {
                StructStatVfs statFs = Os.fstatvfs(pfd.getFileDescriptor());
                availableSpace = statFs.f_bavail*statFs.f_bsize;
            } catch (Exception e) {
                Progress.logE("getAvailableSpaceForDocumentFile", e);
                return 0;
            }
        }
        return availableSpace;
    }

    /** See what we can export */
    private void loadExportItems()
    {
        // Clears the list and redraws it first, so rows from the other mode vanish even if the
        // portal lookup below returns early.
        items.clear();
        selectedItems.clear();
        listAdapter.notifyDataSetChanged();

        // Returns the portal's top folder, or null, in which case the list stays empty.
        DocumentFile audioEvolutionPortalFile = portalManager.createPortal(portalUri);
        if (audioEvolutionPortalFile == null) {
            Progress.appendErrorLog("audioEvolutionPortalFile == null at onExportCheckBoxSelected");
            return;
        }

        // Without an "Export" child folder nothing is added and the list stays empty.
        DocumentFile exportRoot = audioEvolutionPortalFile.findFile("Export");

        if (exportRoot != null) {

            // The null checks matter because addSelectionItem calls exists() on the File it
            // receives.
            if (DrumSoundNamesStore.getSoundNamesDir() != null)
                addSelectionItem(SelectionType.SELECTION_TYPE_DRUMSOUNDNAMES,
                        DrumSoundNamesStore.getSoundNamesDir(),
                        exportRoot);

            // The setup path is wrapped in a File with no null check, unlike the other sources.
            addSelectionItem(SelectionType.SELECTION_TYPE_MIDIREMOTESETUPS,
                    new File(MidiRemoteSetupsStore.getSetupDirPath()),
                    exportRoot);

            if (AE5MobileActivity.getTemplatesDir(false) != null)
                addSelectionItem(SelectionType.SELECTION_TYPE_TEMPLATES,
                    AE5MobileActivity.getTemplatesDir(false),
                    exportRoot);

            if (PresetIO.getPresetsDir() != null)
                addSelectionItem(SelectionType.SELECTION_TYPE_PRESETS,
                    PresetIO.getPresetsDir(),
                    exportRoot);

            // Sampler files
            if (AE5MobileActivity.ensureSamplerDirectory(activity) != null)
                addSelectionItem(SelectionType.SELECTION_TYPE_SAMPLER,
                        new File (AE5MobileActivity.ensureSamplerDirectory(activity)),
                    exportRoot);

            // Each subdirectory becomes its own project row. Plain files are skipped, and empty
            // project folders are dropped by addSelectionItem.
            File projectsDir = AE5MobileActivity.getProjectsDir(false);
            if (projectsDir != null) {
                File [] subDirs = projectsDir.listFiles();
                if (subDirs != null && subDirs.length > 0) {
                    for (File projectItem : subDirs) {
                        if (projectItem.isDirectory()) {
                            addSelectionItem(SelectionType.SELECTION_TYPE_PROJECT,
                                    projectItem,
                                    exportRoot);
                        }
                    }
                }
            }

            // Everything starts selected, so confirming right away exports all rows.
            selectedItems.addAll(items);
            listAdapter.notifyDataSetChanged();
        }
    }

    /** See what we can import */
    private void loadImportItems()
    {
        // Clears immediately so the user sees no stale rows during the scan.
        items.clear();
        selectedItems.clear();
        listAdapter.notifyDataSetChanged();

        // Export switching and confirming stay off until the callback below re-enables them.
        exportRadio.setEnabled(false);
        confirmButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // The scan fills this separate list, and items is only replaced once the callback runs.
        final ArrayList<ExportItem> collected = new ArrayList<ExportItem>();

        portalManager.gatherFilesForImportWithCallback(portalUri, collected, new AfterCallback() {
            @Override
            public void go() {
                try {
                    progressBar.setVisibility(View.GONE);
                    items.clear();
                    selectedItems.clear();
                    items.addAll(collected);
                    selectedItems.addAll(items); // select all by default
                    exportRadio.setEnabled(true);
                    confirmButton.setEnabled(true);
                    listAdapter.notifyDataSetChanged();
                }
                catch (Exception e) {
                    Progress.logE("onImportCheckBoxSelected", e);
                }
            }
        });
    }

    /**
     * An empty selection shows a message and closes the dialog. Otherwise, a shortage warning
     * keeps the dialog open so the user can deselect rows.
     */
    void exportSelected(AlertDialog dialog)
    {
        try {
            if (selectedItems.size() == 0) {
                MiscGui.DoMessage(activity.getString(StringIds.nothingSelectedToExport));
                dialog.dismiss();
            }
            else {
                long totalSize = 0;
                for(ExportItem item : selectedItems)
                {
                    totalSize += item.size;
                }
                // Builds the children URI of the tree's root document, so free space is measured
                // on the portal's own storage.
                Uri topLevelUri = DocumentsContract.buildChildDocumentsUriUsingTree(portalUri,
                        DocumentsContract.getTreeDocumentId(portalUri));
                long availableSpaceOnPortal = getAvailableSpace(topLevelUri);
                // The 30 MiB allowance lets a transfer go ahead when it only slightly exceeds the
                // reported space. With 100 MiB free, 125 MiB passes (125 ≤ 130) but 140 MiB shows
                // the warning.
                if (totalSize > availableSpaceOnPortal + 30*1024*1024)
                {
                    String msg = activity.getString(StringIds.notEnoughSpace) + "\n";
                    msg += activity.getString(StringIds.available) + ": " + FileSizeFormatter.formatSize(availableSpaceOnPortal);
                    msg += "\n";
                    msg += activity.getString(StringIds.required) + ": " + FileSizeFormatter.formatSize(totalSize);
                    MiscGui.showTextBlock(activity, activity.getString(StringIds.warning), msg);
                }
                else {
                    // The dialog closes only after the transfer has been handed over.
                    portalManager.exportSelectedItems(selectedItems);
                    dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            Progress.logE("cancelButton", e);
        }
    }

    /**
     * Mirrors exportSelected, but measures free space on the storage holding the drum sound names
     * directory, which serves as the local destination.
     */
    void importSelected(AlertDialog dialog)
    {
        try {
            if (selectedItems.size() == 0) {
                MiscGui.DoMessage(activity.getString(StringIds.nothingSelectedToImport));
                dialog.dismiss();
            }
            else {
                long totalSize = 0;
                for(ExportItem item : selectedItems)
                {
                    totalSize += item.size;
                }
                long availableSpaceOnInternalStorage = AE5MobileActivity.getAvailableSpace(DrumSoundNamesStore.getSoundNamesDir());
                // Same 30 MiB allowance as export: 50 MiB free allows up to 80 MiB before warning.
                if (totalSize > availableSpaceOnInternalStorage + 30*1024*1024)
                {
                    String msg = activity.getString(StringIds.notEnoughSpace) + "\n";
                    msg += activity.getString(StringIds.available) + ": " + FileSizeFormatter.formatSize(availableSpaceOnInternalStorage);
                    msg += "\n";
                    msg += activity.getString(StringIds.required) + ": " + FileSizeFormatter.formatSize(totalSize);
                    MiscGui.showTextBlock(activity, activity.getString(StringIds.warning), msg);
                }
                else {
                    portalManager.importSelectedItems(selectedItems);
                    dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            Progress.logE("cancelButton", e);
        }
    }

    /** Show the import/export GUI */
    void showDialog()
    {
        // Inflates and builds the dialog with the static activity reference, while other calls use
        // the constructor's activity.
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        int layoutResource = LayoutIds.portalDialog;
        View subView = inflater.inflate(layoutResource, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        alertDialog.setView(subView);

        // Create the alert dialog
        final AlertDialog dialog = alertDialog.create();

        // Must be assigned before any loader runs, since both call notifyDataSetChanged on it.
        listAdapter = new CheckBoxesAdapter();
        final ListView listView = (ListView) subView
                .findViewById(ViewIds.itemList);
        listView.setAdapter(listAdapter);

        progressBar = subView.findViewById(ViewIds.progressBar);

        final CheckBox checkAll = (CheckBox) subView.findViewById(ViewIds.checkAll);

        confirmButton = subView.findViewById(ViewIds.confirmButton);
        importRadio = subView.findViewById(ViewIds.importRadioButton);
        exportRadio = subView.findViewById(ViewIds.exportRadioButton);
        TextView folderName = (TextView) subView.findViewById(ViewIds.folderName);
        // Shows the path part of the portal tree URI as the current folder.
        folderName.setText(portalUri.getPath());
        Button changeButton = subView.findViewById(ViewIds.changeFolderButton);
        // Forgets the stored folder, releases every persisted URI grant with the same read and
        // write flags it holds, then opens the system folder picker. The picked folder is
        // delivered to the activity under request code 15130.
        changeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("SAFTopFolder");
                    editor.apply();

                    for (UriPermission perm : activity.getContentResolver().getPersistedUriPermissions()) {
                        if (perm != null)
                            activity.getContentResolver().releasePersistableUriPermission(
                        perm.getUri(),
                        (perm.isReadPermission() ? Intent.FLAG_GRANT_READ_URI_PERMISSION : 0)
                                | (perm.isWritePermission() ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0));
                    }

                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOCUMENTS);
                    }
                    activity.startActivityForResult(intent, 15130);

                    dialog.dismiss();
                }
                catch (Exception e)
                {
                    Progress.logE("", e);
                }
            }
        });

        // Only this radio has a listener. Choosing export unchecks it, so the unchecked branch
        // loads the export list.
        importRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        confirmButton.setText(StringIds.importText);
                        loadImportItems();
                    }
                    else {
                        confirmButton.setText(StringIds.exportText);
                        loadExportItems();
                    }
                } catch (Exception e) {
                    Progress.logE("m_importRadioButton onCheckedChanged", e);
                }
            }
        });

        // Replaces the selection with all rows, or empties it, then redraws so each checkbox
        // reflects the new state.
        if (checkAll != null) {
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        if (checkAll.isChecked()) {
                            selectedItems.clear();
                            selectedItems.addAll(items);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            selectedItems.clear();
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    catch(Exception e)
                        {
                            Progress.logE("onCheckedChanged PortalDialog", e);
                        }
                }
            });
        }

        // Set up cancel button
        Button cancelButton = (Button) subView.findViewById(ViewIds.cancelButton);
        // Closing discards the current selection without any transfer.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        Progress.logE("cancelButton", e);
                    }
                }
            });
        }

        // Set up confirm button
        if (confirmButton != null) {
            // Reads the radio at click time, so the action follows the mode the list was last
            // loaded for.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (importRadio.isChecked())
                        importSelected(dialog);
                    else
                        exportSelected(dialog);
                }
            });
        }

        // The window's layout attributes are changed after show, once the dialog window is set up.
        dialog.show();

        {
            // set the width of the dialog to 80% of the screen
            DisplayMetrics metrics = new DisplayMetrics();
            // For a 1080 px wide display the dialog becomes (int)(1080 × 0.8) = 864 px wide.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = (int) (metrics.widthPixels * 0.8);
            dialog.getWindow().setAttributes(lp);
        }
        // The first list is always the import scan, whatever the radios show initially.
        loadImportItems();
    }
    private CheckBoxesAdapter listAdapter;


    /**
     * Shows items as rows with a checkbox and a label, reading selection from selectedItems on
     * each bind.
     */
    class CheckBoxesAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Out-of-range positions are logged and yield null rather than throwing.
            if (position < items.size()) {
                return items.get(position);
            } else {
                Logger.logError("Strange: getItem with pos out of range! position = " + position);
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as its id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Reuses row views through a ViewHolder stored in the tag. Listeners are reattached on
         * every bind because recycled views would otherwise act on the item of an earlier row.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            try {
                final ExportItem item = (ExportItem) getItem(position);
                ViewHolder holder;
                if (view == null) {
                    holder = new ViewHolder();
                    LayoutInflater inflater = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(
                            LayoutIds.portalListItem,
                            null);

                    holder.checkBox = view.findViewById(ViewIds.itemCheckBox);
                    holder.label = view.findViewById(ViewIds.itemLabel);

                    view.setTag(holder);

                    // White label text and clickable labels are set once, when the row view is
                    // first created.
                    holder.label.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                    holder.label.setClickable(true);

                } else {
                    holder = (ViewHolder) view.getTag();
                }
                if (item != null)
                    holder.label.setText(item.label);

                // Reset first because a recycled view may still show the previous row's checked
                // state. The row is then checked only if this exact object is in selectedItems.
                holder.checkBox.setChecked(false);
                for(ExportItem selectedItem : selectedItems) {
                    if (selectedItem == item) {
                        holder.checkBox.setChecked(true);
                        break;
                    }
                }

                // By the time onClick runs the checkbox has already toggled, so its state is the
                // new selection state for this item.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (((CheckBox)v).isChecked()) {
                            Progress.appendVerboseLog("Added " + item.label );
                            selectedItems.add(item);
                        }
                        else {
                            Progress.appendVerboseLog("Removed " + item.label );
                            selectedItems.remove(item);
                        }
                    }
                });

                final ViewHolder clickHolder = holder;
                // Tapping the label flips the checkbox manually. setChecked does not trigger the
                // checkbox's click listener, so the selection is updated here as well.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger.logVerbose("clicked pos = " + position);
                            // Guards against a stale position if items was reloaded after this row
                            // was bound.
                            if (position >= 0 && position < items.size()) {
                                boolean isChecked = clickHolder.checkBox.isChecked();
                                clickHolder.checkBox.setChecked(!isChecked);
                                if (clickHolder.checkBox.isChecked()) {
                                    selectedItems.add(item);
                                }
                                else {
                                    selectedItems.remove(item);
                                }
                            }
                        } catch (Exception e) {
                            Progress.appendErrorLog("Exception in onClick CheckBoxesAdapter " + e);
                        }
                    }
                });

                return view;
            }
            catch (Exception e)
            {
                Progress.logE("Exception in CheckBoxesAdapter!", e);
            }

            // Reached only after an exception; returns whatever view was available, which may be
            // null.
            return view;
        }

        class ViewHolder {
            TextView label;
            CheckBox checkBox;
        }

    }
}
