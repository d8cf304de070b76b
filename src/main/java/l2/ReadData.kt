package l2

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.first

/** Returns the current preferences as a map, or an empty map when there are none. */
class ReadData(val dataStore: JavaDataStorage) {
    /**
     * first() waits for one emission; null data yields an empty map.
     */
    suspend fun read(): Map<Preferences.Key<*>,Any> = dataStore.store.data.first()?.asMap() ?: emptyMap()
}
