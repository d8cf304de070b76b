// Stand-in for the VPN core library (libbox), which is not to be had: an iterator of strings.
package io.nekohasekai.libbox;

public interface StringIterator {
    boolean hasNext();

    String next();
}
