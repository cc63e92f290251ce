// Stand-in for Google sign-in's account.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps id, name and ID token only; Google's adds e-mail.
 */
public class GoogleSignInAccount {
    private final String id, displayName, idToken;

    GoogleSignInAccount(String id, String displayName, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
