// Stand-in for the VPN core library (libbox), which is not to be had: the core's traffic figures, in bytes a second.
package io.nekohasekai.libbox;

public final class StatusMessage {
    public long uplink;
    public long downlink;
}
