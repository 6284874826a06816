/*
 * Carries out the fade off the UI thread. It writes the piece's frame range to a temporary WAV,
 * loads that as a sample, and has CoreFactory write the faded result to fileName using the
 * timeline's editValue, drawGuides and clipMode. The temporary sample and file are removed
 * afterwards. A true result makes onPostExecute toast and start FadeLoadRunnable to place the new
 * file, and any other result gives a failure toast.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.io.File;

final class FadeTask extends AsyncTask<Void, Double, Boolean> {
    final FadeClickListener clickListener;
    final String fileName;

    FadeTask(FadeClickListener call, String fileName)
    {
        super();
        clickListener = call;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Boolean doInBackground(Void... progress)
    {
        GlobalSession.associateName("FadeP");

        boolean ok = false;
        try
        {
            // The normalize and pitch shift tasks use this same temporary path. Any old file there
            // is deleted before rendering.
            final String outputFileNameAbsolute = GlobalSession.getInstance().getProjectDirectory() + "/Samples/TEMP_RANGE.wav";

            MiscGui.DeleteFile(outputFileNameAbsolute);

            // The range runs from the piece's offset to offset plus length. For example, offset
            // 1000 and length 500 frames render frames 1000 to 1500.
            if (CoreFactory.rangeToDisk(outputFileNameAbsolute, clickListener.piece.getChannel(), clickListener.piece.getOffsetFrames(), clickListener.piece.getOffsetFrames() + clickListener.piece.getLengthFrames(), false, "WAV", -1))
            {
                if (CoreFactory.tryToLoadSample(outputFileNameAbsolute, 0, true, true))
                {
                    // The project's last sample is used as the one just loaded from the temporary
                    // file, so this call must come directly after tryToLoadSample.
                    ok = CoreFactory.applyFade(CoreFactory.getCurrentProject().getLastSample(), clickListener.timeLineDisplay.editValue, clickListener.timeLineDisplay.drawGuides,
                            clickListener.timeLineDisplay.clipMode, fileName);
                    // Drops the temporary sample from the project once the fade has been written,
                    // so that only the output file is left to place.
                    CoreFactory.getCurrentProject().removeSampleFromList(CoreFactory.getCurrentProject().getLastSample());

                    // Delete temporary file
                    try {
                        File file = new File(outputFileNameAbsolute);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        Logger.logError("Error deleting temp file!");
                    }
                }
            }
        }
        catch (final Exception e)
        {
            ((AE5MobileActivity)clickListener.timeLineDisplay.activityRef.get()).runOnUiThread(new FadeSampleErrorReporter(this, e));
        }

        GlobalSession.removeTidFromLogStack();

        return ok;
    }

    @Override
    protected void onProgressUpdate(final Double... progress) {}

    @Override
    protected void onPostExecute(final Boolean ok) {
        // If rendering, loading or fading fails, ok stays false and the failure toast is shown. No
        // toast appears at all when the activity is gone.
        if (ok && (clickListener.timeLineDisplay.activityRef.get() != null)) {
            AppToast.makeText((Context) clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_done),
                    Toast.LENGTH_SHORT).show();
            try {
                // Placement runs on a new thread rather than on this UI thread. Any exception from
                // starting that thread is ignored.
                new Thread(new FadeLoadRunnable(this)).start();
            } catch (Exception ex)
            {}
        } else if (clickListener.timeLineDisplay.activityRef.get() != null)
            AppToast.makeText((Context) clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_failed),
                    Toast.LENGTH_SHORT).show();
    }
}
