package markers;

import app.platform.ChannelDispatcher;

public final class StateValueHolder {
    // Stands for null inside state holders; prints as <NULL>.
    public static final ChannelDispatcher nullMarker = new ChannelDispatcher(17, "NULL");
}
