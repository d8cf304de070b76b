// Stand-in for the VPN core library (libbox), which is not to be had: one outbound of a group, with its last URL test delay (-1 untested).
package io.nekohasekai.libbox;

public final class OutboundGroupItem {
    private final String tag;
    private final String type;
    private final int urlTestDelay;

    public OutboundGroupItem(String tag, String type, int urlTestDelay) {
        this.tag = tag;
        this.type = type;
        this.urlTestDelay = urlTestDelay;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public int getUrlTestDelay() {
        return urlTestDelay;
    }
}
