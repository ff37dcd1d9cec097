/*
 * Calls the given not-found callback from within a suspending context.
 */
package today.solvatec.air_search.result.ui

private suspend fun notifyNotFound(onNotFound: () -> Unit){
    onNotFound()
}
