/*
 * Pushes additional data into the shared state flow, replacing its current value; tryEmit on a
 * state flow does not suspend.
 */
package com.solvatec.feature.booking

import kotlinx.coroutines.flow.MutableStateFlow

internal class AdditionalDataSink(
    private val mutableStateFlow: MutableStateFlow<BookingStore.AdditionalData>,
) {
    suspend fun emit(data: BookingStore.AdditionalData) {
        mutableStateFlow.tryEmit(data)
    }
}
