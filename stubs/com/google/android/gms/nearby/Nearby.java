// Stand-in for play-services-nearby's Nearby, which no registry serves: the entry point that hands
// out a ConnectionsClient. Each activity gets its own phone on the one in-process RadioMedium.
package com.google.android.gms.nearby;

import android.app.Activity;

import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.RadioMedium;

public final class Nearby {
    private Nearby() {
    }

    public static ConnectionsClient getConnectionsClient(Activity activity) {
        return RadioMedium.clientFor(activity);
    }
}
