// Stand-in for Google Play services' UserRecoverableAuthException (the sign-in service can't be had here;
// the local sign-in never needs the user's consent, so nothing throws it).
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
