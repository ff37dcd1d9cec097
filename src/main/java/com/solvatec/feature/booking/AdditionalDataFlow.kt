/*
 * Maps each trip id from upstream into approval-request data for that trip, and passes the result
 * downstream. Before each request it writes a Preparing value into the shared state flow, so
 * observers of that flow see loading while the network call runs.
 */
package com.solvatec.feature.booking

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.success
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

internal class AdditionalDataFlow(
    private val upstream: Flow<Long?>,
    private val mutableStateFlow: MutableStateFlow<BookingStore.AdditionalData>,
    private val store: BookingStore,
) : Flow<BookingStore.AdditionalData> by upstream.map({ trip ->
    // Publish the preparing state before the request starts
    mutableStateFlow.tryEmit(
        BookingStore.AdditionalData(
            operation = Operation.Preparing,
        ),
    )

    /**
     * A null trip skips the network call and yields a success holding null.
     */
    val operationRequests = if (trip == null) {
        Operation.success(null)
    } else {
        val requestsResult = store.networkService.travelApproval.requests(
            tripId = trip,
        )
        // When toOperation gives null, this falls back to a success holding null, so the mapping
        // never ends in Preparing.
        requestsResult.toOperation() ?: Operation.success(null)
    }
    BookingStore.AdditionalData(
        operation = operationRequests,
    )
})
