/*
 * Tells whether the device's API level, Build.VERSION.SDK_INT, is 26 or higher.
 */
package versions;

import android.os.Build;

public final class SdkVersions {
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
