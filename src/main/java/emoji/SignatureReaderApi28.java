/*
 * Reads a package's signing certificates by querying with the signing-certificates flag and
 * returning the signers of the APK contents.
 */
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import signing.SignatureReader;

/** From API 28: reads the package's signing info. */
public final class SignatureReaderApi28 extends SignatureReader {
    public SignatureReaderApi28(int kind) {
        super(kind);
    }

    @Override
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // The APK contents signers exclude past certificates from key rotation, and an unknown
        // package name throws NameNotFoundException.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
