// Stand-in for play-services-nearby's EndpointDiscoveryCallback, which no registry serves: how a
// discovering app hears of endpoints advertising its service id appearing and going away.
package com.google.android.gms.nearby.connection;

public abstract class EndpointDiscoveryCallback {
    public abstract void onEndpointFound(String endpointId, DiscoveredEndpointInfo info);

    public abstract void onEndpointLost(String endpointId);
}
