/*
 * Static wrappers for two platform calls: an IpPrefix from an address and a prefix length, and
 * empty package-info flags.
 */
package platform;

import android.content.pm.PackageManager;
import android.net.IpPrefix;

import java.net.InetAddress;

/** Platform calls of the newer APIs. */
public final class ApiHelpers {
    public static IpPrefix newIpPrefix(InetAddress address, int prefixLength) {
        return new IpPrefix(address, prefixLength);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}
