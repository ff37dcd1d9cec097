package com.solvatec.feature.aeroexpress_search.internal.search.feature

import kotlin.Pair

/**
 * Spinner element.
 * @property current: Pair<String, T> - Current value
 * @property availableItems: List<Pair<String, T>> - list of currently available values
 *
 * @param T The generic type of available values
 */
data class Spinner<T>(
    val current: Pair<String, T>,
    val availableItems: List<Pair<String, T>>
)
