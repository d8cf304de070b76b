// Stand-in for Flutter's PlatformView, which is not to be had: a platform view gives its View.
package io.flutter.plugin.platform;

import android.view.View;

public interface g {
    View getView();
}
