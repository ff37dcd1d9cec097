/*
 * Builds the store configuration for the flight results screen: the initial state, the search
 * request derived from it, the update routing and the view-state mapping. On start, a held state
 * is reused with a fresh travel-policy list; otherwise a new state is assembled from the feature
 * context with default header, filter bounds and selections. The search body and three start
 * effects are then derived from that state, and their results come back as internal messages
 * handled by the updater. External messages pass through unchanged, and the caller's effect
 * handler is the only one registered.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.airline.bodyes.AirSearchBody
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Filter
import com.solvatec.feature.air_search.internal.entities.Sorting
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams
import java.util.Locale
import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager

/**
 * Start receives the previously held state, if any. A non-null state is copied with only
 * travelPolicy replaced, so its header, filters and loaded results are kept. A null state produces
 * a fresh one whose route, dates, traveller count and tariff come from featureContext, with both
 * operations set to Preparing and the selected sorting set to PRICE.
 */
internal fun resultFeatureParams(
    travelPolicy: List<TravelPolicy>,
    resourceManager: ResourceManager,
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    featureContext: ResultFeatureContext,
    effectHandler: EffectHandler<ResultEffect, ResultMsg>
): FeatureParams<ResultState, ResultMsg, ResultViewState, ResultMsg> =
    FeatureParams(
        storeParams = StoreParams(
            start = Start { state ->
                val state = state?.copy(travelPolicy = travelPolicy) ?: ResultState(
                    Operation.Preparing,
                    null,
                    travelPolicy = travelPolicy,
                    buyTripPersonal = buyTripPersonal,
                    header = ResultState.Header(
                        airports = ResultState.Header.Airports(
                            statusOperation = Operation.Preparing,
                            airports = emptyList()
                        ),
                        checkAirportFrom = featureContext.checkAirportFrom,
                        checkAirportTo = featureContext.checkAirportTo,
                        checkInDate = featureContext.checkInDate,
                        checkOutDate = featureContext.checkOutDate,
                        employeesCount = featureContext.employeesCount,
                        tariffType = featureContext.tariffType,
                        tariffTypeList = listOf(
                            AirTariffType.ECONOMY,
                            AirTariffType.BUSINESS,
                            AirTariffType.FIRST,
                        ),
                        "",
                    ),
                    filter = Filter(
                        core = Filter.Core(
                            sorting = Sorting.PRICE to listOf(
                                Sorting.PRICE,
                                Sorting.DURATION,
                                Sorting.DEPARTURE_TIME
                            ),
                            travelPolicy = travelPolicy,
                            departureCity = featureContext.checkAirportFrom.city,
                            arrivalCity = featureContext.checkAirportTo.city,
                            0f,
                            0f,
                            baggageStatus = emptyList(),
                            refundStatus = emptyList(),
                            connections = listOf(
                                Connections.WITHOUT,
                                Connections.SINGLE,
                                Connections.MULTI
                            ),
                            0L,
                            0L,
                            connectionAirports = emptySet(),
                            minDepartureTime = 0,
                            maxDepartureTime = 84924,
                            minArrivalTime = 0,
                            maxArrivalTime = 84924,
                            0L,
                            0L,
                            companies = emptySet(),
                            departureAirports = emptySet(),
                            arrivalAirports = emptySet(),
                        ),
                        selected = Filter.Selected(
                            sorting = Sorting.PRICE,
                            travelPolicy = if (buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY) {
                                // A preselected policy exists only when the right is
                                // TRAVEL_POLICY. In that case the id comes from the first policy
                                // flagged applyAirlineRule. If no policy has that flag, or the
                                // right is anything else, the id is left empty.
                                travelPolicy.firstOrNull { it.applyAirlineRule }?.id ?: ""
                            } else {
                                ""
                            },
                            minPrice = null,
                            maxPrice = null,
                            baggageStatus = null,
                            refundStatus = emptyList(),
                            connections = emptyList(),
                            minConnectionTime = null,
                            maxConnectionTime = null,
                            connectionAirport = emptyList(),
                            minDepartureTime = null,
                            maxDepartureTime = null,
                            minArrivalTime = null,
                            maxArrivalTime = null,
                            minTravelTime = null,
                            maxTravelTime = null,
                            airCompany = emptyList(),
                            multiAirCompany = false,
                            departureAirport = emptyList(),
                            arrivalAirport = emptyList(),
                        )
                    ),
                    null,
                    null,
                )

                // Builds the airClass label from the tariff name by lowercasing it and then
                // titlecasing the first character with the device locale. Example: BUSINESS
                // becomes business, then Business; FIRST becomes First. The result always depends
                // on the state, so a restored state searches with its own tariff.
                val lowercaseTariffName = state.header.tariffType.name.lowercase()
                val tariffName = if (lowercaseTariffName.isNotEmpty()) {
                    val char = lowercaseTariffName[0]
                    (if (char.isLowerCase()) char.titlecase(Locale.getDefault())
                    else char.toString()) + lowercaseTariffName.substring(1)
                } else {
                    // An empty name is passed through unchanged, because the indexing above would
                    // fail on it.
                    lowercaseTariffName
                }
                // The route list always starts with the outbound leg from checkAirportFrom to
                // checkAirportTo on checkInDate. A non-null checkOutDate adds a return leg with
                // codes and names swapped, so a one-way search sends one route and a round trip
                // sends two. Both dates use the yyyy-MM-dd pattern, and travellersCount is the
                // header's employee count.
                val body = AirSearchBody(
                    airClass = tariffName,
                    fromHistory = false,
                    isDirect = false,
                    routes = listOf(
                        AirSearchBody.Route(
                            departureCode = state.header.checkAirportFrom.code,
                            date = state.header.checkInDate.format("yyyy-MM-dd"),
                            arrivalCode = state.header.checkAirportTo.code,
                            arrivalName = state.header.checkAirportTo.name,
                            arrivalPlace = "",
                            departureName = state.header.checkAirportFrom.name,
                            departurePlace = "",
                        )
                    ) + listOfNotNull(state.header.checkOutDate).map {
                        // Return leg goes the opposite way.
                        AirSearchBody.Route(
                            departureCode = state.header.checkAirportTo.code,
                            date = it.format("yyyy-MM-dd"),
                            arrivalCode = state.header.checkAirportFrom.code,
                            arrivalName = state.header.checkAirportFrom.name,
                            arrivalPlace = "",
                            departureName = state.header.checkAirportTo.name,
                            departurePlace = "",
                        )
                    },
                    travellersCount = state.header.employeesCount,
                )

                // The start effects are the ticket search with this body, an airport lookup with
                // an empty query, and the input subscription. They are returned whether the state
                // was restored or built fresh. Update then routes ResultInternalMsg to
                // internalUpdater and ResultExternalMsg to externalUpdater.
                state to setOf(
                    ResultEffect.SearchTickets(body),
                    ResultEffect.Airports(query = ""),
                    ResultEffect.ObserveInputEvent
                )
            },
            update = Update { msg, state ->
                when (msg) {
                    is ResultInternalMsg -> internalUpdater(msg, state)
                    is ResultExternalMsg -> externalUpdater(msg, state)
                }
            },
            effectHandlers = setOf(effectHandler)
        ),
        viewStateTransform = resultStateTransform(
            resourceManager = resourceManager,
        ),
        externalMessageTransform = { it },
    )
