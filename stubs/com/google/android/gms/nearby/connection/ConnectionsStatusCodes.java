// Stand-in for play-services-nearby's ConnectionsStatusCodes, which no registry serves: the status
// codes RadioMedium answers with, at the values of Play services' public API reference.
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class ConnectionsStatusCodes extends CommonStatusCodes {
    public static final int STATUS_OK = CommonStatusCodes.SUCCESS;
    public static final int STATUS_ALREADY_ADVERTISING = 8001;
    public static final int STATUS_ALREADY_DISCOVERING = 8002;
    public static final int STATUS_CONNECTION_REJECTED = 8004;
    public static final int STATUS_NOT_CONNECTED_TO_ENDPOINT = 8005;
    public static final int STATUS_ENDPOINT_UNKNOWN = 8011;

    private ConnectionsStatusCodes() {
    }

    /**
     * Codes the public class defines that are absent here, such as
     * STATUS_ALREADY_CONNECTED_TO_ENDPOINT, fall through to CommonStatusCodes' generic text.
     */
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case STATUS_ALREADY_ADVERTISING:
                return "STATUS_ALREADY_ADVERTISING";
            case STATUS_ALREADY_DISCOVERING:
                return "STATUS_ALREADY_DISCOVERING";
            case STATUS_CONNECTION_REJECTED:
                return "STATUS_CONNECTION_REJECTED";
            case STATUS_NOT_CONNECTED_TO_ENDPOINT:
                return "STATUS_NOT_CONNECTED_TO_ENDPOINT";
            case STATUS_ENDPOINT_UNKNOWN:
                return "STATUS_ENDPOINT_UNKNOWN";
            default:
                return CommonStatusCodes.getStatusCodeString(statusCode);
        }
    }
}
