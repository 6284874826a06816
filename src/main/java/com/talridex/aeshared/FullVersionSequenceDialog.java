package com.talridex.aeshared;

import android.app.Activity;

/**
 * Start-up step for the full version: tells the user that the trial version is still installed
 * and may be uninstalled, then passes control to the next handler.
 */
class FullVersionSequenceDialog extends ActionHandler
{
    FullVersionSequenceDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    public void handle()
    {
        MiscGui.showTextBlockWithCallback(activity, activity.getString(StringIds.noticeTitle), activity.getString(StringIds.trialStillInstalledText), new AfterCallback()
        {
            @Override
            public void go()
            {
                forwardToNext();
            }
        });
    }
}
