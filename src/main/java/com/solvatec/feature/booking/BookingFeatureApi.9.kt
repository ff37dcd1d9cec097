package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.TransferService
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameExternalMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameState
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameViewState
import com.solvatec.feature.booking.details.feature.BookingDetailsExternalMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsState
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope

// Store wrappers for editing a cart name and for booking details, together with the input and
// output events each of them exchanges with the rest of the feature.
class BookingFeatureApi(scope: CoroutineScope) : CoroutineScope by scope {
    /**
     * Store calls are delegated to a connector built from componentContext and featureParams,
     * using the connector's Lazily start option.
     */
    class Details(
        componentContext: ComponentContext,
        featureParams: FeatureParams<BookingDetailsState, BookingDetailsMsg, BookingDetailsViewState, BookingDetailsExternalMsg>
    ) : Store<BookingDetailsViewState, BookingDetailsExternalMsg> by KeemunComponentConnector(
        componentContext,
        KeemunComponentConnector.StartedOptions.Lazily,
        featureParams
    ) {
        /**
         * Sealed, so a when over InputEvent is exhaustive; adding a subclass breaks every such
         * when until it handles the new case.
         */
        sealed class InputEvent {
            data class UpdateTransferDetails(
                val data: BookingTransferUpdateBody
            ) : InputEvent()
        }

        /**
         * Every case is a data class or data object, so events compare by value: two
         * OpenDetailsSelection with equal fields are equal.
         */
        sealed class OutputEvent {
            data object Close : OutputEvent()

            // Транспорт
            data class OpenDetailsSelection(
                val transfer: TransferService?,
                val bookId: String,
                val itemId: Long,
                val cartId: Long,
                val readOnly: Boolean
            ) : OutputEvent()

            data class OpenAnalyticsSelection(
                val service: BookingItemPartResponse,
                val analytics: List<AnalyticsItem>,
                val initialAnalytics: List<Long>,
                val tags: List<TagDto>
            ) : OutputEvent()

            /**
             * Only item is required; when omitted, text defaults to null and needRequest to true.
             */
            data class OpenCancellationInfo(
                val item: BookingItemPartResponse,
                val text: String? = null,
                val needRequest: Boolean = true
            ) : OutputEvent()
        }
    }

    /**
     * Same Lazily-started connector setup as Details, over the cart-name editing feature params.
     */
    class CartEditName(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CartEditNameState, CartEditNameMsg, CartEditNameViewState, CartEditNameExternalMsg>
    ) : Store<CartEditNameViewState, CartEditNameExternalMsg> by KeemunComponentConnector(
        componentContext,
        KeemunComponentConnector.StartedOptions.Lazily,
        featureParams
    ) {
        sealed class OutputEvent {
            data object Close : OutputEvent()
            /**
             * The new name is passed on as given; nothing here rejects an empty or blank string.
             */
            data class ChangedName(val newName: String) : OutputEvent()
        }
    }
}
