/*
 * Holds the two update functions of the analytics screen's state machine. External messages come
 * from the UI and leave the state unchanged, only emitting effects such as navigation, output
 * events or an analytics event. Internal messages rewrite the state and emit no effects. Both read
 * and write the same AnalyticsState, where the selected value ids of every analytic share one flat
 * selectedAnalytics list.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.analytics.AnalyticsAnalyticsEvent
import io.github.quarito.keemun.core.Update
import stg.std.extensions.replace

/**
 * Throws NoSuchElementException if msg.analyticId is not in state.analytics, because of the two
 * `first` calls.
 */
internal val externalUpdater: Update<AnalyticsState, AnalyticsExternalMsg, AnalyticsEffect> = Update { msg, state ->
    when (msg) {
        is AnalyticsExternalMsg.OpenAnalyticSelect -> state to setOf(
            AnalyticsEffect.OpenAnalytic(
                serviceId = state.serviceId,
                analytic = state.analytics.first { it.id == msg.analyticId },
                currentValue = state.selectedAnalytics.findAnalyticValue(
                    analyticsValues = state.analytics.first { it.id == msg.analyticId }.values,
                ),
            ),
        )

        is AnalyticsExternalMsg.OpenTagsValues -> state to setOf(
            AnalyticsEffect.SendOutputEvent(
                OutputEvent.OnTagsClick(
                    serviceId = state.serviceId,
                    tags = state.selectedTags,
                ),
            ),
        )

        is AnalyticsExternalMsg.SaveChangeData -> state to setOfNotNull(
            AnalyticsEffect.SendOutputEvent(OutputEvent.OnSaveClick),
            when (state.source) {
                // setOfNotNull drops this null, so the Booking and ApprovalSender sources emit
                // only OnSaveClick.
                BookingFeatureApi.Source.Booking -> null
                // The analytics event is added only when someOrNull yields a service type.
                BookingFeatureApi.Source.ApprovalRecipient -> state.service.serviceType
                    .someOrNull()
                    ?.let { serviceType ->
                        AnalyticsEffect.SendAnalytic(
                            AnalyticsAnalyticsEvent.EditedServicePressedApprovalRecipient(
                                id = state.serviceId.toString(),
                                service = serviceType,
                            ),
                        )
                    }

                BookingFeatureApi.Source.ApprovalSender -> null
            }
        )

        is AnalyticsExternalMsg.Close -> state to setOf(AnalyticsEffect.SendOutputEvent(OutputEvent.OnBackClick))
    }
}

internal val internalUpdater: Update<AnalyticsState, AnalyticsInternalMsg, AnalyticsEffect> = Update { msg, state ->
    when (msg) {
        is AnalyticsInternalMsg.UpdateAnalytic -> state.copy(
            analytics = state.analytics.replace(newElement = msg.analytic) { it.id == msg.analytic.id },
            selectedAnalytics = state.selectedAnalytics
                .toMutableList()
                .apply {
                    // The old value is removed before the new one is added, so the step swaps,
                    // clears (newValue null) or adds (currentValue null). For example, [3, 7] with
                    // current 7 and new 9 gives [3, 9]. `remove` drops only the first matching id.
                    msg.currentValue?.let(::remove)
                    msg.newValue?.let(::add)
                },
        ) to emptySet()

        is AnalyticsInternalMsg.UpdateTags -> state.copy(
            selectedTags = msg.newTags,
        ) to emptySet()
    }
}

/**
 * The search follows the order of analyticsValues, not the selected list. Because ids from all
 * analytics share one list, passing a single analytic's values limits the match to that analytic.
 */
private fun List<Long>.findAnalyticValue(
    analyticsValues: List<AnalyticsValueItem>,
): AnalyticsValueItem? = analyticsValues.find { analyticValue ->
    any { id -> id == analyticValue.id }
}
