// Stand-in for play-services-nearby's ConnectionOptions, which no registry serves: the options given
// to requestConnection, built with a Builder. The in-process RadioMedium needs none.
package com.google.android.gms.nearby.connection;

public final class ConnectionOptions {
    private ConnectionOptions() {
    }

    public static final class Builder {
        public ConnectionOptions build() {
            return new ConnectionOptions();
        }
    }
}
