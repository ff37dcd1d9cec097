/*
 * Maps store state to view state. It keeps only the service types that get a row and titles each
 * row through the shared formatter, using the resource manager.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.formatters.convertToViewStateTitleService

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

internal fun cartCancellationInfoStateTransform(
    resourceManager: ResourceManager,
): StateTransform<CartCancellationInfoState, CartCancellationInfoViewState> {
    return StateTransform { state ->
        CartCancellationInfoViewState(
            items = state.items.mapNotNull {
                // The when is used as a value, so it must cover every Type value; a new enum
                // constant will not compile until it is placed in one of the branches.
                when (it.serviceType.someOrNull()) {
                    // Transfer, aeroexpress and null types produce no row but stay in state.items.
                    // For example, an AIR item and a TRANSFER item give one row, the AIR one.
                    BookingItemPartResponse.Type.TRANSFER,
                    BookingItemPartResponse.Type.AEROEXPRESS,
                    null -> null

                    // The row id is the item id, so the lookup by that id in externalUpdater finds
                    // the same item.
                    BookingItemPartResponse.Type.AIR,
                    BookingItemPartResponse.Type.HOTEL,
                    BookingItemPartResponse.Type.TRAIN,
                    BookingItemPartResponse.Type.VIP_HALL,
                    BookingItemPartResponse.Type.TAXI_VOUCHER,
                    BookingItemPartResponse.Type.TAXI_SUBSCRIPTION,
                    BookingItemPartResponse.Type.FLIGHT_CERTIFICATE,
                    BookingItemPartResponse.Type.CUSTOM,
                    BookingItemPartResponse.Type.UNDEFINED -> CartCancellationInfoViewState.Item(
                        id = it.id,
                        title = it.convertToViewStateTitleService(resourceManager, isTyped = true),
                    )
                }
            }
        )
    }
}
