package routing;

import calls.CallPair;
import channels.Reply;

import messaging.CallHandler;

/** A channel's handler that ignores its calls. */
public final class IndexedHandler implements CallHandler {
    public final int index;

    public IndexedHandler(int index) {
        this.index = index;
    }

    @Override
    public void onMethodCall(CallPair call, Reply reply) {
        // Calls on this channel are ignored.
    }
}
