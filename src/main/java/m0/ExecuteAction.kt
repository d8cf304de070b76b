/*
 * execute() returns whatever owner.service.status() returns.
 */
package m0

class ExecuteAction(val owner: UriRouter) {
    suspend fun execute() = owner.service.status()
}
