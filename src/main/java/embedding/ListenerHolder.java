package embedding;

import io.flutter.embedding.engine.renderer.j_2;

/** The renderer a view is attached to, null while detached. */
public final class ListenerHolder {
    public j_2 renderer;
}
