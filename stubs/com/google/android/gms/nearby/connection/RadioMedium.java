// Stand-in for the radio and the Nearby service behind play-services-nearby's ConnectionsClient,
// which no registry serves: one in-process medium shared by every client that Nearby hands out,
// each activity's client being one phone with an endpoint id made here. It carries advertising,
// discovery, connection requests, payloads and disconnects between those phones, and calls their
// callbacks on the main looper, as Play services does.
package com.google.android.gms.nearby.connection;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public final class RadioMedium {
    private static final Map<Activity, Phone> PHONES = new WeakHashMap<>();
    private static final Map<String, Phone> BY_ID = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int lastId;

    private RadioMedium() {
    }

    /**
     * Each activity becomes its own phone with its own endpoint id, whereas on a device all
     * clients share one. Ids count up in base 36 from 1296, so the first phone is 1000 and the
     * second 1001.
     */
    public static synchronized ConnectionsClient clientFor(Activity activity) {
        return PHONES.computeIfAbsent(activity, a -> {
            Phone phone = new Phone(Integer.toString(1296 + lastId++, 36).toUpperCase(Locale.ROOT));
            BY_ID.put(phone.id, phone);
            return phone;
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Tasks come back already complete, whereas from Play services they complete later, after the
     * service answers.
     */
    private static Task<Void> ok() {
        return Tasks.forResult(null);
    }

    private static Task<Void> failed(int code) {
        return Tasks.forException(new ApiException(status(code)));
    }

    private static Status status(int code) {
        if (code == ConnectionsStatusCodes.STATUS_OK) return Status.RESULT_SUCCESS;
        return new Status(code, ConnectionsStatusCodes.getStatusCodeString(code));
    }

    /** One side of a connection, kept by the phone at that side under the other phone's id. */
    private static final class Side {
        final Phone peer;
        final ConnectionLifecycleCallback lifecycle;
        Side other;
        PayloadCallback payloads;
        boolean accepted;
        boolean connected;

        Side(Phone peer, ConnectionLifecycleCallback lifecycle) {
            this.peer = peer;
            this.lifecycle = lifecycle;
        }
    }

    private static final class Phone implements ConnectionsClient {
        final String id;
        final Map<String, Side> sides = new HashMap<>();
        String advName;
        String advService;
        ConnectionLifecycleCallback advCallback;
        String discService;
        EndpointDiscoveryCallback discCallback;

        Phone(String id) {
            this.id = id;
        }

        private void found(Phone advertiser) {
            EndpointDiscoveryCallback cb = discCallback;
            DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(advertiser.advService, advertiser.advName);
            post(() -> cb.onEndpointFound(advertiser.id, info));
        }

        /**
         * The options are ignored, so no strategy shapes the topology here as it does in Play
         * services.
         */
        @Override
        public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
                AdvertisingOptions options) {
            synchronized (RadioMedium.class) {
                if (advCallback != null) return failed(ConnectionsStatusCodes.STATUS_ALREADY_ADVERTISING);
                advName = name;
                advService = serviceId;
                advCallback = callback;
                for (Phone p : BY_ID.values()) {
                    if (p != this && serviceId.equals(p.discService)) p.found(this);
                }
                return ok();
            }
        }

        @Override
        public void stopAdvertising() {
            synchronized (RadioMedium.class) {
                if (advCallback == null) return;
                for (Phone p : BY_ID.values()) {
                    EndpointDiscoveryCallback cb = p.discCallback;
                    if (p != this && advService.equals(p.discService)) post(() -> cb.onEndpointLost(id));
                }
                advCallback = null;
                advService = null;
                advName = null;
            }
        }

        @Override
        public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback,
                DiscoveryOptions options) {
            synchronized (RadioMedium.class) {
                if (discCallback != null) return failed(ConnectionsStatusCodes.STATUS_ALREADY_DISCOVERING);
                discService = serviceId;
                discCallback = callback;
                for (Phone p : BY_ID.values()) {
                    if (p != this && serviceId.equals(p.advService)) found(p);
                }
                return ok();
            }
        }

        @Override
        public void stopDiscovery() {
            synchronized (RadioMedium.class) {
                discService = null;
                discCallback = null;
            }
        }

        @Override
        public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback,
                ConnectionOptions options) {
            synchronized (RadioMedium.class) {
                Phone target = BY_ID.get(endpointId);
                if (target == null || target == this || target.advCallback == null) {
                    return failed(ConnectionsStatusCodes.STATUS_ENDPOINT_UNKNOWN);
                }
                String token = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
                Side mine = new Side(target, callback);
                Side theirs = new Side(this, target.advCallback);
                mine.other = theirs;
                theirs.other = mine;
                // A request to a phone that is already connected replaces both sides here with no
                // callback, where the public API fails it with
                // STATUS_ALREADY_CONNECTED_TO_ENDPOINT.
                sides.put(target.id, mine);
                target.sides.put(id, theirs);
                ConnectionInfo toMe = new ConnectionInfo(target.advName, token, false);
                ConnectionInfo toThem = new ConnectionInfo(name, token, true);
                post(() -> mine.lifecycle.onConnectionInitiated(target.id, toMe));
                post(() -> theirs.lifecycle.onConnectionInitiated(id, toThem));
                return ok();
            }
        }

        @Override
        public Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
            synchronized (RadioMedium.class) {
                Side s = sides.get(endpointId);
                if (s == null || s.connected) return failed(ConnectionsStatusCodes.STATUS_ENDPOINT_UNKNOWN);
                s.accepted = true;
                s.payloads = callback;
                if (s.other.accepted) {
                    s.connected = true;
                    s.other.connected = true;
                    resolve(s, ConnectionsStatusCodes.STATUS_OK);
                }
                return ok();
            }
        }

        @Override
        public Task<Void> rejectConnection(String endpointId) {
            synchronized (RadioMedium.class) {
                Side s = sides.get(endpointId);
                if (s == null || s.connected) return failed(ConnectionsStatusCodes.STATUS_ENDPOINT_UNKNOWN);
                sides.remove(endpointId);
                s.peer.sides.remove(id);
                resolve(s, ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED);
                return ok();
            }
        }

        private void resolve(Side s, int code) {
            ConnectionResolution resolution = new ConnectionResolution(status(code));
            post(() -> s.lifecycle.onConnectionResult(s.peer.id, resolution));
            post(() -> s.other.lifecycle.onConnectionResult(id, resolution));
        }

        @Override
        public void disconnectFromEndpoint(String endpointId) {
            synchronized (RadioMedium.class) {
                Side s = sides.remove(endpointId);
                if (s == null) return;
                s.peer.sides.remove(id);
                if (s.connected) post(() -> s.other.lifecycle.onDisconnected(id));
            }
        }

        @Override
        public Task<Void> sendPayload(String endpointId, Payload payload) {
            synchronized (RadioMedium.class) {
                Side s = sides.get(endpointId);
                if (s == null || !s.connected) return failed(ConnectionsStatusCodes.STATUS_NOT_CONNECTED_TO_ENDPOINT);
                Payload received = payload.getType() == Payload.Type.BYTES
                        ? Payload.fromBytes(payload.asBytes().clone()) : payload;
                PayloadCallback cb = s.other.payloads;
                // The payload arrives whole in one callback, and no onPayloadTransferUpdate
                // follows, unlike Play services, which reports transfer progress to both ends.
                post(() -> cb.onPayloadReceived(id, received));
                return ok();
            }
        }

        /** Stops advertising and discovery, and ends every connection, pending or made. */
        @Override
        public void stopAllEndpoints() {
            synchronized (RadioMedium.class) {
                stopAdvertising();
                stopDiscovery();
                for (String endpointId : new ArrayList<>(sides.keySet())) disconnectFromEndpoint(endpointId);
            }
        }
    }
}
