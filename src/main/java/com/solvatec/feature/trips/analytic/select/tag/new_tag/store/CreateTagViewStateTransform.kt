/*
 * Maps store state to view state: the name passes through unchanged, and isLoading is true only
 * while a non-null operation is preparing.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

internal fun createTagStateTransform() = StateTransform<CreateTagState, CreateTagViewState>(
    { state: CreateTagState ->
        CreateTagViewState(
            name = state.name,
            isLoading = state.operation?.isPreparing ?: false,
        )
    },
)
