/*
 * Lazily creates one shared AppHolder, owning a HandlerPool, by double-checked locking on the
 * volatile instance field.
 */
package app.core;

import tasks.TaskRunner;

public final class AppHolder extends TaskRunner {
    public static volatile AppHolder instance;
    public final HandlerPool handlerPool = new HandlerPool();

    public AppHolder() {
    }

    public static AppHolder getInstance() {
        AppHolder appHolder = instance;
        if (appHolder != null) {
            return appHolder;
        }
        // Rechecked under the class lock so racing first callers create only one instance.
        synchronized (AppHolder.class) {
            if (instance == null) {
                instance = new AppHolder();
            }
        }
        return instance;
    }
}
