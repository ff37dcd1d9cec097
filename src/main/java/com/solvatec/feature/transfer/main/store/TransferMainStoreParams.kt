/*
 * Builds the store setup for the transfer main screen. Start uses a saved state if there is one;
 * otherwise it builds a state from the optional init places, with no failure set. Update sends
 * external and internal messages to their own update functions and fails on any other message
 * type.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferCoordinates

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun transferMainStoreParams(
    init: SearchInitialValues.Transfer?,
    effectHandler: EffectHandler<in TransferMainEffect, out TransferMainInternalMsg>,
): StoreParams<TransferMainState, TransferMainMsg, TransferMainEffect> = StoreParams(
    start = Start<TransferMainState, TransferMainEffect> { savedState ->
        val state = savedState ?: TransferMainState(
            from = init?.startPlace?.toFeature(),
            to = init?.endPlace?.toFeature(),
            informantFailure = null,
        )
        // Both effects are requested even when the state was restored, so a restored screen still
        // observes input and fetches the informant again.
        val effects = setOf(
            TransferMainEffect.ObserveInputEvents,
            TransferMainEffect.FetchInformant,
        )
        state to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is TransferMainExternalMsg -> transferMainExternalUpdate(msg, state)
            is TransferMainInternalMsg -> transferMainInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

/**
 * Copies the address and the latitude and longitude field by field into the feature's own
 * TransferAddress type. A null start or end place never reaches here: the safe call leaves that
 * route end null.
 */
private fun SearchInitialValues.Transfer.TransferAddress.toFeature() =
    TransferAddress(
        address = address,
        coordinates = TransferCoordinates(
            latitude = coordinates.latitude,
            longitude = coordinates.longitude,
        ),
    )
