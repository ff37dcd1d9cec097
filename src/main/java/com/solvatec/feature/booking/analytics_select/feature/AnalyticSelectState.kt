/*
 * Holds the analytic-selection data: the analytic, its initial and selected values (both
 * nullable), and the fetch status.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

/**
 * The serialization plugin builds a serializer here, so each property type needs one too.
 */
@Serializable
data class AnalyticSelectState(
    val place: SettingPlace,
    val analytic: AnalyticsItem,
    val initialValue: Long?,
    val selectedValue: Long?,
    val fetchOperation: Operation<Unit, Unit>,
)
