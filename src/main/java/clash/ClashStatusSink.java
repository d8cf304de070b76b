package clash;

import io.nekohasekai.libbox.OutboundGroup;
import io.nekohasekai.libbox.StatusMessage;

import java.util.List;

/** Takes what the core's command client reports; each sink keeps only what it carries. */
public interface ClashStatusSink {
    default void initializeModes(String currentMode, List<String> modes) {
    }

    default void updateClashMode(String mode) {
    }

    default void updateGroups(List<OutboundGroup> groups) {
    }

    default void appendLog(String line) {
    }

    default void updateStatus(StatusMessage status) {
    }
}
