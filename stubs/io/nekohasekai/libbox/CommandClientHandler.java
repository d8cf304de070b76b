// Stand-in for the VPN core library (libbox), which is not to be had: takes what a command client receives from the core.
package io.nekohasekai.libbox;

public interface CommandClientHandler {
    void clearLog();

    void connected();

    void disconnected(String message);

    void initializeClashMode(StringIterator modeList, String currentMode);

    void updateClashMode(String newMode);

    void writeGroups(OutboundGroupIterator message);

    void writeLog(String message);

    void writeStatus(StatusMessage message);
}
