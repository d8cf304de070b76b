/*
 * Handler callback that runs Runnable payloads while locked on the dispatcher's target,
 * serializing them with other code holding that lock.
 */
package handlers;

import android.os.Handler;
import android.os.Message;

import app.platform.ChannelDispatcher;

/** Runs the Runnable a message carries while holding the dispatcher's lock. */
public final class HandlerCallback implements Handler.Callback {
    public final ChannelDispatcher dispatcher;

    public HandlerCallback(ChannelDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (!(message.obj instanceof Runnable)) {
            // Returning false lets the Handler fall back to its own handleMessage for payloads
            // that are not Runnables.
            return false;
        }
        synchronized (dispatcher.target) {
            ((Runnable) message.obj).run();
        }
        return true;
    }
}
