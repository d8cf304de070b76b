package flowcheck

import flow.StreamCollector

import kotlin.coroutines.CoroutineContext

/** Passes values on to collector for the block it is bound to, and refuses them once released. */
class CheckedCollector(val collector: StreamCollector, val context: CoroutineContext) : StreamCollector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emission after the collecting block ended" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
