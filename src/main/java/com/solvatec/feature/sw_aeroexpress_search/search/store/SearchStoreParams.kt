/*
 * Assembles the search store's parameters: Start keeps a given state or builds a default one, and
 * in either case requests ObserveInputEvent. Update routes SearchExternalMsg to
 * searchExternalUpdate and SearchInternalMsg to searchInternalUpdate, and throws on any other
 * message type.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The handler passed in is the only one registered, so it has to handle every SearchEffect.
 */
internal fun searchStoreParams(
    effectHandler: EffectHandler<SearchEffect, SearchInternalMsg>,
): StoreParams<SearchState, SearchMsg, SearchEffect> = StoreParams(
    start = Start { state ->
        (state ?: lazy {
            // Built only when Start gets null: one employee, no date, standard tariff and empty
            // pricing, so no price request can be built until a date arrives.
            SearchState(
                pricingOperation = Operation.Preparing,
                count = 1,
                date = null,
                isBusiness = false,
                tariffType = TariffType.STANDARD,
                price = SearchState.Pricing(
                    id = null,
                    variants = emptyList(),
                ),
                response = Operation.preparing(),
            )
        }.value) to setOf(
            SearchEffect.ObserveInputEvent,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is SearchExternalMsg -> searchExternalUpdate(msg, state)
            is SearchInternalMsg -> searchInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(
        effectHandler,
    ),
)
