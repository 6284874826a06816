// Stand-in for Google Play services' sign-in screen (the sign-in service can't be had here): it signs in the
// local account of this device's user without checking any credential and returns it as its result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = "local";
        GoogleSignIn.remember(this, name);
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, name));
        finish();
    }
}
