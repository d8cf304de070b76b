/*
 * Receives one raw message buffer and the callback that carries its reply.
 */
package messaging;

import java.nio.ByteBuffer;

public interface MessageHandler {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}
