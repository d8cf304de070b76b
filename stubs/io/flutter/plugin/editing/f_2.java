// Stand-in for Flutter's editable text state, which is not to be had: the text being edited in
// a view, with the text input plugins that listen to it.
package io.flutter.plugin.editing;

import android.text.SpannableStringBuilder;
import android.view.View;

import channels.EditingState;

import java.util.ArrayList;
import java.util.List;

public final class f_2 extends SpannableStringBuilder {
    public final View view;
    public final List<j_2> listeners = new ArrayList<>();
    public int composingStart = -1;
    public int composingEnd = -1;

    public f_2(EditingState state, View view) {
        this.view = view;
        if (state != null) {
            f(state);
        }
    }

    // addEditingStateListener
    public void a(j_2 listener) {
        listeners.add(listener);
    }

    // removeEditingStateListener
    public void e(j_2 listener) {
        listeners.remove(listener);
    }

    // setEditingState
    public void f(EditingState state) {
        replace(0, length(), state.getText());
        composingStart = state.getComposingStart();
        composingEnd = state.getComposingEnd();
    }
}
