// Stand-in for Flutter's platform-channel delegate, which is not to be had: it does the Android
// work of the platform plugin (u is an f_2) or of the platform views controller (u is a q_2).
package io.flutter.plugin.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;

import channels.TouchEvent;
import systemchannels.ClipboardFormat;

import java.util.ArrayList;
import java.util.List;

public final class n_2 {
    public final Object u;

    public n_2(Object u) {
        this.u = u;
    }

    // The platform view of the id; an unknown id fails.
    private View view(int id) {
        g platformView = ((q_2) u).B.get(id);
        if (platformView == null) {
            throw new IllegalStateException("No platform view with id: " + id);
        }
        return platformView.getView();
    }

    // clearFocus
    public void a(int id) {
        view(id).clearFocus();
    }

    // setDirection
    public void g(int id, int direction) {
        view(id).setLayoutDirection(direction);
    }

    // The clipboard's text; null when it holds none or the format is not text.
    public CharSequence h(ClipboardFormat format) {
        f_2 plugin = (f_2) u;
        ClipboardManager clipboard = (ClipboardManager) plugin.a.getSystemService("clipboard");
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || (format != null && format != ClipboardFormat.PLAIN_TEXT)) {
            return null;
        }
        return clip.getItemAt(0).coerceToText(plugin.a);
    }

    // SystemNavigator.pop
    public void i() {
        ((f_2) u).a.finish();
    }

    // Shows the overlays listed (1 top, 2 bottom) and hides the others.
    public void j(ArrayList overlays) {
        int flags = 1798;
        if (overlays.contains(1)) {
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (overlays.contains(2)) {
            flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        f_2 plugin = (f_2) u;
        plugin.e = flags;
        plugin.b();
    }

    // Dispatches the touch to the platform view at its first pointer.
    public void k(TouchEvent event) {
        List<?> coords = (List<?>) ((List<?>) event.getPointerCoords()).get(0);
        MotionEvent motionEvent = MotionEvent.obtain(event.getDownTime().longValue(), event.getEventTime().longValue(), event.getAction(),
                ((Number) coords.get(7)).floatValue(), ((Number) coords.get(8)).floatValue(), event.getMetaState());
        view(event.getViewId()).dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
    }

    // dispose
    public void m(int id) {
        view(id);
        ((q_2) u).B.remove(id);
    }

    // HapticFeedback.vibrate
    public void n(int feedbackType) {
        ((f_2) u).a.getWindow().getDecorView().performHapticFeedback(feedbackType);
    }
}
