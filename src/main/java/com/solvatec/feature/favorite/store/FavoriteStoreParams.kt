/*
 * Builds the favorites store setup: start reuses a restored state or creates a fresh one, and in
 * both cases asks for the favorites effect. Update sends each message to the external or internal
 * update function by its kind.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The transferEnable argument matters only for a fresh state; a restored state keeps its own saved
 * value.
 */
internal fun favoriteStoreParams(
    effectHandler: EffectHandler<FavoriteEffect, FavoriteInternalMsg>,
    transferEnable: Boolean
) = StoreParams<FavoriteState, FavoriteMsg, FavoriteEffect>(
    start = Start { state ->
        (state ?: lazy {
            // Every favorite type starts enabled in the filters map, and no filter counts as
            // selected.
            FavoriteState(
                filters = FavoriteType.entries.associateWith { true },
                favoritesOperation = Operation.preparing(),
                isFilterSelected = false,
                deletedItems = emptyList(),
                changingItemId = null,
                transferEnable = transferEnable
            )
        }.value) to setOf(
            FavoriteEffect.GetFavorite
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is FavoriteExternalMsg -> favoriteExternalUpdate(msg, state)
            is FavoriteInternalMsg -> favoriteInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)
