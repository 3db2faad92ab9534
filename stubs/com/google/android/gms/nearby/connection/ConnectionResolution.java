// Stand-in for play-services-nearby's ConnectionResolution, which no registry serves: the outcome
// of a requested connection, as a Play services Status.
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

public final class ConnectionResolution {
    private final Status status;

    ConnectionResolution(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
