/*
 * Builds the effect handler that turns each DetailEffect into work: fetching train details and
 * dispatching them as DetailResponse, logging analytics, passing output events to the callback,
 * sending in-app notifications, and relaying host input back into the store.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.train.TrainSpec
import com.solvatec.feature.train_detail.TrainDetailFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow

internal fun detailEffectHandler(
    service: TrainSpec,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
    input: Flow<TrainDetailFeatureApi.InputEvent>,
    output: (output: OutputEvent) -> Unit,
) = EffectHandler<DetailEffect, DetailInternalMsg> { effect, dispatch ->
    when (effect) {
        is DetailEffect.Detail -> service
            .detail(effect.searchId, effect.trainId)
            .let(DetailInternalMsg::DetailResponse)
            .let { dispatch(it) }
        is DetailEffect.SendAnalyticEvent -> analyticsService
            .log(effect.event)
        is DetailEffect.SendOutputEvent -> output(effect.event)
        // Suspends collecting the input flow until it completes, dispatching each ToCartResult as
        // an internal message, so this effect keeps running rather than returning once.
        DetailEffect.ObserveInputEvent -> input.collect { event ->
            when (event) {
                is TrainDetailFeatureApi.InputEvent.ToCartResult -> DetailInternalMsg
                    .ToCartResult(event.value)
                    .let { dispatch(it) }
            }
        }
        is DetailEffect.ShowInAppNotification -> inAppNotificationService.send(
            message = InAppNotificationService.Message(
                titleId = effect.titleId,
                notificationType = effect.notificationType,
            )
        )
    }
}
