/*
 * Two update functions drive the analytics list screen of a trip service. externalUpdater never
 * changes state; it only turns user messages into output events or refresh effects.
 * internalUpdater never emits effects; it only stores load results in state. CompletedDetails
 * derives the service field, and the open-select and open-tags messages read that field, so those
 * two messages send nothing until details have loaded.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.successOrNull
import io.github.quarito.keemun.core.Update

internal val externalUpdater = Update<AnalyticsState, AnalyticsExternalMsg, AnalyticsEffect> { msg, state ->
    when (msg) {
        is AnalyticsExternalMsg.OpenAnalyticSelect -> {
            val analyticItem = state.analytics.successOrNull()?.first { it.id == msg.analyticId }
            // setOfNotNull yields an empty set when the service is not loaded or no analytic item
            // is available, which makes the message a no-op.
            val effects = setOfNotNull(
                state.service?.let { data ->
                    analyticItem?.let { it ->
                        AnalyticsEffect.SendOutputEvent(
                            OutputEvent.OpenAnalytic(
                                serviceId = state.serviceId,
                                tripId = state.tripId,
                                analytic = it,
                                currentValue = findAnalyticValue(data.userAnalytics, it.values)?.id,
                            )
                        )
                    }
                }
            )
            state to effects
        }
        is AnalyticsExternalMsg.OpenTagsValues -> {
            // When the service or its tags are null, no event is sent; otherwise the tag objects
            // are reduced to their ids.
            val effects = setOfNotNull(
                state.service?.tags?.let { tags ->
                    AnalyticsEffect.SendOutputEvent(
                        OutputEvent.OnTagsClick(
                            tripId = state.tripId,
                            serviceId = state.serviceId,
                            tags = tags.map { it.id },
                        )
                    )
                }
            )
            state to effects
        }
        is AnalyticsExternalMsg.SaveChangeData -> state to setOf(
            AnalyticsEffect.SendOutputEvent(OutputEvent.OnSaveClick)
        )
        is AnalyticsExternalMsg.Close -> state to setOf(
            AnalyticsEffect.SendOutputEvent(OutputEvent.OnBackClick)
        )
        // Only loads that failed are requested again: if only tags failed the result is
        // {RefreshTags}, and if none failed it is empty.
        AnalyticsExternalMsg.Reload -> state to setOfNotNull(
            AnalyticsEffect.RefreshAnalytics.takeIf { state.analytics.isFailure },
            AnalyticsEffect.RefreshTags.takeIf { state.tags.isFailure },
            AnalyticsEffect.RefreshDetails(state.tripId).takeIf { state.details.isFailure },
        )
    }
}

/**
 * For CompletedDetails, the raw result is kept, and service becomes the trip item whose id equals
 * serviceId; a non-success result or no match leaves service null.
 */
internal val internalUpdater = Update<AnalyticsState, AnalyticsInternalMsg, AnalyticsEffect> { msg, state ->
    when (msg) {
        is AnalyticsInternalMsg.UpdateAnalytic -> state.copy(
            analytics = msg.analytics,
        ) to emptySet()
        is AnalyticsInternalMsg.UpdateTags -> state.copy(
            tags = msg.newTags,
        ) to emptySet()
        is AnalyticsInternalMsg.CompletedDetails -> state.copy(
            service = msg.details.successOrNull()?.tripItems
                ?.mapNotNull { it.someOrNull() }
                ?.firstOrNull { it.id == state.serviceId },
            details = msg.details,
        ) to emptySet()
    }
}

/**
 * Matching follows the order of analyticsValues, not initialAnalytics, and the result is null when
 * nothing matches or either list is empty.
 */
private fun findAnalyticValue(
    initialAnalytics: List<Long>,
    analyticsValues: List<AnalyticsValueItem>,
) = analyticsValues.firstOrNull { item -> item.id in initialAnalytics }
