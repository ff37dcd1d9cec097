/*
 * Renders a tag-picking screen from a store's view state and turns each user action into a store
 * message. TagsUi collects the store state and passes it to Main along with callbacks that each
 * dispatch one TagsExternalMsg. Main lays out a top bar with back and reset, a search field, an
 * optional bottom "choose" button, and a pull-to-refresh area. That area shows a skeleton, a
 * failure message with retry, or a checkbox list, depending on the content case. The search text
 * is held locally in the UI as well as being sent to the store.
 */
package com.solvatec.feature.employees.tags.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.business.Selectable
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.common.ui_component.ListSkeleton
import com.solvatec.feature.employees.tags.store.TagsExternalMsg
import com.solvatec.feature.employees.tags.store.TagsViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

import com.solvatec.core.presentation.R as PresentationR

@Composable
fun TagsUi(store: Store<TagsViewState, TagsExternalMsg>) {
    // collectAsState recomposes this function with every new state the store emits, so Main always
    // receives the latest snapshot.
    val state by store.state.collectAsState()
    // Each callback maps to exactly one message. The two retry paths differ only in the Boolean:
    // the failure screen's button sends false and the pull gesture sends true, so that flag is the
    // only thing telling the store which one fired.
    Main(
        state = state,
        onQueryChange = { store.dispatch(TagsExternalMsg.OnQueryChanged(it)) },
        onComplete = { store.dispatch(TagsExternalMsg.OnComplete) },
        onTagClick = { store.dispatch(TagsExternalMsg.OnTagClicked(it)) },
        onReset = { store.dispatch(TagsExternalMsg.OnReset) },
        onBack = { store.dispatch(TagsExternalMsg.OnBack) },
        onRetry = { store.dispatch(TagsExternalMsg.OnRetry(false)) },
        onSwipeRefresh = { store.dispatch(TagsExternalMsg.OnRetry(true)) },
    )
}

/**
 * Main takes plain state and lambdas instead of the store, which lets the preview below drive it
 * with a hand-built TagsViewState and no-op callbacks.
 */
@Composable
internal fun Main(
    state: TagsViewState,
    onQueryChange: (String) -> Unit,
    onComplete: () -> Unit,
    onTagClick: (Long) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSwipeRefresh: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // remember has no key here, so queryUi is seeded from state.query only on first composition,
    // and later changes to state.query do not reach the field. The search input reads this local
    // value, so each keystroke shows at once without a round trip through the store.
    var queryUi by remember { mutableStateOf(state.query) }

    DesignSystemScaffold(
        // Tapping anywhere outside an input clears the focus
        modifier = Modifier.pointerInput(Unit) {
            // The key Unit never changes, so this tap detector is installed once and kept across
            // recompositions. Any tap it receives clears focus, which hides the keyboard from the
            // search field.
            detectTapGestures(onTap = { focusManager.clearFocus() })
        },
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The reset action is a plain clickable Text limited to one line with an ellipsis.
                // onBack is handed to the top bar's onClick.
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_employees_default_tags_top_bar),
                    actions = {
                        Text(
                            modifier = Modifier.clickable { onReset() },
                            text = stringResource(R.string.sw_employees_reset),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    },
                    onClick = onBack,
                )
                // Both handlers update queryUi before dispatching, so the field and the store
                // receive the same string. Clearing is sent as an ordinary query change with "",
                // not as a separate message.
                SolvatecSearch.SearchInput(
                    query = queryUi,
                    placeholder = stringResource(PresentationR.string.search),
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 8.dp,
                    ),
                    onChangeQuery = {
                        queryUi = it
                        onQueryChange(it)
                    },
                    onClear = {
                        queryUi = ""
                        onQueryChange("")
                    },
                )
            }
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // When completeButtonVisible is false, the bottomBar slot emits nothing at all.
                BottomBarButton(
                    text = stringResource(R.string.sw_employees_choose),
                    onClick = onComplete,
                )
            }
        },
        content = { paddings ->
            SolvatecPullToRefreshes.Primary(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize(),
                state = rememberPullToRefreshState(state.swipeRefreshing),
                onRefresh = onSwipeRefresh,
            ) {
                // Pull-to-refresh wraps all three content cases, so the refresh gesture stays
                // available during loading and after a failure, not only on the list. Its
                // indicator follows state.swipeRefreshing.
                when (val content = state.content) {
                    is TagsViewState.Content.Failure -> ContentFailure(
                        title = content.title,
                        description = content.description,
                        onRetryClick = onRetry
                    )
                    is TagsViewState.Content.Loading -> ListSkeleton()
                    is TagsViewState.Content.Success -> ContentSuccess(
                        list = content.tags,
                        onTagClick = onTagClick
                    )
                }
            }
        },
    )
}

/**
 * Each row renders one Selectable, with its check mark taken straight from selected; the UI never
 * toggles it locally. A click sends the tag's id rather than its list position, so the store must
 * flip selected and emit a new list for the box to change.
 */
@Composable
private fun ContentSuccess(list: List<Selectable<TagDto>>, onTagClick: (Long) -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(
            start = 16.dp,
            end = 16.dp,
            bottom = 16.dp,
        )
    ) {
        // items is called without a key, so rows are tracked by position within the list.
        items(list) { selectable ->
            val tag = selectable.value
            SolvatecListItem.Checkbox(
                title = tag.value,
                isChecked = selectable.selected,
                onClick = { onTagClick(tag.id) },
            )
        }
    }
}

/**
 * Shows the failure title and an optional description, with a full-width retry button 32 dp below.
 * A null description is passed through unchanged to EmptyMessage.
 */
@Composable
private fun ContentFailure(title: String, description: String?, onRetryClick: () -> Unit) {
    // verticalScroll lets the centered message and button still be reached by scrolling when they
    // are taller than the available space.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SolvatecInformers.EmptyMessage(
                icon = InformationIcon.EmptyMessage.ALERT,
                title = title,
                text = description,
            )
            Spacer(32.dp)
            SolvatecButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(PresentationR.string.retry),
                sizes = ButtonSizes.Primary.Large,
                onClick = onRetryClick,
            )
        }
    }
}

/**
 * Preview of the success case: five tags with only id 1 checked, an empty query, the choose button
 * shown, and every callback a no-op.
 */
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = TagsViewState(
                query = "",
                swipeRefreshing = false,
                completeButtonVisible = true,
                content = TagsViewState.Content.Success(
                    tags = listOf(
                        Selectable(value = TagDto(id = 0, value = "tag0"), selected = false),
                        Selectable(value = TagDto(id = 1, value = "tag1"), selected = true),
                        Selectable(value = TagDto(id = 2, value = "tag2"), selected = false),
                        Selectable(value = TagDto(id = 3, value = "tag3"), selected = false),
                        Selectable(value = TagDto(id = 4, value = "tag4"), selected = false),
                    ),
                ),
            ),
            onQueryChange = {},
            onComplete = {},
            onTagClick = {},
            onReset = {},
            onBack = {},
            onRetry = {},
            onSwipeRefresh = {},
        )
    }
}
