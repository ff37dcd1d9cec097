/*
 * `AnalyticsMsg` variants carrying updated data: a changed analytic value or a new tag list.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.tags.dto.TagDto

sealed class AnalyticsInternalMsg : AnalyticsMsg {
    /**
     * Both values are nullable, so a change may start or end with no value.
     */
    data class UpdateAnalytic(val analytic: AnalyticsItem, val newValue: Long?, val currentValue: Long?) :
        AnalyticsInternalMsg()

    data class UpdateTags(val newTags: List<TagDto>) : AnalyticsInternalMsg()
}
