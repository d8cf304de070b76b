// Stand-in for the VPN core library (libbox), which is not to be had: hears the default interface's name and index.
package io.nekohasekai.libbox;

public interface InterfaceUpdateListener {
    void updateDefaultInterface(String name, int index);
}
