/*
 * Looks up a package's signatures by package name through the package manager, and also holds a
 * final kind value.
 */
package signing;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** Reads a package's signatures through the signatures flag. */
public class SignatureReader {
    public final int kind;

    public SignatureReader(int kind) {
        this.kind = kind;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // An unknown package name makes getPackageInfo throw NameNotFoundException, which reaches
        // the caller.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
