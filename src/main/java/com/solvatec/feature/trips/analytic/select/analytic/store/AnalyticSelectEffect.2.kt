package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.analytics.AnalyticsSpec
import com.solvatec.core.network.specs.analytics.bodyes.ValueBody
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectEffect as AE
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectInternalMsg as AIM
import com.solvatec.feature.trips.common.store.DetailTripStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.filterNotNull
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore

/**
 * Both the add and the delete paths dispatch the same CompleteSaveValue message, so the reducer
 * cannot tell which request ran.
 */
internal fun analyticSelectEffectHandler(
    tripSpec: TripSpec,
    analyticsSpec: AnalyticsSpec,
    accountAnalyticsStore: AccountAnalyticsStore,
    detailTripStore: DetailTripStore,
    inAppNotificationService: InAppNotificationService,
    output: (TripsFeatureScope.AnalyticSelect.AnalyticSelectOutputEvent) -> Unit,
) = EffectHandler<AE, AIM> { effect, dispatch ->
    when (effect) {
        is AE.AddNewValue ->
            analyticsSpec
                .addAnalyticsValue(effect.analyticId, ValueBody(effect.value))
                .let { result -> AIM.CompleteAddNewValue(result = result) }
                .let { msg -> dispatch(msg) }
        is AE.SendNotification -> inAppNotificationService.send(effect.message)
        // Without a value id, or when adding yields no result, the analytic is removed instead.
        is AE.SaveServiceValue -> {
            // The service-level variant of the trip-level branch below also passes serviceId to
            // both the add and the delete calls.
            effect.valueId
                ?.let { valueId -> tripSpec.addTripItemAnalytic(effect.tripId, valueId, effect.serviceId) }
                ?.let { result -> dispatch(AIM.CompleteSaveValue(result = result)) }
                ?: tripSpec
                    .deleteTripItemAnalytic(effect.tripId, effect.analyticId, effect.serviceId)
                    .let { result ->
                        dispatch(AIM.CompleteSaveValue(result = result))
                    }
        }
        is AE.SaveTripsValue -> {
            // With no value id, the trip analytic is deleted rather than left at its previous
            // value.
            effect.valueId
                ?.let { valueId -> tripSpec.addTripAnalytic(effect.tripId, valueId) }
                ?.let { result -> dispatch(AIM.CompleteSaveValue(result = result)) }
                ?: tripSpec
                    .deleteTripAnalytic(effect.tripId, effect.analyticId)
                    .let { result ->
                        dispatch(AIM.CompleteSaveValue(result = result))
                    }
        }

        is AE.SendOutputEvent -> output(effect.value)
        is AE.UpdateDetails -> detailTripStore.refresh(effect.tripId)

        // No message is dispatched here. Refreshed data reaches state only through
        // ObserveAnalytics.
        AE.UpdateAnalytics -> accountAnalyticsStore.forceUpdate()
        // Null emissions are skipped. This branch suspends for as long as collection runs.
        AE.ObserveAnalytics -> accountAnalyticsStore
            .observe()
            .filterNotNull()
            .collect { dispatch(AIM.AnalyticsChanged(it)) }
    }
}
