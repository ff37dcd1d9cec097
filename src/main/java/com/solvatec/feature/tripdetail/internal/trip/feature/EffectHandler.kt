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

internal fun featureEffectHandler(
    accountStore: AccountStore,
    tripsService: TripSpec,
    analyticsService: AnalyticsService,
    input: SharedFlow<TripInputEvent>,
    output: (TripOutputEvent) -> Unit,
): EffectHandler<TripEffect, TripInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // collect suspends for as long as the effect runs. ChangeDemoMode is dispatched on every
        // emission, not once.
        TripEffect.ObserveDemoMode -> accountStore.observeDemoModeOrDefault()
            .collect { dispatch(TripInternalMsg.ChangeDemoMode(it)) }
        is TripEffect.FetchTripDetail -> {
            // A trip whose response has no present items maps to null here and is then reported as
            // an Internal failure. A successful call can therefore still reach the reducer as
            // Left.
            val tripDetail = tripsService.trip(effect.id).map {
                it.map(imageUrlCreator = tripsService::cityImageUrl)
            }.flatMap { trip ->
                if (trip == null) Either.Left(NetworkResponseFailure.Internal("Response is null"))
                else Either.Right(trip)
            }

            // Success and failure are both dispatched through one CompletedTripDetail carrying the
            // Either.
            dispatch(TripInternalMsg.CompletedTripDetail(tripDetail))
        }
        is TripEffect.SendOutputEvent -> output(effect.event)
        // This suspends for the effect's whole lifetime and forwards every input event as the
        // matching internal message.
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
 * Gives the surname followed by the initials of the non-empty given names, e.g. ("Sur", "ann",
 * "bo") -> "Sur A. B.".
 */
private fun getEmployeeFormatted(surname: String, name: String, patronymic: String): String =
    surname + " " + listOf(name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = ". ", postfix = ".") {
            it.firstOrNull()?.uppercase() ?: ""
        }

/**
 * Title-cases each space-separated word between the first '(' and the next ')', e.g. "City (north
 * gate)" -> "City (North Gate)". Without '(' the whole string is processed. replace() rewrites
 * every occurrence of that text.
 */
private fun getTrainStationFormatted(station: String): String {
    val extractedStation = station.substringAfter('(').substringBefore(')')

    return station.replace(
        extractedStation,
        extractedStation
            .split(' ')
            .joinToString(separator = " ") { word ->
                word.replaceFirstChar { char ->
                    if (char.isLowerCase()) {
                        // titlecase uses the device's default locale, so the result can differ
                        // between locales.
                        char.titlecase(Locale.getDefault())
                    } else {
                        char.toString()
                    }
                }
            },
    )
}

private fun TripDetailResponse.map(imageUrlCreator: (String) -> String): TripState.Trip? {
    // Absent items are dropped. If none remain, the whole trip maps to null rather than to an
    // empty trip.
    val tripItems = this.tripItems.mapNotNull { (it as? OptionalSerializable.Some)?.value }
    return if (tripItems.isEmpty()) null else TripState.Trip(
        imageUrl = imageUrlCreator(name),
        name = name,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        createdDate = date,
        lastChangeDate = lastChangeDate,
        status = status,
        tripItems = tripItems.mapNotNull { it.convertToFeatureState() },
        totalSum = totalAmount,
    )
}

/**
 * Items without an actual version, or whose version has no service, return null and are dropped
 * from tripItems.
 */
private fun TripDetailItemPartResponse.convertToFeatureState(): Service? {
    val actualVersion = this.actualVersion.asEither().take()
    val service = actualVersion?.service
    return if (actualVersion != null && service != null) {
        Service(
            id = id,
            status = actualVersion.status,
            statusExplanation = actualVersion.statusExplanation,
            totalPrice = actualVersion.price,
            service = when (service) {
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
 * With no voucher travellers, all three name parts fall back to empty strings.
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
        logoResId = R.drawable.trip_railroad,
        city = city,
        ticketType = trip.tariffType,
        ticketTypeFrom = trip.direction,
        employeeFullname = getEmployeeFormatted(surname, name, patronymic),
        totalSum = priceDetails.total,
        date = checkInDate,
        orderNumber = ticket.id,
    )
}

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
    // Both the first and the last segment come from the first route only. cityFrom, cityTo and the
    // dates come from these two segments, with empty codes or null dates when they are missing.
    val firstSegment = this.routes.getOrNull(index = 0)?.segments?.getOrNull(index = 0)
    val lastSegment = this.routes.firstOrNull()?.segments?.lastOrNull()
    val cityFrom = firstSegment?.departureAirport?.code.orEmpty()
    val cityTo = lastSegment?.arrivalAirport?.code.orEmpty()
    val dateDeparture = firstSegment?.departureDate
    val dateArrive = lastSegment?.arrivalDate

    // flightCode and marketingAirlineName each take the first non-blank value in the order
    // operating, marketing, airline. If all three are blank, the value is empty.
    return Service.TripService.AirService(
        logoResId = R.drawable.trip_air,
        city = this.routes
            .getOrNull(0)
            ?.segments?.getOrNull(0)
            ?.departureCity
            .orEmpty() + " - " + this.routes.lastOrNull()
            ?.segments?.getOrNull(0)
            ?.arrivalCity
            .orEmpty(),
        employeeFullname = employeeFullname,
        sumTotal = sumTotal,
        cityFrom = cityFrom,
        cityTo = cityTo,
        dateDeparture = dateDeparture,
        dateArrive = dateArrive,
        departureDate = dateDeparture,
        arrivalDate = dateArrive,
        fare = Service.TripService.AirService.Fare(
            hasCarryon = currentFare?.isCarryonIncluded,
            carryonPlaces = currentFare?.carryonPlaces.orEmpty(),
            hasBaggage = currentFare?.isBaggageIncluded,
            baggagePlaces = currentFare?.baggagePlaces.orEmpty(),
            hasRefund = currentFare?.isTicketRefundable,
            hasRefundAfterDeparture = currentFare?.isTicketRefundableAfterDeparture,
            hasExchange = currentFare?.isTicketChangeable,
            hasExchangeAfterDeparture = currentFare?.isTicketChangeableAfterDeparture,
            hasSeatRegistration = currentFare?.canRegistrationSeat,
            hasBusinessHallIncluded = currentFare?.isBusinessHallIncluded,
            airlineBonusInformation = currentFare?.airlineBonusInformation.orEmpty(),
            canUpgradeRate = currentFare?.canUpgradeRate,
        ),
        routes = this.routes.map { route ->
            Service.TripService.AirService.Route(
                segment = route.segments.map { s ->
                    Service.TripService.AirService.Route.Segment(
                        aircraftName = s.aircraftName,
                        flightNumber = s.flightNumber,
                        flightCode = listOf(s.operatingAirline.code, s.marketingAirline.code, s.airline.code)
                            .firstOrNull { it.isNotBlank() }.orEmpty(),
                        marketingAirlineName = listOf(s.operatingAirline.name, s.marketingAirline.name, s.airline.name)
                            .firstOrNull { it.isNotBlank() }.orEmpty(),
                        arrivalAirportCode = s.arrivalAirport.code,
                        arrivalAirportName = s.arrivalAirport.code + ", " + s.arrivalAirport.name,
                        arrivalCity = s.arrivalCity,
                        arrivalCityTime = s.arrivalDate?.let { d -> dateTimeOfDay(d) }.orEmpty(),
                        arrivalDate = s.arrivalDate,
                        departureAirportCode = s.departureAirport.code,
                        departureAirportName = s.departureAirport.name + ", " + s.departureAirport.code,
                        departureCity = s.departureCity,
                        departureCityTime = s.departureDate?.let { d -> dateTimeOfDay(d) }.orEmpty(),
                        departureDate = s.departureDate,
                    )
                }
            )
        },
        ticketsExtended = this.ticketsExtended.map {
            Service.TripService.AirService.TicketExtended(
                num = it.num,
                voidTimeLimitUTC = it.voidTimeLimitUTC,
                voidUntilEndOfDay = it.voidUntilEndOfDay,
            )
        }
    )
}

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
        type = this.name,
        employeeFullName = getEmployeeFormatted(surname, name, patronymic),
        totalSum = priceDetails.total,
    )
}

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

    // otherGuests counts travellers beyond the first: 3 travellers -> "+2". With 0 or 1 traveller
    // it is null.
    return Service.TripService.HotelService(
        logoResId = R.drawable.trip_hotel,
        city = city,
        hotelName = this.name,
        employeeFullNameFr = getEmployeeFormatted(surname, name, patronymic),
        sumTotal = priceDetails.total,
        roomName = room.category,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        breakfastIncluded = breakfast ?: false,
        freeCancellation = room.freeCancellation,
        otherGuests = voucherTravellers
            .size
            .minus(1)
            .takeIf { it >= 1 }
            ?.let { "+$it" },
        hotelAddress = hotel.address,
        hotelName2 = hotel.name,
        hotelStars = hotel.stars,
        checkInTime = hotel.checkInTime,
        checkOutTime = hotel.checkOutTime,
        sumRoom = priceDetails.total,
        roomName2 = room.category,
        roomImage = room.image,
    )
}

/**
 * Unlike the Air, AeroExpress, Custom and Hotel mappers, first() requires at least one voucher
 * traveller. It throws NoSuchElementException on an empty list.
 */
private fun TripServicePartResponse.Train.map(): Service.TripService.TrainService {
    // Both station names are formatted before use. nameArrive feeds stationAddress and
    // nameDeparture feeds stationName.
    val nameDeparture = getTrainStationFormatted(station = stationDepart)
    val nameArrive = getTrainStationFormatted(station = stationArrive)
    val (surname, name, patronymic) = voucherTravellers
        .first()
        .let { traveller ->
            Triple(
                traveller.surname,
                traveller.name.orEmpty(),
                traveller.patronymic.orEmpty()
            )
        }

    return Service.TripService.TrainService(
        iconResId = R.drawable.trip_railroad,
        cityFrom = "$nameDeparture - $nameArrive, $trainNumber",
        employeeFullNameFr = getEmployeeFormatted(surname, name, patronymic),
        totalSum = priceDetails.total,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        dateDeparture = dateDeparture,
        dateArrive = dateArrive,
        carNumber = carNumber,
        classOfService = classService,
        carTypeDescription = carTypeDescription,
        placeNumber = placeNumber,
        stationAddress = nameArrive,
        stationName = nameDeparture,
        ticketNumber = ticketNumber,
        trainNumber = trainNumber,
    )
}

private fun TripServicePartResponse.Transfer.map(): Service.TripService.TransferService {
    // A blank place name falls back to the place address.
    val nameDeparture = startPlace.name.takeIf { it.isNotBlank() } ?: startPlace.address
    val nameArrive = endPlace.name.takeIf { it.isNotBlank() } ?: endPlace.address
    // The destination is appended only when it is not blank, e.g. "A - B, Street 1", otherwise "A
    // - B".
    val cityFrom = if (destinationAddress.isNotBlank()) "$nameDeparture - $nameArrive, $destinationAddress"
    else "$nameDeparture - $nameArrive"
    // first() throws NoSuchElementException if voucherTravellers is empty. surname is used as is,
    // while name and patronymic default to empty.
    val (surname, name, patronymic) = voucherTravellers
        .first()
        .let { traveller ->
            Triple(
                traveller.surname,
                traveller.name.orEmpty(),
                traveller.patronymic.orEmpty()
            )
        }

    // dateDeparture and timeDeparture are empty strings when checkInDate is null.
    return Service.TripService.TransferService(
        iconResId = R.drawable.trip_transfer,
        cityFrom = cityFrom,
        employeeFullNameFr = getEmployeeFormatted(surname, name, patronymic),
        otherPassengers = voucherTravellers
            .size
            .minus(1)
            .takeIf { it >= 1 }
            ?.let { "+$it" },
        totalSum = priceDetails.total,
        dateDeparture = checkInDate?.let { dateDayOfMonth(it) }.orEmpty(),
        timeDeparture = checkInDate?.let { dateTimeOfDay(it) }.orEmpty(),
        place = capacity,
        carClass = carClass,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        serviceCodeDeparture = nameDeparture,
        serviceCodeArrive = nameArrive,
    )
}
