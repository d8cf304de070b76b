package cursor;

/** Sets the system mouse cursor that Dart names ("click", "basic", "text", ...). */
public interface CursorController {
    void activateSystemCursor(String kind);
}
