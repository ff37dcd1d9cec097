/*
 * Events the analytics screen sends to its host through the output callback: opening tags or one
 * analytic for a service, saving, or going back.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.tags.dto.TagDto

sealed class OutputEvent {
    data class OnTagsClick(
        val serviceId: Long,
        val tags: List<TagDto>,
    ) : OutputEvent()

    data class OnAnalyticsClick(
        val serviceId: Long,
        val analytic: AnalyticsItem,
        val currentValue: AnalyticsValueItem?,
    ) : OutputEvent()

    /**
     * These events carry no data, so one shared object instance serves every emission.
     */
    object OnSaveClick : OutputEvent()
    object OnBackClick : OutputEvent()
}
