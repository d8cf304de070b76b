// Stand-in for Flutter's engine transport (FlutterJNI): the engine and its Dart side are not to be
// had. It hands messages from the Dart side to the message executor and keeps what the app
// answers and sends, so that a run can play the Dart side.
package io.flutter.embedding.engine;

import executor.MessageExecutor;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterJNI {
    // Whether the engine renders through SurfaceControl; the host sets it.
    public boolean surfaceControlEnabled;
    private MessageExecutor messageHandler;
    // The app's replies to Dart's messages, by reply id; an empty buffer for no reply value.
    public final Map<Integer, ByteBuffer> replies = new ConcurrentHashMap<>();
    // The messages the app sent to Dart, by channel, in order, and the reply id of the last one.
    public final Map<String, List<ByteBuffer>> sent = new ConcurrentHashMap<>();
    public final Map<String, Integer> replyIds = new ConcurrentHashMap<>();

    public boolean IsSurfaceControlEnabled() {
        return surfaceControlEnabled;
    }

    public void setPlatformMessageHandler(MessageExecutor handler) {
        messageHandler = handler;
    }

    // Dart -> app.
    public void handlePlatformMessage(String channel, ByteBuffer message, int replyId) {
        messageHandler.handleMessageFromDart(channel, message, replyId);
    }

    // Dart's reply to an app message.
    public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
        messageHandler.handlePlatformMessageResponse(replyId, reply);
    }

    // App -> Dart.
    public void dispatchPlatformMessage(String channel, ByteBuffer message, int replyId) {
        sent.computeIfAbsent(channel, key -> new CopyOnWriteArrayList<>()).add(message == null ? ByteBuffer.allocate(0) : message);
        replyIds.put(channel, replyId);
    }

    // The app's reply to a Dart message; as in the engine, only the first reply to an id counts.
    public void invokePlatformMessageResponseCallback(int replyId, ByteBuffer reply) {
        replies.putIfAbsent(replyId, reply == null ? ByteBuffer.allocate(0) : reply);
    }
}
