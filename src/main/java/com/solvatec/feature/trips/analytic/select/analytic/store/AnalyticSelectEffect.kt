/*
 * Defines the side effects the analytic-selection update logic can request, and a handler that
 * runs them against the trip and analytics specs, two entity stores, the in-app notification
 * service and an output callback. Network calls end by dispatching an internal completion message
 * with the raw result, so outcomes return to the update logic as messages rather than return
 * values. The other effects dispatch nothing, except ObserveAnalytics, which turns each non-null
 * store emission into an AnalyticsChanged message.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.core.network.specs.analytics.AnalyticsSpec
import com.solvatec.core.network.specs.analytics.bodyes.ValueBody
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.feature.trips.common.store.DetailTripStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.filterNotNull
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore

/**
 * The handler's when covers every case of this sealed class, so a new case needs a matching branch
 * there.
 */
sealed class AnalyticSelectEffect {
    data class UpdateDetails(val tripId: Long): AnalyticSelectEffect()
    data object ObserveAnalytics: AnalyticSelectEffect()
    data object UpdateAnalytics: AnalyticSelectEffect()
    /**
     * A null valueId means clearing the trip's analytic: the handler deletes by analyticId instead
     * of adding.
     */
    data class SaveTripsValue(val analyticId: Long, val valueId: Long?, val tripId: Long): AnalyticSelectEffect()
    /**
     * Works like SaveTripsValue but targets one service item of the trip, so serviceId is passed
     * to both the add and the delete call.
     */
    data class SaveServiceValue(
        val tripId: Long,
        val serviceId: Long,
        val analyticId: Long,
        val valueId: Long?
    ): AnalyticSelectEffect()
    data class AddNewValue(val analyticId: Long, val value: String): AnalyticSelectEffect()
    data class SendOutputEvent(val value: TripsFeatureScope.AnalyticSelect.AnalyticSelectOutputEvent): AnalyticSelectEffect()
    data class SendNotification(val message: InAppNotificationService.Message): AnalyticSelectEffect()
}

/**
 * Both save branches report through the same CompleteSaveValue message whether they added or
 * deleted.
 */
internal fun analyticSelectEffectHandler(
    tripSpec: TripSpec,
    analyticsSpec: AnalyticsSpec,
    accountAnalyticsStore: AccountAnalyticsStore,
    detailTripStore: DetailTripStore,
    inAppNotificationService: InAppNotificationService,
    output: (TripsFeatureScope.AnalyticSelect.AnalyticSelectOutputEvent) -> Unit,
) = EffectHandler<AnalyticSelectEffect, AnalyticSelectInternalMsg> { effect, dispatch ->
    when (effect) {
        is AnalyticSelectEffect.AddNewValue ->
            analyticsSpec
                .addAnalyticsValue(effect.analyticId, ValueBody(effect.value))
                .let { result -> AnalyticSelectInternalMsg.CompleteAddNewValue(value = result) }
                .let { msg -> dispatch(msg) }
        is AnalyticSelectEffect.SendNotification -> inAppNotificationService.send(effect.message)
        // Without a value id, or when adding yields no result, the analytic is removed instead.
        is AnalyticSelectEffect.SaveServiceValue -> {
            // Example: valueId 7 adds value 7 to the service item, while a null valueId skips the
            // add and deletes effect.analyticId from that item.
            effect.valueId
                ?.let { valueId -> tripSpec.addTripItemAnalytic(effect.tripId, valueId, effect.serviceId) }
                ?.let { result -> dispatch(AnalyticSelectInternalMsg.CompleteSaveValue(value = result)) }
                ?: tripSpec
                    .deleteTripItemAnalytic(effect.tripId, effect.analyticId, effect.serviceId)
                    .let { result ->
                        dispatch(AnalyticSelectInternalMsg.CompleteSaveValue(value = result))
                    }
        }
        is AnalyticSelectEffect.SaveTripsValue -> {
            effect.valueId
                ?.let { valueId -> tripSpec.addTripAnalytic(effect.tripId, valueId) }
                ?.let { result -> dispatch(AnalyticSelectInternalMsg.CompleteSaveValue(value = result)) }
                ?: tripSpec
                    .deleteTripAnalytic(effect.tripId, effect.analyticId)
                    .let { result ->
                        dispatch(AnalyticSelectInternalMsg.CompleteSaveValue(value = result))
                    }
        }

        is AnalyticSelectEffect.SendOutputEvent -> output(effect.value)
        is AnalyticSelectEffect.UpdateDetails -> detailTripStore.refresh(effect.tripId)

        // This only asks the store to reload and dispatches nothing, so fresh data reaches the
        // state only through an active ObserveAnalytics collection.
        AnalyticSelectEffect.UpdateAnalytics -> accountAnalyticsStore.forceUpdate()
        // collect suspends this effect for as long as the store's flow keeps emitting, and nulls
        // are filtered out so AnalyticsChanged never carries null.
        AnalyticSelectEffect.ObserveAnalytics -> accountAnalyticsStore
            .observe()
            .filterNotNull()
            .collect { dispatch(AnalyticSelectInternalMsg.AnalyticsChanged(it)) }
    }
}
