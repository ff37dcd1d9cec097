/*
 * Builds the store parameters for the violation reason screen: a start function, an update that
 * routes each message, and one effect handler. The start function either reuses a previous state
 * or builds a fresh one, and in both cases requests ObserveAccountHeaders. The external and
 * internal updaters then evolve that state.
 */
package com.solvatec.travelpolicy.violation.message.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun violationReasonStoreParams(
    isReadOnly: Boolean,
    cartItemId: Long,
    travelPolicy: Map<String, String>,
    reason: String,
    effectHandler: EffectHandler<in ViolationReasonEffect, out ViolationReasonInternalMsg>,
): StoreParams<ViolationReasonState, ViolationReasonMsg, ViolationReasonEffect> = StoreParams(
    { violationReasonStartState(travelPolicy, reason, cartItemId, isReadOnly, it) },
    // Routes each message to the external or internal updater by its type.
    Update { msg, state ->
        when (msg) {
            is ViolationReasonExternalMsg -> violationReasonExternalUpdate.invoke(msg, state)
            is ViolationReasonInternalMsg -> violationReasonInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    setOf(effectHandler),
)

private fun violationReasonStartState(
    travelPolicy: Map<String, String>,
    reason: String,
    cartItemId: Long,
    isReadOnly: Boolean,
    state: ViolationReasonState?,
): Pair<ViolationReasonState, Set<ViolationReasonEffect>> {
    // Lazy, so a fresh state is built only when there is no previous state to reuse.
    val initialState by lazy {
        // defaultReason keeps the incoming reason, so the state transform can tell whether the
        // user has changed it.
        ViolationReasonState(
            reason = reason,
            cartItemId = cartItemId,
            isReadOnly = isReadOnly,
            travelPolicy = travelPolicy,
            buyTripPersonal = null,
            defaultReason = reason,
            savingOperation = null,
        )
    }
    // A previous state keeps its reason, rights and saving status but takes the newly passed
    // travelPolicy; the effect set is the same either way.
    return (state?.copy(travelPolicy = travelPolicy) ?: initialState) to setOf(
        ViolationReasonEffect.ObserveAccountHeaders,
    )
}
