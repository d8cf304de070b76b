package legacy;

import android.content.ClipDescription;
import android.net.Uri;

/** Input content kept as plain fields, where the platform has no holder for it. */
public final class InputContentRecord {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public InputContentRecord(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }
}
