// Stand-in for the VPN core library (libbox), which is not to be had: an iterator of the network interfaces the core asks for.
package io.nekohasekai.libbox;

public interface NetworkInterfaceIterator {
    boolean hasNext();

    NetworkInterface next() throws Exception;
}
