// Stand-in for Flutter's system UI change listener, which is not to be had: records on the
// platform plugin whether the system bars show.
package io.flutter.plugin.platform;

import android.view.View;

public final class e_2 implements View.OnSystemUiVisibilityChangeListener {
    public final f_2 plugin;
    public final View view;

    public e_2(f_2 plugin, View view) {
        this.plugin = plugin;
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        plugin.d = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }
}
