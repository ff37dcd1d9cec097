/*
 * Start input for the filter: ticket and fare counts and the filter.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.feature.air_search.internal.entities.Filter

data class FilterFeatureContext(
    val tickets: Int,
    val fares: Int,
    val filter: Filter,
)
