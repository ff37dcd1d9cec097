/*
 * Shows a searchable list of projects to pick from and turns user actions into
 * SelectEmployeeExternalMsg messages sent to the component. ProjectUi holds the state: it collects
 * the component's view state, keeps the search text locally, owns the list scroll state, and asks
 * for an empty project query the first time it is composed. ProjectMain only lays things out from
 * the view state and the callbacks it is given: an optional search field, an optional add-new row,
 * a radio list of projects, an empty-result message and an optional confirm button. Picking a
 * project hides the keyboard and waits before sending the selection. When the state reports a
 * selected project, the list scrolls to the checked row if that row is not currently on screen.
 */
package com.solvatec.feature.booking.employee_select.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeViewState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.search.SolvatecSearch
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

/**
 * Wait in milliseconds between asking the keyboard to hide and dispatching SelectProject; it is a
 * fixed pause and does not wait for any signal that the keyboard has closed.
 */
private const val KEYBOARD_CLOSE_TIME = 350L

@Composable
fun ProjectUi(component: BookingFeatureApi.SelectEmployee) {
    // Each time the component's state flow emits, the screen recomposes with the new snapshot.
    val viewState by component.state.collectAsState()
    val keyboard = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()

    // The search text is kept here instead of in viewState, so the input shows typed characters at
    // once. It survives recomposition but not leaving composition, because it uses remember and
    // not rememberSaveable.
    var queryText by remember { mutableStateOf("") }

    // Keyed on Unit, so this runs once each time the screen enters composition. It sends the same
    // empty QueryProject that the search field sends when its text is deleted down to nothing.
    LaunchedEffect(Unit) {
        component.dispatch(SelectEmployeeExternalMsg.QueryProject(""))
    }

    // Created here so the LazyColumn and the scroll logic in onProjectSelected share one scroll
    // position.
    val listState = rememberLazyListState()

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_employee_project),
                actions = {
                    if (viewState.canResetProject) {
                        // Shown only while canResetProject is true. Tapping it dispatches
                        // ClearProject and leaves the local queryText as it is.
                        Text(
                            text = stringResource(R.string.sw_booking_reset),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL,
                            modifier = Modifier.clickable { component.dispatch(SelectEmployeeExternalMsg.ClearProject) }
                        )
                    }
                },
                onClick = { component.dispatch(SelectEmployeeExternalMsg.Close) }
            )
        },
        content = { innerPaddings ->
            ProjectMain(
                innerPaddings = innerPaddings,
                viewState = viewState,
                queryText = queryText,
                listState = listState,
                onQueryChange = { msg ->
                    queryText = msg
                    component.dispatch(SelectEmployeeExternalMsg.QueryProject(msg))
                },
                onQueryClear = {
                    queryText = ""
                    component.dispatch(SelectEmployeeExternalMsg.ClearQueryProject)
                },
                onSelectProject = { idProject ->
                    // Hide the keyboard and let it close before selecting the project
                    coroutineScope.launch {
                        // The keyboard controller can be null, in which case hiding is skipped but
                        // the delay still runs.
                        keyboard?.hide()
                        delay(KEYBOARD_CLOSE_TIME)
                        // The coroutine comes from rememberCoroutineScope, so if the screen leaves
                        // composition during the 350 ms wait, this dispatch is cancelled and never
                        // sent.
                        component.dispatch(SelectEmployeeExternalMsg.SelectProject(idProject))
                    }
                },
                onClose = { component.dispatch(SelectEmployeeExternalMsg.Close) },
                onOpenNewProject = { component.dispatch(SelectEmployeeExternalMsg.OpenNewProject) },
                onProjectSelected = {
                    coroutineScope.launch {
                        // This is -1 when no project is checked.
                        val selectedIndex = viewState.projects.indexOfFirst { it.isChecked }

                        // Reads the item indexes from the most recently measured layout of the
                        // list.
                        val isVisible  = listState.layoutInfo.visibleItemsInfo.any { it.index == selectedIndex }

                            // Scrolls only when a project is checked and it is not already among
                            // the visible items, so repeated calls do nothing once the row is on
                            // screen.
                            if (!isVisible && selectedIndex != -1) {
                                listState.animateScrollToItem(selectedIndex)
                            }
                    }
                }
            )
        }
    )
}

/**
 * Holds no state of its own: all data comes from viewState and queryText, and every action leaves
 * through one of the callbacks.
 */
@Composable
private fun ProjectMain(
    innerPaddings: PaddingValues,
    viewState: SelectEmployeeViewState,
    queryText: String,
    listState: LazyListState,
    onQueryChange: (String) -> Unit,
    onQueryClear: () -> Unit,
    onSelectProject: (Long) -> Unit,
    onClose: () -> Unit,
    onOpenNewProject: () -> Unit,
    onProjectSelected: () -> Unit
) {
    // This is called directly during composition, not inside an effect, so it runs on every
    // recomposition while isProjectSelected is true, and each run starts a new coroutine in
    // ProjectUi's scope.
    if (viewState.isProjectSelected) {
        onProjectSelected()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPaddings)
            .background(DesignSystemTheme.colors.surface.white)
    ) {
        // Hiding the search field does not clear queryText.
        if (viewState.visibleSearchProject) {
            Box(
                modifier = Modifier.background(DesignSystemTheme.colors.surface.white)
            ) {
                SolvatecSearch.SearchInput(
                    query = queryText,
                    placeholder = stringResource(R.string.sw_booking_search),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                    onChangeQuery = onQueryChange,
                    onClear = onQueryClear
                )
            }
        }

        // weight(1f) gives the list the remaining height. When the empty message below is also
        // shown with weight(5f), the space is split 1 to 5, so the list gets one sixth and the
        // message five sixths.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f),
        ) {
            // This item is always emitted, even when canAddProject is false, in which case it is
            // empty; so the project rows start at LazyColumn index 1.
            item {
                if (viewState.canAddProject) {
                    SolvatecListItem.Icon(
                        title = stringResource(R.string.sw_booking_add_value_text),
                        modifier = Modifier
                            .clickable(onClick =  onOpenNewProject)
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        startIconTint = DesignSystemTheme.colors.surface.dark,
                        startIcon = painterResource(id = stg.design.components.R.drawable.add),
                        endIcon = painterResource(R.drawable.right),
                        onStartIconClick = onOpenNewProject
                    )
                }
            }

            // Each project's value is a pair: first is the id passed to onSelectProject, second is
            // the title shown. Tapping the row and tapping its radio button trigger the same
            // selection.
            items(viewState.projects) { project ->
                SolvatecListItem.Radio(
                    title = project.value.second,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .clickable { onSelectProject(project.value.first) },
                    selected = project.isChecked,
                    onClick = { onSelectProject(project.value.first) },
                )
            }
        }

        // Shown only when projects is empty, below the add-new row if that row is present.
        if (viewState.projects.isEmpty()) {
            Box(
                modifier = Modifier.weight(5f),
                contentAlignment = Alignment.Center
            ) {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.NO_FIND,
                    text = stringResource(R.string.sw_booking_nothing_found)
                )
            }
        }

        // The Select button calls onClose, which dispatches the same Close message as the top
        // bar's navigation click; the selection itself was already dispatched when the row was
        // tapped.
        if (viewState.canSaveProject) {
            Column {
                SolvatecOthers.Divider(modifier = Modifier.fillMaxWidth())
                SolvatecButtons.Primary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    text = stringResource(id = stg.design.components.R.string.select),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onClose
                )
            }
        }
    }
}
