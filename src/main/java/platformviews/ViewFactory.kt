package platformviews

import io.flutter.plugin.platform.g

import messaging.MessageCodec

/** Makes the platform views of one type; argsCodec decodes their creation arguments. */
abstract class ViewFactory(val argsCodec: MessageCodec) {
    abstract fun create(args: Any?): g
}
