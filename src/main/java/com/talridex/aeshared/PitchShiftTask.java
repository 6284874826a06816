/*
 * Renders the piece's range to a temporary WAV, loads it and has CoreFactory pitch shift it into
 * fileName, then removes the temporary sample and file. Unlike the fade and normalize tasks, it
 * reports a failed render or load with a long message. It also logs when the old temporary file
 * survives deletion. On success, onPostExecute posts PitchShiftLoadRunnable to the UI thread,
 * which swaps the original piece for the result.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.io.File;

final class PitchShiftTask extends AsyncTask<Void, Double, Boolean>
{

    final PitchShiftClickListener clickListener;
    final String fileName;

    PitchShiftTask(PitchShiftClickListener call, String fileName)
    {
        super();
        this.clickListener = call;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Boolean doInBackground(Void... progress)
    {
        GlobalSession.associateName("PitchP");

        boolean ok = false;
        try
        {
            // The fade and normalize tasks use this same temporary path.
            final String outputFileNameAbsolute = GlobalSession.getInstance().getProjectDirectory() + "/Samples/TEMP_RANGE.wav";

            // Force deletion of existing file
            MiscGui.DeleteFile(outputFileNameAbsolute);
            File of = new File(outputFileNameAbsolute);
            // A leftover file is only logged, and rendering still goes ahead.
            if (of.exists()) AE5MobileActivity.appendErrorLog("Could not delete TEMP_RANGE.wav!\n\r");

            // create wave file of range
            if (CoreFactory.rangeToDisk(outputFileNameAbsolute, clickListener.piece.getChannel(), clickListener.piece.getOffsetFrames(), clickListener.piece.getOffsetFrames() + clickListener.piece.getLengthFrames(), false, "WAV", -1))
            {
                // load range file
                if (CoreFactory.tryToLoadSample(outputFileNameAbsolute, 0, true, true))
                {
                    // Cents are added as hundredths of a semitone. For example, +2 semitones and
                    // +25 cents give 2.25, and -1 and -50 give -1.5.
                    float pitchOffset = clickListener.timeLineDisplay.transposeSemitones + clickListener.timeLineDisplay.fineTuneCents / 100.0f;

                    // The check boxes are read again from the listener here, not from the timeline
                    // fields, and the second box's value is passed inverted.
                    ok = CoreFactory.pitchShiftAndStretch(CoreFactory.getCurrentProject().getLastSample(), pitchOffset, 1,
                            0, 20, fileName, false, !clickListener.secondCheckBox.isChecked(), clickListener.firstCheckBox.isChecked(), false);
                    // Removes the temporary sample only after pitchShiftAndStretch has used it.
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
                else
                    MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(R.string.could_not_load_range));
            }
            else
            {
                // Reached when the range could not be written to the temporary file. ok stays
                // false, so onPostExecute also shows the failure toast.
                MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(R.string.could_not_write_range));
            }
        }
        catch (final Exception e)
        {
            // The error is posted only while the activity is still available. Otherwise it is
            // dropped, and ok stays false.
            if (clickListener.timeLineDisplay.activityRef.get() != null)
                ((AE5MobileActivity)clickListener.timeLineDisplay.activityRef.get()).runOnUiThread(new PitchShiftErrorRunnable(this, e));
        }

        GlobalSession.removeTidFromLogStack();

        return ok;
    }

    @Override
    protected void onProgressUpdate(final Double... progress) {}

    @Override
    protected void onPostExecute(final Boolean ok)
    {
        if (ok)
        {
            if (clickListener.timeLineDisplay.activityRef.get() != null) {
                AppToast.makeText((Context) clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_done),
                        Toast.LENGTH_SHORT).show();
            }

            // If the activity is gone, calling runOnUiThread throws, the empty catch swallows the
            // exception and nothing is placed.
            try {
                ((AE5MobileActivity)clickListener.timeLineDisplay.activityRef.get()).runOnUiThread(new PitchShiftLoadRunnable(this));
            }
            catch (Exception ex)
            {

            }

        }
        else
        {
            if (clickListener.timeLineDisplay.activityRef.get() != null) {
                AppToast.makeText((Context) clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
