/*
 * Holds a TypedArray in an Object field and reads color state lists from it by index.
 */
package styling;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class TypedArrayWrapper {
    public final Object typedArray;

    public TypedArrayWrapper(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    public ColorStateList getColorStateList(int index) {
        // The cast holds because the only constructor stores a TypedArray.
        return ((TypedArray) typedArray).getColorStateList(index);
    }
}
