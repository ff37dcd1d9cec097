/*
 * Carries out each analytics effect as a side effect. It can call the select callback to open an
 * analytic, log an event to the analytics service, pass an output event to the host, or subscribe
 * to the input flow. For the subscribe case it turns each incoming input event into an internal
 * message and dispatches it back to the store, so that branch stays suspended in collect while the
 * flow is active.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The callbacks and input flow are captured once, and the lambda then runs per effect with a
 * dispatch function that feeds internal messages back into the store.
 */
internal fun analyticsEffectHandler(
    analyticsService: AnalyticsService,
    onSelectAnalytic: (Long, AnalyticsItem, AnalyticsValueItem?) -> Unit,
    output: (OutputEvent) -> Unit,
    input: Flow<BookingFeatureApi.AnalyticsComponent.InputEvent>,
) = EffectHandler<AnalyticsEffect, AnalyticsInternalMsg> { effect, dispatch ->
    when(effect) {
        is AnalyticsEffect.OpenAnalytic -> onSelectAnalytic.invoke(
            effect.serviceId,
            effect.analytic,
            effect.currentValue,
        )
        is AnalyticsEffect.SendAnalytic -> analyticsService.log(effect.event)
        is AnalyticsEffect.SendOutputEvent -> output(effect.value)
        is AnalyticsEffect.ObserveInputEvents -> input
            .map {
                // Used as an expression with no else branch, so every input event kind must map to
                // an internal message; UpdateTags carries only the new tags.
                when(it) {
                    is BookingFeatureApi.AnalyticsComponent.InputEvent.UpdateAnalyticValue -> AnalyticsInternalMsg.UpdateAnalytic(
                        it.analytic,
                        it.newValue,
                        it.currentValue,
                    )
                    is BookingFeatureApi.AnalyticsComponent.InputEvent.UpdateTags -> AnalyticsInternalMsg.UpdateTags(
                        it.newTags,
                    )
                }
            }
            .collect { dispatch(it) }
    }
}
