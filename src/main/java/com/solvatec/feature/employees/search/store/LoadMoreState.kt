/*
 * Serializable state for loading more results: in progress, failed with an optional error text, or
 * finished loading.
 */
package com.solvatec.feature.employees.search.store

import kotlinx.serialization.Serializable

@Serializable
sealed class LoadMoreState {
    @Serializable
    data object Loading : LoadMoreState()

    @Serializable
    data class Failure(
        val errorText: String? = null,
    ) : LoadMoreState()

    @Serializable
    data object Loaded : LoadMoreState()
}
