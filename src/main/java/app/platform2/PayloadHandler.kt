package app.platform2

/** What a ChannelPayload is, whatever its kind. */
interface PayloadHandler
