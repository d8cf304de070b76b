package channels

import messagechannel.ChannelLink
import messaging.MessageCodec
import messaging.Messenger

import tasks.TaskQueue

/** The same channel as [ChannelLink], under the name its other callers use. */
class ChannelBridge(messenger: Messenger, name: String, codec: MessageCodec, taskQueue: TaskQueue?) :
    ChannelLink(messenger, name, codec, taskQueue)
