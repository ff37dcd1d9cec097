/*
 * Keeps the list of bookings in progress as a state flow and publishes each finished booking on a
 * shared flow that replays the latest one. `startedBooking` adds a cart and `endedBooking` removes
 * it and emits it. `endedBooking` then updates a persisted count of consecutive successful
 * bookings on its own Default-dispatcher scope. A failure resets the count to zero. Reaching
 * `MaxBookedTrips` while the review toggle is enabled calls `onCurrentTripChanged` and resets it.
 * Every emission of `userIsLogin` empties the in-progress list.
 */
package com.solvatec.core.stores

import androidx.datastore.core.DataStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.persistent_data.strores.BookedTripsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch

class BookingTripsStore(
    userIsLogin: Flow<Boolean>,
    private val initialData: DataStore<BookedTripsStore>,
    private val featureTogglingService: FeatureTogglingService,
    private val onCurrentTripChanged: () -> Unit
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    data class Data(
        val bookingTrips: List<BookingResponse>
    )

    private val _dataStateFlow = MutableStateFlow(Data(emptyList()))

    /**
     * Replay 1 lets a late subscriber still get the last finished booking, and `DROP_OLDEST` means
     * `tryEmit` never fails for lack of space.
     */
    private val _bookingFinished = MutableSharedFlow<BookingResponse>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        launch {
            // The value is ignored; any emission, including the flow's first, clears the list.
            userIsLogin.collect {
                clear()
            }
        }
    }

    val bookingFinished: SharedFlow<BookingResponse>
        get() = _bookingFinished.asSharedFlow()

    val dataStateFlow: StateFlow<Data>
        get() = _dataStateFlow.asStateFlow()

    fun startedBooking(cart: BookingResponse) {
        _dataStateFlow.update {
            it.copy(
                bookingTrips = it.bookingTrips + cart
            )
        }
    }

    fun endedBooking(cartId: Long, isSuccess: Boolean) {
        // An unknown `cartId` emits nothing and changes no list, but the counter below is still
        // updated.
        _dataStateFlow.value.bookingTrips.find { it.id == cartId }?.let {
            _bookingFinished.tryEmit(it)
            _dataStateFlow.update { data ->
                data.copy(
                    bookingTrips = data
                        .bookingTrips
                        .filter { cart -> cart.id != cartId }
                )
            }
        }
        // This runs asynchronously, so the counter may change after `endedBooking` has returned.
        launch {
            if (!isSuccess) {
                initialData.updateData { it.copy(successfullyBooked = 0) }
            } else {
                initialData.updateData { it.copy(successfullyBooked = it.successfullyBooked + 1) }
            }
            // This re-reads the stored count after the update. Example: four earlier successes
            // make it 5, and 5 is at least `MaxBookedTrips`, so the check below applies.
            val data = initialData.data.first()
            if (data.successfullyBooked >= MaxBookedTrips) {
                // Only the toggle's current value counts. If it is disabled, the count keeps
                // growing and each later success checks again.
                if (featureTogglingService.observeEnabled(ServerFeatureToggles.reviewEnable).value) {
                    onCurrentTripChanged()
                    initialData.updateData { it.copy(successfullyBooked = 0) }
                }
            }
        }
    }

    private fun clear() {
        // On a `MutableStateFlow`, `tryEmit` always succeeds and simply sets the value.
        _dataStateFlow.tryEmit(Data(bookingTrips = emptyList()))
    }
}
