/*
 * Turns the trip-detail screen's service state into the view state the screen renders, with each
 * text resolved through ResourceManager. serviceStateTransform is the only non-private entry
 * point. It hands the service's type-specific content to one of the private map extensions below,
 * then builds the action dialog for the pending ServiceEvent and the action panel's buttons and
 * status. The private mappers only read the service model and turn dates, fares, durations and
 * prices into display strings. No mutable state is shared between them, so each transform result
 * depends only on the incoming ServiceState and the resource strings.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateIntervalReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.carToTextFormat
import com.solvatec.core.presentation.formatters.classToTextFormat
import com.solvatec.core.presentation.formatters.convertToDrawableResId
import com.solvatec.core.presentation.formatters.convertToReadableFormat
import com.solvatec.core.presentation.formatters.descriptionToTextFormat
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.common.Service
import io.github.quarito.keemun.core.StateTransform
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.datetime.calendar.currentTime
import stg.datetime.calendar.dateDayOfMonth
import stg.datetime.calendar.dateDayOfMonthAndDayOfWeek
import stg.datetime.calendar.dateDayOfMonthShort
import stg.datetime.calendar.dateShortDayOfMonthAndTime
import stg.datetime.calendar.dateStringify
import stg.datetime.calendar.dateTimeOfDay
import stg.datetime.calendar.setMaxDayTime
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * Named arguments are evaluated in the order written, so content is computed first. A null
 * service, a CustomService or a TaxiVoucher throws through error() before the later service!! in
 * actionInfo is reached. The id falls back to 0 only while content is still being evaluated.
 */
internal fun serviceStateTransform(resourceManager: ResourceManager) = StateTransform<ServiceState, ServiceViewState> { serviceState ->
    ServiceViewState(
        id = serviceState.service?.id ?: 0,
        content = when (val tripService = serviceState.service?.tripService) {
            is Service.TripService.AeroExpress -> tripService.map(resourceManager)
            is Service.TripService.AirService -> tripService.map(resourceManager)
            is Service.TripService.HotelService -> tripService.map(resourceManager)
            is Service.TripService.TrainService -> tripService.map(resourceManager)
            is Service.TripService.TransferService -> tripService.map(resourceManager)
            is Service.TripService.CustomService ->
                error("Данный сервис не имеет формы деталей услуги.")
            is Service.TripService.TaxiVoucher ->
                error("Данный сервис не имеет формы деталей услуги.")
            // A null here means the state holds no service at all, which is the same case the null
            // service id above covers.
            null -> error("Данный сервис не имеет формы деталей услуги.")
        },
        statusExplanation = if (serviceState.serviceStatusExplanation == ServiceStatusExplanation.CANCELED) {
            // Only a CANCELED explanation produces text. Every other explanation, such as CREATED
            // or METADATA, leaves statusExplanation as an empty string.
            serviceState.serviceStatusExplanation.convertToReadableFormat(resourceManager)
        } else {
            ""
        },
        voucherUrl = serviceState.voucherUrl,
        actionDialog = serviceState.serviceEvent.let { serviceEvent ->
            ServiceViewState.ActionDialog(
                actionEvent = when (serviceEvent) {
                    // Download always maps to opening the file, with no demo-mode or availability
                    // check, unlike CHANGE and ANNULATION below.
                    ServiceEvent.DOWNLOAD -> ActionEvent.OPEN_FILE

                    // The branch order sets priority. Demo mode wins over the unavailability flag,
                    // which in turn wins over the train-specific change flow. A train service in
                    // demo mode therefore gets DEMO_MODE, not TRAIN_CHANGE.
                    ServiceEvent.CHANGE -> when {
                        serviceState.isDemoMode -> ActionEvent.DEMO_MODE
                        serviceState.isModificationOrCancellationNotAvailable -> ActionEvent.MODIFICATION_OR_CANCELLATION_IS_NOT_AVAILABLE
                        serviceState.service?.tripService is Service.TripService.TrainService -> ActionEvent.TRAIN_CHANGE
                        else -> ActionEvent.COMMON_CHANGE
                    }

                    // Same demo and availability precedence as CHANGE. For air and train services
                    // the outcome then depends on serviceRefund.result.
                    ServiceEvent.ANNULATION -> when {
                        serviceState.isDemoMode -> ActionEvent.DEMO_MODE
                        serviceState.isModificationOrCancellationNotAvailable -> ActionEvent.MODIFICATION_OR_CANCELLATION_IS_NOT_AVAILABLE
                        // Only an explicit true counts as success. A null result, for example
                        // while the refund request has not finished, falls to the FAILURE branch
                        // on the next line.
                        serviceState.service?.tripService is Service.TripService.AirService && serviceState.serviceRefund.result == true -> ActionEvent.AIR_ANNULATION_SUCCESS
                        serviceState.service?.tripService is Service.TripService.AirService && serviceState.serviceRefund.result != true -> ActionEvent.AIR_ANNULATION_FAILURE
                        serviceState.service?.tripService is Service.TripService.TrainService && serviceState.serviceRefund.result == true -> ActionEvent.TRAIN_ANNULATION_SUCCESS
                        serviceState.service?.tripService is Service.TripService.TrainService && serviceState.serviceRefund.result != true -> ActionEvent.TRAIN_ANNULATION_FAILURE
                        else -> ActionEvent.COMMON_ANNULATION
                    }

                    else -> ActionEvent.NOTHING
                },

                title = when (serviceEvent) {
                    // Only CHANGE and ANNULATION get a dialog header. DOWNLOAD and a null event
                    // get an empty title.
                    ServiceEvent.CHANGE -> resourceManager.string(R.string.trip_detail_intercom_header)
                    ServiceEvent.ANNULATION -> resourceManager.string(R.string.trip_detail_intercom_cancellation_header)
                    else -> ""
                },

                actionInfo = when (val tripService = serviceState.service!!.tripService) {
                    is Service.TripService.AirService -> ServiceViewState.ActionDialog.ActionInfo(
                        commonInfo = when (serviceEvent) {
                            // For an air service, change shows a fixed description. Annulation
                            // builds a summary of routes and dates, and DOWNLOAD or a null event
                            // gives an empty string.
                            ServiceEvent.CHANGE -> resourceManager.string(R.string.trip_detail_intercom_description)
                            // The string gets two arguments. The first is every route as "city -
                            // city", joined by ", ". The second is the whole trip's date interval.
                            ServiceEvent.ANNULATION -> resourceManager.string(R.string.trip_detail_service_common_info,
                                tripService.routes.joinToString(", ") {
                                    // Each route runs from its first segment's departure city to
                                    // its last segment's arrival city. The non-breaking space
                                    // keeps the first city glued to the dash. A route with no
                                    // segments renders as just the non-breaking space and dash.
                                    val (segmentDeparture, segmentArrive) = it.segments.firstOrNull() to it.segments.lastOrNull()
                                    "${segmentDeparture?.departureCity ?: ""}\u00A0- ${segmentArrive?.arrivalCity ?: ""}"
                                },
                                tripService.routes.let { routes ->
                                    val segmentDeparture = routes.firstOrNull()?.segments?.firstOrNull()
                                    // The interval spans from the first route's first segment to
                                    // the last route's last segment. Routes Moscow→Sochi and
                                    // Sochi→Moscow give the outbound departure date through the
                                    // return arrival date. Without a departure date the argument
                                    // is an empty string, even if an arrival date exists.
                                    val segmentArrive = routes.lastOrNull()?.segments?.lastOrNull()
                                    (segmentDeparture?.departureDate?.let { DateIntervalReadable(it, segmentArrive?.arrivalDate) })?.format() ?: ""
                                }
                            )
                            else -> ""
                        },

                        ticketInfo = serviceState.serviceRefund.employees.ifEmpty {
                            // Employees returned by the refund take precedence. Only when that
                            // list is empty does each extended ticket become a pair of "#" +
                            // ticket number and the service's single employee.
                            tripService.ticketsExtended.map { ticket ->
                                "#" + ticket.num to tripService.employee
                            }
                        },

                        penaltyInfo = run {
                            // The refund and penalty sums are nullable Floats, and which message
                            // appears depends on which of them are zero, positive or null.
                            val refundSum = serviceState.serviceRefund.refundSum
                            val penaltySum = serviceState.serviceRefund.penaltySum
                            when {
                                // Only a refund and no penalty: refund 1500 with penalty 0 selects
                                // the first message with the refund amount.
                                penaltySum == 0f && refundSum != null && refundSum > 0F -> resourceManager.string(
                                    R.string.trip_detail_service_penalty_info1,
                                    refundSum.convertToRubFormat(resourceManager)
                                )

                                // Only a penalty and no refund: refund 0 with penalty 500 selects
                                // the second message with the penalty amount.
                                refundSum == 0f && penaltySum != null && penaltySum > 0F -> resourceManager.string(
                                    R.string.trip_detail_service_penalty_info2,
                                    penaltySum.convertToRubFormat(resourceManager)
                                )

                                // Any other pair where both values are present shows both,
                                // including refund 0 with penalty 0. If either value is null,
                                // nothing is shown.
                                penaltySum != null && refundSum != null ->
                                    resourceManager.string(
                                        R.string.trip_detail_service_penalty_info3,
                                        penaltySum.convertToRubFormat(resourceManager),
                                        refundSum.convertToRubFormat(resourceManager)
                                    )
                                else -> ""
                            }
                        },

                        refundInfo = when {
                            // Checked in order. An explicit false result wins. Next, more than one
                            // refunded ticket gives a generic message. Only a zero penalty leads
                            // on to the void-deadline message.
                            serviceState.serviceRefund.result == false -> resourceManager.string(R.string.trip_detail_service_refund_info1)
                            serviceState.serviceRefund.tickets.size > 1 -> resourceManager.string(R.string.trip_detail_service_refund_info2)
                            // When there is no penalty, the message shows the deadline up to which
                            // a ticket can still be voided.
                            serviceState.serviceRefund.penaltySum == 0F -> {
                                // Each ticket contributes a deadline. A ticket voidable until the
                                // end of the day uses the current time passed through
                                // setMaxDayTime instead of its own voidTimeLimitUTC.
                                tripService.ticketsExtended.map {
                                    if (it.voidUntilEndOfDay) {
                                        currentTime().setMaxDayTime()
                                    } else {
                                        it.voidTimeLimitUTC
                                    }
                                }.firstNotNullOfOrNull { it?.dateShortDayOfMonthAndTime() }?.let {
                                    resourceManager.string(R.string.trip_detail_service_refund_info3, it)
                                } ?: ""
                            }
                            else -> {
                                ""
                            }
                        },

                        actionStatus = when(serviceState.serviceRefund.operation) {
                            is Operation.Failure -> OperationStatus.Failure
                            Operation.Preparing -> OperationStatus.Preparing
                            is Operation.Success -> OperationStatus.Success
                        }
                    )

                    is Service.TripService.TrainService -> ServiceViewState.ActionDialog.ActionInfo(
                        commonInfo = tripService.let {
                            // serviceEvent is nullable. This when lists null explicitly, while the
                            // actionEvent mapping above sends null to NOTHING through its else
                            // branch.
                            when (serviceEvent) {
                                ServiceEvent.DOWNLOAD, null -> ""
                                ServiceEvent.CHANGE -> resourceManager.string(R.string.trip_detail_intercom_train_description)
                                // The annulation text for a train names the stations, ticket
                                // number and employee, plus a departure-to-arrival interval. The
                                // interval is empty when the departure date is missing.
                                ServiceEvent.ANNULATION -> resourceManager.string(
                                    R.string.trip_detail_intercom_train,
                                    it.stationDepart,
                                    it.stationArrive,
                                    it.ticketNumber,
                                    it.employee,
                                    it.departureDate?.let { departureDate ->
                                        DateIntervalReadable(departureDate, it.arrivalDate)
                                    }?.format() ?: ""
                                )
                            }
                        },

                        ticketInfo = emptyList(),

                        penaltyInfo = if (serviceState.serviceRefund.result == true) {
                            resourceManager.string(
                                R.string.trip_detail_intercom_cancellation_fee,
                                serviceState.serviceRefund.refundSum?.convertToRubFormat(resourceManager) ?: ""
                            )
                        } else {
                            resourceManager.string(R.string.trip_detail_intercom_not_cancellation)
                        },

                        refundInfo = "",

                        actionStatus = when(serviceState.serviceRefund.operation) {
                            is Operation.Failure -> OperationStatus.Failure
                            Operation.Preparing -> OperationStatus.Preparing
                            is Operation.Success -> OperationStatus.Success
                        }
                    )

                    is Service.TripService.AeroExpress,
                    is Service.TripService.CustomService,
                    is Service.TripService.HotelService,
                    is Service.TripService.TransferService,
                    is Service.TripService.TaxiVoucher -> ServiceViewState.ActionDialog.ActionInfo(
                        commonInfo = resourceManager.string(R.string.trip_detail_intercom_description),
                        ticketInfo = emptyList(),
                        penaltyInfo = "",
                        refundInfo = "",
                        actionStatus = OperationStatus.Success
                    )
                },

                event = serviceEvent
            )
        },
        actionPanel = ServiceViewState.ActionPanel(
            actions = when {
                // The first matching rule wins, so order matters. METADATA while awaiting
                // ticketing shows no actions. CANCELED while awaiting ticketing still offers the
                // voucher download.
                serviceState.serviceStatusExplanation == ServiceStatusExplanation.METADATA && serviceState.tripStatus == TripStatus.AWAITING_TICKETING -> emptyList()
                serviceState.serviceStatusExplanation == ServiceStatusExplanation.CANCELED && serviceState.tripStatus == TripStatus.AWAITING_TICKETING -> listOf(
                    ServiceViewState.ActionPanel.Action(
                        serviceEvent = ServiceEvent.DOWNLOAD,
                        icon = R.drawable.dialog_ticket,
                        title = resourceManager.string(com.solvatec.core.presentation.R.string.voucher)
                    )
                )
                // A created service on a completed trip can only download the voucher. Change and
                // annulation are not offered after completion.
                serviceState.serviceStatusExplanation == ServiceStatusExplanation.CREATED && serviceState.tripStatus == TripStatus.COMPLETED -> listOf(
                    ServiceViewState.ActionPanel.Action(
                        serviceEvent = ServiceEvent.DOWNLOAD,
                        icon = R.drawable.dialog_ticket,
                        title = resourceManager.string(com.solvatec.core.presentation.R.string.voucher)
                    )
                )
                // The remaining cases get all three actions when neither the service is CANCELED
                // nor the trip CANCELLED. CREATED while awaiting ticketing lands here, and so does
                // METADATA on a completed trip. A CANCELED service outside AWAITING_TICKETING gets
                // an empty list.
                serviceState.serviceStatusExplanation != ServiceStatusExplanation.CANCELED && serviceState.tripStatus != TripStatus.CANCELLED -> listOf(
                    ServiceViewState.ActionPanel.Action(
                        serviceEvent = ServiceEvent.DOWNLOAD,
                        icon = R.drawable.dialog_ticket,
                        title = resourceManager.string(com.solvatec.core.presentation.R.string.voucher)
                    ),
                    ServiceViewState.ActionPanel.Action(
                        serviceEvent = ServiceEvent.CHANGE,
                        icon = R.drawable.dialog_edit,
                        title = resourceManager.string(com.solvatec.core.presentation.R.string.edit)
                    ),
                    ServiceViewState.ActionPanel.Action(
                        serviceEvent = ServiceEvent.ANNULATION,
                        icon = R.drawable.dialog_delete,
                        title = resourceManager.string(com.solvatec.core.presentation.R.string.annulment)
                    ),
                )
                else -> emptyList()
            },
            status = when (serviceState.serviceOperation) {
                is Operation.Failure -> OperationStatus.Failure
                // The panel status mirrors the service operation. A null operation gives a null
                // status, unlike the dialog above, whose refund operation is never null.
                Operation.Preparing -> OperationStatus.Preparing
                is Operation.Success -> OperationStatus.Success
                null -> null
            }
        )
    )
}

//----------------------------------------------------------------------------------------------------//

private fun Service.TripService.AeroExpress.map(
    resourceManager: ResourceManager
) = ServiceViewState.TripService.AeroExpressService(
    title = resourceManager.string(
        com.solvatec.core.presentation.R.string.aeroexpress,
        tariffType?.tariffToTextFormat(resourceManager) ?: ""
    ),
    description = tariffType?.descriptionToTextFormat(resourceManager) ?: "",
    city = city,

    checkInDate = checkInDate?.dateDayOfMonth() ?: "",
    ticket = ticket,
    serviceInfo = resourceManager.string(
        R.string.trip_detail_intercom_aeroexpress,
        tariffType?.tariffToTextFormat(resourceManager) ?: "",
        employee,
        checkInDate?.dateStringify() ?: ""
    )
)

//-----------------------------------------------------//

private fun Service.TripService.AirService.map(
    resourceManager: ResourceManager
) = ServiceViewState.TripService.AirService(

    fare = buildList {
        // Carry-on gets text only for INCLUDED or CHARGE. Any other status, including NOT_OFFERED,
        // yields an empty string and is dropped by the filter at the end.
        val carryOn = when (fare.isCarryonIncluded) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isCarryOnIncluded_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_isCarryOnIncluded_charge)
            else -> ""
        }.run {
            // The places text is lowercased and appended after a comma only when a label exists.
            // Places without a label are dropped rather than shown alone.
            when {
                isNotEmpty() && fare.carryonPlaces.isNotEmpty() ->
                    "$this, ${fare.carryonPlaces.lowercase()}"

                isNotEmpty() -> this

                else -> ""
            }
        }

        // Baggage follows the carry-on pattern but also has NOT_OFFERED text. Its places are
        // appended, lowercased, the same way.
        val baggage = when (fare.isBaggageIncluded) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isBaggageIncluded_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_isBaggageIncluded_charge)
            FareStatus.NOT_OFFERED ->
                resourceManager.string(R.string.trip_detail_service_isBaggageIncluded_not_offered)
            else -> ""
        }.run {
            when {
                isNotEmpty() && fare.baggagePlaces.isNotEmpty() ->
                    "$this, ${fare.baggagePlaces.lowercase()}"

                isNotEmpty() -> this

                else -> ""
            }
        }

        // Refundability has messages for all four statuses shown. Any other status gives an empty
        // string.
        val refundable = when (fare.isTicketRefundable) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundable_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundable_charge)
            FareStatus.NOT_OFFERED ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundable_not_offered)
            FareStatus.NOT_PENALTY ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundable_not_penalty)
            else -> ""
        }

        // After departure there is no CHARGE message, so a CHARGE status here yields an empty
        // string and disappears from the list.
        val refundableAfterDeparture = when (fare.isTicketRefundableAfterDeparture) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundableAfterDeparture_included)
            FareStatus.NOT_OFFERED ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundableAfterDeparture_not_offered)
            FareStatus.NOT_PENALTY ->
                resourceManager.string(R.string.trip_detail_service_isTicketRefundableAfterDeparture_not_penalty)
            else -> ""
        }

        // Changeability covers all four statuses. The after-departure variant below has the same
        // four.
        val changeable = when (fare.isTicketChangeable) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeable_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeable_charge)
            FareStatus.NOT_OFFERED ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeable_not_offered)
            FareStatus.NOT_PENALTY ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeable_not_penalty)
            else -> ""
        }

        val changeableAfterDeparture = when (fare.isTicketChangeableAfterDeparture) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeableAfterDeparture_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeableAfterDeparture_charge)
            FareStatus.NOT_OFFERED ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeableAfterDeparture_not_offered)
            FareStatus.NOT_PENALTY ->
                resourceManager.string(R.string.trip_detail_service_isTicketChangeableAfterDeparture_not_penalty)
            else -> ""
        }

        // Seat selection and business lounge only have INCLUDED and CHARGE texts.
        val registrationSeat = when (fare.canRegistrationSeat) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_canRegistrationSeat_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_canRegistrationSeat_charge)
            else -> ""
        }

        val businessHall = when (fare.isBusinessHallIncluded) {
            FareStatus.INCLUDED ->
                resourceManager.string(R.string.trip_detail_service_isBusinessHallIncluded_included)
            FareStatus.CHARGE ->
                resourceManager.string(R.string.trip_detail_service_isBusinessHallIncluded_charge)
            else -> ""
        }

        // Taken as-is without formatting. An empty value is removed by the filter like the other
        // entries.
        val airlineBonusInformation = fare.airlineBonusInformation

        // Upgrades are mentioned only when INCLUDED. Every other status hides the line.
        val upgradeRate = if (fare.canUpgradeRate == FareStatus.INCLUDED) {
            resourceManager.string(R.string.trip_detail_service_canUpgradeRate_included)
        } else {
            ""
        }

        // The add order fixes the display order of fare features, from carry-on down to upgrade.
        // All ten are added first and empties are filtered out after.
        add(carryOn)
        add(baggage)
        add(refundable)
        add(refundableAfterDeparture)
        add(changeable)
        add(changeableAfterDeparture)
        add(registrationSeat)
        add(businessHall)
        add(airlineBonusInformation)
        add(upgradeRate)
    }.filter {
        // Unknown statuses and empty fields are removed here, so the fare list can be anywhere
        // from zero to ten entries.
        it.isNotEmpty()
    },

    routes = routes.map {
        // The route title pairs the first segment's departure city with the last segment's arrival
        // city. A connecting route Moscow→Istanbul→Antalya gets the title "Moscow - Antalya". A
        // route with no segments gets " - ".
        val (segmentDeparture, segmentArrive) = it.segments.firstOrNull() to it.segments.lastOrNull()
        ServiceViewState.TripService.AirService.Route(
            title = "${segmentDeparture?.departureCity ?: ""} - ${segmentArrive?.arrivalCity ?: ""}",
            segments = it.segments.map { segment ->
                ServiceViewState.TripService.AirService.Route.Segment(
                    aircraftName = segment.aircraftName,
                    airlineCode = "${segment.airlineCode}-${segment.flightNumber}",
                    airlineLogo = "https://capi.tripservice.example/images/airline-logo/${segment.airlineCode}",
                    airlineName = segment.airlineName,

                    arrivalAirport = segment.arrivalAirport,
                    arrivalCity = segment.arrivalCity,
                    arrivalTime = segment.arrivalTime,
                    arrivalDate = segment.arrivalDate?.dateDayOfMonthAndDayOfWeek() ?: "",

                    departureAirport = segment.departureAirport,
                    departureCity = segment.departureCity,
                    departureTime = segment.departureTime,
                    departureDate = segment.departureDate?.dateDayOfMonthAndDayOfWeek() ?: ""
                )
            }
        )
    },

    ticket = ticketsExtended.joinToString(",") { it.num },
    serviceInfo = resourceManager.string(
        R.string.trip_detail_intercom_air,
        employee,
        ticketsExtended.joinToString(",") { it.num },
        departureDate?.dateStringify() ?: "",
        arrivalDate?.dateStringify() ?: "",
        routes.joinToString(", ") {
            // Same route text as the title above, but with a plain space before the dash, unlike
            // the dialog summary, which uses a non-breaking one.
            val (segmentDeparture, segmentArrive) = it.segments.firstOrNull() to it.segments.lastOrNull()
            "${segmentDeparture?.departureCity ?: ""} - ${segmentArrive?.arrivalCity ?: ""}"
        }
    )
)

//-----------------------------------------------------//

private fun Service.TripService.HotelService.map(
    resourceManager: ResourceManager
) = ServiceViewState.TripService.HotelService(
    title = title,

    checkInDate = checkInDate?.dateDayOfMonthShort()?.replace(".", "") ?: "",
    checkInTime = hotelCheckInTime ?: "00:00",
    checkOutDate = checkOutDate?.dateDayOfMonthShort()?.replace(".", "") ?: "",
    checkOutTime = hotelCheckoutTime ?: "00:00",

    breakfast = breakfast,
    breakfastText = breakfast.let {
        // Breakfast is a non-null Boolean choosing between the available and unavailable meal
        // strings, matching the icon chosen on the following line.
        if (it) {
            resourceManager.string(com.solvatec.core.presentation.R.string.meal_available)
        } else {
            resourceManager.string(com.solvatec.core.presentation.R.string.meal_unavailable)
        }
    },
    breakfastIcon = if (breakfast) R.drawable.ic_breakfast_yes else R.drawable.ic_breakfast_no,

    freeCancellation = freeCancellation,
    freeCancellationText = freeCancellation.let {
        // A non-null freeCancellation date means free cancellation is possible up to that day,
        // formatted by dateDayOfMonth. Null shows the "no" string.
        if (it != null) {
            resourceManager.string(com.solvatec.core.presentation.R.string.to, it.dateDayOfMonth())
        } else {
            resourceManager.string(com.solvatec.core.presentation.R.string.no)
        }
    },
    freeCancellationIcon = freeCancellation.let {
        // The refund icon follows the same null check as the text, so the two always agree.
        if (it != null) R.drawable.ic_refund_yes else R.drawable.ic_refund_no
    },
    hotelAddress = hotelAddress,
    hotelStars = hotelStars,
    priceDetailsTotal = priceDetailsTotal.convertToRubFormat(resourceManager),
    roomCategory = roomCategory,
    roomImage = roomImage,
    serviceInfo = resourceManager.string(
        R.string.trip_detail_intercom_hotel,
        hotelName,
        city,
        checkInDate?.dateStringify() ?: "",
        checkOutDate?.dateStringify() ?: "",
        roomCategory,
        employee,
        employeesCounter ?: "",
        price.convertToRubFormat(resourceManager)
    )
)

//-----------------------------------------------------//

private fun Service.TripService.TrainService.map(
    resourceManager: ResourceManager
) = run {
    // Copies the two nullable dates into locals so the duration is computed from one consistent
    // pair.
    val departDateTime = departureDate
    val arrivalDateTime = arrivalDate

    // A duration exists only when both dates are non-null. Otherwise every part below becomes 0.
    val time: Duration? = departDateTime?.let {
        arrivalDateTime?.let {
            arrivalDateTime - departDateTime
        }?.time
    }

    // Splits the duration into whole days, then hours of the remainder, then minutes of what is
    // left, each truncated. For 27h25m, days=1, then 27h25m−24h=3h25m gives hours=3, then 25m
    // gives min=25.
    val days: Int = time?.toInt(DurationUnit.DAYS) ?: 0
    val hours: Int = time?.minus(days.toDuration(DurationUnit.DAYS))?.toInt(DurationUnit.HOURS) ?: 0
    // Seconds left over after the minutes are dropped, not rounded.
    val min: Int = time?.minus(days.toDuration(DurationUnit.DAYS))?.minus(hours.toDuration(DurationUnit.HOURS))?.toInt(DurationUnit.MINUTES) ?: 0

    // Unlike the other mappers, the train view gets an empty serviceInfo.
    ServiceViewState.TripService.TrainService(
        title = "$stationDepart - $stationArrive",
        departureTime = departureTime?.dateTimeOfDay() ?: "",
        arrivalTime = arrivalTime?.dateTimeOfDay() ?: "",

        carNumber = carNumber,
        classService = classService,
        carTypeDescription = carTypeDescription,
        placeNumber = placeNumber,
        ticketNumber = ticketNumber,
        trainNumber = trainNumber,
        travelTime =  if (days > 0) {
            // The most detailed format is used only when at least a full day passes. Otherwise
            // hours and minutes are shown, or minutes alone. A missing duration, or any value with
            // days and hours both not above 0, falls to the minutes-only form, so missing dates
            // show 0 minutes.
            resourceManager.string(com.solvatec.core.presentation.R.string.train_in_path1, days, hours, min)
        } else if (hours > 0) {
            resourceManager.string(com.solvatec.core.presentation.R.string.train_in_path2, hours, min)
        } else {
            resourceManager.string(com.solvatec.core.presentation.R.string.train_in_path3, min)
        },
        serviceInfo = ""
    )
}

//-----------------------------------------------------//

private fun Service.TripService.TransferService.map(
    resourceManager: ResourceManager
) = ServiceViewState.TripService.TransferService(
    title = title,
    date = date,
    time = time,
    capacity = capacity,

    carIcon = carClass?.convertToDrawableResId() ?: R.drawable.transfer_type_a,
    carClass = carClass?.classToTextFormat(resourceManager) ?: "",
    carType = carClass?.carToTextFormat(resourceManager) ?: "",
    serviceInfo = resourceManager.string(
        R.string.trip_detail_intercom_transfer,
        title,
        employee,
        checkInDate?.dateStringify() ?: "",
        checkOutDate?.dateStringify() ?: "",
        carClass?.classToTextFormat(resourceManager) ?: ""
    )
)
