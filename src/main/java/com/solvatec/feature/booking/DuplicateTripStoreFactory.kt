/*
 * Lets a FeatureParams object act as a function from a coroutine scope and a message to a store
 * built from that message, featureParams.storeParams and the scope.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

/**
 * Factory for creating Store instances from FeatureParams.
 */
public class DuplicateTripStoreFactory(
    private val featureParams: FeatureParams,
) : (
        CoroutineScope,
        Any?,
    ) -> Store<DuplicateTripViewState, Any> {
    /**
     * Each call passes the message, the shared storeParams and the given scope to Store, in that
     * order.
     */
    public override operator fun invoke(
        scope: CoroutineScope,
        msg: Any?,
    ): Store<DuplicateTripViewState, Any> =
        Store(
            msg,
            featureParams.storeParams,
            scope,
        )
}
