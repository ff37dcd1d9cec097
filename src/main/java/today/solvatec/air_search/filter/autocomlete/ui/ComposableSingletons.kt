/*
 * Renders SearchFilterMain with a fixed state and callbacks that do nothing, giving a static
 * sample of the autocomplete filter screen with two checked results.
 */
package today.solvatec.air_search.filter.autocomlete.ui

import androidx.compose.runtime.Composable
import stg.presentation.business.Checkable
import today.solvatec.air_search.common.entity.Item
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState

@Suppress("ktlint")
internal val lambda1 = @Composable {
    // Loaded content holds two checked items with the same empty id and label, so the list shows
    // two identical rows.
    val state = AutocompleteViewState(
        screenTitle = "",
        searchHint = "",
        searchingContent =
            AutocompleteViewState.SearchingContent.Loaded(
                listOf(
                    Checkable(true, Item(id = "", label = "Item")),
                    Checkable(true, Item(id = "", label = "Item")),
                ),
            ),
        nextButtonEnabled = true,
        backButtonEnabled = true,
    )
    // Every callback ignores its input, so clicks, typing, reset and apply leave the shown state
    // unchanged.
    val onDismiss = {}
    val onItemClick = { _: Item -> }
    val onReset = {}
    val onQueryChange = { _: String -> }
    val onApply = {}
    SearchFilterMain(
        state = state,
        onDismiss = onDismiss,
        onItemClick = onItemClick,
        onReset = onReset,
        onQueryChange = onQueryChange,
        onApply = onApply,
    )
}
