/*
 * Wraps a content URI, its clip description and a link URI in one platform InputContentInfo, built
 * once at construction.
 */
package contentcompat;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Input content kept in the platform's InputContentInfo. */
public final class InputContentPlatform {
    public final InputContentInfo info;

    public InputContentPlatform(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }
}
