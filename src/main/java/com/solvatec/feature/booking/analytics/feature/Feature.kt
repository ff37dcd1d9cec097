/*
 * Builds the store setup for the analytics screen. Start creates the initial state, or keeps a
 * restored one, and always requests input observation. Update sends external and internal messages
 * to their separate updaters. The one effect handler given by the caller runs every effect.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The same analytics and tag lists fill both the initial and selected fields, and isHasChange
 * starts false, so a fresh state begins with nothing edited.
 */
internal fun analyticsFeatureParams(
    service: BookingItemPartResponse,
    analytics: List<AnalyticsItem>,
    initialAnalytics: List<Long>,
    tags: List<TagDto>,
    source: BookingFeatureApi.Source,
    effectHandler: EffectHandler<in AnalyticsEffect, out AnalyticsInternalMsg>,
) = StoreParams<AnalyticsState, AnalyticsMsg, AnalyticsEffect>(
    start = Start<AnalyticsState, AnalyticsEffect> { oldState ->
        val state = oldState ?: AnalyticsState(
            serviceId = service.id,
            analytics = analytics,
            initialAnalytics = initialAnalytics,
            selectedAnalytics = initialAnalytics,
            selectedTags = tags,
            initialTags = tags,
            isHasChange = false,
            source = source,
            service = service,
        )
        // This runs even when oldState is reused, so the input subscription is started again after
        // each start.
        val effects = setOf(AnalyticsEffect.ObserveInputEvents)
        // Any message that is neither external nor internal makes update throw
        // IllegalStateException through error.
        state to effects
    },
    update = Update { msg, state ->
        when(msg) {
            is AnalyticsExternalMsg -> externalUpdater.invoke(msg, state)
            is AnalyticsInternalMsg -> internalUpdater.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
