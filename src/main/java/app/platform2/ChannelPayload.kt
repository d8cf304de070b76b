/*
 * Adapts one object to many callback and channel interfaces, choosing its behavior by an integer
 * kind and an untyped target set at construction. Each interface method casts target to the one
 * type it needs, so a method works only on an instance whose target holds that type; any other
 * pairing fails with a ClassCastException. onMethodCall is the main router: by kind it answers
 * localization, platform view, text input and stylus handwriting calls, replying at most once. The
 * text input branch drives configureTextInput, updateEditingState and updateComposingRect, which
 * share state kept in the target's fields. The other members forward to target for content info,
 * menus, command clients, network interface enumeration, flow collection and fragment results.
 */
package app.platform2

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import appmenu.MenuPresenter

import callbacks.IndexCallback

import calls.BoundsAccumulator
import calls.CallPair

import channels.EditingState
import channels.InputConfiguration
import channels.Reply
import channels.TouchEvent

import com.google.android.gms.internal.play_billing.B_2

import compat.ContentInfoView

import contentcompat.InputContentPlatform

import app.platform.ChannelDispatcher

import executor.MessageExecutor

import flow.Stream
import flow.StreamCollector

import flowcheck.CheckedCollector

import fragments.FragmentManagerHost
import fragments.FragmentRecord
import fragments.HostController
import fragments.PermissionRequest

import groups.ActiveGroupsChannel
import groups.GroupsChannel

import handlers.TaggedHandler

import indexing.IndexHandler

import inject.ValueProvider

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.n_2
import io.flutter.plugin.platform.q_2
import io.nekohasekai.libbox.NetworkInterface
import io.nekohasekai.libbox.NetworkInterfaceIterator

import legacy.InputContentRecord

import localization.StringLocalizer

import menus.MenuCallback
import menus.MenuModel
import menus.SubMenu

import messagechannel.ChannelLink

import messaging.BinaryCallCodec
import messaging.CallHandler
import messaging.CommandClientListener
import messaging.CommandSink
import messaging.JsonCallCodec
import messaging.JsonValueCodec
import messaging.MessageHandler
import messaging.Messenger
import messaging.ReplyCallback

import platformviews.ViewFactory

import results.ActivityOutcome
import results.OutcomeCallback

import routing.IndexedHandler

import shared.InputTarget
import shared.ProductQuery

import sources.MappedStream

import tasks.TaskQueue

import textviews.TextViewHelper

import transforms.ForwardingCollector

import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.util.Enumeration
import java.util.Locale

import kotlin.coroutines.coroutineContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChannelPayload : PayloadHandler, CommandClientListener, NetworkInterfaceIterator, ContentInfoView, ValueProvider, Stream, Messenger, OutcomeCallback, IndexCallback, CallHandler, MenuCallback {
    /**
     * Methods that branch on it read it this way: 2 picks the active groups channel in the command
     * client methods, 5 turns on the ContentInfoCompat text in toString, 7 makes get return
     * target, 8 makes collect forward to a mapped stream, and 20, 21, 23 and 27 pick onMethodCall
     * branches. Any other value falls to each method's else branch.
     */
    val kind: Int
    /**
     * Every delegating method casts this, so its type must match what the constructor for the kind
     * stored. setProducts replaces it without changing kind.
     */
    var target: Any? = null

    /**
     * These four accessors read target as an android.view.ContentInfo, which the ContentInfo
     * constructor stores with kind 5.
     */
    override fun getFlags(): Int {
        return (this.target as ContentInfo).flags
    }

    override fun getSource(): Int {
        return (this.target as ContentInfo).source
    }

    override fun unwrap(): ContentInfo {
        return this.target as ContentInfo
    }

    override fun getClip(): ClipData {
        return (this.target as ContentInfo).clip
    }

    /**
     * Only kind 5 gets the ContentInfoCompat{...} form around the ContentInfo's own text; every
     * other kind falls back to Object.toString.
     */
    override fun toString(): String {
        if (this.kind != 5) {
            return super.toString()
        }
        return "ContentInfoCompat{" + this.target as ContentInfo + "}"
    }

    override fun resolve(options: JsonCallCodec): TaskQueue {
        return (target as MessageExecutor).resolve(options)
    }

    /**
     * For a submenu, the whole tree from the parent's root menu is closed with false first. Then
     * the presenter's callback, if one is set, receives the original arguments.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is SubMenu) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (this.target as MenuPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    /**
     * Returns false without consulting the callback when the menu is the presenter's own menu, and
     * also false when no callback is set; otherwise the callback decides.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = this.target as MenuPresenter
        if (menu === presenter.menu) {
            return false
        }
        val callback = presenter.callback
        return callback != null && callback.onOpenSubMenu(menu)
    }

    /**
     * Kind 2 wires the active groups channel and every other kind wires the plain groups channel.
     * The sink is stored before connect, so it is already set when the client connects.
     */
    override fun connectCommandClient(sink: CommandSink) {
        when (this.kind) {
            2 -> {
                val channel = target as ActiveGroupsChannel
                channel.sink = sink
                Log.d("A/ActiveGroupsChannel", "connecting active groups command client")
                channel.client.connect()
            }
            else -> {
                val channel = target as GroupsChannel
                channel.sink = sink
                Log.d("A/GroupsChannel", "connecting groups command client")
                channel.client.connect()
            }
        }
    }

    /**
     * Mirrors connectCommandClient with the same kind 2 split: the sink is cleared first, then the
     * client disconnects.
     */
    override fun disconnectCommandClient() {
        when (this.kind) {
            2 -> {
                val channel = target as ActiveGroupsChannel
                channel.sink = null
                Log.d("A/ActiveGroupsChannel", "disconnecting active groups command client")
                channel.client.disconnect()
            }
            else -> {
                val channel = target as GroupsChannel
                channel.sink = null
                Log.d("A/GroupsChannel", "disconnecting groups command client")
                channel.client.disconnect()
            }
        }
    }

    override fun notifyIndex(index: Int) {
        (this.target as IndexHandler).notifyIndex(index)
    }

    override fun release() {
        (this.target as IndexHandler).release()
    }

    /**
     * Kind 7 returns target as is. Other kinds expect target to be a nested ChannelPayload whose
     * own target is a Context, and they return that context's package name. A null name raises
     * NullPointerException with the provider message instead of returning null.
     */
    override fun get(): Any? {
        when (this.kind) {
            7 -> {
                return this.target
            }
            else -> {
                val packageName = ((this.target as ChannelPayload).target as Context).packageName
                if (packageName !is String) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                return packageName
            }
        }
    }

    /**
     * Dispatch goes by kind, not by channel name. Kind 20 never replies, and branch 21, branch 23
     * and the else branch send nothing when their delegate is null.
     */
    override fun onMethodCall(call: CallPair, reply: Reply) {
        when (this.kind) {
            20 -> {
                // Calls on this channel are ignored.
            }
            21 -> {
                val holder = this.target as CallPair
                if (holder.second != null) {
                    val method = call.first as String
                    // Only Localization.getStringResource is served. It needs a key and takes an
                    // optional locale tag, and it answers with the string, or with null when no
                    // such resource exists. A missing key raises JSONException, which becomes an
                    // error reply.
                    if (method != "Localization.getStringResource") {
                        reply.notImplemented()
                    } else {
                        val arguments = call.second as JSONObject
                        try {
                            val key = arguments.getString("key")
                            val localeTag = if (arguments.has("locale")) arguments.getString("locale") else null
                            reply.success((holder.second as ChannelPayload).getLocalizedString(key, localeTag))
                        } catch (e: JSONException) {
                            reply.error("error", e.message, null)
                        }
                    }
                }
            }
            23 -> {
                val holder = this.target as CallPair
                if (holder.second != null) {
                    val method = call.first as String
                    val arguments = call.second
                    when (method) {
                        "create" -> {
                            val map = arguments as Map<*, *>
                            // params is optional. When present, its bytes are decoded by the
                            // factory's own argsCodec; otherwise the factory receives null.
                            val buffer: ByteBuffer? = if (map.containsKey("params")) {
                                ByteBuffer.wrap(map["params"] as ByteArray)
                            } else {
                                null
                            }
                            try {
                                val viewId = map["id"] as Int
                                val viewType = map["viewType"] as String?
                                val direction = map["direction"] as Int
                                val registry = (holder.second as n_2).u as q_2
                                // The factory is looked up by viewType. An unregistered type and a
                                // factory whose view is null both throw IllegalStateException,
                                // which becomes an error reply carrying the stack trace.
                                val factory = (registry.t.u as HashMap<*, *>)[viewType] as ViewFactory?
                                if (factory == null) {
                                    throw IllegalStateException("Trying to create a platform view of unregistered type: "
                                            + viewType)
                                }
                                val platformView: io.flutter.plugin.platform.g =
                                    factory.create(if (buffer != null) factory.argsCodec.decode(buffer) else null)
                                val view: View? = platformView.view
                                if (view == null) {
                                    throw IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.")
                                }
                                // The view gets the requested layout direction before it is stored
                                // under its id, and success is sent only after the store.
                                view.layoutDirection = direction
                                registry.B.put(viewId, platformView)
                                reply.success(null)
                            } catch (e: IllegalStateException) {
                                reply.error("error", Log.getStackTraceString(e), null)
                            }
                        }
                        "clearFocus" -> {
                            // The remaining view methods share one pattern: they hand the id or
                            // event to the holder, answer success, and turn an
                            // IllegalStateException into an error reply with the stack trace.
                            val viewId = arguments as Int
                            try {
                                (holder.second as n_2).a(viewId)
                                reply.success(null)
                            } catch (e: IllegalStateException) {
                                reply.error("error", Log.getStackTraceString(e), null)
                            }
                        }
                        "touch" -> {
                            // The list needs 16 entries in this fixed order. Entries 5 and 6 pass
                            // through untyped, 9 and 10 arrive as doubles and are narrowed to
                            // floats, and 15 becomes a long.
                            val list = arguments as List<*>
                            val event = TouchEvent(list[0] as Int, list[1] as Number,
                                list[2] as Number, list[3] as Int, list[4] as Int,
                                list[5], list[6], list[7] as Int, list[8] as Int,
                                (list[9] as Double).toFloat(),
                                (list[10] as Double).toFloat(), list[11] as Int,
                                list[12] as Int, list[13] as Int, list[14] as Int,
                                (list[15] as Number).toLong())
                            try {
                                (holder.second as n_2).k(event)
                                reply.success(null)
                            } catch (e: IllegalStateException) {
                                reply.error("error", Log.getStackTraceString(e), null)
                            }
                        }
                        "setDirection" -> {
                            val map = arguments as Map<*, *>
                            val viewId = map["id"] as Int
                            val direction = map["direction"] as Int
                            try {
                                (holder.second as n_2).g(viewId, direction)
                                reply.success(null)
                            } catch (e: IllegalStateException) {
                                reply.error("error", Log.getStackTraceString(e), null)
                            }
                        }
                        "isSurfaceControlEnabled" -> {
                            // Answers false when no FlutterJNI is attached instead of failing.
                            val jni: FlutterJNI? = ((holder.second as n_2).u as q_2).x
                            reply.success(if (jni != null) jni.IsSurfaceControlEnabled() else false)
                        }
                        "dispose" -> {
                            val viewId = (arguments as Map<*, *>)["id"] as Int
                            try {
                                (holder.second as n_2).m(viewId)
                                reply.success(null)
                            } catch (e: IllegalStateException) {
                                reply.error("error", Log.getStackTraceString(e), null)
                            }
                        }
                        else -> reply.notImplemented()
                    }
                }
            }
            27 -> {
                // flutter/textinput: the framework's calls become the editing methods below.
                try {
                    // An unlisted method returns right after notImplemented, so the shared success
                    // reply at the end goes only to handled methods.
                    when (call.first as String) {
                        "TextInput.setClient" -> {
                            val arguments = call.second as JSONArray
                            // setClient arguments are an array holding the client id first and the
                            // configuration object second.
                            configureTextInput(arguments.getInt(0), InputConfiguration(arguments.getJSONObject(1)))
                        }
                        "TextInput.setEditingState" -> updateEditingState(EditingState(call.second as JSONObject))
                        "TextInput.setEditableSizeAndTransform" -> {
                            val arguments = call.second as JSONObject
                            val transform = arguments.getJSONArray("transform")
                            // Only the first 16 numbers of transform are read. A shorter array
                            // raises JSONException, which is answered as an error.
                            updateComposingRect(arguments.getDouble("width"), arguments.getDouble("height"),
                                DoubleArray(16) { transform.getDouble(it) })
                        }
                        else -> return reply.notImplemented()
                    }
                    reply.success(null)
                } catch (e: JSONException) {
                    reply.error("error", e.message, null)
                }
            }
            else -> {
                // Every other kind serves the stylus handwriting calls. The delegate pair holds
                // the InputMethodManager first and the View second.
                val dispatcher = this.target as ChannelDispatcher
                if (dispatcher.delegate != null) {
                    val method = call.first as String
                    when (method) {
                        "Scribe.isFeatureAvailable" -> {
                            try {
                                val scribe = dispatcher.delegate as CallPair
                                var available = true
                                if (Build.VERSION.SDK_INT >= 34) {
                                    if (!(scribe.first as InputMethodManager).isStylusHandwritingAvailable()) {
                                        available = false
                                    }
                                } else {
                                    available = false
                                }
                                reply.success(available)
                            } catch (e: IllegalStateException) {
                                reply.error("error", e.message, null)
                            }
                        }
                        "Scribe.startStylusHandwriting" -> {
                            // startStylusHandwriting needs API 33 and isStylusHandwritingAvailable
                            // needs API 34, so lower levels get an error reply instead of the
                            // call.
                            if (Build.VERSION.SDK_INT < 33) {
                                reply.error("error", "Requires API level 33 or higher.", null)
                            } else {
                                try {
                                    val scribe = dispatcher.delegate as CallPair
                                    (scribe.first as InputMethodManager).startStylusHandwriting(scribe.second as View)
                                    reply.success(null)
                                } catch (e: IllegalStateException) {
                                    reply.error("error", e.message, null)
                                }
                            }
                        }
                        "Scribe.isStylusHandwritingAvailable" -> {
                            if (Build.VERSION.SDK_INT < 34) {
                                reply.error("error", "Requires API level 34 or higher.", null)
                            } else {
                                try {
                                    reply.success(((dispatcher.delegate as CallPair).first as InputMethodManager).isStylusHandwritingAvailable())
                                } catch (e: IllegalStateException) {
                                    reply.error("error", e.message, null)
                                }
                            }
                        }
                        else -> reply.notImplemented()
                    }
                }
            }
        }
    }

    /**
     * Results are matched to launches in order, so the oldest pending request is taken from the
     * front of launchedRequests. If none is pending, or its who no longer names a fragment in the
     * store, the result is logged and dropped. Otherwise the fragment gets the stored requestCode
     * with the outcome's code and data.
     */
    override fun deliverIntentSenderResult(result: Any?) {
        val outcome = result as ActivityOutcome
        val host = this.target as FragmentManagerHost
        val pending = host.launchedRequests.pollFirst() as PermissionRequest?
        if (pending == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this)
            return
        }
        val who = pending.who
        val fragment: FragmentRecord? = host.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who)
            return
        }
        val resultCode = outcome.resultCode
        fragment.onActivityResult(pending.requestCode, resultCode, outcome.data)
    }

    /**
     * hasNext and next walk the target Enumeration of java.net.NetworkInterface, converting one
     * interface per next call.
     */
    override fun hasNext(): Boolean {
        return (target as Enumeration<*>).hasMoreElements()
    }

    override fun sendMessage(channel: String, message: ByteBuffer) {
        (this.target as MessageExecutor).dispatchMessage(channel, message, null)
    }

    override fun dispatchMessage(channel: String, message: ByteBuffer, callback: ReplyCallback?) {
        (this.target as MessageExecutor).dispatchMessage(channel, message, callback)
    }

    /**
     * getByAddress declares UnknownHostException, but it raises it only for a byte array of
     * illegal length.
     */
    @Throws(UnknownHostException::class)
    override fun next(): NetworkInterface {
        val networkInterface = (target as Enumeration<*>)
            .nextElement() as java.net.NetworkInterface
        val boxInterface = NetworkInterface()
        boxInterface.setName(networkInterface.name)
        boxInterface.setIndex(networkInterface.index)

        // Reading the MTU can throw SocketException. runCatching leaves the MTU unset rather than
        // losing the whole interface.
        runCatching {
            boxInterface.setMTU(networkInterface.mtu)
        }
        val interfaceAddresses = networkInterface.interfaceAddresses
        val addresses = ArrayList<String>()
        for (interfaceAddress in interfaceAddresses) {
            addresses.add(
                if (interfaceAddress.address is Inet6Address)
                    InetAddress.getByAddress(interfaceAddress.address.address).hostAddress+"/"+ interfaceAddress.networkPrefixLength.toInt()
                else
                    interfaceAddress.address.hostAddress+"/"+ interfaceAddress.networkPrefixLength.toInt()
            )
        }
        boxInterface.setAddresses(ChannelDispatcher(addresses.iterator()))
        return boxInterface
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: StreamCollector) {
        // Kind 8 forwards to the mapped stream through a ForwardingCollector around the caller's
        // collector. Every other kind treats target as a suspending block, which the block
        // constructor stores with kind 10.
        when (this.kind) {
            8 -> {
                (this.target as MappedStream).collect(ForwardingCollector(collector, 0))
            }
            else -> {
                // The block runs against a collector bound to the caller's context, released afterwards.
                val checkedCollector = CheckedCollector(collector, coroutineContext)
                try {
                    (this.target as suspend (CheckedCollector) -> Unit)(checkedCollector)
                } finally {
                    // Because this runs in finally, the release also happens when the block throws
                    // or is cancelled.
                    checkedCollector.releaseIntercepted()
                }
            }
        }
    }

    /**
     * Both methods forward to the target's sendMessageWithReply; registerHandler passes no task
     * queue.
     */
    override fun registerHandler(channel: String, handler: MessageHandler?) {
        (this.target as MessageExecutor).sendMessageWithReply(channel, handler, null)
    }

    override fun sendMessageWithReply(channel: String, handler: MessageHandler?, taskQueue: TaskQueue?) {
        (this.target as MessageExecutor).sendMessageWithReply(channel, handler, taskQueue)
    }

    /**
     * Kind 1 with no target: methods that cast target fail on this instance until setProducts or
     * an assignment fills it.
     */
    constructor() {
        kind = 1
        target = null
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Looks the key up as a string resource of the app's package. With a locale tag, resources
     * come from a configuration context copied from the current one with only the locale changed,
     * which leaves the current context untouched. Returns null when getIdentifier yields 0,
     * meaning no resource of that name exists.
     */
    fun getLocalizedString(key: String?, localeTag: String?): String? {
        val localizer = target as StringLocalizer
        var context: Context = localizer.context
        var localized: String? = null
        if (localeTag != null) {
            val locale: Locale = StringLocalizer.localeFor(localeTag)
            val configuration: Configuration = Configuration(localizer.context.resources.configuration)
            configuration.setLocale(locale)
            context = localizer.context.createConfigurationContext(configuration)
        }
        val identifier = context.resources.getIdentifier(key, "string", localizer.context.packageName)
        if (identifier != 0) {
            localized = context.resources.getString(identifier)
        }
        return localized
    }

   fun detach() {
       (this.target as HostController).host.detach()
    }


    /**
     * Binds a new text input client, and the order matters. The outgoing h receives the plugin
     * through e before h is replaced by an f_2 built from the autofill editing state (null without
     * autofill) and plugin.a. Only the replacement receives the plugin through a, at the end. i is
     * raised so the next updateEditingState restarts input, p is cleared when the new target's
     * code is 3, and m is cleared so the previous client's composing rect is dropped.
     */
    fun configureTextInput(clientId: Int, configuration: InputConfiguration) {
        val plugin = target as io.flutter.plugin.editing.j_2
        plugin.d()
        plugin.f = configuration
        plugin.e = InputTarget(2, clientId)
        plugin.h.e(plugin)
        val autofill = configuration.autofill
        plugin.h = io.flutter.plugin.editing.f_2(if (autofill != null) autofill.value as EditingState? else null, plugin.a)
        plugin.e(configuration)
        plugin.i = true
        if (plugin.e.code == 3) {
            plugin.p = false
        }
        plugin.m = null
        plugin.h.a(plugin)
    }

    /**
     * Maps the editable box through the 4x4 transform and stores its device-pixel bounds in
     * plugin.m. Entries 12 and 13 divided by 15 give where the origin (0,0) lands. That point
     * seeds both ends of the x range (bounds 0 and 1) and of the y range (bounds 2 and 3), and the
     * other three corners are then passed to include. isAffine is true when entries 3 and 7 are 0
     * and entry 15 is 1.
     */
    fun updateComposingRect(width: Double, height: Double, matrix: DoubleArray) {
        val plugin = target as io.flutter.plugin.editing.j_2

        val bounds = DoubleArray(4)
        val isAffine = matrix[3] == 0.0 && matrix[7] == 0.0 && matrix[15] == 1.0
        bounds[0] = matrix[12] / matrix[15]
        bounds[1] = bounds[0]
        bounds[2] = matrix[13] / matrix[15]
        bounds[3] = bounds[2]
        val accumulator = BoundsAccumulator()
        accumulator.isAffine = isAffine
        accumulator.matrix = matrix
        accumulator.bounds = bounds
        accumulator.include(width, 0.0)
        accumulator.include(width, height)
        accumulator.include(0.0, height)
        val density: Float =
            plugin.a.context.resources.displayMetrics.density
        val scale = density.toDouble()
        // Bounds are read as left 0, right 1, top 2 and bottom 3, then scaled by display density.
        // Left and top are truncated, while right and bottom are rounded up. With density 2 and
        // bounds 10.4, 50.2, 20, 30.1, the Rect is (20, 40, 101, 61).
        plugin.m = Rect(
            (bounds[0] * scale).toInt(),
            (bounds[2] * scale).toInt(),
            Math.ceil(bounds[1] * scale).toInt(),
            Math.ceil(bounds[3] * scale).toInt()
        )
    }


    /**
     * Applies a new editing state and restarts input only when needed. configureTextInput sets i,
     * so the first state after a new client always restarts. Otherwise a previous non-empty
     * composing range forces a restart unless the new range has the same length and the same
     * characters. Take previous text hello composing 0 to 3 (hel): a new state composing 0 to 3
     * over help keeps i false, while composing 1 to 4 (ell) differs at offset 0 and sets it.
     */
    fun updateEditingState(state: EditingState) {
        val plugin = target as io.flutter.plugin.editing.j_2
        val view: View = plugin.a
        if (!plugin.i) {
            val previous: EditingState? = plugin.o
            if (previous != null) {
                val previousStart = previous.composingStart
                if (previousStart >= 0) {
                    val previousEnd = previous.composingEnd
                    if (previousEnd > previousStart) {
                        val length = previousEnd - previousStart
                        val end = state.composingEnd
                        val start = state.composingStart
                        var changed = true
                        if (length == end - start) {
                            var offset = 0
                            while (true) {
                                if (offset >= length) {
                                    changed = false
                                    break
                                }
                                if (previous.text[offset + previousStart] != state.text[offset + start]) {
                                    break
                                }
                                offset++
                            }
                        }
                        plugin.i = changed
                    }
                }
            }
        }
        // The new state is stored in o and passed to h before the restart check. i is cleared
        // after the restart, so one change restarts input only once.
        plugin.o = state
        plugin.h.f(state)
        if (plugin.i) {
            plugin.b.restartInput(view) // causes onCreateInputConnection to be called
            plugin.i = false
        }
    }


  /**
   * Rejects an empty list and any mix of product types, ignoring play_pass_subs entries in the
   * check. inapp, inapp, play_pass_subs passes with one type, while inapp plus subs fails with
   * two. On success target is replaced by B_2.l(list) and kind stays unchanged.
   */
  fun setProducts(
      list: ArrayList<ProductQuery>
  ) {
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = mutableSetOf<String>()
        for (product in list) {
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        target = B_2.l(list)


    }

    /**
     * API 25 and higher get an InputContentPlatform, older levels an InputContentRecord; both
     * receive the same three values.
     */
    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        kind = 6
        target = if (Build.VERSION.SDK_INT >= 25) {
            InputContentPlatform(contentUri, description, linkUri)
        } else {
            InputContentRecord(contentUri, description, linkUri, 3)
        }
    }
    constructor(contentInfo: ContentInfo) {
        kind = 5
        target = contentInfo
    }
    /**
     * Kind 26 stores a flutter/system channel with the JSON value codec as target. Kind 25 builds
     * a flutter/sensitivecontent channel with the binary call codec and attaches a TaggedHandler
     * that points back at this instance. Any other kind stores a flutter/navigation channel with
     * the JSON call codec as target and attaches an IndexedHandler.
     */
    constructor(messenger: Messenger, kind : Int) {
        this.kind=kind
        if(kind==26)
        {
            target=ChannelLink(
                messenger, "flutter/system", JsonValueCodec.instance,
                null)
        }
        else if (kind==25)
        {
            val handler=TaggedHandler(28,this)

            ChannelLink(
                messenger,
                "flutter/sensitivecontent",
                BinaryCallCodec.instance,
                null
            ).setHandler(handler)
        }
        else {
            val handler = IndexedHandler(16)
            val channel =
                ChannelLink(
                    messenger,
                    "flutter/navigation", JsonCallCodec.instance,
                    null
                )
            target = channel
            channel.setHandler(handler)
        }
    }
    /**
     * Stores a suspending block with kind 10; collect runs it for any kind other than 8.
     */
    constructor(block: suspend (CheckedCollector) -> Unit) {
        kind = 10
        target = block
    }
    /**
     * Kind 15 wraps the TextView in a TextViewHelper.
     */
    constructor(view: TextView) {
        kind = 15
        target = TextViewHelper(view)
    }


}
