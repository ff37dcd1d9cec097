/*
 * Holds immutable screen state for one service of a trip: its ids, caller-supplied starting
 * selections, and three separately tracked network operations for analytics, details and tags.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

/**
 * Only serviceId, tripId, initialAnalytics and initialTags lack defaults; service starts null and
 * each Operation starts as Operation.preparing().
 */
data class AnalyticsState(
    val serviceId: Long,
    val tripId: Long,
    val service: NewTripDetailItemPartResponse? = null,
    val analytics: Operation<NetworkFailure, List<AnalyticsItem>> = Operation.preparing(),
    val initialAnalytics: List<Long>,
    val initialTags: List<TagDto>,
    val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing(),
    val tags: Operation<NetworkFailure, List<TagDto>> = Operation.preparing()
)
