/*
 * Forwards a value downstream only when it is true. The cast throws for any non-Boolean T.
 */
package stg.design.components.components.time

import kotlinx.coroutines.flow.FlowCollector

public class SolvatecTimeModalFilterCollector <T> (
    private val `$this_unsafeFlow`: FlowCollector<T> ,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it: Boolean = value as Boolean
        if (it) {
            `$this_unsafeFlow`.emit(value)
        }
    }
}
