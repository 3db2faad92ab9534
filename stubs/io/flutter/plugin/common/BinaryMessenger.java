// Stand-in for Flutter's BinaryMessenger (io.flutter is not served by any registry). There is no
// Dart runtime and no codec here: channels hand their handlers and calls to the messenger as
// objects, and DartExecutor plays the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** A call from the platform side towards Dart. */
    void invokeMethod(String channel, MethodCall call);
}
