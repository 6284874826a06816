/*
 * Click handler that asks the user a confirm question with OK and Cancel buttons instead of acting
 * at once. It hands the answer to DeleteConfirmCallback, which works on this listener's timeline,
 * piece and dialog fields.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.AlertDialog;
import android.view.View;

import com.talridex.aenative.SamplePiece;

class DeleteConfirmClickListener implements View.OnClickListener {
    final TimeLineDisplay timeLineDisplay;
    final SamplePiece piece;
    final AlertDialog dialog;

    DeleteConfirmClickListener(TimeLineDisplay timeLineDisplay, SamplePiece piece, AlertDialog dialog) {
        this.timeLineDisplay = timeLineDisplay;
        this.piece = piece;
        this.dialog = dialog;
    }

    public void onClick(final View v) {
        // Each argument reads the activity again from activityRef. The question text and button
        // labels come from string resources, and the dialog is closed only by the callback on OK.
        MiscGui.askQuestion(
                ((AE5MobileActivity) timeLineDisplay.activityRef.get()).gfxView.getContext(),
                ((AE5MobileActivity) timeLineDisplay.activityRef.get()).getString(R.string.stretch_drag_question),
                ((AE5MobileActivity) timeLineDisplay.activityRef.get()).getString(android.R.string.ok),
                ((AE5MobileActivity) timeLineDisplay.activityRef.get()).getString(android.R.string.cancel),
                new DeleteConfirmCallback(this),
                -1f,
                false);
    }
}
