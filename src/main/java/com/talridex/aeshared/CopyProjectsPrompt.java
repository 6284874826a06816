/*
 * Shows a text block about copying projects from the trial and waits for the user to close it. The
 * callback then stores the AskedCopyProjectsFromTrial flag in the default shared preferences and
 * hands control on with forwardToNext.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class CopyProjectsPrompt extends ActionHandler {
    @Override
    public void handle() {
        String message = activity.getString(R.string.copy_projects_from_trial_prompt);
        MiscGui.showTextBlockWithCallback(activity, activity.getString(R.string.copy_content_title), message, new AfterCallback() {
            @Override
            public void go() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is written before forwarding; apply saves it asynchronously, so the
                // next handler starts without waiting for the write.
                editor.putBoolean("AskedCopyProjectsFromTrial", true);
                editor.apply();
                forwardToNext();
            }
        });
    }

    CopyProjectsPrompt(Activity a) 
    {
        super(a);
    }
}
