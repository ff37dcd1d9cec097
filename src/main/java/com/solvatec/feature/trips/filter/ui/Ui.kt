/*
 * Builds the trip filter bottom dialog in Compose and the small composables it is made of.
 * FilterUi collects the feature's state and reports an opened analytics event once. It owns the
 * focus requester, the chip scroll state, the search text and a scroll request flag, and hands
 * them to the body content. SearchBlockUi shows checked employees as removable chips followed by a
 * single-line text field inside a height-capped scrolling flow row. TopAppBarUi, EmployeeUi and
 * PlaceholderUi draw only from their parameters and report taps through callbacks, and each
 * preview renders one of them with fixed values.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomDialog
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterViewState

import stg.design.theme.DesignSystemScaffold
import stg.presentation.business.DisplayElement

/**
 * Entry composable for the filter dialog. It creates state that must survive recomposition and
 * passes it down to FilterUiBodyContent, so the body and this function share the same scroll state
 * and flags. After the body changes the checked employees, the trailing effect can scroll the chip
 * area to its end.
 */
@Composable
fun FilterUi(feature: TripsFeatureScope.FilterFeature) {
    // Reading state.value during composition subscribes this function, so each new emission from
    // feature.state recomposes it.
    val state = feature.state.collectAsState()
    val focusRequester = remember { FocusRequester() }
    val searchEmployeeScrollState = rememberScrollState()
    // Only read and reset in this function. FilterUiBodyContent receives it as a MutableState, so
    // the body can set it to ask for the next scroll to the bottom.
    val isSearchEmployeeScrollToBottom = remember { mutableStateOf(false) }

    // Keyed on Unit, so the Opened event is dispatched once when FilterUi enters composition and
    // not again on recomposition.
    LaunchedEffect(Unit) {
        feature.dispatch(
            FilterExternalMsg.ProcessAnalyticEvent(
                event = AnalyticEvent.Trips.Filter.Opened
            )
        )
    }

    // remember has no key, so this holds the searchQuery from the first composition only. Later
    // changes to state.value.searchQuery do not overwrite it.
    val searchQueryValue = remember { mutableStateOf(state.value.searchQuery) }

    BottomDialog {
        // The close icon dispatches Cancel, the same as the Cancel button.
        DesignSystemScaffold(
            topBar = { FilterTopAppBarContent(feature, state)() },
            content = { paddingValues ->
                FilterUiBodyContent(
                    paddingValues = paddingValues,
                    focusRequester = focusRequester,
                    searchEmployeeScrollState = searchEmployeeScrollState,
                    feature = feature,
                    searchQueryValue = searchQueryValue,
                    filterState = state,
                    isSearchEmployeeScrollToBottom = isSearchEmployeeScrollToBottom,
                )
            }
        )
    }

    // Keep the newest chip visible after the set of checked employees changes
    LaunchedEffect(state.value.checkedEmployees.size) {
        // The effect restarts whenever the count changes, for example from 2 to 3 chips, and also
        // when a chip is removed. It scrolls only if the flag was set before that change.
        if (isSearchEmployeeScrollToBottom.value) {
            // maxValue is the scroll range of the chip area, which SearchBlockUi caps at 120dp. It
            // is 0 while the content fits, and the call then leaves the position unchanged.
            searchEmployeeScrollState.animateScrollTo(searchEmployeeScrollState.maxValue)

            // Clearing the flag means a later count change does not scroll unless the body
            // requests it again.
            isSearchEmployeeScrollToBottom.value = false
        }
    }
}

/**
 * The Box stacks two rows. The close button sits in a 72dp-wide row at the start, and the title
 * row fills the whole 32dp-high box, so the title and badge are centred across the full width
 * rather than in the space after the button.
 */
@Composable
fun TopAppBarUi(
    title: String,
    badgeText: String,
    isBadgeVisible: Boolean,
    onNavigationClick: () -> Unit
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        Box(modifier = Modifier.height(32.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(72.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onNavigationClick) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }

            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                Text(
                    text = title,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )

                // The badge scales in and out when isBadgeVisible toggles. The centred title
                // shifts as the badge enters or leaves the row.
                AnimatedVisibility(
                    visible = isBadgeVisible,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    Text(
                        text = badgeText,
                        style = SolvatecTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * Renders the app bar with a fixed badge count and the badge shown.
 */
@Preview
@Composable
private fun TopAppBarPreview() {
    TopAppBarUi(
        title = stringResource(R.string.sw_trips_filter_title),
        badgeText = "15",
        isBadgeVisible = true,
        onNavigationClick = {}
    )
}

/**
 * The caller owns all state: the query and the checked list come in as parameters, and edits go
 * back out through onSearchQueryChange and onUnchecked. The caller also shares focusRequester and
 * scrollState, so it can focus the field and scroll the chips.
 */
@Composable
fun SearchBlockUi(
    modifier: Modifier = Modifier,
    searchQuery: String,
    checkedEmployee: List<DisplayElement<String, TripEmployeeResponsePart>>,
    focusRequester: FocusRequester,
    scrollState: ScrollState,
    onSearchQueryChange: (String) -> Unit,
    onUnchecked: (TripEmployeeResponsePart) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Modifier.then(modifier) puts the caller's modifier before the fill and padding. Tapping
    // anywhere in the row focuses the text field and shows the keyboard, and the controller call
    // is skipped when no keyboard controller is present.
    Row(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clickable {
                focusRequester.requestFocus()
                keyboardController?.show()
            }
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // The hint is drawn in the same Box, underneath the flow row. It appears only when
            // there is neither typed text nor a chip, so the empty text field does not cover
            // anything visible.
            if (searchQuery.isEmpty() && checkedEmployee.isEmpty()) {
                Row(
                    modifier = Modifier.align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_search),
                        contentDescription = null
                    )
                    Text(text = stringResource(R.string.sw_trips_filter_placeholder))
                }
            }

            // The flow row grows with its chips up to 120dp and then scrolls. The same scrollState
            // is the one FilterUi animates to its end.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 120.dp)
                    .verticalScroll(scrollState),
                mainAxisSpacing = 8.dp,
                crossAxisAlignment = FlowCrossAxisAlignment.Center,
                crossAxisSpacing = 4.dp
            ) {
                // Each chip reports its underlying TripEmployeeResponsePart, not its display text,
                // so the caller can match the employee it removes.
                checkedEmployee.forEach { element ->
                    ChipRemovableUi(
                        text = element.display,
                        onClick = { onUnchecked(element.element) }
                    )
                }

                // Emitted after the chips, so the text field always flows to the end of the last
                // chip line.
                BasicTextField(
                    value = searchQuery,
                    onValueChange = onSearchQueryChange,
                    modifier = Modifier
                        .onKeyEvent { event ->
                            // Backspace removes the last checked employee
                            if (event.type == KeyEventType.KeyDown &&
                                event.key == Key.Backspace &&
                                searchQuery.isEmpty() &&
                                checkedEmployee.isNotEmpty()
                            ) {
                                // Example: chips [A, B], an empty query and a Backspace key-down
                                // call onUnchecked(B). Returning true consumes the event. Only
                                // KeyDown matches, so each press removes one chip.
                                onUnchecked(checkedEmployee.last().element)
                                true
                            } else {
                                // Other keys, and Backspace with typed text or no chips, fall
                                // through to normal text editing.
                                false
                            }
                        }
                        .focusRequester(focusRequester),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() }
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField -> innerTextField() }
                )
            }
        }
    }
}

/**
 * Renders the empty state, so only the search hint and an empty field are visible.
 */
@Preview
@Composable
private fun SearchBlockPreview() {
    SearchBlockUi(
        searchQuery = "",
        checkedEmployee = emptyList(),
        focusRequester = FocusRequester(),
        scrollState = rememberScrollState(),
        onSearchQueryChange = {},
        onUnchecked = {}
    )
}

/**
 * A bordered pill with the name cut to one line with an ellipsis and a close button. The whole tap
 * action is passed in by the caller.
 */
@Composable
private fun ChipRemovableUi(
    text: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.border(1.dp, SolvatecTheme.colors.background.accent, CircleShape),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp, top = 4.dp, bottom = 4.dp),
            color = SolvatecTheme.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SolvatecTheme.typography.body
        )

        // Padding comes before size, so the close button's content is 12dp square with an extra
        // 8dp of space after it at the end.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(12.dp)
        ) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}

/**
 * Renders a single chip with a fixed sample name.
 */
@Preview
@Composable
private fun ChipRemovablePreview() {
    ChipRemovableUi(
        text = "\u0418\u0432\u0430\u043d\u043e\u0432 \u0418. \u0418.",
        onClick = {}
    )
}

/**
 * The whole row is clickable. The weighted Spacer takes the leftover width, which pushes the check
 * image to the end edge.
 */
@Composable
fun EmployeeUi(
    text: String,
    isChecked: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            color = SolvatecTheme.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SolvatecTheme.typography.h4
        )

        Spacer(modifier = Modifier.weight(1f))

        // The check image is drawn only when isChecked is true, so unchecked rows have no trailing
        // image.
        if (isChecked) {
            Image(
                imageVector = ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_checked),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp)
            )
        }
    }
}

/**
 * Shows an image above centred text, for example when a list has nothing to show.
 */
@Composable
fun PlaceholderUi(text: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            imageVector = ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_trips_empty_placeholder),
            contentDescription = null
        )

        Text(
            text = text,
            color = SolvatecTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = SolvatecTheme.typography.subTitle1
        )
    }
}

/**
 * Renders the placeholder with short sample text.
 */
@Preview
@Composable
private fun PlaceholderPreview() {
    PlaceholderUi(text = "Message")
}
