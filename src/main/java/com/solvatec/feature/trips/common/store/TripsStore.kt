package com.solvatec.feature.trips.common.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

/**
 * Only overwrites a page already present and never adds one: {1: a, 2: b}.replace(3, c) returns
 * {1: a, 2: b} unchanged.
 */
fun <T> Map<Int, Operation<NetworkFailure, T>>.replace(
    page: Int,
    operation: Operation<NetworkFailure, T>,
): Map<Int, Operation<NetworkFailure, T>> {
    return mapValues { entry ->
        if (entry.key == page) {
            operation
        } else {
            entry.value
        }
    }
}

// Operation stored under the highest page number, or null for an empty map
fun <T> Map<Int, Operation<NetworkFailure, T>>.lastOrNull(): Operation<NetworkFailure, T>? {
    return keys.maxOrNull()?.let(this::get)
}
