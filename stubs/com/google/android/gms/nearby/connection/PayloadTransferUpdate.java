// Stand-in for play-services-nearby's PayloadTransferUpdate, which no registry serves: only the type
// that PayloadCallback names. RadioMedium hands payloads over whole and sends no updates.
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {
    private PayloadTransferUpdate() {
    }
}
