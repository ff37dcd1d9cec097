/*
 * Models a choice: the current string-value pair plus the list of pairs available to choose from.
 */
package com.solvatec.feature.air_search.internal.search.feature

data class Spinner<T>(
    val current: Pair<String, T>,
    val availableItems: List<Pair<String, T>>,
)
