/*
 * Keeps one process-wide ContextHolder, created on the first call under the singleton's monitor.
 * It stores the application context when one exists and otherwise the given context. Later calls
 * return the cached holder and ignore their argument.
 */
package app.util;

import contexts.ContextHolder;

import android.content.Context;

public final class ContextCache {
    public static final ContextCache INSTANCE = new ContextCache();
    public ContextHolder cache;

    public static ContextHolder getOrCreate(Context context) {
        ContextCache contextCache = INSTANCE;
        ContextHolder holder;
        synchronized (contextCache) {
            if (contextCache.cache == null) {
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                ContextHolder newHolder = new ContextHolder();
                newHolder.context = context;
                contextCache.cache = newHolder;
            }
            holder = contextCache.cache;
        }
        return holder;
    }
}
