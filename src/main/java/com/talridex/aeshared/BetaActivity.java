/*
 * Shows a single-button alert on launch telling the user the beta has expired; pressing the button
 * sends them to the app's store listing and closes the activity.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BetaActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        setTitle(StringIds.betaTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("BETA expired! Please update through the Play Store!");
        builder.setPositiveButton(getString(StringIds.okButtonLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    // ACTION_VIEW on a market URI is resolved by whichever installed store app
                    // handles that scheme.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talridex.aemobile"));
                    BetaActivity.this.startActivity(i);

                    // Reached only if startActivity did not throw; otherwise the exception is
                    // swallowed and the activity stays open.
                    BetaActivity.this.finish();
                } catch (Exception e) {
                }
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }


}
