/*
 * Turns screen messages and request results for the transfer details screen into a new
 * TransferDetailsState plus a set of TransferDetailsEffect values; the updaters only return
 * effects and never run them. externalUpdater edits a draft transfer, validates it by transfer
 * type before emitting the update request, and turns date and time edits into GetRecommendedTime
 * or CheckTime effects. Those results come back through internalUpdater, which sets
 * updateOperation from preparing back to success and writes the accepted arrival. arrivalTime and
 * departureTime hold the chosen times of day, and setTime applies them to newly picked days.
 * toTransferType derives the type once the details load, and that type decides both the validation
 * rules and whether the arrival pickers may open.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import android.text.TextUtils

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.toUnitOperation

import io.github.quarito.keemun.core.Update

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles messages raised by the screen, each branch returning the next state paired with the
 * effects to run. The setter branches copy into transfer only when it is non-null, so edits made
 * before the details load are dropped.
 */
val externalUpdater: Update<TransferDetailsState, TransferDetailsExternalMsg, TransferDetailsEffect> = Update { msg, state ->
    when (msg) {
        is TransferDetailsExternalMsg.SetArrivalTerminal -> state.copy(
            transfer = state.transfer?.copy(arrivalTerminal = msg.value)
        ) to emptySet()

        is TransferDetailsExternalMsg.SetDepartureTerminal -> state.copy(
            transfer = state.transfer?.copy(departureTerminal = msg.value)
        ) to emptySet()

        // Validation runs first. If it passes, the draft becomes a BookingTransferUpdateBody sent
        // through the TransferUpdate effect with updateOperation set to preparing.
        // SendNotification later sets it back to success on failure.
        TransferDetailsExternalMsg.TransferUpdate -> {
            // Required fields depend on the transfer type; the update is blocked while any of them is missing.
            state.transfer?.let { transfer ->
                val hasErrors = when (state.transferType) {
                    // With no known type nothing is required, so the update is sent as is.
                    null -> false
                    // Each list gets one non-null entry per missing field: Unit.takeIf yields Unit
                    // when a date is null, and a blank string yields itself, so any entry means an
                    // error. Here only the arrival date is required.
                    TransferType.ADDRESS_ADDRESS -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null }
                    ).isNotEmpty()

                    TransferType.AIRPORT_ADDRESS -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        transfer.arrivalTerminal.takeIf {
                            // The arrival terminal counts as missing only when startTerminals is
                            // non-empty; with an empty list a blank terminal passes.
                            transfer.arrivalTerminal.isBlank() && transfer.startTerminals.isNotEmpty()
                        },
                        transfer.arrivalNumber.takeIf { transfer.arrivalNumber.isBlank() }
                    ).isNotEmpty()

                    // Both dates are required, and departureTerminal only when endTerminals is
                    // non-empty; arrivalNumber is not checked for this type.
                    TransferType.ADDRESS_AIRPORT -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        Unit.takeIf { transfer.dateDeparture == null },
                        transfer.departureTerminal.takeIf {
                            transfer.departureTerminal.isBlank() && transfer.endTerminals.isNotEmpty()
                        },
                    ).isNotEmpty()

                    // The carriage number must be non-blank and digits only: "12" passes, while
                    // "12A" or " 12" fails TextUtils.isDigitsOnly.
                    TransferType.STATION_ADDRESS -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        transfer.arrivalNumber.takeIf { transfer.arrivalNumber.isBlank() },
                        transfer.carriageNumber.takeIf { transfer.carriageNumber.isBlank() || !TextUtils.isDigitsOnly(transfer.carriageNumber) }
                    ).isNotEmpty()

                    // Only the two dates are required; no number or terminal is checked.
                    TransferType.ADDRESS_STATION -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        Unit.takeIf { transfer.dateDeparture == null }
                    ).isNotEmpty()

                    // Both dates and arrivalNumber are required; unlike STATION_ADDRESS,
                    // carriageNumber is not checked.
                    TransferType.STATION_STATION -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        Unit.takeIf { transfer.dateDeparture == null },
                        transfer.arrivalNumber.takeIf { transfer.arrivalNumber.isBlank() },
                    ).isNotEmpty()

                    // Combines the station checks, arrivalNumber and a digits-only carriageNumber,
                    // with the departure terminal check against endTerminals.
                    TransferType.STATION_AIRPORT -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        Unit.takeIf { transfer.dateDeparture == null },
                        transfer.departureTerminal.takeIf {
                            transfer.departureTerminal.isBlank() && transfer.endTerminals.isNotEmpty()
                        },
                        transfer.arrivalNumber.takeIf { transfer.arrivalNumber.isBlank() },
                        transfer.carriageNumber.takeIf { transfer.carriageNumber.isBlank() || !TextUtils.isDigitsOnly(transfer.carriageNumber) }
                    ).isNotEmpty()

                    // The only type that checks both terminals, each only when its own terminal
                    // list is non-empty.
                    TransferType.AIRPORT_AIRPORT -> listOfNotNull(
                        Unit.takeIf { transfer.dateArrival == null },
                        Unit.takeIf { transfer.dateDeparture == null },
                        transfer.departureTerminal.takeIf {
                            transfer.departureTerminal.isBlank() && transfer.endTerminals.isNotEmpty()
                        },
                        transfer.arrivalNumber.takeIf { transfer.arrivalNumber.isBlank() },
                        transfer.arrivalTerminal.takeIf {
                            transfer.arrivalTerminal.isBlank() && transfer.startTerminals.isNotEmpty()
                        },
                    ).isNotEmpty()

                    // Both dates, arrivalNumber, and arrivalTerminal when startTerminals is
                    // non-empty; the order of entries does not matter, as only emptiness is
                    // tested.
                    TransferType.AIRPORT_STATION -> listOfNotNull(
                        Unit.takeIf { transfer.dateDeparture == null },
                        Unit.takeIf { transfer.dateArrival == null },
                        transfer.arrivalTerminal.takeIf {
                            transfer.arrivalTerminal.isBlank() && transfer.startTerminals.isNotEmpty()
                        },
                        transfer.arrivalNumber.takeIf { transfer.arrivalNumber.isBlank() },
                    ).isNotEmpty()
                }

                // A failed check only raises indicationOfCompleted and sends nothing; the draft
                // and updateOperation stay as they were, and nothing in these updaters sets the
                // flag back to false.
                if (hasErrors) return@Update state.copy(indicationOfCompleted = true) to emptySet()
            }

            // Reached when validation passed, the type is null or transfer is null; a null
            // transfer yields the unchanged state with no effect.
            state.transfer
                ?.let {
                    // All editable fields go into the body, including ones the type does not
                    // require, so blank values are sent as they are.
                    BookingTransferUpdateBody(
                        arrivalNumber = it.arrivalNumber,
                        arrivalTerminal = it.arrivalTerminal,
                        carriageNumber = it.carriageNumber,
                        dateArrival = it.dateArrival,
                        dateDeparture = it.dateDeparture,
                        departureTerminal = it.departureTerminal,
                        notes = it.notes,
                        tableSignature = it.tableSignature,
                    )
                }
                ?.let { body ->
                    state.copy(updateOperation = Operation.preparing()) to setOf(
                        TransferDetailsEffect.TransferUpdate(state.itemId, body)
                    )
                }
                ?: (state to emptySet())
        }

        is TransferDetailsExternalMsg.SetNotes -> state.copy(
            transfer = state.transfer?.copy(notes = msg.value)
        ) to emptySet()

        is TransferDetailsExternalMsg.SetTabletSignature -> state.copy(
            transfer = state.transfer?.copy(tableSignature = msg.value)
        ) to emptySet()

        is TransferDetailsExternalMsg.SetArrivalNumber -> state.copy(
            transfer = state.transfer?.copy(arrivalNumber = msg.value)
        ) to emptySet()

        is TransferDetailsExternalMsg.SetCarriageNumber -> state.copy(
            transfer = state.transfer?.copy(carriageNumber = msg.value)
        ) to emptySet()

        is TransferDetailsExternalMsg.SetArrivalDate -> {
            // The stored departure with departureTime reapplied; it is null when no departure date
            // is set, and then no CheckTime is sent below.
            val newDepartureDate = state.transfer?.dateDeparture?.setTime(state.departureTime)
            // The picked day takes the earlier chosen arrival time: a pick at 00:00 with
            // arrivalTime 14:30 becomes that day at 14:30.
            val newArrivalDate = msg.value?.setTime(state.arrivalTime)
            // Without a departure date there is nothing to check the arrival against, so it is
            // written straight away.
            val newState = if (state.transfer?.dateDeparture == null) {
                state.copy(
                    transfer = state.transfer?.copy(dateArrival = msg.value?.setTime(state.arrivalTime))
                )
            } else {
                // With a departure date the arrival is not written here. CompletedCheckTime stores
                // msg.timeArrival only if booking is allowed. The old notice is cleared, and
                // preparing is set only when a check will actually be sent.
                state.copy(
                    updateOperation = if (newArrivalDate != null) Operation.preparing() else state.updateOperation,
                    noticeAllowBooking = null
                )
            }
            newState to setOfNotNull(
                newArrivalDate?.let { arrivalDate ->
                    newDepartureDate?.let { departureDate ->
                        TransferDetailsEffect.CheckTime(state.bookId, arrivalDate, departureDate)
                    }
                }
            )
        }

        is TransferDetailsExternalMsg.SetArrivalTime -> {
            val newTime = LocalTime(msg.hour, msg.minute)
            // Applied to the current arrival day; null when no arrival date is set yet.
            val newDate = state.transfer?.dateArrival?.setTime(newTime)
            // Same split as SetArrivalDate: without a departure date, arrivalTime and the arrival
            // date change together.
            val newState = if (state.transfer?.dateDeparture == null) {
                state.copy(
                    arrivalTime = newTime,
                    transfer = state.transfer?.copy(dateArrival = newDate)
                )
            } else {
                // There is no arrival date to move yet, so only the time is kept for the next date
                // pick; no check is sent because newDate is null.
                if (state.transfer?.dateArrival == null) {
                    state.copy(
                        arrivalTime = newTime,
                    )
                } else {
                    // Both dates exist, so arrivalTime stays unchanged until CompletedCheckTime
                    // writes the checked arrival and its time.
                    state.copy(
                        updateOperation = Operation.preparing(),
                        noticeAllowBooking = null
                    )
                }
            }
            newState to setOfNotNull(
                newDate?.let {
                    // Unlike SetArrivalDate, the departure is passed as stored, without
                    // departureTime reapplied.
                    state.transfer?.dateDeparture?.let { departureDate ->
                        TransferDetailsEffect.CheckTime(state.bookId, it, departureDate)
                    }
                }
            )
        }

        is TransferDetailsExternalMsg.SetDepartureDate -> {
            // departureTime defaults to 00:00 when unset, but the new date takes the old
            // departureTime, so with none set the picked value keeps its own time.
            // GetRecommendedTime gets msg.value itself, and its result replaces the arrival.
            // isNotInOrder is reset so the arrival pickers can be tried again.
            state.copy(
                departureTime = state.departureTime ?: LocalTime(0, 0),
                updateOperation = if (msg.value != null) Operation.preparing() else state.updateOperation,
                transfer = state.transfer?.copy(dateDeparture = msg.value?.setTime(state.departureTime)),
                noticeAllowBooking = null,
                isNotInOrder = false
            ) to setOfNotNull(
                msg.value?.let { TransferDetailsEffect.GetRecommendedTime(state.bookId, it) }
            )
        }

        is TransferDetailsExternalMsg.SetDepartureTime -> {
            val newTime = LocalTime(msg.hour, msg.minute)
            // Null when no departure date exists; then only departureTime is stored and no
            // recommendation is requested.
            val newDate = state.transfer?.dateDeparture?.setTime(newTime)
            // A changed departure clears the old notice and asks again for a recommended arrival,
            // which overwrites any arrival already chosen once it comes back.
            state.copy(
                updateOperation = if (newDate != null) Operation.preparing() else state.updateOperation,
                transfer = state.transfer?.copy(dateDeparture = newDate),
                departureTime = newTime,
                noticeAllowBooking = null,
                isNotInOrder = false
            ) to setOfNotNull(
                newDate
                    ?.let { TransferDetailsEffect.GetRecommendedTime(state.bookId, newDate) }
            )
        }

        TransferDetailsExternalMsg.Close -> state to setOf(
            TransferDetailsEffect.SendOutputEvent(BookingFeatureApi.TransferDetails.OutputEvent.Close)
        )

        TransferDetailsExternalMsg.CheckOpeningArrivalDate -> {
            // When the type needs a departure date that is missing, the date picker stays closed
            // and isNotInOrder is raised instead; otherwise the flag is cleared and the picker
            // opens.
            val departureDateRequired = isNotInOrder(state)
            state.copy(isNotInOrder = departureDateRequired, isModalArrivalDate = departureDateRequired.not()) to emptySet()
        }

        TransferDetailsExternalMsg.CheckOpeningArrivalTime -> {
            // Same rule for the arrival time picker.
            val departureDateRequired = isNotInOrder(state)
            state.copy(isNotInOrder = departureDateRequired, isModalArrivalTime = departureDateRequired.not()) to emptySet()
        }

        TransferDetailsExternalMsg.CloseArrivalDate -> {
            state.copy(isModalArrivalDate = false) to emptySet()
        }

        TransferDetailsExternalMsg.CloseArrivalTime -> {
            state.copy(isModalArrivalTime = false) to emptySet()
        }
    }
}

/**
 * Handles request results. Recommendation and time-check results set updateOperation back to
 * success whether they fail or not. A fetch whose service is not a TransferService returns the
 * state unchanged, fetchOperation included.
 */
val internalUpdater: Update<TransferDetailsState, TransferDetailsInternalMsg, TransferDetailsEffect> = Update { msg, state ->
    when (msg) {
        is TransferDetailsInternalMsg.CompletedFetchTransferDetails -> msg.response
            .fold(
                leftTransform = { error ->
                    state.copy(
                        fetchOperation = msg.response.toUnitOperation()
                    ) to emptySet()
                },
                rightTransform = { response ->
                    when (val service = response.service) {
                        is Details.ServiceDetailData.TransferService -> {
                            // The loaded times seed arrivalTime and departureTime so later date
                            // picks keep them. previousTransfer holds the loaded values apart from
                            // later edits to transfer.
                            state.copy(
                                fetchOperation = msg.response.toUnitOperation(),
                                transfer = service,
                                transferType = service.toTransferType(),
                                previousTransfer = service,
                                arrivalTime = service.dateArrival?.time,
                                departureTime = service.dateDeparture?.time
                            ) to emptySet()
                        }

                        else -> state to emptySet()
                    }
                },
            )

        TransferDetailsInternalMsg.SendNotification -> {
            // Sent when the transfer update fails: the update ends, as the other failures here end
            // it, so the form shows the user's edits again beside the error.
            state.copy(updateOperation = Operation.success(Unit)) to setOf(
                TransferDetailsEffect.SendOutputEvent(
                    value = BookingFeatureApi.TransferDetails.OutputEvent.SendNotification(
                        message = InAppNotificationService.Message(
                            titleId = R.string.sw_booking_delete_employee_error,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error
                        )
                    )
                )
            )
        }

        is TransferDetailsInternalMsg.CompletedTransferUpdate -> {
            // Dispatched only after the update succeeded (a failure dispatches SendNotification), so
            // the screen closes.
            state to setOf(
                TransferDetailsEffect.SendOutputEvent(BookingFeatureApi.TransferDetails.OutputEvent.Close)
            )
        }

        is TransferDetailsInternalMsg.CompletedRecommendTime -> {
            // A failed recommendation only ends the operation and keeps the arrival. On success
            // the recommended time replaces both dateArrival and arrivalTime, and a null
            // recommendedTime clears both.
            msg.response
                .fold(
                    leftTransform = { error ->
                        state.copy(
                            updateOperation = Operation.success(Unit)
                        ) to emptySet()
                    },
                    rightTransform = { response ->
                        state.copy(
                            updateOperation = Operation.success(Unit),
                            arrivalTime = response.recommendedTime?.time,
                            transfer = state.transfer?.copy(
                                dateArrival = response.recommendedTime,
                            )
                        ) to emptySet()
                    },
                )
        }

        is TransferDetailsInternalMsg.CompletedCheckTime -> msg.response
            .fold(
                leftTransform = { error ->
                    state.copy(
                        updateOperation = Operation.success(Unit)
                    ) to setOf(
                        TransferDetailsEffect.SendNotification(
                            message = InAppNotificationService.Message(
                                titleId = R.string.sw_booking_wrong_time,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error
                            )
                        )
                    )
                },
                rightTransform = { response ->
                    if (response.allowBooking) {
                        // The arrival stored is the one carried in the message, so the value
                        // computed in SetArrivalDate or SetArrivalTime is kept, and arrivalTime
                        // follows its time of day.
                        state.copy(
                            updateOperation = Operation.success(Unit),
                            transfer = state.transfer?.copy(dateArrival = msg.timeArrival),
                            arrivalTime = msg.timeArrival.time
                        ) to emptySet()
                    } else {
                        // The rejected arrival is not written. A non-blank notice is shown through
                        // noticeAllowBooking, and the generic snackbar is sent only when the notice
                        // is blank, so exactly one message appears either way.
                        state.copy(
                            updateOperation = Operation.success(Unit),
                            noticeAllowBooking = response.notice
                        ) to setOfNotNull(
                            TransferDetailsEffect.SendNotification(
                                message = InAppNotificationService.Message(
                                    titleId = R.string.sw_booking_wrong_time,
                                    notificationType = SolvatecSnackbarLayout.NotificationType.Error
                                )
                            ).takeIf { response.notice.isBlank() }
                        )
                    }
                },
            )
    }
}

/**
 * Has one branch per pair of the three place types; any other pair falls back to ADDRESS_ADDRESS,
 * which requires only the arrival date. For example, AIRPORT to RAILWAYSTATION gives
 * AIRPORT_STATION.
 */
fun Details.ServiceDetailData.TransferService.toTransferType(): TransferType = when {
    startPlace.type == TransferPlaceType.ADDRESS && endPlace.type == TransferPlaceType.ADDRESS -> TransferType.ADDRESS_ADDRESS
    startPlace.type == TransferPlaceType.ADDRESS && endPlace.type == TransferPlaceType.AIRPORT -> TransferType.ADDRESS_AIRPORT
    startPlace.type == TransferPlaceType.ADDRESS && endPlace.type == TransferPlaceType.RAILWAYSTATION -> TransferType.ADDRESS_STATION
    startPlace.type == TransferPlaceType.AIRPORT && endPlace.type == TransferPlaceType.ADDRESS -> TransferType.AIRPORT_ADDRESS
    startPlace.type == TransferPlaceType.AIRPORT && endPlace.type == TransferPlaceType.RAILWAYSTATION -> TransferType.AIRPORT_STATION
    startPlace.type == TransferPlaceType.AIRPORT && endPlace.type == TransferPlaceType.AIRPORT -> TransferType.AIRPORT_AIRPORT
    startPlace.type == TransferPlaceType.RAILWAYSTATION && endPlace.type == TransferPlaceType.ADDRESS -> TransferType.STATION_ADDRESS
    startPlace.type == TransferPlaceType.RAILWAYSTATION && endPlace.type == TransferPlaceType.AIRPORT -> TransferType.STATION_AIRPORT
    startPlace.type == TransferPlaceType.RAILWAYSTATION && endPlace.type == TransferPlaceType.RAILWAYSTATION -> TransferType.STATION_STATION
    else -> TransferType.ADDRESS_ADDRESS
}

// True when the transfer type needs a departure date and none has been chosen yet.
private fun isNotInOrder(state: TransferDetailsState): Boolean = when (state.transferType) {
    // ADDRESS_ADDRESS, AIRPORT_ADDRESS and STATION_ADDRESS never block the arrival pickers.
    TransferType.ADDRESS_ADDRESS -> false
    TransferType.AIRPORT_ADDRESS -> false
    TransferType.STATION_ADDRESS -> false
    // A null type is grouped here. Before the details load transfer is also null, so this returns
    // true and the arrival pickers stay closed.
    TransferType.ADDRESS_AIRPORT, TransferType.ADDRESS_STATION, TransferType.AIRPORT_STATION, TransferType.AIRPORT_AIRPORT, TransferType.STATION_AIRPORT, TransferType.STATION_STATION, null -> state.transfer?.dateDeparture == null
}

/**
 * Keeps the day and replaces the time of day, and a null time returns the value unchanged: a value
 * at 09:15 with time 14:30 gives the same day at 14:30.
 */
private fun LocalDateTime.setTime(time: LocalTime?): LocalDateTime = time?.let { LocalDateTime(date, time) } ?: this
