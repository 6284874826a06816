/*
 * Handles the answer to the question asked by DeleteConfirmClickListener. OK makes a new
 * StretchDragHandler for the listener's piece the timeline's controller and closes the listener's
 * dialog. Cancel changes nothing and leaves that dialog open.
 */
package com.talridex.aeshared;

class DeleteConfirmCallback implements QuestionCallback {

    final DeleteConfirmClickListener clickListener;

    DeleteConfirmCallback(DeleteConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositiveResult() {
        clickListener.timeLineDisplay.controller = new StretchDragHandler(clickListener.piece);
        clickListener.dialog.dismiss();
    }

    @Override
    public void onNegativeResult() {}
}
