/*
 * A mutable holder for one Android Context, null until assigned.
 */
package contexts;

import android.content.Context;

public final class ContextHolder {
    public Context context;
}
