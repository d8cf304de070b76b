/*
 * Holds a fixed pool of four threads made by PoolThreadFactory, a lock object and a volatile main
 * Handler field, and builds asynchronous Handlers for a Looper. On API 28 and above a helper
 * builds the async Handler; below that, the three-argument constructor is called with the async
 * flag set to true.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.TaskRunner;

public final class HandlerPool extends TaskRunner {
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new PoolThreadFactory());
    public final Object lock = new Object();
    public volatile Handler mainHandler;

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return handlers.AsyncHandlerFactory.createAsync(looper);
        }
        // Before API 28 the async Handler constructor is hidden, so it is reached via reflection
        try {
            Class[] parameterTypes = new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE};
            return (Handler) Handler.class.getDeclaredConstructor(parameterTypes).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            // Any reflection failure yields an ordinary synchronous Handler.
            return new Handler(looper);
        }
    }
}
