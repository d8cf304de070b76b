package messaging;

/** Sends the events of a stream to Dart. */
public interface EventSink {
    void success(Object event);
}
