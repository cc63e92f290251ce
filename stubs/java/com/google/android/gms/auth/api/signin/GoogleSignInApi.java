// Stand-in for Google sign-in: the sign-in screen belongs to Google Play services; its answer (extras id,
// displayName, idToken) comes back as an activity result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data == null || !data.hasExtra("id") ? null : new GoogleSignInAccount(
                data.getStringExtra("id"), data.getStringExtra("displayName"), data.getStringExtra("idToken")));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status());
    }
}
