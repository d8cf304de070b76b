package inputevents;

/** A text input event from the engine. */
public class TextInputEvent {
}
