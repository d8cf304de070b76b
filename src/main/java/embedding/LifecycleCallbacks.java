/*
 * Callbacks that take a j_2 on attach, plus detach and pause with no arguments.
 */
package embedding;

import io.flutter.embedding.engine.renderer.j_2;

public interface LifecycleCallbacks {
    void attach(j_2 renderer);

    void detach();

    void pause();
}
