// Stand-in for Google Sign-In's GoogleSignInOptions (stubs/): what the sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Both flags are false here, though the library's default requests the id.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    boolean email, id;

    public static class Builder {
        private final GoogleSignInOptions o = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) { o.email = base.email; o.id = base.id; }
        public Builder requestEmail() { o.email = true; return this; }
        public Builder requestId() { o.id = true; return this; }
        public GoogleSignInOptions build() { return o; }
    }
}
