package messaging;

import java.nio.ByteBuffer;

import tasks.TaskQueue;

/**
 * Carries binary messages between this side and Dart, by channel name.
 */
public interface Messenger {
    /** Gives a task queue whose handlers run off the main thread. */
    TaskQueue resolve(JsonCallCodec options);

    void sendMessage(String channel, ByteBuffer message);

    /** Sends a message to Dart; its reply, if any, reaches callback. */
    void dispatchMessage(String channel, ByteBuffer message, ReplyCallback callback);

    void registerHandler(String channel, MessageHandler handler);

    /** Sets the handler of a channel's messages from Dart, run on taskQueue when given; null clears it. */
    void sendMessageWithReply(String channel, MessageHandler handler, TaskQueue taskQueue);
}
