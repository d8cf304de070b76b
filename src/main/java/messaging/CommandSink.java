package messaging;

/** The event sink, as the command-client streams name it. */
public interface CommandSink extends EventSink {
}
