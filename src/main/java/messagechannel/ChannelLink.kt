package messagechannel

import android.util.Log

import calls.CallPair
import channels.Reply

import messaging.CallHandler
import messaging.CommandClientListener
import messaging.CommandSink
import messaging.MessageCodec
import messaging.MessageHandler
import messaging.Messenger
import messaging.MethodCodec
import messaging.PermissionResultListener

import tasks.TaskQueue

/**
 * A named channel on a messenger, with the codec of what it carries. Its handler answers Dart's
 * method calls; as an event channel it is also the sink that sends each event to Dart.
 */
open class ChannelLink(
    val messenger: Messenger,
    val name: String,
    val codec: MessageCodec,
    val taskQueue: TaskQueue?
) : CommandSink {
    /** Decodes each call, hands it to handler and encodes its reply; null clears the handler. */
    fun setHandler(handler: CallHandler?) {
        val codec = codec as MethodCodec
        messenger.sendMessageWithReply(name, handler?.let {
            MessageHandler { message, callback ->
                try {
                    it.onMethodCall(codec.decodeMethodCall(message), object : Reply {
                        override fun success(result: Any?) = callback.reply(codec.encodeSuccess(result))

                        override fun error(code: String, message: String?, details: Any?) =
                            callback.reply(codec.encodeError(code, message, details))

                        override fun notImplemented() = callback.reply(null)
                    })
                } catch (e: RuntimeException) {
                    Log.e("MethodChannel#$name", "Failed to handle method call", e)
                    callback.reply(codec.encodeError("error", e.message, Log.getStackTraceString(e)))
                }
            }
        }, taskQueue)
    }

    fun setStreamHandler(listener: PermissionResultListener) =
        setHandler(StreamCalls({ listener.onListen(this) }, listener::onCancel))

    fun setStreamHandler(listener: CommandClientListener) =
        setHandler(StreamCalls({ listener.connectCommandClient(this) }, listener::disconnectCommandClient))

    /** Sends one event to Dart as a success envelope on this channel. */
    override fun success(event: Any?) = messenger.sendMessage(name, (codec as MethodCodec).encodeSuccess(event))

    // Dart's listen and cancel calls of an event channel; a listen first ends a running stream.
    private class StreamCalls(val listen: () -> Unit, val cancel: () -> Unit) : CallHandler {
        private var running = false

        override fun onMethodCall(call: CallPair, reply: Reply) {
            when (call.first) {
                "listen" -> {
                    if (running) cancel()
                    running = true
                    listen()
                }
                "cancel" -> {
                    running = false
                    cancel()
                }
                else -> return reply.notImplemented()
            }
            reply.success(null)
        }
    }
}
