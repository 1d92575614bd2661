// Stand-in for Firebase's FirebaseInstanceId (stubs/): no push token, as on a device without Google's services.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }
    public String getToken() { return null; }
}
