/*
 * Wraps Toast creation so that an Activity that is already finishing gets a silent placeholder
 * toast instead of a real one. Callers can still call show() on the result without checking.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class AppToast extends Toast {
    public static Toast makeText(Context context, CharSequence text, int duration) {


        if (context instanceof Activity)
        {
            if (!((Activity)context).isFinishing())
            {
                // Normal case
                return Toast.makeText(context, text, duration);
            }
            else
            {
                Progress.appendErrorLog("Did not show toast "+text+" because finishing");
                return new AppToast(context);
            }
        }
        else
            return Toast.makeText(context, text, duration);
    }

    @Override
    public void show() {
        // Showing is replaced by a log entry, so the placeholder returned for a finishing Activity
        // never reaches the screen.
        Progress.appendErrorLog("No show");
    }

    AppToast(Context context) {
        super(context);
    }
}
