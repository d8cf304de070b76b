package transforms

import flow.StreamCollector

/** Hands each value on to collector. */
class ForwardingCollector(val collector: StreamCollector, val kind: Int) : StreamCollector {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
