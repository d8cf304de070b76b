package compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class CompatUtils {
    /** The drawable of the resource id, or null when there is none. */
    public static Drawable getDrawable(Context context, int id) {
        try {
            return context.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }
}
