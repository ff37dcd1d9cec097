/*
 * A preview-style composable that builds a fixed Success state and renders Main with it. The state
 * has three tags, two checked and one unchecked, with search shown, an empty query and the select
 * button enabled. Every callback is an empty lambda, so taps and typing change nothing on screen.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState.Success.Tag
import stg.presentation.business.Checkable

/**
 * The suppressions cover the backtick names containing "$" and "-", which break the usual class
 * and property naming checks.
 */
@Suppress("ClassName", "PropertyName", "ObjectPropertyName")
object `ComposableSingletons$TagSelectUiKt` {
    // Sample content rendering Main with a few tags and no-op callbacks.
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // Mixing Checked and Unchecked tags, with ids 1, 21 and 91, shows both row states in one
        // list.
        val state = TagSelectViewState.Success(
            tags = listOf(
                Checkable.Checked(Tag(1, "Tag")),
                Checkable.Unchecked(Tag(21, "Метка")),
                Checkable.Checked(Tag(91, "Другая метка")),
            ),
            selectButtonEnable = true,
            isVisibleSearch = true,
            query = "",
        )
        Main(
            state = state,
            onBackClick = {},
            onChangeQuery = {},
            onSaveClick = {},
            onSelectTag = {},
            onReset = {},
            onAddClick = {},
            onRefresh = {},
        )
    }
}
