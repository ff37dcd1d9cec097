/*
 * Carries the filter choices for trips as a kotlinx.serialization data class, so the whole payload
 * is decoded in one step and each list can be read straight off the result.
 */
package com.solvatec.core.network.specs.trips.responses

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.serialization.Serializable

/**
 * Every list defaults to empty, so a missing key decodes as no options, but showButtonOwner has no
 * default and must be present. Statuses and services are wrapped in OptionalSerializable rather
 * than held as bare enum values.
 */
@Serializable
data class FilterData(
    val statuses: List<OptionalSerializable<TripStatus>> = emptyList(),
    val services: List<OptionalSerializable<TripServicePartResponse.Type>> = emptyList(),
    val cities: List<String> = emptyList(),
    val projects: List<ProjectFull> = emptyList(),
    val userAnalytics: List<UserAnalytic> = emptyList(),
    val showButtonOwner: Boolean,
    val companies: List<Long> = emptyList(),
    val departments: List<Long> = emptyList(),
    val employees: List<TripEmployeeResponsePart> = emptyList(),
    val tags: List<TagDto> = emptyList()
)
