package handlers;

import app.platform2.ChannelPayload;

import calls.CallPair;
import channels.Reply;

import messaging.CallHandler;

/** Passes a channel's calls to the handler its payload holds; while it holds none, calls get no reply. */
public final class TaggedHandler implements CallHandler {
    public final int tag;
    public final ChannelPayload payload;

    public TaggedHandler(int tag, ChannelPayload payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public void onMethodCall(CallPair call, Reply reply) {
        Object handler = payload.getTarget();
        if (handler != null) {
            ((CallHandler) handler).onMethodCall(call, reply);
        }
    }
}
