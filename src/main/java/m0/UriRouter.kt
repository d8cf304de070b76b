package m0

import android.net.Uri
import android.view.InputEvent

/** Hands the app's attribution calls to the host's service. */
class UriRouter(val service: AttributionService) {
    suspend fun status() = ExecuteAction(this).execute()

    suspend fun registerTrigger(uri: Uri?) = HandleUri(this, uri).handle()

    suspend fun registerSource(uri: Uri, event: InputEvent) = HandleInputEvent(this, uri, event).handle()
}
