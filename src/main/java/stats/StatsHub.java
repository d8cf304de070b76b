/*
 * Passes each status report to every registered listener, in the order the listeners were added.
 */
package stats;

import clash.ClashStatusSink;

import io.nekohasekai.libbox.StatusMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each status the core reports to every listener. */
public final class StatsHub implements ClashStatusSink {
    /**
     * Copy-on-write lets listeners be added or removed while a status is being delivered, without
     * disturbing that loop.
     */
    private final List<StatsMessage> listeners = new CopyOnWriteArrayList<>();

    public void addListener(StatsMessage listener) {
        listeners.add(listener);
    }

    public void removeListener(StatsMessage listener) {
        listeners.remove(listener);
    }

    @Override
    public void updateStatus(StatusMessage status) {
        for (StatsMessage listener : listeners) {
            listener.updateStatus(status);
        }
    }
}
