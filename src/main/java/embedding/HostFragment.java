package embedding;

import android.os.Bundle;

/** The fragment that hosts the Flutter view, with its back-press callback. */
public class HostFragment {
    public final Bundle arguments;
    public final BackCallback backCallback = new BackCallback();

    public HostFragment(Bundle arguments) {
        this.arguments = arguments;
    }

    /** Takes back presses while enabled. */
    public static final class BackCallback {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
