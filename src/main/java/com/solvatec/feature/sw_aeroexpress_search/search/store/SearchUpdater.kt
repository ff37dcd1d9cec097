/*
 * Reduces search messages into a new state plus a set of effects. External messages from the
 * screen cover the tariff toggle, date, employee count, cart, navigation, analytics and retry, and
 * most of them rebuild a pricing request from the current state. Internal messages carry network
 * results back. A pricing result fills price, and its id later becomes the searchId of the cart
 * request. A cart response emits Close with a snackbar, and on success also a badge update.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.network.specs.aeroexpress.bodyes.NewAeroexpressPricingBody
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressPricing
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toEmpty
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.sw_aeroexpress_search.R

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import stg.datetime.datetime.format
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * A change to date, count or tariff resets pricingOperation to Preparing. A price request goes out
 * only once a date is known, so before that only the state changes. Retry resets response instead
 * of pricingOperation.
 */
internal val searchExternalUpdate: Update<SearchState, SearchExternalMsg, SearchEffect> = Update { msg, state ->
    when (msg) {
        is SearchExternalMsg.ChangeTariff -> {
            // The tariff toggles: business goes back to standard, anything else becomes business,
            // and isBusiness and tariffType are always changed together.
            if (state.isBusiness) {
                // The new tariff is written into the request directly because state.tariffType
                // still holds the old value at this point.
                state.copy(
                    pricingOperation = Operation.Preparing,
                    isBusiness = false,
                    tariffType = TariffType.STANDARD,
                ) to setOfNotNull(
                    state.date?.let { date ->
                        SearchEffect.SearchTickets(
                            body = NewAeroexpressPricingBody(
                                count = state.count,
                                departureDate = date.format("yyyy-MM-dd' 'HH:mm:ss"),
                                tariffType = TariffType.STANDARD,
                            ),
                        )
                    }
                )
            } else {
                state.copy(
                    pricingOperation = Operation.Preparing,
                    isBusiness = true,
                    tariffType = TariffType.BUSINESS,
                ) to setOfNotNull(
                    state.date?.let { date ->
                        SearchEffect.SearchTickets(
                            body = NewAeroexpressPricingBody(
                                count = state.count,
                                departureDate = date.format("yyyy-MM-dd' 'HH:mm:ss"),
                                tariffType = TariffType.BUSINESS,
                            ),
                        )
                    }
                )
            }
        }

        is SearchExternalMsg.SelectDate -> state.copy(
            pricingOperation = Operation.Preparing,
            date = msg.date,
        ) to setOf(
            SearchEffect.SearchTickets(
                body = NewAeroexpressPricingBody(
                    count = state.count,
                    departureDate = msg.date.format("yyyy-MM-dd' 'HH:mm:ss"),
                    tariffType = state.tariffType,
                ),
            )
        )

        is SearchExternalMsg.SelectEmployeesCount -> state.copy(
            pricingOperation = Operation.Preparing,
            count = msg.count,
        ) to setOfNotNull(
            state.date?.let { date ->
                SearchEffect.SearchTickets(
                    body = NewAeroexpressPricingBody(
                        count = msg.count,
                        departureDate = date.format("yyyy-MM-dd' 'HH:mm:ss"),
                        tariffType = state.tariffType,
                    ),
                )
            }
        )

        // Without a price id, because no pricing has succeeded yet or the last one failed, no cart
        // request is sent and the state is unchanged.
        SearchExternalMsg.AddToCart -> state to setOfNotNull(
            state.price.id?.let {
                SearchEffect.SearchToCart(
                    body = AeroexpressToCartBody(
                        searchId = it,
                    )
                )
            }
        )

        // No state change; what Close and OpenInfo lead to is up to whoever receives the output
        // event.
        SearchExternalMsg.Close -> state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.Close))

        SearchExternalMsg.AeroexpressInformation -> state to setOf(SearchEffect.SendOutputEvent(SearchOutputEvent.OpenInfo))

        is SearchExternalMsg.ProcessAnalyticEvent -> state to setOf(SearchEffect.SendAnalyticEvent(msg.event))

        is SearchExternalMsg.Retry -> state.copy(
            response = Operation.preparing(),
        ) to setOf(
            SearchEffect.SearchTickets(
                body = NewAeroexpressPricingBody(
                    count = state.count,
                    departureDate = state.date?.format("yyyy-MM-dd' 'HH:mm:ss") ?: "",
                    tariffType = state.tariffType,
                ),
            )
        )
    }
}

/**
 * Mostly handles results that come back from effects; ToCartRequest only forwards its body as a
 * cart effect.
 */
internal val searchInternalUpdate: Update<SearchState, SearchInternalMsg, SearchEffect> = Update { msg, state ->
    when (msg) {
        is SearchInternalMsg.Pricing -> {
            // The same Either feeds pricingOperation through toEmpty and response through
            // toOperation, and no further effect follows.
            val response = msg.response
            state.copy(
                pricingOperation = response.toEmpty(),
                price = if (response is Either.Right) {
                    // On success each variant is reduced to the total price of each of its
                    // tariffs.
                    response.right.mapToPresentation()
                } else {
                    // On failure the price is cleared, so a later AddToCart sends no cart request
                    // until a new pricing succeeds.
                    SearchState.Pricing(null, emptyList())
                },
                response = response.toOperation(),
            ) to emptySet()
        }

        is SearchInternalMsg.ToCartRequest -> state to setOf(
            SearchEffect.SearchToCart(msg.body)
        )

        is SearchInternalMsg.ToCartResponse -> {
            val response = msg.response
            // Only a Left counts as failure; the Right payload is ignored, and only the side of
            // the Either decides which notification is shown.
            val operation = if (response is Either.Left) {
                Operation.Failure(Unit)
            } else {
                Operation.Success(Unit)
            }
            // Both outcomes reset pricingOperation to Preparing, while price and response are
            // kept.
            state.copy(
                pricingOperation = Operation.Preparing,
            ) to setOfNotNull(
                if (operation.isSuccess) {
                    // Success shows the approve style with the basket icon; failure shows the
                    // error style.
                    SearchEffect.ShowInAppNotification(
                        titleId = R.string.sw_aeroexpress_add_booking,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Approve(
                            iconId = stg.design.components.R.drawable.basket,
                        ),
                    )
                } else {
                    SearchEffect.ShowInAppNotification(
                        titleId = R.string.sw_aeroexpress_error_add_booking,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                    )
                },
                SearchEffect.SendOutputEvent(
                    event = SearchOutputEvent.Close,
                ),
                if (operation.isSuccess) {
                    SearchEffect.SendOutputEvent(
                        event = SearchOutputEvent.UpdateBadge,
                    )
                } else {
                    // On failure this null is dropped by setOfNotNull, so UpdateBadge is only sent
                    // after a successful cart response.
                    null
                }
            )
        }
    }
}

/**
 * Flattens the pricing response into the screen model: the result id plus, for each variant, its
 * tariff totals in the order the response gives them.
 */
private fun AeroexpressPricing.mapToPresentation(): SearchState.Pricing = SearchState.Pricing(
    id = result.id,
    variants = result.variants.map { variant ->
        SearchState.Pricing.Variant(
            tariffs = variant.tariffs.map {
                // Only price.total is kept from each tariff.
                SearchState.Pricing.Variant.Tariff(it.price.total)
            },
        )
    },
)
