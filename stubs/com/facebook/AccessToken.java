// Stand-in for the Facebook Android SDK's AccessToken (stubs/): the signed-in user's token, id and name.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token, userId;
    final String name;

    public AccessToken(String token, String userId, String name) { this.token = token; this.userId = userId; this.name = name; }

    public static AccessToken getCurrentAccessToken() { return current; }
    public static void setCurrentAccessToken(AccessToken token) { current = token; }
    public String getUserId() { return userId; }
}
