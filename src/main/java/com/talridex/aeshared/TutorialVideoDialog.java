/*
 * Asks whether to open a tutorial video. Either answer sets the asked flag in the default
 * preferences. A positive answer also starts an ACTION_VIEW intent for the video link. Both
 * answers call forwardToNext so the next handler runs.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

class TutorialVideoDialog extends ActionHandler {

    TutorialVideoDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void handle() {
        // The trailing -1.0f and false are passed to askQuestion unchanged.
        MiscGui.askQuestion(activity, activity.getString(StringIds.tutorialVideoQuestion), activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), new QuestionCallback() {

            @Override
            public void onNegativeResult() {
                try {
                    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
                    e.putBoolean("Asked5.0TutorialVideo", true);
                    e.apply();
                    // Here forwardToNext is inside the try, so an exception while writing the
                    // preference skips it.
                    forwardToNext();
                } catch (Exception ex) {
                    Progress.logE("onNegativeResult V5UITutorialVideoSequenceDialog", ex);
                }
            }

            @Override
            public void onPositiveResult() {

                try {
                    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
                    e.putBoolean("Asked5.0TutorialVideo", true);
                    e.apply();

                    // If no app can handle the intent, startActivity throws
                    // ActivityNotFoundException, and the message below is shown.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/EIeNwG_-Kfw")));
                } catch (Exception e) {
                    MiscGui.DoMessage("Failed to open YouTube video!");
                }

                // Outside the try, so the next handler runs even when opening the video fails.
                forwardToNext();
            }

        }, -1.0f, false);
    }
}
