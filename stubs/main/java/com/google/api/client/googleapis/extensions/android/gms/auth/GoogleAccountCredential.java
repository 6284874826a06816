// Stand-in for the Google API client's GoogleAccountCredential (part of the local Drive replacement): the
// signed-in local account; no credential is checked, the token is a local one.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential {
    private final Context context;
    private Account selectedAccount;

    private GoogleAccountCredential(Context context) {
        this.context = context;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context);
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }

    public String getToken() throws IOException, GoogleAuthException {
        if (selectedAccount == null)
            throw new GoogleAuthException("No account selected");
        return "local:" + selectedAccount.name;
    }

    public Context getContext() {
        return context;
    }
}
