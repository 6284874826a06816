/*
 * Shows a dialog for editing a parameter's lock-to-tempo modifier: a spinner for the lock type and
 * a text field for the integer tempo factor, both filled from the modifier before the dialog
 * opens. OK writes the chosen type and factor back, recalculates the modifier and repaints. Cancel
 * removes the modifier from the parameter. Type codes map to spinner positions through two
 * mirrored switches.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.talridex.aenative.LockToTempoModifierClient;
import com.talridex.aenative.Parm;

public class LockToTempoDialog
{
    /**
     * Requires the parm's modifier client to be a LockToTempoModifierClient. When the cast yields
     * null, the error is logged and no dialog is shown.
     */
    void show(final Parm parm)
    {
        final LockToTempoModifierClient modifier = LockToTempoModifierClient.cast(parm.getModifierClient());
        if (modifier == null)
        {
            AE5MobileActivity.logErrorLine("Cast went wrong i_parm.getModifierClient() = " + parm.getModifierClient());
            return;
        }

        View view = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.lockToTempoDialog, null);
        final EditText factorEdit = (EditText) view.findViewById(ViewIds.tempoFactorEdit);
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(TextIds.lockToTempoTitle);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The window animation is set on the created dialog before it is shown.
        dialog.getWindow().setWindowAnimations(StyleIds.dialogAnimation);
        factorEdit.setText(Integer.toString(modifier.getTempoLockFactor()));
        Button okButton = (Button) view.findViewById(ViewIds.okButton);
        Button cancelButton = (Button) view.findViewById(ViewIds.cancelButton);
        final Spinner lockTypeSpinner = (Spinner) view.findViewById(ViewIds.lockTypeSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.lockTypes,
                android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        lockTypeSpinner.setAdapter(adapter);

        // Map the modifier's lock type to its spinner position
        switch (modifier.getType())
        {
            case 21:
                lockTypeSpinner.setSelection(0);
                break;
            case 23:
                lockTypeSpinner.setSelection(1);
                break;
            case 24:
                lockTypeSpinner.setSelection(2);
                break;
            case 25:
                lockTypeSpinner.setSelection(3);
                break;
            case 26:
                lockTypeSpinner.setSelection(4);
                break;
            case 50:
                lockTypeSpinner.setSelection(5);
                break;
            case 51:
                lockTypeSpinner.setSelection(6);
                break;
            case 33:
                lockTypeSpinner.setSelection(7);
                break;
            case 34:
                lockTypeSpinner.setSelection(8);
                break;
            case 35:
                lockTypeSpinner.setSelection(9);
                break;
            case 36:
                lockTypeSpinner.setSelection(10);
                break;
            default:
                break;
        }

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                try
                {
                    // Inverse of the mapping above. Any change to the lock types must be made in
                    // both switches and in the array resource.
                    switch (lockTypeSpinner.getSelectedItemPosition())
                    {
                        case 0:
                            modifier.setType(21);
                            break;
                        case 1:
                            modifier.setType(23);
                            break;
                        case 2:
                            modifier.setType(24);
                            break;
                        case 3:
                            modifier.setType(25);
                            break;
                        case 4:
                            modifier.setType(26);
                            break;
                        case 5:
                            modifier.setType(50);
                            break;
                        case 6:
                            modifier.setType(51);
                            break;
                        case 7:
                            modifier.setType(33);
                            break;
                        case 8:
                            modifier.setType(34);
                            break;
                        case 9:
                            modifier.setType(35);
                            break;
                        case 10:
                            modifier.setType(36);
                            break;
                        default:
                            break;
                    }

                    try
                    {
                        String factorText = factorEdit.getText().toString();
                        // An empty field keeps the current factor. Text that does not parse as an
                        // int is logged and ignored, while the type change still applies.
                        if (factorText.length() > 0)
                        {
                            try
                            {
                                int factor = Integer.parseInt(factorText);
                                modifier.setTempoLockFactor(factor);
                            }
                            catch (Exception ex)
                            {
                                Logger.logVerbose("Exception " + ex);
                            }
                        }
                        System.gc();
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                    }
                    catch (Exception ex)
                    {
                        MiscGui.ShowException("in LFOView", ex, true);
                    }

                    // calculate runs after both the type and the factor are set, even when saving
                    // the factor failed.
                    modifier.calculate();
                    System.gc();
                    AE5MobileActivity.m_activity.gfxView.invalidate();
                }
                catch (Exception ex)
                {
                    MiscGui.ShowException("in LockToTempoView", ex, true);
                }
                // The dialog is dismissed even when an exception was shown.
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                dialog.dismiss();
                // Cancel removes the modifier from the parm instead of keeping its previous
                // settings.
                parm.deleteModifier();
                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        });

        dialog.show();
    }
}
