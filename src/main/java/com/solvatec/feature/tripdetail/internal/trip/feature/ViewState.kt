/*
 * Turns the trip-detail screen state into a view state for display. The transform returns Loading,
 * Failure or Content based on the detail operation. For Content, convert turns the loaded trip's
 * dates, amounts and statuses into display strings through ResourceManager. Each visible service
 * is routed by its TripService subtype to the matching private map overload, which builds the view
 * model for that kind of service. Most optional dates and segment fields become empty strings
 * instead of nulls, so the view state carries text ready to show.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.convertToInterval
import com.solvatec.core.presentation.formatters.convertToColor
import com.solvatec.core.presentation.formatters.convertToReadableFormat
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.tripdetail.common.Service
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.calendar.dateDayOfMonth
import stg.datetime.calendar.dateDayOfMonthAndDayOfWeek
import stg.datetime.calendar.dateDayOfMonthAndYear
import stg.datetime.calendar.dateFull
import stg.datetime.calendar.dateFullString
import stg.datetime.calendar.dateTimeOfDay
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Creates the StateTransform that the screen uses to derive what it renders. The when has no else
 * branch, so it must cover Preparing, Success and Failure. Only Success reaches convert, and
 * convert can still yield Failure.
 */
internal fun tripStateTransform(
    resourceManager: ResourceManager
) = StateTransform<TripState, TripViewState> { state ->
    when (state.tripDetailOperation) {
        Operation.Preparing -> TripViewState.Loading
        is Operation.Success -> convert(state, resourceManager)
        is Operation.Failure -> TripViewState.Failure
    }
}

/**
 * A successful operation alone is not enough to get Content. If tripDetail is null, convert
 * returns Failure, so the screen never shows Content without trip data.
 */
private fun convert(
    tripState: TripState,
    resourceManager: ResourceManager,
): TripViewState {
    val tripDetail = tripState.tripDetail
    return if (tripDetail != null) {
        TripViewState.Content(
            resultOperation = when (tripState.resultOperation) {
                // The nullable Boolean maps to three values: true gives SUCCESS, false gives
                // FAILURE and null gives NOTHING.
                true -> ResultOperation.SUCCESS
                false -> ResultOperation.FAILURE
                null -> ResultOperation.NOTHING
            },
            imageUrl = tripDetail.imageUrl,
            cityName = tripDetail.title,
            dateInterval = convertToInterval(tripDetail),
            totalAmount = tripDetail.totalAmount.convertToRubFormat(resourceManager),
            status = tripDetail.status,
            statusText = tripDetail.status.convertToReadableFormat(resourceManager),
            statusColor = tripDetail.status.convertToColor(),
            dateOfCreate = tripDetail.dateOfCreate?.dateFull().orEmpty(),
            dateOfChange = tripDetail.dateOfChange?.dateFull().orEmpty(),
            services = tripDetail.services
                .filter { it.serviceStatusExplanation != ServiceStatusExplanation.HIDDEN }
                .map { service ->

                    val serviceTripService = when (service.tripService) {
                        is Service.TripService.AeroExpress -> {
                            // Services whose explanation is HIDDEN were already removed by the
                            // filter above. Each branch calls map on the smart-cast subtype, so
                            // the compiler picks the overload for that concrete type. A single
                            // shared call would not resolve to the per-type overloads. The when is
                            // used as an expression without else, so adding a TripService subtype
                            // requires a new branch and a new overload.
                            map(service.tripService, resourceManager)
                        }

                        is Service.TripService.AirService -> {
                            map(service.tripService, resourceManager)
                        }

                        is Service.TripService.HotelService -> {
                            map(service.tripService, resourceManager)
                        }

                        is Service.TripService.TrainService -> {
                            map(service.tripService, resourceManager)
                        }

                        is Service.TripService.TransferService -> {
                            map(service.tripService, resourceManager)
                        }

                        is Service.TripService.CustomService -> {
                            map(service.tripService, resourceManager)
                        }

                        is Service.TripService.TaxiVoucher -> {
                            // The TaxiVoucher branch produces a TaxiService view model, not one
                            // named after the voucher.
                            map(service.tripService, resourceManager)
                        }
                    }

                    // The service-level price is formatted here on its own, apart from the price
                    // that each map overload formats from the subtype.
                    TripViewState.Content.Service(
                        id = service.id,
                        status = service.serviceStatus,
                        statusExplanation = service.serviceStatusExplanation,
                        price = service.price.convertToRubFormat(resourceManager),
                        tripService = serviceTripService,
                    )
                }
        )
    } else {
        TripViewState.Failure
    }
}

/**
 * Builds the trip's date range only when both dates exist, using the two-date formatter. If the
 * check-in date is set but the check-out date is null, the result is an empty string rather than a
 * half-open range.
 */
private fun convertToInterval(
    tripDetail: TripState.Trip
): String = if (tripDetail.checkInDate != null && tripDetail.checkOutDate != null) {
    convertToInterval(tripDetail.checkInDate, tripDetail.checkOutDate)
} else {
    ""
}

/**
 * Applies the same both-dates-or-empty rule to a hotel stay, and the result fills the hotel's
 * period field.
 */
private fun convertToInterval(
    tripService: Service.TripService.HotelService
): String = if (tripService.checkInDate != null && tripService.checkOutDate != null) {
    convertToInterval(tripService.checkInDate, tripService.checkOutDate)
} else {
    ""
}

private fun map(
    tripService: Service.TripService.AeroExpress,
    resourceManager: ResourceManager,
): TripViewState.Content.Service.TripService.AeroExpressService {
    // The aeroexpress title string takes the tariff text as its argument. A null tariffType passes
    // an empty string, so the title keeps its format with nothing inserted.
    return TripViewState.Content.Service.TripService.AeroExpressService(
        serviceIcons = tripService.icon,
        title = resourceManager.string(
            R.string.aeroexpress,
            tripService.tariffType?.tariffToTextFormat(resourceManager) ?: ""
        ),
        direction = tripService.direction,
        checkInDate = tripService.checkInDate?.dateDayOfMonthAndYear() ?: "",
        employee = tripService.employee,
        price = tripService.price.convertToRubFormat(resourceManager),
    )
}

private fun map(
    tripService: Service.TripService.AirService,
    resourceManager: ResourceManager,
): TripViewState.Content.Service.TripService.AirService {
    return TripViewState.Content.Service.TripService.AirService(
        serviceIcons = tripService.icon,
        employee = tripService.employee,
        price = tripService.price.convertToRubFormat(resourceManager),
        routes = tripService.routes.map { route ->
            val lastSegment = route.segments.lastOrNull()
            // A route is summarised from its first segment's departure to its last segment's
            // arrival. For segments Moscow→Kazan and Kazan→Sochi, the title is "Moscow - Sochi"
            // and the airport codes, times and dates come from the outer ends only. With no
            // segments, every field is empty and the title is " - ".
            val firstSegment = route.segments.firstOrNull()
            val departure = firstSegment?.departureCity.orEmpty()
            val arrival = lastSegment?.arrivalCity.orEmpty()

            TripViewState.Content.Service.TripService.AirService.Route(
                title = "$departure - $arrival",
                departureAirportCode = firstSegment?.departureAirportCode.orEmpty(),
                arrivalAirportCode = lastSegment?.arrivalAirportCode.orEmpty(),
                departureTime = firstSegment?.departureTime.orEmpty(),
                arrivalTime = lastSegment?.arrivalTime.orEmpty(),
                departureDate = firstSegment?.departureDate?.dateDayOfMonthAndDayOfWeek() ?: "",
                arrivalDate = lastSegment?.arrivalDate?.dateDayOfMonthAndDayOfWeek() ?: "",
            )
        }
    )
}

private fun map(
    tripService: Service.TripService.CustomService,
    resourceManager: ResourceManager,
): TripViewState.Content.Service.TripService.CustomService {
    return TripViewState.Content.Service.TripService.CustomService(
        title = tripService.title,
        employee = tripService.employee,
        price = tripService.price.convertToRubFormat(resourceManager),
    )
}

private fun map(
    tripService: Service.TripService.TaxiVoucher,
    resourceManager: ResourceManager
): TripViewState.Content.Service.TripService.TaxiService {
    // The icon and title come from fixed resources in this feature, not from the service data. The
    // traveller's surname, name and patronymic are combined through shortFormat into the employee
    // text. Start and end dates are read without null checks.
    return TripViewState.Content.Service.TripService.TaxiService(
        serviceIcon = com.solvatec.feature.tripdetail.R.drawable.trip_taxi,
        title = resourceManager.string(com.solvatec.feature.tripdetail.R.string.trip_detail_taxi_voucher),
        startDate = tripService.value.reserveData.startDate.dateFullString(),
        endDate = tripService.value.reserveData.endDate.dateFullString(),
        employee = EmployeeReadable(
            surname = tripService.value.reserveData.traveller.surname,
            name = tripService.value.reserveData.traveller.name,
            patronymic = tripService.value.reserveData.traveller.patronymic,
        ).shortFormat(),
        // A missing price is shown as a zero amount
        price = CurrencyReadable(
            tripService
                .value
                .voucher
                ?.currentAmount ?: 0.0
        ).format(resourceManager),
    )
}

private fun map(
    tripService: Service.TripService.HotelService,
    resourceManager: ResourceManager,
): TripViewState.Content.Service.TripService.HotelService {
    // The breakfast text is "there is" or "no". The free cancellation text is "to" plus the day of
    // the month when a date exists, and "no" otherwise. The period uses the hotel interval rule,
    // which is empty unless both dates are present.
    return TripViewState.Content.Service.TripService.HotelService(
        serviceIcons = tripService.icon,
        title = tripService.title,
        category = tripService.category,
        period = convertToInterval(tripService),
        breakfast = resourceManager
            .string(if (tripService.breakfast) R.string.there_is else R.string.no),
        freeCancellation = tripService.freeCancellation
            ?.let { freeCancellation -> resourceManager.string(R.string.to, freeCancellation.dateDayOfMonth()) }
            ?: resourceManager.string(R.string.no),
        employee = tripService.employee,
        employeesCounter = tripService.employeesCounter,
        price = tripService.price.convertToRubFormat(resourceManager),
    )
}

private fun map(
    tripService: Service.TripService.TrainService,
    resourceManager: ResourceManager,
): TripViewState.Content.Service.TripService.TrainService {
    // Each of the four time and date fields falls back to an empty string on its own. A train with
    // a departure time but no arrival time still shows the departure.
    return TripViewState.Content.Service.TripService.TrainService(
        serviceIcons = tripService.icon,
        title = tripService.title,
        departureTime = tripService.departureTime?.dateTimeOfDay().orEmpty(),
        arrivalTime = tripService.arrivalTime?.dateTimeOfDay().orEmpty(),
        departureDate = tripService.departureDate?.dateDayOfMonth().orEmpty(),
        arrivalDate = tripService.arrivalDate?.dateDayOfMonth().orEmpty(),
        employee = tripService.employee,
        price = tripService.price.convertToRubFormat(resourceManager),
    )
}

private fun map(
    tripService: Service.TripService.TransferService,
    resourceManager: ResourceManager,
): TripViewState.Content.Service.TripService.TransferService {
    // The date text joins the raw date and time values as "date, time" through string templates,
    // without any date formatter.
    return TripViewState.Content.Service.TripService.TransferService(
        serviceIcons = tripService.icon,
        title = tripService.title,
        date = "${tripService.date}, ${tripService.time}",
        employee = tripService.employee,
        employeesCounter = tripService.employeesCounter,
        price = tripService.price.convertToRubFormat(resourceManager),
    )
}
