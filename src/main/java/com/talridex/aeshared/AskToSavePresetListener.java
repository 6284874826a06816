/*
 * Handles a click in the list of save targets for an insert's presets. Item 0 asks for a name and
 * saves a new preset. Item n asks whether to overwrite the preset at index n-1 of presets.
 * SavePresetAction carries out that confirmation and reads insert and presets back from this
 * listener, so both fields stay package-visible and are set once in the constructor.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.Insert;
import com.talridex.aenative.Preset;

import java.util.Vector;

class AskToSavePresetListener implements DialogInterface.OnClickListener
{
    final com.talridex.aenative.Insert insert;
    final Vector presets;

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        // Negative ids, which the dialog uses for its buttons rather than list items, are ignored.
        if (id < 0)
            return;
        try {
            if (id == 0)
            {
                // Save new preset
                MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.enterPresetName), "", AE5MobileActivity.m_activity, -1, new MessageListener() {
                    @Override
                    public void onResult(String value) {
                        // A cancelled or empty name saves nothing.
                        if (value != null && value.length() > 0)
                            MiscGui.savePreset(insert, value);
                    }

                    @Override
                    public void onDismiss() {
                    }
                }, new FileNameFilter());
            } else {
                // Ask whether to overwrite the chosen preset
                final int presetIndex = id - 1;
                // Ids past the last preset are ignored. For example, with 3 presets, id 4 gives
                // index 3 and no question is asked.
                if (presetIndex < presets.size()) {
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.overwritePresetQuestion, ((Preset) presets.get(presetIndex)).getPresetName()),
                            AE5MobileActivity.m_activity.getString(StringIds.overwritePresetConfirm), AE5MobileActivity.m_activity.getString(StringIds.overwritePresetCancel), new SavePresetAction(this, presetIndex),
                            -1.0F, false);
                }
            }
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in askToSaveUserPreset", e, true);
        }
    }

    AskToSavePresetListener(com.talridex.aenative.Insert insert, Vector presets)
    {
        this.insert = insert;
        this.presets = presets;
    }
}
