// Stand-in for the Facebook SDK's access token: the token and profile that the Facebook app's sign-in returned.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    final String userId, name;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return false;
    }

    public String getToken() {
        return token;
    }
}
