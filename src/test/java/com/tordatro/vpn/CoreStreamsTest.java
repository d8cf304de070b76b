/*
 * Robolectric tests that act as Dart on the app's stream channels and check the JSON events built
 * from the core's status and outbound groups: who gets them and when they stop. setStatus and
 * setGroups change core state between listens, so the order of calls matters. Other tests cover
 * the core sink handler, interfaces adapted from java.net, default network tracking and
 * AndroidUtils lookups.
 */
package com.tordatro.vpn;

import static io.nekohasekai.libbox.CoreState.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.*;

import app.platform.ChannelDispatcher;
import app.platform2.ChannelPayload;
import app.util.AndroidUtils;
import clash.ClashSinkHolder;
import clash.ClashStatusSink;
import io.nekohasekai.libbox.*;
import messaging.JsonCallCodec;
import network.DefaultNetworkMonitor;
import stats.StatsClientHolder;

import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoreStreamsTest {
    /**
     * C encodes every call and decodes every event. S and H are the two stats channels, H being S
     * with "_hub" added, and G and A are the two group channels.
     */
    private static final JsonCallCodec C = JsonCallCodec.instance;
    private static final String S = "com.tordatro.vpn/stats", H = S + "_hub", G = "com.tordatro.vpn/groups", A = "com.tordatro.vpn/active_groups";

    private static StatusMessage status(long up, long down) {
        StatusMessage m = new StatusMessage();
        m.uplink = up;
        m.downlink = down;
        return m;
    }

    /**
     * Expected event text for a status, compared as a string, so key order matters; e.g. json(5,
     * 7) is {"uplink":5,"downlink":7}.
     */
    private static String json(long up, long down) {
        return "{\"uplink\":" + up + ",\"downlink\":" + down + "}";
    }

    @Test
    public void statsStreamsCarryTheCoreStatus() {
        setStatus(status(5, 7));
        Dart dart = new Dart();
        // Cancelling the hub with no listener still gets a reply, whose decoded result is null.
        assertNull(dart.call(H, C, "cancel", null));
        dart.call(S, C, "listen", null);
        assertEquals(json(5, 7), dart.event(S, C, 0));
        // The hub sends nothing on listen, and a second listen adds no second subscription: by the
        // end H has exactly one event, the 9/1 update.
        dart.call(H, C, "listen", null);
        dart.call(H, C, "listen", null);
        List<Object> other = new ArrayList<>();
        // A listener outside Dart, attached through a ChannelDispatcher over StatsClientHolder,
        // collecting events into other.
        new ChannelDispatcher(7, new StatsClientHolder()).onListen(other::add);
        setStatus(status(9, 1));
        assertEquals(json(9, 1), dart.event(S, C, 1));
        assertEquals(json(9, 1), dart.event(H, C, 0));
        assertEquals(asList(json(9, 1)), other);
        // After both Dart cancels, the 2/2 update reaches only other: S stays at two events, H at
        // one, and other grows to two.
        dart.call(S, C, "cancel", null);
        dart.call(H, C, "cancel", null);
        setStatus(status(2, 2));
        assertEquals(2, dart.eventCount(S));
        assertEquals(1, dart.eventCount(H));
        assertEquals(2, other.size());
    }

    @Test
    public void groupsStreamsCarryTheCoreGroupsInOrder() {
        setGroups(asList(new OutboundGroup("proxy", "selector", "a", asList(new OutboundGroupItem("a", "vless", 120),
                new OutboundGroupItem("b", "trojan", -1))), new OutboundGroup("e", "urltest", "", asList())));
        Dart dart = new Dart();
        for (String channel : new String[] {G, A}) {
            dart.call(channel, C, "listen", null);
            // Item delays are keyed "url-test-delay". An empty selected value and an empty items
            // list are still written, and group and item order is kept.
            assertEquals("[{\"tag\":\"proxy\",\"type\":\"selector\",\"selected\":\"a\",\"items\":[{\"tag\":\"a\",\"type\":\"vless\","
                    + "\"url-test-delay\":120},{\"tag\":\"b\",\"type\":\"trojan\",\"url-test-delay\":-1}]},"
                    + "{\"tag\":\"e\",\"type\":\"urltest\",\"selected\":\"\",\"items\":[]}]", dart.event(channel, C, 0));
            dart.call(channel, C, "cancel", null);
        }
        // A change after both cancels must reach neither channel, so each keeps its single event.
        setGroups(asList());
        assertEquals(1, dart.eventCount(G));
        assertEquals(1, dart.eventCount(A));
        // An unknown stream method gets an empty reply, which Dart.call turns into
        // NOT_IMPLEMENTED.
        assertSame(Dart.NOT_IMPLEMENTED, dart.call(G, C, "pause", null));
    }

    @Test
    public void coreHandlerHandsOverCopiesAndIgnoresNull() {
        List<Object> got = new ArrayList<>();
        ChannelDispatcher handler = new ChannelDispatcher(31, new ClashSinkHolder(new ClashStatusSink() {
            public void initializeModes(String mode, List<String> modes) {
                got.add(mode + modes);
            }

            public void updateGroups(List<OutboundGroup> groups) {
                got.add(groups);
            }

            public void updateStatus(StatusMessage status) {
                got.add(status);
            }
        }));
        OutboundGroup g1 = new OutboundGroup("g1", "selector", "", asList()), g2 = new OutboundGroup("g2", "urltest", "", asList());
        setGroups(asList(g1, g2));
        setStatus(null);
        // With status null, connecting the status client adds nothing to got, while the group
        // client adds one list equal to [g1, g2].
        new CommandClient(handler, COMMAND_STATUS).connect();
        new CommandClient(handler, COMMAND_GROUP).connect();
        handler.initializeClashMode(new ChannelDispatcher(asList("rule", "global").iterator()), "rule");
        // A null entry among the modes makes the call throw NullPointerException, and got gains
        // nothing from it.
        assertThrows(NullPointerException.class, () -> handler.initializeClashMode(new ChannelDispatcher(asList("rule", null).iterator()), "rule"));
        assertEquals(asList(asList(g1, g2), "rule[rule, global]"), got);
    }

    @Test
    public void networkInterfacesListTheMachines() throws Exception {
        ChannelPayload interfaces = new ChannelPayload(30, java.net.NetworkInterface.getNetworkInterfaces());
        List<String> loopback = null;
        while (interfaces.hasNext()) {
            NetworkInterface found = interfaces.next();
            java.net.NetworkInterface real = java.net.NetworkInterface.getByName(found.getName());
            assertEquals(real.getIndex(), found.getIndex());
            assertEquals(real.getMTU(), found.getMTU());
            List<String> addresses = new ArrayList<>();
            for (StringIterator it = found.getAddresses(); it.hasNext(); ) {
                String address = it.next();
                // Addresses come without a "%" scope suffix and without a "::" run.
                assertFalse(address.contains("%") || address.contains("::"));
                addresses.add(address);
            }
            if (real.isLoopback()) {
                loopback = addresses;
            }
        }
        assertTrue(loopback.contains("127.0.0.1/8"));
    }

    @Test
    public void defaultInterfaceIsToldOnceOrEmpty() throws Exception {
        ConnectivityManager manager = Application.connectivityManager.getValue();
        Network network = ShadowNetwork.newInstance(7);
        // Every registered callback is told the network is available, which the monitor records as
        // defaultNetwork.
        shadowOf(manager).getNetworkCallbacks().forEach(callback -> callback.onAvailable(network));
        assertEquals(network, DefaultNetworkMonitor.defaultNetwork);
        LinkProperties properties = new LinkProperties();
        properties.setInterfaceName("lo");
        shadowOf(manager).setLinkProperties(network, properties);
        List<String> told = new ArrayList<>();
        InterfaceUpdateListener listener = (name, index) -> told.add(name + index);
        AndroidUtils.registerInterfaceListener(listener);
        // With the name changed to an interface the machine lacks, the second registration adds
        // nothing to told.
        properties.setInterfaceName("absent0");
        AndroidUtils.registerInterfaceListener(listener);
        // After the network is lost, registering tells an empty name with index -1, giving "-1".
        shadowOf(manager).getNetworkCallbacks().forEach(callback -> callback.onLost(network));
        AndroidUtils.registerInterfaceListener(listener);
        assertEquals(asList("lo" + java.net.NetworkInterface.getByName("lo").getIndex(), "-1"), told);
        // The monitor holds the last registered listener, and unregistering it sets the field back
        // to null.
        assertSame(listener, DefaultNetworkMonitor.listener);
        AndroidUtils.unregisterInterfaceListener(listener);
        assertNull(DefaultNetworkMonitor.listener);
    }

    @Test
    public void lookupsAnswerOrFail() throws Exception {
        PackageManager packages = Application.packageManager.getValue();
        shadowOf(packages).setPackagesForUid(10077, "first.app", "second.app");
        assertEquals("first.app", AndroidUtils.getPackageNameForUid(10077));
        assertEquals(Application.application.getApplicationInfo().uid, AndroidUtils.getPackageUid("com.tordatro.vpn"));
        ConnectivityManager manager = Application.connectivityManager.getValue();
        // Swaps the ConnectivityManager's service object for a proxy that records the first
        // argument of any call and answers owner[0]. The one-element arrays let the lambda share
        // values that the test changes.
        Object service = ReflectionHelpers.getField(manager, "mService");
        int[] owner = {10077};
        Object[] asked = {null};
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(service.getClass().getClassLoader(),
                service.getClass().getInterfaces(), (proxy, method, args) -> {
                    asked[0] = args[0];
                    return owner[0];
                }));
        try {
            // Protocol 6 returns the proxy's owner, and the recorded request's remote field prints
            // the remote address and port.
            assertEquals(10077, AndroidUtils.getConnectionUid(6, "10.0.0.1", 1, "10.0.0.2", 2));
            assertEquals("/10.0.0.2:2", ReflectionHelpers.getField(asked[0], "remote").toString());
            owner[0] = -1;
            assertEquals("android: connection owner not found", assertThrows(IllegalStateException.class,
                    () -> AndroidUtils.getConnectionUid(17, "10.0.0.1", 1, "10.0.0.2", 2)).getMessage());
        } finally {
            // Puts the real service back even if an assertion fails, so later calls use it again.
            ReflectionHelpers.setField(manager, "mService", service);
        }
        assertEquals("android: package not found", assertThrows(IllegalStateException.class, () -> AndroidUtils.getPackageNameForUid(4242)).getMessage());
        assertEquals("android: package not found", assertThrows(IllegalStateException.class, () -> AndroidUtils.getPackageUid("no.such")).getMessage());
        assertEquals("10.0.0.0/8", AndroidUtils.toIpPrefix(new RoutePrefix("10.0.0.0", 8)).toString());
        assertEquals(new IpPrefix("2001:db8::/32"), AndroidUtils.toIpPrefix(new RoutePrefix("2001:db8::", 32)));
    }
}
