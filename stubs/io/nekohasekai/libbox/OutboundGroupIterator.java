// Stand-in for the VPN core library (libbox), which is not to be had: an iterator of outbound groups.
package io.nekohasekai.libbox;

public interface OutboundGroupIterator {
    boolean hasNext();

    OutboundGroup next();
}
