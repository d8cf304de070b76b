// Stand-in for the VPN core library (libbox), which is not to be had: a network interface as the core takes it.
package io.nekohasekai.libbox;

public final class NetworkInterface {
    private String name;
    private int index;
    private int mtu;
    private StringIterator addresses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMTU() {
        return mtu;
    }

    public void setMTU(int mtu) {
        this.mtu = mtu;
    }

    public StringIterator getAddresses() {
        return addresses;
    }

    public void setAddresses(StringIterator addresses) {
        this.addresses = addresses;
    }
}
