// Stand-in for Flutter's DartExecutor. No Dart code runs: it keeps each channel's handler by name
// and lets the Dart side (a test or the README's example) call methods, read in order the calls
// that plugins make towards Dart, and listen to event channels.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> callsToDart = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel);
        else methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel);
        else streamHandlers.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        callsToDart.computeIfAbsent(channel, k -> new ArrayList<>()).add(call);
    }

    /** False where Flutter would answer Dart with a MissingPluginException. */
    public boolean hasHandler(String channel) {
        return methodHandlers.containsKey(channel) || streamHandlers.containsKey(channel);
    }

    /** Dart's call of a method; the reply fills in when the plugin answers, now or later. */
    public Reply call(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) throw new IllegalStateException("MissingPluginException: no handler on " + channel);
        Reply reply = new Reply();
        handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** The calls that plugins have made towards Dart on this channel, oldest first. */
    public List<MethodCall> callsToDart(String channel) {
        return callsToDart.computeIfAbsent(channel, k -> new ArrayList<>());
    }

    /** Dart's listen on an event channel: the events that arrive are added to the list returned. */
    public List<Object> listen(String channel) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) throw new IllegalStateException("MissingPluginException: no handler on " + channel);
        List<Object> events = new ArrayList<>();
        handler.onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add(new Reply.Error(errorCode, errorMessage));
            }

            @Override
            public void endOfStream() {
            }
        });
        return events;
    }

    /** What Dart receives for one call: a value, an error, or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean done;
        public Object value;
        public Error error;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            done = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            done = true;
            error = new Error(errorCode, errorMessage);
        }

        @Override
        public void notImplemented() {
            done = true;
            notImplemented = true;
        }

        public static final class Error {
            public final String code;
            public final String message;

            Error(String code, String message) {
                this.code = code;
                this.message = message;
            }
        }
    }
}
