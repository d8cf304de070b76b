// Stand-in for Flutter's mouse-cursor plugin, which is not to be had: sets the view's pointer
// icon to the system cursor that Dart names.
package io.flutter.plugin.mouse;

import android.view.PointerIcon;
import android.view.View;

import cursor.CursorController;

/**
 * Maps only ten cursor kinds and sends all others to the arrow, whereas Flutter's plugin also maps
 * kinds such as copy and zoomIn.
 */
public final class MouseCursorPlugin implements CursorController {
    public final View view;

    public MouseCursorPlugin(View view) {
        this.view = view;
    }

    @Override
    public void activateSystemCursor(String kind) {
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), typeOf(kind)));
    }

    private static int typeOf(String kind) {
        switch (kind) {
            case "none": return PointerIcon.TYPE_NULL;
            case "click": return PointerIcon.TYPE_HAND;
            case "text": return PointerIcon.TYPE_TEXT;
            case "forbidden": return PointerIcon.TYPE_NO_DROP;
            case "grab": return PointerIcon.TYPE_GRAB;
            case "grabbing": return PointerIcon.TYPE_GRABBING;
            case "precise": return PointerIcon.TYPE_CROSSHAIR;
            case "wait": return PointerIcon.TYPE_WAIT;
            case "help": return PointerIcon.TYPE_HELP;
            case "move": return PointerIcon.TYPE_ALL_SCROLL;
            default: return PointerIcon.TYPE_ARROW;
        }
    }
}
