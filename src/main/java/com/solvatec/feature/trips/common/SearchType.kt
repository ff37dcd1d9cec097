/*
 * Serializable sealed set of search kinds: four data-free singletons plus Analytics, which carries
 * its own analytic id and name.
 */
package com.solvatec.feature.trips.common

import kotlinx.serialization.Serializable

@Serializable
sealed class SearchType {
    @Serializable
    data object Tag : SearchType()

    @Serializable
    data object Employee : SearchType()

    @Serializable
    data object Project : SearchType()

    @Serializable
    data object City : SearchType()

    @Serializable
    data class Analytics(val analyticId: Long, val name: String) : SearchType()
}
