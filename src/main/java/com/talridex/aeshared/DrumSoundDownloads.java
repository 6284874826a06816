/*
 * Downloads a pack archive over HTTP into destDir with Basic authorization built from the virtual
 * instrument manager's credentials, and shows progress in the shared Progress window.
 * doInBackground sets targetPath, sourceUrl and hasData, and onPostExecute then reads them on the
 * UI thread. If the file length equals expectedSize, extractPack starts a second task that unzips
 * into destDir and deletes the archive. If the direct download fails after at least one byte
 * arrived, the same URL and file are handed to the system DownloadManager, and the task is
 * recorded under its download ID. After a successful extraction, the user dismisses a message,
 * destDir is scanned and the callback runs.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.talridex.aenative.GlobalSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The String parameter is a path relative to the download base URL, Double carries a progress
 * fraction from 0 to 1, and Boolean reports whether the file was fully written.
 */
public class DrumSoundDownloads extends AsyncTask<String, Double, Boolean> {

    /**
     * The exact byte length the archive must have. onPostExecute checks it, and the extraction
     * task checks it again before unzipping.
     */
    private long expectedSize;
    /**
     * It must already exist: doInBackground does not create it and shows the
     * destinationFolderMissing message instead. It is also the root for extracted entries.
     */
    String destDir; // directory where files should be stored
    /**
     * Runs only after a successful extraction, once the user dismisses the completion text. When
     * it is null, the directory scan is skipped too.
     */
    AfterCallback callback;

    DrumSoundDownloads(AfterCallback callback, long expectedSize, String destDir) {
        this.callback = callback;
        this.expectedSize = expectedSize;
        this.destDir = destDir;
    }

    /**
     * Creates the folder and any missing parents only when the path is not already a directory;
     * the result of mkdirs is not checked.
     */
    private void ensureDirectory(String destName) {
        File fDest = new File(destName);
        if (fDest.isDirectory() == false) {
            fDest.mkdirs();
        }
    }

    // make sure we keep our download IDs along
    static HashMap<Long, DrumSoundDownloads> tasksById = new HashMap<>();

    /**
     * Fallback used by onPostExecute. It sends the same Basic authorization header as the direct
     * attempt, writes to the same local file and shows a visible notification. If the download
     * service is unavailable, it returns without registering anything.
     */
    private void enqueueDownload(String url, File targetFile) {
        // NO_WRAP keeps the encoded credentials on one line so they form a single header value.
        String encoded = Base64.encodeToString(GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials().getBytes(), Base64.NO_WRAP);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url))
                .setTitle(targetFile.getName())
                .setDescription(AE5MobileActivity.m_activity.getString(StringIds.downloadingPack))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(targetFile))
                .addRequestHeader("Authorization", "Basic " + encoded)
                .setAllowedOverMetered(true);
        DownloadManager downloadManager = (DownloadManager) AE5MobileActivity.m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null)
            return;

        // The ID is also stored in AE5MobileActivity.nativeHandle, and the map lets this task be
        // found from the DownloadManager ID later.
        long tempDownloadID = AE5MobileActivity.nativeHandle = downloadManager.enqueue(request);
        tasksById.put(tempDownloadID, this);
        AE5MobileActivity.appendErrorLog("DrumSounds s_downloadID = " + AE5MobileActivity.nativeHandle);
    }

    /**
     * Set only after the whole stream has been written.
     */
    String completedPath = null;
    /**
     * Stays null if the attempt ends before the file path is chosen; onPostExecute checks this
     * before deleting.
     */
    String targetPath = null;
    /**
     * Stays empty until the full URL is built, and an empty value stops the DownloadManager retry
     * in onPostExecute.
     */
    String sourceUrl = "";

    /**
     * Becomes true once any bytes have been read. This decides both whether an exception message
     * is shown and whether the retry happens.
     */
    boolean hasData = false;

    @Override
    protected Boolean doInBackground(String... sUrl) {
        // Every failure below ends in the catch block or falls through to return false.
        try {
            File targetDir = new File(destDir);
            if (targetDir.exists()) {
                String targetFileName = Misc.getFileName(sUrl[0]);

                File targetFile = new File(targetDir, targetFileName);
                if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
                    return false;

                // Only spaces are escaped. For example, "packs/Rock Kit.zip" becomes
                // "packs/Rock%20Kit.zip" and is appended to the base URL.
                sourceUrl = GlobalSession.getInstance().getVirtualInstrumentManager().getDownloadBaseUrl() + sUrl[0].replace(" ",  "%20");
                URL url = new URL(sourceUrl); // see if we can get a URLConnection
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials().getBytes(), Base64.NO_WRAP));

                // Reading the response code sends the request, and any status other than 200 is
                // logged and treated as failure.
                int response = connection.getResponseCode();
                if (response != HttpURLConnection.HTTP_OK) {
                    Logger.logError("status code was " + response);
                    return false;
                }

                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published.
                long totalLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(connection.getInputStream());
                // Without an activity, nothing is written: the stream is closed, the connection is
                // dropped and the method returns false.
                if (AE5MobileActivity.m_activity != null) {

                    targetPath = targetFile.getAbsolutePath();
                    // Removes any earlier file at the target path before the new one is written.
                    MiscGui.DeleteFile(targetPath);
                    OutputStream output = new FileOutputStream(targetPath);

                    byte data[] = new byte[16384];
                    long total = 0;

                    int count;
                    try {
                        // Progress is the fraction of the total received so far; for example, 4 MB
                        // of an 8 MB body publishes 0.5.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            if (totalLength > 0)
                                publishProgress((double) total / totalLength);
                            output.write(data, 0, count);

                            // we've received something!
                            if (total > 0)
                                hasData = true;
                        }
                    } finally {
                        // Closing in finally also runs when a read or write throws, and the
                        // exception still reaches the outer catch.
                        output.flush();
                        output.close();
                        input.close();
                    }
                    completedPath = targetPath;
                    return true;
                }
                input.close();
                connection.disconnect();
            } else {
                // Missing destination folder: the message is shown and the task reports failure.
                MiscGui.DoMessage( AE5MobileActivity.m_activity.getString(StringIds.destinationFolderMissing));
            }
        } catch (final Exception e) {
            // doInBackground is not on the UI thread, so the message is posted there. It is
            // suppressed when hasData is set, because onPostExecute then retries in the
            // background.
            Activity activity = AE5MobileActivity.m_activity;
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AE5MobileActivity.appendErrorLog("Exception " + e);
                            {
                                if (!hasData)
                                    Progress.showMessage( "Exception: " + e.toString());
                            }
                        } catch (Exception ex) {
                            Logger.logError("Exception in DownloadPack: " + ex.toString());
                        }
                    }
                });
        }

        // Reached when the folder is missing, when no activity exists, or after an exception.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        try {
            Progress.closeProgressWindow();
            if (AE5MobileActivity.m_activity != null) {
                if (success) {
                    File f = new File(targetPath);
                    // The sizes must match exactly. For example, expectedSize 1048576 and a file
                    // of 1048000 bytes gives the size-mismatch toast, and the file stays
                    // unextracted on disk.
                    if (f.length() == expectedSize) {
                        // download succesful
                        AppToast.makeText( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getResources().getString(StringIds.packDownloadResult), Toast.LENGTH_SHORT).show();
                        // let's try to extract the zip file
                        extractPack();
                    } else {
                        AppToast.makeText( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadSizeMismatch), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On failure, the partial file is removed before any retry, which downloads to
                    // the same path again.
                    if (targetPath != null)
                        MiscGui.DeleteFile(targetPath);

                    AppToast.makeText( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getResources().getString(StringIds.packDownloadResult), Toast.LENGTH_LONG).show();
                    // The background retry happens only if some bytes arrived; a failure before
                    // the first byte just shows the result toast.
                    if (hasData) {
                        // we've received something!
                        AppToast.makeText( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getResources().getString(StringIds.retryingInBackground), Toast.LENGTH_SHORT).show();

                        // let's enqueue the download with download manager, after which we'll receive a notification
                        if (sourceUrl.length() > 0 ) {
                            File targetFile = new File(targetPath);
                            enqueueDownload(sourceUrl, targetFile);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in onPostExecute DownloadPack", ex, true);
        }

    }

    /**
     * The local task class reads targetPath, expectedSize, destDir and callback from this
     * instance, so it must start only after doInBackground has set targetPath.
     */
    void extractPack()
    {
        class ExtractTask extends AsyncTask<Void, Double, Boolean> {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    File fZip = new File(targetPath);
                    if (fZip.exists()) {
                        long zipSize = fZip.length();
                        // Repeats the size check so that a file changed since onPostExecute is not
                        // unzipped.
                        if (zipSize == expectedSize) {
                            int numFiles = 0;
                            int zipIndex = 0;
                            try {
                                // open once to find out the number of entries in the zip
                                ZipFile zipFile = new ZipFile(fZip);
                                numFiles = zipFile.size();
                                zipFile.close();

                                // Destination folder
                                File fDest = new File(destDir);
                                fDest.toString();

                                // A second, streaming pass writes the entries in archive order.
                                ZipInputStream zin = new ZipInputStream(new FileInputStream(fZip));
                                try {
                                ZipEntry ze = null;
                                int entryIndex = 0;

                                while ((ze = zin.getNextEntry()) != null) {
                                    File f = new File(fDest, ze.getName());

                                    // An entry such as "../x" resolves outside destDir and is
                                    // skipped. Adding the separator stops a sibling folder like
                                    // "destX" from matching the prefix "dest".
                                    if (!f.getCanonicalPath().startsWith(fDest.getCanonicalPath() + File.separator)) {
                                        // skip entries that would end up outside the destination folder
                                    } else {
                                        // Only the first path segment is created here. For
                                        // example, "Kits/Rock/snare.wav" creates destDir/Kits.
                                        if (ze.getName().contains("/")) {
                                            String newDirectory = fDest + "/" + ze.getName().substring(0, ze.getName().indexOf('/'));
                                            ensureDirectory(newDirectory);
                                        }

                                        // Directory entries are created with parents, and
                                        // MiscGui.createNoMediaFile is called on each one.
                                        if (ze.isDirectory()) {
                                            String newDirectory = fDest + "/" + ze.getName();
                                            File dirFile = new File(newDirectory);
                                            dirFile.mkdirs();
                                            MiscGui.createNoMediaFile(newDirectory);
                                        } else {
                                            String foutPath = fDest + "/" + ze.getName();
                                            FileOutputStream fout = new FileOutputStream(foutPath);

                                            // entryIndex counts every entry, including skipped
                                            // ones and directories. For example, the 6th of 20
                                            // entries publishes 5/20 = 0.25.
                                            publishProgress((double) entryIndex / numFiles);

                                            // Let's read the contents of the file
                                            int len; // length of input
                                            byte[] bytes = new byte[1024 * 32]; // 32 KB blocks
                                            try {
                                                // ZipInputStream returns -1 at the end of the
                                                // current entry, which ends this loop.
                                                while ((len = zin.read(bytes)) > 0) {
                                                    fout.write(bytes, 0, len);
                                                }

                                                zin.closeEntry();
                                            } finally {
                                                fout.close();
                                            }
                                            // Counts only the files written. If it stays at zero,
                                            // the task reports failure even when the archive
                                            // opened without error.
                                            zipIndex++;
                                        }
                                    }
                                    entryIndex++;
                                }
                                } finally {
                                zin.close();
                                }
                            } catch (Exception ex) {
                                // Any I/O error stops extraction with failure, and files already
                                // written stay in destDir.
                                return false;
                            }

                            if (zipIndex == 0) {
                                return false;
                            } else
                                return true;
                        } else
                            return false;
                    }
                } catch (Exception ex) {
                    return false;
                }
                // Reached when the archive file no longer exists.
                return false;
            }


            @Override
            protected void onProgressUpdate(Double... values) {
                Progress.updateProgress(values[0]);
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // The archive is deleted whether or not extraction succeeded.
                Progress.closeProgressWindow();
                new File(targetPath).delete();

                final Activity activity = AE5MobileActivity.m_activity;
                if (activity != null) {
                    // onPostExecute is already on the UI thread, so the runnable runs immediately.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (success) {
                                    MiscGui.showTextBlockWithCallback( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getString(StringIds.packDownloadResult), AE5MobileActivity.m_activity.getString(StringIds.extractionCompleteText), new AfterCallback() {
                                        @Override
                                        public void go() {
                                            try {
                                                // The scan of destDir and the callback both run only
                                                // when a callback was given, after the user
                                                // dismisses the completion text.
                                                if (callback != null) {
                                                    File f = new File(destDir);
                                                    AE5MobileActivity.scanFileOrDirectory(f, true);
                                                    callback.go();
                                                }
                                            } catch (Exception ex) {
                                                Progress.logE("onPostExecute DownloadDrumSounds", ex);
                                            }
                                        }
                                    });
                                } else {
                                    AppToast.makeText( AE5MobileActivity.m_activity,  AE5MobileActivity.m_activity.getString(StringIds.extractionFailed), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                MiscGui.ShowException("in DownloadPack", ex, true);
                            }
                        }
                    });
                }
            }

            @Override
            protected void onPreExecute() {
                // Opens the extraction progress window before doInBackground starts.
                Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.extractingPack));
            }
        }

        new ExtractTask().execute();
    }



    @Override
    protected void onProgressUpdate(Double... values) {
        // Passes the fraction published while downloading to the shared progress window.
        Progress.updateProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        // Opens the download progress window before the request starts.
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadingPack));
    }
}
