package com.lorvatia.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's start: MainActivity under Robolectric, with this class playing the Dart side. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun ping() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val reply = activity.flutterEngine.dartExecutor.call("lorvatia/nearby_connections", "ping", null)
    println("ping -> ${reply.value}")
  }
}
