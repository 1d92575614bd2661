// Stand-in for Google Play services' Status (stubs/): a call's outcome; code 0 is success.
package com.google.android.gms.common.api;

public class Status {
    public final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }
}
