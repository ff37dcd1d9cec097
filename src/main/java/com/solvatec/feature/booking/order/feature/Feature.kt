/*
 * Builds the store setup for the order screen from account, order and analytics data. On start it
 * reuses a passed-in state if present, otherwise builds a fresh one from the inputs. Update sends
 * each message to the external or internal updater by its type and fails on any other type.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.feature.booking.common.FlightCertificatePrice

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Analytics are split by applyToTrip: true goes to the trip list, false or null to the item list,
 * and a null analytics list leaves both lists null.
 */
fun orderStoreParams(
    accountInfoData: AccountInfoData,
    order: BookingResponse?,
    analytics: List<AnalyticsItem>?,
    effectHandler: EffectHandler<OrderEffect, OrderInternalMsg>,
) = StoreParams<OrderState, OrderMsg, OrderEffect>(
    start = Start { state ->
        val initialState = state ?: OrderState(
            null,
            isDemoMode = accountInfoData.info?.isDemo == true,
            order,
            tripAnalytics = analytics?.filter { it.applyToTrip == true },
            tripAnalyticsValuesId = order?.userAnalytics.orEmpty(),
            itemAnalytics = analytics?.filter { it.applyToTrip != true },
            null,
            false,
            null,
            null,
            null,
            false,
            FlightCertificatePrice,
            false,
            null,
            null,
            null,
            cartId = order?.id,
        )
        // Both observer effects are requested on every start, including when an existing state is
        // reused.
        initialState to setOf(OrderEffect.ObserveInputEvent, OrderEffect.ObserveCart)
    },
    update = Update { msg, state ->
        when (msg) {
            is OrderExternalMsg -> externalUpdater(msg, state)
            is OrderInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)
