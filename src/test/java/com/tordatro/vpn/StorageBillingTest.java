/*
 * Robolectric tests for the preference store, for the URI router over an attribution service, for
 * billing product-list checks and the proxy billing activity's result handling, and for the
 * fragment host's delivery of permission and intent-sender results. Coroutine calls run through
 * runBlocking, and log checks read ShadowLog by tag.
 */
package com.tordatro.vpn;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.view.*;
import androidx.datastore.preferences.core.*;
import app.platform.ChannelDispatcher;
import app.platform2.ChannelPayload;
import attribution.HostAttributionService;
import com.android.billingclient.api.ProxyBillingActivityV2;
import fragments.*;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.*;
import l2.JavaDataStorage;
import m0.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import results.ActivityOutcome;
import shared.ProductQuery;

@RunWith(RobolectricTestRunner.class)
public class StorageBillingTest {
    /**
     * Names the suspend-lambda shape that runBlocking takes, so Java lambdas can be passed to run.
     */
    private interface S extends Function2<CoroutineScope, Continuation<Object>, Object> {}

    private static Object run(S s) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, s);
    }

    /**
     * Joins a tag's messages, each cut of a trailing "@" word and ended with "|", so the logs can
     * be compared as one string.
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg.replaceAll("@\\w+$", "") + "|").reduce("", String::concat);
    }

    @Test
    public void preferencesStore() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        var job = JobKt.Job(null);
        var s = new JavaDataStorage(app, "p", CoroutineScopeKt.CoroutineScope(job));
        assertTrue(s.read().isEmpty());
        Preferences.Key<String> name = PreferencesKeys.stringKey("name");
        Preferences.Key<Integer> port = PreferencesKeys.intKey("port");
        assertEquals("x", s.edit(p -> { p.set(name, "x"); p.set(port, 9); return Unit.INSTANCE; }).get(name));
        // An edit started inside another edit's callback is refused with IllegalStateException.
        assertTrue(assertThrows(IllegalStateException.class, () -> s.edit(p -> { s.edit(q -> Unit.INSTANCE); return Unit.INSTANCE; }))
                .getMessage().startsWith("Don't call JavaDataStorage.edit() from within an existing edit() callback."));
        // An exception from the callback reaches the caller unchanged, and the final read shows
        // the store kept nothing from that edit.
        assertEquals("boom", assertThrows(IllegalArgumentException.class, () -> s.edit(p -> {
            throw new IllegalArgumentException("boom");
        })).getMessage());
        s.edit(p -> { p.set(port, 10); return Unit.INSTANCE; });
        // The job is cancelled and joined, so the first store's scope has ended before a second
        // store on the same name reads back x and the last port, 10.
        job.cancel(null);
        run((c, k) -> job.join(k));
        assertEquals(Map.of(name, "x", port, 10), new JavaDataStorage(app, "p",
                CoroutineScopeKt.CoroutineScope(JobKt.Job(null))).read());
    }

    @Test
    public void uriActions() throws Exception {
        var host = new HostAttributionService();
        var router = new UriRouter(host);
        Uri source = Uri.parse("s"), trigger = Uri.parse("t");
        var event = MotionEvent.obtain(0, 0, 0, 1, 2, 0);
        // The router hands each registration to the host, which keeps sources with their input
        // event and triggers in order, a null trigger included.
        run((c, k) -> router.registerSource(source, event, k));
        run((c, k) -> router.registerTrigger(trigger, k));
        run((c, k) -> router.registerTrigger(null, k));
        assertEquals(3, run((c, k) -> router.status(k)));
        assertSame(source, host.getSources().get(0).getFirst());
        assertSame(event, host.getSources().get(0).getSecond());
        assertEquals(Arrays.asList(trigger, null), host.getTriggers());

        // Every method of this service throws the same exception, and each router call must let
        // that very instance through.
        var down = new IllegalStateException("down");
        var failing = new UriRouter(new AttributionService() {
            public Object status(Continuation<? super Integer> k) { throw down; }
            public Object registerTrigger(Uri u, Continuation<? super Unit> k) { throw down; }
            public Object registerSource(Uri u, InputEvent e, Continuation<? super Unit> k) { throw down; }
        });
        for (S call : new S[] {(c, k) -> failing.status(k), (c, k) -> failing.registerTrigger(trigger, k),
                (c, k) -> failing.registerSource(source, event, k)}) {
            assertSame(down, assertThrows(IllegalStateException.class, () -> run(call)));
        }
    }

    @Test
    public void billing() {
        var payload = new ChannelPayload(0, null);
        // Two subs queries and a play_pass_subs query are accepted together as one type.
        var valid = new ArrayList<>(Arrays.asList(new ProductQuery("subs"),
                new ProductQuery("play_pass_subs"), new ProductQuery("subs")));
        payload.setProducts(valid);
        List<?> products = (List<?>) payload.getTarget();
        assertEquals(valid, products);
        // Clearing the caller's list still leaves three stored products, so the payload keeps its
        // own list.
        valid.clear();
        assertEquals(3, products.size());
        // Empty and mixed-type lists are rejected, and the assertSame below shows that the earlier
        // list stays in place.
        assertEquals("Product list cannot be empty.", assertThrows(IllegalArgumentException.class,
                () -> payload.setProducts(new ArrayList<>())).getMessage());
        assertEquals("All products should be of the same product type.", assertThrows(IllegalArgumentException.class,
                () -> payload.setProducts(new ArrayList<>(Arrays.asList(new ProductQuery("inapp"),
                        new ProductQuery("subs"))))).getMessage());
        assertSame(products, payload.getTarget());
        assertSame(products, new ChannelDispatcher(payload).target);

        // Each result reads as the code sent, the RESPONSE_CODE in the extras, and whether an
        // "Alternative" log line appeared. Only OK with code 0 logs nothing, and OK with no data
        // sends 6 with no extras.
        assertEquals("0 0 false", bill(RESULT_OK, 0));
        assertEquals("7 7 true", bill(RESULT_OK, 7));
        assertEquals("0 0 true", bill(RESULT_CANCELED, 0));
        assertEquals("6 null true", bill(RESULT_OK, null));
    }

    // A proxy activity's result: "code sent, extras' code, logged?"
    private static String bill(int resultCode, Integer code) {
        // Starts as "none", so a result that never arrives would show.
        String[] got = {"none"};
        var receiver = new ResultReceiver(null) {
            protected void onReceiveResult(int c, Bundle extras) {
                got[0] = c + " " + (extras == null ? null : extras.getInt("RESPONSE_CODE"));
            }
        };
        var activity = Robolectric.buildActivity(ProxyBillingActivityV2.class,
                new Intent().putExtra(ProxyBillingActivityV2.RESULT_RECEIVER, receiver)).setup().get();
        // Clears setup logs so that only the result's own lines are checked.
        ShadowLog.clear();
        shadowOf(activity).callOnActivityResult(1, resultCode, code == null ? null : new Intent().putExtra("RESPONSE_CODE", code));
        // The proxy activity finishes whatever the result.
        assertTrue(activity.isFinishing());
        return got[0] + " " + logs("ProxyBillingActivityV2").contains("Alternative");
    }

    @Test
    public void fragmentResults() {
        var seen = new ArrayList<>();
        var host = new FragmentManagerHost();
        host.store.add(new FragmentRecord("a") {
            public void onRequestPermissionsResult(int code, String[] p, int[] g) {
                seen.add(code + Arrays.toString(p) + Arrays.toString(g));
            }

            public void onActivityResult(int code, int r, Intent data) {
                seen.add(code + " " + r + " " + data.getAction());
            }
        });
        // Requests are queued as a with code 7, b with 8, a with 9, c with 10 and a with 11.
        for (String who : new String[] {"a", "b", "a", "c", "a"}) {
            host.launchedRequests.add(new PermissionRequest(who, 7 + host.launchedRequests.size()));
        }
        // A LinkedHashMap keeps permission order, and the expected results show a grant as 0 and a
        // denial as -1.
        var grants = new LinkedHashMap<>();
        grants.put("CAMERA", true);
        grants.put("RECORD_AUDIO", false);
        var permissions = new ChannelDispatcher(0, host);
        var senders = new ChannelPayload(0, host);
        var outcome = new ActivityOutcome(RESULT_OK, new Intent("done"));
        // Each delivery takes the oldest request. The first p gives a its codes at 7, the next p
        // finds b unknown, s gives a 9 with RESULT_OK (-1), s finds c unknown, and p gives a 11.
        // The last s and p find no requests and only log.
        for (char step : "ppsspsp".toCharArray()) {
            if (step == 'p') permissions.onActivityResult(grants);
            else senders.deliverIntentSenderResult(outcome);
        }
        var asked = "[CAMERA, RECORD_AUDIO][0, -1]";
        assertEquals(Arrays.asList("7" + asked, "9 -1 done", "11" + asked), seen);
        assertEquals("Permission request result delivered for unknown Fragment b|"
                + "Intent Sender result delivered for unknown Fragment c|"
                + "No IntentSenders were started for app.platform2.ChannelPayload|"
                + "No permissions were requested for app.platform.ChannelDispatcher|", logs("FragmentManager"));
    }
}
