/*
 * Drives the nearby-connections channel as Dart would: it sends method calls into MainActivity's
 * engine and reads back the calls the plugin makes to Dart, while a second ConnectionsClient acts
 * as the other phone. The peer's discovery and lifecycle callbacks record into found, log,
 * received and appId, and tests read these after idling the main looper. The tests cover
 * advertised names of the form ROD|hash|name, how discovered names are parsed, the authorization
 * rules for incoming and outgoing connections, payload conversion and disconnect reporting. JUnit
 * builds a new instance for each test, so each test gets a fresh activity.
 */
package com.lorvatia.app

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Looper
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionOptions
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.android.gms.nearby.connection.Strategy
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.File
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bridge's calls through MainActivity and the channel; a second stand-in client plays the peer phone. */
@RunWith(RobolectricTestRunner::class)
class NearbyConnectionsPluginTest {
  private val ch = "lorvatia/nearby_connections"
  private val svc = "lorvatia.svc"
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val dart: DartExecutor = activity.flutterEngine.dartExecutor
  private val peer: ConnectionsClient = newPhone()

  // What the peer phone sees.
  private val found = mutableMapOf<String, String>()
  private val log = mutableListOf<String>()
  private val received = mutableListOf<Payload>()
  /**
   * The endpoint id under which the peer sees the app. It is set when a connection to the peer is
   * initiated, and it is used for sending payloads and hanging up.
   */
  private var appId = ""
  private var peerAccepts = true

  private val payloads = object : PayloadCallback() {
    override fun onPayloadReceived(id: String, p: Payload) { received += p }
    override fun onPayloadTransferUpdate(id: String, u: PayloadTransferUpdate) {}
  }
  private val life = object : ConnectionLifecycleCallback() {
    override fun onConnectionInitiated(id: String, info: ConnectionInfo) {
      appId = id
      // Each entry reads "init <name> <digits> <incoming>", so tests can check the name the app
      // presented and the authentication digits the peer saw.
      log += "init ${info.endpointName} ${info.authenticationDigits} ${info.isIncomingConnection}"
      if (peerAccepts) peer.acceptConnection(id, payloads) else peer.rejectConnection(id)
    }
    override fun onConnectionResult(id: String, r: ConnectionResolution) { log += "result ${r.status.statusCode}" }
    override fun onDisconnected(id: String) { log += "disconnected $id" }
  }
  private val discovery = object : EndpointDiscoveryCallback() {
    override fun onEndpointFound(id: String, info: DiscoveredEndpointInfo) { found[id] = info.endpointName }
    override fun onEndpointLost(id: String) { found.remove(id) }
  }

  @After fun quiet() {
    peer.stopAdvertising()
    peer.stopDiscovery()
  }

  private fun newPhone() = Nearby.getConnectionsClient(Robolectric.buildActivity(Activity::class.java).get())
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
  /**
   * Every call here idles afterwards. Only the stopAdvertising race in incomingPolicy skips this,
   * by calling dart.call directly.
   */
  private fun call(method: String, args: Any? = null) = dart.call(ch, method, args).also { idle() }
  private fun toDart(method: String) =
    dart.callsToDart(ch).filter { it.method == method }.map { it.arguments as Map<*, *> }
  private fun results() = toDart("onConnectionResult")
  /**
   * Map addition lets extra entries override the defaults. For example,
   * advertise(mapOf("visibility" to "offline")) keeps the four defaults and adds visibility, while
   * an extra serviceId would replace svc.
   */
  private fun advertise(extra: Map<String, Any?> = emptyMap()) = call(
    "startAdvertising",
    mapOf("serviceId" to svc, "endpointName" to "Alice", "publicKeyHash" to "h1", "whitelist" to listOf("p1")) + extra,
  )
  /**
   * The default name follows the ROD|hash|name form, with hash p1, which is the entry on
   * advertise's default whitelist.
   */
  private fun peerAdvertises(client: ConnectionsClient = peer, name: String = "ROD|p1|Bob") =
    client.startAdvertising(name, svc, life, AdvertisingOptions.Builder().setStrategy(Strategy.P2P_STAR).build())
  private fun peerDiscovers() =
    peer.startDiscovery(svc, discovery, DiscoveryOptions.Builder().setStrategy(Strategy.P2P_STAR).build())

  /** The peer advertises and Dart discovers it: the peer's endpoint id. */
  private fun discoverPeer(hash: String = "h1"): String {
    peerAdvertises()
    // The hash given here becomes the app's identity in the connection requests it makes. With ""
    // the peer sees plain Lorvatia; with h1 it sees ROD|h1|Lorvatia.
    call("startDiscovery", mapOf("serviceId" to svc, "publicKeyHash" to hash))
    return toDart("onEndpointFound").last()["endpointId"] as String
  }

  private fun connect(id: String) {
    call("authorizePeer", mapOf("peer" to id))
    // done only means the reply to requestConnection arrived. connect passes even when the peer
    // rejects, and the outcome shows up in results().
    assertTrue(call("requestConnection", mapOf("endpointId" to id)).done)
  }

  /** The peer asks the advertising app to connect as [name]: the app's first answer, then both hang up. */
  private fun incoming(name: String): Any? {
    val n = results().size
    peer.requestConnection(name, found.keys.single(), life, ConnectionOptions.Builder().build())
    idle()
    peer.disconnectFromEndpoint(appId)
    idle()
    // A refused connection gives its reason in errorMessage. An accepted one has no errorMessage,
    // so its status, CONNECTING, is returned instead.
    return results()[n].let { it["errorMessage"] ?: it["status"] }
  }

  @Test fun ping() {
    assertEquals(mapOf("ok" to true), call("ping").value)
    assertTrue(call("noSuchMethod").notImplemented)
  }

  @Test fun advertising() {
    peerDiscovers()
    assertTrue(advertise().done)
    // The app advertises as ROD|publicKeyHash|endpointName, built here from h1 and the default
    // endpoint name.
    assertEquals(listOf("ROD|h1|Alice"), found.values.toList())
    // Advertising again with visibility offline makes the peer lose the endpoint. A later plain
    // advertise brings back exactly one endpoint, not a duplicate.
    advertise(mapOf("visibility" to "offline"))
    assertTrue(found.isEmpty())
    advertise()
    assertEquals(1, found.size)
    call("stopAdvertising")
    assertTrue(found.isEmpty())
  }

  @Test fun discovery() {
    val id = discoverPeer()
    val carol = newPhone()
    // A third phone advertises a name without the ROD form and stops once it has been found.
    peerAdvertises(carol, "Carol")
    idle()
    carol.stopAdvertising()
    val ends = toDart("onEndpointFound")
    // The ROD name is split into publicKeyHash p1 and the bare name, and the result is reported
    // alongside rssi and the serviceId as metadata.
    assertEquals(
      mapOf("endpointId" to id, "endpointName" to "Bob", "publicKeyHash" to "p1", "rssi" to -50,
        "metadata" to mapOf("serviceId" to svc)),
      ends[0],
    )
    // A name without the ROD form is passed through whole, as both endpointName and publicKeyHash.
    assertEquals(listOf("Carol", "Carol"), listOf(ends[1]["endpointName"], ends[1]["publicKeyHash"]))
    call("stopDiscovery")
    peer.stopAdvertising()
    // The peer advertising again after stopDiscovery must not reach Dart, so the count stays at
    // the two earlier finds.
    peerAdvertises()
    idle()
    assertEquals(2, toDart("onEndpointFound").size)
  }

  @Test fun outgoingConnection() {
    val id = discoverPeer("")
    // With the peer rejecting, the first attempt ends as CONNECTING then REJECTED, with a
    // STATUS_CONNECTION_REJECTED message.
    peerAccepts = false
    connect(id)
    assertTrue(log[0].startsWith("init Lorvatia "))
    assertEquals(listOf("CONNECTING", "REJECTED"), results().map { it["status"] })
    assertEquals("STATUS_CONNECTION_REJECTED", results()[1]["errorMessage"])
    call("stopDiscovery")
    // Restarting discovery with hash h1 changes the name the app presents next, and the peer's
    // endpoint id remains usable.
    call("startDiscovery", mapOf("serviceId" to svc, "publicKeyHash" to "h1"))
    peerAccepts = true
    connect(id)
    val (connecting, connected) = results().drop(2)
    // The peer's authentication digits equal the authToken the plugin reported, and the peer sees
    // the connection as incoming.
    assertEquals("init ROD|h1|Lorvatia ${connecting["authToken"]} true", log.last { it.startsWith("init") })
    // On the app's side, the outgoing connection carries the peer's hash p1, isIncoming false and
    // the full advertised name, not the parsed name that onEndpointFound gives.
    assertEquals(listOf("p1", false, "ROD|p1|Bob"), listOf("publicKeyHash", "isIncoming", "endpointName").map(connecting::get))
    assertEquals("CONNECTED", connected["status"])
    assertEquals("result 0", log.last())
    // Only discovering, with the peer authorized by its hash
    call("disconnect", mapOf("endpointId" to id))
    // Clearing drops the endpoint id authorized earlier, so the next request can only be allowed
    // through the hash p1.
    call("clearAuthorizedPeers")
    call("authorizePeer", mapOf("peer" to "p1"))
    call("requestConnection", mapOf("endpointId" to id))
    assertEquals(listOf("CONNECTING", "CONNECTED"), results().drop(4).map { it["status"] })
  }

  @Test fun incomingPolicy() {
    peerDiscovers()
    advertise()
    // Each name is one incoming attempt against the whitelist [p1]. Hash p1 is accepted, a name
    // with no ROD hash is refused as peer_identity_missing, and hash p2 is refused as
    // peer_not_whitelisted.
    assertEquals(
      listOf("CONNECTING", "peer_identity_missing", "peer_not_whitelisted"),
      listOf("ROD|p1|Bob", "Bob", "ROD|p2|Eve").map(::incoming),
    )
    assertEquals(true, results().first()["isIncoming"])
    call("authorizePeer", mapOf("peer" to "p2"))
    assertEquals("CONNECTING", incoming("ROD|p2|Eve"))
    call("revokePeer", mapOf("peer" to "p2"))
    assertEquals("peer_not_whitelisted", incoming("ROD|p2|Eve"))
    // clearAuthorizedPeers also removes p1, which came from the advertising whitelist, so p1 is
    // refused afterwards.
    assertEquals(mapOf("ok" to true), call("clearAuthorizedPeers").value)
    assertEquals("peer_not_whitelisted", incoming("ROD|p1|Bob"))
    // An empty peer string is answered with an error rather than being authorized.
    assertTrue(call("authorizePeer", mapOf("peer" to "")).error != null)

    val appInfo = activity.applicationContext.applicationInfo
    // The switch depends on the app's debuggable flag, read at the time of the call: with the flag
    // cleared the call is refused, and with it set again the same call succeeds.
    appInfo.flags = appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
    assertEquals("not_available_in_release", call("setAcceptUnauthorizedPeers", mapOf("enabled" to true)).error.message)
    appInfo.flags = appInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
    assertEquals(mapOf("ok" to true, "enabled" to true), call("setAcceptUnauthorizedPeers", mapOf("enabled" to true)).value)
    // With the switch on, even a name with no hash is accepted. The switch is then turned off so
    // that the last step sees the normal rules.
    assertEquals("CONNECTING", incoming("Bob"))
    call("setAcceptUnauthorizedPeers", mapOf("enabled" to false))

    val n = results().size
    // stopAdvertising is sent with no idle in between, so the peer's request is handled only after
    // advertising has stopped, and the app refuses it with not_advertising.
    peer.requestConnection("ROD|p1|Bob", found.keys.single(), life, ConnectionOptions.Builder().build())
    dart.call(ch, "stopAdvertising", null)
    idle()
    assertEquals("not_advertising", results()[n]["errorMessage"])
  }

  @Test fun payloads() {
    val id = discoverPeer()
    connect(id)
    val file = File.createTempFile("nearby", ".bin").apply { writeBytes(byteArrayOf(9)) }
    // This sends three shapes of a bytes payload: a ByteArray, a list of ints in which 255 becomes
    // byte -1, and a ByteBuffer. Each must reach the peer as 1, 2, -1.
    for (p in listOf(byteArrayOf(1, 2, -1), listOf(1, 2, 255), ByteBuffer.wrap(byteArrayOf(1, 2, -1)))) {
      call("sendPayload", mapOf("endpointId" to id, "type" to "bytes", "payload" to p))
    }
    call("sendPayload", mapOf("endpointId" to id, "type" to "file", "filePath" to file.path))
    received.take(3).forEach { assertArrayEquals(byteArrayOf(1, 2, -1), it.asBytes()) }
    assertEquals(Payload.Type.FILE, received[3].type)
    peer.sendPayload(appId, Payload.fromBytes(byteArrayOf(7, 8)))
    peer.sendPayload(appId, Payload.fromFile(file))
    idle()
    val (got, gotFile) = toDart("onPayloadReceived")
    assertEquals(id, got["endpointId"])
    assertArrayEquals(byteArrayOf(7, 8), got["payload"] as ByteArray)
    assertEquals(mapOf("endpointId" to id, "type" to "file", "filePath" to file.path), gotFile)
  }

  @Test fun disconnecting() {
    val id = discoverPeer()
    connect(id)
    // A disconnect asked for by Dart reaches the peer as onDisconnected for appId.
    call("disconnect", mapOf("endpointId" to id))
    assertEquals("disconnected $appId", log.last())
    connect(id)
    peer.disconnectFromEndpoint(appId)
    idle()
    // Only the disconnect the peer started is reported to Dart; the earlier one that Dart asked
    // for produced no onDisconnected.
    assertEquals(listOf(mapOf("endpointId" to id)), toDart("onDisconnected"))
  }
}
