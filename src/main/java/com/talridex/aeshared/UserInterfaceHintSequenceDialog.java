/*
 * Shows a modal dialog that asks the user to pick a user interface mode with a radio button. It
 * stores the choice in the default shared preferences, applies it to the time line display and
 * then calls forwardToNext. OK is the only way out, since the dialog cannot be cancelled; the help
 * button shows a text block and leaves the dialog open.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

class UserInterfaceHintSequenceDialog extends ActionHandler {


    @Override
    public void handle() {
        View textEntryView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.userInterfaceDialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(StringIds.userInterfaceDialogTitle);
        builder.setView(textEntryView);

        final AlertDialog d = builder.create();
        d.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        d.setCancelable(false);

        Button okButton = (Button) textEntryView.findViewById(ViewIds.okButton);
        Button helpButton = (Button) textEntryView.findViewById(ViewIds.helpButton);
        RadioButton v4ModeRadioButton = (RadioButton) textEntryView.findViewById(ViewIds.v4ModeRadioButton);
        okButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                try {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // The stored flag is the inverse of the radio button, so choosing that button
                    // saves false.
                    editor.putBoolean("TLWV4Mode2", !v4ModeRadioButton.isChecked());
                    // apply writes to disk asynchronously; the new values are visible in memory at
                    // once.
                    editor.putBoolean("UserInterfaceSelectionHint", false);
                    editor.apply();

                    // Preferences are saved even when the display is unavailable; only the layout
                    // change is skipped.
                    if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.gfxView != null &&
                            AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
                        // The checked branch rebuilds the time line display, then applies the
                        // display mode, selects track 0 and enters move mode.
                        if (v4ModeRadioButton.isChecked())
                        {
                            AE5MobileActivity.m_activity.gfxView.createTimeLineDisplay();
                            AE5MobileActivity.m_activity.gfxView.doDisplayMode();
                            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(0, true);
                            AE5MobileActivity.m_activity.getTimeLineDisplay().DoMoveMode();

                        }
                        else
                        {
                            AE5MobileActivity.m_activity.getTimeLineDisplay().setupDefaultLayout();
                        }
                    }

                    // An exception before this line skips forwardToNext, but the dialog is still
                    // dismissed below.
                    forwardToNext();

                } catch (Exception ex)
                {
                    MiscGui.ShowException("in V4ModeSequenceDialog", ex, true);
                }


                d.dismiss();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                try {
                    // Any failure while showing help is swallowed, and the dialog stays open.
                    MiscGui.showTextBlock(activity, activity.getString(StringIds.helpTitle), activity.getString(StringIds.userInterfaceHelpText));
                } catch (Exception ex)
                {
                    // intentionally left empty
                }
            }
        });

        d.show();
        // Runs after show(), so it resizes the visible dialog; on a display 1080 pixels wide the
        // dialog becomes 972 pixels wide.
        if (MiscGui.isPhone()) {
            // Make the width bigger on Phones
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(d.getWindow().getAttributes());
            lp.width = (int) (metrics.widthPixels * 0.9); // 90% of the physical width.
            d.getWindow().setAttributes(lp);
        }

    }

    UserInterfaceHintSequenceDialog(Activity activity) {
        super(activity);
    }
}
