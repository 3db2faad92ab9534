/*
 * Checks, through a real activity lifecycle, that both plugins answer on their channels once the
 * engine is configured, and that destroying the activity removes every handler they put there.
 */
package com.lorvatia.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun startAttachesBothPluginsAndDestroyDetachesThem() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    assertEquals("com.lorvatia.app", activity.packageName)
    val dart = activity.flutterEngine.dartExecutor

    assertEquals(mapOf("ok" to true), dart.call("lorvatia/nearby_connections", "ping", null).value)
    // An empty document number counts as missing, so the reply is already a failure without any
    // tag being presented.
    val passport = dart.call(
      "lorvatia/passport_eid", "readPassport",
      mapOf("document_number" to "", "date_of_birth" to "900101", "date_of_expiry" to "300101"),
    ).value as Map<*, *>
    assertEquals("failed", passport["status"])
    assertEquals("Missing MRZ fields", passport["error"])
    assertTrue(dart.hasHandler("lorvatia/passport_eid/progress"))

    // destroy runs cleanUpFlutterEngine, and its detach calls must clear all three channels, the
    // progress channel included.
    controller.destroy()
    for (channel in listOf("lorvatia/nearby_connections", "lorvatia/passport_eid", "lorvatia/passport_eid/progress")) {
      assertFalse(channel, dart.hasHandler(channel))
    }
  }
}
