package m0

import android.net.Uri
import android.view.InputEvent

/** The host's attribution service. */
interface AttributionService {
    /** The service's status. */
    suspend fun status(): Int

    /** Registers a trigger uri. */
    suspend fun registerTrigger(uri: Uri?)

    /** Registers a source uri with the input event that led to it. */
    suspend fun registerSource(uri: Uri, event: InputEvent)
}
