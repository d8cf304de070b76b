package futures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

public final class ColorResources {
    /** The colour state list of the resource id, or null when it has none. */
    public static ColorStateList getColorStateList(Context context, int id) {
        try {
            return context.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
