package emoji;

import android.content.Context;

import fonts.FontProviderRequest;

/** Loads the emoji font that request names, through context. */
public final class EmojiFontLoader {
    public final Context context;
    public final FontProviderRequest request;

    public EmojiFontLoader(Context context, FontProviderRequest request) {
        this.context = context;
        this.request = request;
    }
}
