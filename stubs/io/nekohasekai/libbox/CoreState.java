// Stand-in for the VPN core library (libbox), which is not to be had: what the running core holds for its command
// clients (status and outbound groups), which the host sets.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoreState {
    public static final int COMMAND_STATUS = 1;
    public static final int COMMAND_GROUP = 2;

    static final List<CommandClient> clients = new CopyOnWriteArrayList<>();
    private static StatusMessage status;
    private static List<OutboundGroup> groups = new ArrayList<>();

    public static void setStatus(StatusMessage message) {
        status = message;
        clients.forEach(CoreState::deliver);
    }

    public static void setGroups(List<OutboundGroup> list) {
        groups = new ArrayList<>(list);
        clients.forEach(CoreState::deliver);
    }

    static void deliver(CommandClient client) {
        if (client.command == COMMAND_STATUS) {
            client.handler.writeStatus(status);
        } else if (client.command == COMMAND_GROUP) {
            Iterator<OutboundGroup> iterator = groups.iterator();
            client.handler.writeGroups(new OutboundGroupIterator() {
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                public OutboundGroup next() {
                    return iterator.next();
                }
            });
        }
    }
}
