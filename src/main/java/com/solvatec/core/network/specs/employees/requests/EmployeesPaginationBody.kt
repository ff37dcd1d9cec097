/*
 * Defines the serializable request body for a paged employee search, holding the page number, the
 * search text and optional filters.
 */
package com.solvatec.core.network.specs.employees.requests

import com.solvatec.core.network.specs.employees.types.DocumentType
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusInt
import kotlinx.serialization.Serializable

/**
 * Only page and searchString must be given; step defaults to 20, single-value filters to null and
 * list filters to empty lists, so callers set just the filters they need.
 */
@Serializable
data class EmployeesPaginationBody(
    val page: Int,
    val searchString: String,
    val step: Int = 20,
    val bonusCards: Boolean? = null,
    val document: DocumentType? = null,
    val sex: Sex? = null,
    val company: Long? = null,
    val status: StatusInt? = null,
    val travelPolicies: List<String> = emptyList(),
    val tags: List<Long> = emptyList(),
    val projects: List<Long> = emptyList(),
    val codes: List<String> = emptyList(),
    val departments: List<Long> = emptyList()
)
