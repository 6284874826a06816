/*
 * Time-stretches a piece in the background by running one native StretchPieceCommand that moves
 * the piece's end to a new project position. The UI thread then shows a success or failure toast.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.Command;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.StretchPieceCommand;

final class StretchTask extends AsyncTask<Void, Double, Boolean> {


    final StretchClickListener clickListener;
    final double stretchFactor;

    StretchTask(StretchClickListener call, double stretchFactor)
    {
        super();
        this.clickListener = call;
        this.stretchFactor = stretchFactor;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Boolean doInBackground(Void... progress)
    {
        GlobalSession.associateName("StretchP");

        boolean ok = false;
        try
        {
            long endPos = (long) clickListener.piece.getLengthFrames();
            // Example: a length of 44100 frames with factor 1.5 gives 66150. With an offset of
            // 1000, the end in the project is 67150. The long casts truncate, and the end is
            // narrowed to int when it is passed to the command.
            long endPosStretched = (long) ((double)endPos * stretchFactor);
            long endPosInProject = clickListener.piece.getOffsetFrames() + endPosStretched;

            // create command
            Command cmd = new StretchPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, clickListener.piece, (int) endPosInProject, 20 + clickListener.timeLineDisplay.stretchQuality , clickListener.timeLineDisplay.stretchOptionEnabled, true, false, true);
            // The quality passed to the command is 20 plus the bar's progress, so progress 0 gives
            // 20. SWIG's Java-side ownership is released before Execute.
            cmd.swigReleaseOwnership();

            // Execute command
            ok = cmd.Execute(false);
        }
        catch (final Exception e)
        {
            MiscGui.ShowException(" in time stretching sample", e, true);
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
            // ok is false both when Execute returns false and when the command throws, and either
            // case leads to the failure toast.
            AppToast.makeText((Context) this.clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) this.clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_done), Toast.LENGTH_SHORT).show();
        }
        else
            AppToast.makeText((Context) this.clickListener.timeLineDisplay.activityRef.get(), ((AE5MobileActivity) this.clickListener.timeLineDisplay.activityRef.get()).getString(R.string.processing_failed), Toast.LENGTH_SHORT).show();
    }
}
