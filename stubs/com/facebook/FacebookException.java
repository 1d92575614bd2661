// Stand-in for the Facebook Android SDK's FacebookException (stubs/): a failed Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
