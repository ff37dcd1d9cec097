/*
 * Turns the ticket screen's store state into display-ready text, colours and icons for a single
 * ticket and its fares. ticketStateTransform is the entry point: it builds the title and subtitle
 * from the search request, then maps the ticket Operation onto Preparing, Failure or Loaded
 * content. For a loaded ticket, FullTicket.map builds one AirCard per trip, and each fare passes
 * through convertTariff. convertTariff calls toShortInfo for four status chips and
 * convertInfoSheetForRoutes for the detail sheet. Travel-policy messages are gathered once per
 * ticket from all trips and then shared by every tariff.
 */
package today.solvatec.air_search.ticket.store

import com.solvatec.core.presentation.NetworkFailure
import stg.design.components.components.card_elements.DetailsModel
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.baggageToString
import com.solvatec.core.presentation.formatters.carryOnToString
import com.solvatec.core.presentation.formatters.changeableToString
import com.solvatec.core.presentation.formatters.changeableWithCondition
import com.solvatec.core.presentation.formatters.formatInString
import com.solvatec.core.presentation.formatters.getRateInfo
import com.solvatec.core.presentation.formatters.hasCustomRefund
import com.solvatec.core.presentation.formatters.hoursFormat
import com.solvatec.core.presentation.formatters.refundableToString
import com.solvatec.core.presentation.formatters.refundableWithCondition
import com.solvatec.core.presentation.formatters.seatDescription
import com.solvatec.core.presentation.formatters.toLocalizedString
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.StateTransform
import kotlin.time.Duration
import stg.datetime.datetime.minus
import stg.design.theme.DesignSystemTheme
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager
import today.solvatec.air_search.common.network.response.FullTicket
import today.solvatec.air_search.result.store.makeSubTitle
import today.solvatec.air_search.result.store.makeTitle

/**
 * Screen model given to the UI. Title and subTitle are filled in every state, so only content
 * changes while the ticket loads.
 */
data class TicketViewState(
    val title: String,
    val subTitle: String,
    val content: Content
) {

    /**
     * One card per trip. airportChange and transferDuration describe the gap to the next trip and
     * are only set for non-composite tickets that have a following trip.
     */
    data class AirCard(
        val routes: List<Route>,
        val airportChange: Boolean,
        val transferDuration: String?
    ) {
        data class Header(
            val title: String,
            val subtitle: String
        )

        data class Route(
            val header: Header,
            val segments: List<Segment>
        )

        /**
         * Every field is preformatted text. isAirportChange is true when this segment departs from
         * a different airport than the previous segment arrived at.
         */
        data class Segment(
            val airlineName: String,
            val flightNumber: String,
            val iconUrl: String?,
            val departureDate: String,
            val departureTime: String,
            val departureCity: String,
            val departureAirport: String,
            val arrivalDate: String,
            val arrivalTime: String,
            val arrivalCity: String,
            val arrivalAirport: String,
            val duration: String?,
            val isTransferBetweenSegments: Boolean,
            val timeInterval: String?,
            val isAirportChange: Boolean,
            val technicalSeat: String?

        )
    }

    /**
     * One bookable fare. shortInfo always holds four chips, and id is copied from the fare.
     */
    data class Tariff(
        val price: String,
        val name: String,
        val hasAttention: Boolean,
        val shortInfo: List<Action>,
        val info: Info,
        val id: String
    ) {
        /**
         * Short status chip. icon holds a drawable resource id, and color selects the palette
         * through toColor and textToColor.
         */
        data class Action(
            val text: String,
            val icon: Int,
            val color: ActionColor
        ) {
            enum class ActionColor {
                ACTIVE, DISABLE
            }
        }

        data class Info(
            val travelPolicy: List<String>,
            val items: List<DetailsModel.OptionItems>
        )
    }

    /**
     * Mirrors the three Operation states of the ticket request. Loaded also carries the
     * add-to-cart progress, so the screen can show it without reloading.
     */
    sealed class Content {
        data object Preparing : Content()
        data class Failure(val error: NetworkFailure) : Content()

        data class Loaded(
            val isComplex: Boolean,
            val isAddingToCart: Boolean,
            val tickets: List<AirCard>,
            val tariffs: List<Tariff>
        ) : Content()
    }
}

/**
 * Keeps resourceManager in a closure, so each invoke formats strings with the same resources.
 */
internal fun ticketStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<TicketState, TicketViewState> {
    override suspend fun invoke(state: TicketState): TicketViewState {
        // Title and subtitle depend only on the search request, so they are available before the
        // ticket arrives.
        val title = state.searchRequest.makeTitle()
        val subTitle = state.searchRequest.makeSubTitle(
            resourceManager = resourceManager,
        )
        val content = when (val tickets = state.tickets) {
            is Operation.Failure -> TicketViewState.Content.Failure(tickets.value)
            Operation.Preparing -> TicketViewState.Content.Preparing
            is Operation.Success -> {
                val ticket = tickets.value
                // Only the very first segment of the first route of the first trip is used, and
                // only to find the airline for the custom-refund check.
                val firstTrip = ticket.trips.firstOrNull()
                    ?.routes?.firstOrNull()
                    ?.segments?.firstOrNull()

                // With no segment available, an empty id goes to hasCustomRefund.
                val airlineId = firstTrip?.marketingAirline?.id ?: ""
                // The result is applied to every tariff, so one airline decides the refund and
                // change display for all fares.
                val airlineCanRefund = hasCustomRefund(airlineId)
                // Custom fares win when present. Otherwise the first trip's fares are used, and an
                // empty list yields no tariffs at all.
                val fares = ticket.customFares
                    .takeIf { it.isNotEmpty() }
                    ?: ticket.trips.firstOrNull()?.fares
                    ?: emptyList()

                // The selected policy id serves as the lookup key into each trip's error map and
                // each fare's error map.
                val travelPolicyApplyId = state.searchRequest.filters.travelPolicy

                // Collects one trimmed message per trip that has an error for the selected policy.
                // Trips without one add nothing. For example, trips with errors " Over limit " and
                // none give ["Over limit"].
                val tripTravelPolicyError = mutableListOf<String>().also { errors ->
                    for (trip in ticket.trips) {
                        val key = trip.travelPolicy.errors?.get(travelPolicyApplyId)
                        if (key != null) errors.add(key.trim())
                    }
                }

                // Composite means custom fares exist and the request has one route per trip. For
                // example, 2 requested routes and 2 trips with custom fares give true, which
                // suppresses the transfer calculation between trips.
                val isComplex = ticket.customFares.isNotEmpty() &&
                        state.searchRequest.routes.size == ticket.trips.size

                // Cards are built once, independent of the fares, so every tariff shares the same
                // itinerary cards.
                val airCards = ticket.map(
                    resourceManager = resourceManager,
                    travellerCount = state.searchRequest.travellersCount,
                    isComplex = isComplex,
                )

                // isAddingToCart is false when no add-to-cart operation exists yet.
                TicketViewState.Content.Loaded(
                    isComplex = isComplex,
                    isAddingToCart = state.addToCart?.isPreparing == true,
                    tickets = airCards,
                    tariffs = fares.map { fare ->
                        fare.convertTariff(
                            tripTravelPolicyError = tripTravelPolicyError,
                            applyTravelPolicyId = travelPolicyApplyId,
                            customRefund = airlineCanRefund,
                            resourceManager = resourceManager,
                        )
                    }
                )
            }
        }
        // The title and subtitle computed above are combined with whichever content branch was
        // selected.
        return TicketViewState(
            title = title,
            subTitle = subTitle,
            content = content,
        )
    }
}

/**
 * Background or icon tint for a chip. It reads the theme, so it must be called during composition.
 */
@Composable
fun TicketViewState.Tariff.Action.ActionColor.toColor(): Color {
    val colors = DesignSystemTheme.colors

    return when (this) {
        TicketViewState.Tariff.Action.ActionColor.ACTIVE -> colors.accent.bestQuality
        TicketViewState.Tariff.Action.ActionColor.DISABLE -> colors.surface.dark
    }
}

/**
 * Text colour for a chip. ACTIVE shares the accent colour with toColor, while DISABLE uses the
 * high-contrast text colour instead of the dark surface.
 */
@Composable
fun TicketViewState.Tariff.Action.ActionColor.textToColor(): Color {
    val colors = DesignSystemTheme.colors

    return when (this) {
        TicketViewState.Tariff.Action.ActionColor.ACTIVE -> colors.accent.bestQuality
        TicketViewState.Tariff.Action.ActionColor.DISABLE -> colors.text.highestContrast
    }
}

/**
 * Builds one Tariff. The trip-level policy messages are combined with the fare's own message for
 * the selected policy.
 */
internal fun FullTicket.Fare.convertTariff(
    tripTravelPolicyError: List<String>?,
    applyTravelPolicyId: String?,
    customRefund: Boolean,
    resourceManager: ResourceManager
): TicketViewState.Tariff {
    // The fare-level message exists only when this fare's error map has an entry for the selected
    // policy.
    val applyPolicyMessage = travelPolicy.errors?.get(applyTravelPolicyId)?.trim()
    // Trip messages come first, then the fare message. For example, ["A"] plus " B " gives ["A",
    // "B"]. When tripTravelPolicyError is null, only the fare message remains.
    val travelPolicyMessage = listOfNotNull(
        tripTravelPolicyError,
        listOfNotNull(applyPolicyMessage)
    ).flatten()

    // hasAttention needs all three conditions: the fare applies the policy, a policy is selected,
    // and at least one message exists.
    return TicketViewState.Tariff(
        price = CurrencyReadable(price.totalPrice).format(resourceManager),
        name = name,
        hasAttention = travelPolicy.apply &&
                applyTravelPolicyId != null &&
                travelPolicyMessage.isNotEmpty(),
        shortInfo = toShortInfo(this, customRefund, resourceManager),
        info = convertInfoSheetForRoutes(
            metaData = this,
            resourceManager = resourceManager,
            travelPolicy = travelPolicyMessage,
            customRefund = customRefund
        ),
        id = id,
    )
}

/**
 * Describes a technical stop as a location plus a stay length, filled into a localized template.
 */
fun FullTicket.Segment.Technical.toView(resourceManager: ResourceManager): String {
    // The stay is the time between the last and first detail dates. With fewer than two details it
    // stays empty.
    val duration = if (details.size >= 2) {
        (details.last().date - details.first().date).toLocalizedString(
            resourceManager = resourceManager,
        )
    } else ""

    // Takes the text before the first comma of the first detail's location. For example, "Omsk,
    // Russia" becomes "Omsk".
    val end = details.firstOrNull()?.locationId?.split(",")?.firstOrNull() ?: ""
    return resourceManager.string(
        com.solvatec.core.presentation.R.string.air_technical_seat_in,
        end,
        duration
    )
}

/**
 * The order is fixed: hand baggage, checked baggage, refund, change. The UI receives exactly four
 * chips per tariff.
 */
private fun toShortInfo(
    fare: FullTicket.Fare,
    customRefund: Boolean,
    resourceManager: ResourceManager,
): List<TicketViewState.Tariff.Action> {
    return mutableListOf<TicketViewState.Tariff.Action>().also { shortInfo ->
        shortInfo.add(handBaggageToShortInfo(fare.isCarryonIncluded, resourceManager))
        shortInfo.add(baggageToShortInfo(fare.isBaggageIncluded, resourceManager))
        shortInfo.add(returnToShortInfo(fare.isTicketRefundable, resourceManager, customRefund))
        shortInfo.add(changeToShortInfo(fare.isTicketChangeable, resourceManager, customRefund))
    }
}

/**
 * Produces one AirCard per trip, in trip order. Each trip's transfer info looks at the following
 * trip.
 */
private fun FullTicket.map(
    resourceManager: ResourceManager,
    travellerCount: Int,
    isComplex: Boolean,
): List<TicketViewState.AirCard> = buildList {
    // The index is used to look up the next trip. The last trip gets null, which yields no
    // transfer info.
    trips.forEachIndexed { i, trip ->
        val (additionalTime: Duration?, isMoving: Boolean) = calculateTransferInfo(
            currentTrip = trip,
            nextTrip = trips.getOrNull(i + 1),
            composite = isComplex
        )

        add(
            element = TicketViewState.AirCard(
                routes = buildList {
                    // Every route must have at least one segment, because the header reads first()
                    // and last().
                    trip.routes.forEach { route ->
                        add(
                            element = TicketViewState.AirCard.Route(
                                header = TicketViewState.AirCard.Header(
                                    title = "${route.segments.first().departureCity} — ${route.segments.last().arrivalCity}",
                                    subtitle = buildString {
                                        // The passenger count comes from a plurals resource and is
                                        // left out when the count is zero.
                                        append(
                                            if (travellerCount != 0) {
                                                resourceManager.quantityString(
                                                    resId = R.plurals.sw_air_passengers,
                                                    quantity = travellerCount,
                                                    travellerCount
                                                )
                                            } else ""
                                        )
                                        // The duration part, with its " · " separator, is added
                                        // only if the localized duration is not blank.
                                        append(
                                            route.duration.toLocalizedString(
                                                resourceManager = resourceManager,
                                            ).takeIf { it.isNotBlank() }
                                                ?.let { duration -> " · $duration" }
                                                ?: ""
                                        )
                                        // The separator before the change count is always
                                        // appended.
                                        append(" · ")
                                        // Changes are the segments minus one. For example, 3
                                        // segments give 2 changes, and a single segment shows the
                                        // no-changes string.
                                        val changes = route.segments.count() - 1
                                        append(
                                            if (changes == 0) resourceManager.string(R.string.sw_air_no_changes)
                                            else resourceManager.quantityString(
                                                resId = com.solvatec.core.presentation.R.plurals.changesCount,
                                                quantity = changes,
                                                changes,
                                            )
                                        )
                                    }
                                ),
                                segments = route.segments.mapIndexed { i, segment ->
                                    segment.map(
                                        resourceManager = resourceManager,
                                        previousAirport = when (i) {
                                            // The first segment has no previous airport, so it can
                                            // never be marked as an airport change.
                                            0 -> null
                                            else -> route.segments[i - 1].arrivalAirport.id
                                        },
                                    )
                                }
                            )
                        )
                    }
                },
                airportChange = isMoving,
                transferDuration = additionalTime?.let {
                    "${resourceManager.string(com.solvatec.core.presentation.R.string.change)}: " +
                            it.toLocalizedString(resourceManager)
                }
            )
        )
    }
}

/**
 * Computes the layover between two trips and whether the airport changes. The result is Pair(null,
 * false) for the last trip, for empty trips, or when composite.
 */
private fun calculateTransferInfo(
    currentTrip: FullTicket.Trip,
    nextTrip: FullTicket.Trip?,
    composite: Boolean,
): Pair<Duration?, Boolean> {
    // lastOrNull on both levels keeps trips with no routes or segments from throwing. They just
    // skip the calculation.
    val currentTripLastSegment = currentTrip.routes.lastOrNull()?.segments?.lastOrNull()
    val nextTripFirstSegment = nextTrip?.routes?.firstOrNull()?.segments?.firstOrNull()
    val shouldComputeTransfer = currentTripLastSegment != null
            && nextTripFirstSegment != null
            && !composite

    return if (shouldComputeTransfer) {
        // Airports are compared by id only, so two different ids count as a change even when they
        // serve one city.
        val differenceIdToIdAirport =
            currentTripLastSegment.arrivalAirport.id != nextTripFirstSegment.departureAirport.id

        // The gap runs from the current trip's final arrival to the next trip's first departure.
        // For example, 10:00 to 13:30 gives 3h 30m.
        Pair(
            nextTripFirstSegment.departureTime - currentTripLastSegment.arrivalTime,
            differenceIdToIdAirport
        )
    } else {
        Pair(null, false)
    }
}

/**
 * Formats one flight segment. previousAirport is the id of the prior segment's arrival airport
 * within the same route.
 */
private fun FullTicket.Segment.map(
    resourceManager: ResourceManager,
    previousAirport: String?,
): TicketViewState.AirCard.Segment {
    return TicketViewState.AirCard.Segment(
        airlineName = marketingAirline.name,
        flightNumber = buildString {
            // The flight line joins the airline id and number, for example "XX 123". The aircraft
            // is added as ", Model" only when its name is not blank.
            append("${marketingAirline.id} ${flightNumber}")
            if (aircraftName.isNotBlank()) append(", $aircraftName")
        },
        iconUrl = "https://images.airline.example/images/airline-logo/${marketingAirline.id}",
        departureDate = DateReadable(departureTime).formatInString(),
        departureTime = DateReadable(departureTime).hoursFormat(),
        departureCity = departureCity,
        departureAirport = "${departureAirport.name}, ${departureAirport.id}",
        arrivalDate = DateReadable(arrivalTime).formatInString(),
        arrivalTime = DateReadable(arrivalTime).hoursFormat(),
        arrivalCity = arrivalCity,
        arrivalAirport = "${arrivalAirport.name}, ${arrivalAirport.id}",
        duration = null,
        isTransferBetweenSegments = (changeDuration?.inWholeMinutes ?: 0L) != 0L,
        timeInterval = "${resourceManager.string(com.solvatec.core.presentation.R.string.change)}: ${
            changeDuration?.let {
                it.toLocalizedString(resourceManager)
            } ?: ""
        }",
        isAirportChange = departureAirport.id != previousAirport && previousAirport != null,
        technicalSeat = technicalStop
            .takeIf { technical -> technical.isNotEmpty() }
            ?.joinToString(separator = "\n") { it.toView(resourceManager) }
    )
}

internal fun baggageToShortInfo(
    baggage: FareStatus?,
    resourceManager: ResourceManager
): TicketViewState.Tariff.Action {
    return when (baggage) {
        // An included bag is the only ACTIVE case.
        FareStatus.INCLUDED -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_luggage_include),
            icon = stg.design.components.R.drawable.suitcase2,
            color = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
        )

        // An undefined status reuses the "included" text but pairs it with a question icon and the
        // disabled colour.
        FareStatus.NOT_DEFINED -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_luggage_include),
            icon = stg.design.components.R.drawable.question,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

        // Every other status and null show "not included". With the two branches above, the when
        // lists every FareStatus value plus null and has no else, so adding a new status forces
        // this function to be updated.
        FareStatus.NOT_PENALTY,
        FareStatus.CHARGE,
        FareStatus.NOT_OFFERED,
        null -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_luggage_not_include),
            icon = stg.design.components.R.drawable.suitcase_non,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )
    }
}

/**
 * Hand-baggage chip. Unlike checked baggage, a charge and not-offered get their own texts, and
 * unknown statuses fall back to a question icon.
 */
internal fun handBaggageToShortInfo(
    handBaggage: FareStatus?,
    resourceManager: ResourceManager
): TicketViewState.Tariff.Action {
    return when (handBaggage) {
        FareStatus.INCLUDED -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_hand_luggage),
            icon = stg.design.components.R.drawable.bag2,
            color = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
        )

        FareStatus.CHARGE -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_hand_luggage_pay),
            icon = stg.design.components.R.drawable.rouble_circle,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

        FareStatus.NOT_OFFERED -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_no_hand_luggage),
            icon = stg.design.components.R.drawable.bag_non,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

        // NOT_DEFINED, NOT_PENALTY and null share the neutral question chip.
        FareStatus.NOT_DEFINED,
        FareStatus.NOT_PENALTY,
        null -> TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_hand_luggage),
            icon = stg.design.components.R.drawable.question,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

    }
}

/**
 * Refund chip. The branches are checked in order, so customRefund overrides the fare's own status.
 */
internal fun returnToShortInfo(
    returnInfo: FareStatus?,
    resourceManager: ResourceManager,
    customRefund: Boolean
): TicketViewState.Tariff.Action {
    // When the airline has custom refund rules, the status is never shown and a neutral question
    // chip appears.
    return if (customRefund) {
        TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_return),
            icon = stg.design.components.R.drawable.question,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

    } else if (returnInfo == FareStatus.INCLUDED) {
        TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_return),
            icon = stg.design.components.R.drawable.resource_return,
            color = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
        )


    } else if (returnInfo == FareStatus.CHARGE) {
        TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_return_pay),
            icon = stg.design.components.R.drawable.rouble_circle,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

    } else if (returnInfo == FareStatus.NOT_OFFERED) {
        TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_non_return),
            icon = stg.design.components.R.drawable.non_return,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )

    } else if (returnInfo == FareStatus.NOT_PENALTY) {
        TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_return_free),
            icon = stg.design.components.R.drawable.resource_return,
            color = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
        )
    } else {
        TicketViewState.Tariff.Action(
            text = resourceManager.string(R.string.sw_air_return),
            icon = stg.design.components.R.drawable.question,
            color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
        )
    }
}

/**
 * Change chip. It follows the same order as the refund chip, with customRefund checked first.
 */
internal fun changeToShortInfo(
    change: FareStatus?,
    resourceManager: ResourceManager,
    customRefund: Boolean,
): TicketViewState.Tariff.Action {
    return when {
        // Custom refund rules from the airline also hide the change status.
        customRefund -> {
            TicketViewState.Tariff.Action(
                text = resourceManager.string(R.string.sw_air_change),
                icon = stg.design.components.R.drawable.question,
                color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
            )
        }

        change == FareStatus.INCLUDED -> {
            TicketViewState.Tariff.Action(
                text = resourceManager.string(R.string.sw_air_change),
                icon = stg.design.components.R.drawable.change_arrows,
                color = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
            )
        }

        change == FareStatus.CHARGE -> {
            TicketViewState.Tariff.Action(
                text = resourceManager.string(R.string.sw_air_change_pay),
                icon = stg.design.components.R.drawable.rouble_circle,
                color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
            )
        }

        change == FareStatus.NOT_OFFERED -> {
            TicketViewState.Tariff.Action(
                text = resourceManager.string(R.string.sw_air_non_change),
                icon = stg.design.components.R.drawable.non_change,
                color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
            )
        }

        change == FareStatus.NOT_PENALTY -> {
            TicketViewState.Tariff.Action(
                text = resourceManager.string(R.string.sw_air_return_free),
                icon = stg.design.components.R.drawable.resource_return,
                color = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
            )
        }

        else -> {
            TicketViewState.Tariff.Action(
                text = resourceManager.string(R.string.sw_air_change),
                icon = stg.design.components.R.drawable.question,
                color = TicketViewState.Tariff.Action.ActionColor.DISABLE,
            )
        }
    }
}

/**
 * Builds the detail sheet. It passes the fare's flags through shared formatters, and customRefund
 * also reaches the refund and change texts.
 */
private fun convertInfoSheetForRoutes(
    metaData: FullTicket.Fare,
    resourceManager: ResourceManager,
    travelPolicy: List<String>,
    customRefund: Boolean
): TicketViewState.Tariff.Info {
    // The travel-policy list is stored exactly as convertTariff combined it, so the sheet and
    // hasAttention see the same messages.
    return TicketViewState.Tariff.Info(
        travelPolicy = travelPolicy,
        items = getRateInfo(
            resourceManager = resourceManager,
            airClass = metaData.name.takeIf { it.isNotBlank() },
            baggage = metaData.isBaggageIncluded.baggageToString(
                baggagePlaces = metaData.baggagePlaces,
                resourceManager = resourceManager
            ),
            handBaggage = metaData.isCarryonIncluded.carryOnToString(
                info = metaData.carryonPlaces,
                resourceManager = resourceManager
            ),
            refund = metaData.isTicketRefundable.refundableWithCondition(
                customRefund = customRefund,
                resourceManager = resourceManager,
                refundTicketWithCondition = metaData.refundTicketWithCondition
            ),
            changeableBefore = metaData.isTicketChangeable.changeableWithCondition(
                customRefund = customRefund,
                resourceManager = resourceManager,
                refundTicketWithCondition = metaData.changeTicketWithCondition
            ),
            changeableAfter = metaData.isTicketChangeableAfterDeparture.changeableToString(
                customRefund = customRefund,
                resourceManager = resourceManager,
            ),
            canRegistrationSeat = metaData.canRegistrationSeat.seatDescription(
                info = "",
                resourceManager = resourceManager,
            ),
            airlineBonusInformation = metaData.airlineBonusInformation.takeIf {
                // A blank bonus text becomes null, so getRateInfo receives no bonus entry.
                it.isNotBlank()
            },
            refundableAfterDeparture = metaData.isTicketRefundableAfterDeparture.refundableToString(
                customRefund = customRefund,
                resourceManager = resourceManager,
            ),
            bookingCode = null,
            customRefund = customRefund
        )
    )
}
