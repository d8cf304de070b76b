/*
 * Sets up the Dart messaging stack: it creates the engine messenger over FlutterJNI and the
 * platform, platform-views, text input and text-processing plugins. Through link(), it attaches
 * method handlers for Flutter's system channels and stream handlers for the app's stats and groups
 * channels, all on one messenger. The executor and then the messenger must exist before the first
 * link call. Finally it connects a status command client, and it forwards activity results to the
 * text-processing plugin.
 */
package com.tordatro.vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.platform.ChannelDispatcher;
import app.platform2.ChannelPayload;

import calls.CallPair;

import clash.ClashSinkHolder;

import groups.ActiveGroupsChannel;
import groups.GroupsChannel;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.j_2;
import io.flutter.plugin.mouse.MouseCursorPlugin;
import io.flutter.plugin.platform.f_2;
import io.flutter.plugin.platform.n_2;
import io.flutter.plugin.platform.q_2;
import io.flutter.plugin.text.ProcessTextPlugin;
import io.nekohasekai.libbox.CommandClient;
import io.nekohasekai.libbox.CoreState;

import executor.MessageExecutor;

import holders.SpellCheckHolder;

import localization.StringLocalizer;

import messagechannel.ChannelLink;

import messaging.BinaryCallCodec;
import messaging.BinaryMessenger;
import messaging.JsonCallCodec;

import methodcalls.MethodCallRequest;

import scribe.ScribeChannelSource;

import stats.StatsClientHolder;
import stats.StatsCommandClient;
import stats.StatsHub;

/**
 * Hosts the app: the engine's messages reach the channels registered here. Kinds new here:
 * ChannelDispatcher 29 (spell check), 30 (a stats stream's own client), 31 (a command client's
 * handler over a ClashSinkHolder); ChannelPayload 1 (the messenger that every channel talks
 * through), 27 (text input), 28 (the localizer), 29 (groups).
 */
public class MainActivity extends Activity {
    /**
     * Set on every onCreate and not cleared here; ActivityProvider.getMainActivity reads it, so it
     * stays null until the first onCreate.
     */
    public static MainActivity instance;

    /**
     * Status sink for the command client that is connected at the end of onCreate.
     */
    public final StatsHub statsHub = new StatsHub();
    public final FlutterJNI flutterJNI = new FlutterJNI();
    /**
     * Its constructor makes it flutterJNI's platform message handler, so messages from Dart reach
     * its handleMessageFromDart.
     */
    public MessageExecutor executor;
    public ChannelPayload messenger;
    public f_2 platformPlugin;
    public q_2 platformViews;
    public j_2 textInput;
    public ProcessTextPlugin processText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        executor = new MessageExecutor(flutterJNI);
        // Needs executor already built, and every link() call below reads this field, so it has to
        // be assigned before them.
        messenger = new ChannelPayload(1, executor);
        // The text input and mouse cursor plugins share this decor view, as does the input method
        // pairing below.
        View view = getWindow().getDecorView();
        platformPlugin = new f_2(this, null);
        platformViews = new q_2(flutterJNI);
        textInput = new j_2(view);
        processText = new ProcessTextPlugin(this);

        link("flutter/platform", JsonCallCodec.instance).setHandler(
                new ChannelDispatcher(26, new MethodCallRequest(null, new n_2(platformPlugin))));
        link("flutter/mousecursor", BinaryCallCodec.instance).setHandler(
                new ChannelDispatcher(25, new SpellCheckHolder(new MouseCursorPlugin(view))));
        link("flutter/processtext", BinaryCallCodec.instance).setHandler(
                new ChannelDispatcher(27, new MethodCallRequest(null, processText)));
        link("flutter/spellcheck", BinaryCallCodec.instance).setHandler(
                new ChannelDispatcher(29, new SpellCheckHolder(new io.flutter.plugin.editing.g(this))));
        // The dispatcher is not stored; its delegate pairs the input method manager with the decor
        // view.
        new ChannelDispatcher((ScribeChannelSource) executor).delegate =
                new CallPair(getSystemService(InputMethodManager.class), view);
        new ChannelDispatcher((BinaryMessenger) executor);
        link("flutter/localization", JsonCallCodec.instance).setHandler(
                new ChannelPayload(21, new CallPair(null, new ChannelPayload(28, new StringLocalizer(this)))));
        link("flutter/platform_views", BinaryCallCodec.instance).setHandler(
                new ChannelPayload(23, new CallPair(null, new n_2(platformViews))));
        link("flutter/textinput", JsonCallCodec.instance).setHandler(new ChannelPayload(27, textInput));
        new ChannelPayload(executor, 0);
        new ChannelPayload(executor, 26);
        new ChannelPayload(executor, 25);

        link("com.tordatro.vpn/stats", JsonCallCodec.instance).setStreamHandler(new ChannelDispatcher(30, new StatsCommandClient()));
        link("com.tordatro.vpn/stats_hub", JsonCallCodec.instance).setStreamHandler(new ChannelDispatcher(7, new StatsClientHolder()));
        // GroupsChannel builds its own group command client when constructed and sends JSON only
        // while its sink is set.
        link("com.tordatro.vpn/groups", JsonCallCodec.instance).setStreamHandler(new ChannelPayload(29, new GroupsChannel()));
        // ActiveGroupsChannel inherits GroupsChannel unchanged, so this channel gets a second,
        // separate group command client.
        link("com.tordatro.vpn/active_groups", JsonCallCodec.instance).setStreamHandler(new ChannelPayload(2, new ActiveGroupsChannel()));
        new CommandClient(new ChannelDispatcher(31, new ClashSinkHolder(statsHub)), CoreState.COMMAND_STATUS).connect();
    }

    /**
     * Every channel shares the one messenger, and the last argument is null for all of them.
     */
    private ChannelLink link(String name, messaging.MessageCodec codec) {
        return new ChannelLink(messenger, name, codec, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling, with no filtering of request codes here.
        processText.onActivityResult(requestCode, resultCode, data);
    }
}
