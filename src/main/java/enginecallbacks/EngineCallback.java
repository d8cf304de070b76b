/*
 * Single-method callback that is handed a TextInputEvent to handle.
 */
package enginecallbacks;

import inputevents.TextInputEvent;

public interface EngineCallback {
    void handle(TextInputEvent event);
}
