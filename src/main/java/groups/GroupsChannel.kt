package groups

import app.platform.ChannelDispatcher

import clash.ClashSinkHolder
import clash.ClashStatusSink

import com.google.gson.Gson

import io.nekohasekai.libbox.CommandClient
import io.nekohasekai.libbox.CoreState
import io.nekohasekai.libbox.OutboundGroup

import messaging.CommandSink

import outbound.OutboundGroupParser

/** A groups stream: while a sink is set, the core's groups go to it as JSON, in the core's order. */
open class GroupsChannel : ClashStatusSink {
    @Volatile
    var sink: CommandSink? = null

    // Kind 31: the command client's handler over a ClashSinkHolder.
    val client = CommandClient(ChannelDispatcher(31, ClashSinkHolder(this)), CoreState.COMMAND_GROUP)

    override fun updateGroups(groups: List<OutboundGroup>) {
        sink?.success(Gson().toJson(groups.map { OutboundGroupParser.parse(it) }))
    }
}
