/*
 * Passes the choices from an overwrite confirmation to MasteringClickListener: a positive answer
 * starts runMastering with the stored arguments and closes the owner's dialog, and a negative
 * answer does nothing. Any exception while starting is shown instead of thrown.
 */
package com.talridex.aeshared;

class MasteringRunCallback implements QuestionCallback {
    final String filePath;
    final int mp3Quality;
    final boolean includeEffectTrail;
    final String fileType;
    final int resolutionIndex;
    final MasteringClickListener owner;

    @Override
    public void onPositiveResult() {
        try {
            owner.runMastering(resolutionIndex, fileType, filePath, mp3Quality, includeEffectTrail);
            // Dismissing happens only after the render thread has been started.
            owner.dialog.dismiss();
        } catch (Exception e) {
            MiscGui.ShowException("in renderIt", e, true);
        }
    }

    @Override
    public void onNegativeResult() {

    }

    MasteringRunCallback(MasteringClickListener owner, int resolutionIndex, String fileType, String filePath, int mp3Quality, boolean includeEffectTrail) {
        this.owner = owner;
        this.resolutionIndex = resolutionIndex;
        this.fileType = fileType;
        this.filePath = filePath;
        this.mp3Quality = mp3Quality;
        this.includeEffectTrail = includeEffectTrail;
    }
}
