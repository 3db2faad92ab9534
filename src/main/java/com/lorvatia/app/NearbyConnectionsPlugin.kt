/*
 * Bridges the Nearby Connections client to Dart over one method channel. handleCall turns Dart
 * calls into advertising, discovery, connection and payload operations, and the callback objects
 * report endpoint, connection and payload events back through invokeToDart. attach must run first,
 * because it creates the ConnectionsClient and the channel; detach stops Nearby work and resets
 * every peer and advertising field. Each connection request, incoming or outgoing, passes through
 * peerRefusalReason, which checks the debug override, peers authorized from Dart and the whitelist
 * sent with startAdvertising. Peer identity travels inside the endpoint name as ROD|hash|name,
 * which startAdvertising and requestConnection build and parseEndpointName and claimedPeerHash
 * read back.
 */
package com.lorvatia.app

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper

import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionOptions
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.android.gms.nearby.connection.Strategy

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.nio.ByteBuffer

/** Google Nearby Connections bridge for the Flutter method channel. */
object NearbyConnectionsPlugin {
  /**
   * Must match the channel name the Dart side opens, or no calls reach handleCall.
   */
  private const val CHANNEL = "lorvatia/nearby_connections"
  /** Visibility value for which advertising is stopped instead of started. */
  private const val VISIBILITY_OFFLINE = "offline"

  @Volatile
  private var advertisingActive = false
  /**
   * The channel, activity and client are set together in attach and nulled in detach; a null
   * client makes handleCall answer every call with an error.
   */
  private var channel: MethodChannel? = null
  private var activityRef: Activity? = null
  private var client: ConnectionsClient? = null
  /**
   * Task listeners post their replies here because Flutter channel results and invokeMethod calls
   * have to run on the platform main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Passed to acceptConnection, so every accepted endpoint delivers its payloads to this object.
   */
  private val payloadCallback =
    object : PayloadCallback() {
      override fun onPayloadReceived(endpointId: String, payload: Payload) {
        // File payloads report only the local path, which is null when the received payload
        // exposes no Java file.
        if (payload.type == Payload.Type.FILE) {
          val path = payload.asFile()?.asJavaFile()?.path
          invokeToDart("onPayloadReceived", mapOf("endpointId" to endpointId, "type" to "file", "filePath" to path))
          return
        }
        // Payload types other than FILE and BYTES, such as streams, are dropped without an event.
        if (payload.type != Payload.Type.BYTES) return
        // Null content becomes an empty array, so Dart always receives a byte array.
        val bytes = payload.asBytes() ?: ByteArray(0)
        invokeToDart(
          "onPayloadReceived",
          mapOf("endpointId" to endpointId, "payload" to bytes),
        )
      }

      override fun onPayloadTransferUpdate(
        endpointId: String,
        update: PayloadTransferUpdate,
      ) {
      }
    }

  /** Debug/dev only: принимать пиров, минуя whitelist. */
  private var acceptUnauthorizedPeers = false
  /**
   * Guards both peer sets, which Dart calls and connection callbacks touch from different threads.
   */
  private val peerLock = Any()
  /**
   * Holds entries from authorizePeer; peerRefusalReason matches each one against both the endpoint
   * id and the claimed hash.
   */
  private val authorizedPeers = mutableSetOf<String>()
  /**
   * Replaced in full on every startAdvertising call, including one with offline visibility.
   */
  private val allowedPeerHashes = mutableSetOf<String>()
  /**
   * Kept from the last non-empty hash passed to startAdvertising or startDiscovery, and embedded
   * by requestConnection in its endpoint name.
   */
  @Volatile
  private var localPublicKeyHash = ""

  /**
   * Returns false while detached, so the unauthorized-peer override cannot take effect without an
   * activity.
   */
  private fun isDebuggableBuild(): Boolean {
    val ctx = activityRef?.applicationContext ?: return false
    val app = ctx.applicationInfo ?: return false
    return (app.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
  }

  private val connectionLifecycleCallback =
    object : ConnectionLifecycleCallback() {
      // Runs for both incoming and outgoing requests; an empty refusal string means accept.
      override fun onConnectionInitiated(endpointId: String, info: ConnectionInfo) {
        if (activityRef == null) return
        val authToken = info.authenticationDigits
        val peerHash = claimedPeerHash(info.endpointName)
        val refusal = peerRefusalReason(endpointId, info)
        // The refusal reason goes to Dart as errorMessage together with the auth digits and the
        // claimed hash.
        if (refusal.isNotEmpty()) {
          client?.rejectConnection(endpointId)
          invokeToDart(
            "onConnectionResult",
            mapOf(
              "endpointId" to endpointId,
              "status" to "REJECTED",
              "errorMessage" to refusal,
              "publicKeyHash" to peerHash,
              "authToken" to authToken,
              "isIncoming" to info.isIncomingConnection,
            ),
          )
          return
        }
        // CONNECTING is an interim status; the final CONNECTED or REJECTED event comes from
        // onConnectionResult.
        client?.acceptConnection(endpointId, payloadCallback)
        invokeToDart(
          "onConnectionResult",
          mapOf(
            "endpointId" to endpointId,
            "status" to "CONNECTING",
            "authToken" to authToken,
            "publicKeyHash" to peerHash,
            "isIncoming" to info.isIncomingConnection,
            "endpointName" to info.endpointName,
          ),
        )
      }

      override fun onConnectionResult(endpointId: String, resolution: ConnectionResolution) {
        // Any status other than STATUS_OK is reported as REJECTED with the status message.
        val ok = resolution.status.statusCode == ConnectionsStatusCodes.STATUS_OK
        invokeToDart(
          "onConnectionResult",
          mapOf(
            "endpointId" to endpointId,
            "status" to if (ok) "CONNECTED" else "REJECTED",
            "errorMessage" to resolution.status.statusMessage,
          ),
        )
      }

      override fun onDisconnected(endpointId: String) {
        invokeToDart("onDisconnected", mapOf("endpointId" to endpointId))
      }
    }

  private val endpointDiscoveryCallback =
    object : EndpointDiscoveryCallback() {
      override fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo) {
        val endpointName = info.endpointName ?: ""
        // For "ROD|ab12|Node" Dart receives endpointName "Node" and publicKeyHash "ab12"; a name
        // without that form fills both fields.
        val parsed = parseEndpointName(endpointName)
        invokeToDart(
          "onEndpointFound",
          mapOf(
            "endpointId" to endpointId,
            "endpointName" to parsed.first,
            "publicKeyHash" to parsed.second,
            "rssi" to -50,
            "metadata" to mapOf("serviceId" to (info.serviceId ?: "")),
          ),
        )
      }

      override fun onEndpointLost(endpointId: String) {
      }
    }

  fun attach(activity: Activity, messenger: BinaryMessenger) {
    // Calling detach first stops any earlier session and clears peer state before the new client
    // is created.
    detach()
    activityRef = activity
    client = Nearby.getConnectionsClient(activity)
    channel =
      MethodChannel(messenger, CHANNEL).apply {
        // Only exceptions thrown synchronously become NEARBY errors here; failures of asynchronous
        // tasks reply through their own listeners.
        setMethodCallHandler { call, result ->
          runCatching { handleCall(call, result) }
            .onFailure { e -> result.error("NEARBY", e.message, null) }
        }
      }
  }

  fun detach() {
    // Wrapped so that a failing stop call cannot skip the state reset below.
    runCatching {
      client?.stopDiscovery()
      client?.stopAdvertising()
      client?.stopAllEndpoints()
    }
    advertisingActive = false
    acceptUnauthorizedPeers = false
    localPublicKeyHash = ""
    synchronized(peerLock) {
      authorizedPeers.clear()
      allowedPeerHashes.clear()
    }
    // Unregisters the handler so the old channel stops routing calls into this object.
    channel?.setMethodCallHandler(null)
    channel = null
    client = null
    activityRef = null
  }

  private fun handleCall(call: MethodCall, result: MethodChannel.Result) {
    val c = client ?: return result.error("NEARBY", "ConnectionsClient null", null)
    // Arguments that are not a map count as empty, so every key falls back to its default.
    val args = call.arguments as? Map<*, *> ?: emptyMap<String, Any?>()
    when (call.method) {
      "startAdvertising" -> {
        val serviceId = args["serviceId"]?.toString().orEmpty()
        val endpointName = args["endpointName"]?.toString() ?: "Rod"
        val publicKeyHash = args["publicKeyHash"]?.toString().orEmpty()
        // An empty hash keeps the earlier value instead of clearing it.
        if (publicKeyHash.isNotEmpty()) localPublicKeyHash = publicKeyHash
        val whitelist = args["whitelist"] as? List<*>
        // The whitelist is applied before the visibility check; a missing list empties the set,
        // and blank entries are skipped.
        synchronized(peerLock) {
          allowedPeerHashes.clear()
          whitelist?.forEach { item ->
            val hash = item?.toString()?.trim().orEmpty()
            if (hash.isNotEmpty()) allowedPeerHashes.add(hash)
          }
        }
        // Offline visibility stops advertising and still reports success.
        if (isOfflineVisibility(args["visibility"])) {
          advertisingActive = false
          runCatching { c.stopAdvertising() }
          result.success(null)
          return
        }
        // Hash "ab12" with the default name gives "ROD|ab12|Rod"; an empty hash gives "ROD||Rod",
        // which claimedPeerHash reads as no identity.
        val payload = "ROD|$publicKeyHash|$endpointName"
        val options = AdvertisingOptions.Builder().setStrategy(Strategy.P2P_STAR).build()
        c.startAdvertising(payload, serviceId, connectionLifecycleCallback, options)
          .addOnSuccessListener {
            advertisingActive = true
            mainHandler.post { result.success(null) }
          }
          .addOnFailureListener { e -> mainHandler.post { result.error("NEARBY", e.message, null) } }
      }
      "stopAdvertising" -> {
        // Cleared before stopping, so incoming requests arriving meanwhile are refused as
        // not_advertising.
        advertisingActive = false
        c.stopAdvertising()
        result.success(null)
      }
      "startDiscovery" -> {
        val serviceId = args["serviceId"]?.toString().orEmpty()
        val publicKeyHash = args["publicKeyHash"]?.toString().orEmpty()
        if (publicKeyHash.isNotEmpty()) localPublicKeyHash = publicKeyHash
        val options =
          DiscoveryOptions.Builder().setStrategy(Strategy.P2P_STAR).build()
        c.startDiscovery(serviceId, endpointDiscoveryCallback, options)
          .addOnSuccessListener {
            mainHandler.post { result.success(null) }
          }
          .addOnFailureListener { e -> mainHandler.post { result.error("NEARBY", e.message, null) } }
      }
      "stopDiscovery" -> {
        c.stopDiscovery()
        result.success(null)
      }
      "requestConnection" -> {
        val endpointId = args["endpointId"]?.toString().orEmpty()
        // Without a stored hash, the plain name "Lorvatia" leaves the remote side with no ROD
        // identity to check.
        val myName =
          if (localPublicKeyHash.isNotEmpty()) {
            "ROD|$localPublicKeyHash|Lorvatia"
          } else {
            "Lorvatia"
          }
        c.requestConnection(myName, endpointId, connectionLifecycleCallback, ConnectionOptions.Builder().build())
          .addOnSuccessListener {
            mainHandler.post { result.success(null) }
          }
          .addOnFailureListener { e -> mainHandler.post { result.error("NEARBY", e.message, null) } }
      }
      "authorizePeer" -> {
        // The value may be an endpoint id or a public key hash, because peerRefusalReason tests
        // both against this set.
        val peer = args["peer"]?.toString().orEmpty()
        if (peer.isEmpty()) return result.error("NEARBY", "peer required", null)
        synchronized(peerLock) { authorizedPeers.add(peer) }
        result.success(mapOf("ok" to true))
      }
      "revokePeer" -> {
        val peer = args["peer"]?.toString().orEmpty()
        // Revoking touches only authorizedPeers; a hash that is still whitelisted continues to
        // pass.
        synchronized(peerLock) { authorizedPeers.remove(peer) }
        result.success(mapOf("ok" to true))
      }
      "clearAuthorizedPeers" -> {
        // Also empties the advertising whitelist until the next startAdvertising call.
        synchronized(peerLock) {
          authorizedPeers.clear()
          allowedPeerHashes.clear()
        }
        result.success(mapOf("ok" to true))
      }
      "setAcceptUnauthorizedPeers" -> {
        // In non-debuggable builds the override is forced off and the call fails.
        if (!isDebuggableBuild()) {
          acceptUnauthorizedPeers = false
          result.error("NEARBY", "not_available_in_release", null)
          return
        }
        // Only a boolean true enables it; any other value disables it.
        acceptUnauthorizedPeers = args["enabled"] == true
        result.success(mapOf("ok" to true, "enabled" to acceptUnauthorizedPeers))
      }
      "ping" -> {
        if (activityRef != null && client != null) {
          result.success(mapOf("ok" to true))
        } else {
          result.error("NEARBY", "not_attached", null)
        }
      }
      "disconnect" -> {
        val endpointId = args["endpointId"]?.toString().orEmpty()
        c.disconnectFromEndpoint(endpointId)
        result.success(null)
      }
      "sendPayload" -> {
        val endpointId = args["endpointId"]?.toString().orEmpty()
        val type = args["type"]?.toString() ?: "bytes"
        // An unknown type, or a file request without filePath, replies success without sending
        // anything.
        val task = when (type) {
          "bytes" -> {
            val bytes = payloadBytes(args["payload"])
            c.sendPayload(endpointId, Payload.fromBytes(bytes))
          }
          "file" -> {
            val path = args["filePath"]?.toString() ?: return result.success(null)
            c.sendPayload(endpointId, Payload.fromFile(File(path)))
          }
          else -> return result.success(null)
        }
        // The reply waits for the send task, which completes before the transfer itself finishes.
        task
          .addOnSuccessListener { mainHandler.post { result.success(null) } }
          .addOnFailureListener { e -> mainHandler.post { result.error("NEARBY", e.message, null) } }
      }
      else -> result.notImplemented()
    }
  }

  private fun isOfflineVisibility(raw: Any?): Boolean {
    // Trimming and lowercasing make " Offline " match as well.
    val v = raw?.toString()?.trim()?.lowercase().orEmpty()
    return v == VISIBILITY_OFFLINE
  }

  /**
   * Flutter sends a Uint8List as a ByteArray; list elements are truncated to their low 8 bits, so
   * 300 becomes 44.
   */
  private fun payloadBytes(raw: Any?): ByteArray =
    when (raw) {
      null -> ByteArray(0)
      is ByteArray -> raw
      is ByteBuffer -> {
        // Reading from a duplicate leaves the caller's buffer position unchanged.
        val dup = raw.duplicate()
        ByteArray(dup.remaining()).also { dup.get(it) }
      }
      is List<*> -> ByteArray(raw.size) { i -> (raw[i] as Number).toInt().toByte() }
      else -> ByteArray(0)
    }

  private fun parseEndpointName(endpointName: String): Pair<String, String> {
    // The limit of 3 keeps any '|' in the display name: "ROD|ab|x|y" yields name "x|y" and hash
    // "ab".
    val parts = endpointName.split("|", limit = 3)
    return if (parts.size >= 3 && parts[0] == "ROD") {
      Pair(parts[2], parts[1])
    } else {
      Pair(endpointName, endpointName)
    }
  }

  private fun claimedPeerHash(endpointName: String?): String {
    val parts = (endpointName ?: "").split("|", limit = 3)
    // Returns an empty string when the name lacks the ROD prefix or has fewer than three parts.
    return if (parts.size >= 3 && parts[0] == "ROD") parts[1].trim() else ""
  }

  /**
   * Checks run in this order: debug override, endpoint id authorized, incoming while not
   * advertising, missing claimed hash, then claimed hash authorized or whitelisted.
   */
  private fun peerRefusalReason(endpointId: String, info: ConnectionInfo): String {
    if (acceptUnauthorizedPeers && isDebuggableBuild()) return ""
    synchronized(peerLock) {
      if (authorizedPeers.contains(endpointId)) return ""
    }
    // An authorized endpoint id passes earlier, so it is accepted even while not advertising.
    if (info.isIncomingConnection && !advertisingActive) return "not_advertising"
    val claimedHash = claimedPeerHash(info.endpointName)
    if (claimedHash.isEmpty()) return "peer_identity_missing"
    synchronized(peerLock) {
      if (authorizedPeers.contains(claimedHash)) return ""
      if (allowedPeerHashes.contains(claimedHash)) return ""
    }
    return "peer_not_whitelisted"
  }

  private fun invokeToDart(method: String, args: Any?) {
    // Events are dropped once detached, since no channel is left to deliver them.
    val ch = channel ?: return
    if (Looper.myLooper() == Looper.getMainLooper()) {
      ch.invokeMethod(method, args)
      return
    }
    mainHandler.post { ch.invokeMethod(method, args) }
  }
}
