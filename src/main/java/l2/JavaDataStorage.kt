package l2

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

import java.io.File

/** Preferences in the file name of the app's files dir, for callers that block. */
class JavaDataStorage(
    context: Context,
    name: String,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) {
    val store: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "$name.preferences_pb") }

    // Set on the thread that runs an edit's transform.
    val editing = ThreadLocal<Boolean>()

    fun edit(transform: (MutablePreferences) -> Unit): Preferences = runBlocking { DataStoreEdit(this@JavaDataStorage, transform).edit() }

    fun read(): Map<Preferences.Key<*>, Any> = runBlocking { ReadData(this@JavaDataStorage).read() }
}
