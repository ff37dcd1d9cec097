/*
 * Converts InfoState into a view state for the pager: each page gets its localized title from the
 * resource manager, and the initial page becomes its numeric index.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

import androidx.compose.runtime.Immutable
import com.solvatec.feature.sw_aeroexpress_search.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

@Immutable
data class InfoViewState(
    val pages: List<Pair<String, Page>>,
    val indexInitialPage: Int,
)

/**
 * Example: pages [Scheme, ListOfStops] with initialPage ListOfStops give two title/page pairs and
 * indexInitialPage 1.
 */
internal fun infoStateTransform(
    resourceManager: ResourceManager,
): StateTransform<InfoState, InfoViewState> =
    StateTransform { state ->
        InfoViewState(
            pages = state.pages.map { page ->
                val title = when (page) {
                    Page.Scheme -> resourceManager.string(R.string.sw_aeroexpress_scheme_title)
                    Page.ListOfStops -> resourceManager.string(R.string.sw_aeroexpress_list_of_stops_title)
                }
                title to page
            },
            indexInitialPage = state.initialPage.index,
        )
    }
