/*
 * Reacts to the mode spinner of RemoteControlDialog by changing which of the dialog's panels are
 * shown and by reloading the action list for the chosen mode. It reads and writes the dialog's
 * package-visible view fields and its RemoteControlSetup directly. RemoteControlDialog.show must
 * therefore have looked up those views before it attaches this listener.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ModeSelectionListener implements AdapterView.OnItemSelectedListener {

    final RemoteControlDialog dialog;
    final CheckBox armToggleCheck;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {

        // Positions 0 to 3 are the editable modes: commands, tracks, busses and instruments, as
        // mapped by actionsForMode. Any of them hides the help text.
        if (pos >= 0 && pos < 4){
            dialog.helpScrollView.setVisibility(View.GONE);

            if (pos == 0 || pos == 3){
                dialog.channelLayout.setVisibility(View.GONE);
                dialog.enableSpinner.setVisibility(View.GONE);
                dialog.actionList.setVisibility(View.VISIBLE);
                dialog.learnLayout.setVisibility(View.GONE);
                dialog.routeSpinner.setVisibility(View.GONE);
                armToggleCheck.setVisibility(View.GONE);
            } else {
                if (pos == 1){
                    dialog.channelLayout.setVisibility(View.VISIBLE);
                    dialog.enableSpinner.setVisibility(View.GONE);
                    dialog.actionList.setVisibility(View.VISIBLE);
                    dialog.learnLayout.setVisibility(View.GONE);
                    dialog.routeSpinner.setVisibility(View.VISIBLE);
                    armToggleCheck.setVisibility(View.VISIBLE);

                    // Tracks mode edits the regular bank size, so the size field is refilled with
                    // getBankSize(false). The size watcher in show writes back to that same bank
                    // because the spinner is not at position 2.
                    int bankSize = dialog.remoteSetup.getBankSize(false);
                    dialog.valueEdit.setText(Integer.toString(bankSize));
                } else {
                    // Busses mode leaves the action list, route spinner and channel row to
                    // setLearnMode below, which shows or hides them according to the stored switch
                    // flag.
                    dialog.enableSpinner.setVisibility(View.VISIBLE);
                    armToggleCheck.setVisibility(View.GONE);

                    // The hardware bank size is shown here to match the size watcher in show,
                    // which writes the hardware bank only while the spinner is at position 2.
                    int bankSize = dialog.remoteSetup.getBankSize(true);
                    dialog.valueEdit.setText(Integer.toString(bankSize));

                    boolean value = dialog.remoteSetup.getSwitchBetweenTracksAndBussesWithCC();
                    dialog.enableSpinner.setSelection(value ? 0 : 1);
                    dialog.setLearnMode(dialog.remoteSetup.getSwitchBetweenTracksAndBussesWithCC());
                }
            }

            dialog.populateActionList(pos, dialog.actionList);
            dialog.lastMode = 0;
        } else {
            // Position 4 shows only the help text. The action list is made INVISIBLE rather than
            // GONE, so it keeps its space. Positions above 4 change nothing.
            if (pos == 4) { // help
                dialog.channelLayout.setVisibility(View.GONE);
                dialog.enableSpinner.setVisibility(View.GONE);
                dialog.learnLayout.setVisibility(View.GONE);
                dialog.routeSpinner.setVisibility(View.GONE);
                armToggleCheck.setVisibility(View.GONE);
                dialog.actionList.setVisibility(View.INVISIBLE);
                dialog.helpScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    ModeSelectionListener(RemoteControlDialog parentDialog, CheckBox armToggleBox){
        dialog = parentDialog;
        armToggleCheck = armToggleBox;
    }
}
