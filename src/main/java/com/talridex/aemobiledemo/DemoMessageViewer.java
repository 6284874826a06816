/*
 * Shows one modal dialog saying the trial has ended, with a buy button and a cancel button. The
 * buy button tries to open the full version's store page. Either button dismisses the dialog and
 * then finishes the activity, so the screen does not stay open behind a closed dialog.
 */
package com.talridex.aemobiledemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The demo's message screen, started when the trial has ended. Like UrgentMessageViewer it hosts one
 * alert dialog, and both buttons finish the activity: the positive one after opening the full
 * version's store page.
 */
public class DemoMessageViewer extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setMessage(getString(R.string.trial_ended));

        alertDialogBuilder.setPositiveButton(getString(R.string.buy_now), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talridex.aemobile"));
                    // Limits the view intent to the store app's package, so the page opens there
                    // rather than in a browser; if no activity can take the intent, startActivity
                    // throws and the catch shows the error toast instead.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(DemoMessageViewer.this, getString(R.string.error_opening_browser_), Toast.LENGTH_LONG).show();
                }
                // Runs whether or not the store page opened, so the buy button always closes the
                // activity.
                DemoMessageViewer.this.finish();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                DemoMessageViewer.this.finish();
            }
        });

        // onCreate sets no content view, so this dialog is the only thing the activity shows.
        alertDialogBuilder.create().show();
    }
}
