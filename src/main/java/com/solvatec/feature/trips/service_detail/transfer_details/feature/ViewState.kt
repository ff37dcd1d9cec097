/*
 * Builds the view state from the transfer state by formatting the check-in and departure dates and
 * choosing labels by end place type. The three private title helpers follow one pattern: an
 * airport or railway station gets a plane or train label from the resource manager, and any other
 * place type gets null. A null title hides the matching field even when the transfer holds data
 * for it.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.hoursFormat
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.trips.R
import io.github.quarito.keemun.core.StateTransform
import kotlin.text.isBlank
import stg.presentation.resource.ResourceManager

/**
 * Check-in date feeds both arrival fields, as hours for the time and short format for the date.
 * includeTablet carries tableSignature only when the transfer's includeTablet flag is true. For
 * notes and arrivalNumber, the ?: true fallback drops null as well as blank text. Each departure
 * item needs both a title and a dateDeparture. For example, an end place other than an airport or
 * railway station gives null titles, so arrivalNumber, departureDate and departureTime stay null
 * even when the data is set.
 */
fun transferDetailsStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<TransferDetailsState, TransferDetailsViewState> { state ->
    TransferDetailsViewState(
        timeArrival = state.transfer.checkInDate
            ?.let { DateReadable(it) }
            ?.hoursFormat(),
        dateArrival = state.transfer.checkInDate
            ?.let { DateReadable(it) }
            ?.shortFormat(),
        includeTablet = state.transfer.tableSignature.takeIf { state.transfer.includeTablet },
        notes = state.transfer.note.takeUnless { it?.isBlank() ?: true },
        arrivalNumber = getNumberTitle(state.transfer.endPlace.transferPlaceType, resourceManager)?.let { title ->
            state.transfer.arrivalNumber.takeUnless { it?.isBlank() ?: true }?.let { TransferDetailsViewState.Item(title, it) }
        },
        departureDate = getDepartureDateTitle(state.transfer.endPlace.transferPlaceType, resourceManager)?.let { title ->
            state.transfer.dateDeparture?.let { DateReadable(it) }?.let { date -> TransferDetailsViewState.Item(title, date.shortFormat()) }
        },
        departureTime = getDepartureTimeTitle(state.transfer.endPlace.transferPlaceType, resourceManager)?.let { title ->
            state.transfer.dateDeparture?.let { DateReadable(it) }?.let { date -> TransferDetailsViewState.Item(title, date.hoursFormat()) }
        },
    )
}

/**
 * Label for the arrival number item; it is chosen from the end place type, not the start place
 * type.
 */
private fun getNumberTitle(transferPlaceType: TransferPlaceType, resourceManager: ResourceManager): String? = when (transferPlaceType) {
    TransferPlaceType.AIRPORT -> resourceManager.string(R.string.sw_trips_plane_number_title)
    TransferPlaceType.RAILWAYSTATION -> resourceManager.string(R.string.sw_trips_train_number_title)
    else -> null
}

/**
 * Label for the departure date item; null hides that item.
 */
private fun getDepartureDateTitle(transferPlaceType: TransferPlaceType, resourceManager: ResourceManager): String? = when (transferPlaceType) {
    TransferPlaceType.AIRPORT -> resourceManager.string(R.string.sw_trips_plane_date)
    TransferPlaceType.RAILWAYSTATION -> resourceManager.string(R.string.sw_trips_train_date)
    else -> null
}

/**
 * Label for the departure time item; null hides that item.
 */
private fun getDepartureTimeTitle(transferPlaceType: TransferPlaceType, resourceManager: ResourceManager): String? = when (transferPlaceType) {
    TransferPlaceType.AIRPORT -> resourceManager.string(R.string.sw_trips_plane_time)
    TransferPlaceType.RAILWAYSTATION -> resourceManager.string(R.string.sw_trips_train_time)
    else -> null
}
