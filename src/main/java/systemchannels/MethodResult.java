package systemchannels;

import channels.Reply;

public interface MethodResult extends Reply {
}
