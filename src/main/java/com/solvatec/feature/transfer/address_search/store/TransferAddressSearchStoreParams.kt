/*
 * Builds the store setup for the address search screen: a start step that restores or creates
 * state, and an update that routes external and internal messages to their own reducers.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.Refreshable

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.lce.LCE

fun transferAddressSearchStoreParams(
    from: Boolean,
    inputFieldPlaceholder: String,
    effectHandler: EffectHandler<TransferAddressSearchEffect, TransferAddressSearchInternalMsg>,
): StoreParams<TransferAddressSearchState, TransferAddressSearchMsg, TransferAddressSearchEffect> {
    return StoreParams(
        start = Start { savedState ->
            val state = if (savedState != null) {
                savedState
            } else {
                TransferAddressSearchState(
                    query = "",
                    from = from,
                    inputFieldPlaceholder = inputFieldPlaceholder,
                    refreshableContent = with(Refreshable) {
                        // A fresh state starts in first-loading mode with an empty query.
                        LCE.Loading(LoadingType.FirstLoading).loaded
                    }
                )
            }
            // Both effects are issued on every start, restored or fresh, so results are observed
            // and history is fetched again after a restore.
            val effects = setOf(
                TransferAddressSearchEffect.ObserveSearchResults,
                TransferAddressSearchEffect.FetchHistory,
            )
            state to effects
        },
        update = Update { msg, state ->
            when (msg) {
                is TransferAddressSearchExternalMsg -> transferAddressSearchExternalUpdate(msg, state)
                is TransferAddressSearchInternalMsg -> transferAddressSearchInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
