// Stand-in for Google Play services sign-in: the client factory and the reading of the sign-in app's answer.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * The sign-in app answers with the account's server auth code in EXTRA_SERVER_AUTH_CODE, or with
 * no account and the failure's status code in EXTRA_STATUS_CODE (12501 when the user cancelled).
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String SIGN_IN_PACKAGE = "com.google.android.gms";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";
    public static final String EXTRA_STATUS_CODE = "statusCode";
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_SERVER_AUTH_CODE)) {
            int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            return new Task<>(null, new ApiException(status));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_SERVER_AUTH_CODE)), null);
    }
}
