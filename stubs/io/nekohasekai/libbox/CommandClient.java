// Stand-in for the VPN core library (libbox), which is not to be had: a client of one of the core's commands. While connected, it delivers to its handler what
// the core stand-in (CoreState) holds for that command, at once and on every change.
package io.nekohasekai.libbox;

public final class CommandClient {
    public final CommandClientHandler handler;
    public final int command;

    public CommandClient(CommandClientHandler handler, int command) {
        this.handler = handler;
        this.command = command;
    }

    public void connect() {
        CoreState.clients.add(this);
        handler.connected();
        CoreState.deliver(this);
    }

    public void disconnect() {
        CoreState.clients.remove(this);
        handler.disconnected(null);
    }
}
