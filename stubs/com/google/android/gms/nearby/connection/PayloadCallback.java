// Stand-in for play-services-nearby's PayloadCallback, which no registry serves: how a connected app
// receives the payloads its peer sends.
package com.google.android.gms.nearby.connection;

public abstract class PayloadCallback {
    public abstract void onPayloadReceived(String endpointId, Payload payload);

    public abstract void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
}
