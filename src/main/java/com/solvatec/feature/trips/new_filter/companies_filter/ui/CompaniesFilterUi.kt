/*
 * Renders a filter screen for picking companies and departments from a store's view state.
 * CompaniesFilterUi collects that state and turns every user action into a
 * CompaniesFilterExternalMsg sent back to the store, while Main stays stateless and only draws
 * what it is given. Main chooses a preparing, failure or loaded body and adds a save panel when
 * the state allows it. Loaded keeps the search text locally to show in the input and to highlight
 * matches, and forwards each change to the store, which supplies the list to draw. Card expansion
 * and check marks are not held here: they come only from the state, so a click takes effect once
 * the store emits a new state.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.common.ui.EmptyState
import com.solvatec.feature.trips.common.ui.ErrorViewState
import com.solvatec.feature.trips.common.ui.PreparingState
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterExternalMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.checkbox.SolvatecCheckbox
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked

/**
 * Each callback wraps its argument, a query string or an id, into the matching message, so Main
 * and the composables below it never touch the store directly.
 */
@Composable
fun CompaniesFilterUi(store: Store<CompaniesFilterViewState, CompaniesFilterExternalMsg>) {
    // collectAsState subscribes while this composable is in composition, and every new view state
    // emitted by the store recomposes Main.
    val state by store.state.collectAsState()

    Main(
        state = state,
        onClose = { store.dispatch(CompaniesFilterExternalMsg.Close) },
        onChangeQuery = { store.dispatch(CompaniesFilterExternalMsg.ChangedQuery(it)) },
        onClickCompany = { store.dispatch(CompaniesFilterExternalMsg.CompanySelected(it)) },
        onClickDepartment = { store.dispatch(CompaniesFilterExternalMsg.DepartmentSelected(it)) },
        onSave = { store.dispatch(CompaniesFilterExternalMsg.Save) },
        onReload = { store.dispatch(CompaniesFilterExternalMsg.Reload) },
        onOpenCompany = { store.dispatch(CompaniesFilterExternalMsg.OpenCompany(it)) },
    )
}

/**
 * Takes plain state and lambdas instead of the store, so it can be driven with any state value and
 * any callbacks.
 */
@Composable
internal fun Main(
    state: CompaniesFilterViewState,
    onClose: () -> Unit,
    onChangeQuery: (String) -> Unit,
    onClickCompany: (Long) -> Unit,
    onClickDepartment: (Long) -> Unit,
    onSave: () -> Unit,
    onReload: () -> Unit,
    onOpenCompany: (Long) -> Unit,
) {
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                onClick = onClose,
            )
        },
        bottomBar = {
            if (state.canSave) {
                // Composed only while state.canSave is true; otherwise the bottom bar slot stays
                // empty and the Save message cannot be sent from this screen.
                BottomControlPanel(
                    text = stringResource(R.string.sw_trips_filter_choose),
                    onClick = onSave,
                )
            }
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues = paddingValues)) {
            // Each content kind fills the area inside the scaffold padding; Failure passes its
            // error to ErrorViewState together with onReload, so a retry sends Reload.
            when (val content = state.content) {
                CompaniesFilterViewState.Content.Preparing -> PreparingState()
                is CompaniesFilterViewState.Content.Failure -> ErrorViewState(
                    failure = content.error,
                    onReload = onReload,
                )
                is CompaniesFilterViewState.Content.Loaded -> Loaded(
                    loaded = content,
                    onChangeQuery = onChangeQuery,
                    onCompanyClick = onClickCompany,
                    onDepartmentClick = onClickDepartment,
                    onOpenCompany = onOpenCompany,
                )
            }
        }
    }
}

/**
 * The opt-in is needed for animateItemPlacement, used on the list rows below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Loaded(
    loaded: CompaniesFilterViewState.Content.Loaded,
    onChangeQuery: (String) -> Unit,
    onCompanyClick: (Long) -> Unit,
    onDepartmentClick: (Long) -> Unit,
    onOpenCompany: (Long) -> Unit,
) {
    // Created with remember, so the text survives recomposition but resets to empty when Loaded
    // leaves composition, for example after the content switches back to Preparing.
    val search = remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        // Each edit updates the local text first and then sends the query on; clearing sets both
        // to an empty string so the store also drops the filter.
        SolvatecSearch.SearchInput(
            query = search.value,
            modifier = Modifier.padding(bottom = 24.dp),
            placeholder = loaded.placeHolder,
            onChangeQuery = {
                search.value = it
                onChangeQuery(it)
            },
            onClear = {
                search.value = ""
                onChangeQuery("")
            },
        )
        // The store decides the list's shape: Empty adds no rows, OnlyDepartments adds a flat row
        // of checkboxes per department, and CompaniesAndDepartments adds one card per company.
        LazyColumn(modifier = Modifier) {
            when (val companies = loaded.companies) {
                // Adds nothing to the list; the not-found message is drawn after the LazyColumn
                // instead.
                CompaniesFilterViewState.Companies.Empty -> {}
                is CompaniesFilterViewState.Companies.OnlyDepartments -> items(
                    items = companies.list,
                ) { item ->
                    Box(modifier = Modifier.animateItemPlacement()) {
                        // A click sends the department id, and the label highlights the current
                        // search text within the department name using the subtitleL style in the
                        // highest-contrast color.
                        SolvatecSelection.Checkbox(
                            checked = item.isChecked,
                            onClick = { onDepartmentClick(item.value.id) },
                            text = SolvatecSearch.annotateString(
                                matchingSubstring = search.value,
                                itemText = item.value.name,
                                spanStyle = DesignSystemTheme.typography.subtitleL.toSpanStyle()
                                    .copy(color = DesignSystemTheme.colors.text.highestContrast),
                            ),
                        )
                    }
                }
                is CompaniesFilterViewState.Companies.CompaniesAndDepartments -> items(
                    items = companies.list,
                ) { item ->
                    val value = item.value
                    // animateItemPlacement animates rows as they change position when a new
                    // filtered list arrives.
                    Box(modifier = Modifier.animateItemPlacement()) {
                        // onToggle sends OpenCompany to expand or collapse the card, the header
                        // row sends CompanySelected, and department clicks are forwarded unchanged
                        // as ids.
                        CompanyCard(
                            company = item,
                            search = search.value,
                            onToggle = { onOpenCompany(value.id) },
                            onCompanyClick = { onCompanyClick(value.id) },
                            onClickDepartment = onDepartmentClick,
                        )
                    }
                }
            }
        }
        // Placed after the list in the same Column, so when the store reports Empty the message
        // appears below the search input.
        if (loaded.companies == CompaniesFilterViewState.Companies.Empty) {
            EmptyState(
                message = stringResource(R.string.sw_trips_filter_companies_not_found),
            )
        }
    }
}

/**
 * Draws a rounded, bordered card with the company's checkbox row as a header and its departments
 * underneath. Whether the card is open comes from company.value.isOpened, so toggling only sends a
 * message and the card changes once the store emits the updated company.
 */
@Composable
internal fun CompanyCard(
    search: String,
    company: Checkable<CompaniesFilterViewState.Company>,
    onToggle: () -> Unit,
    onCompanyClick: (Long) -> Unit,
    onClickDepartment: (Long) -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(DesignSystemTheme.radius.radius18))
            .border(
                width = 1.dp,
                DesignSystemTheme.colors.surface.light,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius18)
            ),
    ) {
        // The arrow points up while the card is open and down while it is closed.
        val expandIcon = painterResource(
            id = if (company.value.isOpened) {
                stg.design.components.R.drawable.up
            } else {
                stg.design.components.R.drawable.down
            },
        )
        // A click on the row selects the company and a click on the arrow only toggles it; the
        // divider below the header appears only while the card is open.
        AnnotatedCheckBox(
            text = SolvatecSearch.annotateString(
                matchingSubstring = search,
                itemText = company.value.name,
                spanStyle = DesignSystemTheme.typography.subtitleL.toSpanStyle()
                    .copy(color = DesignSystemTheme.colors.text.highestContrast),
            ),
            onClick = { onCompanyClick(company.value.id) },
            isChecked = company.isChecked,
            onIconClick = { onToggle() },
            icon = if (company.value.departments.isEmpty()) {
                // A company with no departments gets no arrow, so it has nothing to expand.
                null
            } else {
                expandIcon
            },
            needShowDivider = company.value.isOpened,
        )
        // The department block is composed only when there are departments; AnimatedVisibility
        // then animates it in and out as isOpened changes.
        if (company.value.departments.isNotEmpty()) {
            AnimatedVisibility(visible = company.value.isOpened) {
                // The 32dp start inset places the department checkboxes under the company's label
                // instead of under its checkbox.
                Column(
                    modifier = Modifier.padding(
                        start = 32.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 8.dp,
                    ),
                ) {
                    // Uses a plain forEach, so every department of an open company is composed at
                    // once inside the single lazy item for that card.
                    company.value.departments.forEach { checkableDepartment ->
                        SolvatecSelection.Checkbox(
                            checked = checkableDepartment.isChecked,
                            onClick = {
                                onClickDepartment(checkableDepartment.value.id)
                            },
                            text = SolvatecSearch.annotateString(
                                matchingSubstring = search,
                                itemText = checkableDepartment.value.name,
                                spanStyle = DesignSystemTheme.typography.subtitleL.toSpanStyle()
                                    .copy(
                                        color = DesignSystemTheme.colors.text.highestContrast
                                    ),
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one header row made of a checkbox, a one-line label and an optional trailing icon, on the
 * lightest surface color, with an optional divider underneath.
 */
@Composable
private fun AnnotatedCheckBox(
    text: AnnotatedString,
    onClick: () -> Unit,
    isChecked: Boolean,
    onIconClick: () -> Unit,
    icon: Painter?,
    needShowDivider: Boolean,
) {
    Column(
        modifier = Modifier
            .background(color = DesignSystemTheme.colors.surface.lightest),
    ) {
        // clickable comes after padding, so the tap area is the padded content and the outer 16dp
        // margin does not react to taps.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .clickable {
                    onClick()
                },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // With onCheckedChange set to null the checkbox does not toggle itself; its own
            // clickable calls the same onClick as the row, so the checked state always comes from
            // isChecked.
            SolvatecCheckbox(
                onCheckedChange = null,
                checked = isChecked,
                modifier = Modifier.clickable { onClick() },
            )
            // weight(1F) gives the label all remaining width, which keeps the icon at the end;
            // long names are cut to one line with an ellipsis.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1F),
                text = text,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.bodyL,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                softWrap = false,
            )
            // When icon is null nothing is drawn here; otherwise the icon's own clickable takes
            // taps on it and calls onIconClick instead of the row's onClick.
            icon?.let { painter ->
                Icon(
                    painter = painter,
                    modifier = Modifier
                        .clickable {
                            onIconClick()
                        },
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.surface.extraDark,
                )
            }
        }
        // Separates the header from the department list and is shown only while needShowDivider is
        // true, which CompanyCard ties to the card being open.
        if (needShowDivider) {
            SolvatecOthers.Divider()
        }
    }
}

@Composable
@Preview
private fun CompanyPreview() {
    SolvatecTheme {
    }
}
