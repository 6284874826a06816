// Stand-in for Google Play services' GoogleSignIn (the sign-in service can't be had here): signing in answers
// with a local account, kept in the app's preferences; no credential is checked. getLastSignedInAccount gives
// it after a sign-in and null before or after signing out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "localSignInAccount";
    private static final String PREFS = "localSignIn";
    private static final String KEY_ACCOUNT = "account";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null)
            return new Task<>(null, new ApiException(8, "No sign-in result"));
        return new Task<>(new GoogleSignInAccount(name), null);
    }

    static void remember(Context context, String name) {
        prefs(context).edit().putString(KEY_ACCOUNT, name).commit();
    }

    static void forget(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
