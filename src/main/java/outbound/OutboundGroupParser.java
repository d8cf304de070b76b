/*
 * Turns a libbox outbound group into a ParsedOutboundGroup by wrapping each item in a
 * ParsedOutboundGroupItem, in iteration order, then passing the group's tag, type and selected
 * values alongside that list.
 */
package outbound;

import com.tordatro.vpn.utils.ParsedOutboundGroup;
import com.tordatro.vpn.utils.ParsedOutboundGroupItem;

import io.nekohasekai.libbox.OutboundGroup;
import io.nekohasekai.libbox.OutboundGroupItem;
import io.nekohasekai.libbox.OutboundGroupItemIterator;

import java.util.ArrayList;

public final class OutboundGroupParser {
    public static ParsedOutboundGroup parse(OutboundGroup group) {
        OutboundGroupItemIterator items = group.getItems();
        ArrayList parsedItems = new ArrayList();
        // The iterator is drained in a single pass, and a group with no items yields an empty list
        // rather than null.
        while (items.hasNext()) {
            OutboundGroupItem item = items.next();
            parsedItems.add(new ParsedOutboundGroupItem(item));
        }
        String tag = group.getTag();
        String type = group.getType();
        String selected = group.getSelected();
        return new ParsedOutboundGroup(tag, type, selected, parsedItems);
    }
}
