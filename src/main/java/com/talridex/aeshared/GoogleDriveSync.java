/*
 * Shows a two-pane dialog of a local project folder and its Drive counterpart and copies files
 * between them. A stack of path entries tracks the current folder on both sides, and background
 * listings refill the two list views with per-row check flags. A sync first calls syncFiles, whose
 * callback chain fills an upload queue and a download queue of item maps. It then drains one queue
 * a file at a time through uploadNextFile or downloadNextFile, asking about overwrites for items
 * already present. Drive calls run in AsyncTask workers and report back through listener
 * interfaces.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveRequest;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Acts as the click listener for the four toolbar images and as the item listener for both lists.
 * initViews must run before any sync, since it creates the queues, check lists and path stack that
 * every sync path reads.
 */
public class GoogleDriveSync implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created in showSyncDialog; dismissDialog and the view lookups assume it is set.
     */
    Dialog dialog = null;
    private ListView localListView;
    private ListView cloudListView;
    private String localRootPath;
    private String projectsFolderId;
    /**
     * The listing on screen; row positions index both this list and localChecked.
     */
    private List<File> localFiles;
    /**
     * Current Drive listing for the top path entry; read by row colouring, the name lookups and
     * syncToLocal.
     */
    private List<com.google.api.services.drive.model.File> cloudFiles;
    /**
     * One flag per localFiles row, rebuilt as all false on every showFolderContents; folder rows
     * hide their checkbox, so their flags stay false.
     */
    private ArrayList<Boolean> localChecked;
    private ArrayList<Boolean> cloudChecked;
    /**
     * Each item holds identifier, modificationDate (a Drive DateTime), localFilePath, fileSize,
     * isAlreadyPresent and fileName.
     */
    private List<HashMap<String, Object>> downloadQueue;
    /**
     * Each item holds fullPath, fileName, fileIdentifier (empty for a new Drive file),
     * parentIdentifier and isAlreadyPresent.
     */
    private List<HashMap<String, Object>> uploadQueue;
    /**
     * Position of the queue item being processed, shared by the upload and download chains. It
     * must be -1 before the first next-file call because those calls increment first, and it is
     * reset to -1 when a queue runs out.
     */
    private int currentIndex;
    /**
     * ASK shows a dialog for each existing file. The other two modes answer every later prompt
     * without asking until a sync-all button or initViews sets ASK again.
     */
    private enum OverwriteMode{DO_FOR_ALL_ASK, DO_FOR_ALL_OVERWRITE, DO_FOR_ALL_DO_NOT_OVERWRITE};
    private OverwriteMode overwriteMode;
    /**
     * The bottom entry pairs the local root with the Projects folder id and is pushed by
     * FetchRootTask; the top entry is the folder on screen. Entries pushed for local-only folders
     * have an empty folderId until createCloudFolders fills it.
     */
    private Stack<PathEntry> pathStack;

    Drive driveService;
    private static final String[] driveScopes = { "https://www.googleapis.com/auth/drive" };

    /**
     * Pairs a local path with its Drive folder id; folderName is the last path component and is
     * the name createCloudFolder gives the Drive folder.
     */
    static class PathEntry {
        PathEntry(String path, String id) {
            this.path = path;
            folderId = id;
            folderName = Misc.getFileName(path);
        }
        public String path;
        public String folderId;
        public String folderName;
    }

    /**
     * Keeps the Drive client only; nothing is shown until showSyncDialog runs.
     */
    GoogleDriveSync(Drive driveService) {
        this.driveService = driveService;
    }

    /**
     * Makes sure every pathStack entry has a Drive folder, creating the missing ones from the
     * bottom up, then calls callback with true. Only one folder is created per call. Its
     * successful completion re-enters this method, which rescans the stack and creates the next missing
     * folder. On an empty stack it only logs, and the callback never fires.
     */
    private void createCloudFolders(final BooleanListener callback)
    {
        if (pathStack.empty())
        {
            AE5MobileActivity.appendErrorLog("m_path was empty in createCloudFolders");
            return;
        }

        // Only the top entry is checked here; when it already has an id the stack is not walked.
        if (pathStack.size() > 0 && pathStack.peek().folderId != null && pathStack.peek().folderId.length() > 0)
        {
            callback.onChanged(true);
            return;
        }

        // Each entry's parent is the entry below it, and the walk starts from projectsFolderId.
        // Example: with stack [root:P, A:a1, B:empty], the root leaves lastId P, A sets it to a1,
        // and B is created under a1.
        String lastId = projectsFolderId;

        for(PathEntry entry : pathStack)
        {
            String newFolderId = entry.folderId;
            if (newFolderId == null || newFolderId.length() == 0)
            {
                final String lastFolderName = entry.folderName;
                // create the missing cloud folder, then continue with the next one
                createCloudFolder(lastFolderName, lastId, new ValueEntryListener() {
                    @Override
                    public void onValueEntered(String newFolderId) {
                        try {
                            // A null id means the Drive request threw; the progress window is
                            // closed and callback is never invoked, so the sync stops here.
                            if (newFolderId == null) {
                                AE5MobileActivity.appendErrorLog("Folder creation failed in createCloudFolders");
                                com.talridex.aeshared.Progress.closeProgressWindow();
                                return;
                            }
                            // Re-entering rescans from the bottom; createCloudFolder has already
                            // stored the new id in its stack entry, so the next missing folder is
                            // found rather than the same one again.
                            createCloudFolders(callback);
                        } catch (Exception ex) {
                            AE5MobileActivity.appendErrorLog("Exception in createCloudFolders " + ex);
                        }
                    }
                });
                return;
            }

            lastId = entry.folderId;
        }

        // Reached when every entry already has an id, including after the last missing folder was
        // created.
        callback.onChanged(true);
    }

    /**
     * Creates a Drive folder named folderName inside parentId on an AsyncTask worker, under a
     * non-cancelable progress window. It passes the new id to callback, or null when the request
     * throws. The callback runs on that worker thread, not the main thread.
     */
    private void createCloudFolder(final String folderName, final String parentId, final ValueEntryListener callback)
    {
        com.talridex.aeshared.Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.creatingFolder));
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName(folderName);
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");
                    // The folder MIME type makes Drive create a folder rather than a file, and the
                    // single parent places it inside parentId.
                    fileMetadata.setParents(Collections.singletonList(parentId));

                    // Requesting only the id field keeps the response to what the stack update and
                    // callback need.
                    com.google.api.services.drive.model.File file = getDriveService().files().create(fileMetadata)
                            .setFields("id")
                            .execute();
                    if (file != null) {
                        // Matched by name, by parent id and by a missing id, so only the
                        // pathStack entry waiting for this folder receives the id.
                        String lastId = projectsFolderId;
                        for(PathEntry entry : pathStack)
                        {
                            boolean missing = entry.folderId == null || entry.folderId.length() == 0;
                            // Example: with stack [root:P, A:empty], folderName A and parentId P,
                            // the root entry sets lastId to P, so A matches and receives the new
                            // id.
                            if (missing && lastId != null && lastId.equals(parentId) && entry.folderName.contentEquals(folderName))
                            {
                                entry.folderId = file.getId();
                                break;
                            }
                            // lastId follows the same parent chain as createCloudFolders, so the
                            // parent check lines up with how the folder was requested.
                            lastId = entry.folderId;
                        }
                        callback.onValueEntered(file.getId());
                        return null;
                    }
                } catch (Exception ex) {
                    AE5MobileActivity.appendErrorLog("Exception in createSubFolder " + ex);
                    callback.onValueEntered(null);
                }
                return null;
            }

        }).execute();
    }

    /**
     * Returns the first entry of the current Drive listing whose name equals name exactly, or null
     * when there is no listing or no match; local row colouring uses it to find a file's Drive
     * copy.
     */
    private com.google.api.services.drive.model.File findCloudFileByName(String name)
    {
        if (cloudFiles != null) {
            for (com.google.api.services.drive.model.File file : cloudFiles) {
                if (file.getName().contentEquals(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Same exact-name search over files, but returns the id, or an empty string when absent.
     * listFolderContent treats that empty id as a folder with no Drive counterpart and lists only
     * the local side.
     */
    private String findCloudFileId(String name, List<com.google.api.services.drive.model.File> files)
    {
        if (files != null) {
            for (com.google.api.services.drive.model.File file : files) {
                if (file.getName().contentEquals(name)) {
                    return file.getId();
                }
            }
        }
        return "";
    }

    /**
     * Keeps only names that form a single path component, since Drive names are appended to local
     * paths after a slash. A name such as "a/b" or ".." would otherwise address a different
     * directory than the listed folder.
     */
    private static boolean isSinglePathComponent(String name)
    {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\0') < 0;
    }

    private void initViews() {
        localListView = (ListView) dialog.findViewById(ViewIds.localFileList);
        cloudListView = (ListView) dialog.findViewById(ViewIds.cloudFileList);

        ImageView syncBtnToCloud = (ImageView) dialog.findViewById(ViewIds.syncToCloudButton);
        ImageView syncBtnToLocal = (ImageView) dialog.findViewById(ViewIds.syncToLocalButton);
        ImageView syncBtn = (ImageView) dialog.findViewById(ViewIds.syncButton);
        ImageView syncUpDir = (ImageView) dialog.findViewById(ViewIds.upDirButton);
        syncBtnToCloud.setOnClickListener(this);
        syncBtnToLocal.setOnClickListener(this);
        syncBtn.setOnClickListener(this);
        syncUpDir.setOnClickListener(this);

        // Start with asking
        overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

        // Determine local root path
        File rootFile = AE5MobileActivity.getProjectsDir(false);
        // Without a projects directory the dialog closes and nothing else is set up, so the
        // queues, check lists and stack stay null.
        if (rootFile == null) {
            dismissDialog();
            return;
        } else {
            localRootPath = rootFile.getAbsolutePath();
        }

        uploadQueue = new ArrayList<HashMap<String, Object>>();
        downloadQueue = new ArrayList<HashMap<String, Object>>();

        localChecked = new ArrayList<>();
        cloudChecked = new ArrayList<>();

        // -1 means no queue is being drained.
        currentIndex = -1;

        localListView.setOnItemClickListener(this);
        cloudListView.setOnItemClickListener(this);

        // The stack must exist before loadRootListing, because FetchRootTask pushes the root entry
        // into it.
        pathStack = new Stack<>();

        loadRootListing();
    }

    /**
     * Lists a folder, with a Drive query on a worker thread when folderId is non-empty, or
     * synchronously from local disk only, giving callback a null Drive list. With neither a folder
     * id nor a local path, callback is never called.
     */
    private void listFolderContent(String folderId, String localPath, boolean showProgress, final FileChooserCallback callback)
    {
        if (folderId != null && folderId.length() > 0) {
            (new FolderListTask(this, folderId, localPath, callback, showProgress)).execute();
        } else {
            if (localPath != null && localPath.length() > 0)
                callback.onFilesChosen(listLocalFiles(localPath), null, false);
        }
    }

    /**
     * Starts the first listing: FetchRootTask finds or creates the Drive folders, pushes the root
     * path entry and lists the Projects folder, and the result fills both panes. Without a Drive
     * client it only logs.
     */
    private void loadRootListing()
    {
        if (getDriveService() != null)
        {
            AE5MobileActivity.appendErrorLog("fetchRootFiles in getResultsFromApi");
            fetchRootFolder(localRootPath, new FileChooserCallback() {
                @Override
                public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles, boolean canceled) {
                    if (canceled)
                        AE5MobileActivity.appendErrorLog("Error in fetchRootFiles");
                    else {
                        AE5MobileActivity.appendErrorLog("fetchRootFiles OK");
                        showFolderContents(localFiles, cloudFiles);
                    }
                }
            });
        }
        else
        {
            AE5MobileActivity.appendErrorLog("No drive!");
        }
    }

    /**
     * Returns the entries of pathName that ReservedNameFilter accepts: directories first in File's
     * natural order, then files sorted by lower-cased name. For example, files B.wav, a.wav and
     * c.wav come out as a.wav, B.wav, c.wav. A missing or unreadable directory gives an empty
     * list.
     */
    private ArrayList<File> listLocalFiles(String pathName)
    {
        ArrayList<File> resultFiles = new ArrayList();
        try
        {
            File directory = new File(pathName);
            // listFiles returns null when the path is not a directory or cannot be read, which
            // leaves the result empty.
            File[] entries = directory.listFiles(new ReservedNameFilter());
            if(entries != null) {
                List<File> files = Arrays.asList(entries);
                List<File> folders = new ArrayList<>();
                List<File> regularFiles = new ArrayList<>();
                for(File file : files)
                {
                    if (file.isDirectory())
                        folders.add(file);
                    else
                        regularFiles.add(file);
                }

                Collections.sort(folders);
                Collections.sort(regularFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        String name1 = file1.getName();
                        String name2 = file2.getName();
                        return name1.toLowerCase().compareTo(name2.toLowerCase());
                    } });

                resultFiles.addAll(folders);
                resultFiles.addAll(regularFiles);
            }
        }
        catch(Exception e)
        {
            AE5MobileActivity.appendErrorLog("Failed to get the local files");
        }
        return resultFiles;
    }

    /**
     * Returns only the names of the filtered entries of pathName, in the unsorted order
     * File.listFiles gives. The list is empty when the path is not a listable directory.
     * queueLocalUploads resolves these names against the same directory.
     */
    final ArrayList<String> listLocalFileNames(String pathName)
    {
        ArrayList<String> resultFiles = new ArrayList<>();
        try
        {
            File directory = new File(pathName);
            File[] entries;
            if(directory.listFiles(new ReservedNameFilter()) != null) {
                entries = directory.listFiles(new ReservedNameFilter());
                for(File file : entries)
                {
                    resultFiles.add(file.getName());
                }
            }
        }
        catch(NullPointerException e)
        {
            Logger.logError("Failed to get the local files");
        }
        return resultFiles;
    }

    /**
     * Appends a download item for each plain file in cloudFiles from position i on, recursing once
     * per file. It descends into each Drive folder through CloudSubFolderCallback, which lists the
     * folder, queues its contents under a matching local directory and resumes here at the next
     * position. callback runs once, when the end of the top-level list is reached.
     */
    final void queueCloudDownloads(final int i, final List cloudFiles, final String localRoot, final ActionCallback callback)
    {
        // A one-element array lets the sub-folder callbacks advance this same position after their
        // asynchronous listing.
        final int[] index_ = new int[1];
        index_[0] = i;

        if (index_[0] < cloudFiles.size()) {
            if (((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                // An empty local path makes FolderListTask skip the local listing, since only the
                // Drive contents are needed to queue downloads.
                listFolderContent(((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getId(), "", false,
                        new CloudSubFolderCallback(this, localRoot, cloudFiles, index_, callback));

            } else {
                HashMap<String, Object> item = new HashMap<>();
                item.put("identifier", ((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getId());
                item.put("modificationDate", ((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getModifiedTime());
                item.put("localFilePath", localRoot + "/" + ((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getName());
                item.put("fileSize", ((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getSize());
                // Items queued here have no local copy, so downloadNextFile downloads them without
                // asking.
                item.put("isAlreadyPresent", false);
                item.put("fileName", ((com.google.api.services.drive.model.File) cloudFiles.get(index_[0])).getName());
                downloadQueue.add(item);
                index_[0]++;
                queueCloudDownloads(index_[0], cloudFiles, localRoot, callback);
            }
        } else
            callback.invoke();
    }

    /**
     * Appends an upload item for each local file name from position i on, all under
     * parentIdentifier. For a directory it creates the Drive folder first; SubFolderUploadCallback
     * then queues the directory's contents with the new id, and UploadRecursionCallback resumes
     * here one position on. callback runs once the end of localFiles is reached.
     */
    final void queueLocalUploads(final int i, final ArrayList<String> localFiles, final String localRoot, final String parentIdentifier, final ActionCallback callback)
    {
        final int[] index_ = new int[1];
        index_[0] = i;

        if (index_[0] < localFiles.size()) {
            final String newLocalPath = localRoot + "/" + localFiles.get(index_[0]);
            // Names are resolved against localRoot, so each entry in localFiles must be a bare
            // name inside that directory.
            if (Misc.isExistingDirectory(newLocalPath)) {
                // the folder's contents are queued once the cloud folder has been created
                createCloudFolder(localFiles.get(index_[0]), parentIdentifier, new SubFolderUploadCallback(this, newLocalPath, index_, localFiles, localRoot, parentIdentifier, callback));
            } else {
                HashMap<String, Object> item = new HashMap<>();
                item.put("fullPath", newLocalPath);
                item.put("fileName", localFiles.get(index_[0]));
                // An empty fileIdentifier makes uploadFile create a new Drive file under
                // parentIdentifier instead of updating an existing one.
                item.put("fileIdentifier", "");
                item.put("parentIdentifier", parentIdentifier);
                // New files skip the overwrite prompt in uploadNextFile.
                item.put("isAlreadyPresent", false);
                uploadQueue.add(item);

                index_[0] = index_[0] +  1;
                queueLocalUploads(index_[0], localFiles, localRoot, parentIdentifier, callback);
            }
        } else
            callback.invoke();
    }

    /**
     * Receives true to overwrite the existing copy and false to skip it.
     */
    interface OverwriteCallback {
        void onDecision(boolean overwrite);
    }

    /**
     * Answers at once in either for-all mode; in ASK mode with an activity it shows a yes/no
     * dialog whose checkbox can turn the answer into a for-all mode. callback receives the
     * decision from the dialog's button handler on the main thread.
     */
    private void confirmOverwrite(String destinationFileName, final OverwriteCallback callback) {
        if (overwriteMode == OverwriteMode.DO_FOR_ALL_OVERWRITE) {
            callback.onDecision(true);
        } else if (overwriteMode == OverwriteMode.DO_FOR_ALL_DO_NOT_OVERWRITE) {
            callback.onDecision(false);
        } else if (overwriteMode == OverwriteMode.DO_FOR_ALL_ASK && AE5MobileActivity.m_activity != null) {
            LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
            View askToOverwriteView = inflater.inflate(LayoutIds.askOverwriteDialog, null);
            //Get a reference for the custom view CheckBox
            final CheckBox chkDoAll = (CheckBox) askToOverwriteView.findViewById(ViewIds.doForAllCheckBox);
            final TextView messageView = (TextView)askToOverwriteView.findViewById(ViewIds.overwriteMessage);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( AE5MobileActivity.m_activity);
            alertDialogBuilder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.overwriteTitle));
            String overWriteQuestion = AE5MobileActivity.m_activity.getString(StringIds.overwriteQuestion, destinationFileName);
            messageView.setText(overWriteQuestion);
            chkDoAll.setText(AE5MobileActivity.m_activity.getString(StringIds.doForAll));
            alertDialogBuilder.setView(askToOverwriteView);
            alertDialogBuilder.setPositiveButton(AE5MobileActivity.m_activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.cancel();
                        // A checked box makes this answer the mode for every later prompt;
                        // unchecked keeps asking.
                        if (chkDoAll.isChecked())
                            overwriteMode = OverwriteMode.DO_FOR_ALL_OVERWRITE;
                        else
                            overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

                        callback.onDecision(true);
                    }
                    catch (Exception ex)
                    {
                        AE5MobileActivity.appendErrorLog("Exception in onClick/askToOverwrite " + ex);
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(AE5MobileActivity.m_activity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.cancel();
                        if (chkDoAll.isChecked())
                            overwriteMode = OverwriteMode.DO_FOR_ALL_DO_NOT_OVERWRITE;
                        else
                            overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

                        callback.onDecision(false);
                    }
                    catch (Exception ex)
                    {
                        AE5MobileActivity.appendErrorLog("Exception in onClick neg/askToOverwrite " + ex);
                    }
                }
            });

            alertDialogBuilder.create().show();
        } else
            callback.onDecision(overwriteMode == OverwriteMode.DO_FOR_ALL_OVERWRITE);
    }

    /**
     * Stretches the dialog window to the full display width and height in pixels from the
     * activity's display metrics, copying the other window attributes unchanged.
     */
    private void resizeDialog()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = displaymetrics.widthPixels;
        params.height = displaymetrics.heightPixels;
        window.setAttributes(params);
    }

    /**
     * Builds the dialog and wires its cancel, help and account buttons. It then shows the dialog,
     * sizes it, and calls initViews, which starts the root listing.
     */
    public void showSyncDialog()
    {
        dialog = new Dialog(AE5MobileActivity.m_activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.googleDriveDialog);

        try {
            // A failure to set the animation is only logged; the dialog still opens.
            dialog.getWindow().setWindowAnimations(StyleIds.dialogAnimation);
        }
        catch(Exception ex)
        {
            Logger.logError("Exception in setWindowAnimations");
        }

        Button cancelBtn = (Button) dialog.findViewById(ViewIds.cancelButton);

        Button helpGoogleDriveBtn = (Button) dialog.findViewById(ViewIds.helpButton);

        Button accountSettings = (Button) dialog.findViewById(ViewIds.accountButton);

        cancelBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {

                // Release the wi-fi lock
                if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.wifiLock != null)
                {
                    if (AE5MobileActivity.m_activity.wifiLock.isHeld())
                    {
                        AE5MobileActivity.m_activity.wifiLock.release();
                    }
                }

                dialog.dismiss();
            }
        });

        helpGoogleDriveBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                MiscGui.showTextBlock( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getString(StringIds.googleDriveHelpTitle),  AE5MobileActivity.m_activity.getString(StringIds.googleDriveHelpText));
            }
        });

        accountSettings.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    // The dialog is dismissed before sign-out, so no sync can start from it
                    // afterwards.
                    AE5MobileActivity.m_activity.signOutDrive();
                }
                catch(Exception ex)
                {
                    AE5MobileActivity.appendErrorLog("Exception in onClick accountButton");
                }
            }
        });

        dialog.show();

        // Sizing runs after show, once the window is on screen.
        resizeDialog();

        initViews();
    }


    /**
     * Sends a local file to Drive on a worker thread and reports to callback on the main thread. A
     * non-empty fileIdentifier replaces that entry's content; otherwise a new file is created in
     * parentIdentifier. callback gets true only when Drive returned a file and the user did not
     * cancel.
     */
    public void uploadFile(final String parentIdentifier, final String localPath, final String fileIdentifier, final BooleanListener callback) {
        (new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... args) {
                java.io.File selectedFile = new java.io.File(localPath);

                com.google.api.services.drive.model.File fileMetaData = new com.google.api.services.drive.model.File();
                // The Drive entry takes the local modification time, so a later processCommonFiles
                // comparison sees both copies within 10 s and queues neither.
                fileMetaData.setModifiedTime(new com.google.api.client.util.DateTime(selectedFile.lastModified()));

                try {
                    final boolean[] canceled = new boolean[1];
                    canceled[0] = false;

                    File localFile = new java.io.File(localPath);
                    final FileInputStream in = new FileInputStream(localFile);
                    InputStreamContent content = new InputStreamContent(Misc.getMimeType(localPath), new BufferedInputStream(in));
                    content.setLength(localFile.length());

                    DriveRequest<com.google.api.services.drive.model.File> request;
                    // When an id is given, parentIdentifier is not used, because update keeps the
                    // file's current parent.
                    if (fileIdentifier != null && fileIdentifier.length() > 0) {
                        request = getDriveService().files().update(fileIdentifier, fileMetaData, content); // update instead of insert!
                    } else {
                        fileMetaData.setName(selectedFile.getName());
                        fileMetaData.setMimeType(Misc.getMimeType(localPath));
                        fileMetaData.setParents(Collections.singletonList(parentIdentifier));

                        // create a new file in the parent folder
                        request = getDriveService().files().create(fileMetaData, content);
                        // Only the id and parents come back, since the result is only checked for
                        // null.
                        request.setFields("id, parents");
                    }

                    MediaHttpUploader uploader = request.getMediaHttpUploader();
                    // With direct upload off, the file goes in resumable 4 MiB (4,194,304-byte)
                    // chunks, and the listener below runs between chunks to show progress and
                    // check for cancel.
                    uploader.setDirectUploadEnabled(false);
                    uploader.setChunkSize(4 * 1024 * 1024);

                    uploader.setProgressListener(new MediaHttpUploaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpUploader uploader) throws IOException {
                            // A cancel is noticed only at the next progress callback. Closing the
                            // stream and throwing aborts execute, and the catch then returns
                            // false.
                            if (canceled[0]) {
                                in.close();
                                throw new RuntimeException("Upload canceled");
                            }
                            switch (uploader.getUploadState()) {
                                case MEDIA_IN_PROGRESS:
                                    com.talridex.aeshared.Progress.updateProgress(uploader.getProgress());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    // This replaces the progress window's cancel listener so that cancelling flags
                    // the running upload.
                    com.talridex.aeshared.Progress.setProgressWindowOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            canceled[0] = true;
                        }
                    });

                    com.google.api.services.drive.model.File fileObject = request.execute();

                    // The flag is checked again after execute, so a cancel set late still reports
                    // false.
                    if (canceled[0])
                        return false; // we're out and canceled
                    else
                        return (fileObject != null);

                } catch (Exception e) {
                    AE5MobileActivity.appendErrorLog("Exception in upload: " + e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean value) {
                try {
                    // onPostExecute runs on the main thread, so the next queue step starts there.
                    callback.onChanged(value);
                } catch (Exception ex) {
                    AE5MobileActivity.appendErrorLog("Exception in onPostExecute/uploadFile " + ex);
                }
            }

        }).execute();
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view id: the two sync-all buttons, the selected-files sync and the up
            // button.
            if (v.getId() == ViewIds.syncToLocalButton) {
                syncAllToLocal();
            } else if (v.getId() == ViewIds.syncToCloudButton) {
                syncAllToCloud();
            } else if (v.getId() == ViewIds.syncButton) {
                syncSelected();
            } else if (v.getId() == ViewIds.upDirButton) { // Up
                navigateUp();
            }
        }
        catch(Exception ex)
        {
            MiscGui.ShowException("in onClick GoogleDriveView ", ex, true);
        }
    }

    /**
     * Pops the top entry only while more than one remains, so the root entry is never popped and
     * peek stays valid. The folder that becomes the top is then reloaded.
     */
    private void navigateUp()
    {
        if (pathStack.size() > 1)
            pathStack.pop();

        if (pathStack.empty())
            return;

        listFolderContent(pathStack.peek().folderId, pathStack.peek().path, true, new FileChooserCallback() {
            @Override
            public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles, boolean canceled) {
                try {
                    showFolderContents(localFiles, cloudFiles);
                } catch (Exception ex) {
                    AE5MobileActivity.appendErrorLog("Exception in onSuccess/folderContentWithIdentifier/upDir " + ex);
                }
            }
        });
    }

    /**
     * Stores both listings and rebuilds the check flags as all false, one per row, then installs
     * adapters that draw each row. A row name turns red when that side differs from the other in
     * the way a sync would act on. Folder rows show a label and no checkbox. A null listing clears
     * that pane.
     */
    private void showFolderContents(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles)
    {
        this.cloudFiles = cloudFiles;
        this.localFiles = localFiles;

        localChecked.clear();
        cloudChecked.clear();

        if (localFiles != null) {
            for (int i = 0; i < localFiles.size(); i++)
                localChecked.add(false);

            // Without an activity this returns before the Drive pane is updated, leaving that list
            // on its previous adapter.
            if (AE5MobileActivity.m_activity == null)
                return;

            ArrayAdapter adapter = new ArrayAdapter<File>(AE5MobileActivity.m_activity, LayoutIds.syncListItem, localFiles) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    try {
                        if (convertView == null) {
                            LayoutInflater vi = (LayoutInflater) AE5MobileActivity.m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = vi.inflate(LayoutIds.syncListItem, null);
                        }
                        ((TextView) convertView.findViewById(ViewIds.itemName)).setTextColor(Color.WHITE); // Name
                        File p = localFiles.get(position);
                        ((TextView) convertView.findViewById(ViewIds.itemName)).setText(p.getName());

                        if (!p.isDirectory()) {
                            long bytes = p.length();
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "dd/MM/yyyy HH:mm:ss");
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(p.lastModified());
                            String fileDetails = FileSizeFormatter.formatSize(bytes) + " " + sdf.format(cal.getTime());
                            ((TextView) convertView.findViewById(ViewIds.itemDetails)).setText(fileDetails); // Detail

                            // Red marks a local file that a download sync would replace, or one
                            // absent from Drive. Example: local 5,000 ms against Drive 20,000 ms
                            // gives -15,000, which is below -10,000.
                            com.google.api.services.drive.model.File cloudFile = findCloudFileByName(p.getName());
                            if (cloudFile != null) {
                                long localTimeStamp = p.lastModified();
                                long diff = localTimeStamp - cloudFile.getModifiedTime().getValue();
                                if (diff < -10000)
                                    ((TextView) convertView.findViewById(ViewIds.itemName)).setTextColor(Color.RED); // newer cloud file
                            }
                            else
                            {
                                ((TextView) convertView.findViewById(ViewIds.itemName)).setTextColor(Color.RED); // only present locally
                            }

                            CheckBox checkbox = (CheckBox) convertView.findViewById(ViewIds.itemCheckBox);
                            checkbox.setVisibility(View.VISIBLE);
                            // Recycled rows still carry the previous row's listener; clearing it
                            // before setChecked stops this row's state from being written into
                            // another position.
                            checkbox.setOnCheckedChangeListener(null);
                            checkbox.setChecked(localChecked.get(position));
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    localChecked.set(position, isChecked);
                                }
                            });
                        } else {
                            ((TextView) convertView.findViewById(ViewIds.itemDetails)).setText(StringIds.folderLabel); // Detail
                            convertView.findViewById(ViewIds.itemCheckBox).setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        AE5MobileActivity.appendErrorLog("Exception in getView GoogleDriveView " + ex);
                    }
                    return convertView;
                }
            };

            localListView.setAdapter(adapter);
        } else {
            localListView.setAdapter(null);
        }

        if (cloudFiles != null) {
            for (int i = 0; i < cloudFiles.size(); i++)
                cloudChecked.add(false);

            ArrayAdapter adapter = new ArrayAdapter<com.google.api.services.drive.model.File>(AE5MobileActivity.m_activity, LayoutIds.syncListItem, cloudFiles) {
                @SuppressLint("SimpleDateFormat")
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    try {
                        if (convertView == null) {
                            LayoutInflater vi = (LayoutInflater) AE5MobileActivity.m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = vi.inflate(LayoutIds.syncListItem, null);
                        }
                        ((TextView) convertView.findViewById(ViewIds.itemName)).setTextColor(Color.WHITE); // Name
                        com.google.api.services.drive.model.File p = cloudFiles.get(position);

                        ((TextView) convertView.findViewById(ViewIds.itemName)).setText(p.getName());
                        // The local counterpart is looked up under the top stack entry's path with
                        // the same name.
                        File localFile = new File(pathStack.peek().path + "/" + p.getName());

                        if (!p.getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(p.getModifiedTime().getValue());
                            String fileDetails = FileSizeFormatter.formatSize(p.getSize()) + " " + sdf.format(cal.getTime());
                            ((TextView) convertView.findViewById(ViewIds.itemDetails)).setText(fileDetails); // Detail

                            if (localFile.exists()) {
                                long localTimeStamp = localFile.lastModified();
                                long diff = localTimeStamp - p.getModifiedTime().getValue();
                                long localFileSize = localFile.length();
                                long cloudFileSize = p.getSize();
                                // Red here mirrors the upload rule in processCommonFiles: local
                                // newer by more than 10 s and a different size. A newer local file
                                // of the same size stays white.
                                if (diff > 10000 && localFileSize != cloudFileSize)
                                    ((TextView) convertView.findViewById(ViewIds.itemName)).setTextColor(Color.RED); // newer local file
                            } else
                                ((TextView) convertView.findViewById(ViewIds.itemName)).setTextColor(Color.RED); // only present in cloud

                            CheckBox checkbox = (CheckBox) convertView.findViewById(ViewIds.itemCheckBox);
                            checkbox.setVisibility(View.VISIBLE);
                            checkbox.setOnCheckedChangeListener(null);
                            checkbox.setChecked(cloudChecked.get(position));
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    cloudChecked.set(position, isChecked);
                                }
                            });
                        } else {
                            ((TextView) convertView.findViewById(ViewIds.itemDetails)).setText(StringIds.folderLabel); // Detail
                            convertView.findViewById(ViewIds.itemCheckBox).setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        AE5MobileActivity.appendErrorLog("Exception in getView GoogleDriveView cloud " + ex);
                    }
                    return convertView;
                }
            };
            cloudListView.setAdapter(adapter);
        } else
            cloudListView.setAdapter(null);
    }

    /**
     * Opens a folder tapped in either list by pushing a path entry and reloading both panes; taps
     * on file rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == ViewIds.localFileList)
        {
            if (localFiles.get(position).isDirectory())
            {
                String dirName = localFiles.get(position).getName();
                // The id is empty when Drive has no folder of that name. The pushed entry then
                // lists local contents only, and createCloudFolders creates the folder before an
                // upload.
                String findCloudId = findCloudFileId(dirName, cloudFiles);
                pathStack.push(new PathEntry(localFiles.get(position).getAbsolutePath(), findCloudId));

                listFolderContent(findCloudId, pathStack.peek().path, true, new FileChooserCallback() {
                    @Override
                    public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles, boolean canceled) {
                        try {
                            showFolderContents(localFiles, cloudFiles);
                        } catch (Exception ex) {
                            MiscGui.ShowException("in onSuccess onItemClick GoogleDriveView local", ex, true);
                        }
                    }
                });
            }
        }
        else if (parent.getId() == ViewIds.cloudFileList) {
            if (cloudFiles.get(position).getMimeType().contentEquals("application/vnd.google-apps.folder"))
            {
                // dirName holds the Drive folder id, not a name; an empty id leaves the tap
                // without effect.
                String dirName = cloudFiles.get(position).getId();
                if (!dirName.isEmpty()) {
                    String currentPath = pathStack.peek().path;
                    // The local path is built from the Drive name and may not exist;
                    // listLocalFiles then returns an empty list.
                    String newPath = currentPath + "/" + cloudFiles.get(position).getName();
                    pathStack.push(new PathEntry(newPath, dirName));

                    listFolderContent(dirName, pathStack.peek().path, true, new FileChooserCallback() {
                        @Override
                        public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles, boolean canceled) {
                            try {
                                showFolderContents(localFiles, cloudFiles);
                            } catch (Exception ex) {
                                MiscGui.ShowException("in onSuccess onItemClick GoogleDriveView cloud", ex, true);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Lists the children of one Drive folder on a worker thread. On the main thread it gives the
     * filtered Drive list to the callback, with the local listing of parentPath when that path is
     * non-empty. The sync object is held through a WeakReference.
     */
    private static class FolderListTask extends AsyncTask<Void, Void, List<com.google.api.services.drive.model.File>>
    {
        private WeakReference<GoogleDriveSync> googleDrivesyncRef;
        FileChooserCallback listener;
        String parentPath;
        String folderId;
        boolean showProgress;

        FolderListTask(GoogleDriveSync gdSync, String folderId, String parentPath, FileChooserCallback callback, boolean showProgress)
        {
            googleDrivesyncRef = new WeakReference<>(gdSync);
            this.folderId = folderId;
            this.parentPath = parentPath;
            this.listener = callback;
            this.showProgress = showProgress;
            // The progress window opens in the constructor, on the caller's thread, and closes in
            // onPostExecute.
            if (showProgress)
                com.talridex.aeshared.Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.loadingFolder));
        }

        @Override
        protected List<com.google.api.services.drive.model.File> doInBackground(Void... params) {
            List<com.google.api.services.drive.model.File> files = new ArrayList<>();
            try {
                // The query selects direct children not in the trash, folders first and then by
                // name. The fields are limited to what the lists and the sync steps read.
                Drive.Files.List request = googleDrivesyncRef.get().getDriveService().files().list().setQ("'" + folderId + "' in parents and trashed = false").setOrderBy("folder, name").setFields("kind, nextPageToken, files(mimeType, id, kind, name, modifiedTime, size, parents, trashed)");
                do {
                    FileList result = request.execute();
                    if (result == null)
                        break;
                    if (result.getFiles() != null)
                        files.addAll(result.getFiles());
                    // Each response's nextPageToken goes into the next request, and a null or
                    // empty token ends the loop; three pages of results take three execute calls.
                    request.setPageToken(result.getNextPageToken());
                } while (request.getPageToken() != null && request.getPageToken().length() > 0);
            } catch (final UnknownHostException e) {
                MiscGui.DoMessage("Unknown host exception: please check your internet connection!");            }
            catch (final SocketTimeoutException | ConnectException e) {
                MiscGui.DoMessage("SocketTimeoutException: please check your internet connection!");
            }
            catch (Exception ex)
            {
                MiscGui.ShowException("in doInBackground FolderContentWithIdentifierTask ", ex, true);
            }
            // On any error the pages fetched so far are returned, possibly none, and the listener
            // still runs.
            return files;
        }

        @Override
        protected void onPostExecute(List<com.google.api.services.drive.model.File> result) {

            if (showProgress)
                com.talridex.aeshared.Progress.closeProgressWindow();

            List<com.google.api.services.drive.model.File>  cloudFiles = new ArrayList<>();
            ArrayList<File> localFiles = new ArrayList<>();
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    com.google.api.services.drive.model.File cFile = result.get(i);
                    // Entries whose names are not a single path component are dropped before
                    // anything uses them to build a local path.
                    if (!isSinglePathComponent(cFile.getName()))
                        continue;
                    if (cFile.getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                        // Three fixed folder names are hidden, as are files whose names start with
                        // a dot.
                        if (!cFile.getName().contentEquals("Var") &&
                                !cFile.getName().contentEquals("Recordings") &&
                                !cFile.getName().contentEquals("AE5PCGfiles"))
                            cloudFiles.add(cFile);
                    }
                    else
                    {
                        if (!cFile.getName().startsWith("."))
                            cloudFiles.add(cFile);
                    }
                }

                // An empty parentPath leaves the local list empty; queueCloudDownloads relies on
                // this when it lists sub-folders.
                if (!parentPath.isEmpty())
                    localFiles = googleDrivesyncRef.get().listLocalFiles(parentPath);
            }
            // canceled is always false from this task.
            listener.onFilesChosen(localFiles, cloudFiles, false);
        }
    }

    /**
     * Uploads the checked local files and, when that chain reports true, downloads the checked
     * Drive files. A side with nothing checked uses its whole listing. overwriteMode is not reset,
     * so an earlier for-all answer still applies.
     */
    private void syncSelected()
    {
        uploadQueue.clear();
        downloadQueue.clear();

        syncToCloud(true, new BooleanListener() {
            @Override
            public void onChanged(boolean value) {
                try
                {
                    if (value) {
                        syncToLocal(true, null);
                    }
                }
                catch(Exception ex)
                {
                    AE5MobileActivity.appendErrorLog("Exception in sync/syncToCloud " + ex);
                }
            }
        });
    }

    /**
     * Sends the whole local listing of the current folder to Drive, asking about each overwrite
     * again.
     */
    private void syncAllToCloud()
    {
        // default mode again
        overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

        syncToCloud(false, null);
    }

    /**
     * Collects checked entries before the queues are cleared, then makes sure every folder on the
     * path exists on Drive, because uploads need the current folder id as parent. With no checked
     * entries, or with selectedOnly false, the whole local list is used. The callback, when given,
     * gets the upload chain's result, or true when nothing was queued.
     */
    private void syncToCloud(final boolean selectedOnly, final BooleanListener callback)
    {
        final ArrayList<Integer> selectedIndexes = new ArrayList<>();
        for(int i = 0; i < localChecked.size(); i++)
        {
            if (localChecked.get(i))
                selectedIndexes.add(i);
        }

        uploadQueue.clear();
        downloadQueue.clear();

        createCloudFolders(new BooleanListener() {
            @Override
            public void onChanged(boolean value) {
                try
                {
                    List<File> localFileList = new ArrayList<>();

                    // Example: flags [false, true, true] give indexes [1, 2], so only local rows 1
                    // and 2 are synced; with no flags set, or selectedOnly false, the whole
                    // listing is used.
                    if (selectedIndexes.size() == 0 || !selectedOnly) { // all
                        localFileList = localFiles;
                    } else { // selected
                        if (selectedIndexes.size() > 0) {
                            for (int i = 0; i < selectedIndexes.size(); i++) {
                                localFileList.add(localFiles.get(selectedIndexes.get(i)));
                            }
                        }
                    }

                    com.talridex.aeshared.Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.preparingUpload));

                    // uploadNextFile increments before reading, so -1 makes it start at item 0.
                    currentIndex = -1;
                    // By now createCloudFolders has given the top entry a Drive id, so uploads
                    // have a parent folder.
                    syncFiles(localFileList, pathStack.peek().path, pathStack.peek().folderId, true, false, new BooleanListener() {
                        @Override
                        public void onChanged(boolean value) {
                            try
                            {
                                com.talridex.aeshared.Progress.closeProgressWindow();
                                if (uploadQueue.size() > 0)
                                {
                                    // The window starts with a no-op cancel listener; uploadFile
                                    // installs the one that stops a running transfer.
                                    com.talridex.aeshared.Progress.openProgressWindowWithCancelCallback(AE5MobileActivity.m_activity.getString(StringIds.syncingFileCount, 1, uploadQueue.size()), new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                        }
                                    });
                                    uploadNextFile(new BooleanListener() {
                                        @Override
                                        public void onChanged(boolean value) {
                                            try {
                                                com.talridex.aeshared.Progress.closeProgressWindow();
                                                // Both panes are reloaded so the row colours reflect
                                                // the finished uploads.
                                                refreshCurrentFolder();
                                                if (callback != null)
                                                    callback.onChanged(value);
                                            } catch (Exception ex) {
                                                AE5MobileActivity.appendErrorLog("Exception in syncUploadingFiles/syncToCloud " + ex);
                                            }
                                        }
                                    });
                                } else {
                                    if (callback != null)
                                        callback.onChanged(true);
                                }
                            }
                            catch(Exception exception)
                            {
                                AE5MobileActivity.appendErrorLog("Exception in onSuccess/syncToCloud " + exception);
                            }
                        }
                    });
                }
                catch(Exception ex)
                {
                    AE5MobileActivity.appendErrorLog("Exception in createCloudFolders/syncToCloud " + ex);
                }
            }
        });
    }

    /**
     * Moves to the next upload item and either asks about overwriting it or uploads it directly;
     * each success re-enters here. A failure ends the chain with false, and passing the end resets
     * currentIndex and reports true. Example: with two items, calls at -1, 0 and 1 process items 0
     * and 1, and the third call finishes.
     */
    final void uploadNextFile(final BooleanListener callback)
    {
        currentIndex++;
        if (currentIndex < uploadQueue.size()) {
            HashMap<String, Object> item = uploadQueue.get(currentIndex);
            String fileName = (String) item.get("fileName");

            com.talridex.aeshared.Progress.updateProgress(0);
            com.talridex.aeshared.Progress.setProgressWindowTitle(AE5MobileActivity.m_activity.getString(StringIds.uploadingFileCount, currentIndex + 1, uploadQueue.size()) + " (" + fileName + ")");
            // Items whose name already exists on Drive go through confirmOverwrite;
            // UploadOverwriteCallback then uploads the item or skips to the next one.
            if ((boolean) item.get("isAlreadyPresent")) {
                confirmOverwrite(fileName, new UploadOverwriteCallback(this, item, callback));
            } else {
                uploadFile((String) item.get("parentIdentifier"), (String) item.get("fullPath"), (String) item.get("fileIdentifier"), new BooleanListener() {
                    public void onChanged(boolean result) {
                        try {
                            if (result) {
                                uploadNextFile(callback);
                            } else {
                                callback.onChanged(false);
                            }
                        } catch (Exception ex) {
                            MiscGui.ShowException("in onSuccess uploadFile2 syncUploadingFiles", ex, true);
                        }
                    }
                });
            }
        }
        else
        {
            currentIndex = -1;
            callback.onChanged(true);
        }
    }

    /**
     * Fetches the whole Drive listing of the current folder, asking about each overwrite again.
     */
    private void syncAllToLocal() {
        // default mode again
        overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;
        syncToLocal(false, null);
    }

    /**
     * Mirrors syncToCloud for downloads but creates no folders. It takes the checked Drive
     * entries, or the whole listing, and runs syncFiles in the download direction. It then drains
     * downloadQueue, refreshes the panes and reports the chain's result, or true when nothing was
     * queued.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private void syncToLocal(boolean selectedOnly, final BooleanListener callback)
    {
        // With an empty stack it only logs, and callback is never called.
        if (pathStack.empty()) {
            AE5MobileActivity.appendErrorLog("m_path was empty in syncToLocal");
            return;
        }

        ArrayList<Integer> selectedIndexes = new ArrayList<>();
        for(int i = 0; i < cloudChecked.size(); i++)
        {
            if (cloudChecked.get(i))
                selectedIndexes.add(i);
        }

        uploadQueue.clear();
        downloadQueue.clear();

        List<com.google.api.services.drive.model.File> resourceList = new ArrayList<>();

        // With nothing checked, or with selectedOnly false, the whole Drive listing is used.
        if (selectedIndexes.size() == 0 || !selectedOnly) { // all
            resourceList = cloudFiles;
        } else { // selected
            if (selectedIndexes.size() > 0) {
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    resourceList.add(cloudFiles.get(selectedIndexes.get(i)));
                }
            }
        }

        com.talridex.aeshared.Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.preparingDownload));

        // downloadNextFile increments first, so -1 makes it start at item 0.
        currentIndex = -1;
        syncFiles(resourceList, pathStack.peek().path, pathStack.peek().folderId, false, true, new BooleanListener() {
            @Override
            public void onChanged(boolean value) {
                try {
                    com.talridex.aeshared.Progress.closeProgressWindow();
                    if (downloadQueue.size() > 0) {
                        com.talridex.aeshared.Progress.openProgressWindowWithCancelCallback(AE5MobileActivity.m_activity.getString(StringIds.syncingFileCount, 1, uploadQueue.size()), new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        downloadNextFile(new BooleanListener() {
                            @Override
                            public void onChanged(boolean value) {
                                try {
                                    com.talridex.aeshared.Progress.closeProgressWindow();
                                    // The reload picks up the new local files and their colours.
                                    refreshCurrentFolder();
                                    if (callback != null)
                                        callback.onChanged(value);
                                } catch (Exception ex) {
                                    AE5MobileActivity.appendErrorLog("Exception in onSuccess/syncDownloadingFiles/syncFilesWithItems " + ex);
                                }
                            }
                        });
                    } else {
                        if (callback != null)
                            callback.onChanged(true);
                    }
                }
                catch(Exception ex)
                {
                    AE5MobileActivity.appendErrorLog("Exception in onSuccess/syncFilesWithItems/syncToLocal " + ex);
                }
            }
        });

    }

    /**
     * Moves to the next download item and either asks about overwriting it or downloads it
     * directly; each success re-enters here. A failure ends the chain with false, and passing the
     * end resets currentIndex to -1 and reports true.
     */
    final void downloadNextFile(final BooleanListener callback)
    {
        currentIndex++;

        if (currentIndex < downloadQueue.size()) {
            final HashMap<String, Object> item = downloadQueue.get(currentIndex);
            String fileName = (String) item.get("fileName");
            com.talridex.aeshared.Progress.updateProgress(0);
            com.talridex.aeshared.Progress.setProgressWindowTitle(AE5MobileActivity.m_activity.getString(StringIds.downloadingFileCount, currentIndex + 1, downloadQueue.size()) + " (" + fileName + ")");

            if ((boolean) item.get("isAlreadyPresent")) {
                confirmOverwrite((String) item.get("fileName"), new DownloadOverwriteCallback(this, item, callback));
            } else {
                // The date is the Drive time in milliseconds plus the zone shift in minutes times
                // 60000; a shift of -120 subtracts 7,200,000 ms.
                downloadFile((String) item.get("identifier"), new Date(((com.google.api.client.util.DateTime) item.get("modificationDate")).getValue() + (((com.google.api.client.util.DateTime) item.get("modificationDate")).getTimeZoneShift() * 60000L)), (String) item.get("localFilePath"), new BooleanListener() {
                    @Override
                    public void onChanged(boolean value) {
                        try
                        {
                            if (value) {
                                downloadNextFile(callback);
                            } else {
                                callback.onChanged(false);
                            }
                        }
                        catch(Exception ex)
                        {
                            MiscGui.ShowException("in onSuccess downloadFile syncDownloadingFiles2", ex, true);
                        }
                    }
                });
            }

        } else
        {
            currentIndex = -1;
            callback.onChanged(true);
        }
    }

    /**
     * Writes a Drive file's content to localFilePath on a worker thread, creating the directory
     * Misc.removeFileDirectory returns for that path if it is missing. callback gets true after a
     * complete download and false after any error or a cancel.
     */
    @SuppressLint("StaticFieldLeak")
    public void downloadFile( final String driveFileId, final Date remoteModificationDate, final String localFilePath, final BooleanListener callback) {
        (new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... args) {
                try {
                    String directoryPath = Misc.removeFileDirectory(localFilePath);
                    File dir = new File(directoryPath);
                    if (!dir.exists())
                        dir.mkdirs();

                    final boolean[] canceled = new boolean[1];
                    canceled[0] = false;

                    // Opening the stream truncates an existing file, and the catch deletes the
                    // file on any error, so a failed or cancelled download leaves no file at that
                    // path.
                    final OutputStream outputStream = new FileOutputStream(localFilePath);
                    try {
                        Drive.Files.Get get = getDriveService().files().get(driveFileId);
                        MediaHttpDownloader downloader = get.getMediaHttpDownloader();
                        // Content arrives in 4 MiB chunks, and the listener below runs between
                        // them to show progress and check the cancel flag.
                        downloader.setChunkSize(4 * 1024 * 1024);
                        downloader.setProgressListener(new MediaHttpDownloaderProgressListener() {
                            @Override
                            public void progressChanged(MediaHttpDownloader downloader) throws IOException {
                                if (canceled[0]) {
                                    outputStream.close();
                                    // Throwing here ends executeMediaAndDownloadTo, and the catch
                                    // then deletes the partial file.
                                    throw new RuntimeException("Download canceled");
                                }
                                switch (downloader.getDownloadState()) {
                                    case MEDIA_IN_PROGRESS:
                                        com.talridex.aeshared.Progress.updateProgress(downloader.getProgress());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        com.talridex.aeshared.Progress.setProgressWindowOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                canceled[0] = true;
                            }
                        });

                        get.executeMediaAndDownloadTo(outputStream);
                    } finally {
                        // The stream is closed whether the download completed or threw, before the
                        // catch deletes the file.
                        outputStream.close();
                    }
                    return true;
                } catch (Exception e) {
                    // remove file
                    File f = new File(localFilePath);
                    f.delete();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean value) {
                try
                {
                    callback.onChanged(value);
                }
                catch(Exception ex)
                {
                    AE5MobileActivity.appendErrorLog("Exception in onPostExecute/downloadFile " + ex);
                }
            }

        }).execute();
    }

    /**
     * Reloads both panes for the top stack entry; the stack must not be empty.
     */
    private void refreshCurrentFolder()
    {
        listFolderContent(pathStack.peek().folderId, pathStack.peek().path, true, new FileChooserCallback() {
            @Override
            public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles, boolean canceled) {
                showFolderContents(localFiles, cloudFiles);
            }
        });
    }

    /**
     * Finds or creates the top-level Drive folder and its Projects child on a worker thread,
     * pushes the root path entry, and then lists Projects together with the local root. It records
     * whether authorization is needed or the connection failed, so onPostExecute can react on the
     * main thread.
     */
    private static class FetchRootTask extends AsyncTask<Void, Void, Boolean>
    {
        private WeakReference<GoogleDriveSync> googleSyncRef;
        FileChooserCallback listener;
        String localPath;
        boolean needsAuth = false;
        boolean failed = false;

        FetchRootTask(GoogleDriveSync googleSync, String localPath, FileChooserCallback callback)
        {
            googleSyncRef = new WeakReference<GoogleDriveSync>(googleSync);
            this.localPath = localPath;
            this.listener = callback;
            // The progress window opens on the caller's thread and closes in onPostExecute.
            com.talridex.aeshared.Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.connectingToDrive));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean projectsFound = false;
            try {
                AE5MobileActivity.appendErrorLog("Fetch root files task");
                GoogleDriveSync gdSync = googleSyncRef.get();
                gdSync.getDriveService();
                FileList result = gdSync.getDriveService().files().list()
                        .setQ("'root' in parents and trashed = false and name = 'AudioEvolution'")
                        .setFields("kind, nextPageToken, files(id, name, kind, mimeType, modifiedTime, size, parents)").execute();

                // With no match, the folder is created with no parent set, which places it at the
                // Drive root, and the root is listed again so the loop below sees it with the
                // requested fields.
                if (result == null || result.getFiles().size() == 0) {
                    AE5MobileActivity.appendErrorLog("Fetch root files task: no AudioEvolution folder present on Drive, creating it");
                    // Create one
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName("AudioEvolution");
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");

                    com.google.api.services.drive.model.File file = gdSync.getDriveService().files().create(fileMetadata)
                            .setFields("id")
                            .execute();
                    if (file != null) { // created
                        result = gdSync.getDriveService().files().list()
                                .setQ("'root' in parents and trashed = false and name = 'AudioEvolution'")
                                .setFields("kind, nextPageToken, files(id, name, kind, mimeType, modifiedTime, size, parents)").execute();
                    } else {
                        AE5MobileActivity.appendErrorLog("Fetch root files task: failed to create AudioEvolution folder on Drive");
                        return false;
                    }
                }

                if (result != null) {
                    List<com.google.api.services.drive.model.File> files = result.getFiles();
                    if (null == files) {
                        AE5MobileActivity.appendErrorLog("Fetch root files task: no files, aborting");
                        return false;
                    } else {
                        for (com.google.api.services.drive.model.File driveFolder : files) {
                            // The loop checks both name and folder MIME type and returns at the
                            // first folder that matches.
                            if (driveFolder.getName().contentEquals("AudioEvolution")) {
                                if (driveFolder.getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                                    AE5MobileActivity.appendErrorLog("Found AudioEvolution folder on Google Drive");

                                    // Determine projects folder id
                                    FileList projects = gdSync.getDriveService().files().list()
                                            .setQ("'" + driveFolder.getId() + "' in parents and trashed = false and name = 'Projects'").execute();
                                    // Same create-then-list-again step for the Projects folder
                                    // inside the top-level folder.
                                    if (projects == null || projects.getFiles().size() == 0) {
                                        AE5MobileActivity.appendErrorLog("Fetch root files task: no Projects folder present, creating it");
                                        // Create one
                                        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                                        fileMetadata.setName("Projects");
                                        fileMetadata.setMimeType("application/vnd.google-apps.folder");
                                        fileMetadata.setParents(Collections.singletonList(driveFolder.getId()));

                                        com.google.api.services.drive.model.File file = gdSync.getDriveService().files().create(fileMetadata)
                                                .setFields("id")
                                                .execute();
                                        if (file != null) { // created
                                            projects = gdSync.getDriveService().files().list()
                                                    .setQ("'" + driveFolder.getId() + "' in parents and trashed = false and name = 'Projects'").execute();
                                        } else {
                                            AE5MobileActivity.appendErrorLog("Fetch root files task: failed to create Projects folder on Drive");
                                            return false;
                                        }
                                    }

                                    List<com.google.api.services.drive.model.File> projects_folder = projects.getFiles();
                                    if (projects_folder != null) {
                                        for (com.google.api.services.drive.model.File project_folder : projects_folder) {
                                            if (project_folder.getName().contentEquals("Projects")) {
                                                if (project_folder.getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                                                    AE5MobileActivity.appendErrorLog("Fetch root files task: Projects found");
                                                    projectsFound = true;
                                                    // The Projects id becomes the parent for the bottom
                                                    // path entry, and this push on the worker thread is
                                                    // the first entry of pathStack.
                                                    gdSync.projectsFolderId = project_folder.getId();
                                                    gdSync.pathStack.add(new PathEntry(gdSync.localRootPath, gdSync.projectsFolderId));
                                                }
                                            }
                                        }
                                    }
                                    // Returns after the first matching top-level folder, with
                                    // false when no Projects folder matched.
                                    return projectsFound;
                                }
                            }
                        }
                    }
                } else
                    AE5MobileActivity.appendErrorLog("Fetch root files task: still no AudioEvolution folder present on Drive, aborting");
            } catch (UserRecoverableAuthIOException e) {
                AE5MobileActivity.appendErrorLog("Requesting authorization");
                // needsAuth makes onPostExecute close the dialog, while the sign-in flow is
                // started from here.
                needsAuth = true;

                AE5MobileActivity.m_activity.startGoogleSignIn();

            } catch (Exception ex) {
                // failed makes onPostExecute show the connection error instead of a listing.
                failed = true;
                AE5MobileActivity.appendErrorLog("Exception in FetchRootFilesTask " + ex);
                MiscGui.ShowErrorDialog("Failed to connect to Drive: is the 'Drive Sync' switch on in Android settings / Account / your Google account?");
            }
            return projectsFound;
        }

        @Override
        protected void onPostExecute(Boolean out) {
            com.talridex.aeshared.Progress.closeProgressWindow();
            GoogleDriveSync googleDriveSync = googleSyncRef.get();
            // Checks run in a fixed order: a failure, then needed authorization, then a missing
            // Projects folder, and only then the listing.
            if (failed)
            {
                if (AE5MobileActivity.m_activity != null)
                    MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.driveConnectionFailed));
                return;
            }

            if (needsAuth)
            {
                if (googleDriveSync != null)
                {
                    googleDriveSync.dismissDialog();
                }
            }
            else if (googleDriveSync != null) // no auth needed
            {
                if (!out) // no projects found
                {
                    if (AE5MobileActivity.m_activity != null)
                        MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.projectsFolderNotFound));
                }
                else
                {
                    // Lists Projects with the local root path, so the first screen shows both
                    // roots side by side.
                    googleDriveSync.listFolderContent(googleDriveSync.projectsFolderId, localPath, true, listener);
                }
            }
        }
    }


    /**
     * Starts FetchRootTask; its constructor opens the progress window before the task runs.
     */
    private void fetchRootFolder(String localPath, FileChooserCallback listener)
    {
        FetchRootTask main = new FetchRootTask(this, localPath, listener);
        main.execute();
    }

    /**
     * Syncs the files between a local and a cloud directory
     *
     * @param downloadableItems
     *      - Selected items to sync, or null for the whole folder
     * @param localPath
     *      - Local directory
     * @param parentIdentifier
     *      - Cloud directory
     */
    private void syncFiles(final List downloadableItems, final String localPath, final String parentIdentifier, final boolean toCloud, final boolean toLocal, final BooleanListener callback) {
        // An empty parentIdentifier skips the Drive query, so SyncFilesCallback gets a null Drive
        // list and treats every local name as unique.
        listFolderContent(parentIdentifier, localPath, false,
                new SyncFilesCallback(this, toCloud, toLocal, downloadableItems, localPath, parentIdentifier, callback));
    }

    /**
     * Walks cloudFiles, the Drive entries whose names exist on both sides, from startIndex on and
     * calls callback at the end. A folder is synced recursively through syncFiles with the same
     * directions, and the walk resumes when that sync reports back. A plain file is compared by
     * time and size and queued for download or upload, or skipped. The direction flags are only
     * passed down to sub-folder syncs.
     */
    final void processCommonFiles(int startIndex, ArrayList cloudFiles, String localPath, boolean toCloud, boolean toLocal, ActionCallback callback) {//applies for common files (files which exist both on Google Drive and locally)
        final ArrayList cloudFiles_ = cloudFiles;
        final int[] index_ = new int[1];
        index_[0] = startIndex;
        final String localPath_ = localPath;
        final boolean toCloud_ = toCloud;
        final boolean toLocal_ = toLocal;
        final ActionCallback callback_ = callback;

        if (index_[0] < cloudFiles_.size()) {
            boolean isFolder = ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getMimeType().contentEquals("application/vnd.google-apps.folder");
            if (isFolder) {
                // sync the sub folder, then continue with the next item
                syncFiles(null, localPath_ + "/" + ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getName(),
                        ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getId(), toCloud_, toLocal_, new BooleanListener() {
                    @Override
                    public void onChanged(boolean value) {
                        try {
                            index_[0]++;
                            processCommonFiles(index_[0], cloudFiles_, localPath_, toCloud_, toLocal_, callback_);
                        } catch (Exception ex) {
                            MiscGui.ShowException("in onSuccess syncFilesWithItems processCommonFiles", ex, true);
                        }
                    }
                });
            } else {
                String fullPath = localPath_ + "/" + ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getName();

                File file = new File(fullPath);
                long cloudTimeStamp_ = ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getModifiedTime().getValue();
                long localTimeStamp_ = file.lastModified();
                long localFileSize = file.length();
                long cloudFileSize = ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getSize();

                // Example: local 100,000 ms against Drive 115,000 ms gives -15,000, so the Drive
                // copy is queued as an existing file to download.
                long diff = localTimeStamp_ - cloudTimeStamp_;
                if (diff < -10000)// cloud file is newer, +- 10 seconds
                {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("identifier", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getId());
                    item.put("modificationDate", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getModifiedTime());
                    item.put("localFilePath", localPath_ + "/" + ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getName());
                    item.put("fileSize", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getSize());
                    item.put("isAlreadyPresent", true);
                    item.put("fileName", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getName());
                    downloadQueue.add(item);
                    index_[0]++;
                    processCommonFiles(index_[0], cloudFiles, localPath, toCloud, toLocal, callback);
                } else if (diff > 10000 && (localFileSize != cloudFileSize)) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("fullPath", fullPath);
                    item.put("fileName", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getName());
                    item.put("fileIdentifier", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getId());
                    // The first Drive parent is stored, but uploadFile does not use it here,
                    // because the non-empty id makes it update the existing entry.
                    item.put("parentIdentifier", ((com.google.api.services.drive.model.File) cloudFiles_.get(index_[0])).getParents().get(0));
                    item.put("isAlreadyPresent", true);
                    uploadQueue.add(item);
                    index_[0]++;
                    processCommonFiles(index_[0], cloudFiles, localPath, toCloud, toLocal, callback);
                } else {
                    index_[0]++;
                    processCommonFiles(index_[0], cloudFiles, localPath, toCloud, toLocal, callback);
                }
            }
        } else
            callback.invoke();

    }

    /**
     * Every Drive request in this class goes through this accessor.
     */
    Drive getDriveService() {
        return driveService;
    }

    /**
     * Assumes showSyncDialog has created the dialog.
     */
    public void dismissDialog()
    {
        dialog.dismiss();
    }
}
