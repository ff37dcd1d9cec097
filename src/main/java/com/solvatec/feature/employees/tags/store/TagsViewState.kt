/*
 * Holds what the tags screen renders: the refresh flag, the search query, whether the complete
 * button shows, and content that is exactly one of loading, a list of tags with selection marks,
 * or a failure.
 */
package com.solvatec.feature.employees.tags.store

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.business.Selectable

public data class TagsViewState(
    public val swipeRefreshing: Boolean,
    public val query: String,
    public val completeButtonVisible: Boolean,
    public val content: Content,
) {
    public sealed interface Content {
        public data object Loading : Content
        public data class Success(public val tags: List<Selectable<TagDto>>) : Content
        public data class Failure(public val title: String, public val description: String) : Content
    }
}
