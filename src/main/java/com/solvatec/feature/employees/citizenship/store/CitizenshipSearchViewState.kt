/*
 * Turns store state into what the screen draws. The query and the refresh flag pass through
 * unchanged, while searchOperation decides the content: loading while Preparing, the list on
 * success, and a titled failure message for connection or general errors. A NO_DATA failure is
 * shown as an empty loaded list rather than as an error. The ResourceManager supplies the failure
 * texts.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

/**
 * The content is built below as Loading, Loaded or Failure.
 */
data class CitizenshipSearchViewState(
    val query: String,
    val refreshing: Boolean,
    val content: Content,
) {
    companion object {
        /**
         * The screen as it opens: an empty query, no refresh, and the list still loading.
         */
        fun initial(): CitizenshipSearchViewState = CitizenshipSearchViewState(
            query = "",
            refreshing = false,
            content = Content.Loading,
        )
    }
}

/**
 * The ResourceManager given here is used only to look up failure titles and descriptions.
 */
internal fun citizenshipSearchStateTransform(
    resourceManager: ResourceManager
): StateTransform<CitizenshipSearchState, CitizenshipSearchViewState> =
    StateTransform { state ->
        CitizenshipSearchViewState(
            query = state.query,
            refreshing = state.refreshing,
            content = featureStateToContent(state, resourceManager),
        )
    }

private fun featureStateToContent(
    state: CitizenshipSearchState,
    resourceManager: ResourceManager
): Content {
    return when (val citizenshipOperation = state.searchOperation) {

        is Operation.Failure -> {
            when (citizenshipOperation.value) {
                NetworkFailure.NO_CONNECTION -> Content.Failure(
                    title = resourceManager.string(R.string.no_connection_title),
                    description = resourceManager.string(R.string.no_connection_description),
                )

                // Missing data counts as an empty result, so the screen shows an empty list
                // instead of a failure message.
                NetworkFailure.NO_DATA -> {
                    Content.Loaded(citizenshipList = emptyList())
                }

                NetworkFailure.ERROR -> Content.Failure(
                    title = resourceManager.string(R.string.loading_failed_title),
                    description = resourceManager.string(R.string.loading_failed_description),
                )
            }
        }

        is Operation.Preparing -> Content.Loading

        is Operation.Success -> {
            // For example, a Success holding two citizenships becomes Loaded with those two, in
            // the same order.
            Content.Loaded(citizenshipList = citizenshipOperation.value)
        }
    }
}
