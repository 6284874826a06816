/*
 * Shows a crash dialog for a failure reported from native code. The stack text comes from the
 * launching Intent's "Trace" extra, with an optional "customData" extra. Choosing to send attaches
 * those values to the ACRA reporter as custom data, along with a stored "FBToken" preference and a
 * non-empty TaskRegistry.statusMessage, then reports a RuntimeException silently. Either button
 * dismisses the dialog and finishes the activity. Without extras or a trace, no dialog is built
 * and the activity is not finished here.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.acra.ACRA;

public class NativeCrashHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setTitle("Crash report");
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Extract the data...
            final String trace = extras.getString("Trace");

            if (trace != null)
            {
                // The exception is built only to carry a fixed message into the dialog text and
                // the ACRA report. Its stack is that of this call, not of the native crash.
                final RuntimeException exception = new RuntimeException("Crash in native code");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Exception");
                String message = getResources().getString(StringIds.crashMessageIntro) + ":\n";
                message += exception.toString() + "\n\n";
                message += getResources().getString(StringIds.crashReportPrompt) + ".\n";
                message += getResources().getString(StringIds.crashReportNote) + ".\n";
                builder.setMessage(message);

                builder.setPositiveButton(StringIds.sendReport, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();

                        // Call ACRA with this exception
                        String customData = extras.getString("customData");
                        if (customData != null)
                            ACRA.getErrorReporter().putCustomData("Native custom", customData);
                        // Custom data has to be put before handleSilentException so that it is
                        // included in the report.
                        ACRA.getErrorReporter().putCustomData("Native trace", trace);
                        // The default empty string means the TraceID entry is added only when a
                        // token has been stored.
                        String traceID = PreferenceManager.getDefaultSharedPreferences(NativeCrashHandler.this).getString("FBToken", "");
                        if (traceID.isEmpty() == false)
                            ACRA.getErrorReporter().putCustomData("TraceID", traceID);
                        // The status message is read once and attached only when it is non-null
                        // and non-empty.
                        String totalBoxString = TaskRegistry.statusMessage;
                        if (totalBoxString != null && totalBoxString.length() > 0)
                            ACRA.getErrorReporter().putCustomData("TotalBoxString", TaskRegistry.statusMessage);
                        ACRA.getErrorReporter().handleSilentException(exception);

                        // Terminate this activity
                        NativeCrashHandler.this.finish();
                    }                   
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();

                        // Terminate this activity
                        NativeCrashHandler.this.finish();
                    }                   
                });
                builder.create().show();
            }

        }
    }
}
