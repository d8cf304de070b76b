/*
 * Builds the emoji font configuration on a background thread: run casts the dispatcher's target to
 * a Context and passes the result to the callback's onLoaded, and any Throwable, a failed cast
 * included, goes to onFailed instead.
 */
package tasks;

import android.content.Context;

import app.platform.ChannelDispatcher;
import app.util.AndroidUtils;

import host.ActivityProvider;

import java.util.concurrent.ThreadPoolExecutor;

/** The emoji loader's background run: the font setup or its failure goes to the callback. */
public final class ExecutorTask implements Runnable {
    public final ChannelDispatcher dispatcher;
    public final ActivityProvider callback;
    public final ThreadPoolExecutor executor;
    public final int kind;

    public ExecutorTask(ChannelDispatcher dispatcher, ActivityProvider callback, ThreadPoolExecutor executor, int kind) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            callback.onLoaded(AndroidUtils.createEmojiFontProvider((Context) dispatcher.target));
        } catch (Throwable error) {
            callback.onFailed(error);
        } finally {
            // Runs after either outcome, so the executor takes no further tasks once this one load
            // is done.
            executor.shutdown();
        }
    }
}
