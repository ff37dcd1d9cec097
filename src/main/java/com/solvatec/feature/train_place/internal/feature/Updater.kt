/*
 * Implements the state transitions of a train place-picking screen as two Update functions, each
 * returning the new PlaceState with a set of effects to run. The external updater reacts to user
 * actions: Retry sets the status to Preparing and emits a Places effect, and selections are kept
 * either as groups on the car schema or as a flat list when no schema exists. ToCart turns
 * whichever selection is active into cart items. The internal updater folds responses back in: a
 * tariff response is stored and then triggers a Schema effect, and the Scheme branch decorates the
 * received schema from those stored tariffs, so tariffs must be handled before the schema or every
 * place comes out disabled. splitPlace turns each tariff place code into a (number, suffix) pair,
 * and every selection and lookup compares against that number.
 */
package com.solvatec.feature.train_place.internal.feature

import com.solvatec.core.network.specs.train.bodyes.TrainSchemaBody
import com.solvatec.core.network.specs.train.bodyes.TrainToCartBodyItem
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.Seats
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take

/**
 * On a successful tariff response, firmName and the tariffs are replaced, and a Schema effect is
 * built from the car identifiers already held in state; the Scheme branch below reads the tariffs
 * stored here.
 */
internal val internalUpdater = Update<PlaceState, PlaceInternalMsg, PlaceEffect> { msg, state ->
    when (msg) {
        is PlaceInternalMsg.Places -> when (val result = msg.response.rightOrNull()) {
            // No effect is emitted, so the schema is not requested after a failed tariff response.
            null -> state.copy(statusOperation = Operation.Failure(Unit)) to setOf()
            else -> state.copy(
                firmName = result.firmName,
                placesTariff = state.placesTariff.copy(
                    nonRefundable = result.placesTariffs.any { it.nonRefundable },
                    tariff = result.placesTariffs.map {
                        // Each place code becomes a (number, suffix) pair, e.g. "12A" to (12,
                        // "A"). Only price.total is kept, and the outer nonRefundable is true when
                        // any tariff is non-refundable.
                        PlaceState.PlacesTariff.Tariff(
                            buyFull = it.buyFull,
                            isUp = it.isUp,
                            nonRefundable = it.nonRefundable,
                            places = it.places.map { value -> value.splitPlace() },
                            price = it.price.total,
                            travelPolicy = PlaceState.PlacesTariff.Tariff.TravelPolicy(
                                errors = it.travelPolicy.errors,
                                apply = it.travelPolicy.apply
                            )
                        )
                    }
                )
            ) to setOf(
                PlaceEffect.Schema(
                    TrainSchemaBody(
                        trainNumber = state.trainNumber,
                        carClass = state.classService,
                        carNumber = state.carNumber,
                        carType = state.carType,
                        twoFloor = state.twoFloor
                    )
                )
            )
        }

        is PlaceInternalMsg.Scheme -> when {
            // Every lookup matches the schema place number against the first element of the tariff
            // pairs, so a code that splitPlace could not parse, stored as 0, matches no place
            // numbered otherwise.
            msg.scheme != null -> state.copy(
                statusOperation = Operation.Success(Unit),
                schema = msg.scheme.copy(
                    carInfo = msg.scheme.carInfo.copy(
                        levels = msg.scheme.carInfo.levels.map { level ->
                            level.copy(
                                sections = level.sections.map { section ->
                                    val number = section.places.map { it.number }
                                    // The section's sex is the distinct non-empty suffixes of
                                    // tariff places whose numbers lie in this section; e.g. tariff
                                    // places (5,"M"), (6,""), (7,"M") with section numbers 5 to 8
                                    // give ["M"].
                                    section.copy(
                                        sex = state.placesTariff.tariff
                                            .flatMap { it.places }
                                            .filter { number.contains(it.first) }
                                            .map { it.second }
                                            .toSet().filter { it != "" },
                                        places = section.places.map { place ->
                                            place.copy(
                                                disabled = state.placesTariff.tariff
                                                    .none { place.number in it.places.map { it.first } },
                                                type = when {
                                                    // A place is disabled when no tariff lists its
                                                    // number. Its type comes from the first tariff
                                                    // listing it: a buyFull tariff makes it ALL, which
                                                    // takes precedence over the seat preference below.
                                                    state.placesTariff.tariff
                                                        .firstOrNull { tariff -> place.number in tariff.places.map { it.first } }
                                                        ?.buyFull == true -> PlaceType.ALL

                                                    // Only DEFAULT places are retyped by the seat
                                                    // preference; DOWN gives BOTTOM, UP gives UP, and
                                                    // any other combination keeps the schema's type.
                                                    place.type == PlaceType.DEFAULT &&
                                                            state.seats == Seats.DOWN -> PlaceType.BOTTOM

                                                    place.type == PlaceType.DEFAULT &&
                                                            state.seats == Seats.UP -> PlaceType.UP

                                                    else -> place.type
                                                },
                                                tariff = state.placesTariff.tariff.mapNotNull { tariff ->
                                                    if (place.number in tariff.places.map { it.first }) {
                                                        // One entry per tariff listing the place, so a place
                                                        // sold under two tariffs carries two entries.
                                                        // travelPolicy is true only when the state's policy
                                                        // key is non-blank and is a key of that tariff's
                                                        // errors; a null errors map counts as false.
                                                        PlaceState.Schema.CarInfo.Level.Section.Place.Tariff(
                                                            price = tariff.price,
                                                            nonRefundable = tariff.nonRefundable,
                                                            travelPolicy = state.travelPolicy.isNotBlank()
                                                                    && tariff.travelPolicy.errors?.containsKey(state.travelPolicy) == true
                                                        )
                                                    } else null
                                                }
                                            )
                                        }
                                    )
                                }
                            )
                        },
                    ),
                    nonRefundable = state.placesTariff.tariff.any { tariff -> tariff.nonRefundable }
                )
            ) to setOf()

            // With no schema but some tariffs the load still succeeds with schema null, and the
            // flat-list selection and the list branch of ToCart then apply.
            state.placesTariff.tariff.isNotEmpty() -> state.copy(
                statusOperation = Operation.Success(Unit),
                schema = null
            ) to setOf()

            else -> state.copy(
                statusOperation = Operation.Failure(Unit),
            ) to setOf()
        }

        is PlaceInternalMsg.ToCartResult -> {
            // The cart request counts as successful exactly when its response is Right; state
            // stays unchanged.
            val event = PlaceOutputEvent.ToCartResult(
                value = msg.response.isRight()
            )
            state to setOf(PlaceEffect.SendOutputEvent(event))
        }
    }
}

/**
 * Selection lives either in schema.selectPlaces, groups of place numbers when a schema exists, or
 * in placesTariff.selectPlaces, a flat list committed from preSelectPlaces. ToCart builds one item
 * per schema group, or per listed place when schema is null, encoding each place as its number
 * padded to three digits plus its suffix, e.g. (5, "A") becomes "005A", and using only tariffs
 * whose nonRefundable equals the current enableRefund.
 */
@Suppress("KotlinConstantConditions")
internal val externalUpdater = Update<PlaceState, PlaceExternalMsg, PlaceEffect> { msg, state ->
    when (msg) {
        is PlaceExternalMsg.Retry -> state.copy(
            statusOperation = Operation.Preparing
        ) to setOf(
            PlaceEffect.Places(
                state.searchId,
                state.trainId,
                state.carNumber,
                state.carId
            )
        )

        is PlaceExternalMsg.SelectPlace -> state.copy(
            schema = state.schema?.copy(
                selectPlaces = if (
                    state.schema.selectPlaces.isEmpty()
                    && state.placesTariff.tariff.firstOrNull { tariff ->
                        tariff.places.any { it.first == msg.place }
                    }?.buyFull ?: false
                ) {
                    // Reached only on the first pick when the first tariff listing the place is
                    // buyFull, so first() finds that same tariff. The group is its places lying in
                    // the tapped section, e.g. tariff places 1 to 4 select [[1,2,3,4]]. msg.level
                    // and msg.section must index an existing level and section, or the lookup
                    // throws.
                    val tariff = state.placesTariff.tariff.first { tariff ->
                        tariff.buyFull && tariff.places.any { it.first == msg.place }
                    }
                    val listPlace = tariff.places.map { it.first }
                    listOf(
                        state.schema.carInfo.levels[msg.level].sections[msg.section].places
                            .filter { it.number in listPlace }.map { it.number }
                    )
                } else if (state.schema.selectPlaces.isEmpty()) {
                    // A first pick of an ordinary place starts a one-place group.
                    listOf(listOf(msg.place))
                } else if (state.schema.selectPlaces.any { it.contains(msg.place) }) {
                    // Tapping a selected place removes every group containing it, so a buyFull
                    // group leaves as a whole.
                    state.schema.selectPlaces.filter { !it.contains(msg.place) }
                } else {
                    // Otherwise the place is added, with employeesCount capping the total number
                    // of places across all groups.
                    val tariff = state.placesTariff.tariff.firstOrNull { tariff ->
                        tariff.places.any { it.first == msg.place }
                    }

                    if (tariff != null && tariff.buyFull) {
                        val listPlace = tariff.places.map { it.first }
                        val list = state.schema.carInfo.levels[msg.level].sections[msg.section]
                            .places.filter { it.number in listPlace }
                            .map { it.number }
                        val count = list.count()

                        // The total is checked after adding the whole group, e.g. 2 selected plus
                        // a group of 2 fits employeesCount 4.
                        val isPossible =
                            state.schema.selectPlaces.sumOf { it.count() } + count <= state.employeesCount

                        if (isPossible) {
                            state.schema.selectPlaces.toMutableList().apply {
                                add(list)
                            }.toList()
                        } else {
                            // Drop earlier selections until the whole group fits into the employees count
                            val selectPlaces = state.schema.selectPlaces.toMutableList()
                            // Eviction removes the first group of the new group's size, else the
                            // last group, until it fits or nothing is left. Example:
                            // employeesCount 4, selection [[1,2],[5]], new group of 2: 3+2 > 4,
                            // [1,2] is removed, 1+2 fits, giving [[5], new group]. A group larger
                            // than employeesCount empties the selection and is still added.
                            while (
                                selectPlaces.sumOf { it.count() } + count > state.employeesCount
                                && selectPlaces.sumOf { it.count() } > 0
                            ) {
                                val index = selectPlaces.indexOfFirst { it.count() == count }
                                if (index >= 0) {
                                    selectPlaces.removeAt(index)
                                } else {
                                    selectPlaces.removeAt(selectPlaces.lastIndex)
                                }
                            }
                            selectPlaces.add(list)
                            selectPlaces.toList()
                        }
                    } else if (state.employeesCount > state.schema.selectPlaces.sumOf { it.count() }) {
                        // Below the cap an ordinary place is appended as its own one-place group.
                        state.schema.selectPlaces + listOf(listOf(msg.place))
                    } else if (state.employeesCount <= state.schema.selectPlaces.sumOf { it.count() }) {
                        // At the cap the last group is replaced by the new place, e.g.
                        // employeesCount 2 and [[3],[7]] plus 9 give [[3],[9]]; the replaced group
                        // may hold several buyFull places.
                        state.schema.selectPlaces.toMutableList().apply {
                            removeAt(lastIndex)
                            add(listOf(msg.place))
                        }.toList()
                    } else {
                        listOf(listOf(msg.place))
                    }
                }
            )
        ) to setOf()

        is PlaceExternalMsg.SelectEnableRefund -> {
            // numbers holds the places of tariffs whose nonRefundable equals the chosen value.
            // Places outside it are dropped from both flat lists and unselected on the schema.
            val numbers = state.placesTariff.tariff
                .filter { it.nonRefundable == msg.value }
                .flatMap { tariff ->
                    tariff.places.map { it.first }
                }
            state.copy(
                placesTariff = state.placesTariff.copy(
                    enableRefund = msg.value,
                    selectPlaces = state.placesTariff.selectPlaces
                        .filter { it in numbers },
                    preSelectPlaces = state.placesTariff.preSelectPlaces
                        .filter { it in numbers }
                ),
                schema = state.schema?.copy(
                    carInfo = state.schema.carInfo.copy(
                        levels = state.schema.carInfo.levels.map { level ->
                            level.copy(
                                sections = level.sections.map { section ->
                                    section.copy(
                                        places = section.places.map { place ->
                                            if (place.number in numbers) {
                                                place
                                            } else {
                                                place.copy(selected = false)
                                            }
                                        }
                                    )
                                }
                            )
                        }
                    ),
                    enableRefund = msg.value,
                    selectPlaces = state.schema.selectPlaces.filter {
                        // all rather than any, so a schema group with even one place outside
                        // numbers is discarded instead of trimmed.
                        it.all { it in numbers }
                    }
                )
            ) to setOf()
        }

        is PlaceExternalMsg.ClearSelectPlace -> state.copy(
            placesTariff = state.placesTariff.copy(
                preSelectPlaces = listOf()
            ),
            schema = state.schema?.copy(
                selectPlaces = listOf()
            )
        ) to setOf()

        is PlaceExternalMsg.PreSelectListPlace -> state.copy(
            placesTariff = state.placesTariff.copy(
                preSelectPlaces = when {
                    // Flat-list counterpart of SelectPlace: the first tap starts the list, and
                    // tapping a listed number removes it.
                    state.placesTariff.preSelectPlaces.isEmpty() -> listOf(msg.place)
                    msg.place in state.placesTariff.preSelectPlaces -> {
                        state.placesTariff.preSelectPlaces - msg.place
                    }
                    // Below employeesCount the place is appended.
                    state.employeesCount > state.placesTariff.preSelectPlaces.size -> {
                        state.placesTariff.preSelectPlaces + msg.place
                    }
                    // At the cap the last pre-selected place is swapped out, e.g. cap 2 and [4,6]
                    // plus 8 give [4,8].
                    state.employeesCount <= state.placesTariff.preSelectPlaces.size -> {
                        (state.placesTariff.preSelectPlaces - state.placesTariff.preSelectPlaces.last()) + msg.place
                    }
                    else -> listOf(msg.place)
                }
            )
        ) to setOf()

        is PlaceExternalMsg.SelectListPlace -> state.copy(
            placesTariff = state.placesTariff.copy(
                selectPlaces = state.placesTariff.preSelectPlaces
            )
        ) to setOf()

        is PlaceExternalMsg.ToCart -> state to setOf(
            PlaceEffect.ToCart(
                body = state.schema?.let { schema ->
                    schema.selectPlaces.map { places ->
                        TrainToCartBodyItem(
                            searchId = state.searchId,
                            trainId = state.trainId.toInt(),
                            carId = state.carId.toInt(),
                            nonRefundable = schema.enableRefund,
                            bedding = true,
                            places = places.flatMap { place ->
                                state.placesTariff.tariff
                                    .filter { tariff -> tariff.nonRefundable == schema.enableRefund }
                                    .flatMap { tariff ->
                                        tariff.places.filter { it.first == place }.map {
                                            "${it.first.toString().padStart(3, '0')}${it.second}"
                                        }
                                    }
                            }
                        )
                    }
                } ?: state.placesTariff.selectPlaces.map { place ->
                    TrainToCartBodyItem(
                        searchId = state.searchId,
                        trainId = state.trainId.toInt(),
                        carId = state.carId.toInt(),
                        nonRefundable = state.placesTariff.enableRefund,
                        bedding = true,
                        places = state.placesTariff.tariff
                            .filter { it.nonRefundable == state.placesTariff.enableRefund }
                            .flatMap { tariff ->
                                tariff.places.filter { it.first == place }.map {
                                    "${it.first.toString().padStart(3, '0')}${it.second}"
                                }
                            }
                    )
                }
            )
        )

        is PlaceExternalMsg.Close -> {
            // Closing changes no state; it is only reported outward as an output event.
            val event = PlaceOutputEvent.Close
            state to setOf(PlaceEffect.SendOutputEvent(event))
        }
    }
}

// Splits a place code into its leading number and the trailing suffix
private fun String.splitPlace(): Pair<Int, String> {
    // With no non-digit character the whole string is the number and the suffix is empty, e.g.
    // "12" gives (12, "").
    val firstLetterIndex = indexOfFirst { it !in '0'..'9' }
    return if (firstLetterIndex >= 0) {
        // The split point is just after the last digit, so "12AB" gives (12, "AB"), while "1A2"
        // puts the letter inside the prefix and fails to parse.
        val index = indexOfLast { it in '0'..'9' } + 1
        try {
            substring(0, index).toInt() to substring(index)
        } catch (e: Exception) {
            // Any parse failure is printed and mapped to (0, ""), so such a place is stored under
            // number 0 with no suffix.
            e.printStackTrace()
            0 to ""
        }
    } else {
        toInt() to ""
    }
}
