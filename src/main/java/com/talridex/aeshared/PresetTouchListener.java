/*
 * Turns touches on a preset row into selecting that preset and previewing it. touchState is 0 when
 * idle, 1 after the press and 2 once a note sounds. A press posts PresetPressRunnable for 120 ms;
 * lifting earlier cancels it and does the selection and the note here instead. Lifting, or a
 * cancelled gesture, in state 2 sends the note-off.
 */
package com.talridex.aeshared;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableRow;

class PresetTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        try {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                touchState = 1;
                handler.postDelayed(pressRunnable, 120);
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                handler.removeCallbacks(pressRunnable);

                if (touchState == 1) {
                    owner.selectPreset(anchorView, anchorRow, false);
                    owner.playPreviewNote();
                    touchState = 2;

                    // Holds the UI thread 90 ms so a quick tap still sounds before the note-off
                    // below.
                    Thread.sleep(90);
                }
                if (touchState == 2) {
                    owner.sendNoteOff();
                }
                touchState = 0;
            } else if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(pressRunnable);

                if (touchState == 2) {
                    owner.sendNoteOff();
                }
                touchState = 0;
            }
        } catch (Exception e) {
            MiscGui.ShowException("in onTouch fillPresets", e, true);
        }

        // Every event is consumed, so the row's own touch handling never runs.
        return true;
    }

    final InstrumentSelection owner;
    final View anchorView;
    final TableRow anchorRow;
    int touchState = 0;
    private Handler handler;
    private Runnable pressRunnable;

    PresetTouchListener(InstrumentSelection owner, View anchorView, TableRow anchorRow) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.anchorRow = anchorRow;
        touchState = 0;
        handler = new Handler();
        pressRunnable = new PresetPressRunnable(this);
    }

}
