/*
 * Theme attribute lookups and a null check; resolveAttributeOrThrow builds on resolveAttribute and
 * turns a missing attribute into an IllegalArgumentException naming the component and the
 * attribute's resource name.
 */
package common;

import android.content.Context;
import android.util.TypedValue;

public final class CommonUtils {
    /** The theme's value of the attribute, or null when the theme has none. */
    public static TypedValue resolveAttribute(Context context, int attribute) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so an attribute that points at another resource yields
        // the final value.
        return context.getTheme().resolveAttribute(attribute, value, true) ? value : null;
    }

    public static TypedValue resolveAttributeOrThrow(int attribute, Context context, String componentName) {
        TypedValue value = resolveAttribute(context, attribute);
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme.",
                    componentName, context.getResources().getResourceName(attribute)));
        }
        return value;
    }

    /**
     * Returns value unchanged, so the check can sit inline in an expression.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
