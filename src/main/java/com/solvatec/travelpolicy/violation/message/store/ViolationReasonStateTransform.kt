/*
 * Turns the store's ViolationReasonState into the ViolationReasonViewState that the screen
 * renders, using the ResourceManager only to add one explanatory line.
 */
package com.solvatec.travelpolicy.violation.message.store

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.travelpolicy.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

/**
 * Save is offered only when the reason is non-blank or the BuyTripPersonal right is UNLIMITED, the
 * reason differs from defaultReason, and no save is preparing; isLoading mirrors that preparing
 * state.
 */
internal fun violationReasonStateTransform(resourceManager: ResourceManager) = StateTransform { state: ViolationReasonState ->
    ViolationReasonViewState(
        isReadOnly = state.isReadOnly,
        reason = state.reason,
        travelPolicyViolations = when (state.isReadOnly) {
            true -> {
                state.travelPolicy.map { it.value.trim() }
            }
            false -> {
                // In editable mode, the localized explanation comes after the trimmed policy
                // texts, so two violations give a list of three entries.
                state.travelPolicy.map { it.value.trim() } + resourceManager.string(
                    R.string.sw_travel_policy_explain_policy_violation,
                )
            }
        },
        isSaveAvailable = (
            state.reason.isNotBlank() || state.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.UNLIMITED
            ) && state.reason != state.defaultReason && state.savingOperation != Operation.preparing(),
        isLoading = state.savingOperation == Operation.preparing(),
    )
}
