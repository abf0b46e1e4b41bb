// Stand-in for the Facebook SDK's LoginManager: starts the Facebook app's login (an activity for result) and hands its answer to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Facebook app answers RESULT_OK with the token in EXTRA_ACCESS_TOKEN (and its lifetime in
 * seconds in EXTRA_EXPIRES_IN), an error text in EXTRA_ERROR, or RESULT_CANCELED.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface + 1;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String ACTION_LOGIN = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    public static final String EXTRA_ERROR = "error";
    // a long-lived token's lifetime, for an answer that names none
    private static final long DEFAULT_EXPIRES_IN = 60L * 24 * 3600;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookAuthorizationException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
                    long expiresIn = data.getLongExtra(EXTRA_EXPIRES_IN, DEFAULT_EXPIRES_IN);
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), System.currentTimeMillis() + expiresIn * 1000);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(FACEBOOK_PACKAGE);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
