/*
 * Maps State to ViewState: the loader shows only while the fetch is preparing, and a null
 * operation counts as neither loading nor completed.
 */
@file:JvmName("ViewStateKt")

package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.expense_scanner.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

internal fun stateTransform(resourceManager: ResourceManager) = object : StateTransform<State, ViewState> {
    override suspend fun invoke(state: State) = ViewState(
        isLoadingVisible = state.operation?.isPreparing == true,
        errorText = when {
            // Any completed operation gets the generic unknown-error text; otherwise no error text
            // is set.
            state.operation?.isCompleted == true -> resourceManager
                .string(R.string.expense_scanner_error_unknown)

            else -> null
        }
    )
}
