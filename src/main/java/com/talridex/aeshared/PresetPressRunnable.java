/*
 * Runs once a preset row has been held for 120 ms: selects its preset, plays the preview note and
 * sets touch state 2 so releasing the row sends the note-off.
 */
package com.talridex.aeshared;

class PresetPressRunnable implements Runnable {
    @Override
    public void run() {
        try {
            listener.owner.selectPreset(listener.anchorView, listener.anchorRow, false);
            listener.owner.playPreviewNote();
            listener.touchState = 2;
        } catch (Exception e) {
            Logger.logError("Exception in MIDIDrawController::run" + e.toString());
        }
    }

    final PresetTouchListener listener;

    PresetPressRunnable(PresetTouchListener listener) {
        this.listener = listener;
    }
}
