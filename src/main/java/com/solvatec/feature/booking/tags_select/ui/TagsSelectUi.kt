/*
 * Shows a booking tag picker driven by a component's state flow, and sends every user action back
 * to that component as a TagsSelectExternalMsg. TagsSelectUi collects the state and picks either a
 * spinner or the main content. MainSelectContent keeps only the search text locally and filters
 * the tags by title prefix. Checked state, search visibility and whether saving is enabled all
 * come from the view state, and this code never changes the tag list itself.
 */
package com.solvatec.feature.booking.tags_select.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.tags_select.feature.TagsSelectExternalMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.search.SolvatecSearch
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

@Composable
internal fun TagsSelectUi(component: BookingFeatureApi.TagsSelectComponent) {
    // collectAsState with no initial value is the StateFlow overload, so the screen starts from
    // the flow's current value and recomposes on each new one.
    val viewState by component.state.collectAsState()

    // Reading the delegated property into a local val lets the when branches smart-cast it to
    // Success.
    when (val state = viewState) {
        is TagsSelectViewState.Success -> {
            // Each callback only dispatches a message; selecting a tag sends its id, taken from
            // value.first, and the component decides what changes.
            MainSelectContent(
                success = state,
                onBackClick = { component.dispatch(TagsSelectExternalMsg.CloseSelect) },
                onSelectTag = { component.dispatch(TagsSelectExternalMsg.SelectTag(it)) },
                onSaveClick = { component.dispatch(TagsSelectExternalMsg.SaveTags) },
                onAddClick = { component.dispatch(TagsSelectExternalMsg.OpenNewTag) },
                onReset = { component.dispatch(TagsSelectExternalMsg.OnResetTags) },
            )
        }
        is TagsSelectViewState.Loading -> {
            LoadingState()
        }
    }
}

@Composable
private fun MainSelectContent(
    success: TagsSelectViewState.Success,
    onBackClick: () -> Unit,
    onSelectTag: (Long) -> Unit,
    onSaveClick: () -> Unit,
    onAddClick: () -> Unit,
    onReset: () -> Unit,
) {
    // remember keeps the query across recompositions but not across configuration changes. It is
    // also lost whenever the state drops back to Loading, because MainSelectContent then leaves
    // the composition.
    var searchQuery by remember { mutableStateOf("") }
    var searchError by remember { mutableStateOf(false) }

    // The empty-search message is shown when no tag title starts with the query.
    searchError = success.tags.none {
        // startsWith is case-sensitive, so with titles "Red" and "Blue" the query "Bl" matches
        // Blue, but "bl" matches nothing and turns the error on. An empty query is a prefix of
        // every title, so with no query the error appears only when the tag list is empty. The
        // value is recomputed on every recomposition, so its remembered copy only holds the last
        // result.
        it.value.second.title.startsWith(searchQuery)
    }

    SolvatecTheme {
        DesignSystemScaffold(
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_booking_tags_title),
                    actions = {
                        if (success.tags.any { it.isChecked }) {
                            // The reset action appears only while at least one tag is checked,
                            // using the same isChecked test as the save bar below.
                            Text(
                                text = stringResource(R.string.sw_booking_reset),
                                modifier = Modifier.clickable(onClick = onReset),
                                color = DesignSystemTheme.colors.text.primary,
                                style = DesignSystemTheme.typography.paragraphL,
                            )
                        }
                    },
                    onClick = onBackClick,
                )
            },
            content = { innerPaddings ->
                Column(
                    modifier = Modifier
                        .padding(innerPaddings)
                        .fillMaxSize(),
                ) {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 16.dp,
                            bottom = 8.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The search field is shown only when the view state allows it; the query
                        // itself lives in this composable, not in the component.
                        if (success.isVisibleSearch) {
                            SolvatecSearch.SearchInput(
                                query = searchQuery,
                                placeholder = stringResource(R.string.sw_booking_search),
                                onChangeQuery = { searchQuery = it },
                                onClear = { searchQuery = "" },
                            )
                        }
                        // Adding a tag is delegated to the component through onAddClick; no tag is
                        // created here.
                        SolvatecListItem.Icon(
                            title = stringResource(R.string.sw_booking_add_value_text),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onAddClick),
                            startIcon = painterResource(id = stg.design.components.R.drawable.add),
                            endIcon = painterResource(id = stg.design.components.R.drawable.right),
                        )
                    }
                    // weight(1f) gives the list the height left after the header and the bottom
                    // bar are measured, so the list scrolls instead of pushing the button off
                    // screen.
                    LazyColumn(
                        modifier = Modifier
                            .weight(weight = 1f)
                            .padding(horizontal = 16.dp),
                    ) {
                        // Keys come from value.first and must be unique within the list, since
                        // Compose rejects duplicate lazy-list keys.
                        items(
                            items = success.tags,
                            key = { it.value.first },
                        ) { tag ->
                            val title = tag.value.second.title
                            val isChecked = tag.isChecked
                            // Filtering happens inside each item, not on the list, so a tag that
                            // fails the prefix test still has an item slot but draws nothing and
                            // takes no height.
                            if (searchQuery.isNotEmpty()) {
                                if (title.startsWith(searchQuery)) {
                                    SolvatecListItem.Checkbox(
                                        title = title,
                                        onClick = { onSelectTag(tag.value.first) },
                                        isChecked = isChecked,
                                    )
                                }
                            } else {
                                SolvatecListItem.Checkbox(
                                    title = title,
                                    onClick = { onSelectTag(tag.value.first) },
                                    isChecked = isChecked,
                                )
                            }
                        }
                    }
                    // The empty-search message depends only on searchError, which is computed
                    // above from the full tag list and the current query.
                    if (searchError) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            SolvatecInformers.EmptyMessage(
                                icon = InformationIcon.EmptyMessage.NO_FIND,
                                text = stringResource(R.string.sw_booking_empty_search_text)
                            )
                        }
                    }
                    // The bottom bar appears once any tag is checked, but whether the button can
                    // be pressed comes separately from selectButtonEnable in the view state.
                    if (success.tags.any { it.isChecked }) {
                        Column {
                            SolvatecOthers.Divider()
                            SolvatecButtons.Primary(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                text = stringResource(stg.design.components.R.string.select),
                                sizes = ButtonSizes.Primary.Large,
                                enabled = success.selectButtonEnable,
                                onClick = onSaveClick,
                            )
                        }
                    }
                }
            },
        )
    }
}

/**
 * Shows a centered spinner in the design scaffold, with no top bar and without the SolvatecTheme
 * wrapper that the main content uses.
 */
@Composable
private fun LoadingState() {
    DesignSystemScaffold() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgressIndicator()
        }
    }
}
