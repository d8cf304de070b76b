package processtext;

import channels.Reply;

import java.util.Map;

/** The activities that process selected text. */
public interface TextProcessHandler {
    /** Activity id -> label. */
    Map<String, String> queryTextActions();

    void processTextAction(String id, String text, boolean readOnly, Reply result);
}
