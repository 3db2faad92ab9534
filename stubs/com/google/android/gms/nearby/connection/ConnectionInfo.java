// Stand-in for play-services-nearby's ConnectionInfo, which no registry serves: what each side of a
// requested connection learns of the other in onConnectionInitiated.
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String endpointName;
    private final String authenticationDigits;
    private final boolean incomingConnection;

    ConnectionInfo(String endpointName, String authenticationDigits, boolean incomingConnection) {
        this.endpointName = endpointName;
        this.authenticationDigits = authenticationDigits;
        this.incomingConnection = incomingConnection;
    }

    public String getEndpointName() {
        return endpointName;
    }

    public String getAuthenticationDigits() {
        return authenticationDigits;
    }

    public boolean isIncomingConnection() {
        return incomingConnection;
    }
}
