// Stand-in for Flutter's platform views controller, which is not to be had: t.u holds the view
// factories by type, B the created views by id, x the engine.
package io.flutter.plugin.platform;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public final class q_2 {
    public final n_2 t = new n_2(new HashMap<String, platformviews.ViewFactory>());
    public final HashMap<Integer, g> B = new HashMap<>();
    public final FlutterJNI x;

    public q_2(FlutterJNI flutterJNI) {
        x = flutterJNI;
    }
}
