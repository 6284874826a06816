/*
 * Copies one audio file into the project in the background and then starts its import. Callers run
 * execute(source, target). onPreExecute opens the progress window, and doInBackground copies in
 * 128 KiB blocks while publishing the fraction done, which onProgressUpdate forwards.
 * onPostExecute closes the window and, on success, passes the stored constructor arguments to
 * Import.finallyImportFile on a new thread. The five fields are only carried through for that
 * final call.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

final class CopySampleTask extends AsyncTask<File, Double, Boolean> {
    final boolean onSelectedTrack;
    final File targetFile;
    final boolean readBroadcast;
    final ArrayList fileList;
    final int index;

    protected Boolean doInBackground(File... files) {
        try {
            long totalSize = files[0].length();
            // files[0] is the source and files[1] the destination, matching the order in which
            // Import.importSample calls execute.
            try (InputStream inp = new FileInputStream(files[0]);
                 OutputStream out = new FileOutputStream(files[1])) {
            long blockSize = 128 * 1024;

            // Rounds up so a partial last block still counts. For example, a 300,000-byte file
            // gives (300000 + 131071) / 131072 = 3 blocks, so progress runs 1/3, 2/3 and then 1.0.
            long numberOfBlocks = (totalSize + blockSize - 1) / blockSize;

            byte[] buf = new byte[(int) blockSize];
            int len;
            int count = 0;
            while ((len = inp.read(buf)) > 0) {
                out.write(buf, 0, len);

                ++count;
                double percentage = (double) count / numberOfBlocks;
                this.publishProgress(percentage);
            }
            inp.close();
            out.close();
            }

            return true;
        } catch (Exception e) {
            // Any exception is logged and reported as false, which makes onPostExecute show the
            // import-failed toast instead of importing.
            AE5MobileActivity.logErrorLine("Exception in copy " + e.getMessage());
            return false;
        }
    }

    CopySampleTask(boolean onSelectedTrack, File targetFile, boolean readBroadcast, ArrayList fileList, int index) {
        this.onSelectedTrack = onSelectedTrack;
        this.targetFile = targetFile;
        this.readBroadcast = readBroadcast;
        this.fileList = fileList;
        this.index = index;
    }

    protected void onPostExecute(Boolean result) {
        try {
            com.talridex.aeshared.Progress.closeProgressWindow();
            if (result) {
                // Give feedback
                Context context = AE5MobileActivity.m_activity;
                AppToast.makeText(context, context.getResources().getString(StringIds.fileCopied),
                        Toast.LENGTH_SHORT).show();

                // The import runs on its own named thread. It checks again that the activity and
                // project still exist, so nothing is loaded once either is gone.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        GlobalSession.associateName("Import 3");

                        if (AE5MobileActivity.m_activity != null && CoreFactory.getCurrentProject() != null)
                            Import.finallyImportFile(onSelectedTrack, targetFile, readBroadcast, fileList, index);

                        GlobalSession.removeTidFromLogStack();
                    }
                });

                t.start();
            } else {
                Context context = AE5MobileActivity.m_activity;
                if (context != null) {
                    AppToast.makeText(context, context.getResources().getString(StringIds.importFailed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            AE5MobileActivity.appendErrorLog("Exception in onPostExecute ImportSample/CopyFileTask");
        }
    }

    @Override
    protected void onProgressUpdate(Double... percentages) {
        Progress.updateProgress(percentages[0]);
    } // end onProgressUpdate

    @Override
    protected void onPreExecute() {
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.importing));
    }
}
