/*
 * Defines the closed set of side effects the analytic-select feature can request. These cover
 * saving a chosen value by service or by cart, adding a new value, opening or closing screens,
 * reporting an error and forwarding an output event. Every variant is marked @Immutable for
 * Compose.
 */
package com.solvatec.feature.booking.analytics_select.feature

import androidx.compose.runtime.Immutable
import com.solvatec.feature.booking.BookingFeatureApi

internal sealed class AnalyticSelectEffect {

    /**
     * Saves the choice against a service; SaveCartValue below does the same keyed by cart id.
     */
    @Immutable
    data class SaveValue(
        val serviceId: Long,
        val analyticId: Long,
        val valueId: Long?,
    ) : AnalyticSelectEffect()

    @Immutable
    data class SaveCartValue(
        val cartId: Long,
        val analyticId: Long,
        val valueId: Long?,
    ) : AnalyticSelectEffect()

    @Immutable
    data class SendOutputEvent(val value: BookingFeatureApi.AnalyticSelectComponent.OutputEvent) :
        AnalyticSelectEffect()

    @Immutable
    data object CloseSelect : AnalyticSelectEffect()

    @Immutable
    data class OpenNewValue(
        val serviceId: Long,
    ) : AnalyticSelectEffect()

    @Immutable
    data object ErrorEvent : AnalyticSelectEffect()

    @Immutable
    data object CloseAddNewValue : AnalyticSelectEffect()

    /**
     * Carries free text typed for a new value of the given analytic.
     */
    @Immutable
    data class AddNewValue(
        val analyticId: Long,
        val value: String,
    ) : AnalyticSelectEffect()
}
