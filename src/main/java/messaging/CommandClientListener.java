package messaging;

/** Hears when Dart starts and stops listening to a stream fed by a command client. */
public interface CommandClientListener {
    void connectCommandClient(CommandSink sink);

    void disconnectCommandClient();
}
