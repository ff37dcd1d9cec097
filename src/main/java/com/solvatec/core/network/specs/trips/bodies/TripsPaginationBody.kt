/*
 * Describes the serializable request body for fetching one page of trips, combining the page
 * number and size with optional filters on owner, employees, statuses, services, a start and end
 * date, departments, tags, companies, projects, cities, analytic values and a search text.
 */
package com.solvatec.core.network.specs.trips.bodies

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeIso8601SerializerZ

/**
 * Only page must be supplied; every other field has a default, so a bare TripsPaginationBody(page
 * = 1) asks for ten trips with no filters, and employeesIds is written under the key "employees".
 */
@Serializable
data class TripsPaginationBody(
    val page: Int,
    val limit: Int = 10,
    val userIsOwner: Boolean = false,
    @SerialName("employees") val employeesIds: List<Long> = emptyList(),
    val statuses: List<TripStatus> = emptyList(),
    val services: List<TripServicePartResponse.Type> = emptyList(),
    @Serializable(with = LocalDateTimeIso8601SerializerZ::class)
    val startDate: LocalDateTime? = null,
    @Serializable(with = LocalDateTimeIso8601SerializerZ::class)
    val endDate: LocalDateTime? = null,
    val departments: List<Long> = listOf(),
    val tags: List<Long>  = listOf(),
    val companies: List<Long>  = listOf(),
    val projects: List<Long>  = listOf(),
    val cities: List<String>  = listOf(),
    val analyticValues: List<Long>  = listOf(),
    val searchQuery: String = ""
)
