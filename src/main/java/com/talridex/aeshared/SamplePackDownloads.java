/*
 * Downloads a sample pack archive into the sample packs folder and then unpacks it there, as an
 * AsyncTask whose first string argument is the pack's path. doInBackground streams the file over
 * HTTP, either from a fixed public address or from the instrument manager's base URL with Basic
 * credentials, and publishes progress fractions to a progress window. onPostExecute accepts the
 * file only if its length equals expectedSize; startUnzip then runs a nested task that extracts
 * the entries, deletes the archive and calls the callback. A failed transfer that had already
 * received bytes is handed to the system DownloadManager.
 */
package com.talridex.aeshared;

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
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import org.apache.commons.io.IOUtils;

public class SamplePackDownloads extends AsyncTask<String, Double, Boolean> {
    /**
     * Maps each DownloadManager ID enqueued here to the task that enqueued it. It is static, so
     * every instance shares it, and this class only adds entries.
     */
    static HashMap<Long, SamplePackDownloads> downloadsById = new HashMap<>();

    /**
     * Set only after the whole stream has been copied, so it stays null on any failure.
     */
    String completedPath = null;
    /**
     * Assigned before writing starts, so the failure path in onPostExecute can delete the partial
     * file and a retry reuses the same destination.
     */
    String filePath = null;
    /**
     * Empty until doInBackground builds the address; onPostExecute only retries when it is
     * non-empty.
     */
    String url = "";
    AfterCallback callback;
    /**
     * Becomes true once any bytes were copied. It suppresses the exception message and makes a
     * failed transfer go to DownloadManager.
     */
    boolean receivedData = false;
    private boolean publicDownload;
    /**
     * Exact byte count the finished file must have. It is checked in onPostExecute and again
     * before unzipping, so one missing byte rejects the pack.
     */
    private long expectedSize;

    SamplePackDownloads(AfterCallback callback, boolean publicDownload, long expectedSize) {
        this.callback = callback;
        this.publicDownload = publicDownload;
        this.expectedSize = expectedSize;
    }

    /**
     * Creates the directory and any missing parents; a failed mkdirs is ignored.
     */
    private void ensureDirectory(String name) {
        File dir = new File(name);

        if (!dir.isDirectory())
            dir.mkdirs();
    }

    /**
     * Builds a request with a visible notification and metered networks allowed. Non-public packs
     * carry the same Basic credentials as the direct download, and the returned ID is registered
     * in downloadsById.
     */
    private void enqueueDownload(String url, File outputFile) {
        final DownloadManager.Request request;

        if (publicDownload) {
            request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(outputFile.getName())
                    // Description of the Download Notification
                    .setDescription(AE5MobileActivity.m_activity.getString(StringIds.downloadNotificationDescription))
                    // Visibility of the download Notification
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    // Uri of the destination file
                    .setDestinationUri(Uri.fromFile(outputFile))
                    // Allow the download over metered networks
                    .setAllowedOverMetered(true);
        } else {
            // NO_WRAP keeps the encoded credentials on one line, since the default Base64 mode
            // inserts line breaks that would corrupt the header value.
            String creds = Base64.encodeToString(GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials().getBytes(), Base64.NO_WRAP);

            request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(outputFile.getName())
                    // Description of the Download Notification
                    .setDescription(AE5MobileActivity.m_activity.getString(StringIds.downloadNotificationDescription))
                    // Visibility of the download Notification
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    // Uri of the destination file
                    .setDestinationUri(Uri.fromFile(outputFile))
                    // Add the Authorization header to the request with the credentials
                    .addRequestHeader("Authorization", "Basic " + creds)
                    // Allow the download over metered networks
                    .setAllowedOverMetered(true);
        }

        // Get download service and enqueue file
        DownloadManager manager = (DownloadManager) AE5MobileActivity.m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // getSystemService can return null; then nothing is enqueued or registered.
        if (manager != null) {
            // The ID goes into a shared static field, so each enqueue overwrites the previous one
            // there, while downloadsById keeps every ID.
            AE5MobileActivity.nativeHandle = manager.enqueue(request);
            downloadsById.put(AE5MobileActivity.nativeHandle, this);
            AE5MobileActivity.appendErrorLog("Loop s_downloadID = " + AE5MobileActivity.nativeHandle);
        }
    }

    /**
     * Returns true only if the folder exists, an activity is present and the whole response was
     * copied to disk. A missing manager, a non-200 status or any exception yields false.
     */
    @Override
    protected Boolean doInBackground(String... sfile) {
        try {
            File samplePacksDir = AE5MobileActivity.getSamplePacksDir(true);
            // A null or missing folder shows a message and returns false.
            if (samplePacksDir != null && samplePacksDir.exists()) {
                String fileName = Misc.getFileName(sfile[0]);
                File f = new File(samplePacksDir, fileName);

                int count = 0;
                InputStream input = null;
                long lenghtOfFile = 0;

                if (publicDownload)
                {
                    // public file to download
                    url = "https://www.samplehost.example/freestuff/" + sfile[0].replace(" ", "%20") ;

                    // Only spaces were escaped, so Drum Kit.zip becomes Drum%20Kit.zip and other
                    // reserved characters pass through unchanged.
                    URL urlCheck = new URL(url);
                    URLConnection conn = urlCheck.openConnection();

                    conn.connect();

                    // download the file
                    input = new BufferedInputStream(urlCheck.openStream());
                    // If the length header is missing, lenghtOfFile stays 0 and no progress is
                    // published; a non-numeric value throws and ends the task with false.
                    List<String> contentLength = conn.getHeaderFields().get("content-Length");
                    if (contentLength != null && !contentLength.isEmpty()) {
                        String length = contentLength.get(0);
                        if (length != null)
                            lenghtOfFile = Long.parseLong(length);
                    }
                } else {
                    // Protected downloads need the manager for both the base URL and the
                    // credentials.
                    if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
                        return false;

                    // password protected file
                    url = GlobalSession.getInstance().getVirtualInstrumentManager().getDownloadBaseUrl() + sfile[0].replace(" ", "%20");

                    URL urlCheck = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urlCheck.openConnection();
                    conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials().getBytes(), Base64.NO_WRAP));

                    // getResponseCode sends the request; any status other than 200 ends the task
                    // with false and only an error log entry.
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        Logger.logError("status code was " + status);
                        return false;
                    }

                    // getContentLength returns -1 when the length is unknown, which also disables
                    // progress updates.
                    lenghtOfFile = conn.getContentLength();

                    // download the file
                    input = new BufferedInputStream(conn.getInputStream());
                }

                // Without an activity nothing is written and the method falls through to return
                // false.
                if (AE5MobileActivity.m_activity != null) {
                    filePath = f.getAbsolutePath();
                    // Removes any earlier copy at the same path before writing.
                    MiscGui.DeleteFile(filePath);

                    OutputStream output = new FileOutputStream(filePath);

                    byte data[] = new byte[16384];
                    long total = 0;

                    // The finally block flushes and closes both streams whether the copy finishes
                    // or throws; a thrown exception then reaches the outer catch, and the task
                    // returns false.
                    try {
                        while ((count = input.read(data)) != -1) {
                            // Progress is the fraction copied: 4 MB of an 8 MB pack publishes 0.5.
                            total += count;
                            // publishing the progress....
                            if (lenghtOfFile > 0)
                                publishProgress((double) total / (double) lenghtOfFile);

                            // writing data to file
                            output.write(data, 0, count);
                            if (total > 0)
                                receivedData = true;
                        }
                    } finally {
                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                    }
                    completedPath = filePath;
                    return true;
                }
            } else {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.samplePackFolderMissing));
            }
        } catch (final Exception ex) {
            // doInBackground runs on a worker thread, so logging and the message are posted to the
            // UI thread; the message is shown only when no bytes had arrived.
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AE5MobileActivity.appendErrorLog("Exception " + String.valueOf(ex));
                            if (!receivedData)
                                Progress.showMessage("Exception: " + ex.toString());
                        } catch (Exception e) {
                            Logger.logError("Exception in DownloadPack: " + e.toString());
                        }
                    }
                });
            }
            return false;
        }

        return false;
    }

    /**
     * Runs on the UI thread before doInBackground; onProgressUpdate then feeds the window
     * fractions from 0 to 1.
     */
    @Override
    protected void onPreExecute() {
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.downloading));
    }

    @Override
    protected void onProgressUpdate(Double... progress) {
        Progress.updateProgress(progress[0]);
    }

    /**
     * A successful transfer is unzipped only when the file length matches expectedSize; a mismatch
     * shows the failure toast and leaves the file in place.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        try {
            Progress.closeProgressWindow();

            if (AE5MobileActivity.m_activity != null) {
                if (success) {
                    File dwlFile = new File(filePath);
                    long size = dwlFile.length();
                    // For example, expectedSize 1048576 and a 1048575-byte file skip unzipping.
                    if (size == expectedSize) {
                        AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadComplete), Toast.LENGTH_SHORT).show();
                        startUnzip();
                    } else {
                        AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadFailed), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // filePath is still null when the task failed before choosing a local file, as
                    // on a non-200 status.
                    if (filePath != null) {
                        MiscGui.DeleteFile(filePath);
                    }
                    AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadFailed), Toast.LENGTH_LONG).show();
                    if (receivedData) {
                        AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadRetrying), Toast.LENGTH_SHORT).show();

                        // url is set before any bytes can arrive, so it is non-empty whenever
                        // receivedData is true; the retry writes to the path just deleted.
                        if (url.length() > 0) {
                            final String sURL = url;
                            File outputFile = new File(filePath);
                            enqueueDownload(sURL, outputFile);

                        }
                    }
                }
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in onPostExecute DownloadPack", ex, true);
        }
    }

    /**
     * The local task reads this task's filePath, expectedSize and callback, so it may only start
     * after a download has set filePath; it extracts into the sample packs folder.
     */
    void startUnzip() {
        // Class to unzip a sample pack in the background
        class PackUnzipTask extends AsyncTask<Void, Double, Boolean> {
            @Override
            protected void onPreExecute() {
                Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.unzipping));
            }

            @Override
            protected Boolean doInBackground(Void... values) {
                // Counts extracted regular files; an archive that yields none counts as a failure.
                int zipFiles = 0;
                ZipInputStream zipStream = null;
                FileOutputStream fout = null;

                try {
                    File file = new File(filePath);

                    if (!file.exists())
                        return false;

                    // Repeats the size check from onPostExecute against the file as it is now.
                    if (file.length() != expectedSize)
                        return false;

                    // The archive is opened only to count entries for the progress fraction, then
                    // closed before streaming.
                    ZipFile zipFile = new ZipFile(file);
                    int totalFiles = zipFile.size();
                    zipFile.close();

                    File unzippingLocation = AE5MobileActivity.getSamplePacksDir(true);
                    Objects.toString(unzippingLocation);
                    FileInputStream fis = new FileInputStream(file);
                    zipStream = new ZipInputStream(fis);
                    ZipEntry zEntry = null;
                    int i = 0;
                    while ((zEntry = zipStream.getNextEntry()) != null) {
                        // Entry names are resolved against the sample packs folder. An entry such
                        // as ../x.wav canonicalizes outside it and is skipped silently, though i
                        // still advances.
                        File outputFile = new File(unzippingLocation, zEntry.getName());
                        // Canonicalization to ensure the output file is placed inside the target_location
                        if (outputFile.getCanonicalPath().startsWith(unzippingLocation.getCanonicalPath() + File.separator)) {
                            // The parent folders of the entry are created here. Full directory
                            // entries are created below.
                            if (zEntry.getName().contains("/")) {
                                // For an entry Pack/Kicks/k1.wav this creates <folder>/Pack/Kicks
                                // before the file is written.
                                String newDir = unzippingLocation + "/" + zEntry.getName().substring(0, zEntry.getName().lastIndexOf('/'));
                                ensureDirectory(newDir);
                            }

                            if (zEntry.isDirectory()) {
                                String NewDirs = unzippingLocation + "/" + zEntry.getName();
                                File mydir = new File(NewDirs);
                                mydir.mkdirs();

                                // create no media file for a pack of multisamples
                                MiscGui.createNoMediaFile(NewDirs);
                            } else {
                                String extractedFile = unzippingLocation + "/" + zEntry.getName();
                                fout = new FileOutputStream(extractedFile);
                                // Uses the index before this entry: the fourth entry of 12
                                // publishes 0.25, and the last publishes 11/12.
                                double progress = (double) i / (double) totalFiles;
                                publishProgress(progress);

                                // reading and writing
                                final int BUFFER = 32768;
                                byte buffer[] = new byte[BUFFER];
                                int size = 0;
                                // read returns -1 at the end of the current entry, which ends this
                                // copy.
                                while ((size = zipStream.read(buffer, 0, buffer.length)) > 0) {
                                    fout.write(buffer, 0, size);
                                }

                                zipStream.closeEntry();
                                fout.close();
                                zipFiles++;
                            }
                        }
                        i++;
                    }
                    zipStream.close();

                    if (zipFiles == 0)
                        return false;
                } catch (Exception ex) {
                    // closeQuietly accepts null, so streams that were never opened are skipped.
                    IOUtils.closeQuietly(fout);
                    IOUtils.closeQuietly(zipStream);
                    return false;
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Double... progress) {
                Progress.updateProgress(progress[0]);
            }

            /**
             * Deletes the downloaded archive whether extraction succeeded or not, so a failed
             * unzip needs a fresh download; the callback runs only on success.
             */
            @Override
            protected void onPostExecute(final Boolean success) {
                Progress.closeProgressWindow();
                // Delete orig file
                File dwlFile = new File(filePath);
                dwlFile.delete();

                if (AE5MobileActivity.m_activity != null) {
                    AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (success) {
                                    AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.unzipComplete), Toast.LENGTH_SHORT).show();
                                    AfterCallback cb = callback;
                                    if (cb != null) {
                                        cb.go();
                                    }
                                } else {
                                    AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.unzipFailed), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                MiscGui.ShowException("in DownloadPack", ex, true);
                            }
                        }
                    });
                }
            }
        }

        PackUnzipTask pack = new PackUnzipTask();
        pack.execute();
    }
}
