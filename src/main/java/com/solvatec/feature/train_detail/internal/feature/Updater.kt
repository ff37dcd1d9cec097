/*
 * Reduces train-detail messages to a new DetailState paired with a set of DetailEffect values.
 * internalUpdater handles results coming back from effects, and externalUpdater handles requests
 * from the screen. A DetailRequest sets the status to Preparing and emits a Detail effect, and the
 * DetailResponse that follows fills the state with the full sorted car list and the initial
 * filter. Later Filter and Place messages read that stored car list, so both depend on a
 * successful response having arrived first. The two mapToState helpers convert response cars into
 * state cars, one of them restricted to a set of shown types.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.network.common.dto.TravelPolicyDto
import com.solvatec.core.network.specs.train.responses.TrainDetailResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import com.solvatec.core.presentation.entities.train.Seats
import com.solvatec.feature.train_detail.R
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take
import stg.datetime.calendar.kalendar
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles effect results: the train-detail response and the outcome of adding to the cart.
 */
internal val internalUpdater = Update<DetailState, DetailInternalMsg, DetailEffect> { msg, state ->
    when (msg) {
        is DetailInternalMsg.DetailResponse -> {
            // A left value in the response only sets statusOperation to Failure and leaves the
            // rest of the state as it was.
            val data = msg.response.rightOrNull()
            if (data != null) {
                // availableTypes holds the distinct typeIndex values across every tariff of every
                // car; availableCars holds the typeShow names of tariffs whose typeIndex equals
                // the one already in the filter, and is empty when none match.
                val availableTypes = data.train.cars.flatMap { it.tariffs }.map { it.typeIndex }.toSet()
                val availableCars = data.train.cars.flatMap { it.tariffs }
                    .filter { it.typeIndex == state.filter.typeIndex }
                    .map { it.typeShow }
                    .toSet()
                // Example: with typeIndex values {1, 2} and the filter at 1, whose tariffs show
                // "A" and "B", multiIndex is true, filterTypes is {A, B} and filterCars keeps only
                // cars and tariffs of A or B. With a single typeIndex and one shown type "A",
                // multiIndex is true and filterTypes is {A}, but filterCars holds all cars. With a
                // single typeIndex and two shown types, multiIndex is false and filterTypes is
                // empty.
                val filter = state.filter.copy(
                    types = data.train.cars
                        .flatMap { car -> car.tariffs.map { it.typeShow } }
                        .toSet(),
                    multiIndex = availableTypes.count() > 1 || availableCars.count() == 1,
                    filterTypes = if (availableCars.count() == 1 || availableTypes.count() > 1) availableCars else emptySet(),
                    filterCars = if (availableCars.isNotEmpty() && availableTypes.count() > 1) {
                        // Keeps only cars that have a tariff of the selected types, and within
                        // them only those tariffs, sorted by car number like the cars list.
                        data.train.cars.mapToState(availableCars).sortedBy { it.number }
                    } else {
                        // Otherwise filterCars starts as the whole car list.
                        data.train.cars.mapToState().sortedBy { it.number }
                    }
                )
                // cars always holds every car and tariff sorted by number, whatever the filter is;
                // Filter and Place read from it later.
                state.copy(
                    statusOperation = Operation.Success(Unit),
                    type = data.train.type,
                    arrivalDate = data.train.arrivalDate?.let { kalendar(it) },
                    arrivalDateLocal = data.train.arrivalDateLocal?.let { kalendar(it) },
                    departureDate = data.train.departureDate?.let { kalendar(it) },
                    departureDateLocal = data.train.departureDateLocal?.let { kalendar(it) },
                    route = data.train.route,
                    stationFrom = data.train.stationFrom,
                    stationTo = data.train.stationTo,
                    employeesCount = data.searchRequest.travellers,
                    cars = data.train.cars.mapToState().sortedBy { it.number },
                    filter = filter,
                ) to setOf()
            } else {
                state.copy(statusOperation = Operation.Failure(Unit)) to setOf()
            }
        }

        is DetailInternalMsg.ToCartResult -> state.copy(
            resultOperation = msg.value,
        ) to setOfNotNull(
            if (msg.value) {
                // On success two effects go out: this approval notification with the basket icon
                // and an UpdateBadge output event.
                DetailEffect.ShowInAppNotification(
                    titleId = R.string.train_detail_add,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Approve(
                        iconId = stg.design.components.R.drawable.basket,
                    ),
                )

            } else {
                // On failure only the error notification is sent, because setOfNotNull drops the
                // null badge entry.
                DetailEffect.ShowInAppNotification(
                    titleId = R.string.train_detail_error,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                )
            },
            if (msg.value) DetailEffect.SendOutputEvent(OutputEvent.UpdateBadge) else null,
        )
    }
}


/**
 * Handles messages from the screen. Place clears resultOperation and sends a PlaceFeatureContext
 * built from the state and the message, where twoFloor is true whenever carDetails is not blank.
 */
internal val externalUpdater = Update<DetailState, DetailExternalMsg, DetailEffect> { msg, state ->
    when (msg) {
        is DetailExternalMsg.DetailRequest -> state.copy(
            statusOperation = Operation.Preparing
        ) to setOf(DetailEffect.Detail(searchId = state.searchId, trainId = state.trainId))

        is DetailExternalMsg.Filter -> {
            // Toggles the tapped type: filterTypes {A} with type B becomes {A, B}, and tapping A
            // again then gives {B}.
            val filterTypes = state.filter.filterTypes.let {
                if (msg.type !in it) it + msg.type else it - msg.type
            }
            // A manual selection clears typeIndex and forces multiIndex on. filterCars is rebuilt
            // from the full cars list, so cars stay ordered by number, and an empty filterTypes
            // yields no cars at all.
            state.copy(
                filter = state.filter.copy(
                    typeIndex = null,
                    multiIndex = true,
                    filterTypes = filterTypes,
                    filterCars = state.cars.filter { car ->
                        car.tariffs.any { it.typeShow in filterTypes }
                    }.map { car ->
                        DetailState.Car(
                            number = car.number,
                            tariffs = car.tariffs.filter { it.typeShow in filterTypes }
                        )
                    }
                ),
            ) to setOf()
        }

        is DetailExternalMsg.Place -> state.copy(
            resultOperation = null,
        ) to setOf(
            DetailEffect.SendOutputEvent(
                event = OutputEvent.Place(
                    context = PlaceFeatureContext(
                        searchId = state.searchId,
                        trainId = state.trainId,
                        trainNum = state.trainNumber,
                        trainName = state.trainName,
                        carNum = msg.carNum,
                        carId = msg.carId.toString(),
                        carType = msg.carType,
                        carTypeShow = state.cars
                            .firstNotNullOf { car -> car.tariffs.firstOrNull { it.id == msg.carId } }.typeShow,
                        carClass = msg.carClass,
                        // Only lower seats -> DOWN, only upper seats -> UP, mixed -> UNDEF
                        seats = state.cars
                            .firstNotNullOf { car -> car.tariffs.firstOrNull { it.id == msg.carId } }.seats.let {
                                // carTypeShow, seats and services each repeat the same lookup of
                                // the first tariff whose id equals msg.carId. firstNotNullOf
                                // throws NoSuchElementException if no car in state.cars has such a
                                // tariff. The seat list holds only categories with a positive
                                // count.
                                when {
                                    // An empty seat list also satisfies none and gives DOWN.
                                    it.none { it.first != Seats.DOWN } -> Seats.DOWN
                                    // Any category other than UP, including UNDEF alone, gives
                                    // UNDEF: both [(DOWN,1),(UP,2)] and [(UNDEF,4)] land here,
                                    // while [(UP,2)] falls through to UP.
                                    it.any { it.first != Seats.UP } -> Seats.UNDEF
                                    else -> Seats.UP
                                }
                            },
                        services = state.cars
                            .firstNotNullOf { car -> car.tariffs.firstOrNull { it.id == msg.carId } }.services,
                        twoFloor = msg.carDetails.isNotBlank(),
                        route = state.route,
                        stationFrom = state.stationFrom,
                        stationTo = state.stationTo,
                        departureDate = state.departureDate,
                        departureDateLocal = state.departureDateLocal,
                        arrivalDate = state.arrivalDate,
                        arrivalDateLocal = state.arrivalDateLocal,
                        employeesCount = state.employeesCount,
                        travelPolicy = state.travelPolicy,
                    )
                )
            ),
        )

        // Close and UpdateBadge leave the state unchanged and only forward an output event;
        // analytic events are passed on the same way.
        DetailExternalMsg.Close -> state to setOf(DetailEffect.SendOutputEvent(OutputEvent.Close))

        DetailExternalMsg.UpdateBadge -> state to setOf(DetailEffect.SendOutputEvent(OutputEvent.UpdateBadge))

        is DetailExternalMsg.ProcessAnalyticEvent -> state to setOf(DetailEffect.SendAnalyticEvent(msg.event))
    }
}

/**
 * Converts response cars to state cars in input order, so callers sort by number. Null services
 * become an empty set, and only the total of the tariff is kept. Seats become (category, count)
 * pairs in DOWN, UP, UNDEF order, with counts not above zero dropped: down 0, up 2, undef 1 gives
 * [(UP, 2), (UNDEF, 1)].
 */
private fun List<TrainDetailResponse.Train.Car>.mapToState() = map { car ->
    DetailState.Car(
        number = car.number,
        tariffs = car.tariffs.map { tariff ->
            DetailState.Car.Tariff(
                id = tariff.id,
                carDetails = tariff.carDetails,
                classService = tariff.classService,
                type = tariff.type,
                typeShow = tariff.typeShow,
                tariff = tariff.tariff.total,
                services = tariff.services?.toSet() ?: emptySet(),
                seats = listOf(
                    Seats.DOWN to tariff.seats.down,
                    Seats.UP to tariff.seats.up,
                    Seats.UNDEF to tariff.seats.undef
                ).filter { it.second > 0 },
                travelPolicy = TravelPolicyDto(
                    apply = tariff.travelPolicy.apply,
                    errors = tariff.travelPolicy.errors,
                ),
            )
        },
    )
}

/**
 * Does the same conversion restricted to the given typeShow names. Cars with no matching tariff
 * are dropped, and kept cars lose their other tariffs, so no resulting car has an empty tariff
 * list.
 */
private fun List<TrainDetailResponse.Train.Car>.mapToState(types: Set<String>) = this
    .filter { car -> car.tariffs.any { it.typeShow in types } }
    .map { car ->
        DetailState.Car(
            number = car.number,
            tariffs = car.tariffs.filter { it.typeShow in types }.map { tariff ->
                DetailState.Car.Tariff(
                    id = tariff.id,
                    carDetails = tariff.carDetails,
                    classService = tariff.classService,
                    type = tariff.type,
                    typeShow = tariff.typeShow,
                    tariff = tariff.tariff.total,
                    services = tariff.services?.toSet() ?: emptySet(),
                    seats = listOf(
                        Seats.DOWN to tariff.seats.down,
                        Seats.UP to tariff.seats.up,
                        Seats.UNDEF to tariff.seats.undef
                    ).filter { it.second > 0 },
                    travelPolicy = TravelPolicyDto(
                        apply = tariff.travelPolicy.apply,
                        errors = tariff.travelPolicy.errors,
                    ),
                )
            },
        )
    }
