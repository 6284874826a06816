/*
 * Downloads a file from the virtual-instrument server into the sound fonts directory on a
 * background thread, sending HTTP Basic auth built from the stored credentials and publishing
 * progress as a fraction from 0 to 1. onPreExecute opens a cancellable progress window whose
 * callback sets the cancelled flag, and the copy loop polls that flag. onPostExecute closes the
 * window, shows the outcome and hands the local path to the listener. A .zip whose byte count
 * matches expectedSize is unpacked beside itself and then deleted, so setExpectedSize belongs
 * before execute. If a transfer fails after bytes arrived, the same URL is handed to the system
 * DownloadManager.
 */
package com.talridex.aeshared;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.GlobalSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The String parameter is a request path relative to the download base URL, Double values are
 * progress fractions, and the Boolean is the outcome of doInBackground.
 */
public class DownloadTask extends AsyncTask<String, Double, Boolean> {

    /**
     * Both are set to the destination's absolute path after an HTTP 200. onPostExecute uses
     * localPath to delete the file on failure, to notify the listener on success and as the
     * DownloadManager destination.
     */
    String resultPath = null;
    String localPath = null;
    /**
     * Compared with the bytes received and, for a .zip, with the file length before unpacking.
     * Left at 0, any nonempty download fails the comparison, so a .zip is then kept packed while
     * the task still reports success.
     */
    int expectedSize = 0;
    DownloadListener listener;
    private boolean cancelled = false; // set by the progress-dialog cancel callback

    public DownloadTask(DownloadListener listener){
        this.listener = listener;
    }

    /**
     * Filled in by doInBackground once the URL is built. It stays empty if the task failed
     * earlier, and then onPostExecute does not hand the download to DownloadManager.
     */
    String sourceUrl = "";

    public interface DownloadListener{
        void onDownloaded(String path);
    }

    /**
     * Filled by enqueueDownload with tasks keyed by the id that DownloadManager.enqueue returns.
     */
    static HashMap<Long, DownloadTask> downloadsById = new HashMap<>();

    /**
     * Set once any chunk has been read. It decides whether a failure shows the exception text and
     * whether onPostExecute retries through DownloadManager.
     */
    boolean m_receivedData = false;

    // Hands the download over to the system DownloadManager, passing the HTTP Basic auth as a
    // request header.
    private void enqueueDownload(String sourceUrl, File dst) {
        // The credentials string is Base64-encoded with NO_WRAP, the same way doInBackground
        // builds its header, so no line break ends up inside the Authorization header value.
        String userName = GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials();
        String authString = android.util.Base64.encodeToString(userName.getBytes(), android.util.Base64.NO_WRAP);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sourceUrl))
                .setTitle(dst.getName())
                .setDescription(AE5MobileActivity.m_activity.getString(StringIds.downloading))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(dst))
                .addRequestHeader("Authorization", "Basic " + authString)
                .setAllowedOverMetered(true);

        DownloadManager manager = (DownloadManager) AE5MobileActivity.m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // When the download service is unavailable, nothing is enqueued and neither nativeHandle
        // nor downloadsById changes.
        if (manager != null) {
            long id = manager.enqueue(request);
            AE5MobileActivity.nativeHandle = id;
            downloadsById.put(id, this);
            AE5MobileActivity.appendErrorLog("Loop s_downloadID = " + AE5MobileActivity.nativeHandle);
        }
    }

    // Downloads params[0], relative to the server's base URL, into the sound fonts directory
    @Override
    protected Boolean doInBackground(String... params) {
        // Returns true only after a transfer that ran to the end without being cancelled, and for
        // a matching .zip only if unpacking succeeded. Missing folder, missing manager, a non-200
        // status, cancellation and every exception end in false.
        try {
            File dstDir = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);
            if (dstDir != null && dstDir.exists())
            {
                String filename = Misc.getFileName(params[0]);
                File dst = new File(dstDir, filename);

                // Without a virtual instrument manager there is no base URL and no credentials, so
                // the task fails before any network access.
                if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
                    return false;

                // Only spaces are percent-encoded. For example, "Piano Set/Grand.sf2" is appended
                // to the base URL as "Piano%20Set/Grand.sf2".
                sourceUrl = GlobalSession.getInstance().getVirtualInstrumentManager().getDownloadBaseUrl() + params[0].replace(" ", "%20");

                URL urlObj = new URL(sourceUrl);
                HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
                String userName = GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials();
                String authString = android.util.Base64.encodeToString(userName.getBytes(), android.util.Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", "Basic " + authString);

                try {
                    // A TLS handshake failure is logged verbosely and rethrown, so it reaches the
                    // outer catch like any other exception.
                    connection.connect();
                }
                catch (javax.net.ssl.SSLHandshakeException ex)
                {
                    Progress.appendVerboseLog("ex = " + ex);
                    throw ex;
                }

                int response = connection.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK)
                {
                    // getContentLength returns -1 when the server sends no length, and then no
                    // progress is published.
                    long fileSize = connection.getContentLength();

                    InputStream input = new BufferedInputStream(connection.getInputStream());
                    if (null != AE5MobileActivity.m_activity) {
                        localPath = dst.getAbsolutePath();
                        MiscGui.DeleteFile(localPath);  // Delete in case an incomplete version exists
                        FileOutputStream fileOutputStream = new FileOutputStream(localPath);

                        long total = 0;
                        try {
                            // Reads in 128 KiB chunks. A cancel takes effect at the next chunk
                            // boundary, and that chunk is dropped unwritten.
                            byte[] buffer = new byte[131072];
                            int bytesRead;
                            while ((bytesRead = input.read(buffer)) != -1)
                            {
                                if (cancelled)
                                    break;
                                total += bytesRead;
                                if (fileSize > 0)
                                    publishProgress((total / (double)(fileSize)));
                                fileOutputStream.write(buffer, 0, bytesRead);

                                if (total > 0)
                                    m_receivedData = true;
                            }
                        } finally {
                            // Runs on cancel and on read or write errors too, so the output file
                            // is closed before onPostExecute may delete it.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            input.close();
                        }

                        // The partial file stays on disk here. onPostExecute deletes it because
                        // the result is false and localPath is set.
                        if (cancelled)
                            return false;

                        resultPath = localPath;

                        if (expectedSize != total) {
                            Logger.logError("m_expectedFileSize " + expectedSize + " != total " + total);
                        } else if (resultPath.endsWith(".zip"))
                        {
                            // The archive is deleted whether or not unpacking succeeded, and the
                            // unzip result becomes the task result.
                            boolean result = unzipFile(resultPath);
                            MiscGui.DeleteFile(resultPath);
                            return result;
                        }
                        return true;
                    }
                }
                else
                    Logger.logError("status code was " + response);
            }
            else
               MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.folderNotFound));
        }
        catch(final Exception ex)
        {
            // The exception text is shown only when nothing had arrived. After a failure once data
            // has arrived, onPostExecute retries through DownloadManager instead.
            if (AE5MobileActivity.m_activity != null)
            {
                AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            AE5MobileActivity.appendErrorLog("Exception " + ex);
                            if (!m_receivedData)
                            {
                                Progress.showMessage("Exception: " + ex.toString());
                            }
                        }
                        catch(Exception ex)
                        {
                            Logger.logError("Exception in DownloadIt: " + ex.toString());
                        }
                    }
                });
            }
        }
        return false;
    }

    /**
     * Runs on the UI thread after doInBackground and closes the progress window in both outcomes
     * before showing a toast.
     */
    @Override
    protected void onPostExecute(Boolean result)
    {
        try {
            Progress.closeProgressWindow();

            if (result)
            {
                if (AE5MobileActivity.m_activity != null) {
                    String message = AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadComplete);

                    AppToast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_SHORT).show();

                    // A cancel that arrives after the transfer finished still suppresses the
                    // listener callback.
                    if (listener != null && !cancelled)
                        listener.onDownloaded(localPath);
                }
            }
            else {
                if (localPath != null && localPath.length() > 0)
                    MiscGui.DeleteFile(localPath);

                if (AE5MobileActivity.m_activity != null)
                {
                    String message = AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadFailed);

                    AppToast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_LONG).show();

                    if (m_receivedData && !cancelled)
                    {
                        String message2 = AE5MobileActivity.m_activity.getResources().getString(StringIds.continuingDownloadInBackground);
                        AppToast.makeText(AE5MobileActivity.m_activity, message2, Toast.LENGTH_SHORT).show();

                        // The retry reuses the encoded URL and the same local path. The system
                        // then downloads it with a visible notification instead of this task.
                        if (sourceUrl.length() > 0) {
                            File completeFile = new File(localPath);

                            enqueueDownload(sourceUrl, completeFile);
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            MiscGui.ShowException("in onPostExecute DownloadIt", ex, true);
        }
    }

    /**
     * Unpacks each file entry into the directory returned by Misc.removeFileDirectory(zipFile),
     * publishing progress per entry. Returns false when the file is missing, when its length
     * differs from expectedSize, or when any I/O step throws.
     */
    boolean unzipFile(String zipFile)
    {
        try
        {
            File localFile = new File(zipFile);
            if (!localFile.exists())
                return false;

            // Only unzip if the local file size corresponds with the expected size
            if (localFile.length() == expectedSize) {

                Progress.setProgressWindowTitle(AE5MobileActivity.m_activity.getString(StringIds.unzipping));

                ZipFile file = new ZipFile(localFile);

                // ZipFile is opened only to count entries for the progress denominator; extraction
                // itself streams through ZipInputStream.
                final int fileSize = file.size();

                file.close();

                FileInputStream inputStream = new FileInputStream(localFile);
                ZipInputStream zipStream = new ZipInputStream(inputStream);
                ZipEntry entry = null;
                int c = 0;

                while ((entry = zipStream.getNextEntry()) != null) {
                    File fmd = new File(Misc.removeFileDirectory(zipFile), entry.getName());

                    String canonicalPath = fmd.getCanonicalPath();
                    // entries resolving outside the target directory (zip path traversal) are skipped
                    if (canonicalPath.startsWith(Misc.removeFileDirectory(zipFile)) && !entry.isDirectory()) {
                        // Parent folders are created on demand for nested file entries. Directory
                        // entries are never written but still advance c.
                        fmd.getParentFile().mkdirs();
                        FileOutputStream fout = new FileOutputStream(Misc.removeFileDirectory(zipFile) + "/" + entry.getName());
                        int size;

                        // Progress is the index of the entry about to be written over the entry
                        // count. With 4 entries, the third (c = 2) publishes 0.5 and the last
                        // publishes 0.75, so unzipping never reports 1.0.
                        publishProgress((double)c / fileSize);

                        byte[] buffer = new byte[1024 * 64];
                        while ((size = zipStream.read(buffer)) > 0) {
                            fout.write(buffer, 0, size);
                        }

                        zipStream.closeEntry();
                        fout.close();
                    }
                    c++;
                }
                zipStream.close();

                return true;
            }
        }
        catch(Exception ex)
        {
            AE5MobileActivity.appendErrorLog("Exception in unzipIt " + zipFile + " " + ex);
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Double... progress)
    {
        // Forwards fractions from both the copy loop and unzipFile to the shared progress window.
        Progress.updateProgress(progress[0]);
    }

    public void setExpectedSize(int expectedSize)
    {
        this.expectedSize = expectedSize;
    }

    @Override
    protected void onPreExecute() {
        // The cancel callback only sets the flag; doInBackground notices it at the next chunk and
        // returns false.
        Progress.openProgressWindowWithCancelCallback(AE5MobileActivity.m_activity.getResources().getString(StringIds.downloading),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AE5MobileActivity.appendErrorLog("Download canceled!");
                        cancelled = true;
                    }
                });
    }
}
