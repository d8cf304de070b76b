/*
 * Functional interface whose suspending emit receives each value a Stream produces, null included.
 */
package flow

fun interface StreamCollector {
    suspend fun emit(value: Any?)
}
