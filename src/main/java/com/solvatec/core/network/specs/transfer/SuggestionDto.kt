/*
 * Models one bookable suggestion decoded from JSON, with a nested travel policy object.
 */
package com.solvatec.core.network.specs.transfer

import com.solvatec.core.network.common.dto.TravelPolicyDto
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless the JSON supplies every one.
 */
@Serializable
data class SuggestionDto(
    val bookId: String,
    val includeTablet: Boolean,
    val price: String,
    val cancellationTime: Int,
    val allowableTime: Int,
    val additionalServices: List<String>,
    val rateId: String,
    val travelPolicy: TravelPolicyDto
)
