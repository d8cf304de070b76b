package messaging;

/** Hears when Dart starts and stops listening to a stream. */
public interface PermissionResultListener {
    void onListen(EventSink events);

    void onCancel();
}
