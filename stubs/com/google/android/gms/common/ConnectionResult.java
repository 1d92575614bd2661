// Stand-in for Google Play services' ConnectionResult (stubs/): why connecting failed.
package com.google.android.gms.common;

public class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }
    @Override public String toString() { return "ConnectionResult{errorCode=" + errorCode + "}"; }
}
