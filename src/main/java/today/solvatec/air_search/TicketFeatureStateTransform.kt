/*
 * Wraps a state transform as a suspend function, passing each state straight through.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform

class TicketFeatureStateTransform(
    private val transform: StateTransform<Any?, Any?>,
) : suspend (Any?) -> Any? {

    override suspend operator fun invoke(state: Any?): Any? = transform.invoke(state)

}
