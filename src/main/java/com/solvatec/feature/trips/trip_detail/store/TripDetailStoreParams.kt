/*
 * Builds the store parameters for the trip-detail screen. The start step picks the state and the
 * first effects, and update sends each message to the external or internal reducer by its type.
 * The one effect handler passed in is the only source of internal messages back into the store.
 */
package com.solvatec.feature.trips.trip_detail.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The id both seeds a new state and keys the FetchDetails and ObserveDetailsStore effects, so
 * those effects target the same trip the state refers to.
 */
internal fun tripDetailStoreParams(
    id: Long,
    effectHandler: EffectHandler<in TripDetailEffect, out TripDetailInternalMsg>
): StoreParams<TripDetailState, TripDetailMsg, TripDetailEffect> = StoreParams(

    start = Start<TripDetailState, TripDetailEffect> {
        // The lazy default is built only when start receives no saved state (it is null); a
        // restored state is kept as it is. The four effects are issued in either case.
        val state by lazy {
            TripDetailState(id = id)
        }
        (it ?: state) to setOf(
            TripDetailEffect.FetchDetails(id),
            TripDetailEffect.ObserveAccount,
            TripDetailEffect.ObserveDetailsStore(id),
            TripDetailEffect.ObserveFeatureFlags,
        )
    },

    update = run {
        // The two reducers are read once here, when the params are built, and captured by the
        // Update lambda; a message of any other type throws an IllegalStateException from error.
        val externalUpdate = tripDetailExternalUpdate
        val internalUpdate = tripDetailInternalUpdate
        // Routes each message kind to its own update function
        Update { msg, state ->
            when (msg) {
                is TripDetailExternalMsg -> externalUpdate.invoke(msg, state)
                is TripDetailInternalMsg -> internalUpdate.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        }
    },

    effectHandlers = setOf(effectHandler),
)
