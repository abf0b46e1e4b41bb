// Stand-in for Google Play services sign-in: builds the intent that starts the sign-in app.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in app's activity; started for result, it answers with GoogleSignIn's extras. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setPackage(GoogleSignIn.SIGN_IN_PACKAGE);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
        return intent;
    }

    /** The stand-in keeps no signed-in account on the device, so there is nothing to forget. */
    public void signOut() {
    }
}
