/*
 * An action step that shows a titled text block. When its callback runs, it sets the V4Info2
 * preference to false in the default shared preferences and then hands control to the next
 * handler.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class V4InfoDialog extends ActionHandler
{
    V4InfoDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    public void handle()
    {
        MiscGui.showTextBlockWithCallback(activity, activity.getString(StringIds.v4InfoTitle), activity.getString(StringIds.v4InfoText), new AfterCallback()
        {
            @Override
            public void go()
            {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("V4Info2", false);
                // apply() stores the value asynchronously, so forwardToNext runs without waiting
                // for the write.
                editor.apply();
                forwardToNext();
            }
        });
    }
}
