// Stand-in for the Google API client's UserRecoverableAuthIOException (it comes with Play services auth, which
// can't be had here); the local Drive replacement asks no consent, so nothing throws it.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    public UserRecoverableAuthIOException(UserRecoverableAuthException wrapped) {
        super(wrapped);
    }
}
