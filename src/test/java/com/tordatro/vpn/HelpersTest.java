/*
 * Robolectric tests for small wrappers built as ChannelDispatcher or ChannelPayload around one
 * object, and for the static helpers in AndroidUtils. The areas covered are lifecycle state moves,
 * reflective constructors, emoji font lookup and loading, image decoding, swipe dismissal, menus,
 * theme colours, collection and file helpers, singletons and collectors. Some tests write static
 * fields such as AndroidUtils.appContext, Application.application and AppHolder.instance.
 */
package com.tordatro.vpn;

import static app.util.AndroidUtils.*;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import app.core.*;
import app.platform.*;
import app.platform2.*;
import app.util.*;
import appmenu.*;
import com.google.android.material.behavior.*;
import com.google.gson.reflect.TypeToken;
import emoji.*;
import errors.*;
import flow.*;
import flowcheck.*;
import io.flutter.embedding.engine.renderer.j_2;
import kotlin.Unit;
import kotlin.coroutines.*;
import lifecycle.*;
import menus.*;
import menus.SubMenu;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the message of whatever Exception r throws, and fails the test if it throws none.
     */
    private static String thrown(ThrowingRunnable r) {
        return assertThrows(Exception.class, r).getMessage();
    }

    /**
     * Wraps a StateHolder that starts at from, asks for a move to to, and returns where the state
     * ended.
     */
    private static LifecycleState moved(LifecycleState from, LifecycleState to) {
        var d = new ChannelDispatcher(13, new atomics.StateHolder(from));
        d.updateState(to);
        return d.getState();
    }

    @Test
    public void lifecycleStateOnlyMovesForward() {
        LifecycleState two = new ValueState(2), three = new ValueState(3), gone = new DestroyedState(0);
        assertSame(InitialState.INSTANCE, new ChannelDispatcher(13).getState());
        // A move goes ahead from the initial state, from a stopped one, and from a lower
        // ValueState to a higher one. Going from 3 to 2 keeps 3, and a destroyed state never
        // changes.
        assertSame(two, moved(InitialState.INSTANCE, two));
        assertSame(three, moved(two, three));
        assertSame(three, moved(three, two));
        assertSame(two, moved(new StoppedState(5), two));
        assertSame(gone, moved(gone, three));
        assertThrows(ProcessingException.class, () -> moved(new LifecycleState(1) {}, two));
    }

    public static class Boom {
        public Boom() { throw new IllegalStateException("boom"); }
    }

    @Test
    public void gsonConstructors() throws Exception {
        // A parameterised EnumSet type yields an empty, writable EnumSet of TimeUnit. The raw
        // class lacks an element type, and a wildcard element is rejected.
        assertTrue(((EnumSet) new ChannelDispatcher(1, new TypeToken<EnumSet<TimeUnit>>() {}.getType()).construct()).add(SECONDS));
        assertEquals("Invalid EnumSet type: class java.util.EnumSet", thrown(() -> new ChannelDispatcher(1, EnumSet.class).construct()));
        assertThrows(ProcessingException.class, () -> new ChannelDispatcher(1, new TypeToken<EnumSet<?>>() {}.getType()).construct());
        // Constructor targets are called with no arguments. A throwing one is wrapped in an
        // exception that names the constructor and keeps the original as its cause.
        assertEquals(new ArrayList<>(), new ChannelDispatcher(2, ArrayList.class.getConstructor()).construct());
        var e = assertThrows(Exception.class, () -> new ChannelDispatcher(2, Boom.class.getConstructor()).construct());
        assertEquals("Failed to invoke constructor 'com.tordatro.vpn.HelpersTest$Boom()' with no args boom",
                e.getMessage() + " " + e.getCause().getMessage());
    }

    /**
     * Registers a provider for the emoji font intent, with authority pkg + ".fonts" and the given
     * application flags, in the order the calls are made.
     */
    private void addProvider(String pkg, int flags) {
        var r = new ResolveInfo();
        ProviderInfo p = r.providerInfo = new ProviderInfo();
        p.packageName = pkg;
        p.authority = pkg + ".fonts";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), r);
    }

    @Test
    public void emojiFontFromFirstSystemProvider() throws Exception {
        assertNull(createEmojiFontProvider(app));
        // Only providers flagged FLAG_SYSTEM count, and the first of those wins: user.app is
        // skipped and late.app is never used.
        addProvider("user.app", 0);
        addProvider("font.app", ApplicationInfo.FLAG_SYSTEM);
        addProvider("late.app", ApplicationInfo.FLAG_SYSTEM);
        var info = new PackageInfo();
        info.packageName = "font.app";
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature("0102")});
        shadowOf(app.getPackageManager()).installPackage(info);
        var r = createEmojiFontProvider(app).loader.request;
        // The request carries the provider's authority, its package and a fixed query, with the
        // package signature's bytes as its certificate.
        assertEquals("font.app.fonts font.app emojicompat-emoji-font", r.authority + " " + r.packageName + " " + r.query);
        assertArrayEquals(new byte[] {1, 2}, r.certificates.get(0).get(0));
        var got = new LinkedBlockingQueue<String>();
        var callback = new host.ActivityProvider() {
            public void onLoaded(EmojiFontConfig c) { got.add(Thread.currentThread().getName() + " " + c.loader.request.packageName); }
            public void onFailed(Throwable e) { got.add(e.getClass().getSimpleName()); }
        };
        // load reports from a thread named EmojiCompatInitializer, so poll waits up to five
        // seconds. A null context reaches onFailed as NullPointerException.
        new ChannelDispatcher(app).load(callback);
        assertEquals("EmojiCompatInitializer font.app", got.poll(5, SECONDS));
        new ChannelDispatcher(16, null).load(callback);
        assertEquals("NullPointerException", got.poll(5, SECONDS));
    }

    @Test
    public void decodeImage() {
        var png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        var b = new ChannelDispatcher(18).decodeImage(java.nio.ByteBuffer.wrap(png.toByteArray()), null);
        assertEquals(asList(3, 2), asList(b.getWidth(), b.getHeight()));
    }

    /**
     * Lays out a 100 by 10 view at the origin with the given layout direction, lets the behaviour
     * act on it, and reports its left edge and alpha. perform returns whether the view was
     * enabled.
     */
    private String swipe(SwipeDismissBehavior behavior, int direction, boolean enabled) {
        View v = new View(app) {
            public int getLayoutDirection() { return direction; }
        };
        v.layout(0, 0, 100, 10);
        v.setEnabled(enabled);
        assertEquals(enabled, new ChannelDispatcher(0, behavior).perform(v));
        return v.getLeft() + " " + v.getAlpha();
    }

    @Test
    public void swipeDismiss() {
        var b = new SwipeDismissBehavior();
        // Enabled views slide a full width, right for direction 0 and left for direction 1, and
        // fade to alpha 0. A disabled view stays at 0 with alpha 1.
        assertEquals("100 0.0", swipe(b, 0, true));
        assertEquals("-100 0.0", swipe(b, 1, true));
        assertEquals("0 1.0", swipe(b, 0, false));
        b.d = 1;
        assertEquals("-100 0.0", swipe(b, 0, true));
        assertEquals("100 0.0", swipe(b, 1, true));
        // The arguments after the first map in order to row index, row span, column index and
        // column span, and the first is the selected flag.
        var i = (android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo) ChannelDispatcher.ofCollectionItem(true, 1, 2, 3, 4).target;
        assertEquals(asList(1, 2, 3, 4, true),
                asList(i.getRowIndex(), i.getRowSpan(), i.getColumnIndex(), i.getColumnSpan(), i.isSelected()));
    }

    @Test
    public void submenuClosesRootFirst() {
        MenuModel root = new MenuModel(), sub = new SubMenu(new SubMenu(root));
        var heard = new ArrayList<Object>();
        var presenter = new MenuPresenter(root, new MenuCallback() {
            public void onCloseMenu(MenuModel m, boolean all) { heard.addAll(asList(m, root.isOpen(), all)); }
            public boolean onOpenSubMenu(MenuModel m) { return heard.add(m); }
        });
        var p = new ChannelPayload(0, presenter);
        // Closing root alone reports root while it is still open. Closing sub with all set reports
        // sub after root has closed. onOpenSubMenu is refused for root and passed on for sub.
        p.onCloseMenu(root, false);
        p.onCloseMenu(sub, true);
        assertFalse(p.onOpenSubMenu(root));
        assertTrue(p.onOpenSubMenu(sub));
        assertEquals(asList(root, true, false, sub, false, true, sub), heard);
    }

    @Test
    public void contentInfoWrapper() {
        var clip = ClipData.newPlainText("l", "t");
        var info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_DRAG_AND_DROP).setFlags(1).build();
        var p = new ChannelPayload(info);
        // Flags and source come straight from the ContentInfo, with the drag-and-drop source
        // reading 3, and toString wraps the ContentInfo's own text.
        assertEquals(asList(1, 3, clip, info), asList(p.getFlags(), p.getSource(), p.getClip(), p.unwrap()));
        assertEquals("ContentInfoCompat{" + info + "}", p.toString());
    }

    private static Integer color(ColorStateList list) {
        return list == null ? null : list.getDefaultColor();
    }

    @Test
    public void colourHelpers() {
        app.setTheme(android.R.style.Theme_Material_Light);
        int[] attrs = {android.R.attr.textColorPrimary, android.R.attr.panelColorBackground, android.R.attr.hint};
        // Expected colours under the light Material theme. hint has no colour, so null there means
        // the fallback or a null list is expected.
        Integer[] want = {0xde000000, 0xff000000, null};
        var a = app.obtainStyledAttributes(attrs);
        View v = new View(app);
        for (int i = 0; i < 3; i++) {
            // getColorAttr falls back to 7 where the attribute has no colour, while the list and
            // drawable routes give the colour or null.
            assertEquals(want[i] == null ? 7 : want[i], getColorAttr(app, attrs[i], 7));
            assertEquals(want[i], color(getColorStateListOrDefault(app, new styling.TypedArrayWrapper(a), i)));
            assertEquals(want[i], color(getColorStateListFromArray(app, a, i)));
            assertEquals(want[i], color(toColorStateList(getDrawableFromArray(app, a, i))));
        }
        assertEquals(0xde000000, getViewColor(v, attrs[0]));
        assertTrue(thrown(() -> getViewColor(v, attrs[2])).contains("value for the android:attr/hint"));
        assertEquals(asList(true, false, false), asList(isColorLight(Color.WHITE), isColorLight(0xff808080), isColorLight(0)));
        // Mixing black and white at 0.5 gives mid grey 0xff808080, which isColorLight above treats
        // as dark, as it does transparent 0.
        assertEquals(0xff808080, blendColor(Color.BLACK, Color.WHITE, 0.5f));
    }

    @Test
    public void generalHelpers() throws Exception {
        // The %s takes 1, and arguments left over are appended in brackets.
        assertEquals("x 1 [2, null]", lenientFormat("x %s", 1, 2, null));
        assertEquals(asList(3, 17), asList(chooseTableSize(2), chooseTableSize(12)));
        assertEquals("expectedSize cannot be negative but was: -1", thrown(() -> chooseTableSize(-1)));
        assertEquals("null value in entry: k=null", thrown(() -> checkKeyValueNotNull("k", null)));
        assertEquals("a".hashCode() + "b".hashCode(), computeHashCode(() -> asList("a", null, "b").iterator()));
        assertEquals(5, typeToIndex(32));
        assertEquals("type needs to be >= FIRST and <= LAST, type=3", thrown(() -> typeToIndex(3)));
        // An empty collection that also appears in items, so collectionToString shows it as "(this
        // Collection)".
        var self = new containers.BaseCollection() {
            public Iterator iterator() { return null; }
            public int size() { return 0; }
        };
        Object[] items = {0, "a", self};
        // Two items starting at offset 1 match the list. From offset 0 they do not, because the
        // first item is 0.
        assertTrue(arrayRangeEquals(items, 1, 2, asList("a", self)));
        assertFalse(arrayRangeEquals(items, 0, 2, asList("a", self)));
        assertEquals("[a, (this Collection)]", collectionToString(items, 1, 2, self));
        var first = new Exception();
        var closing = new IOException();
        Closeable failing = () -> { throw closing; };
        // With a prior exception, the close failure is added to it as suppressed; with none, the
        // close failure is thrown.
        closeWithSuppression(failing, first);
        assertSame(closing, first.getSuppressed()[0]);
        assertSame(closing, assertThrows(IOException.class, () -> closeWithSuppression(failing, null)));
        // under lies below c. Once c exists as a plain file, under's parents cannot be created and
        // ensureParentDirectory fails.
        File file = new File(app.getFilesDir(), "a/b/c"), under = new File(file, "d/e");
        ensureParentDirectory(file);
        file.createNewFile();
        assertEquals("Unable to create parent directories of " + under, thrown(() -> ensureParentDirectory(under)));
        // The cached instant-app answer is returned while appContext is this same object. With a
        // wrapper in its place, the check gives false.
        AndroidUtils.appContext = app;
        AndroidUtils.instantAppCache = true;
        assertTrue(isInstantApp(app));
        AndroidUtils.appContext = new ContextWrapper(app);
        assertFalse(isInstantApp(app));
        var big = new Configuration();
        big.fontScale = 1.3f;
        assertEquals(asList(true, false), asList(isLargeFontScale(app.createConfigurationContext(big)), isLargeFontScale(app)));
        var edit = new android.widget.EditText(app);
        assertTrue(hasInputType(edit));
        edit.setInputType(0);
        assertFalse(hasInputType(edit));
        assertSame(app, AndroidUtils.getApplication());
        Application.application = null;
        assertEquals("lateinit property application has not been initialized", thrown(AndroidUtils::getApplication));
        Application.application = (Application) app;
    }

    @Test
    public void sharedSingletons() throws Exception {
        // After the cache is cleared, the first call stores the wrapper's application context, and
        // the next call returns that value without using its own null-based wrapper.
        ContextCache.INSTANCE.cache = null;
        assertSame(app, ContextCache.getOrCreate(new ContextWrapper(app)).context);
        assertSame(app, ContextCache.getOrCreate(new ContextWrapper(null)).context);
        AppHolder.instance = null;
        var other = new FutureTask<AppHolder>(AppHolder::getInstance);
        new Thread(other).start();
        assertSame(AppHolder.getInstance(), other.get());
        var thread = new HandlerThread("h");
        thread.start();
        var h = HandlerPool.createHandler(thread.getLooper());
        assertSame(thread.getLooper(), h.getLooper());
        assertTrue((Boolean) org.robolectric.util.ReflectionHelpers.getField(h, "mAsynchronous"));
        thread.quit();
    }

    @Test
    public void smallRoles() throws Exception {
        // A three-entry JSON array becomes a two-entry list, and a null array becomes an empty
        // list.
        assertEquals(2, ((List<?>) new ChannelDispatcher(new JSONArray("[{},2,{}]")).target).size());
        assertEquals(asList(), new ChannelDispatcher((JSONArray) null).target);
        var strings = new ChannelDispatcher(asList("x").iterator());
        assertEquals(asList(true, "x", false), asList(strings.hasNext(), strings.next(), strings.hasNext()));
        assertThrows(NullPointerException.class, () -> new ChannelDispatcher((Iterator<?>) null));
        var holder = new embedding.ListenerHolder();
        var host = new ChannelDispatcher(0, holder);
        // attach sets the holder's renderer, and detaching through a HostController clears it
        // again.
        host.attach(new j_2());
        assertNotNull(holder.renderer);
        new ChannelPayload(0, new fragments.HostController(host)).detach();
        assertNull(holder.renderer);
        assertEquals("<abc>", new ChannelDispatcher(17, "abc").toString());
        assertSame(holder, new ChannelPayload(7, holder).get());
        assertEquals("com.tordatro.vpn", new ChannelPayload(0, new ChannelPayload(0, app)).get());
        var seen = new ArrayList<Object>();
        var event = new inputevents.TextInputEvent();
        new ChannelDispatcher(0, (inputdispatch.InputDispatcher) seen::add).handle(event);
        var index = new ChannelPayload(0, new indexing.IndexHandler() {
            public void notifyIndex(int i) { seen.add(i); }
            public void release() { seen.add("released"); }
        });
        // The dispatcher and the index wrapper pass each call straight on, in order, to the
        // objects they wrap.
        index.notifyIndex(4);
        index.release();
        assertEquals(asList(event, 4, "released"), seen);
    }

    @Test
    public void collectReleasesTheCollector() throws Exception {
        Continuation<Unit> k = new Continuation<>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) {}
        };
        var out = new ArrayList<Object>();
        // Appends each value and returns Unit, so no collect here suspends and the no-op
        // continuation k is enough.
        StreamCollector into = (value, c) -> out.add(value) ? Unit.INSTANCE : null;
        // Keeps the collector each source was given, so it can be tried after its collect has
        // returned or thrown.
        var held = new CheckedCollector[2];
        new ChannelPayload((c, x) -> (held[0] = c).emit("x", x)).collect(into, k);
        var fails = new ChannelPayload((c, x) -> { held[1] = c; throw new ArithmeticException(); });
        assertThrows(ArithmeticException.class, () -> fails.collect(into, k));
        new ChannelPayload(8, new sources.MappedStream((c, x) -> c.emit(2, x), (v, x) -> (Integer) v * 10)).collect(into, k);
        assertEquals(asList("x", 20), out);
        // Each held collector refuses a late emit with IllegalStateException, whether its collect
        // ended normally or by an exception.
        for (CheckedCollector c : held) {
            assertThrows(IllegalStateException.class, () -> c.emit("late", k));
        }
    }
}
