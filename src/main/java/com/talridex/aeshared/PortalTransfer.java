/*
 * Builds a portal folder tree inside a user-picked Storage Access Framework tree and copies app
 * data folders between local storage and that tree in both directions. createPortal ensures a root
 * folder with Import and Export children and fixed category folders under Import, and each async
 * entry point calls it first. After that, either every local category folder is pushed into
 * Import, or Import is scanned for files missing locally or newer than the local copy, and each
 * such folder becomes an ExportItem. Selected items are then copied on a background thread, with
 * progress reported as the fraction of items done.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles creating the portal folder structure and transferring folders
 * between local storage and the SAF-backed portal.
 */
public class PortalTransfer {

    /**
     * Supplies the ContentResolver for every SAF query, create and delete call, plus the localized
     * strings. It is set once by the constructor and read from the background tasks.
     */
    Context context;

    public PortalTransfer(Context context) {
        this.context = context;
    }

    /**
     * Checks whether the given portal sub folder holds files that are missing or newer than their local
     * counterparts. On a top-level call, an ExportItem is added for such a folder.
     */
    private boolean checkSubDirHasFilesToCopy(DocumentFile parentDirFile, String folderName, String targetFolderString, ArrayList<PortalDialog.ExportItem> exportItems, PortalDialog.SelectionType type, boolean subCall) {
        // Stays false when the parent is null, the named child is missing, the cursor is null or
        // the query throws, so the caller sees false in each of those cases.
        boolean containsAtLeastOneFile = false;

        if (parentDirFile == null) {
            Progress.appendErrorLog("checkIfSubDirHasFilesToCopy file was null");
        } else {
            DocumentFile f = parentDirFile.findFile(folderName);

            if (f != null) {
                ContentResolver resolver = context.getContentResolver();
                // One query lists the found folder's direct children with id, name, MIME type and
                // last-modified, and the column indexes read below follow this projection order.
                Cursor c = resolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(f.getUri(),
                        DocumentsContract.getDocumentId(f.getUri())),
                        new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null);
                try {
                    if (c != null) {
                        while (c.moveToNext()) {
                            c.getString(0);
                            final String name = c.getString(1);
                            final String mime = c.getString(2);
                            // COLUMN_LAST_MODIFIED is in epoch milliseconds, the same unit as
                            // File.lastModified, so the two are compared directly below. A value
                            // that does not parse throws into the catch, which logs it and returns
                            // whatever the flag held.
                            final long lastModified = Long.parseLong(c.getString(3));

                            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
                                // Folders whose names start with a dot are skipped. The recursion
                                // passes subCall true, so nested folders only report back and
                                // never add an ExportItem of their own. The recursive result
                                // replaces the flag, and because the loop breaks as soon as the
                                // flag is true, a false from recursion only means nothing has been
                                // found yet.
                                if (name != null)
                                    if (!name.startsWith(".")) {
                                        containsAtLeastOneFile = checkSubDirHasFilesToCopy(f, name, targetFolderString + "/" + name, exportItems, type, true);
                                    }
                            } else if (name != null) {
                                File targetFile = new File(targetFolderString, name);
                                // Example: a portal file modified at 2000 ms against a local copy
                                // at 1500 ms needs copying. Equal times or an older portal file do
                                // not.
                                if ((!targetFile.exists() || (lastModified > targetFile.lastModified()))) {
                                    containsAtLeastOneFile = true;
                                }
                            }

                            // The first file that needs copying ends the scan, so the result is a
                            // yes/no answer and not a count.
                            if (containsAtLeastOneFile)
                                break; // no need to look any further
                        }

                        // Only the top-level call for a folder records an item, so each folder
                        // that gatherFilesForImport names yields at most one ExportItem.
                        if (containsAtLeastOneFile && !subCall) {

                            // add export item to list
                            PortalDialog.ExportItem item = new PortalDialog.ExportItem();
                            item.type = type;
                            item.directoryNode = f;
                            item.label = folderName;
                            // Holds the full local destination path, which importItem later passes
                            // to importFolderFiles as the target folder.
                            item.relativePath = targetFolderString;
                            item.size = getFolderSize(f, context);
                            // The folderName label set just above is always replaced here.
                            // Projects get the category label plus the project folder name, and
                            // every other category gets the category label alone.
                            if (type == PortalDialog.SelectionType.SELECTION_TYPE_PROJECT)
                                item.label = PortalDialog.getSelectionTypeLabel(context, type) + ": " + f.getName();
                            else
                                item.label = PortalDialog.getSelectionTypeLabel(context, type);

                            exportItems.add(item);
                        }
                    } else Progress.appendErrorLog("Cursor was null in gather2");
                } catch (Exception e) {
                    Progress.logE("gather2 ", e);
                } finally {
                    if (c != null) c.close();
                }
            }
        }
        return containsAtLeastOneFile;
    }

    /**
     * Compares the size of the local app folder with the space available there, then pushes five
     * local category folders into the portal Import folder in a fixed order. When space is short
     * it shows a dialog and returns false; exportToFullVersion hands that result to onPostExecute,
     * which then skips its done message.
     */
    private boolean exportAllFolders(final DocumentFile aFile, final boolean measureOnly) {
        long totalSizeNeeded = AE5MobileActivity.getTotalSize(new File(AE5MobileActivity.getAudioEvolutionDir(false)));
        // Both figures come from the same local directory: the whole tree under it, and the space
        // reported available for it. Example: 3 GB of data with 2 GB available aborts before
        // anything is written.
        long freeSpaceLeft = AE5MobileActivity.getAvailableSpace(new File(AE5MobileActivity.getAudioEvolutionDir(false)));

        if (totalSizeNeeded > freeSpaceLeft) {
            String message = context.getString(StringIds.insufficientSpaceMessage) + "\n";
            message += context.getString(StringIds.availableSpaceLabel) + ": " + FileSizeFormatter.formatSize(freeSpaceLeft) + "\n";
            message += context.getString(StringIds.requiredSpaceLabel) + ": " + FileSizeFormatter.formatSize(totalSizeNeeded) ;

            MiscGui.showTextBlock(context, context.getString(StringIds.insufficientSpaceTitle), message);
            return false;
        }

        // A category is exported only when its local directory resolves. Each call creates the
        // matching portal folder when it is absent.
        if (DrumSoundNamesStore.getSoundNamesDir() != null)
            exportFolderFiles(aFile, "DrumSoundNames", DrumSoundNamesStore.getSoundNamesDir().getAbsolutePath(), measureOnly);
        exportFolderFiles(aFile, "MIDIRemoteSetups", MidiRemoteSetupsStore.getSetupDirPath(), measureOnly);
        if (AE5MobileActivity.getTemplatesDir(false) != null)
            exportFolderFiles(aFile, "Templates", AE5MobileActivity.getTemplatesDir(false).getAbsolutePath(), measureOnly);
        if (PresetIO.getPresetsDir() != null)
            exportFolderFiles(aFile, "Presets", PresetIO.getPresetsDir().getAbsolutePath(), measureOnly);
        if (AE5MobileActivity.getProjectsDir(false) != null)
            exportFolderFiles(aFile, "Projects", AE5MobileActivity.getProjectsDir(false).getAbsolutePath(), measureOnly);

        return true;
    }


    /**
     * Gather all folder files from certain folders in the Portal Import folder and make ExportItems for them.
     */
    private void gatherFilesForImport(DocumentFile aFile, ArrayList<PortalDialog.ExportItem> exportItems) {
        // Each call passes subCall false, so it can add at most one item. Its boolean result is
        // not needed here because items are collected through the shared list.
        if (DrumSoundNamesStore.getSoundNamesDir() != null)
            checkSubDirHasFilesToCopy(aFile, "DrumSoundNames", DrumSoundNamesStore.getSoundNamesDir().getAbsolutePath(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_DRUMSOUNDNAMES, false);
        checkSubDirHasFilesToCopy(aFile, "MIDIRemoteSetups", MidiRemoteSetupsStore.getSetupDirPath(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_MIDIREMOTESETUPS, false);
        if (AE5MobileActivity.getTemplatesDir(false) != null)
            checkSubDirHasFilesToCopy(aFile, "Templates", AE5MobileActivity.getTemplatesDir(false).getAbsolutePath(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_TEMPLATES, false);
        if (PresetIO.getPresetsDir() != null)
            checkSubDirHasFilesToCopy(aFile, "Presets", PresetIO.getPresetsDir().getAbsolutePath(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_PRESETS, false);
        // The sampler location comes back as a path string and is used directly as the target. It
        // is requested twice, once for the null test and once for the value.
        if (AE5MobileActivity.ensureSamplerDirectory(context) != null)
            checkSubDirHasFilesToCopy(aFile, "Sampler", AE5MobileActivity.ensureSamplerDirectory(context), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_SAMPLER, false);
        if (AE5MobileActivity.getSamplePacksDir(false) != null)
            checkSubDirHasFilesToCopy(aFile, "SamplePacks", AE5MobileActivity.getSamplePacksDir(false).getAbsolutePath(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_SAMPLEPACKS, false);
        if (Import.getSoundFontsDirectory(context) != null)
            checkSubDirHasFilesToCopy(aFile, "SoundFonts", Import.getSoundFontsDirectory(context).getAbsolutePath(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_SOUNDFONTS, false);

        // Gather projects
        if (AE5MobileActivity.getProjectsDir(false) != null) {
            // Projects are handled one sub-folder at a time. Each project folder in the portal
            // becomes its own item whose local target has the same name under the projects
            // directory. Example: Import/Projects/Song1 maps to projectsDir/Song1.
            DocumentFile dirFile = aFile.findFile("Projects");
            if (dirFile != null) {
                DocumentFile[] list = dirFile.listFiles();
                if (list.length>0)
                {
                    for(DocumentFile f : list) {
                        if (f.isDirectory())
                        {
                            if (f.getName() != null) {
                                checkSubDirHasFilesToCopy(dirFile, f.getName(), AE5MobileActivity.getProjectsDir(false).getAbsolutePath() + "/" + f.getName(), exportItems, PortalDialog.SelectionType.SELECTION_TYPE_PROJECT, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums COLUMN_SIZE over every row in the folder tree, walking breadth-first through a queue of
     * children URIs. Directory rows add whatever size the provider reports for them. A row without
     * a size adds nothing.
     */
    public static long getFolderSize(DocumentFile f, Context context) {
        long size = 0;

        Uri selectedDirUri = f.getUri();

        ContentResolver resolver = context.getContentResolver();
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(selectedDirUri,
                DocumentsContract.getDocumentId(selectedDirUri));
        // Holds children-listing URIs still to query. Taking from the head and appending at the
        // tail gives breadth-first order, and the list starts with the listing of the given folder
        // itself.
        List<Uri> allFilesRecursive = new LinkedList<>();
        allFilesRecursive.add(childrenUri);

        while (!allFilesRecursive.isEmpty()) {
            Uri childUri = allFilesRecursive.remove(0);
            Cursor c = resolver.query(childUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_SIZE}, null, null, null);

            try {

                while (c != null && c.moveToNext()) {
                    final String docId = c.getString(0);
                    final String mime = c.getString(2);
                    final String sizeString = c.getString(3);
                    // A size string that is not a number throws out of the method, after the
                    // finally block has closed the cursor.
                    if (sizeString != null) size += Long.parseLong(sizeString);

                    if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
                        // Each nested directory's listing URI is built from the original tree URI
                        // plus that directory's document id, then queued for a later pass of the
                        // outer loop.
                        final Uri newNode = DocumentsContract.buildChildDocumentsUriUsingTree(selectedDirUri, docId);
                        allFilesRecursive.add(newNode);
                    }
                }
            } finally {
                if (c != null)
                    try {
                        c.close();
                    } catch (Exception e) {
                        Progress.logE("getFolderSizeUsingContentResolver", e);
                    }
            }
        }
        return size;
    }

    /**
     * Recursively mirrors a local directory into a portal child folder named currentFolder,
     * creating that folder if it is missing. A file is copied only when no document with the same
     * name exists, so existing portal files are never overwritten. With measureOnly true nothing
     * is written, and the return value sums the lengths of the files that would be copied,
     * including those in sub-folders. An exception is logged, ends this level's walk, and returns
     * the sum gathered so far.
     */
    private long exportFolderFiles(DocumentFile parentDirFile, String currentFolder, String currentDirString, boolean measureOnly) {
        long totalSizeNeeded = 0;
        try {
            DocumentFile folder = parentDirFile.findFile(currentFolder);
            if (folder==null)
                folder = parentDirFile.createDirectory(currentFolder);

            // A local path ending in Drum sounds/Factory contributes nothing and is not walked.
            // Its portal folder has already been looked up or created by this point.
            if (currentDirString.endsWith("Drum sounds/Factory"))
                return 0;

            if (folder != null) {
                File currentDir = new File(currentDirString);
                File[] allFiles = currentDir.listFiles();
                // If the local directory cannot be listed, the resulting exception goes to the
                // outer catch, and this level returns what it has summed.
                if (allFiles.length > 0) {
                    boolean fileToCopy;
                    for (File subFile : allFiles) {
                        if (subFile.isFile()) {
                            fileToCopy = folder.findFile(subFile.getName()) == null;

                            if (fileToCopy)
                            {
                                // In measure mode only the byte length is added. Otherwise the
                                // file is created as a new application/octet-stream document under
                                // the same display name and streamed into it.
                                if (measureOnly) totalSizeNeeded += subFile.length();
                                else {
                                    // copy
                                    Uri createdDoc = DocumentsContract.createDocument(context.getContentResolver(), folder.getUri(), "application/octet-stream", subFile.getName());
                                    // A null URI means the provider did not create the document,
                                    // and the file is passed over without a log entry.
                                    if (createdDoc != null) {
                                        try (InputStream in = new FileInputStream(subFile);
                                             OutputStream os = context.getContentResolver().openOutputStream(createdDoc, "w")) {

                                            // Copies in 64 KiB chunks. read returns -1 at end of
                                            // stream, which stops the loop.
                                            byte[] buffer = new byte[65536];
                                            int len;
                                            while ((len = in.read(buffer)) > 0) {
                                                os.write(buffer, 0, len);
                                            }
                                            in.close();
                                            os.flush();
                                            os.close();
                                        } catch (Exception e) {
                                            // On a failed copy, the partly written document is
                                            // deleted. The next export tests only for the name, so
                                            // without this delete a truncated file would count as
                                            // already present and never be retried.
                                            Progress.logE("Copy doc to SAF", e);
                                            try {
                                                DocumentsContract.deleteDocument(context.getContentResolver(), createdDoc);
                                            } catch (Exception e2) {
                                                Progress.logE("Delete doc from SAF", e2);
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (subFile.isDirectory()) {
                            // A missing portal sub-folder is created here, and the recursive call
                            // then finds it by name. Sizes measured in sub-folders are added to
                            // this level's total.
                            DocumentFile subdirFile = folder.findFile(subFile.getName());
                            if (subdirFile == null) {
                                // Create directory in destination
                                folder.createDirectory(subFile.getName());
                            }
                            totalSizeNeeded += exportFolderFiles(folder, subFile.getName(), currentDirString + "/" + subFile.getName(), measureOnly);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Progress.logE("exportGenericFiles", e);
        }
        return totalSizeNeeded;
    }

    /**
     * Copies a portal document tree into a local folder, creating local folders as needed. A file
     * is copied when the local file is absent or the portal copy has a later lastModified;
     * otherwise a skip is logged. A single file node is also accepted and copied into
     * targetFolderString. Any exception is logged and stops the walk.
     */
    private void importFolderFiles(DocumentFile parentDirFile, String targetFolderString) {

        try {
            if (parentDirFile != null) {
                if (parentDirFile.isDirectory()) {
                    File targetFolder = new File(targetFolderString);
                    if (!targetFolder.exists()) {
                        // A failed mkdirs is only logged. The walk goes on, and a later copy into
                        // that path can throw into the outer catch.
                        if (!targetFolder.mkdirs()) {
                            Progress.appendErrorLog("Couldn't create folder " + targetFolder.getAbsolutePath());
                        }
                    }

                    DocumentFile[] list = parentDirFile.listFiles();
                    if (list.length > 0) {
                        for (DocumentFile aFile : list) {
                            if (aFile.isFile())
                            {
                                if (aFile.getName() != null)
                                {
                                    File targetFile = new File(targetFolderString, aFile.getName());
                                    // Example: a local file stamped 1500 ms and a portal file
                                    // stamped 2000 ms, so the portal copy replaces the local one.
                                    // At 1000 ms it would be skipped.
                                    if (!targetFile.exists() || (aFile.lastModified() > targetFile.lastModified()))
                                        Misc.copyStreamToFile(context.getContentResolver().openInputStream(aFile.getUri()), targetFile);
                                    else Progress.logIt("Skip copying file " + targetFile.getAbsolutePath());
                                }
                            } else if (aFile.isDirectory()) {
                                if (aFile.getName() != null) {
                                    File targetFile = new File(targetFolderString, aFile.getName());
                                    if (!targetFile.exists()) {
                                        if (!targetFile.mkdirs()) {
                                            Progress.appendErrorLog("Couldn't create folder " + targetFile.getAbsolutePath());
                                        }
                                    }

                                    // The child's target path is built by joining with a slash,
                                    // matching the folder just made above.
                                    importFolderFiles(aFile, targetFolderString + "/" + aFile.getName());
                                }
                            }
                        }
                    }
                } else if (parentDirFile.isFile()) {
                    // Lets a caller pass a single portal file instead of a folder. It uses the
                    // same newer-or-missing rule as the file branch above.
                    if (parentDirFile.getName() != null) {
                        File targetFile = new File(targetFolderString, parentDirFile.getName());
                        if (!targetFile.exists() || (parentDirFile.lastModified() > targetFile.lastModified()))
                            Misc.copyStreamToFile(context.getContentResolver().openInputStream(parentDirFile.getUri()), targetFile);
                        else
                            Progress.logIt("Skip copying file " + targetFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            Progress.logE("importGenericFiles", e);
        }
    }

    /**
     * Ensures the portal folder tree under the picked tree and returns the portal root. It returns
     * null when the tree cannot be opened, the root cannot be found or created, or an exception
     * occurs. Each folder is created only when findFile returns null, so repeated calls leave
     * existing folders alone. Presets effect folders and the Sampler Instruments folder are seeded
     * only when their parent is created in the same call.
     */
    DocumentFile createPortal(Uri uri) {
        DocumentFile aFile;
        // docUri is both the tree opened as a DocumentFile and the parent URI handed to
        // createDocument for the portal root.
        Uri docUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getTreeDocumentId(uri));
        try {
            aFile = DocumentFile.fromTreeUri(context, docUri);

            if (aFile != null) {
                Uri portalDocUri;
                DocumentFile portalDir = aFile.findFile("AudioEvolutionPortal");
                if (portalDir == null) {
                    // The new folder is looked up again to get a DocumentFile for it. If creation
                    // failed, the null URI skips the whole subtree below.
                    portalDocUri = DocumentsContract.createDocument(context.getContentResolver(), docUri, DocumentsContract.Document.MIME_TYPE_DIR, "AudioEvolutionPortal");
                    portalDir = aFile.findFile("AudioEvolutionPortal");
                } else
                    portalDocUri = portalDir.getUri();

                if (portalDir != null && portalDocUri != null) {
                    Uri importDocUri;
                    DocumentFile importDir = portalDir.findFile("Import");
                    if (importDir == null) {
                        importDocUri = DocumentsContract.createDocument(context.getContentResolver(), portalDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "Import");
                        importDir = portalDir.findFile("Import");
                    } else
                        importDocUri = importDir.getUri();

                    // Each category folder is created only when absent, and the createDocument
                    // results are not checked. A later findFile is what confirms a folder exists.
                    if (importDir != null && importDocUri != null) {
                        if (importDir.findFile("DrumSoundNames") == null)
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "DrumSoundNames");

                        if (importDir.findFile("MIDIRemoteSetups") == null)
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "MIDIRemoteSetups");

                        // Effect folders are added only while Presets is being created now. An
                        // existing Presets folder is left exactly as it is.
                        if (importDir.findFile("Presets") == null) {
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "Presets");
                            DocumentFile presetsDir = importDir.findFile("Presets");
                            if (presetsDir != null) {
                                for (String name : PresetIO.getDefaultEffectNames()) {
                                    DocumentFile effectDir = presetsDir.findFile(name);
                                    if (effectDir == null) {
                                        DocumentsContract.createDocument(context.getContentResolver(), presetsDir.getUri(), DocumentsContract.Document.MIME_TYPE_DIR, name);
                                    }
                                }
                            }
                        }

                        if (importDir.findFile("Projects") == null)
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "Projects");

                        if (importDir.findFile("SamplePacks") == null)
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "SamplePacks");

                        if (importDir.findFile("SoundFonts") == null)
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "SoundFonts");

                        if (importDir.findFile("Templates") == null)
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "Templates");

                        if (importDir.findFile("Sampler") == null) {
                            DocumentsContract.createDocument(context.getContentResolver(), importDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "Sampler");
                            DocumentFile samplerDir = importDir.findFile("Sampler");
                            if (samplerDir != null) {
                                if (samplerDir.findFile("Instruments") == null) {
                                    DocumentsContract.createDocument(context.getContentResolver(), samplerDir.getUri(), DocumentsContract.Document.MIME_TYPE_DIR, "Instruments");
                                }
                            }
                        }
                    }

                    // Export sits beside Import and is created whenever the portal root exists,
                    // even if setting up Import did not succeed.
                    DocumentFile exportDir = portalDir.findFile("Export");
                    if (exportDir == null) {
                        DocumentsContract.createDocument(context.getContentResolver(), portalDocUri, DocumentsContract.Document.MIME_TYPE_DIR, "Export");
                    }
                }

                // A null portalDir here, after a failed root creation, reaches the caller the same
                // way as an outright failure.
                return portalDir;
            }
        } catch (Exception ex) {
            Progress.logE("createAEMPortal", ex);
        }

        return null;
    }

    /**
     * For each item, item.file is the local source and item.exportTarget is the portal
     * destination. Projects go into a Projects child of the target, created if needed; other
     * categories go directly into the target under the local folder's own name. Runs on the
     * thread-pool executor rather than the default serial one, and always returns true.
     */
    void exportSelectedItems(ArrayList<PortalDialog.ExportItem> list) {
        final ArrayList<PortalDialog.ExportItem> items = list;

        AsyncTask<Void, Double, Boolean> task = new AsyncTask<Void, Double, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... paramsx) {
                try {
                    int count = 0;
                    for (PortalDialog.ExportItem item : items) {
                        DocumentFile f = item.exportTarget;
                        // An item whose target no longer exists is skipped but still counted, so
                        // progress still reaches 1.0.
                        if (f.exists()) {
                            if (item.type == PortalDialog.SelectionType.SELECTION_TYPE_PROJECT) {
                                DocumentFile projects = f.findFile("Projects");
                                if (projects == null || !projects.exists()) {
                                    DocumentsContract.createDocument(context.getContentResolver(), f.getUri(), DocumentsContract.Document.MIME_TYPE_DIR, "Projects");
                                    projects = f.findFile("Projects");
                                }
                                if (projects != null && projects.exists())
                                    exportFolderFiles(projects, item.file.getName(), item.file.getAbsolutePath(), false);
                            } else
                                exportFolderFiles(f, item.file.getName(), item.file.getAbsolutePath(), false);
                        }
                        count++;
                        // Example: with four items the bar receives 0.25, 0.5, 0.75 and 1.0.
                        this.publishProgress((double) count / items.size());
                    }
                } catch (Exception e) {
                    // An exception ends the loop for every remaining item. onPostExecute still
                    // closes the window and shows the done message.
                    MiscGui.ShowException("in exportSelectedItems thread", e, true);
                }

                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                try {
                    // Closes the window through the static activity reference, while the message
                    // text comes from this object's context.
                    Progress.closeProgressWindow(AE5MobileActivity.m_activity);
                    MiscGui.DoMessage(context.getString(StringIds.exportSelectedDoneMessage));
                } catch (Exception e) {
                    Progress.logE("onPostExecute exportSelectedItems", e);
                }
            }

            @Override
            protected void onPreExecute() {
                Progress.openProgressWindow(context.getString(StringIds.transferProgressTitle));
                // The window cannot be dismissed, and the loop has no cancellation check, so every
                // item runs to completion.
                Progress.setCancelable(false);
            }

            @Override
            protected void onProgressUpdate(Double... progress) {
                Progress.updateProgress(progress[0]);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Builds or reuses the portal, then pushes all local category folders into its Import folder
     * behind a spinning progress window. A false result from the space check or from an exception
     * suppresses the done message. The done callback runs either way unless showing the message
     * throws.
     */
    public void exportToFullVersion(Uri selectedDirUri, final Activity activity, final AfterCallback done) {
        Progress.logIt("exportToFullVersion");

        final Uri treeUri = selectedDirUri;

        final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            DocumentFile portalRoot = null;

            // can use UI thread here
            @Override
            protected void onPreExecute() {
                Progress.openSpinningProgressWindow(context.getString(StringIds.exportingMessage), activity);
            }

            // automatically done on worker thread (separate from UI thread)
            @Override
            protected Boolean doInBackground(final Void... paramsx) {
                try {
                    // createPortal also runs here on the worker thread, so all SAF folder creation
                    // stays off the UI thread.
                    if ((portalRoot = createPortal(treeUri)) != null) {
                        DocumentFile importDir = portalRoot.findFile("Import");

                        return exportAllFolders(importDir, false);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in exportToFullVersion thread", ex, true);
                    return false;
                }
                return true;
            }

            // can use UI thread here
            @Override
            protected void onPostExecute(final Boolean result) {
                try {
                    Progress.closeProgressWindow(activity);
                    if (result) {
                        MiscGui.DoMessage(context.getString(StringIds.exportFullVersionDoneMessage));
                    }

                    // Runs after the progress window closes, on the UI thread, so the callback can
                    // safely update views.
                    if (done != null)
                        done.go();
                } catch (Exception e) {
                    try {
                        Progress.logE("onPostExecute exportToFullVersion", e);
                    } catch (Exception e2) {
                        Progress.logE("onPostExecute exportToFullVersion2", e2);
                    }
                }
            }
        };
        task.execute((Void) null);
    }

    /**
     * Fills the caller's list on a worker thread, and done runs on the UI thread afterwards. The
     * list is complete only once the callback fires, so callers should read it there. No progress
     * window is shown.
     */
    void gatherFilesForImportWithCallback(Uri selectedDirUri, final ArrayList<PortalDialog.ExportItem> list, final AfterCallback done) {
        final Uri treeUri = selectedDirUri;
        final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            DocumentFile portalRoot = null;

            // can use UI thread here
            @Override
            protected void onPreExecute() {
            }

            // automatically done on worker thread (separate from UI thread)
            @Override
            protected Boolean doInBackground(final Void... paramsx) {
                try {
                    if ((portalRoot = createPortal(treeUri)) != null) {
                        DocumentFile importDir = portalRoot.findFile("Import");

                        gatherFilesForImport(importDir, list);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in gatherFilesForImportWithCallback thread", ex, true);
                    return false;
                }
                return true;
            }

            // can use UI thread here
            @Override
            protected void onPostExecute(final Boolean result) {
                try {
                    if (done != null)
                        done.go();
                } catch (Exception e) {
                    Progress.logE("onPostExecute gatherFilesForImportWithCallback", e);
                }
            }
        };
        task.execute((Void) null);
    }

    /**
     * Items lacking a portal node or a destination path are ignored without a log entry.
     */
    void importItem(PortalDialog.ExportItem item) {
        if (item != null) {
            if (item.directoryNode != null) {
                if (item.relativePath != null) {
                    importFolderFiles(item.directoryNode, item.relativePath);
                }
            }
        }
    }

    /**
     * Imports each selected item in order on the thread-pool executor behind a non-cancelable
     * progress window. The window closes and the done message appears even if an exception ended
     * the loop early.
     */
    void importSelectedItems(ArrayList<PortalDialog.ExportItem> list) {
        final ArrayList<PortalDialog.ExportItem> items = list;
        AsyncTask<Void, Double, Boolean> task = new AsyncTask<Void, Double, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... paramsx) {
                try {
                    int count = 0;
                    for (PortalDialog.ExportItem item : items) {
                        importItem(item);

                        count++;
                        // Progress is the fraction of items processed. Example: the second of five
                        // items reports 0.4.
                        this.publishProgress((double) count / items.size());
                    }
                } catch (Exception e) {
                    MiscGui.ShowException("in importSelectedItems thread", e, true);
                }

                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                try {
                    Progress.closeProgressWindow(AE5MobileActivity.m_activity);
                    MiscGui.DoMessage(context.getString(StringIds.importDoneMessage));
                } catch (Exception e) {
                    Progress.logE("onPostExecute importSelectedItems", e);
                }
            }

            @Override
            protected void onPreExecute() {
                Progress.openProgressWindow(context.getString(StringIds.transferProgressTitle));
                Progress.setCancelable(false);
            }

            @Override
            protected void onProgressUpdate(Double... progress) {
                Progress.updateProgress(progress[0]);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }
}
