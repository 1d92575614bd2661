// Stand-in for the Facebook Android SDK's GraphResponse (stubs/): a Graph API answer.
package com.facebook;

import java.net.HttpURLConnection;

public class GraphResponse {
    private final FacebookException error;
    private final HttpURLConnection connection;

    GraphResponse(FacebookException error, HttpURLConnection connection) { this.error = error; this.connection = connection; }
    public FacebookException getError() { return error; }
    public HttpURLConnection getConnection() { return connection; }
}
