/*
 * handle() passes the possibly null uri to owner.service.registerTrigger.
 */
package m0

import android.net.Uri

class HandleUri(val owner: UriRouter, val uri: Uri?) {
    suspend fun handle() = owner.service.registerTrigger(uri)
}
