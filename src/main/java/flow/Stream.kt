package flow

/** A cold stream of values, emitted to a collector. */
interface Stream {
    suspend fun collect(collector: StreamCollector)
}
