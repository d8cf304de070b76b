package viewsupport;

import java.lang.reflect.Field;

/** A reflected field, kept once it has been looked up. */
public final class FieldCache {
    public static Field cachedField;
}
