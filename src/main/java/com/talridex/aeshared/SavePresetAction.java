/*
 * Receives the answer to the overwrite question, holding the listener that asked and the index of
 * the chosen preset.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Preset;

// Saves over the chosen existing preset once the user confirms
class SavePresetAction implements QuestionCallback{
    final AskToSavePresetListener owner;
    final int index;
    SavePresetAction(AskToSavePresetListener owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onPositiveResult() {
        // The preset name is read from the owner's list when the user confirms, and the owner's
        // insert is saved under that name. Failures are only logged, and declining does nothing.
        try
        {
            MiscGui.savePreset(owner.insert, ((Preset) owner.presets.get(index)).getPresetName());
        }
        catch (Exception e) {
            Progress.logE("saveIt preset", e);
        }
    }

    @Override
    public void onNegativeResult() {
    }
}
