/*
 * Wraps a Boolean flow so that each collector receives only its true values. Every collect call
 * starts a fresh collection of the source.
 */
package stg.design.components.components.time

import kotlinx.coroutines.flow.FlowCollector

public class SolvatecTimeModalFilterFlow(
    private val `$this$unsafeTransform`: kotlinx.coroutines.flow.Flow<Boolean>,
) : kotlinx.coroutines.flow.Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        `$this$unsafeTransform`.collect(SolvatecTimeModalFilterCollector(collector))
    }
}
