// Stand-in for Google Play services' GoogleSignInClient (the sign-in service can't be had here): the sign-in
// intent opens the local sign-in screen (LocalSignInActivity), whose result comes back through the calling
// Activity's onActivityResult; signing out forgets the local account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, LocalSignInActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget(activity);
        return new Task<>(null, null);
    }
}
