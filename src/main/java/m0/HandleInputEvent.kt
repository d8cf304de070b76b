/*
 * handle() forwards the stored uri and input event to owner.service.registerSource.
 */
package m0

import android.net.Uri
import android.view.InputEvent

class HandleInputEvent(
    val owner: UriRouter,
    val uri: Uri,
    val event: InputEvent
) {
    suspend fun handle() = owner.service.registerSource(uri,event)
}
