/*
 * Turns the seat-selection screen state into its view state: the tariff legend, the car scheme
 * with its sections and places, the selection totals, the route line, dates, the free-seat count,
 * service icons and a travel-policy message. Prices come from two sources, the car schema's
 * per-place tariffs and the flat placesTariff list, and every lookup keeps only tariffs whose
 * nonRefundable equals the relevant enableRefund flag. The tariffs legend is built once and shared
 * by every level and by the selection list. Those look up a place's colour in it by type and raw
 * price. Car images are downloaded with Coil inside the suspending invoke, so a view state is
 * produced only after those loads finish.
 */
package com.solvatec.feature.train_place.internal.feature

import android.content.Context
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Size
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.trainPlacesColors
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.train_place.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.calendar.dateDayOfMonthAndDayOfWeek3
import stg.datetime.calendar.dateShortDayOfMonth
import stg.datetime.calendar.dateTimeOfDay
import stg.presentation.business.Checkable
import stg.presentation.formatters.capitaliseFirstChar
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * Returns an anonymous StateTransform that closes over the three arguments; resourceManager
 * formats every text and price, while imageLoader and context are used only to fetch the car
 * images.
 */
internal fun placeStateTransform(
    resourceManager: ResourceManager,
    imageLoader: ImageLoader,
    context: Context
): StateTransform<PlaceState, PlaceViewState> = object : StateTransform<PlaceState, PlaceViewState> {

    // Computes the shared values first (selected places, totals, legend), then builds
    // PlaceViewState, partly by position. The last positional argument is the travel-policy error
    // text: the first refund-matching placesTariff tariff that covers a selected number, looked up
    // in its errors by state.travelPolicy and trimmed, else empty. With a schema, the inner ?: ""
    // means that branch always yields text, so the placesTariff selection is used only when schema
    // is null.
    override suspend fun invoke(state: PlaceState): PlaceViewState {
        // Null without a schema; otherwise every place on every level whose number is in any
        // selectPlaces group, in level, section and place order.
        val schemaSelectedPlaces = state.schema?.carInfo?.levels
            ?.flatMap { it.sections }
            ?.flatMap { it.places }
            ?.filter { place ->
                state.schema.selectPlaces.any {
                    it.contains(place.number)
                }
            }
        // A selection made only of "ALL" places is priced once, by its first place
        val price = state.schema?.carInfo?.levels?.let { levels ->
            val places = levels.flatMap { it.sections }.flatMap { it.places }
            // The outer ?: covers the whole let, so the placesTariff total below is also used when
            // a schema exists but no selected number matches a schema place. Once places are
            // found, one without a refund-matching tariff adds nothing, so the total can be 0
            // rather than null. Example: groups [[3],[7,8]], where 3 costs 1500 and 7 and 8 are
            // ALL at 2000, give 1500 + 2000 = 3500.
            return@let state.schema.selectPlaces
                .map { select -> places.filter { place -> select.contains(place.number) } }
                .flatMap { samePlaces ->
                    if (samePlaces.all { it.type == PlaceType.ALL }) samePlaces.take(1) else samePlaces
                }
                .takeIf { it.isNotEmpty() }
                ?.mapNotNull { place ->
                    place.tariff
                        .firstOrNull { it.nonRefundable == state.schema.enableRefund }
                        ?.price
                }
                ?.sum()
        } ?: state.placesTariff.selectPlaces
            .takeIf { it.isNotEmpty() }
            ?.mapNotNull { number ->
                state.placesTariff.tariff
                    .filter { it.nonRefundable == state.placesTariff.enableRefund }
                    .firstOrNull { tariff -> tariff.places.map { it.first }.contains(number) }
                    ?.price
            }
            ?.sum()

        // Same lookup as the fallback total above, applied to preselected numbers. Each number
        // takes the price of the first refund-matching tariff whose pairs have it as first
        // element, numbers without one are skipped, and an empty preselection gives null.
        val preSelectPrice = state.placesTariff.preSelectPlaces
            .takeIf { it.isNotEmpty() }
            ?.mapNotNull { number ->
                state.placesTariff.tariff
                    .filter { it.nonRefundable == state.placesTariff.enableRefund }
                    .firstOrNull { tariff -> tariff.places.map { it.first }.contains(number) }
                    ?.price
            }
            ?.sum()

        // Distinct types of the selected schema places; below, a non-empty set makes the selection
        // list group by type.
        val typesSelectedPlace = schemaSelectedPlaces?.map { place -> place.type }?.toSet()

        // Only enabled places count, so a type found only on disabled places gets no legend row;
        // emptyList keeps the value a collection when there is no schema.
        val placeTypes = state.schema?.carInfo?.levels
            ?.flatMap { level ->
                level.sections.flatMap { section ->
                    section.places.filter { !it.disabled }.map { it.type }
                }
            }
            ?.toSet()
            ?: emptyList()

        // Colours for DEFAULT legend rows by their rank in price order; a fifth or later row falls
        // back to placeDefault through getOrElse below.
        val colorsTypeTrainPlace = listOf(
            SolvatecTheme.trainPlacesColors.placeUpSide,
            SolvatecTheme.trainPlacesColors.placeBottom,
            SolvatecTheme.trainPlacesColors.placeUp,
            SolvatecTheme.trainPlacesColors.placeBottomSide,
        )

        // For each type, gathers the refund-matching tariffs of all places of that type, drops
        // equal Validate values, sorts by price from high to low and makes one legend row per
        // remaining value. One type can therefore have several rows. Each row keeps the raw price,
        // which the place colour lookups compare against.
        val tariffs = placeTypes.flatMap { type ->
            state.schema?.carInfo?.levels
                ?.flatMap { level ->
                    level.sections.flatMap { section ->
                        section.places
                            .filter { it.type == type }
                            .flatMap { place ->
                                place.tariff
                                    .filter { it.nonRefundable == state.schema.enableRefund }
                                    .map { tariff ->
                                        if (tariff.travelPolicy) {
                                            // A tariff flagged travelPolicy becomes Invalid; that
                                            // flag is carried over when the price is reformatted
                                            // further down.
                                            Validate.Invalid(tariff.price)
                                        } else {
                                            Validate.Valid(tariff.price)
                                        }
                                    }
                            }
                    }
                }
                ?.toSet()
                ?.sortedByDescending { it.value }
                ?.mapIndexed { index, validate ->
                    PlaceViewState.Tariff(
                        type,
                        validate.value,
                        when (type) {
                            // The label depends only on type, so rows of one type share it and
                            // differ in price and colour.
                            PlaceType.UP -> resourceManager.string(R.string.train_place_seat_up)
                            PlaceType.BOTTOM -> resourceManager.string(R.string.train_place_seat_bottom)
                            PlaceType.ALL -> resourceManager.string(R.string.train_place_seat_all)
                            PlaceType.DEFAULT -> resourceManager.string(R.string.train_place_seat_default)
                        },
                        when (type) {
                            PlaceType.UP -> SolvatecTheme.trainPlacesColors.placeUp
                            PlaceType.BOTTOM -> SolvatecTheme.trainPlacesColors.placeBottom
                            PlaceType.ALL -> SolvatecTheme.trainPlacesColors.placeFull
                            // The index is the rank after the descending sort within this type:
                            // DEFAULT prices 3000, 2500 and 2000 get placeUpSide, placeBottom and
                            // placeUp.
                            PlaceType.DEFAULT -> colorsTypeTrainPlace.getOrElse(index) {
                                SolvatecTheme.trainPlacesColors.placeDefault
                            }
                        },
                        when (validate) {
                            is Validate.Invalid -> Validate.Invalid(validate.value.convertToRubFormat(resourceManager))
                            is Validate.Valid -> Validate.Valid(validate.value.convertToRubFormat(resourceManager))
                        }
                    )
                }
                ?: emptyList()
        }

        return PlaceViewState(
            statusOperation = when (state.statusOperation) {
                is Operation.Preparing -> OperationStatus.Preparing
                is Operation.Failure -> OperationStatus.Failure
                is Operation.Success -> OperationStatus.Success
            },

            trainTitle = resourceManager.string(
                R.string.train_place_name,
                when {
                    // A name without a number leaves the title argument empty; the name is shown
                    // only next to a number.
                    state.trainNumber.isNotBlank() && state.trainName.isNotBlank() -> "${state.trainNumber} | ${state.trainName}"
                    state.trainNumber.isNotBlank() -> state.trainNumber
                    else -> ""
                }
            ),

            travellersInfo = "${state.departureDateLocal?.dateShortDayOfMonth()}, ${state.departureDateLocal?.dateTimeOfDay()}, ${
                when (state.employeesCount) {
                    1 -> resourceManager.string(R.string.train_place_travellers1, state.employeesCount)
                    in 2..4 -> resourceManager.string(R.string.train_place_travellers2, state.employeesCount)
                    in 5..10 -> resourceManager.string(R.string.train_place_travellers3, state.employeesCount)
                    else -> ""
                }
            }",

            employees = state.employeesCount,

            carNumber = state.carNumber,

            carType = state.carType,

            carTypeShow = "${state.carTypeShow} ${state.classService}",

            state.classService,

            servicesIcon = state.services.mapNotNull {
                // Service names must match exactly, in either of the two languages listed; unknown
                // names are dropped, and the raw list is passed unchanged as the next positional
                // argument.
                when (it) {
                    "Wi-Fi интернет", "Wi-Fi" -> R.drawable.train_wifi_icon_1
                    "Питание", "Meal" -> R.drawable.train_food_icon_1
                    "Розетки 220В", "220V sockets" -> R.drawable.train_socket_icon_1
                    "Кондиционер в вагоне",
                    "Air conditioning in the carriages",
                    "Кондиционер в купе",
                    "Air conditioning in the compartment" -> R.drawable.train_ac_icon_1
                    "Биотуалет в вагоне",
                    "Bio-toilet in the carriages",
                    "Биотуалет в купе",
                    "Bio-toilet in the compartment" -> R.drawable.train_biowc_icon_1
                    "Возможна перевозка животных", "Pets allowed" -> R.drawable.train_pets_icon_1
                    else -> null
                }
            },

            state.services,

            route = if (state.route.isEmpty()) {
                // An empty route gives no segments. Otherwise, with route [a, …, z], stationFrom b
                // and stationTo y, it reads a — b — y — z: a, z and their dashes are OutOfRoute,
                // and b — y is InOfRoute. When both ends match, it is just a — z, all InOfRoute.
                // Stops between the ends of the route are never shown, and the comparisons use the
                // names before capitalisation.
                emptyList()
            } else listOfNotNull(
                if (state.route.first() == state.stationFrom) OfRoute.InOfRoute(state.route.first().capitaliseFirstChar())
                else OfRoute.OutOfRoute(state.route.first().capitaliseFirstChar()),
                if (state.route.first() == state.stationFrom) OfRoute.InOfRoute(" — ")
                else OfRoute.OutOfRoute(" — "),

                if (state.route.first() != state.stationFrom) OfRoute.InOfRoute(state.stationFrom.capitaliseFirstChar())
                else null,
                if (state.route.first() != state.stationFrom) OfRoute.InOfRoute(" — ")
                else null,

                if (state.route.last() != state.stationTo) OfRoute.InOfRoute(state.stationTo.capitaliseFirstChar())
                else null,
                if (state.route.last() == state.stationTo) null
                else OfRoute.OutOfRoute(" — "),
                if (state.route.last() == state.stationTo) OfRoute.InOfRoute(state.route.last().capitaliseFirstChar())
                else OfRoute.OutOfRoute(state.route.last().capitaliseFirstChar())
            ),

            arrivalDate = if (state.arrivalDate != state.arrivalDateLocal) resourceManager.string(
                R.string.train_place_date, state.arrivalDate?.dateDayOfMonthAndDayOfWeek3() ?: "", state.arrivalDate?.dateTimeOfDay() ?: ""
            ) else "",

            arrivalDateLocal = resourceManager.string(
                R.string.train_place_date, state.arrivalDateLocal?.dateDayOfMonthAndDayOfWeek3() ?: "", state.arrivalDateLocal?.dateTimeOfDay() ?: ""
            ),

            departureDate = if (state.departureDate != state.departureDateLocal) resourceManager.string(
                R.string.train_place_date, state.departureDate?.dateDayOfMonthAndDayOfWeek3() ?: "", state.departureDate?.dateTimeOfDay() ?: ""
            ) else "",

            departureDateLocal = resourceManager.string(
                R.string.train_place_date, state.departureDateLocal?.dateDayOfMonthAndDayOfWeek3() ?: "", state.departureDateLocal?.dateTimeOfDay() ?: ""
            ),

            freePlaces = state.schema?.carInfo?.levels?.let {
                // The total is the sum of each level's count, not a count of places. The branches
                // choose a plural form: 1 and 21 take seats, 2 to 4 and 22 take seats2, and 5, 11
                // and 25 take seats3.
                val result = it.sumOf { it.count }
                when {
                    result == 1 -> resourceManager.string(R.string.train_place_seats, result)
                    result in 2..4 -> resourceManager.string(R.string.train_place_seats2, result)
                    // 11 is handled before the last-digit rule, which would otherwise give it the
                    // singular form.
                    result == 11 -> resourceManager.string(R.string.train_place_seats3, result)
                    result % 10 == 1 -> resourceManager.string(R.string.train_place_seats, result)
                    result % 10 in 2..4 -> resourceManager.string(R.string.train_place_seats2, result)
                    else -> resourceManager.string(R.string.train_place_seats3, result)
                }
            } ?: "",
            places = PlaceViewState.Places(
                nonRefundable = state.placesTariff.nonRefundable,
                enableNonRefundable = state.placesTariff.enableRefund,
                state.placesTariff.tariff
                    .filter { it.nonRefundable == state.placesTariff.enableRefund }
                    .map { tariff ->
                        tariff.places.map {
                            // Makes one entry per place number of each refund-matching tariff,
                            // with that tariff's formatted price. travelPolicy is true only when a
                            // non-blank state.travelPolicy is a key in the tariff's errors.
                            PlaceViewState.Places.PlaceTariff(
                                nonRefundable = tariff.nonRefundable,
                                price = tariff.price.convertToRubFormat(resourceManager),
                                number = it.first,
                                travelPolicy = state.travelPolicy.isNotBlank() &&
                                        tariff.travelPolicy?.errors?.containsKey(
                                            state.travelPolicy
                                        ) == true
                            ).let {
                                // Preselected numbers start checked; the flattened list is then
                                // sorted by place number across all tariffs.
                                if (state.placesTariff.preSelectPlaces.contains(it.number)) {
                                    Checkable.Checked(it)
                                } else {
                                    Checkable.Unchecked(it)
                                }
                            }
                        }
                    }
                    .flatten()
                    .sortedBy { it.value.number },
                tariff = state.placesTariff.tariff
                    .filter { it.nonRefundable == state.placesTariff.enableRefund }
                    .map {
                        // Same travel-policy test as the per-place entries. Every entry is typed
                        // DEFAULT, and toSet drops equal repeats.
                        if (state.travelPolicy.isNotBlank() &&
                            it.travelPolicy?.errors?.containsKey(
                                state.travelPolicy
                            ) == true
                        ) {
                            Validate.Invalid(
                                Pair(
                                    PlaceType.DEFAULT, it.price.convertToRubFormat(resourceManager)
                                )
                            )
                        } else {
                            Validate.Valid(
                                Pair(
                                    PlaceType.DEFAULT, it.price.convertToRubFormat(resourceManager)
                                )
                            )
                        }
                    }
                    .toSet(),
                select = PlaceViewState.Places.Select(
                    places = state.placesTariff.selectPlaces,
                    preSelect = state.placesTariff.preSelectPlaces,
                    pricePreSelect = if (state.placesTariff.preSelectPlaces.isEmpty()) {
                        // With nothing preselected the text carries no price. Otherwise it shows
                        // preSelectPrice, which is 0 when no preselected number has a
                        // refund-matching tariff.
                        resourceManager.string(R.string.train_place_choose_seats)
                    } else {
                        resourceManager.string(
                            R.string.train_place_choose_seats2, (preSelectPrice?.convertToRubFormat(resourceManager) ?: "")
                        )
                    }
                )
            ),
            levelTab = if (state.schema != null) {
                // At most two tabs are made: a car with more than one level gets floors 1 and 2,
                // and a schema with one level or none still gets the floor 1 tab.
                if (state.schema.carInfo.levels.size > 1) {
                    listOf(
                        Tab.FIRST to resourceManager.string(R.string.train_place_floor, 1),
                        Tab.SECOND to resourceManager.string(R.string.train_place_floor, 2)
                    )
                } else {
                    listOf(Tab.FIRST to resourceManager.string(R.string.train_place_floor, 1))
                }
            } else {
                listOf()
            },
            scheme = PlaceViewState.Scheme(
                carImage = state.schema?.carImage
                    ?.mapNotNull { url ->
                        imageLoader.execute(
                            ImageRequest.Builder(context)
                                .diskCacheKey(url.substringAfterLast('/'))
                                .data(url)
                                .size(Size.ORIGINAL)
                                .build()
                        ).drawable?.toBitmap()
                    }.orEmpty(),
                PlaceViewState.Scheme.CarInfo(
                    state.schema?.carInfo?.levels?.map { level ->
                        PlaceViewState.Scheme.CarInfo.Level(
                            tariffs,
                            level.sections.map { section ->
                                // Sections holding "ALL" places (or no places) show one tariff price instead of a sum
                                val sectionPrice = if (
                                    section.places.all { it.type == PlaceType.ALL } ||
                                    section.places.any { it.type == PlaceType.ALL }
                                ) {
                                    // Reads the placesTariff list, not the places' own tariffs. It
                                    // takes the first tariff that matches schema.enableRefund and
                                    // lists any number in this section; with no such tariff, or an
                                    // empty section, the price text is empty.
                                    state.placesTariff.tariff
                                        .firstOrNull { tariff ->
                                            tariff.nonRefundable == state.schema.enableRefund &&
                                                    tariff.places.any { pair ->
                                                        section.places.map { it.number }.contains(pair.first)
                                                    }
                                        }
                                        ?.price
                                        ?.convertToRubFormat(resourceManager)
                                        ?: ""
                                } else {
                                    // Sums, for each place, the first refund-matching placesTariff
                                    // tariff that lists its number, counting a place without one
                                    // as 0. Places priced 1500, 1500 and none give the formatted
                                    // 3000.
                                    section.places
                                        .map { place ->
                                            state.placesTariff.tariff
                                                .firstOrNull { tariff ->
                                                    tariff.nonRefundable == state.schema.enableRefund &&
                                                            tariff.places.any { it.first == place.number }
                                                }
                                                ?.price ?: 0f
                                        }
                                        .sum()
                                        .convertToRubFormat(resourceManager)
                                }
                                // Places are mapped layer by layer as returned by group. Each
                                // place's colour is the legend row with its type and the raw price
                                // of its first refund-matching tariff, falling back to
                                // placeDefault.
                                val sectionState = PlaceViewState.Scheme.CarInfo.Level.Section(
                                    sectionPrice,
                                    PlaceViewState.Scheme.CarInfo.Level.Section.Css(
                                        section.css.height, section.css.left, section.css.top, section.css.width
                                    ),
                                    section.number,
                                    group(section.places).map { places ->
                                        places.map { place ->
                                            PlaceViewState.Scheme.CarInfo.Level.Section.Place(
                                                PlaceViewState.Scheme.CarInfo.Level.Section.Css(
                                                    place.css.height, place.css.left, place.css.top, place.css.width
                                                ),
                                                when {
                                                    // alwaysDisabled wins. When schema.enableRefund is
                                                    // true, a place is disabled unless some
                                                    // nonRefundable placesTariff tariff lists its
                                                    // number, and place.disabled is ignored. Otherwise
                                                    // place.disabled is used as it is.
                                                    place.alwaysDisabled -> place.alwaysDisabled
                                                    state.schema.enableRefund -> state.placesTariff.tariff
                                                        .filter { it.nonRefundable }
                                                        .none { tariff ->
                                                            tariff.places.map { it.first }.contains(place.number)
                                                        }
                                                    else -> place.disabled
                                                },
                                                place.number.toString(),
                                                state.schema.selectPlaces.any { it.contains(place.number) },
                                                place.type,
                                                tariffs.firstOrNull { tariff ->
                                                    tariff.type == place.type &&
                                                            tariff.price == place.tariff
                                                        .firstOrNull { it.nonRefundable == state.schema.enableRefund }
                                                        ?.price
                                                }?.typeColor ?: SolvatecTheme.trainPlacesColors.placeDefault
                                            )
                                        }
                                    }
                                )
                                // A section gets a gender type only when its sex list is non-empty
                                // and every entry is the one marker checked by that branch; an
                                // empty or mixed list gives Common.
                                when {
                                    section.sex.isNotEmpty() && section.sex.all { it == "Ж" } ->
                                        GenderType.Women(sectionState)
                                    section.sex.isNotEmpty() && section.sex.all { it == "М" } ->
                                        GenderType.Man(sectionState)
                                    section.sex.isNotEmpty() && section.sex.all { it == "С" } ->
                                        GenderType.Mixed(sectionState)
                                    section.sex.isNotEmpty() && section.sex.all { it == "Ц" } ->
                                        GenderType.Indefinite(sectionState)
                                    else -> GenderType.Common(sectionState)
                                }
                            }
                        )
                    } ?: emptyList(),
                    state.schema?.carInfo?.type ?: ""
                ),
                enableNonRefundable = state.schema?.enableRefund ?: false,
                nonRefundable = state.schema?.nonRefundable ?: false,
                select = PlaceViewState.Scheme.Select(
                    places = if (!typesSelectedPlace.isNullOrEmpty()) {
                        // Selected schema places, one group per type in the set's order, each
                        // coloured by the same legend lookup as the scheme.
                        typesSelectedPlace.map { type ->
                            type to schemaSelectedPlaces.orEmpty()
                                .filter { it.type == type }
                                .map { place ->
                                    PlaceViewState.Scheme.Select.Place(
                                        place.number.toString(),
                                        place.type,
                                        tariffs.firstOrNull { tariff ->
                                            tariff.type == place.type &&
                                                    tariff.price == place.tariff
                                                .firstOrNull { it.nonRefundable == state.schema?.enableRefund }
                                                ?.price
                                        }?.typeColor ?: SolvatecTheme.trainPlacesColors.placeDefault
                                    )
                                }
                        }
                    } else if (state.placesTariff.selectPlaces.isNotEmpty()) {
                        // With no schema selection, placesTariff's selected numbers form a single
                        // DEFAULT group that carries only the number text and the default colour.
                        listOf(
                            PlaceType.DEFAULT to state.placesTariff.selectPlaces.map { number ->
                                PlaceViewState.Scheme.Select.Place(
                                    number.toString(),
                                    PlaceType.DEFAULT,
                                    SolvatecTheme.trainPlacesColors.placeDefault
                                )
                            }
                        )
                    } else {
                        emptyList()
                    },
                    types = typesSelectedPlace ?: emptySet(),
                    priceSelect = if (price != null) {
                        // price is null only when neither the schema nor placesTariff yields a
                        // selection; then the button text has no price.
                        resourceManager.string(R.string.train_place_to_cart2, price.convertToRubFormat(resourceManager))
                    } else {
                        resourceManager.string(R.string.train_place_to_cart)
                    }
                )
            ),
            state.schema?.let { schema ->
                state.placesTariff.tariff
                    .filter { it.nonRefundable == schema.enableRefund }
                    .firstOrNull { tariff ->
                        tariff.places.any { pair -> schema.selectPlaces.any { it.contains(pair.first) } }
                    }
                    ?.travelPolicy?.errors?.get(state.travelPolicy)?.trim() ?: ""
            } ?: state.placesTariff.let { placesTariff ->
                placesTariff.tariff
                    .filter { it.nonRefundable == placesTariff.enableRefund }
                    .firstOrNull { tariff ->
                        tariff.places.any { pair -> placesTariff.selectPlaces.contains(pair.first) }
                    }
                    ?.travelPolicy?.errors?.get(state.travelPolicy)?.trim() ?: ""
            }
        )
    }
}

/**
 * Splits a section's places into layers, top to bottom: a place whose top is at or below the
 * lowest bottom of the current layer starts the next layer. Each layer is ordered by left, as the
 * scheme draws it from left to right.
 */
private fun group(
    places: List<PlaceState.Schema.CarInfo.Level.Section.Place>,
): List<List<PlaceState.Schema.CarInfo.Level.Section.Place>> {
    // Each inner list is one layer, filled in the sorted order below.
    val layers = mutableListOf<MutableList<PlaceState.Schema.CarInfo.Level.Section.Place>>()
    // Lowest bottom edge (top + height) reached so far in the current layer.
    var bottom = 0
    // Sorting by top and then by left lets one pass decide the layers. A at top 0 with height 40
    // and B at top 10 with height 40 share a layer whose bottom becomes 50, and C at top 50 opens
    // the next layer.
    places.sortedWith(compareBy({ it.css.top }, { it.css.left })).forEach { place ->
        if (layers.isEmpty() || place.css.top >= bottom) {
            layers.add(mutableListOf(place))
            bottom = place.css.top + place.css.height
        } else {
            layers.last().add(place)
            // maxOf keeps the deepest bottom, so a taller place stretches the layer for the places
            // after it.
            bottom = maxOf(bottom, place.css.top + place.css.height)
        }
    }
    // Re-sorts each layer by left alone, because a place added later for its lower top may lie
    // further left.
    return layers.map { layer -> layer.sortedBy { it.css.left } }
}
