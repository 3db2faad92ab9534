/*
 * Hosts the Flutter engine and puts two method-channel plugins on its binary messenger: both
 * attach after the superclass has configured the engine, and both detach before the superclass
 * cleans it up.
 */
package com.lorvatia.app

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)
    val messenger = flutterEngine.dartExecutor.binaryMessenger
    NearbyConnectionsPlugin.attach(this, messenger)
    RodPassportReader.attach(this, messenger)
  }

  override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
    NearbyConnectionsPlugin.detach()
    RodPassportReader.detach(this)
    super.cleanUpFlutterEngine(flutterEngine)
  }
}
