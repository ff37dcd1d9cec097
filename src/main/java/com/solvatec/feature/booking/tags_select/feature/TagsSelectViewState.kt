/*
 * Screen model for picking tags: either a loading placeholder or checkable rows, each a Long
 * paired with a search item, plus flags for the button and search.
 */
package com.solvatec.feature.booking.tags_select.feature

import kotlin.Pair
import stg.design.components.components.search.SearchAreaItem
import stg.presentation.business.Checkable

sealed class TagsSelectViewState {
    data object Loading : TagsSelectViewState()

    data class Success(
        val tags: List<Checkable<Pair<Long, SearchAreaItem>>>,
        val selectButtonEnable: Boolean,
        val isVisibleSearch: Boolean,
    ) : TagsSelectViewState()
}
