package stats;

import clash.ClashStatusSink;

import com.google.gson.Gson;

import io.nekohasekai.libbox.StatusMessage;

import messaging.EventSink;

/** A stats hub listener: sends each status to a stream's sink as JSON. */
public final class StatsMessage implements ClashStatusSink {
    public final EventSink sink;
    public final int kind;

    public StatsMessage(EventSink sink, int kind) {
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public void updateStatus(StatusMessage status) {
        sink.success(new Gson().toJson(status));
    }
}
