/*
 * Renders the expense center picker screen from a store's view state and turns every user action
 * into a message dispatched back to that store. ExpenseCenterUi collects the store's state flow
 * and hands it to Main, which builds a scaffold: a top bar with back and reset actions, a search
 * field, an optional confirm button at the bottom, and a pull-to-refresh body. The body switches
 * on the content state to show a loading skeleton, an error view with a retry button, or a radio
 * list of expense centers. Each render is driven by the store's current state, except the search
 * text, which Main keeps in its own remembered copy.
 */
package com.solvatec.feature.employees.expense_center.ui

import android.content.res.Configuration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInput

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.R as CorePresentationR
import com.solvatec.feature.employees.R as SharedR
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.common.ui_component.ListSkeleton
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterExternalMsg
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterViewState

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

/**
 * Collects the store's state and recomposes on each new value, wiring every callback of Main to
 * one dispatched message. Both refresh paths send OnRetry: the swipe gesture sends swipeRefresh =
 * true, and the retry button on the error view sends false, so the store can tell the two apart.
 */
@Composable
fun ExpenseCenterUi(
    store: Store<ExpenseCenterViewState, ExpenseCenterExternalMsg>,
) = store.state.collectAsState().value.run {
    Main(
        state = this,
        onQueryChange = { store.dispatch(ExpenseCenterExternalMsg.OnQueryChange(it)) },
        onExpenseClick = { store.dispatch(ExpenseCenterExternalMsg.OnProjectSelected(it)) },
        onComplete = { store.dispatch(ExpenseCenterExternalMsg.OnComplete) },
        onSwipeRefresh = { store.dispatch(ExpenseCenterExternalMsg.OnRetry(swipeRefresh = true)) },
        onReset = { store.dispatch(ExpenseCenterExternalMsg.OnReset) },
        onRetry = { store.dispatch(ExpenseCenterExternalMsg.OnRetry(swipeRefresh = false)) },
        onBack = { store.dispatch(ExpenseCenterExternalMsg.OnBack) },
    )
}

/**
 * Takes only plain state and callbacks, with no store, which lets the preview below render it with
 * a hand-built state.
 */
@Composable
internal fun Main(
    state: ExpenseCenterViewState,
    onQueryChange: (String) -> Unit,
    onExpenseClick: (ProjectFull) -> Unit,
    onComplete: () -> Unit,
    onSwipeRefresh: () -> Unit,
    onReset: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    // Read here, during composition, because the tap-gesture lambda below runs outside composition
    // and cannot read composition locals itself.
    val focusManager = LocalFocusManager.current
    // Without a remember key, the initial value is read from state.query only on first
    // composition. After that, the field changes only through onChangeQuery and onClear below, so
    // later changes to state.query do not reach the search field.
    var queryUi by remember { mutableStateOf(state.query) }
    // The top bar holds both the navigation row and the search field. The body is wrapped in
    // pull-to-refresh, whose indicator follows state.swipeRefreshing, and it shows exactly one of
    // the three content states.
    DesignSystemScaffold(
        // Tapping anywhere outside an input clears focus and hides the keyboard
        modifier = Modifier.pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
        topBar = {
            Column {
                // The trailing Reset text is the only action in the bar. It dispatches OnReset,
                // and the navigation click dispatches OnBack.
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(SharedR.string.sw_employees_default_expense_center_top_bar),
                    actions = {
                        Text(
                            modifier = Modifier.clickable { onReset() },
                            text = stringResource(SharedR.string.sw_employees_reset),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    },
                    onClick = onBack,
                )
                // Each keystroke updates the local copy first, so the field redraws at once, then
                // forwards the text to the store. Clearing does the same with an empty string
                // instead of a separate message.
                SolvatecSearch.SearchInput(
                    query = queryUi,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
                    placeholder = stringResource(CorePresentationR.string.search),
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
                // Shown only while completeButtonVisible is true. Otherwise the bottom bar slot
                // stays empty and the content area takes up that space.
                BottomBarButton(
                    text = stringResource(SharedR.string.sw_employees_choose),
                    onClick = onComplete,
                )
            }
        },
    ) { paddingValues ->
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            state = rememberPullToRefreshState(state.swipeRefreshing),
            onRefresh = onSwipeRefresh,
            content = {
                when (val content = state.content) {
                    is ExpenseCenterViewState.Content.Loading -> ListSkeleton()
                    is ExpenseCenterViewState.Content.Failure -> Failure(
                        title = content.title,
                        description = content.description,
                        onRetry = onRetry,
                    )
                    is ExpenseCenterViewState.Content.Success -> Success(
                        success = content,
                        onSelect = onExpenseClick,
                    )
                }
            }
        )
    }
}

/**
 * Error view that shows the title and description carried by the Failure content state, with a
 * retry button that triggers a non-swipe OnRetry.
 */
@Composable
private fun Failure(
    title: String,
    description: String,
    onRetry: () -> Unit,
) {
    // Fills the refresh area and scrolls vertically, so the centered message and button stay
    // reachable when they are taller than the screen.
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
            // Uses the alert icon with the store-provided texts. No text here comes from
            // resources.
            SolvatecInformers.EmptyMessage(
                icon = InformationIcon.EmptyMessage.ALERT,
                title = title,
                text = description,
            )
            Spacer(32.dp)
            // Spans the full width minus 16dp on each side.
            SolvatecButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(CorePresentationR.string.retry),
                sizes = ButtonSizes.Primary.Large,
                onClick = onRetry,
            )
        }
    }
}

/**
 * Lists each expense center as a radio row. A row is selected when its id equals
 * selectedExpenseCenterId. When that id is null, no row is selected. For example, with selected id
 * 7, only the row whose id is 7 is marked.
 */
@Composable
private fun Success(
    success: ExpenseCenterViewState.Content.Success,
    onSelect: (ProjectFull) -> Unit,
) {
    // The content padding leaves out the top edge, so the first row sits directly under the search
    // field's own 8dp bottom padding. Rows are 8dp apart.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            items(success.expenseCenters) { expenseCenter ->
                SolvatecListItem.Radio(
                    title = expenseCenter.name,
                    selected = success.selectedExpenseCenterId?.let { expenseCenter.id == it } ?: false,
                    onClick = { onSelect(expenseCenter) },
                )
            }
        },
    )
}

/**
 * Renders in light and dark mode with an empty Success list. Only the top bar, the search field
 * showing "query", and the visible Choose button appear.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Dark")
@Composable
private fun MainPreview() = SolvatecTheme {
    Main(
        state = ExpenseCenterViewState(
            query = "query",
            swipeRefreshing = false,
            completeButtonVisible = true,
            content = ExpenseCenterViewState.Content.Success(
                expenseCenters = listOf(),
                selectedExpenseCenterId = null,
            ),
        ),
        onQueryChange = { },
        onExpenseClick = { },
        onComplete = { },
        onSwipeRefresh = { },
        onReset = { },
        onRetry = { },
        onBack = { },
    )
}
