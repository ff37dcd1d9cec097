/*
 * Carries out taxi search effects by calling the injected services and turns the results of some
 * of them back into internal messages through dispatch. Cart, service info and constants effects
 * report back to the store, while output, notification, analytics and update effects only act
 * outward. ObserveConstants keeps collecting for as long as the store's flow emits.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.informant.InformantSpec
import com.solvatec.core.network.specs.informant.ServiceName
import com.solvatec.core.network.specs.taxi.TaxiSpec

import io.github.quarito.keemun.core.EffectHandler

import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore

/**
 * Dependencies are captured once, and every effect handled afterwards shares them.
 */
internal fun taxiSearchEffectHandler(
    taxi: TaxiSpec,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    informantSpec: InformantSpec,
    constantsStore: ConstantsStore,
    outputEvent: (TaxiSearchOutputEvent) -> Unit,
): EffectHandler<TaxiSearchEffect, TaxiSearchInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is TaxiSearchEffect.AddToCart -> {
            // The result goes to CompletedAddToCart unchanged, so the store's update decides how
            // to handle its outcome.
            val result = taxi.addToCart(effect.voucherRequest)
            dispatch(TaxiSearchInternalMsg.CompletedAddToCart(result))
        }

        is TaxiSearchEffect.SendOutputEvent -> {
            // Passes the event to the callback given at construction and dispatches nothing back.
            outputEvent(effect.event)
        }

        is TaxiSearchEffect.SendNotification -> {
            inAppNotificationService.send(
                InAppNotificationService.Message(
                    title = effect.title,
                    titleId = effect.titleId,
                    notificationType = effect.type,
                )
            )
        }

        is TaxiSearchEffect.SendAnalytics -> {
            analyticsService.log(effect.event)
        }

        TaxiSearchEffect.GetServiceInfo -> {
            // The service name is fixed to TAXI, whatever state the store holds.
            val result = informantSpec.getInfo(ServiceName.TAXI)
            dispatch(TaxiSearchInternalMsg.CompletedGetServiceInfo(result))
        }

        TaxiSearchEffect.ObserveConstants -> {
            // collect suspends this branch and dispatches each emitted state in order, so it ends
            // only when the flow completes.
            constantsStore.observe()
                .collect { lceState -> dispatch(TaxiSearchInternalMsg.CompletedFetchConstants(lceState)) }
        }

        TaxiSearchEffect.UpdateNds -> {
            // Dispatches nothing; any value the store emits afterwards can reach the update only
            // through an ObserveConstants collection.
            constantsStore.forceUpdate()
        }
    }
}
