/*
 * Drives the tags screen's two update functions in turn. An external query change comes first,
 * then an internal fetch result that carries the same tags. The state from the first call feeds
 * the second, so a reload must keep applying the query that is already set.
 */
package com.solvatec.employees

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.employees.tags.store.TagsExternalMsg
import com.solvatec.feature.employees.tags.store.TagsInternalMsg
import com.solvatec.feature.employees.tags.store.TagsState
import com.solvatec.feature.employees.tags.store.tagsExternalUpdate
import com.solvatec.feature.employees.tags.store.tagsInternalUpdate
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The tags screen lists the tags that match the search field, also after the tags load again.
 */
class TagsUpdateTest {
    private val tags = listOf(TagDto(1, "Conference"), TagDto(2, "Training"))
    /**
     * Starts as loaded and unfiltered: the query is empty and visibleTags equals allTags.
     */
    private val loaded = TagsState(
        swipeRefreshing = false,
        query = "",
        selectedTagIds = emptySet(),
        initialSelectedTagIdsHashCode = emptySet<Long>().hashCode(),
        tagOperation = Operation.success(Unit),
        allTags = tags,
        visibleTags = tags,
    )

    @Test
    fun `a search still filters the tags after they load again`() {
        // The query "Conf" is set before the reload.
        val (searched, _) = tagsExternalUpdate(TagsExternalMsg.OnQueryChanged("Conf"), loaded)
        // A fresh successful fetch of the same two tags must not reset visibleTags to the full
        // list.
        val (reloaded, _) = tagsInternalUpdate(TagsInternalMsg.OnTagsFetched(Operation.success(tags)), searched)

        // Only "Conference" contains "Conf".
        assertEquals(listOf("Conference"), reloaded.visibleTags.map { it.value })
    }
}
