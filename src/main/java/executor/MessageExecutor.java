package executor;

import android.util.Log;

import calls.CallPair;

import io.flutter.embedding.engine.FlutterJNI;

import messaging.BinaryMessenger;
import messaging.JsonCallCodec;
import messaging.MessageHandler;
import messaging.ReplyCallback;

import scribe.ScribeChannelSource;

import tasks.TaskQueue;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The messenger between the engine and this side: runs each channel's handler on the messages
 * that come from Dart, and sends messages to Dart, keeping their reply callbacks until the
 * replies come back.
 */
public final class MessageExecutor implements BinaryMessenger, ScribeChannelSource {
    public final FlutterJNI flutterJNI;
    // channel -> (handler, task queue or null)
    private final Map<String, CallPair> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, ReplyCallback> pendingReplies = new ConcurrentHashMap<>();
    private final AtomicInteger nextReplyId = new AtomicInteger(1);

    public MessageExecutor(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
        flutterJNI.setPlatformMessageHandler(this);
    }

    @Override
    public TaskQueue resolve(JsonCallCodec options) {
        return new TaskQueue();
    }

    @Override
    public void sendMessage(String channel, ByteBuffer message) {
        dispatchMessage(channel, message, null);
    }

    @Override
    public void dispatchMessage(String channel, ByteBuffer message, ReplyCallback callback) {
        int replyId = 0;
        if (callback != null) {
            replyId = nextReplyId.getAndIncrement();
            pendingReplies.put(replyId, callback);
        }
        flutterJNI.dispatchPlatformMessage(channel, message, replyId);
    }

    @Override
    public void registerHandler(String channel, MessageHandler handler) {
        sendMessageWithReply(channel, handler, null);
    }

    @Override
    public void sendMessageWithReply(String channel, MessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, new CallPair(handler, taskQueue));
        }
    }

    /**
     * A message from Dart. It runs on the channel's task queue when it has one. A channel with no
     * handler, or a handler that fails, gets an empty reply.
     */
    public void handleMessageFromDart(String channel, ByteBuffer message, int replyId) {
        CallPair entry = handlers.get(channel);
        if (entry == null) {
            flutterJNI.invokePlatformMessageResponseCallback(replyId, null);
            return;
        }
        Runnable task = () -> {
            try {
                ((MessageHandler) entry.first).onMessage(message, reply -> flutterJNI.invokePlatformMessageResponseCallback(replyId, reply));
            } catch (Exception e) {
                Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                flutterJNI.invokePlatformMessageResponseCallback(replyId, null);
            }
        };
        if (entry.second != null) {
            ((TaskQueue) entry.second).execute(task);
        } else {
            task.run();
        }
    }

    /** Dart's reply to a message this side sent. */
    public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
        ReplyCallback callback = pendingReplies.remove(replyId);
        if (callback != null) {
            callback.reply(reply);
        }
    }
}
