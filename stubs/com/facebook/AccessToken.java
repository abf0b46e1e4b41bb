// Stand-in for the Facebook SDK's AccessToken: the token of the last Facebook login, until it expires or the user logs out.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final long expiresAtMillis;

    public AccessToken(String token, long expiresAtMillis) {
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
