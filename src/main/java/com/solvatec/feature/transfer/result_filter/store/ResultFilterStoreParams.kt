/*
 * Builds the store parameters for the result filter screen: Start either reuses a state it is
 * given or builds a fresh one from the arguments, and in both cases emits an Opened analytic
 * event. Messages are then routed through resultFilterExternalUpdate and
 * resultFilterInternalUpdate, and effects go to the single supplied effect handler.
 */
package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.feature.transfer.common.TransferAnalyticEvent
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlin.ranges.ClosedFloatingPointRange

/**
 * The arguments are read only when Start receives no existing state; a reused state keeps its own
 * values, including its filter.
 */
internal fun resultFilterStoreParams(
    effectHandler: EffectHandler<ResultFilterEffect, ResultFilterInternalMsg>,
    selfTravelPolicy: TravelPolicy?,
    possibleTransferTypes: List<TransferType>,
    possibleTravelPolicies: List<TravelPolicy>?,
    possiblePriceRange: ClosedFloatingPointRange<Float>,
    initialFilter: TransferFilter,
): StoreParams<ResultFilterState, ResultFilterMsg, ResultFilterEffect> = StoreParams(
    start = Start { state ->
        val finalState = state ?: run {
            // The default filter is derived from selfTravelPolicy, and the same value is stored as
            // emptyFilter.
            val emptyFilter = TransferFilter.default(selfTravelPolicy)
            ResultFilterState(
                initialFilterHashCode = initialFilter.hashCode(),
                selfTravelPolicy = selfTravelPolicy,
                emptyFilter = emptyFilter,
                possibleTransferTypes = possibleTransferTypes,
                possibleTravelPolicies = possibleTravelPolicies,
                possiblePriceRange = possiblePriceRange,
                currentFilter = initialFilter,
                applyButtonVisible = false,
                // Reset is offered only when the initial filter differs from the default one
                resetButtonVisible = emptyFilter != initialFilter,
            )
        }
        // The Opened event is sent on every start, even when an existing state is reused.
        return@Start finalState to setOf(
            ResultFilterEffect.SendAnalyticEvent(TransferAnalyticEvent.ResultFilterScreen.Opened)
        )
    },
    update = Update(resultFilterExternalUpdate, resultFilterInternalUpdate),
    effectHandlers = setOf(effectHandler),
)
