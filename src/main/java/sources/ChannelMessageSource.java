package sources;

import messaging.Messenger;

/** The messenger, as the channels of this part name it. */
public interface ChannelMessageSource extends Messenger {
}
