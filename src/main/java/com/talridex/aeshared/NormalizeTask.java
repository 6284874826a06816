/*
 * Background half of the normalize action. doInBackground returns true only when rendering,
 * loading and amplifying all succeed. onPostExecute then runs on the UI thread, shows a toast,
 * checks the tracks and starts NormalizeLoadRunnable to place the result.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.io.File;

/**
 * Renders the piece's range to the shared temporary WAV, loads it and amplifies it into fileName.
 * It then removes the temporary sample and file. The gain comes from timeLineDisplay.lastGainDb,
 * set by NormalizeClickListener.
 */
final class NormalizeTask extends AsyncTask<Void, Double, Boolean>
{
    final NormalizeClickListener clickListener;
    final String fileName;

    NormalizeTask(NormalizeClickListener clickListener, String name)
    {
        super();
        this.clickListener = clickListener;
        fileName = name;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Boolean doInBackground(Void... progress)
    {
        GlobalSession.associateName("NormalizeP");

        boolean ok = false;
        try
        {
            // The fade and pitch shift tasks use this same temporary path. The old file is deleted
            // before rendering starts.
            final String outputFileNameAbsolute = GlobalSession.getInstance().getProjectDirectory() + "/Samples/TEMP_RANGE.wav";
            MiscGui.DeleteFile(outputFileNameAbsolute);
            if (CoreFactory.rangeToDisk(outputFileNameAbsolute, clickListener.piece.getChannel(), clickListener.piece.getOffsetFrames(), clickListener.piece.getOffsetFrames() + clickListener.piece.getLengthFrames(), false, "WAV", -1))
            {
                if (CoreFactory.tryToLoadSample(outputFileNameAbsolute, 0, true, true))
                {
                    // A one-element array that applyAmplify is given for a peak value. This method
                    // does not read it afterwards.
                    float peakPositive[] = {0};

                    // lastGainDb is in decibels and is converted to a linear gain here.
                    float linearScaleFactor = (float) CoreFactory.dBToLinear(clickListener.timeLineDisplay.lastGainDb);
                    // Amplifies the sample just loaded, which is the project's last sample, into
                    // fileName. ok carries applyAmplify's result back to onPostExecute.
                    ok = CoreFactory.applyAmplify(CoreFactory.getCurrentProject().getLastSample(), true, 1,  fileName, linearScaleFactor, peakPositive);
                    // Removes the temporary sample from the project only after the amplified file
                    // has been written from it.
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
        catch (Exception e9)
        {
            // Exceptions are only logged here, so the user sees nothing beyond the failure toast
            // from onPostExecute.
            Logger.logError("Error normalizing: " + e9);
        }

        GlobalSession.removeTidFromLogStack();

        return ok;
    }

    protected void onProgressUpdate(final Double... progress) {}

    protected void onPostExecute(final Boolean ok)
    {
        if (ok)
        {
            if (clickListener.timeLineDisplay.activityRef.get() != null)
                try {
                    AppToast.makeText((Context) clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) clickListener.timeLineDisplay.activityRef.get()).getString(R.string.normalize_done),
                            Toast.LENGTH_SHORT).show();

                    // Runs before the new piece is placed. If the toast or this check throws, the
                    // empty catch swallows the exception and nothing is placed.
                    ClipValidator.checkAllTracks(true, true);

                    // Place the normalized sample from a background thread
                    new Thread(new NormalizeLoadRunnable(this)).start();
                }
                catch (Exception e)
                {

                }
        }
        else
        {
            // The failure toast is shown only while the activity is still available.
            if (clickListener.timeLineDisplay.activityRef.get() != null)
                AppToast.makeText((Context) clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_failed),
                        Toast.LENGTH_SHORT).show();

        }
    }


}
