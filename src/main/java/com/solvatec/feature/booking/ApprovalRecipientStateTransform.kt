/*
 * Wraps a StateTransform as a suspending function that passes each state through it.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform

public class ApprovalRecipientStateTransform(
    private val transform: StateTransform,
) :
    suspend (Any) -> Any {
    override suspend fun invoke(state: Any): Any = transform(state)
}
