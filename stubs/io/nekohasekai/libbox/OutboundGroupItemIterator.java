// Stand-in for the VPN core library (libbox), which is not to be had: an iterator of a group's items.
package io.nekohasekai.libbox;

public interface OutboundGroupItemIterator {
    boolean hasNext();

    OutboundGroupItem next();
}
