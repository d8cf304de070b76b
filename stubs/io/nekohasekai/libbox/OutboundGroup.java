// Stand-in for the VPN core library (libbox), which is not to be had: a group of outbounds and the one it selects.
package io.nekohasekai.libbox;

import java.util.Iterator;
import java.util.List;

public final class OutboundGroup {
    private final String tag;
    private final String type;
    private final String selected;
    private final List<OutboundGroupItem> items;

    public OutboundGroup(String tag, String type, String selected, List<OutboundGroupItem> items) {
        this.tag = tag;
        this.type = type;
        this.selected = selected;
        this.items = items;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getSelected() {
        return selected;
    }

    public OutboundGroupItemIterator getItems() {
        Iterator<OutboundGroupItem> iterator = items.iterator();
        return new OutboundGroupItemIterator() {
            public boolean hasNext() {
                return iterator.hasNext();
            }

            public OutboundGroupItem next() {
                return iterator.next();
            }
        };
    }
}
