package com.talridex.aeshared;

/**
 * Posted to the UI thread to show an exception raised while placing a normalized sample. The
 * stored loadRunnable is kept, but run does not read it.
 */
class NormalizeErrorRunnable implements Runnable {
    final NormalizeLoadRunnable loadRunnable;
    final Exception exception;

    NormalizeErrorRunnable(NormalizeLoadRunnable loadRunnable, Exception exception) {
        this.loadRunnable = loadRunnable;
        this.exception = exception;
    }

    @Override
    public void run() {
        MiscGui.ShowException(" in normalizing sample", exception, true);
    }
}
