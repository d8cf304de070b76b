/*
 * Runs one DataStore edit while a shared editing flag is set, so a nested edit call throws instead
 * of running.
 */
package l2

import androidx.datastore.preferences.core.MutablePreferences

import androidx.datastore.preferences.core.Preferences

import androidx.datastore.preferences.core.edit

/** Applies [transform] to the store, refusing nested edits from inside an edit callback. */
class DataStoreEdit(
    val dataStore: JavaDataStorage,
    val transform: (MutablePreferences) -> Unit,
) {
    suspend fun edit(): Preferences {
        // The flag is read from the shared JavaDataStorage, and true means an edit callback is
        // still running.
        if (dataStore.editing.get() == true)
            throw IllegalStateException(
                "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                        "This causes deadlocks, and is generally indicative of a code smell.\n" +
                        "Instead, either pass around the initial `MutablePreferences` instance, or don't do " +
                        "everything in a single callback. ")

        dataStore.editing.set(true)
        try {
            return dataStore.store.edit { transform(it) }
        } finally {
            // Cleared in finally so that a transform that throws does not leave later edits
            // rejected.
            dataStore.editing.set(false)
        }
    }
}
