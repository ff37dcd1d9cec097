/*
 * Maps the feature state to what the rename screen shows.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

/**
 * A missing operation counts as not loading, and Save stays enabled while a request is Preparing.
 */
fun cartEditNameStateTransform(): StateTransform<CartEditNameState, CartEditNameViewState> =
    StateTransform { state ->
        CartEditNameViewState(
            isLoading = state.editOperations?.isPreparing ?: false,
            name = state.name,
            isSaveAvailable = state.isNameValid || (state.editOperations?.isPreparing ?: false),
        )
    }
