package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.feature.booking.about_hotel.feature.HotelMapExternalMsg
import com.solvatec.feature.booking.about_hotel.feature.HotelMapMsg
import com.solvatec.feature.booking.about_hotel.feature.HotelMapState
import com.solvatec.feature.booking.about_hotel.feature.HotelMapViewState
import com.solvatec.feature.booking.details.feature.BookingDetailsExternalMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsState
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripMsg
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripState
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState
import com.solvatec.feature.booking.duplicates.trip.ui.DuplicateTripUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope

/**
 * Every coroutine launched through this class runs in the application scope, so it outlives any
 * single booking component.
 */
class BookingFeatureApi(
    applicationScope: CoroutineScope,
) : CoroutineScope by applicationScope {

    class HotelMapComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<HotelMapState, HotelMapMsg, HotelMapViewState, HotelMapExternalMsg>,
    ) : Store<HotelMapViewState, HotelMapExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {

        sealed class OutputEvent {
            data object Close : OutputEvent()
        }
    }

    class Details(
        componentContext: ComponentContext,
        featureParams: FeatureParams<BookingDetailsState, BookingDetailsMsg, BookingDetailsViewState, BookingDetailsExternalMsg>,
    ) : Store<BookingDetailsViewState, BookingDetailsExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {

        sealed class OutputEvent {
            data class OpenEmployeeSelection(
                val item: BookingItemPartResponse,
                val readOnly: Boolean,
            ) : OutputEvent()

            data object SuccessfulDeletion : OutputEvent()
            data object UpdateCart : OutputEvent()
            data object OpenTransfer : OutputEvent()
            /**
             * Longitude comes before latitude here and in OpenMapScreen. Both are Double, so
             * swapped arguments still compile.
             */
            data class OpenMap(
                val longitude: Double,
                val latitude: Double,
            ) : OutputEvent()

            /**
             * Carries the same fields as OpenMap but is a separate event, so handlers can route
             * each one differently.
             */
            data class OpenMapScreen(
                val longitude: Double,
                val latitude: Double,
            ) : OutputEvent()

            data class SendNotification(val message: InAppNotificationService.Message) : OutputEvent()

            data class OpenTravelPolicyReason(
                val travelPolicyErrors: Map<String, String>,
                val itemId: Long,
                val reason: String,
            ) : OutputEvent()

            /**
             * hotelInfo may be null, and the receiver must handle that case.
             */
            data class OpenHotelInfo(
                val hotelId: Int,
                val hotelInfo: HotelStaticInfoResponse?,
                val title: String,
            ) : OutputEvent()
        }
    }

    /**
     * The external message type is DuplicateTripMsg itself, so the messages this store exposes
     * share one type with its own.
     */
    class DuplicateTripFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<DuplicateTripState, DuplicateTripMsg, DuplicateTripViewState, DuplicateTripMsg>,
    ) : Store<DuplicateTripViewState, DuplicateTripMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {

        /**
         * Hands this store to DuplicateTripUi, which reads its state and sends its messages.
         */
        @Composable
        fun Render() {
            DuplicateTripUi(this)
        }
    }
}
