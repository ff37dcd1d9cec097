/*
 * Assembles the approvals list store from a start state, an Update that routes messages, and one
 * effect handler. Start returns an initial state plus two effects. The handler can only emit
 * internal messages, so effect results always go to the internal updater.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The given handler is the only one in the store's set.
 */
internal fun approvalsListStoreParams(
    effectHandler: EffectHandler<ApprovalsListEffect, ApprovalsListInternalMsg>
): StoreParams<ApprovalsListState, ApprovalsListMsg, ApprovalsListEffect> {
    val externalUpdate = approvalListExternalUpdater
    val internalUpdate = approvalListInternalUpdater
    return StoreParams(
        Start {
            // Nothing is loaded yet: there is no banner, the fetch is Preparing and no refresh is
            // under way. Both effects go out with this state, so input observation and fetching
            // begin at start.
            ApprovalsListState(
                bookingInfoBanner = null,
                fetchOperation = Operation.Preparing,
                refreshOperation = null
            ) to setOf(ApprovalsListEffect.ObserveInputEvent, ApprovalsListEffect.FetchApprovals)
        },
        // Routes each message to the updater for its kind.
        Update { msg, state ->
            when (msg) {
                is ApprovalsListExternalMsg -> externalUpdate(msg, state)
                is ApprovalsListInternalMsg -> internalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        setOf(effectHandler)
    )
}
