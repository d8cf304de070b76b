// Stand-in for Flutter's text input plugin, which is not to be had: the state of the view's text
// input connection that the text-input channel drives.
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import channels.EditingState;
import channels.InputConfiguration;
import shared.InputTarget;

import java.util.HashMap;
import java.util.Map;

public final class j_2 {
    public final View a;
    public final InputMethodManager b;
    // The current client.
    public InputTarget e = new InputTarget(1, 0);
    public InputConfiguration f;
    public f_2 h;
    // Whether input must restart at the next editing state.
    public boolean i;
    // The composing rect, in pixels.
    public Rect m;
    // The last editing state from Dart.
    public EditingState o;
    // Whether a platform view's input connection is locked.
    public boolean p;
    // The autofill values of the current client, by unique id.
    public final Map<String, EditingState> autofill = new HashMap<>();

    public j_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService("input_method");
        h = new f_2(null, view);
    }

    // Lets the previous client's autofill values go.
    public void d() {
        autofill.clear();
    }

    // Takes the new client's autofill value.
    public void e(InputConfiguration configuration) {
        Map.Entry<String, EditingState> entry = configuration.getAutofill();
        if (entry != null) {
            autofill.put(entry.getKey(), entry.getValue());
        }
    }
}
