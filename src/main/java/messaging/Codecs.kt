/*
 * Converts channel values to and from ByteBuffers in two encodings. JsonValueCodec writes one
 * value as JSON text in UTF-8, and JsonCallCodec builds method calls and result envelopes on top
 * of it. BinaryCallCodec writes tagged values with its own size prefixes and alignment. The
 * buffers that a MethodCodec's encode methods produce are the ones its decodeMethodCall and
 * decodeEnvelope read back, so a call and its reply must go through the same codec. None of these
 * classes has fields, so the shared instances and objects can serve every channel.
 */
package messaging

import methodcalls.MethodCallRequest

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The bytes of one value on a channel, both ways. */
interface MessageCodec {
    fun encode(value: Any?): ByteBuffer?

    fun decode(buffer: ByteBuffer?): Any?
}

/** Method calls and the envelopes of their results. */
interface MethodCodec : MessageCodec {
    fun encodeMethodCall(call: MethodCallRequest): ByteBuffer

    fun decodeMethodCall(buffer: ByteBuffer): MethodCallRequest

    /**
     * Gives the bytes of a successful result; decodeEnvelope returns that result from them.
     */
    fun encodeSuccess(result: Any?): ByteBuffer

    fun encodeError(code: String, message: String?, details: Any?): ByteBuffer

    /** The result of a success envelope; an error envelope throws with its code and message. */
    fun decodeEnvelope(buffer: ByteBuffer): Any?
}

/** JSON text in UTF-8. */
open class JsonValueCodec : MessageCodec {
    /**
     * A null value gives no buffer rather than JSON null. JSONObject.wrap first turns maps,
     * collections and arrays into JSON values.
     */
    override fun encode(value: Any?): ByteBuffer? {
        if (value == null) return null
        val wrapped = JSONObject.wrap(value)
        // wrap returns a String unchanged, and its toString would lack quotes, so strings are
        // quoted to stay valid JSON; for example, hi becomes "hi".
        val text = if (wrapped is String) JSONObject.quote(wrapped) else wrapped.toString()
        return ByteBuffer.wrap(text.toByteArray())
    }

    override fun decode(buffer: ByteBuffer?): Any? {
        // A null or empty buffer decodes as null, which mirrors encode's null.
        if (buffer == null || !buffer.hasRemaining()) return null
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        // nextValue reads one JSON value: an object, array, string, number, boolean or
        // JSONObject.NULL.
        return JSONTokener(String(bytes)).nextValue()
    }

    companion object {
        @JvmField
        val instance = JsonValueCodec()
    }
}

/** Method calls as {"method", "args"}, results as [result] or [code, message, details]. */
open class JsonCallCodec : JsonValueCodec(), MethodCodec {
    /**
     * A call becomes an object such as {"method":"open","args":{}}. The !! holds because encode
     * returns null only for a null value.
     */
    override fun encodeMethodCall(call: MethodCallRequest): ByteBuffer =
        encode(JSONObject().put("method", call.first).put("args", JSONObject.wrap(call.second)))!!

    override fun decodeMethodCall(buffer: ByteBuffer): MethodCallRequest {
        // The cast fails for text that is not a JSON object.
        val json = decode(buffer) as JSONObject
        val arguments = json.opt("args")
        // A missing args key or a JSON null both come back as Kotlin null.
        return MethodCallRequest(json.getString("method"), if (arguments == JSONObject.NULL) null else arguments)
    }

    /**
     * A success is a one-element array; for example, 5 becomes [5] and null becomes [null].
     */
    override fun encodeSuccess(result: Any?): ByteBuffer = encode(JSONArray().put(JSONObject.wrap(result)))!!

    /**
     * An error is the array [code, message, details], with a null message or null details written
     * as JSON null.
     */
    override fun encodeError(code: String, message: String?, details: Any?): ByteBuffer =
        encode(JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)))!!

    override fun decodeEnvelope(buffer: ByteBuffer): Any? {
        val envelope = decode(buffer) as JSONArray
        // A one-element array is a success, and a JSON null element returns as null. Any other
        // length is an error: ["busy","later",null] throws "busy: later".
        if (envelope.length() == 1) return envelope.opt(0).takeIf { it != JSONObject.NULL }
        throw IllegalStateException(envelope.getString(0) + ": " + envelope.opt(1))
    }

    companion object {
        @JvmField
        val instance = JsonCallCodec()
    }
}

/** The JSON message codec of key events. */
object KeyEventChannelCodec : JsonValueCodec()

/** The JSON method codec of the scribe channel. */
object ScribeChannelCodec : JsonCallCodec()

/**
 * Flutter's binary encoding: a type byte, then the value in native byte order; sizes take one
 * byte below 254, else 254 and two bytes, or 255 and four. Doubles sit on 8-byte boundaries.
 */
class BinaryCallCodec : MethodCodec {
    override fun encode(value: Any?): ByteBuffer? {
        // A top-level null gives no buffer at all; the NULL type byte appears only inside a
        // message.
        if (value == null) return null
        val out = ByteArrayOutputStream()
        write(out, value)
        return bufferOf(out)
    }

    override fun decode(buffer: ByteBuffer?): Any? {
        if (buffer == null) return null
        // Sets native order on the caller's buffer so that reads match the order the encoder wrote
        // in.
        buffer.order(ByteOrder.nativeOrder())
        return read(buffer)
    }

    /**
     * A call is its method name followed by its arguments, each a tagged value, with no envelope
     * byte.
     */
    override fun encodeMethodCall(call: MethodCallRequest): ByteBuffer {
        val out = ByteArrayOutputStream()
        write(out, call.first)
        write(out, call.second)
        return bufferOf(out)
    }

    override fun decodeMethodCall(buffer: ByteBuffer): MethodCallRequest {
        buffer.order(ByteOrder.nativeOrder())
        return MethodCallRequest(read(buffer), read(buffer))
    }

    override fun encodeSuccess(result: Any?): ByteBuffer {
        val out = ByteArrayOutputStream()
        // Byte 0 marks a success envelope, and the result follows it.
        out.write(0)
        write(out, result)
        return bufferOf(out)
    }

    override fun encodeError(code: String, message: String?, details: Any?): ByteBuffer {
        val out = ByteArrayOutputStream()
        // Byte 1 marks an error envelope, followed by code, message and details.
        out.write(1)
        write(out, code)
        write(out, message)
        write(out, details)
        return bufferOf(out)
    }

    override fun decodeEnvelope(buffer: ByteBuffer): Any? {
        buffer.order(ByteOrder.nativeOrder())
        // Any nonzero first byte is taken as an error. Only code and message are read, and they
        // form the exception text.
        if (buffer.get().toInt() == 0) return read(buffer)
        throw IllegalStateException(read(buffer).toString() + ": " + read(buffer))
    }

    private fun bufferOf(out: ByteArrayOutputStream): ByteBuffer =
        ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.nativeOrder())

    /**
     * Builds size bytes holding one fixed-width number in native order. The whole backing array is
     * returned, so put must fill it.
     */
    private fun bytes(size: Int, put: (ByteBuffer) -> Unit): ByteArray {
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder())
        put(buffer)
        return buffer.array()
    }

    private fun writeSize(out: ByteArrayOutputStream, size: Int) {
        when {
            // Sizes 0 to 253 take one byte. A size of 300 is written as 254 and then 300 in two
            // bytes; 70000 is written as 255 and then four bytes.
            size < 254 -> out.write(size)
            size <= 0xffff -> { out.write(254); out.write(bytes(2) { it.putChar(size.toChar()) }) }
            else -> { out.write(255); out.write(bytes(4) { it.putInt(size) }) }
        }
    }

    private fun write(out: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> out.write(NULL)
            true -> out.write(TRUE)
            false -> out.write(FALSE)
            is Int, is Short, is Byte -> { out.write(INT); out.write(bytes(4) { it.putInt((value as Number).toInt()) }) }
            is Long -> { out.write(LONG); out.write(bytes(8) { it.putLong(value) }) }
            is Float, is Double -> {
                out.write(DOUBLE)
                // Zeros pad the stream after the type byte until its size is a multiple of 8. For
                // example, with 3 bytes already written, the type byte makes 4 and four zeros
                // follow.
                while (out.size() % 8 != 0) out.write(0)
                // A Float widens to a double, so it decodes as a Double.
                out.write(bytes(8) { it.putDouble((value as Number).toDouble()) })
            }
            is String -> { val utf8 = value.toByteArray(); out.write(STRING); writeSize(out, utf8.size); out.write(utf8) }
            is ByteArray -> { out.write(BYTES); writeSize(out, value.size); out.write(value) }
            is List<*> -> { out.write(LIST); writeSize(out, value.size); value.forEach { write(out, it) } }
            is Map<*, *> -> { out.write(MAP); writeSize(out, value.size); value.forEach { (k, v) -> write(out, k); write(out, v) } }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    private fun readSize(buffer: ByteBuffer): Int {
        // Masking with 0xff reads the byte unsigned, so the markers 254 and 255 are recognised.
        val size = buffer.get().toInt() and 0xff
        return when (size) {
            // A char read gives the two-byte size as an unsigned 0 to 65535.
            254 -> buffer.char.code
            255 -> buffer.int
            else -> size
        }
    }

    private fun read(buffer: ByteBuffer): Any? {
        return when (val type = buffer.get().toInt()) {
            NULL -> null
            TRUE -> true
            FALSE -> false
            // Short and Byte values were written as ints, so they come back as Int.
            INT -> buffer.int
            LONG -> buffer.long
            // Skips padding up to the next multiple of 8 in buffer position. This matches the
            // encoder's padding when the message starts at position 0.
            DOUBLE -> { while (buffer.position() % 8 != 0) buffer.get(); buffer.double }
            STRING -> String(ByteArray(readSize(buffer)).also { buffer.get(it) })
            BYTES -> ByteArray(readSize(buffer)).also { buffer.get(it) }
            LIST -> ArrayList<Any?>().also { list -> repeat(readSize(buffer)) { list.add(read(buffer)) } }
            // Each key is read before its value, in write's order. A repeated key keeps its last
            // value.
            MAP -> HashMap<Any?, Any?>().also { map -> repeat(readSize(buffer)) { map[read(buffer)] = read(buffer) } }
            else -> throw IllegalArgumentException("Message corrupted, type $type")
        }
    }

    companion object {
        /**
         * Type bytes: write puts one before each value, and read uses it to choose how to decode.
         */
        private const val NULL = 0
        private const val TRUE = 1
        private const val FALSE = 2
        private const val INT = 3
        private const val LONG = 4
        private const val DOUBLE = 6
        private const val STRING = 7
        private const val BYTES = 8
        private const val LIST = 12
        private const val MAP = 13

        @JvmField
        val instance = BinaryCallCodec()
    }
}
