/*
 * Starts MainActivity through the Dart helper, then checks the process-wide Application and
 * MainActivity references, a clipboard round trip on the platform channel, and the exact set of
 * channel names that the activity's executor holds handlers for.
 */
package com.tordatro.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import executor.MessageExecutor;
import messaging.JsonCallCodec;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersEveryChannel() throws Exception {
        Dart dart = new Dart();
        assertSame(RuntimeEnvironment.getApplication(), Application.application);
        assertSame(dart.activity, MainActivity.instance);
        // Text set through Clipboard.setData makes Clipboard.hasStrings answer true.
        dart.call("flutter/platform", JsonCallCodec.instance, "Clipboard.setData", new JSONObject().put("text", "hi"));
        assertEquals("{\"value\":true}", dart.call("flutter/platform", JsonCallCodec.instance, "Clipboard.hasStrings", "text/plain").toString());
        // handlers is private, so it is read by reflection. Its keys must equal these fourteen
        // names, so adding or dropping a channel fails the test.
        Field handlers = MessageExecutor.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        assertEquals(new HashSet<>(Arrays.asList("flutter/platform", "flutter/mousecursor", "flutter/processtext",
                "flutter/spellcheck", "flutter/scribe", "flutter/localization", "flutter/platform_views", "flutter/textinput",
                "flutter/navigation", "flutter/sensitivecontent", "com.tordatro.vpn/stats", "com.tordatro.vpn/stats_hub",
                "com.tordatro.vpn/groups", "com.tordatro.vpn/active_groups")), ((Map<?, ?>) handlers.get(dart.activity.executor)).keySet());
    }
}
