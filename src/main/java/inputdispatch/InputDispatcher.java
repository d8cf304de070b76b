package inputdispatch;

import inputevents.TextInputEvent;

/** Takes the text input events the engine passes on. */
public interface InputDispatcher {
    void handle(TextInputEvent event);
}
