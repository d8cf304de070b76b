package shared;

/** Where text input goes: code is the kind of client (2 Dart's, 3 a platform view), id the client. */
public final class InputTarget {
    public final int code;
    public final int id;

    public InputTarget(int code, int id) {
        this.code = code;
        this.id = id;
    }
}
