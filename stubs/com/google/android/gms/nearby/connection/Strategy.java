// Stand-in for play-services-nearby's Strategy, which no registry serves: the connection topology
// named in the options. Only P2P_STAR is used.
package com.google.android.gms.nearby.connection;

public final class Strategy {
    public static final Strategy P2P_STAR = new Strategy();

    private Strategy() {
    }
}
