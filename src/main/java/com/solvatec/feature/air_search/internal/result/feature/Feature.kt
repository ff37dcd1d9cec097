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
 * Start either keeps a saved state, replacing only its travel policy, or builds a fresh one. In
 * both cases it issues a new ticket search from that state's header.
 */
internal fun resultFeatureParams(
    travelPolicy: List<TravelPolicy>,
    resourceManager: ResourceManager,
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    featureContext: ResultFeatureContext,
    effectHandler: EffectHandler<ResultEffect, ResultMsg>
): FeatureParams<ResultState, ResultMsg, ResultViewState, ResultMsg> =
    FeatureParams(
        params = StoreParams(
            start = Start { state ->
                val state = state?.copy(travelPolicy = travelPolicy) ?: ResultState(
                    Operation.Preparing,
                    null,
                    travelPolicy = travelPolicy,
                    buyTripPersonal = buyTripPersonal,
                    header = ResultState.Header(
                        search = ResultState.Header.Airports(
                            operation = Operation.Preparing,
                            list = emptyList()
                        ),
                        checkAirportFrom = featureContext.checkAirportFrom,
                        checkAirportTo = featureContext.checkAirportTo,
                        checkInDate = featureContext.checkInDate,
                        checkOutDate = featureContext.checkOutDate,
                        employeesCount = featureContext.employeesCount,
                        tariffType = featureContext.tariffType,
                        ability = listOf(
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
                            policy = travelPolicy,
                            cityForTrip = featureContext.checkAirportFrom.city,
                            cityDestination = featureContext.checkAirportTo.city,
                            0f,
                            0f,
                            costStepRange = emptyList(),
                            direction = emptyList(),
                            connections = listOf(
                                Connections.WITHOUT,
                                Connections.SINGLE,
                                Connections.MULTI
                            ),
                            0L,
                            0L,
                            airline = emptySet(),
                            durationHours = 0,
                            durationHoursStepRange = 84924,
                            durationMinute = 0,
                            durationMinuteStepRange = 84924,
                            0L,
                            0L,
                            durationStepRange = emptySet(),
                            airplain = emptySet(),
                            seatsClass = emptySet(),
                        ),
                        select = Filter.Selected(
                            sorting = Sorting.PRICE,
                            currency = if (buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY) {
                                // This takes the id of the first policy with applyAirlineRule only
                                // under the TRAVEL_POLICY right. With no matching policy, or with
                                // any other right, it stays an empty string.
                                travelPolicy.firstOrNull { it.applyAirlineRule }?.id ?: ""
                            } else {
                                ""
                            },
                            costRange = null,
                            costSelectRange = null,
                            costStep = null,
                            time = emptyList(),
                            airlines = emptyList(),
                            connections = null,
                            directMinDuration = null,
                            directMaxDuration = null,
                            direction = null,
                            waysMinDuration = null,
                            waysMaxDuration = null,
                            durationHours = null,
                            durationMinute = null,
                            airplain = emptyList(),
                            seatsClass = emptyList(),
                            onlyPersonalTariffs = false,
                            applyArrangeByOffers = emptyList(),
                            applyArrangeByOption = emptyList(),
                        )
                    ),
                    null,
                    null,
                )

                // Turns the enum name into a word with only its first letter capitalised. For
                // example, BUSINESS becomes "business" and then "Business".
                val tariffNameArray = state.header.tariffType.name.lowercase()
                // Guards the [0] access below, which would throw on an empty string.
                val tariffName = if (tariffNameArray.isNotEmpty()) {
                    // Title-casing uses the device's default locale, so letters with
                    // locale-specific case rules, such as a leading "i" under Turkish, can differ
                    // between devices. The lowercasing above does not depend on locale.
                    val char = tariffNameArray[0]
                    (if (char.isLowerCase()) char.titlecase(Locale.getDefault())
                    else char.toString()) + tariffNameArray.substring(1)
                } else {
                    tariffNameArray
                }
                // Built from the resulting state, so a restored state searches again with its
                // saved airports, dates and people count. A trip without checkOutDate sends a
                // single route. A non-null checkOutDate appends a second route with the airports
                // swapped.
                val body = AirSearchBody(
                    tariff = tariffName,
                    returnRoute = false,
                    simple = false,
                    ticketRoutes = listOf(
                        AirSearchBody.Route(
                            destinationCode = state.header.checkAirportFrom.code,
                            startDate = state.header.checkInDate.format("yyyy-MM-dd"),
                            code = state.header.checkAirportTo.code,
                            city = state.header.checkAirportTo.name,
                            redund = "",
                            cityOfDeparture = state.header.checkAirportFrom.name,
                            coinRound = "",
                        )
                    ) + listOfNotNull(state.header.checkOutDate).map {
                        // Return leg goes the opposite way.
                        AirSearchBody.Route(
                            destinationCode = state.header.checkAirportTo.code,
                            startDate = it.format("yyyy-MM-dd"),
                            code = state.header.checkAirportFrom.code,
                            city = state.header.checkAirportFrom.name,
                            redund = "",
                            cityOfDeparture = state.header.checkAirportTo.name,
                            coinRound = "",
                        )
                    },
                    countPeople = state.header.employeesCount,
                )

                // All three effects go out on every start, whether the state was restored or built
                // fresh. ObserveInputEvent then keeps collecting input for as long as its
                // coroutine lives, and the airports request is sent with an empty query.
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
        stateTransform = resultStateTransform(
            resourceManager = resourceManager,
        ),
        eventTransform = { it },
    )
