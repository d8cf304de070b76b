package executor;

import messaging.Messenger;

/** The messenger, as the channels of this part name it. */
public interface MessengerSource extends Messenger {
}
