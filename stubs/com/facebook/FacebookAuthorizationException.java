// Stand-in for the Facebook Android SDK's FacebookAuthorizationException (stubs/): the sign-in was refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) { super(message); }
}
