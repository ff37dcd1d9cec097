/*
 * Result messages implementing AnalyticsMsg, each wrapping an Operation with NetworkFailure as its
 * failure type: a tag list, an analytics list, or one trip detail response.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

sealed class AnalyticsInternalMsg : AnalyticsMsg {

    data class UpdateTags(
        val newTags: Operation<NetworkFailure, List<TagDto>>
    ): AnalyticsInternalMsg()

    data class UpdateAnalytic(
        val analytics: Operation<NetworkFailure, List<AnalyticsItem>>
    ): AnalyticsInternalMsg()

    /**
     * Unlike the other two, this holds a single NewTripDetailResponse rather than a list.
     */
    data class CompletedDetails(
        val details: Operation<NetworkFailure, NewTripDetailResponse>
    ): AnalyticsInternalMsg()

}
