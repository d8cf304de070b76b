package stats;

import app.platform.ChannelDispatcher;

import clash.ClashSinkHolder;
import clash.ClashStatusSink;

import io.nekohasekai.libbox.CommandClient;
import io.nekohasekai.libbox.CoreState;
import io.nekohasekai.libbox.StatusMessage;

import messaging.EventSink;

/** A stats stream's own status client: while a sink is set, each status goes to it as JSON. */
public final class StatsCommandClient implements ClashStatusSink {
    public EventSink sink;
    // Kind 31: the command client's handler over a ClashSinkHolder.
    public final CommandClient client = new CommandClient(new ChannelDispatcher(31, new ClashSinkHolder(this)), CoreState.COMMAND_STATUS);

    @Override
    public void updateStatus(StatusMessage status) {
        EventSink events = sink;
        if (events != null) {
            new StatsMessage(events, 0).updateStatus(status);
        }
    }
}
