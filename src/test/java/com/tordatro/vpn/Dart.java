package com.tordatro.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterJNI;

import messaging.MethodCodec;
import methodcalls.MethodCallRequest;

import org.robolectric.Robolectric;

import java.nio.ByteBuffer;
import java.util.List;

/** Plays the Dart side of a started MainActivity through its engine stand-in. */
public final class Dart {
    public static final Object NOT_IMPLEMENTED = new Object();
    public static final Object NO_REPLY = new Object();
    private static int nextReplyId = 1000;

    public final MainActivity activity;
    public final FlutterJNI jni;

    public Dart() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        jni = activity.flutterJNI;
    }

    /** Sends a method call as Dart does and decodes the reply: NOT_IMPLEMENTED for an empty one, NO_REPLY for none. */
    public Object call(String channel, MethodCodec codec, String method, Object arguments) {
        int replyId = nextReplyId++;
        jni.handlePlatformMessage(channel, codec.encodeMethodCall(new MethodCallRequest(method, arguments)), replyId);
        shadowOf(Looper.getMainLooper()).idle();
        ByteBuffer reply = jni.replies.get(replyId);
        if (reply == null) {
            return NO_REPLY;
        }
        return reply.remaining() == 0 ? NOT_IMPLEMENTED : codec.decodeEnvelope(reply);
    }

    /** The events the app sent on a stream channel, decoded. */
    public Object event(String channel, MethodCodec codec, int index) {
        List<ByteBuffer> sent = jni.sent.get(channel);
        return codec.decodeEnvelope(sent.get(index).duplicate());
    }

    public int eventCount(String channel) {
        List<ByteBuffer> sent = jni.sent.get(channel);
        return sent == null ? 0 : sent.size();
    }
}
