/*
 * Robolectric tests that drive the app's system channels as Dart would: each test picks a channel
 * and codec with on(), sends method calls through c() or err(), and then checks Android state
 * through shadows or the members the app exposes. The Imm shadow replaces InputMethodManager for
 * every test, counting input restarts and reporting stylus availability from a static flag. A
 * fresh Dart and activity are built before each test, while the channel and codec fields start at
 * the platform channel with JSON. Error replies are compared as message strings, and the
 * NOT_IMPLEMENTED and NO_REPLY sentinels by identity.
 */
package com.tordatro.vpn;

import static com.tordatro.vpn.Dart.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.TaskDescription;
import android.content.*;
import android.content.pm.*;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.InputMethodManager;

import app.platform2.ChannelPayload;
import embedding.HostFragment;
import io.flutter.plugin.editing.j_2;
import messaging.*;
import platformviews.ViewFactory;
import tasks.TaskQueue;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemChannelsTest.Imm.class)
public class SystemChannelsTest {
    /**
     * The two codecs a channel may speak: JSON for the platform, localization and text-input
     * channels, binary for most others; on() selects one per test.
     */
    static final JsonCallCodec J = JsonCallCodec.instance;
    static final BinaryCallCodec B = BinaryCallCodec.instance;
    Dart dart;
    MainActivity act;
    View decor;

    @Implements(InputMethodManager.class)
    public static class Imm extends ShadowInputMethodManager {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test reads and
         * resets the count through the class; start() sets it to 0.
         */
        static int restarts;
        /**
         * Not reset in start(); scribe sets it before each read.
         */
        static boolean stylus;

        @Implementation
        protected void restartInput(View view) {
            restarts++;
        }

        @Implementation
        protected boolean isStylusHandwritingAvailable() {
            return stylus;
        }
    }

    @Before
    public void start() {
        // Without this reset, restarts from an earlier test would carry over and break textInput's
        // expected counts of 1, 1, 1, 2.
        Imm.restarts = 0;
        dart = new Dart();
        act = dart.activity;
        decor = act.getWindow().getDecorView();
    }

    /**
     * Each test gets a new instance, so it starts on "flutter/platform" with JSON unless it calls
     * on().
     */
    String ch = "flutter/platform";
    MethodCodec codec = J;

    void on(String channel, MethodCodec methodCodec) {
        ch = channel;
        codec = methodCodec;
    }

    Object c(String method, Object args) {
        // Returns the decoded reply, or a sentinel such as NOT_IMPLEMENTED or NO_REPLY that the
        // tests compare by identity.
        return dart.call(ch, codec, method, args);
    }

    String err(String method, Object args) {
        try {
            // The "" + turns a success into text (null becomes "null"), so callers can test a
            // result that should have failed as a string.
            return "" + c(method, args);
        } catch (IllegalStateException e) {
            // An error reply surfaces as an IllegalStateException whose message the tests expect
            // to begin with "error: ".
            return e.getMessage();
        }
    }

    @Test
    public void platformClipboardAndShare() {
        assertNull(c("Clipboard.setData", Map.of("text", "hello")));
        ClipboardManager clipboard = act.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("{\"text\":\"hello\"}", c("Clipboard.getData", "text/plain").toString());
        assertEquals("{\"value\":true}", c("Clipboard.hasStrings", "text/plain").toString());
        assertEquals("error: No such clipboard content format: image/png", err("Clipboard.getData", "image/png"));
        clipboard.clearPrimaryClip();
        assertEquals("{\"value\":false}", c("Clipboard.hasStrings", "text/plain").toString());

        assertNull(c("Share.invoke", "hi"));
        // The started intent carries the send intent in EXTRA_INTENT, so the action, type and text
        // are read from that inner intent.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND + " text/plain hi", send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        // A method the channel does not know gives the NOT_IMPLEMENTED sentinel rather than an
        // error.
        assertSame(NOT_IMPLEMENTED, c("Clipboard.watch", null));
    }

    @Test
    public void platformFeedback() {
        c("HapticFeedback.vibrate", "HapticFeedbackType.heavyImpact");
        assertEquals(6, shadowOf(decor).lastHapticFeedbackPerformed()); // CONTEXT_CLICK
        // A null type is accepted and falls back to the default feedback.
        c("HapticFeedback.vibrate", null);
        assertEquals(0, shadowOf(decor).lastHapticFeedbackPerformed()); // LONG_PRESS
        assertEquals("error: No such HapticFeedbackType: buzz", err("HapticFeedback.vibrate", "buzz"));
        assertNull(c("SystemSound.play", "SystemSoundType.click"));
        assertEquals("error: No such SoundType: beep", err("SystemSound.play", "beep"));
    }

    @Test
    public void platformSystemChrome() {
        c("SystemChrome.setPreferredOrientations", asList("DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown"));
        // Allowing both portraitUp and portraitDown maps to the user-portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, act.getRequestedOrientation());
        assertEquals("error: No such value: up", err("SystemChrome.setPreferredOrientations", asList("up")));

        c("SystemChrome.setApplicationSwitcherDescription", Map.of("label", "Tor", "primaryColor", 0x112233));
        // Read by reflection because Activity offers no public getter for its task description.
        TaskDescription task = ReflectionHelpers.getField(act, "mTaskDescription");
        assertEquals(0xff112233, task.getPrimaryColor());

        String[] modes = {"leanBack", "immersive", "immersiveSticky", "edgeToEdge"};
        // Expected visibility flags for each mode in the same order; the mode name is the
        // assertion message, so a failure says which mode broke.
        int[] flags = {1798, 3846, 5894, 1792};
        for (int i = 0; i < 4; i++) {
            c("SystemChrome.setEnabledSystemUIMode", "SystemUiMode." + modes[i]);
            assertEquals(modes[i], flags[i], decor.getSystemUiVisibility());
        }
        c("SystemChrome.setEnabledSystemUIOverlays", asList("SystemUiOverlay.top"));
        // The result does not build on the edgeToEdge flags left by the loop: it is 1798 with only
        // the fullscreen bit cleared, as only the top bar is shown.
        assertEquals(1798 & ~View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
        // Clearing the flags first proves that restore re-applies the last overlays the app kept,
        // not whatever the view still had.
        decor.setSystemUiVisibility(0);
        c("SystemChrome.restoreSystemUIOverlays", null);
        assertEquals(1798 & ~View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());

        // The color comes as a long and the window gets it as the int 0xff0000ff; dark icon
        // brightness sets the light-status-bar flag.
        c("SystemChrome.setSystemUIOverlayStyle", Map.of("statusBarColor", 0xff0000ffL, "statusBarIconBrightness", "Brightness.dark"));
        assertEquals(0xff0000ff, act.getWindow().getStatusBarColor());
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        c("SystemChrome.setSystemUIChangeListener", null);
        // Fires the listener registered by the call above with the fullscreen bit set.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertFalse(act.platformPlugin.d);
    }

    @Test
    public void platformNavigator() {
        // With no host fragment set the call still succeeds with a null reply.
        assertNull(c("SystemNavigator.setFrameworkHandlesBack", true));
        HostFragment host = new HostFragment(new Bundle());
        act.platformPlugin.c = host;
        // The back callback is enabled only when the framework handles back and the fragment's
        // should_automatically_handle_on_back_pressed argument is true: first missing, so off;
        // then true, so on; then handling false, so off again.
        c("SystemNavigator.setFrameworkHandlesBack", true);
        assertFalse(host.backCallback.isEnabled());
        host.arguments.putBoolean("should_automatically_handle_on_back_pressed", true);
        c("SystemNavigator.setFrameworkHandlesBack", true);
        assertTrue(host.backCallback.isEnabled());
        c("SystemNavigator.setFrameworkHandlesBack", false);
        assertFalse(host.backCallback.isEnabled());
        assertNull(c("SystemNavigator.pop", null));
        // pop finishes the activity.
        assertTrue(act.isFinishing());
    }

    @Test
    public void mouseCursor() {
        on("flutter/mousecursor", B);
        assertEquals(true, c("activateSystemCursor", Map.of("kind", "click")));
        assertEquals(PointerIcon.getSystemIcon(act, PointerIcon.TYPE_HAND), decor.getPointerIcon());
        assertTrue(err("activateSystemCursor", Map.of()).startsWith("error: Error when setting cursors: "));
    }

    @Test
    public void processText() {
        // Registers one activity answering ACTION_PROCESS_TEXT for text/plain, so queryTextActions
        // returns its class name mapped to its label.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "x";
        info.activityInfo.name = "x.Up";
        info.nonLocalizedLabel = "Upper";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        on("flutter/processtext", B);
        assertEquals(Map.of("x.Up", "Upper"), c("ProcessText.queryTextActions", null));

        // The reply waits for the started activity's result, so the call itself returns NO_REPLY.
        assertSame(NO_REPLY, c("ProcessText.processTextAction", asList("x.Up", "abc", false)));
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals("x.Up abc", started.getComponent().getClassName() + " " + started.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        shadowOf(act).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "ABC"));
        // The deferred reply lands in dart.jni.replies under the highest reply id, that of the
        // latest call, and decodes to the text the activity returned.
        assertEquals("ABC", B.decodeEnvelope(dart.jni.replies.get(Collections.max(dart.jni.replies.keySet()))));
        // Without the third, boolean argument the call fails.
        assertTrue(err("ProcessText.processTextAction", asList("x.Up", "abc")).startsWith("error: "));
    }

    @Test
    public void spellCheck() {
        on("flutter/spellcheck", B);
        // The spell-check stub answers this error when no checker session can be had, as here.
        assertEquals("error: No spell checker is available on this device.",
                err("SpellCheck.initiateSpellCheck", asList("en-US", "helo")));
        // A list with only a locale and no text is rejected.
        assertTrue(err("SpellCheck.initiateSpellCheck", asList("en-US")).startsWith("error: "));
    }

    @Test
    public void scribe() {
        on("flutter/scribe", ScribeChannelCodec.INSTANCE);
        for (boolean available : new boolean[]{true, false}) {
            Imm.stylus = available;
            // Both availability queries follow the shadow's stylus flag, checked for true and then
            // false.
            assertEquals(available, c("Scribe.isFeatureAvailable", null));
            assertEquals(available, c("Scribe.isStylusHandwritingAvailable", null));
        }
        assertNull(c("Scribe.startStylusHandwriting", null));
        // Starting handwriting registers the decor view with the input method manager.
        assertEquals(List.of(decor), shadowOf(act.getSystemService(InputMethodManager.class)).getStylusHandwritingViews());
        assertSame(NOT_IMPLEMENTED, c("Scribe.other", null));
    }

    @Test
    public void localization() {
        on("flutter/localization", J);
        String method = "Localization.getStringResource";
        assertEquals("VPN", c(method, Map.of("key", "app_name")));
        assertEquals("VPN", c(method, Map.of("key", "app_name", "locale", "de_DE")));
        assertNull(c(method, Map.of("key", "nope")));
        assertEquals("error: No value for key", err(method, Map.of("locale", "de")));
    }

    @Test
    public void platformViews() {
        on("flutter/platform_views", B);
        // The params are the binary encoding of "url"; the factory decodes them with its own
        // codec, and direction 1 should give right-to-left layout.
        Map<String, Object> create = Map.of("id", 7, "viewType", "web", "direction", 1, "params", B.encode("url").array());
        // Before any factory is registered for "web", create fails with this message.
        assertTrue(err("create", create).contains("Trying to create a platform view of unregistered type: web"));

        // Slots filled by the view and factory: 0 the decoded creation args, 1 whether clearFocus
        // ran, 2 the x of the touch that reached the listener.
        Object[] seen = new Object[3];
        View view = new View(act) {
            public void clearFocus() {
                seen[1] = true;
            }
        };
        // Stores the event's x; the boxed value is never null, so the listener always reports the
        // touch as handled.
        view.setOnTouchListener((v, event) -> (seen[2] = event.getX()) != null);
        ((HashMap) act.platformViews.t.u).put("web", new ViewFactory(B) {
            public io.flutter.plugin.platform.g create(Object args) {
                seen[0] = args;
                return () -> view;
            }
        });
        assertNull(c("create", create));
        assertEquals("url", seen[0]);
        assertEquals(View.LAYOUT_DIRECTION_RTL, view.getRawLayoutDirection());
        assertSame(view, act.platformViews.B.get(7).getView());

        c("clearFocus", 7);
        assertEquals(true, seen[1]);
        c("setDirection", Map.of("id", 7, "direction", 0));
        assertEquals(View.LAYOUT_DIRECTION_LTR, view.getRawLayoutDirection());
        List<Double> coords = asList(0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 5.0, 6.0);
        // The listener sees x = 5, the only 5.0 in the coords list, at index 7.
        c("touch", asList(7, 0, 0, 0, 1, asList(asList(0, 1)), asList(coords), 0, 0, 1.0, 1.0, 0, 0, 0, 0, 0));
        assertEquals(5f, seen[2]);
        dart.jni.surfaceControlEnabled = true;
        assertEquals(true, c("isSurfaceControlEnabled", null));
        c("dispose", Map.of("id", 7));
        assertTrue(act.platformViews.B.isEmpty());
        assertTrue(err("clearFocus", 7).contains("No platform view with id: 7"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textInput() {
        j_2 input = act.textInput;
        on("flutter/textinput", J);
        Object autofill = Map.of("uniqueIdentifier", "u", "editingValue", state("x", -1, -1));
        // The client id is 3, and the text starts as the autofill editing value "x".
        assertNull(c("TextInput.setClient", asList(3, Map.of("autofill", autofill))));
        assertEquals(3, input.e.id);
        assertEquals("x", input.h.toString());

        Object[] states = {state("x", -1, -1), state("abc", 0, 3), state("abcd", 0, 3), state("abd", 0, 3)};
        // Restart counts after each state: the first update restarts input, the next two do not,
        // and the change from "abcd" to "abd" restarts it again.
        int[] restarts = {1, 1, 1, 2};
        for (int i = 0; i < 4; i++) {
            assertNull(c("TextInput.setEditingState", states[i]));
            assertEquals(restarts[i], Imm.restarts);
        }
        assertEquals("abd", input.h.toString());

        List<Integer> identity = asList(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
        c("TextInput.setEditableSizeAndTransform", Map.of("width", 100, "height", 20, "transform", identity));
        assertEquals(new Rect(0, 0, 200, 40), input.m);
        // Without width the call is an error naming the missing key.
        assertEquals("error: No value for width", err("TextInput.setEditableSizeAndTransform", Map.of("height", 20, "transform", identity)));
    }

    /**
     * Builds an editing-state map with the given text and composing range.
     */
    static Map<String, Object> state(String text, int start, int end) {
        return Map.of("text", text, "composingBase", start, "composingExtent", end);
    }

    @Test
    public void messenger() throws Exception {
        ChannelPayload messenger = act.messenger;
        messenger.sendMessage("c", B.encode("a"));
        Object[] got = new Object[2];
        messenger.dispatchMessage("c", B.encode("b"), reply -> got[0] = B.decode(reply));
        assertEquals("b", B.decode(dart.jni.sent.get("c").get(1)));
        // Answers the last message sent on "c" using its stored reply id, which runs the callback
        // given to dispatchMessage.
        dart.jni.handlePlatformMessageResponse(dart.jni.replyIds.get("c"), B.encode("ok"));
        assertEquals("ok", got[0]);

        MessageHandler handler = (message, reply) -> {
            got[1] = Thread.currentThread();
            reply.reply(B.encodeSuccess("done"));
        };
        on("h", B);
        messenger.registerHandler("h", handler);
        assertEquals("done", c("m", null));
        // A handler registered without a queue runs on the main looper thread.
        assertSame(Looper.getMainLooper().getThread(), got[1]);
        // Registering null removes the handler, so the next call is unanswered and gives
        // NOT_IMPLEMENTED.
        messenger.registerHandler("h", null);
        assertSame(NOT_IMPLEMENTED, c("m", null));
        TaskQueue queue = messenger.resolve(J);
        // Registers the handler for "h" with the queue, so its calls run on the queue's executor.
        messenger.sendMessageWithReply("h", handler, queue);
        c("m", null);
        // Shutting down and awaiting the executor makes sure the handler has run before got[1] is
        // read.
        queue.executor.shutdown();
        assertTrue(queue.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), got[1]);
    }
}
