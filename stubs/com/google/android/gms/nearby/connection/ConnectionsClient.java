// Stand-in for play-services-nearby's ConnectionsClient, which no registry serves: the calls an app
// makes to advertise, discover, connect, send payloads and stop. RadioMedium carries them out in process.
package com.google.android.gms.nearby.connection;

import com.google.android.gms.tasks.Task;

public interface ConnectionsClient {
    Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
            AdvertisingOptions options);

    void stopAdvertising();

    Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options);

    void stopDiscovery();

    Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback,
            ConnectionOptions options);

    Task<Void> acceptConnection(String endpointId, PayloadCallback callback);

    Task<Void> rejectConnection(String endpointId);

    void disconnectFromEndpoint(String endpointId);

    Task<Void> sendPayload(String endpointId, Payload payload);

    void stopAllEndpoints();
}
