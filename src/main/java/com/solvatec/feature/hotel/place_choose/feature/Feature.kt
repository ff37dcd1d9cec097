/*
 * Builds the store parameters: an initial state plus two start effects, an update that routes
 * external and internal messages to their own updaters (any other message type throws), and the
 * given effect handler.
 */
package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * redesignEnable is used here only to fill the initial state.
 */
internal fun placeChooseStoreParams(
    effectHandler: EffectHandler<PlaceChooseEffect, PlaceChooseInternalMsg>,
    redesignEnable: Boolean,
) = StoreParams<PlaceChooseState, PlaceChooseMsg, PlaceChooseEffect>(
    start = Start {
        // historyOperation starts as Preparing because FetchHistory runs at start, while the
        // autocomplete fields stay null until a query arrives.
        PlaceChooseState(
            query = "",
            history = null,
            historyOperation = Operation.Preparing,
            autoComplete = null,
            autoCompleteOperation = null,
            redesignEnable = redesignEnable,
        ) to setOf(
            PlaceChooseEffect.ObserveAutoComplete,
            PlaceChooseEffect.FetchHistory
        )
    },
    update = Update { message, state ->
        when (message) {
            is PlaceChooseExternalMsg -> externalUpdater(message, state)
            is PlaceChooseInternalMsg -> internalUpdater(message, state)
            else -> error("Unknown type $message")
        }
    },
    effectHandler = setOf(effectHandler),
)
