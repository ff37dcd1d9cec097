/*
 * Turns the transfer-details screen state into a view state for rendering.
 * bookingTransferDetailsStateTransform picks failure, loading or content from the fetch and update
 * operations. Only the content path calls mapWithState, which reads the loaded TransferService and
 * the screen state to fill the ViewState fields, notices and labels. mapToFields then decides
 * which form fields get a title and placeholder for the given TransferType. It also checks whether
 * the terminal lists are empty to decide if terminal fields are shown.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.feature.booking.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.datetime.format
import stg.presentation.business.Checkable
import stg.presentation.resource.ResourceManager

/**
 * Builds the transform once per ResourceManager. The returned object keeps no state of its own, so
 * each invoke depends only on the state passed in.
 */
internal fun bookingTransferDetailsStateTransform(
    resourceManager: ResourceManager,
): StateTransform<TransferDetailsState, TransferDetailsViewState> {
    return object : StateTransform<TransferDetailsState, TransferDetailsViewState> {
        override suspend fun invoke(state: TransferDetailsState): TransferDetailsViewState {
            // Branch order sets priority: a failed fetch wins even while an update is Preparing,
            // and a Preparing update hides loaded content behind Loading. For example, fetch
            // Success with update Preparing gives Loading, not content.
            return when {
                state.fetchOperation is Operation.Failure -> {
                    TransferDetailsViewState.Failure(
                        error = state.fetchOperation.value,
                    )
                }
                state.fetchOperation == Operation.Preparing || state.updateOperation == Operation.Preparing -> {
                    TransferDetailsViewState.Loading
                }
                // A successful fetch whose transfer is null still ends in a NO_DATA failure rather
                // than empty content.
                state.fetchOperation is Operation.Success -> {
                    state.transfer
                        ?.let { transferService ->
                            transferService.mapWithState(
                                resourceManager = resourceManager,
                                state = state,
                            )
                        }
                        ?: TransferDetailsViewState.Failure(
                            error = NetworkFailure.NO_DATA,
                        )
                }
                else -> {
                    // Any fetch state not matched above, such as one that is neither Failure,
                    // Preparing nor Success, also maps to NO_DATA rather than Loading.
                    TransferDetailsViewState.Failure(
                        error = NetworkFailure.NO_DATA,
                    )
                }
            }
        }
    }
}

/**
 * Arguments go to ViewState by position, so their order must match the constructor's parameter
 * order exactly. Swapping two Completable or Boolean arguments would still compile but show the
 * wrong values. The last argument is true whenever transfer differs from previousTransfer by
 * equals, including when only one of them is null.
 */
private fun Details.ServiceDetailData.TransferService.mapWithState(
    resourceManager: ResourceManager,
    state: TransferDetailsState,
): TransferDetailsViewState {
    // The missing-data flags are raised only when isNotInOrder is set. Otherwise a null time is
    // accepted, and no prompt is added to the notices below.
    val isNotDepartureData = state.isNotInOrder && state.departureTime == null
    val isNotArrivalData = state.isNotInOrder && state.arrivalTime == null
    // Without a transfer type no field layout or labels can be chosen, so the whole screen falls
    // back to a NO_DATA failure.
    val transferType = state.transferType ?: return TransferDetailsViewState.Failure(
        error = NetworkFailure.NO_DATA,
    )
    return TransferDetailsViewState.ViewState(
        resourceManager.string(
            resId = R.string.sw_booking_transfer,
            transferClass.convertToString(resourceManager).lowercase(),
        ),
        when {
            // Blank values, including whitespace-only ones, become Uncompleted so the view can
            // show a placeholder instead of an empty string.
            arrivalNumber.isNotBlank() -> Completable.Completed(arrivalNumber)
            else -> Completable.Uncompleted
        },
        when {
            arrivalTerminal.isNotBlank() -> Completable.Completed(arrivalTerminal)
            else -> Completable.Uncompleted
        },
        when {
            // After this, each date is passed both raw and formatted as dd.MM.yyyy. Each time is
            // passed as an hour-minute pair that falls back to 0 to 0 when unset, plus its text
            // form. For example, 14:30 gives (14, 30) and Completed text, while null gives (0, 0)
            // and Uncompleted.
            carriageNumber.isNotBlank() -> Completable.Completed(carriageNumber)
            else -> Completable.Uncompleted
        },
        dateArrival,
        dateArrival
            ?.let { it.format("dd.MM.yyyy") }
            ?.let { Completable.Completed(it) }
            ?: Completable.Uncompleted,
        state.arrivalTime?.let { it.hour to it.minute } ?: 0 to 0,
        state.arrivalTime?.toString()?.let { Completable.Completed(it) }
            ?: Completable.Uncompleted,
        dateDeparture,
        dateDeparture
            ?.let { it.format("dd.MM.yyyy") }
            ?.let { Completable.Completed(it) }
            ?: Completable.Uncompleted,
        state.departureTime?.let { it.hour to it.minute } ?: 0 to 0,
        state.departureTime?.toString()?.let { Completable.Completed(it) }
            ?: Completable.Uncompleted,
        when {
            // The departure terminal follows the same blank-means-Uncompleted rule as the numbers
            // above.
            departureTerminal.isNotBlank() -> Completable.Completed(departureTerminal)
            else -> Completable.Uncompleted
        },
        endTerminals
            .map { terminalService ->
                when (terminalService) {
                    // End terminals are compared with departureTerminal by string equality, so
                    // every equal entry is Checked. A blank departureTerminal checks nothing
                    // unless the list holds that same blank string.
                    departureTerminal -> Checkable.Checked(terminalService)
                    else -> Checkable.Unchecked(terminalService)
                }
            },
        resourceManager.string(
            resId = when (includeTablet) {
                // The tablet label is one of two fixed strings chosen by includeTablet. The same
                // flag is passed again further down as a plain Boolean, with false when state has
                // no transfer.
                true -> R.string.sw_booking_tablet_include
                false -> R.string.sw_booking_tablet_not_include
            },
        ),
        notes,
        startTerminals
            .map { terminalService ->
                when (terminalService) {
                    // Start terminals are matched against arrivalTerminal in the same way, so an
                    // arrival terminal missing from startTerminals leaves every entry unchecked.
                    arrivalTerminal -> Checkable.Checked(terminalService)
                    else -> Checkable.Unchecked(terminalService)
                }
            },
        tableSignature,
        buildList<String?> {
            // Notices are added in a fixed order: booking notice, completion attention, departure
            // prompt, arrival prompt. A null or blank booking notice is skipped.
            state.noticeAllowBooking
                ?.takeIf { it.isNotBlank() }
                ?.let { add(it) }

            // The completion flag adds an attention line here and is also passed on as its own
            // Boolean after this list.
            if (state.indicationOfCompleted) {
                add(resourceManager.string(R.string.sw_booking_transfer_completed_attention))
            }
            // The departure prompt depends on endPlace.type. Place types without a prompt add
            // null, which filterNotNull at the end drops, so no empty notice appears.
            if (isNotDepartureData) {
                add(
                    when (endPlace.type) {
                        TransferPlaceType.AIRPORT -> {
                            resourceManager.string(R.string.sw_booking_set_time_departure_air)
                        }
                        TransferPlaceType.RAILWAYSTATION -> {
                            resourceManager.string(R.string.sw_booking_set_time_departure_train)
                        }
                        // Listing every remaining enum value instead of using else keeps this when
                        // exhaustive. A new TransferPlaceType then fails compilation here until it
                        // is handled.
                        TransferPlaceType.HOTEL,
                        TransferPlaceType.ADDRESS,
                        TransferPlaceType.CITY,
                        TransferPlaceType.UNDEFINED -> {
                            null
                        }
                    }
                )
            }
            // The arrival prompt also reads endPlace.type. For example, an AIRPORT end place with
            // both times missing and isNotInOrder set yields two prompts, one per flag.
            if (isNotArrivalData) {
                add(
                    when (endPlace.type) {
                        TransferPlaceType.AIRPORT -> {
                            resourceManager.string(R.string.sw_booking_set_date_departure_air)
                        }
                        TransferPlaceType.RAILWAYSTATION -> {
                            resourceManager.string(R.string.sw_booking_set_date_departure_train)
                        }
                        TransferPlaceType.HOTEL,
                        TransferPlaceType.ADDRESS,
                        TransferPlaceType.CITY,
                        TransferPlaceType.UNDEFINED -> {
                            null
                        }
                    }
                )
            }
        }.filterNotNull(),
        state.indicationOfCompleted,
        mapToFields(
            transferType = transferType,
            resourceManager = resourceManager,
            hasDepartureTerminal = endTerminals.isNotEmpty(),
            hasArrivalTerminal = startTerminals.isNotEmpty(),
        ),
        when (transferType) {
            // The time label is empty for every type ending at an address and for STATION_STATION.
            // Otherwise it uses the air or train text, following the second half of the name:
            // AIRPORT_STATION gets train and STATION_AIRPORT gets air.
            TransferType.ADDRESS_AIRPORT -> resourceManager.string(R.string.sw_booking_transfer_time_air)
            TransferType.ADDRESS_STATION -> resourceManager.string(R.string.sw_booking_transfer_time_train)
            TransferType.AIRPORT_STATION -> resourceManager.string(R.string.sw_booking_transfer_time_train)
            TransferType.AIRPORT_AIRPORT -> resourceManager.string(R.string.sw_booking_transfer_time_air)
            TransferType.STATION_AIRPORT -> resourceManager.string(R.string.sw_booking_transfer_time_air)
            TransferType.ADDRESS_ADDRESS -> ""
            TransferType.AIRPORT_ADDRESS -> ""
            TransferType.STATION_ADDRESS -> ""
            TransferType.STATION_STATION -> ""
        },
        when (transferType) {
            // The date label uses the same type-to-text split as the time label above, with empty
            // strings for the same four types.
            TransferType.ADDRESS_AIRPORT -> resourceManager.string(R.string.sw_booking_transfer_date_air)
            TransferType.ADDRESS_STATION -> resourceManager.string(R.string.sw_booking_transfer_date_train)
            TransferType.AIRPORT_STATION -> resourceManager.string(R.string.sw_booking_transfer_date_train)
            TransferType.AIRPORT_AIRPORT -> resourceManager.string(R.string.sw_booking_transfer_date_air)
            TransferType.STATION_AIRPORT -> resourceManager.string(R.string.sw_booking_transfer_date_air)
            TransferType.ADDRESS_ADDRESS -> ""
            TransferType.AIRPORT_ADDRESS -> ""
            TransferType.STATION_ADDRESS -> ""
            TransferType.STATION_STATION -> ""
        },
        state.transfer?.includeTablet ?: false,
        isNotDepartureData,
        isNotArrivalData,
        state.isModalArrivalTime,
        state.isModalArrivalDate,
        state.isReadOnly,
        state.transfer != state.previousTransfer,
    )
}

/**
 * Picks which form fields the screen labels for each transfer type. Any field not passed keeps its
 * FieldNames default value, and ADDRESS_ADDRESS passes none at all. hasDepartureTerminal comes
 * from endTerminals and hasArrivalTerminal from startTerminals being non-empty.
 */
private fun mapToFields(
    transferType: TransferType,
    resourceManager: ResourceManager,
    hasDepartureTerminal: Boolean,
    hasArrivalTerminal: Boolean,
): TransferDetailsViewState.ViewState.FieldNames {
    // This when over the enum has no else, so adding a TransferType forces a branch here and in
    // both label whens in mapWithState.
    return when (transferType) {
        TransferType.ADDRESS_AIRPORT -> TransferDetailsViewState.ViewState.FieldNames(
            departureTerminal = when {
                // Terminal fields are null when the matching terminal list is empty. For example,
                // empty endTerminals means no departure terminal field, even though the terminal
                // values are still mapped.
                hasDepartureTerminal -> TransferDetailsViewState.ViewState.FieldNames.FieldName(
                    title = resourceManager.string(R.string.sw_booking_transfer_departure_terminal),
                    placeHolder = resourceManager.string(R.string.sw_booking_transfer_terminal_select),
                )
                else -> null
            },
            timeDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_air_select_time),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_time_air),
            ),
            dateDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_date_air),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_air_select_date),
            ),
        )
        // Types starting at an airport get an airline number field with an empty placeholder. The
        // station-starting types below get a train number and a carriage number instead.
        TransferType.AIRPORT_AIRPORT -> TransferDetailsViewState.ViewState.FieldNames(
            arrivalNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_airline_number),
                placeHolder = "",
            ),
            departureTerminal = when {
                hasDepartureTerminal -> TransferDetailsViewState.ViewState.FieldNames.FieldName(
                    title = resourceManager.string(R.string.sw_booking_transfer_departure_terminal),
                    placeHolder = resourceManager.string(R.string.sw_booking_transfer_terminal_select),
                )
                else -> null
            },
            timeDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_air_select_time),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_time_air),
            ),
            dateDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_date_air),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_air_select_date),
            ),
            arrivalTerminal = when {
                hasArrivalTerminal -> TransferDetailsViewState.ViewState.FieldNames.FieldName(
                    title = resourceManager.string(R.string.sw_booking_transfer_arrival_terminal),
                    placeHolder = resourceManager.string(R.string.sw_booking_transfer_terminal_select),
                )
                else -> null
            },
        )
        // Unlike AIRPORT_AIRPORT, this type has no departure terminal field, and its time and date
        // fields use train texts.
        TransferType.AIRPORT_STATION -> TransferDetailsViewState.ViewState.FieldNames(
            arrivalNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_airline_number),
                placeHolder = "",
            ),
            timeDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_time_train),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_train_select_time),
            ),
            dateDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_date_train),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_train_select_date),
            ),
            arrivalTerminal = when {
                hasArrivalTerminal -> TransferDetailsViewState.ViewState.FieldNames.FieldName(
                    title = resourceManager.string(R.string.sw_booking_transfer_arrival_terminal),
                    placeHolder = resourceManager.string(R.string.sw_booking_transfer_terminal_select),
                )
                else -> null
            },
        )
        // Only departure time and date are labeled here; this type has no number or terminal
        // fields.
        TransferType.ADDRESS_STATION -> TransferDetailsViewState.ViewState.FieldNames(
            timeDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_time_train),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_train_select_time),
            ),
            dateDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_date_train),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_train_select_date),
            ),
        )
        // No arguments, so every field keeps its default, matching the empty time and date labels
        // for this type.
        TransferType.ADDRESS_ADDRESS -> TransferDetailsViewState.ViewState.FieldNames()
        // Only arrival-side fields are labeled here: the airline number and, when start terminals
        // exist, the arrival terminal. There are no time or date fields, consistent with the empty
        // labels for this type.
        TransferType.AIRPORT_ADDRESS -> TransferDetailsViewState.ViewState.FieldNames(
            arrivalNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_airline_number),
                placeHolder = "",
            ),
            arrivalTerminal = when {
                hasArrivalTerminal -> TransferDetailsViewState.ViewState.FieldNames.FieldName(
                    title = resourceManager.string(R.string.sw_booking_transfer_arrival_terminal),
                    placeHolder = resourceManager.string(R.string.sw_booking_transfer_terminal_select),
                )
                else -> null
            },
        )
        // A station start with an airport end combines the train number and carriage number with
        // the air time and date texts and an optional departure terminal.
        TransferType.STATION_AIRPORT -> TransferDetailsViewState.ViewState.FieldNames(
            arrivalNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_train_number),
                placeHolder = "",
            ),
            departureTerminal = when {
                hasDepartureTerminal -> TransferDetailsViewState.ViewState.FieldNames.FieldName(
                    title = resourceManager.string(R.string.sw_booking_transfer_departure_terminal),
                    placeHolder = resourceManager.string(R.string.sw_booking_transfer_terminal_select),
                )
                else -> null
            },
            carriageNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_carriage_number),
                placeHolder = "",
            ),
            timeDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_air_select_time),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_time_air),
            ),
            dateDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_date_air),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_air_select_date),
            ),
        )
        // Only the train and carriage numbers are labeled here, with no time, date or terminal
        // fields.
        TransferType.STATION_ADDRESS -> TransferDetailsViewState.ViewState.FieldNames(
            arrivalNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_train_number),
                placeHolder = "",
            ),
            carriageNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_carriage_number),
                placeHolder = "",
            ),
        )
        // This type gets train time and date fields, while its time and date labels in
        // mapWithState are empty strings.
        TransferType.STATION_STATION -> TransferDetailsViewState.ViewState.FieldNames(
            arrivalNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_train_number),
                placeHolder = "",
            ),
            carriageNumber = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_carriage_number),
                placeHolder = "",
            ),
            timeDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_time_train),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_train_select_time),
            ),
            dateDeparture = TransferDetailsViewState.ViewState.FieldNames.FieldName(
                title = resourceManager.string(R.string.sw_booking_transfer_date_train),
                placeHolder = resourceManager.string(R.string.sw_booking_transfer_train_select_date),
            ),
        )
    }
}
