// Stand-in for the host's attribution service, which is not to be had: it keeps the sources
// (uri with the input event) and trigger uris it is given, and its status is how many it holds.
package attribution

import android.net.Uri
import android.view.InputEvent

import m0.AttributionService

class HostAttributionService : AttributionService {
    val sources = ArrayList<Pair<Uri, InputEvent>>()
    val triggers = ArrayList<Uri?>()

    override suspend fun status(): Int = sources.size + triggers.size

    override suspend fun registerTrigger(uri: Uri?) {
        triggers.add(uri)
    }

    override suspend fun registerSource(uri: Uri, event: InputEvent) {
        sources.add(uri to event)
    }
}
