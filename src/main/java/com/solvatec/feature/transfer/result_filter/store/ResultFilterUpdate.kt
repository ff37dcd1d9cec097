/*
 * Reduces the result-filter screen's messages into a new state plus a set of effects, in keemun's
 * Update form of a (state, effects) pair. Each edit message builds a new currentFilter from the
 * previous one and then recomputes two button flags. The apply flag compares the new filter's
 * hashCode with the hash stored for the filter the screen opened with. The reset flag compares the
 * filter itself with emptyFilter. Apply and back leave the state as it is and only emit effects,
 * so the chosen filter leaves the screen through the OnApply output event.
 */
package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.feature.transfer.common.TransferAnalyticEvent
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.result_filter.store.ResultFilterEffect.SendAnalyticEvent
import com.solvatec.feature.transfer.result_filter.store.ResultFilterEffect.SendOutputEvent
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnApplyClicked
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnBack
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnPriceRangeChanged
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnReset
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnTableOptionChanged
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnTransferTypeClicked
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg.OnTravelPolicyClicked
import com.solvatec.feature.transfer.result_filter.store.ResultFilterOutputEvent.OnApply

import io.github.quarito.keemun.core.Update

internal val resultFilterExternalUpdate = Update<ResultFilterState, ResultFilterExternalMsg, ResultFilterEffect> { msg, state ->
    when (msg) {
        // The state comes back unchanged, and the output carries currentFilter as edited so far,
        // not the filter the screen opened with.
        OnApplyClicked -> {
            state to setOf(
                SendAnalyticEvent(TransferAnalyticEvent.ResultFilterScreen.FilterApplied),
                SendOutputEvent(OnApply(state.currentFilter))
            )
        }

        OnBack -> state to setOf(SendOutputEvent(ResultFilterOutputEvent.OnBack))
        is OnPriceRangeChanged -> {
            // A range equal to the full possible range is stored as null, so moving the slider
            // back to both ends clears the price condition instead of keeping a range that
            // excludes nothing.
            val newPriceRange = msg.priceRange.takeIf { it != state.possiblePriceRange }
            val newFilter = state.currentFilter.copy(priceRange = newPriceRange)
            state.copy(
                currentFilter = newFilter,
                applyButtonVisible = newFilter.hashCode() != state.initialFilterHashCode,
                resetButtonVisible = newFilter != state.emptyFilter,
            ) to emptySet()
        }
        OnReset -> {
            // Reset always hides the reset button, but the apply button stays visible when the
            // screen opened with a non-empty filter, because the empty filter's hash then differs
            // from the initial one.
            val newFilter = state.emptyFilter
            state.copy(
                currentFilter = newFilter,
                applyButtonVisible = newFilter.hashCode() != state.initialFilterHashCode,
                resetButtonVisible = false,
            ) to setOf(SendAnalyticEvent(TransferAnalyticEvent.ResultFilterScreen.FilterDiscarded))
        }
        is OnTableOptionChanged -> {
            // The option is passed by position, so it goes into TransferFilter's first constructor
            // property.
            val newFilter = state.currentFilter.copy(msg.includeTableOption)
            state.copy(
                currentFilter = newFilter,
                applyButtonVisible = newFilter.hashCode() != state.initialFilterHashCode,
                resetButtonVisible = newFilter != state.emptyFilter,
            ) to emptySet()
        }
        is OnTransferTypeClicked -> {
            // Toggles membership, with a null list treated as empty: for [A, B], clicking B gives
            // [A], and clicking A then gives an empty list.
            val transferTypes = if (msg.transferType in state.currentFilter.transferTypes.orEmpty()) {
                state.currentFilter.transferTypes.orEmpty().filter { it != msg.transferType }
            } else {
                state.currentFilter.transferTypes.orEmpty() + msg.transferType
            }
            // An empty selection is stored as null, so deselecting every type leaves the same null
            // value that was there before any type was picked.
            val newFilter = state.currentFilter.copy(transferTypes = transferTypes.takeIf { it.isNotEmpty() })
            state.copy(
                currentFilter = newFilter,
                applyButtonVisible = newFilter.hashCode() != state.initialFilterHashCode,
                resetButtonVisible = newFilter != state.emptyFilter,
            ) to emptySet()
        }
        is OnTravelPolicyClicked -> {
            // Unlike transfer types, the policy is not toggled: the message's value simply
            // replaces the current one.
            val newFilter = state.currentFilter.copy(travelPolicy = msg.travelPolicy)
            state.copy(
                currentFilter = newFilter,
                applyButtonVisible = newFilter.hashCode() != state.initialFilterHashCode,
                resetButtonVisible = newFilter != state.emptyFilter,
            ) to emptySet()
        }
    }
}

/**
 * Ignores every internal message and returns the state unchanged with no effects.
 */
internal val resultFilterInternalUpdate = Update<ResultFilterState, ResultFilterInternalMsg, ResultFilterEffect> { _, state ->
    state to emptySet()
}
