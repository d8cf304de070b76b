/*
 * Emits each upstream value after transform, in upstream's order, while collect runs.
 */
package sources

import flow.Stream
import flow.StreamCollector

/** upstream's values, each passed through transform. */
class MappedStream(val upstream: Stream, val transform: suspend (Any?) -> Any?) : Stream {
    override suspend fun collect(collector: StreamCollector) {
        upstream.collect { collector.emit(transform(it)) }
    }
}
