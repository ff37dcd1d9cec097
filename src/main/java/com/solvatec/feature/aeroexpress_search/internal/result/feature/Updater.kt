/*
 * Two update functions drive the aeroexpress search result screen: each takes a message and the
 * current ResultState and returns the next state paired with a set of effects. internalUpdater
 * folds pricing responses into the state and derives one combined status from them.
 * externalUpdater stores the user's pending choices and forwards output and analytic events. On a
 * search it also snapshots those choices and emits a SearchTickets effect with one pricing body
 * per chosen date. The Preparing status set when a search starts is replaced when a Pricing
 * message is handled.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressPricingBody
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.either.take
import java.util.Locale
import stg.datetime.datetime.format

internal val internalUpdater = Update<ResultState, ResultInternalMsg, ResultEffect> { msg, state ->
    when (msg) {
        is ResultInternalMsg.Pricing -> {
            // Each response becomes a Failure or Success marker, and the contains check turns any
            // single failure into an overall Failure. For example, an outbound date that priced
            // and a return date that failed give Failure, while an empty response list gives
            // Success.
            val operation = msg.response.map { response ->
                when (response) {
                    is Either.Left -> Operation.Failure(Unit)
                    is Either.Right -> Operation.Success(Unit)
                }
            }.let { operations ->
                when {
                    operations.contains(Operation.Failure(Unit)) -> Operation.Failure(Unit)
                    else -> Operation.Success(Unit)
                }
            }

            // Gives one Pricing per response, in response order. A Left is not dropped; it becomes
            // a Pricing with null status, id and count and no variants, so the list stays as long
            // as the response list.
            val pricing = msg.response.map { response ->
                val status = response.rightOrNull()?.status
                val id = response.rightOrNull()?.result?.id
                val count = response.rightOrNull()?.result?.count
                // A missing variants list and a Left response both end up as an empty list through
                // the elvis.
                val variants = response.rightOrNull()?.result?.run {
                    variants?.map { variant ->
                        ResultState.Pricing.Variant(
                            airport = variant.airport,
                            departureDate = variant.departureDate,
                            direction = variant.direction,
                            tariffs = variant.tariffs.map { tariff ->
                                ResultState.Pricing.Variant.Tariff(
                                    total = tariff.price.total,
                                    type = tariff.type,
                                )
                            }
                        )
                    }
                } ?: emptyList()

                ResultState.Pricing(
                    status = status,
                    id = id,
                    count = count,
                    variants = variants,
                )
            }

            // The new pricing list replaces the old one entirely, so results from an earlier
            // search do not remain.
            state.copy(
                statusOperation = operation,
                pricing = pricing,
            ) to emptySet()
        }
    }
}

internal val externalUpdater = Update<ResultState, ResultExternalMsg, ResultEffect> { msg, state ->
    when (msg) {
        is ResultExternalMsg.OutputSelectRoute -> {
            // The Output messages here leave the state unchanged and only pass their payload
            // outward as an output event.
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectRoute(msg.route)))
        }
        is ResultExternalMsg.OutputSelectInDate -> {
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectInDate(msg.date)))
        }
        is ResultExternalMsg.OutputSelectOutDate -> {
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectOutDate(msg.date)))
        }
        is ResultExternalMsg.OutputSelectEmployeesCount -> {
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectEmployeesCount(msg.count)))
        }
        is ResultExternalMsg.OutputSelectTariffType -> {
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectTariffType(msg.tariff)))
        }
        is ResultExternalMsg.OutputToCart -> {
            // Only pricing entries with a non-null id become cart bodies. Entries built from
            // failed responses have a null id, so two entries where one failed give a single body.
            val tickets = state.pricing.mapNotNull { pricing ->
                pricing.id?.let { orderId ->
                    AeroexpressToCartBody(
                        searchId = orderId
                    )
                }
            }

            when {
                // When no entry has an id, this reports OutputResultOperation(false) instead of
                // sending an empty cart request.
                tickets.isEmpty() -> {
                    state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputResultOperation(false)))
                }
                else -> {
                    state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputToCart(tickets)))
                }
            }
        }

        // Tells the outside to clear the return date by emitting OutputSelectOutDate(null), but
        // keeps the local checkOutDate, unlike CleanCalendarBack.
        ResultExternalMsg.OutputCleanCalendarBack -> {
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.OutputSelectOutDate(null)))
        }

        ResultExternalMsg.Cancel -> {
            state to setOf(ResultEffect.SendOutputEvent(ResultOutputEvent.Cancel))
        }
        is ResultExternalMsg.ProcessAnalyticEvent -> {
            state to setOf(ResultEffect.SendAnalyticEvent(msg.event))
        }
        is ResultExternalMsg.SelectEmployeesCount -> {
            // The Select messages change only the pending choice; dateTo, dateBack, count and
            // tariff change only on SearchTickets.
            state.copy(
                employeesCount = msg.count,
            ) to emptySet()
        }
        is ResultExternalMsg.SelectInDate -> {
            state.copy(
                checkInDate = msg.date,
            ) to emptySet()
        }
        is ResultExternalMsg.SelectOutDate -> {
            state.copy(
                checkOutDate = msg.date,
            ) to emptySet()
        }
        is ResultExternalMsg.SelectTariffType -> {
            state.copy(
                tariffType = msg.tariff
            ) to emptySet()
        }
        is ResultExternalMsg.SelectRoute -> {
            state.copy(
                route = msg.route
            ) to emptySet()
        }
        // listOfNotNull drops a missing date, so a one-way choice yields one body and a round trip
        // yields two, outbound first. With both dates null the effect carries an empty body list
        // while the status is still set to Preparing.
        ResultExternalMsg.SearchTickets -> {
            // Remember the parameters the search was started with
            state.copy(
                dateTo = state.checkInDate,
                dateBack = state.checkOutDate,
                count = state.employeesCount,
                tariff = state.tariffType,
                statusOperation = Operation.Preparing,
            ) to setOf(ResultEffect.SearchTickets(
                body = listOfNotNull(
                    state.checkInDate,
                    state.checkOutDate,
                ).map { date ->

                    AeroexpressPricingBody(
                        count = state.employeesCount,
                        departureDate = date.format("yyyy-MM-dd' 'HH:mm:ss"),
                        tariffType = state.tariffType.name.lowercase().replaceFirstChar {
                            // The name is lowercased, then its first character is title-cased
                            // using the default locale, so a name like ECONOMY is sent as Economy;
                            // a non-lowercase first character is kept as it is.
                            when (it.isLowerCase()) {
                                true -> it.titlecase(Locale.getDefault())
                                false -> it.toString()
                            }
                        },
                    )

                }
            ))
        }

        // Clears the return date locally without emitting anything, so the next search sends only
        // the outbound date.
        ResultExternalMsg.CleanCalendarBack -> {
            state.copy(
                checkOutDate = null
            ) to  emptySet()
        }
    }
}
