/*
 * Serves trip details keyed by a Long trip id through the inherited network data store, requesting
 * each one from the trips detail endpoint and clearing the store whenever the injected login flow
 * emits.
 */
package com.solvatec.feature.trips.common.store

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.stores.model.NetworkDataStore
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DetailTripStore(
    private val networkService: NetworkService,
    private val isUserLogged: Flow<Boolean>,
) : NetworkDataStore<NewTripDetailResponse, Long>() {

    init {
        // Cached trip details are dropped whenever the login state emits
        coroutineScope.launch {
            // Each emission clears the store, whether it is true or false and whether or not it
            // repeats the last value.
            isUserLogged.collect {
                clear()
            }
        }
    }

    /**
     * The key goes to the endpoint unchanged, and the Either result, failure or response, is
     * handed back as is.
     */
    override suspend fun request(request: Long): Either<NetworkResponseFailure, NewTripDetailResponse> =
        networkService.trips.newTripDetail(request)
}
