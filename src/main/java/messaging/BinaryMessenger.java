package messaging;

import messaging.Messenger;

/** The messenger, as the channels of this part name it. */
public interface BinaryMessenger extends Messenger {
}
