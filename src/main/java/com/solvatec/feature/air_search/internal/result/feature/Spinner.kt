/*
 * Pairs a current (String, T) entry with a list of such entries.
 */
package com.solvatec.feature.air_search.internal.result.feature

data class Spinner<T>(
    val current: Pair<String, T>,
    val availableItems: List<Pair<String, T>>
)
