/*
 * Turns trip-detail effects into work: the demo-mode and input-event effects collect flows and
 * dispatch an internal message per emission, the fetch effect loads one trip and dispatches its
 * result, and the remaining effects forward events to the output callback or to analytics. A
 * fetched TripDetailResponse is converted into TripState.Trip by keeping only its present items
 * and mapping each one's actual version into a Service through a mapper chosen by service type.
 * The mappers share two helpers: one formats the first traveller as surname plus initials, and one
 * capitalises station names. A response with no present items is reported as an internal failure,
 * not as an empty trip.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.common.mapping.asEither
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.responses.TripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.TripDetailResponse
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.common.Service
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.either.take
import kotlinx.coroutines.flow.SharedFlow
import stg.datetime.calendar.dateDayOfMonth
import stg.datetime.calendar.dateTimeOfDay
import today.solvatec.core.entity_store.stores.AccountStore
import java.util.Locale

/**
 * Each effect is handled inside the EffectHandler lambda, so it runs until its branch returns. The
 * two observe branches suspend while they collect, and each emission becomes its own dispatched
 * message.
 */
internal fun featureEffectHandler(
    accountStore: AccountStore,
    tripsService: TripSpec,
    analyticsService: AnalyticsService,
    input: SharedFlow<TripInputEvent>,
    output: (TripOutputEvent) -> Unit,
): EffectHandler<TripEffect, TripInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Every value the store emits is dispatched as ChangeDemoMode. This branch does not return
        // until that flow completes.
        TripEffect.ObserveDemoMode -> accountStore.observeDemoModeOrDefault()
            .collect { dispatch(TripInternalMsg.ChangeDemoMode(it)) }
        is TripEffect.FetchTripDetail -> {
            // Only a successful response is converted, using cityImageUrl to build the image URL
            // from the trip name. A null conversion, meaning no present items, becomes
            // Left(Internal("Response is null")). A network failure keeps its original Left value.
            val tripDetail = tripsService.trip(effect.id).map {
                it.map(imageUrlCreator = tripsService::cityImageUrl)
            }.fold<Either<NetworkResponseFailure, TripState.Trip>>(
                leftTransform = { Either.Left(it) },
            ) { trip ->
                if (trip == null) Either.Left(NetworkResponseFailure.Internal("Response is null"))
                else Either.Right(trip)
            }

            // The message is dispatched for both success and failure, so the state always learns
            // that the fetch ended.
            dispatch(TripInternalMsg.CompletedTripDetail(tripDetail))
        }
        is TripEffect.SendOutputEvent -> output(effect.event)
        // Collecting a SharedFlow never completes normally, so this branch runs until its
        // coroutine is cancelled. Each input event is translated one-to-one into an internal
        // message.
        TripEffect.ObserveInputEvent -> input.collect {
            when (it) {
                is TripInputEvent.ShowResultOperation ->
                    dispatch(TripInternalMsg.ResultOperation(it.serviceId, it.event, it.value))
                is TripInputEvent.RequireEmployeeInfo ->
                    dispatch(TripInternalMsg.RequireEmployeeInfo(employees = it.employees))
            }
        }
        is TripEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
    }
}

/**
 * Puts the surname first and follows it with the uppercased first letter of each non-empty name
 * part. For example, ("Smith", "john", "paul") gives "Smith J. P.". When both name parts are
 * empty, the postfix is still added, so the result is "Smith .".
 */
private fun getEmployeeFormatted(surname: String, name: String, patronymic: String): String =
    surname + " " + listOf(name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = ". ", postfix = ".") {
            // The filter above leaves only non-empty strings, so firstOrNull always finds a
            // character here.
            it.firstOrNull()?.uppercase() ?: ""
        }

/**
 * Capitalises each space-separated word inside the first parentheses. For example, "Central (north
 * gate)" gives "Central (North Gate)". When there is no '(' or ')', substringAfter and
 * substringBefore return the whole string, so every word is capitalised instead: "main hall" gives
 * "Main Hall".
 */
private fun getTrainStationFormatted(station: String): String {
    // The extracted text is replaced everywhere it occurs in station, not only inside the
    // parentheses.
    val extractedStation = station.substringAfter('(').substringBefore(')')

    return station.replace(
        extractedStation,
        extractedStation
            .split(' ')
            .joinToString(separator = " ") { word ->
                word.replaceFirstChar { char ->
                    if (char.isLowerCase()) {
                        // Titlecasing uses the device's default locale, so the result can differ
                        // between locales.
                        char.titlecase(Locale.getDefault())
                    } else {
                        // Characters that are not lowercase, such as digits or letters that are
                        // already uppercase, are kept unchanged.
                        char.toString()
                    }
                }
            },
    )
}

/**
 * Returns null only when the response has no present items. The services list can still end up
 * empty, because convertToFeatureState drops items that lack an actual version or a service.
 */
private fun TripDetailResponse.map(imageUrlCreator: (String) -> String): TripState.Trip? {
    // Items that are not OptionalSerializable.Some are dropped silently.
    val tripItems = this.tripItems.mapNotNull { (it as? OptionalSerializable.Some)?.value }
    return if (tripItems.isEmpty()) null else TripState.Trip(
        imageUrl = imageUrlCreator(name),
        title = name,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        dateOfCreate = date,
        dateOfChange = lastChangeDate,
        status = status,
        services = tripItems.mapNotNull { it.convertToFeatureState() },
        totalAmount = totalAmount,
    )
}

/**
 * A Left from actualVersion is mapped to null, so a failed version yields null instead of an
 * error.
 */
private fun TripDetailItemPartResponse.convertToFeatureState(): Service? {
    val actualVersion = this.actualVersion.asEither().mapLeft { null }.take()
    val service = actualVersion?.service
    // An item is dropped unless it has both an actual version and a service. Id, status and price
    // come from the item and its version, not from the service.
    return if (actualVersion != null && service != null) {
        Service(
            id = id,
            serviceStatus = actualVersion.status,
            serviceStatusExplanation = actualVersion.statusExplanation,
            price = actualVersion.price,
            tripService = when (service) {
                is TripServicePartResponse.AeroExpress -> service.map()
                is TripServicePartResponse.Air -> service.map()
                is TripServicePartResponse.Custom -> service.map()
                is TripServicePartResponse.Hotel -> service.map()
                is TripServicePartResponse.Train -> service.map()
                is TripServicePartResponse.Transfer -> service.map()
                is TripServicePartResponse.TaxiVoucher -> Service.TripService.TaxiVoucher(service)
            },
        )
    } else null
}

/**
 * Uses only the first voucher traveller, with empty strings when there are no travellers. In that
 * case the employee text is " .".
 */
private fun TripServicePartResponse.AeroExpress.map(): Service.TripService.AeroExpress {
    val (surname, name, patronymic) = voucherTravellers
        .firstOrNull()
        .let { traveller ->
            Triple(
                traveller?.surname.orEmpty(),
                traveller?.name.orEmpty(),
                traveller?.patronymic.orEmpty()
            )
        }

    return Service.TripService.AeroExpress(
        icon = R.drawable.trip_railroad,
        city = city,
        tariffType = trip.tariffType,
        direction = trip.direction,
        employee = getEmployeeFormatted(surname, name, patronymic),
        price = priceDetails.total,
        checkInDate = checkInDate,
        ticket = ticket.id,
    )
}

/**
 * Picks departure and arrival data from the routes, with missing segments turning into empty codes
 * and null dates. Airline code and name each fall back from operating to marketing to the plain
 * airline, taking the first non-blank value or else empty. Arrival airports are formatted as
 * "code, name" and departure airports as "name, code".
 */
private fun TripServicePartResponse.Air.map(): Service.TripService.AirService {
    val (surname, name, patronymic) = voucherTravellers
        .firstOrNull()
        .let { traveller ->
            Triple(
                traveller?.surname.orEmpty(),
                traveller?.name.orEmpty(),
                traveller?.patronymic.orEmpty()
            )
        }

    val currentFare = this.fare
    val employeeFullname = getEmployeeFormatted(surname, name, patronymic)
    val sumTotal = priceDetails.total
    // The departure side uses the first segment of the first route.
    val firstSegment = this.routes.getOrNull(index = 0)?.segments?.getOrNull(index = 0)
    // The arrival side uses the last segment of the first route, while the title below takes its
    // arrival city from the last route's last segment. With several routes, the airports and the
    // title can therefore describe different legs.
    val lastSegment = this.routes.firstOrNull()?.segments?.lastOrNull()
    val cityFrom = firstSegment?.departureAirport?.code.orEmpty()
    val cityTo = lastSegment?.arrivalAirport?.code.orEmpty()
    val dateDeparture = firstSegment?.departureDate
    val dateArrive = lastSegment?.arrivalDate

    // The title is "departure city - arrival city", with either side empty when segments are
    // missing. The same dates fill both the time fields and the date fields.
    return Service.TripService.AirService(
        icon = R.drawable.trip_air,
        title = this.routes
            .getOrNull(0)
            ?.segments?.getOrNull(0)
            ?.departureCity
            .orEmpty() + " - " + this.routes.lastOrNull()
            ?.segments?.lastOrNull()
            ?.arrivalCity
            .orEmpty(),
        employee = employeeFullname,
        price = sumTotal,
        departureAirport = cityFrom,
        arrivalAirport = cityTo,
        departureTime = dateDeparture,
        arrivalTime = dateArrive,
        departureDate = dateDeparture,
        arrivalDate = dateArrive,
        fare = Service.TripService.AirService.Fare(
            isCarryonIncluded = currentFare?.isCarryonIncluded,
            carryonPlaces = currentFare?.carryonPlaces.orEmpty(),
            isBaggageIncluded = currentFare?.isBaggageIncluded,
            baggagePlaces = currentFare?.baggagePlaces.orEmpty(),
            isTicketRefundable = currentFare?.isTicketRefundable,
            isTicketRefundableAfterDeparture = currentFare?.isTicketRefundableAfterDeparture,
            isTicketChangeable = currentFare?.isTicketChangeable,
            isTicketChangeableAfterDeparture = currentFare?.isTicketChangeableAfterDeparture,
            canRegistrationSeat = currentFare?.canRegistrationSeat,
            isBusinessHallIncluded = currentFare?.isBusinessHallIncluded,
            airlineBonusInformation = currentFare?.airlineBonusInformation.orEmpty(),
            canUpgradeRate = currentFare?.canUpgradeRate,
        ),
        routes = this.routes.map { route ->
            Service.TripService.AirService.Route(
                segments = route.segments.map { segment ->
                    Service.TripService.AirService.Route.Segment(
                        aircraftName = segment.aircraftName,
                        flightNumber = segment.flightNumber,
                        airlineCode = listOf(segment.operatingAirline.code, segment.marketingAirline.code, segment.airline.code)
                            .firstOrNull { it.isNotBlank() }.orEmpty(),
                        airlineName = listOf(segment.operatingAirline.name, segment.marketingAirline.name, segment.airline.name)
                            .firstOrNull { it.isNotBlank() }.orEmpty(),
                        arrivalAirportCode = segment.arrivalAirport.code,
                        arrivalAirport = segment.arrivalAirport.code + ", " + segment.arrivalAirport.name,
                        arrivalCity = segment.arrivalCity,
                        arrivalTime = segment.arrivalDate?.dateTimeOfDay().orEmpty(),
                        arrivalDate = segment.arrivalDate,
                        departureAirportCode = segment.departureAirport.code,
                        departureAirport = segment.departureAirport.name + ", " + segment.departureAirport.code,
                        departureCity = segment.departureCity,
                        departureTime = segment.departureDate?.dateTimeOfDay().orEmpty(),
                        departureDate = segment.departureDate,
                    )
                }
            )
        },
        ticketsExtended = this.ticketsExtended.map {
            // Ticket entries are copied field by field, keeping the order of ticketsExtended.
            Service.TripService.AirService.TicketExtended(
                num = it.num,
                voidTimeLimitUTC = it.voidTimeLimitUTC,
                voidUntilEndOfDay = it.voidUntilEndOfDay,
            )
        }
    )
}

/**
 * Builds the simplest service, a title, the formatted first traveller and the total price, with no
 * icon or dates.
 */
private fun TripServicePartResponse.Custom.map(): Service.TripService.CustomService {
    val (surname, name, patronymic) = voucherTravellers
        .firstOrNull()
        .let { traveller ->
            Triple(
                traveller?.surname.orEmpty(),
                traveller?.name.orEmpty(),
                traveller?.patronymic.orEmpty()
            )
        }

    return Service.TripService.CustomService(
        title = this.name,
        employee = getEmployeeFormatted(surname, name, patronymic),
        price = priceDetails.total,
    )
}

/**
 * The counter shows how many travellers there are beyond the first. Three travellers give "+2",
 * while one or none gives null. A null breakfast is treated as false.
 */
private fun TripServicePartResponse.Hotel.map(): Service.TripService.HotelService {
    val (surname, name, patronymic) = voucherTravellers
        .firstOrNull()
        .let { traveller ->
            Triple(
                traveller?.surname.orEmpty(),
                traveller?.name.orEmpty(),
                traveller?.patronymic.orEmpty()
            )
        }

    return Service.TripService.HotelService(
        icon = R.drawable.trip_hotel,
        city = city,
        title = this.name,
        employee = getEmployeeFormatted(surname, name, patronymic),
        price = priceDetails.total,
        category = room.category,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        breakfast = breakfast ?: false,
        freeCancellation = room.freeCancellation,
        employeesCounter = voucherTravellers
            .size
            .minus(1)
            .takeIf { it >= 1 }
            ?.let { "+$it" },
        hotelAddress = hotel.address,
        hotelName = hotel.name,
        hotelStars = hotel.stars,
        hotelCheckInTime = hotel.checkInTime,
        hotelCheckoutTime = hotel.checkOutTime,
        priceDetailsTotal = priceDetails.total,
        roomCategory = room.category,
        roomImage = room.image,
    )
}

private fun TripServicePartResponse.Train.map(): Service.TripService.TrainService {
    // Both station names are formatted before use. nameArrive feeds stationArrive and
    // nameDeparture feeds stationDepart.
    val nameDeparture = getTrainStationFormatted(station = stationDepart)
    val nameArrive = getTrainStationFormatted(station = stationArrive)
    // first() throws NoSuchElementException when there are no voucher travellers, unlike the
    // AeroExpress, Air, Custom and Hotel mappers. The surname is used without an empty fallback.
    val (surname, name, patronymic) = voucherTravellers
        .first()
        .let { traveller ->
            Triple(
                traveller.surname,
                traveller.name.orEmpty(),
                traveller.patronymic.orEmpty()
            )
        }

    // The title combines both formatted stations with the train number, for example "A - B, 012".
    // The time fields take checkInDate and checkOutDate, while the date fields take dateDeparture
    // and dateArrive.
    return Service.TripService.TrainService(
        icon = R.drawable.trip_railroad,
        title = "$nameDeparture - $nameArrive, $trainNumber",
        employee = getEmployeeFormatted(surname, name, patronymic),
        price = priceDetails.total,
        departureTime = checkInDate,
        arrivalTime = checkOutDate,
        departureDate = dateDeparture,
        arrivalDate = dateArrive,
        carNumber = carNumber,
        classService = classService,
        carTypeDescription = carTypeDescription,
        placeNumber = placeNumber,
        stationArrive = nameArrive,
        stationDepart = nameDeparture,
        ticketNumber = ticketNumber,
        trainNumber = trainNumber,
    )
}

/**
 * Labels each end of the transfer by its place name, falling back to the address when the name is
 * blank.
 */
private fun TripServicePartResponse.Transfer.map(): Service.TripService.TransferService {
    val nameDeparture = startPlace.name.takeIf { it.isNotBlank() } ?: startPlace.address
    val nameArrive = endPlace.name.takeIf { it.isNotBlank() } ?: endPlace.address
    // The destination address is appended only when it is non-blank. For example, "Airport -
    // Hotel, Main St 1" is produced rather than "Airport - Hotel".
    val cityFrom = if (destinationAddress.isNotBlank()) "$nameDeparture - $nameArrive, $destinationAddress"
    else "$nameDeparture - $nameArrive"
    // first() throws when voucherTravellers is empty.
    val (surname, name, patronymic) = voucherTravellers
        .first()
        .let { traveller ->
            Triple(
                traveller.surname,
                traveller.name.orEmpty(),
                traveller.patronymic.orEmpty()
            )
        }

    // Date and time text come from checkInDate and are empty when it is null. The counter follows
    // the same rule as the hotel mapper.
    return Service.TripService.TransferService(
        icon = R.drawable.trip_transfer,
        title = cityFrom,
        employee = getEmployeeFormatted(surname, name, patronymic),
        employeesCounter = voucherTravellers
            .size
            .minus(1)
            .takeIf { it >= 1 }
            ?.let { "+$it" },
        price = priceDetails.total,
        date = checkInDate?.dateDayOfMonth().orEmpty(),
        time = checkInDate?.dateTimeOfDay().orEmpty(),
        capacity = capacity,
        carClass = carClass,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        startPlaceName = nameDeparture,
        endPlaceName = nameArrive,
    )
}
