package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Creates the `StoreParams` for the search filter feature: the initial state, the update logic
 * and the effect handlers.
 *
 * @param effectHandler The handler responsible for executing side effects related to the search filter,
 *                      such as observing auto-complete data.
 * @param type The `SearchType` of the filter.
 * @param selected The list of currently selected `Item` instances in the filter.
 * @param initialValues The initial list of values available for the search filter.
 * @return `StoreParams` used by the store to manage the filter's lifecycle.
 */
internal fun searchFilterStoreParams(
    effectHandler: EffectHandler<SearchFilterEffect, SearchFilterInternalMsg>,
    type: SearchType,
    selected: List<Item>,
    initialValues: List<Item>,
) = StoreParams<SearchFilterState, SearchFilterMsg, SearchFilterEffect>(
    start = Start { state ->
        val newState = state?.copy(
            initialValues = initialValues,
            initialSelected = selected
        ) ?: SearchFilterState(
            searchType = type,
            query = "",
            selected = selected,
            initialValues = initialValues,
            initialSelected = selected,
            wasRequested = false
        )
        // A restored state keeps its saved query, selection and wasRequested, and only the
        // transient fields are refilled from the parameters, since they are not serialized. The
        // auto-complete effect is returned on both paths, so a restored filter resumes observing
        // too.
        newState to setOf(SearchFilterEffect.ObserveAutoComplete)
    },
    update = run {
        // Both updates are read once when the params are built, not on each message. A message
        // that is neither external nor internal fails with an error instead of being ignored.
        val externalUpdate = searchFilterExternalUpdate
        val internalUpdate = searchFilterInternalUpdate
        // Dispatches each message to the update matching its kind
        Update { msg, state ->
            when (msg) {
                is SearchFilterExternalMsg -> externalUpdate.invoke(msg, state)
                is SearchFilterInternalMsg -> internalUpdate.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        }
    },
    effectHandlers = setOf(effectHandler)
)
