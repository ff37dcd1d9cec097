/*
 * Serializable state for choosing analytics and tags on one booking service, keeping initial and
 * selected lists side by side with a change flag.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.BookingFeatureApi
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization needs a serializer for every property type here, including the nested
 * responses, DTOs and Source.
 */
@Serializable
data class AnalyticsState(
    val serviceId: Long,
    val analytics: List<AnalyticsItem>,
    val initialAnalytics: List<Long>,
    val selectedAnalytics: List<Long>,
    val initialTags: List<TagDto>,
    val selectedTags: List<TagDto>,
    val isHasChange: Boolean,
    val source: BookingFeatureApi.Source,
    val service: BookingItemPartResponse
)
