/*
 * Holds the selection state for one analytics item. Only selectedValue, analyticId, searchQuery
 * and settingAnalyticPlace are serialized, and the @Transient fields fall back to their defaults
 * when a state is decoded.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * initialValue defaults to 0L, not null, so a decoded state keeps 0L until the store's start step
 * copies in a value.
 */
@Serializable
data class AnalyticSelectState(
    @Transient val analytic: AnalyticsItem? = null,
    @Transient val analytics: Operation<NetworkFailure, List<AnalyticsItem>> = Operation.preparing(),
    val selectedValue: Long?,
    @Transient val initialValue: Long? = 0L,
    val analyticId: Long,
    val searchQuery: String,
    val settingAnalyticPlace: SettingAnalyticPlace,
    @Transient val operation: Operation<Unit, Unit>? = null,
)
