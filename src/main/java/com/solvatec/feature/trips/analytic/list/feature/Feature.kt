/*
 * Builds the store setup for the analytics list. Start keeps an existing state or builds one from
 * the arguments, and it requests the details, analytics and tag observations. Update routes
 * external and internal messages to their own updaters.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * effectHandler is the store's only handler. An AnalyticsMsg that is neither external nor internal
 * makes update throw.
 */
internal fun analyticsFeatureParams(
    serviceId: Long,
    tripId: Long,
    initialAnalytics: List<Long>,
    initialTags: List<TagDto>,
    effectHandler: EffectHandler<in AnalyticsEffect, out AnalyticsInternalMsg>,
) = StoreParams<AnalyticsState, AnalyticsMsg, AnalyticsEffect>(
    start = Start { state ->
        val effects = setOf(
            AnalyticsEffect.ObserveDetailsStore(tripId),
            AnalyticsEffect.ObserveAnalytics,
            AnalyticsEffect.ObserveTag,
        )
        // A restored state takes precedence over the arguments, but the three observation effects
        // still start.
        val newState = state ?: AnalyticsState(
            serviceId = serviceId,
            tripId = tripId,
            initialAnalytics = initialAnalytics,
            initialTags = initialTags,
        )
        newState to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is AnalyticsExternalMsg -> externalUpdater(msg, state)
            is AnalyticsInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
