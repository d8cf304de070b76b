// Stand-in for Flutter's renderer, which is not to be had: what a view is attached to.
package io.flutter.embedding.engine.renderer;

public final class j_2 {
}
