package messaging;

import java.nio.ByteBuffer;

public interface ReplyCallback {
    /** A null reply means the other side had no handler or did not implement the call. */
    void reply(ByteBuffer reply);
}
