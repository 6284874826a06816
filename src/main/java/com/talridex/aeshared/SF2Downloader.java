/*
 * Downloads a SoundFont from the URL passed to execute() into the app's sound fonts directory on a
 * background thread. A progress window is opened before the work starts, updated after every read
 * and closed when the work ends. doInBackground copies the data in 64 KiB chunks, reports progress
 * as a fraction of a fixed expected length, and treats any other final length as failure. On
 * success, onPostExecute shows a toast and, if selectAfter is set, asks to add tracks. On failure
 * it deletes the partial file and, if any bytes had arrived, queues a retry of the same URL with
 * the system DownloadManager.
 */
package com.talridex.aeshared;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.SSLHandshakeException;

import com.talridex.aenative.TrackType;

public class SF2Downloader extends AsyncTask<java.lang.String, Double, Boolean>
{
    String sf2Path = null;
    /**
     * Set before the output file is opened, so onPostExecute can delete a partial file even when
     * an exception stopped the copy.
     */
    String downloadPath = null;
    String sourceUrl = "";
    boolean selectAfter;
    TrackType listener;
    /**
     * Becomes true after the first non-empty read. It hides the exception message and decides
     * whether a background retry is queued.
     */
    boolean hasData = false;

    public SF2Downloader(boolean _selectAfter, TrackType listener)
    {
        selectAfter = _selectAfter;
        this.listener = listener;
    }

    /**
     * Queues the URL with the system DownloadManager, with a visible notification, writing to
     * outputFile and allowing metered networks. A SecurityException is only logged, and then no
     * download is queued.
     */
    private void enqueueDownload(String url, File outputFile)
    {
        try
        {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(outputFile.getName())
                    .setDescription(AE5MobileActivity.m_activity.getString(StringIds.downloadingSoundFont))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(outputFile))
                    .setAllowedOverMetered(true)
                    ;

            DownloadManager manager = (DownloadManager) AE5MobileActivity.m_activity.getSystemService(Context.DOWNLOAD_SERVICE);

            AE5MobileActivity.nativeHandle = manager.enqueue(request);
            AE5MobileActivity.appendErrorLog("SF2 s_downloadID = " + AE5MobileActivity.nativeHandle);
        }
        catch (SecurityException e)
        {
            Progress.appendLog("Unsupported path? " +e);
        }
    }



    @Override
    protected Boolean doInBackground(java.lang.String... path) {
        try {
            // Only the first argument is used. Without one, the access throws and the catch below
            // returns false.
            sourceUrl = path[0];

            URL url = new URL(sourceUrl);
            // This connection only supplies the reported content length. The data is read from a
            // second stream opened by url.openStream().
            URLConnection connection = url.openConnection();
            try
            {
                connection.connect();
            }
            catch (SSLHandshakeException ex)
            {
                Progress.appendVerboseLog("ex = " + ex);
                throw ex;
            }

            // A mismatch with the fixed expected size is only logged and the copy still goes
            // ahead. getContentLength gives -1 when the length is unknown, which also lands here.
            if (31276230 != connection.getContentLength())
            {
                AE5MobileActivity.appendErrorLog("Odd: lengths did not match: " + connection.getContentLength());
            }

            // download the file
            InputStream input = new BufferedInputStream(url.openStream());

            // These early returns close the input themselves, because the finally block further
            // down does not cover them yet.
            if (AE5MobileActivity.m_activity == null)
            {
                input.close();
                return Boolean.valueOf(false);
            }

            File outputDir = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);
            if (null == outputDir || !outputDir.exists())
            {
                input.close();
                return Boolean.valueOf(false);
            }

            String sf2Name = "GeneralUser.sf2";
            File outputFile = new File(outputDir, sf2Name);

            downloadPath = outputFile.getAbsolutePath();
            // An existing file with the same name is removed first, so the new copy replaces it.
            MiscGui.DeleteFile(downloadPath);

            OutputStream output = new FileOutputStream(downloadPath);

            byte data[] = new byte[65536];
            long cumulativeRead = 0;
            int count;

            try
            {
                while ((count = input.read(data)) != -1)
                {
                    cumulativeRead += count;
                    // For example, after one full 65536-byte read the value is 65536 / 31276230,
                    // about 0.0021. It goes above 1.0 if the server sends more than expected.
                    publishProgress((double) cumulativeRead / 31276230.0);

                    output.write(data, 0, count);
                    if (cumulativeRead > 0)
                    {
                        hasData = true;
                    }
                }
            }
            finally
            {
                // The nested finally blocks make close() and input.close() still run if flush() or
                // close() throws.
                try
                {
                    output.flush();
                }
                finally
                {
                    try
                    {
                        output.close();
                    }
                    finally
                    {
                        input.close();
                    }
                }
            }

            sf2Path = downloadPath;

            // A short file and a long file both fail. The file is deleted here and again by path
            // in onPostExecute.
            if (cumulativeRead != 31276230)
            {
                AE5MobileActivity.appendErrorLog("Failed to download " + sf2Name + " correctly! " + cumulativeRead);

                MiscGui.DeleteFile(downloadPath);

                return Boolean.valueOf(false);
            }

            return Boolean.valueOf(true);

        } catch (final Exception ex) {
            // The log and message are posted to the UI thread, and only while the activity still
            // exists. The message is skipped once data has arrived, because onPostExecute then
            // reports the failure and retries.
            if (AE5MobileActivity.m_activity != null)
                AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AE5MobileActivity.appendErrorLog("Exception " + ex);
                            if (!hasData)
                            {
                                Progress.showMessage("Exception: "+ex.toString());
                            }
                        }
                        catch (Exception e)
                        {
                            Logger.logError("Exception in DownloadSF2: " + e.toString());
                        }
                    }
                });

            return Boolean.valueOf(false);
        }
    }

    @Override
    protected void onPostExecute(Boolean resultCode)
    {
        try
        {
            // Runs first for every result, closing the window opened in onPreExecute.
            Progress.closeProgressWindow();

            if (AE5MobileActivity.m_activity != null)
            {
                if (resultCode.booleanValue())
                {
                    AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.soundFontDownloaded), Toast.LENGTH_SHORT).show();

                    if (null != sf2Path) {

                        if (selectAfter)
                            MiscGui.askToAddTracks(AE5MobileActivity.m_activity, listener);
                    }
                }
                else
                {
                    if (downloadPath != null)
                    {
                        MiscGui.DeleteFile(downloadPath);
                    }

                    AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.soundFontDownloadFailed), Toast.LENGTH_SHORT).show();
                    // A background retry is queued only when at least one byte was read before the
                    // failure. It goes to the same file name in the sound fonts directory and
                    // needs a non-empty source URL.
                    if (hasData)
                    {
                        AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.retryingDownloadInBackground), Toast.LENGTH_SHORT).show();
                        File oDir = Import.getSoundFontsDirectory(AE5MobileActivity.m_activity);
                        if (oDir != null && oDir.exists() && sourceUrl.length() > 0) {
                            File oFile = new File(oDir, "GeneralUser.sf2");

                            enqueueDownload(sourceUrl, oFile);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in onPostExecute DownloadSF2", e, true);
        }
    }

    @Override
    protected void onProgressUpdate(Double... values)
    {
        // Each publishProgress call carries one value, and only that first value is passed on.
        Progress.updateProgress(values[0]);
    }

    @Override
    protected void onPreExecute()
    {
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadingSoundFont));
    }

}
