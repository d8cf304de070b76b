/*
 * Adapts one object to many unrelated callback interfaces: Flutter platform, text, cursor and
 * spell-check channel calls, stats and command-client streams, activity and permission results,
 * swipe dismissal, emoji loading, Gson object construction, string iteration and lifecycle state
 * updates. Each instance picks one role at construction through the kind code and keeps the object
 * that role works on in target. Methods either switch on kind or cast target straight to the type
 * their role expects. Only the methods that belong to an instance's role can be called on it; any
 * other method fails its cast or does nothing.
 */
package app.platform;

import construction.ClashModeListener;

import stats.StatsClientHolder;
import stats.StatsCommandClient;
import stats.StatsMessage;

import accessibility.MessageSink;

import clash.ClashSinkHolder;
import clash.ClashStatusSink;

import lifecycle.DestroyedState;
import lifecycle.StoppedState;
import lifecycle.LifecycleState;
import lifecycle.InitialState;
import lifecycle.ValueState;

import atomics.StateHolder;

import embedding.HostFragment;
import embedding.LifecycleCallbacks;
import embedding.ListenerHolder;
import embedding.TaskDescriptionFactory;

import emoji.NamedThreadFactory;
import emoji.ThreadFactoryProvider;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import fragments.PermissionRequest;
import fragments.FragmentManagerHost;
import fragments.FragmentRecord;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.internal.play_billing.m0_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.tordatro.vpn.MainActivity;

import calls.CallPair;
import channels.Reply;
import methodcalls.CallContext;
import methodcalls.MethodCallRequest;

import systemchannels.ClipboardFormat;
import systemchannels.FeedbackTypes;
import systemchannels.SystemUiConfig;

import messaging.CallHandler;
import messaging.BinaryMessenger;
import messaging.EventSink;
import messaging.KeyEventChannelCodec;
import messaging.Messenger;
import messaging.PermissionResultListener;
import messaging.ScribeChannelCodec;

import io.flutter.plugin.platform.e_2;
import io.flutter.plugin.platform.f_2;
import io.flutter.plugin.platform.n_2;
import io.nekohasekai.libbox.CommandClientHandler;
import io.nekohasekai.libbox.OutboundGroup;
import io.nekohasekai.libbox.OutboundGroupIterator;
import io.nekohasekai.libbox.StatusMessage;
import io.nekohasekai.libbox.StringIterator;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import host.ActivityProvider;

import checks.NullChecks;
import markers.StateValueHolder;
import errors.ProcessingException;
import tasks.ExecutorTask;
import handlers.HandlerCallback;
import messagechannel.ChannelLink;
import json.JsonDataWrapper;
import app.platform2.ChannelPayload;
import scribe.ScribeChannelSource;
import imaging.ImageDecodeOptions;
import imaging.ImageDecoderListener;
import results.ActivityResult;
import results.ActivityResultListener;
import enginecallbacks.EngineCallback;
import inputevents.TextInputEvent;
import inputdispatch.InputDispatcher;
import holders.SpellCheckHolder;
import cursor.CursorController;
import processtext.TextProcessHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class implements every interface, so which methods make sense depends on kind and on the
 * concrete type placed in target by the constructor that was used.
 */
public class ChannelDispatcher implements MessageSink, ClashModeListener, ActivityResultListener,
        CallHandler, StringIterator, CommandClientHandler, LifecycleCallbacks,
        ThreadFactoryProvider, EngineCallback, PermissionResultListener {
    /**
     * Static slot reachable without a reference; this class never assigns it.
     */
    public static ChannelDispatcher shared;

    // Selects which of the roles below this instance plays.
    public final int kind;

    /**
     * Cast by each method to its role's type: a Type or Constructor in construct, an Iterator in
     * hasNext and next, a StateHolder in getState and updateState, a ClashSinkHolder in the
     * command-client callbacks. If kind and target disagree, the call throws ClassCastException.
     */
    public Object target;

    // The scribe role's handler: the InputMethodManager and the View, set by the start.
    public CallPair delegate;

    /**
     * Role 28 registers itself on the "flutter/scribe" channel, wrapped in a ChannelPayload with
     * code 24. The channel link is not kept in a field, and target stays null.
     */
    public ChannelDispatcher(ScribeChannelSource scribeChannelSource) {
        this.kind = 28;
        ChannelPayload handler = new ChannelPayload(24, this);
        new ChannelLink(scribeChannelSource, "flutter/scribe", ScribeChannelCodec.INSTANCE, null).setHandler(handler);
    }

    /**
     * Role 10 holds an accessibility collection-item record. The heading flag is always false, and
     * selected goes in last.
     */
    public static ChannelDispatcher ofCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        return new ChannelDispatcher(10, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    /**
     * Decodes straight from the buffer with ImageDecoder, which exists only from API 28. The
     * listener wraps this dispatcher. A decode failure is logged and turned into null instead of
     * an exception, so callers must check for null.
     */
    public Bitmap decodeImage(ByteBuffer byteBuffer, ImageDecodeOptions imageDecodeOptions) {
        ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
        try {
            return ImageDecoder.decodeBitmap(source, new ImageDecoderListener(this));
        } catch (IOException e) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e);
            return null;
        }
    }

    @Override
    public void onActivityResult(Object value) {
        // Role 6 handles a billing dialog result. Every other kind treats value as a
        // permission-result map.
        switch (this.kind) {
            case 6: {
                ActivityResult activityResult = (ActivityResult) value;
                ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
                Intent intent = activityResult.data;
                // The billing response code is read from the returned intent once, so the receiver
                // and the log below see the same number.
                int responseCode = m0_2.d(intent, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.O;
                // The receiver is optional. When it is present it gets the code and the intent's
                // extras, or null extras when no intent came back.
                if (resultReceiver != null) {
                    resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
                }
                int resultCode = activityResult.resultCode;
                // Logs when the dialog did not end with RESULT_OK or when billing reported a
                // non-zero code. The activity finishes in every case.
                if (resultCode != Activity.RESULT_OK || responseCode != 0) {
                    m0_2.g("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
                }
                proxyBillingActivityV2.finish();
                return;
            }
            // Turns the permission map into the parallel arrays that onRequestPermissionsResult
            // expects. Both arrays are read from the same unchanged map, so key and value order
            // line up. A grant of true becomes PERMISSION_GRANTED and false PERMISSION_DENIED.
            default: {
                Map map = (Map) value;
                // An empty map gives two empty arrays, and a pending request is still taken from
                // the queue below.
                String[] permissions = (String[]) map.keySet().toArray(new String[0]);
                ArrayList grants = new ArrayList<>(map.values());
                int[] grantResults = new int[grants.size()];
                for (int index = 0; index < grants.size(); index++) {
                    // Each value is unboxed, so a null grant in the map throws
                    // NullPointerException.
                    grantResults[index] = ((Boolean) grants.get(index)).booleanValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                FragmentManagerHost fragmentManagerHost = (FragmentManagerHost) this.target;
                // Results are matched to requests by launch order, not by request code: the oldest
                // launched request is taken. With nothing queued, the result is logged and
                // dropped.
                PermissionRequest permissionRequest = (PermissionRequest) fragmentManagerHost.launchedRequests.pollFirst();
                if (permissionRequest == null) {
                    Log.w("FragmentManager", "No permissions were requested for " + this);
                    return;
                }
                String who = permissionRequest.who;
                // The request has already been removed from the queue at this point, so a result
                // for a fragment that no longer exists is lost after the warning.
                FragmentRecord fragmentRecord = fragmentManagerHost.store.findByWho(who);
                if (fragmentRecord == null) {
                    Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
                    return;
                }
                fragmentRecord.onRequestPermissionsResult(permissionRequest.requestCode, permissions, grantResults);
                return;
            }
        }
    }

    /**
     * Does nothing for this interface callback.
     */
    @Override
    public void pause() {
    }

    /**
     * Runs only when the behavior's check on the view passes. It then slides the view one full
     * width off-screen and makes it fully transparent, returning true; otherwise it leaves the
     * view alone and returns false.
     */
    @Override
    public boolean perform(View view) {
        boolean canSwipe = ((SwipeDismissBehavior) this.target).r(view);
        boolean flip = false;
        if (canSwipe) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int swipeDirection = ((SwipeDismissBehavior) this.target).d;
            // The direction is flipped when the stored value is 0 in a right-to-left layout or 1
            // in a left-to-right one. For example, a 300-pixel-wide view with value 0 in a
            // left-to-right layout moves right by 300; with value 1 it moves left by 300.
            if ((swipeDirection == 0 && rtl) || (swipeDirection == 1 && !rtl)) {
                flip = true;
            }
            view.offsetLeftAndRight(flip ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public void load(ActivityProvider loaderCallback) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Zero core threads, at most one thread, and an unbounded queue. Extra tasks wait in the
        // queue instead of starting threads, so at most one load runs at a time.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), namedThreadFactory);
        // Lets the single worker thread end after 15 idle seconds instead of staying alive for the
        // app's lifetime.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task receives the callback and also the executor itself, so it has a handle on the
        // pool that runs it.
        threadPoolExecutor.execute(new ExecutorTask(this, loaderCallback, threadPoolExecutor, 1));
    }

    /**
     * Does nothing for this interface callback.
     */
    @Override
    public void clearLog() {
    }

    /**
     * Does nothing for this interface callback.
     */
    @Override
    public void connected() {
    }

    @Override
    public void onListen(EventSink events) {
        // Role 7 registers a stats listener on the main activity. Every other kind drives a
        // command client.
        switch (this.kind) {
            case 7: {
                StatsMessage statsMessage = new StatsMessage(events, 0);
                StatsClientHolder statsClientHolder = (StatsClientHolder) this.target;
                // The new listener is stored in the holder before it is registered, so onCancel
                // can find the same object later to remove it.
                statsClientHolder.listener = statsMessage;
                MainActivity mainActivity = ActivityProvider.getMainActivity();
                StatsMessage listener = statsClientHolder.listener;
                NullChecks.requireNonNull(listener);
                mainActivity.statsHub.addListener(listener);
                return;
            }
            default: {
                StatsCommandClient statsCommandClient = (StatsCommandClient) this.target;
                // The sink is stored before connect is called, so it is already in place when the
                // connection starts.
                statsCommandClient.sink = events;
                Log.d("A/StatsChannel", "connecting stats command client");
                statsCommandClient.client.connect();
                return;
            }
        }
    }

    /**
     * Does nothing for this interface callback.
     */
    @Override
    public void disconnected(String message) {
    }

    /**
     * Forwards each text input event unchanged to the dispatcher held in target.
     */
    @Override
    public void handle(TextInputEvent event) {
        ((InputDispatcher) this.target).handle(event);
    }

    @Override
    public void onMethodCall(CallPair call, Reply result) {
        // Role 25 serves mouse cursors, 26 platform services, 27 process-text actions, and every
        // other kind serves spell check. In all four cases, a holder without a handler returns
        // without answering result at all.
        switch (this.kind) {
            case 25: {
                SpellCheckHolder cursorHolder = (SpellCheckHolder) this.target;
                if (cursorHolder.handler != null) {
                    String method = (String) call.first;
                    try {
                        // Only activateSystemCursor is answered. Any other method name in this
                        // role returns without a reply, not with notImplemented.
                        if (method.equals("activateSystemCursor")) {
                            String cursorKind = (String) ((HashMap) call.second).get("kind");
                            try {
                                ((CursorController) cursorHolder.handler).activateSystemCursor(cursorKind);
                            } catch (Exception e) {
                                // Returns right after the error so success is not sent as a second
                                // reply for the same call.
                                result.error("error", "Error when setting cursors: " + e.getMessage(), null);
                                return;
                            }
                            result.success(Boolean.TRUE);
                        }
                    } catch (Exception e) {
                        // Catches failures outside the cursor call itself, such as arguments that
                        // are not a map, and answers them as an unhandled error.
                        result.error("error", "Unhandled error: " + e.getMessage(), null);
                    }
                }
                return;
            }
            case 26: {
                MethodCallRequest platformChannel = (MethodCallRequest) this.target;
                if (platformChannel.second != null) {
                    String method = (String) call.first;
                    Object arguments = call.second;
                    try {
                        switch (method) {
                            // Only sound type 1 plays a click. Any other type that parses is
                            // accepted silently, and a name that does not parse is answered with
                            // an error.
                            case "SystemSound.play": {
                                try {
                                    int soundType = FeedbackTypes.parseSoundType((String) arguments);
                                    f_2 platformPlugin = (f_2) ((n_2) platformChannel.second).u;
                                    if (soundType == 1) {
                                        platformPlugin.a.getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
                                    }
                                    result.success(null);
                                } catch (NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "HapticFeedback.vibrate": {
                                try {
                                    int feedbackType = FeedbackTypes.parseHapticType((String) arguments);
                                    ((n_2) platformChannel.second).n(feedbackType);
                                    result.success(null);
                                } catch (NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "Clipboard.setData": {
                                // A missing "text" key makes getString throw JSONException, which
                                // the outer catch answers as a JSON error.
                                String text = ((JSONObject) arguments).getString("text");
                                ((ClipboardManager) ((f_2) ((n_2) platformChannel.second).u).a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text label?", text));
                                result.success(null);
                                break;
                            }
                            case "Clipboard.getData": {
                                String formatName = (String) arguments;
                                ClipboardFormat clipboardFormat;
                                if (formatName != null) {
                                    try {
                                        clipboardFormat = ClipboardFormat.fromValue(formatName);
                                    } catch (NoSuchFieldException e) {
                                        result.error("error", "No such clipboard content format: ".concat(formatName), null);
                                        clipboardFormat = null;
                                    }
                                } else {
                                    clipboardFormat = null;
                                }
                                // A null format name skips parsing and passes a null format on. A
                                // non-null text is wrapped as {"text": ...}; otherwise the reply
                                // is null.
                                CharSequence clipboardText = ((n_2) platformChannel.second).h(clipboardFormat);
                                if (clipboardText != null) {
                                    JSONObject data = new JSONObject();
                                    data.put("text", clipboardText);
                                    result.success(data);
                                    break;
                                }
                                result.success(null);
                                break;
                            }
                            case "Clipboard.hasStrings": {
                                boolean hasText = false;
                                ClipboardManager clipboardManager = (ClipboardManager) ((f_2) ((n_2) platformChannel.second).u).a.getSystemService(Context.CLIPBOARD_SERVICE);
                                if (clipboardManager.hasPrimaryClip()) {
                                    ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                                    if (primaryClipDescription != null) {
                                        hasText = primaryClipDescription.hasMimeType("text/*");
                                    }
                                }
                                JSONObject response = new JSONObject();
                                response.put("value", hasText);
                                result.success(response);
                                break;
                            }
                            case "Share.invoke": {
                                String sharedText = (String) arguments;
                                f_2 platformPlugin = (f_2) ((n_2) platformChannel.second).u;
                                // Builds a plain-text ACTION_SEND intent and shows it through a
                                // chooser with no title, so the user picks the receiving app.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.TEXT", sharedText);
                                Intent chooserIntent = Intent.createChooser(intent, null);
                                platformPlugin.a.startActivity(chooserIntent);
                                result.success(null);
                                break;
                            }
                            case "SystemChrome.setPreferredOrientations": {
                                try {
                                    int orientation = MethodCallRequest.parseOrientation(platformChannel, (JSONArray) arguments);
                                    ((f_2) ((n_2) platformChannel.second).u).a.setRequestedOrientation(orientation);
                                    result.success(null);
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "SystemChrome.setApplicationSwitcherDescription": {
                                try {
                                    JSONObject description = (JSONObject) arguments;
                                    int primaryColor = description.getInt("primaryColor");
                                    // A non-zero color gets full opacity forced on. For example,
                                    // 0x336699 becomes 0xFF336699. Zero is left as zero.
                                    if (primaryColor != 0) {
                                        primaryColor |= 0xff000000;
                                    }
                                    String label = description.getString("label");
                                    n_2 platformHandler = (n_2) platformChannel.second;
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    Activity activity = ((f_2) platformHandler.u).a;
                                    // Below API 28 the old constructor is used with a null icon.
                                    // From 28 on, the factory builds the description instead.
                                    if (sdkInt < 28) {
                                        activity.setTaskDescription(new ActivityManager.TaskDescription(label, (Bitmap) null, primaryColor));
                                    } else {
                                        activity.setTaskDescription(TaskDescriptionFactory.create(label, primaryColor));
                                    }
                                    result.success(null);
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "SystemChrome.setEnabledSystemUIOverlays": {
                                try {
                                    ArrayList overlays = MethodCallRequest.parseOverlays(platformChannel, (JSONArray) arguments);
                                    ((n_2) platformChannel.second).j(overlays);
                                    result.success(null);
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "SystemChrome.setEnabledSystemUIMode": {
                                try {
                                    int uiMode = MethodCallRequest.parseUiMode(platformChannel, (String) arguments);
                                    f_2 platformPlugin = (f_2) ((n_2) platformChannel.second).u;
                                    // Modes 1, 2 and 3 each store their own fixed value and apply
                                    // it. Mode 4 does the same only on API 29 or higher. Any other
                                    // mode, and mode 4 below API 29, changes nothing but still
                                    // answers success.
                                    if (uiMode == 1) {
                                        platformPlugin.e = 1798;
                                        platformPlugin.b();
                                    } else if (uiMode == 2) {
                                        platformPlugin.e = 3846;
                                        platformPlugin.b();
                                    } else if (uiMode == 3) {
                                        platformPlugin.e = 5894;
                                        platformPlugin.b();
                                    } else if (uiMode == 4 && Build.VERSION.SDK_INT >= 29) {
                                        platformPlugin.e = 1792;
                                        platformPlugin.b();
                                    }
                                    result.success(null);
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "SystemChrome.setSystemUIChangeListener": {
                                // The listener is attached to the window's decor view and receives
                                // that same view.
                                f_2 platformPlugin = (f_2) ((n_2) platformChannel.second).u;
                                View decorView = platformPlugin.a.getWindow().getDecorView();
                                decorView.setOnSystemUiVisibilityChangeListener(new e_2(platformPlugin, decorView));
                                result.success(null);
                                break;
                            }
                            case "SystemChrome.restoreSystemUIOverlays": {
                                ((f_2) ((n_2) platformChannel.second).u).b();
                                result.success(null);
                                break;
                            }
                            case "SystemChrome.setSystemUIOverlayStyle": {
                                try {
                                    SystemUiConfig systemUiConfig = MethodCallRequest.parseOverlayStyle(platformChannel, (JSONObject) arguments);
                                    ((f_2) ((n_2) platformChannel.second).u).a(systemUiConfig);
                                    result.success(null);
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                }
                                break;
                            }
                            case "SystemNavigator.setFrameworkHandlesBack": {
                                boolean frameworkHandlesBack = (Boolean) arguments;
                                HostFragment hostFragment = ((f_2) ((n_2) platformChannel.second).u).c;
                                // The back callback is toggled only when a host fragment exists
                                // and its arguments enable
                                // "should_automatically_handle_on_back_pressed". In every other
                                // case the call still succeeds with no effect.
                                if (hostFragment != null && hostFragment.arguments.getBoolean("should_automatically_handle_on_back_pressed", false)) {
                                    hostFragment.backCallback.setEnabled(frameworkHandlesBack);
                                }
                                result.success(null);
                                break;
                            }
                            case "SystemNavigator.pop": {
                                ((n_2) platformChannel.second).i();
                                result.success(null);
                                break;
                            }
                            default:
                                // Method names not listed above are answered with notImplemented
                                // instead of an error.
                                result.notImplemented();
                                break;
                        }
                    } catch (JSONException e) {
                        // Covers JSON failures in cases without their own catch, such as
                        // Clipboard.setData and the JSON building in the clipboard replies.
                        result.error("error", "JSON error: " + e.getMessage(), null);
                    }
                }
                return;
            }
            case 27: {
                MethodCallRequest processTextChannel = (MethodCallRequest) this.target;
                if (processTextChannel.second != null) {
                    String method = (String) call.first;
                    Object arguments = call.second;
                    // Only processTextAction and queryTextActions are served. Other names get
                    // notImplemented.
                    if (method.equals("ProcessText.processTextAction")) {
                        try {
                            // Arguments arrive as a three-item list in this order: action id,
                            // text, read-only flag. A shorter list throws
                            // IndexOutOfBoundsException, which is not caught here.
                            ArrayList argumentList = (ArrayList) arguments;
                            String actionId = (String) argumentList.get(0);
                            String text = (String) argumentList.get(1);
                            boolean readOnly = (Boolean) argumentList.get(2);
                            ((TextProcessHandler) processTextChannel.second).processTextAction(actionId, text, readOnly, result);
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    } else if (method.equals("ProcessText.queryTextActions")) {
                        try {
                            // Unlike processTextAction, the action list is returned synchronously
                            // and sent as the reply right here.
                            result.success(((TextProcessHandler) processTextChannel.second).queryTextActions());
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    } else {
                        result.notImplemented();
                    }
                }
                return;
            }
            default: {
                SpellCheckHolder spellCheckHolder = (SpellCheckHolder) this.target;
                if (spellCheckHolder.handler != null) {
                    String method = (String) call.first;
                    Object arguments = call.second;
                    if (method.equals("SpellCheck.initiateSpellCheck")) {
                        try {
                            // Arguments arrive as a two-item list, locale then text. The handler
                            // receives result and replies on it.
                            ArrayList argumentList = (ArrayList) arguments;
                            String locale = (String) argumentList.get(0);
                            String text = (String) argumentList.get(1);
                            ((io.flutter.plugin.editing.g) spellCheckHolder.handler).a(locale, text, result);
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    } else {
                        // Any spell-check method other than initiateSpellCheck gets
                        // notImplemented.
                        result.notImplemented();
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean hasNext() {
        // Role 9 adapts a plain Iterator. Each call delegates directly to it, with no buffering.
        return ((Iterator) this.target).hasNext();
    }

    @Override
    public void initializeClashMode(StringIterator modeList, String currentMode) {
        // Both arguments are checked before any reading, so a null fails before the sink sees
        // anything.
        NullChecks.checkParameterNotNull(modeList, "modeList");
        NullChecks.checkParameterNotNull(currentMode, "currentMode");
        ClashStatusSink clashStatusSink = (ClashStatusSink) ((ClashSinkHolder) this.target).sink;
        ArrayList modes = new ArrayList<>();
        // Drains the mode iterator into a list in the order the iterator yields. A null entry
        // throws and stops the update.
        while (modeList.hasNext()) {
            String next = modeList.next();
            NullChecks.checkValueNotNull(next, "next(...)");
            modes.add(next);
        }
        // The sink receives the current mode together with the full list in a single call, after
        // draining finishes.
        clashStatusSink.initializeModes(currentMode, modes);
    }

    public LifecycleState getState() {
        // Returns whatever the holder currently contains; updateState below is the only writer
        // shown here.
        return (LifecycleState) ((StateHolder) this.target).getValue();
    }

    @Override
    public void detach() {
        ((ListenerHolder) this.target).renderer = null;
    }

    @Override
    public Object construct() {
        // Role 1 builds empty EnumSets from a generic type. Every other kind calls a no-argument
        // constructor.
        switch (this.kind) {
            case 1: {
                Type type = (Type) this.target;
                // Only a parameterized type with a concrete class argument is accepted. For
                // example, EnumSet<Color> gives EnumSet.noneOf(Color.class), while a raw EnumSet
                // or a type-variable argument throws ProcessingException.
                if (!(type instanceof ParameterizedType)) {
                    throw new ProcessingException("Invalid EnumSet type: " + type.toString(), 0);
                }
                Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new ProcessingException("Invalid EnumSet type: " + type.toString(), 0);
                }
                return EnumSet.noneOf((Class) elementType);
            }
            default: {
                Constructor constructor = (Constructor) this.target;
                try {
                    return constructor.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // Passes on the cause instead of the wrapper, so the exception thrown inside
                    // the constructor is what shows up.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            }
        }
    }

    @Override
    public String next() {
        // The element is cast to String, so an iterator holding other types throws
        // ClassCastException here rather than at hasNext.
        return (String) ((Iterator) this.target).next();
    }

    @Override
    public void attach(io.flutter.embedding.engine.renderer.j_2 renderer) {
        ((ListenerHolder) this.target).renderer = renderer;
    }

    /**
     * Role 22 keeps only the messenger as its target.
     */
    public ChannelDispatcher(Messenger messenger, CallContext callContext) {
        this.kind = 22;
        this.target = messenger;
    }

    public ChannelDispatcher(JSONArray jsonArray) {
        this.kind = 4;
        ArrayList items = new ArrayList<>();
        // A null array gives an empty list. Elements that are not JSON objects are skipped, so
        // [{"a":1}, 5, {"b":2}] yields two wrappers.
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject item = jsonArray.optJSONObject(index);
                if (item != null) {
                    items.add(new JsonDataWrapper(item));
                }
            }
        }
        this.target = items;
    }

    public ChannelDispatcher(boolean initialValue) {
        this.kind = 14;
        // Role 14 keeps a mutable flag that starts at the given value.
        this.target = new AtomicBoolean(initialValue);
    }

    public ChannelDispatcher(BinaryMessenger binaryMessenger) {
        this.kind = 24;
        // Role 24 keeps a link on the "flutter/keyevent" channel, using the key-event codec.
        this.target = new ChannelLink(binaryMessenger, "flutter/keyevent", KeyEventChannelCodec.INSTANCE, null);
    }

    public ChannelDispatcher(Iterator iterator) {
        this.kind = 9;
        // Rejects a null iterator up front, so hasNext and next never meet a null target in this
        // role.
        NullChecks.checkParameterNotNull(iterator, "iterator");
        this.target = iterator;
    }

    @Override
    public void onCancel() {
        // Role 7 unregisters the stats listener. Every other kind disconnects the command client.
        switch (this.kind) {
            case 7: {
                StatsClientHolder statsClientHolder = (StatsClientHolder) this.target;
                // Removes the listener only if onListen ran. The holder's field is not cleared, so
                // a repeated cancel removes the same listener again.
                if (statsClientHolder.listener != null) {
                    MainActivity mainActivity = ActivityProvider.getMainActivity();
                    StatsMessage listener = statsClientHolder.listener;
                    NullChecks.requireNonNull(listener);
                    mainActivity.statsHub.removeListener(listener);
                }
                return;
            }
            default: {
                StatsCommandClient statsCommandClient = (StatsCommandClient) this.target;
                // The sink is cleared before disconnect, so nothing is sent to a cancelled stream
                // while the client disconnects.
                statsCommandClient.sink = null;
                Log.d("A/StatsChannel", "disconnecting stats command client");
                statsCommandClient.client.disconnect();
                return;
            }
        }
    }

    public void updateState(LifecycleState newState) {
        NullChecks.checkParameterNotNull(newState, "newState");
        StateHolder holder;
        Object expected;
        Object updated;
        // Compare-and-set retry loop: if another thread changes the holder between the read and
        // the set, the state is read again and the rule is reapplied to the new value.
        do {
            holder = (StateHolder) this.target;
            expected = holder.getValue();
            LifecycleState state = (LifecycleState) expected;
            updated = state;
            // A Stopped or Initial state is always replaced by newState. A ValueState is replaced
            // only by a strictly higher level: level 2 becomes newState of level 3 but stays at 2
            // for level 1 or 2. A Destroyed state stays as it is. Any other state throws
            // ProcessingException.
            if (!(updated instanceof StoppedState) && !NullChecks.areEqual(updated, InitialState.INSTANCE)) {
                if (updated instanceof ValueState) {
                    if (newState.level > state.level) {
                        updated = newState;
                    }
                } else if (!(updated instanceof DestroyedState)) {
                    throw new ProcessingException();
                }
            } else {
                updated = newState;
            }
            ChannelDispatcher nullMarker = StateValueHolder.nullMarker;
            if (expected == null) {
                expected = nullMarker;
            }
            if (updated == null) {
                updated = nullMarker;
            }
        } while (!holder.compareAndSet(expected, updated));
    }

    public ChannelDispatcher(Context context) {
        this.kind = 16;
        // Keeps the application context rather than the given one, so holding it does not keep an
        // Activity alive.
        this.target = context.getApplicationContext();
    }

    @Override
    public void updateClashMode(String newMode) {
        // Null modes are rejected before the sink is reached; valid ones are forwarded unchanged.
        NullChecks.checkParameterNotNull(newMode, "newMode");
        ((ClashStatusSink) ((ClashSinkHolder) this.target).sink).updateClashMode(newMode);
    }

    @Override
    public void writeGroups(OutboundGroupIterator message) {
        // A null group iterator is ignored and the sink is not called.
        if (message == null) {
            return;
        }
        ArrayList groups = new ArrayList<>();
        // Drains the groups in iterator order and sends the whole list in one update. A null group
        // throws before the sink sees any of them.
        while (message.hasNext()) {
            OutboundGroup outboundGroup = message.next();
            NullChecks.checkValueNotNull(outboundGroup, "next(...)");
            groups.add(outboundGroup);
        }
        ((ClashStatusSink) ((ClashSinkHolder) this.target).sink).updateGroups(groups);
    }

    @Override
    public void writeLog(String message) {
        // Null log lines are dropped; others go to the sink one at a time.
        if (message == null) {
            return;
        }
        ((ClashStatusSink) ((ClashSinkHolder) this.target).sink).appendLog(message);
    }

    @Override
    public void writeStatus(StatusMessage message) {
        // Null status messages are dropped; others are forwarded unchanged.
        if (message == null) {
            return;
        }
        ((ClashStatusSink) ((ClashSinkHolder) this.target).sink).updateStatus(message);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Role 17 prints its string target inside angle brackets, so "abc" shows as <abc>.
            // Every other kind uses Object's default form.
            case 17:
                return "<" + ((String) this.target) + ">";
            default:
                return super.toString();
        }
    }

    public ChannelDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            // Role 13 starts a lifecycle holder in the initial state, so the first updateState
            // always takes newState.
            case 13:
                this.target = new StateHolder(InitialState.INSTANCE);
                return;
            // Role 18 leaves target null.
            case 18:
                return;
            default:
                // Every other kind gets a fresh Object as target and creates a main-looper Handler
                // whose callback wraps this.
                this.target = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallback(this));
                return;
        }
    }

    public ChannelDispatcher(ChannelPayload channelPayload) {
        this.kind = 5;
        // Role 5 takes its target from the payload. The cast fails here, at construction, if the
        // payload holds another type.
        this.target = (B_2) channelPayload.getTarget();
    }

    /**
     * Performs no checks. The caller must pair kind with a target of the type that kind's methods
     * cast to.
     */
    public ChannelDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
