// Stand-in for Google Play services' GoogleSignInAccount (the sign-in service can't be had here): the local
// account that the stand-in sign-in answers with.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    static final String ACCOUNT_TYPE = "local";

    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    public Account getAccount() {
        return new Account(name, ACCOUNT_TYPE);
    }
}
