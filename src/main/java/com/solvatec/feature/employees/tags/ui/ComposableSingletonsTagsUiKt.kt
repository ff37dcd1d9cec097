/*
 * Supplies a composable that draws Main with a fixed preview state. The state is not refreshing,
 * has an empty query, shows the complete button, and lists six tags with ids 1 to 6, all selected.
 * Every callback handed to Main does nothing, so retry, refresh, query edits, back, tag clicks,
 * reset and complete have no effect in this rendering.
 */
package com.solvatec.feature.employees.tags.ui

import androidx.compose.runtime.Composable

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.business.Selectable
import com.solvatec.feature.employees.tags.store.TagsViewState

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsTagsUiKt {
    @Suppress("ktlint:standard:backing-property-naming")
    internal val lambda_1: @Composable () -> Unit =
        {
            val previewState = TagsViewState(
                swipeRefreshing = false,
                query = "",
                completeButtonVisible = true,
                content = TagsViewState.Content.Success(
                    tags = listOf(
                        Selectable(
                            selected = true,
                            value = TagDto(id = 1, value = "Метка 1"),
                        ),
                        Selectable(
                            selected = true,
                            value = TagDto(id = 2, value = "Метка 2"),
                        ),
                        Selectable(
                            selected = true,
                            value = TagDto(id = 3, value = "Метка 3"),
                        ),
                        Selectable(
                            selected = true,
                            value = TagDto(id = 4, value = "Метка 4"),
                        ),
                        Selectable(
                            selected = true,
                            value = TagDto(id = 5, value = "Метка 5"),
                        ),
                        Selectable(
                            selected = true,
                            value = TagDto(id = 6, value = "Метка 6"),
                        ),
                    ),
                ),
            )
            Main(
                state = previewState,
                onRetry = {},
                onSwipeRefresh = {},
                onQueryChange = {},
                onBack = {},
                onTagClick = {},
                onReset = {},
                onComplete = {},
            )
        }
}
