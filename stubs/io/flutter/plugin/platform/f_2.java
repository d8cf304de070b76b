// Stand-in for Flutter's platform plugin, which is not to be had: the activity, its host fragment
// and the system UI flags that Dart asks for.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import embedding.HostFragment;
import systemchannels.SystemUiConfig;

public final class f_2 {
    public final Activity a;
    public HostFragment c;
    // Whether the system bars showed, as the system last reported.
    public boolean d = true;
    // The system UI visibility flags to apply.
    public int e = 1280;

    public f_2(Activity activity, HostFragment hostFragment) {
        a = activity;
        c = hostFragment;
    }

    // Applies the flags to the decor view.
    public void b() {
        a.getWindow().getDecorView().setSystemUiVisibility(e);
    }

    // Applies the system bars' colours and icon brightness.
    public void a(SystemUiConfig config) {
        Window window = a.getWindow();
        View decorView = window.getDecorView();
        if (config.statusBarColor != null) {
            window.setStatusBarColor(config.statusBarColor);
        }
        if (config.darkStatusIcons != null) {
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(config.darkStatusIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (config.navigationBarColor != null) {
            window.setNavigationBarColor(config.navigationBarColor);
        }
    }
}
