/*
 * Describes a transfer rate entry for kotlinx.serialization, with capacity, a favorite id and
 * model names that decoded input must supply.
 */
package com.solvatec.core.network.specs.transfer

import com.solvatec.core.network.common.dto.TransferTypeDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "class" fills transferClass, because class is a Kotlin keyword; transferClass and
 * suggestion default to null when absent.
 */
@Serializable
data class RateDto(
    val capacity: Int,
    val favoriteId: String,
    val models: List<String>,
    @SerialName("class")
    val transferClass: TransferTypeDto? = null,
    val suggestion: List<SuggestionDto>? = null
)
