/*
 * Renders a searchable multi-select list of companies, each of which can expand into its
 * departments, and turns every user action into an EmployeeJobExternalMsg sent to a Store.
 * EmployeeJobUi collects the store's state and hands it, with dispatching lambdas, to Main. Main
 * builds a scaffold with a title bar and search field, an optional bottom button and a LazyColumn.
 * Companies and their departments are flattened into one lazy list, and each row gets a modifier
 * chosen by its position, so an expanded company and its departments read as one bordered card.
 * The private sideBorder, bottomBorder and topBorder modifiers draw the outline of that card in
 * pieces that meet at the item edges.
 */
package com.solvatec.feature.employees.job.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.job.store.EmployeeCompany
import com.solvatec.feature.employees.job.store.EmployeeDepartment
import com.solvatec.feature.employees.job.store.EmployeeJobExternalMsg
import com.solvatec.feature.employees.job.store.EmployeeJobViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as DesignR
import stg.design.components.components.menu.CellRowUniversal
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
internal fun EmployeeJobUi(
    store: Store<EmployeeJobViewState, EmployeeJobExternalMsg>
) {
    // collectAsState recomposes this function on every state the store emits. The callbacks below
    // never change state locally; each one only dispatches one message and waits for the next
    // state.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onQueryChanged = { query -> store.dispatch(EmployeeJobExternalMsg.OnQueryChanged(query)) },
        onCompanyClick = { companyId -> store.dispatch(EmployeeJobExternalMsg.OnCompanyClicked(companyId)) },
        onExpandClick = { companyId -> store.dispatch(EmployeeJobExternalMsg.OnCompanyExpandClicked(companyId)) },
        onDepartmentClick = { companyId, departmentId -> store.dispatch(EmployeeJobExternalMsg.OnDepartmentClicked(companyId, departmentId)) },
        onCompleteButtonClick = { store.dispatch(EmployeeJobExternalMsg.OnComplete) },
        onShowAllClick = { companyId, departmentId -> store.dispatch(EmployeeJobExternalMsg.OnShowAll(companyId, departmentId)) },
        onBack = { store.dispatch(EmployeeJobExternalMsg.OnBack) },
    )
}

/**
 * Stateless apart from the search text, so the preview can drive it with a fixed
 * EmployeeJobViewState and no-op callbacks.
 */
@Composable
private fun Main(
    state: EmployeeJobViewState,
    onQueryChanged: (String) -> Unit,
    onCompanyClick: (Long) -> Unit,
    onExpandClick: (Long) -> Unit,
    onDepartmentClick: (Long, Long) -> Unit,
    onCompleteButtonClick: () -> Unit,
    onShowAllClick: (Long, Long) -> Unit,
    onBack: () -> Unit
) {
    DesignSystemScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // remember has no key, so this local text is seeded from state.query only on first
                // composition. Later store changes to query do not overwrite what the user is
                // typing. Every edit updates it at once and also dispatches the same text.
                var query by remember { mutableStateOf(state.query) }

                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(id = R.string.sw_employees_departments),
                    onClick = onBack
                )

                Spacer(height = 16.dp)

                SolvatecSearch.SearchInput(
                    query = query,
                    placeholder = stringResource(id = R.string.sw_employees_company_or_departments_name),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onChangeQuery = { value ->
                        query = value
                        onQueryChanged.invoke(value)
                    },
                    onClear = {
                        query = ""
                        onQueryChanged.invoke("")
                    }
                )
            }
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                BottomBarButton(
                    text = stringResource(id = R.string.sw_employees_choose),
                    onClick = onCompleteButtonClick
                )
            }
        },
    ) { paddings ->

        val focusManager = LocalFocusManager.current

        // Tapping the content area clears focus, taking it off the search field in the top bar.
        // Keying pointerInput on Unit keeps the same gesture detector across recompositions.
        Box(
            modifier = Modifier
                .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
                .padding(paddings)
                .fillMaxSize()
                .padding()
            ,
            contentAlignment = Alignment.TopStart
        ) {

            // One span style is passed with the query to SolvatecSearch.annotateString for both
            // company and department names.
            val companyBoldStyle = DesignSystemTheme.typography.subtitleL
                .copy(color = DesignSystemTheme.colors.text.highestContrast)
                .toSpanStyle()

            // The list uses the store's query rather than the local field text, so the annotated
            // names follow what the store has accepted.
            val query = state.query

            val topCornerShape = RoundedCornerShape(
                topStart = 18.dp,
                topEnd = 18.dp
            )

            val bottomCornerShape = RoundedCornerShape(18.dp)

            //company card with departments
            val borderColor =  DesignSystemTheme.colors.surface.light

            // Middle department rows draw only left and right lines. A run of them continues the
            // card's sides between the company row above and the last row below.
            val middleElementModifier = Modifier
                .fillMaxWidth()
                .sideBorder(strokeWidth = 1.dp, color = borderColor)

            // The first department row adds 8.dp of top padding, so it stands apart from the line
            // that topBorder draws under the company row.
            val topElementItemModifier = middleElementModifier
                .padding(
                    start = 32.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 4.dp
                )

            val middleElementItemModifier = middleElementModifier
                .padding(
                    start = 32.dp,
                    end = 16.dp,
                    bottom = 4.dp
                )

            // The 16.dp bottom padding comes before bottomBorder in the chain, so the drawing area
            // excludes it. The rounded bottom edge sits above a 16.dp gap that separates this card
            // from the next company.
            val lastElementModifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxWidth()
                .bottomBorder(
                    strokeWidth = 1.dp,
                    color = DesignSystemTheme.colors.surface.light,
                    cornerRadiusDp = 18.dp
                )

            // Used when an expanded company has two or more departments, as the closing row below
            // them.
            val lastElementItemModifier = lastElementModifier
                .padding(
                    start = 32.dp,
                    end = 16.dp,
                    bottom = 8.dp
                )

            // A lone department is both first and last, so it takes the top padding of the first
            // row and the rounded bottom of the last.
            val singleElementItemModifier = lastElementModifier
                .padding(
                    start = 32.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 8.dp
                )

            // Used for the company row of an expanded card that has departments. It clips and
            // fills the rounded top, and topBorder outlines the top and sides and underlines the
            // row.
            val topElementBaseModifier = Modifier
                .fillMaxWidth()
                .clip(topCornerShape)
                .background(color = DesignSystemTheme.colors.surface.lightest)
                .topBorder(strokeWidth = 1.dp, color = borderColor, cornerRadiusDp = 18.dp)

            // This plain Int is reused as the gap under standalone cards and as the list's content
            // padding, so both stay equal.
            val contentStartPadding = 16
            // A collapsed company, or one with no departments, is a complete card by itself.
            // Compose's border with the same rounded shape outlines all four sides.
            val bottomElementBaseModifier = Modifier
                .padding(bottom = contentStartPadding.dp)
                .fillMaxWidth()
                .clip(bottomCornerShape)
                .border(
                    width = 1.dp,
                    color = DesignSystemTheme.colors.surface.light,
                    shape = bottomCornerShape
                )
                .background(color = DesignSystemTheme.colors.surface.lightest)

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = contentStartPadding.dp,
                    top = 24.dp,
                    bottom = contentStartPadding.dp,
                    end = contentStartPadding.dp
                )
            ) {
                // Each company adds one item, plus one item per shown department when expanded.
                // Company keys are Strings and department keys are Longs, so company 5 ("5") and
                // department 5 (5L) do not collide. LazyColumn needs every key to be unique, so
                // department ids must not repeat across expanded companies.
                state.companies.forEach { company ->
                    item(
                        key = company.id.toString(),
                        contentType = ListType.COMPANY,
                    ) {
                        // The shape follows expansion. Expanded with 3 departments takes the
                        // open-bottomed top modifier. Collapsed, or expanded with an empty list,
                        // takes the closed bottom modifier.
                        CompanyCard(
                            query = query,
                            company = company,
                            modifier = if (!company.expanded
                                || company.departments.isEmpty()) bottomElementBaseModifier else topElementBaseModifier,
                            style = companyBoldStyle,
                            onClick = { companyId -> onCompanyClick(companyId) },
                            onExpandClick = { companyId -> onExpandClick(companyId) }
                        )
                    }

                    // departments holds the rows to show, and allDepartments is the company's full
                    // set. Only their sizes are compared here, to decide on the show-all
                    // behaviour.
                    if (company.expanded) {

                        val departments = company.departments
                        val allDepartmentsCount = company.allDepartments.size
                        val listSize = departments.size

                        itemsIndexed(
                            items = departments,
                            key = { _, item -> item.id },
                        ) { index, department ->
                            val itemModifier = when {
                                // The single-row case is checked first, so one department gets
                                // both top and bottom styling. The last-row check comes before
                                // index 0. For 3 rows, index 0 is the top row, 1 is a middle row
                                // and 2 is the last row.
                                listSize == 1 -> singleElementItemModifier
                                index == listSize - 1 -> lastElementItemModifier
                                index == 0 -> topElementItemModifier
                                else -> middleElementItemModifier
                            }
                            // the last shown department opens the full list when some are hidden
                            val showAll = index == listSize - 1 && allDepartmentsCount > listSize
                            Box(modifier = itemModifier) {
                                // The same checkbox changes meaning. With 3 departments shown out
                                // of 10, a tap on index 2 dispatches OnShowAll with the same
                                // company and department ids instead of OnDepartmentClicked.
                                DepartmentItem(
                                    query = query,
                                    department = department,
                                    style = companyBoldStyle,
                                    companyId = company.id,
                                    onClick = if (showAll) onShowAllClick else onDepartmentClick
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Draws vertical lines along the left and right edges.
private fun Modifier.sideBorder(strokeWidth: Dp, color: Color): Modifier = composed {
    // composed reads LocalDensity during composition to convert the dp width to pixels once per
    // composition, not on every draw.
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    // Strokes are centred on their line, so moving each line in by half the width keeps the whole
    // stroke inside the bounds. A 1.dp stroke at density 2 is 2px, drawn at x=1 and covering 0..2.
    val halfStrokeWidthPx = strokeWidthPx / 2
    this.then(
        Modifier.drawBehind {
            val width = size.width
            val height = size.height
            drawLine(
                color = color,
                start = Offset(halfStrokeWidthPx, 0f),
                end = Offset(halfStrokeWidthPx, height),
                strokeWidth = strokeWidthPx
            )
            val rightX = width - halfStrokeWidthPx
            drawLine(
                color = color,
                start = Offset(rightX, 0f),
                end = Offset(rightX, height),
                strokeWidth = strokeWidthPx
            )
        }
    )
}

// Draws the left, bottom and right edges with rounded bottom corners.
private fun Modifier.bottomBorder(strokeWidth: Dp, color: Color, cornerRadiusDp: Dp): Modifier = composed {
    // Draws five pieces: left side, bottom-left arc, bottom line, bottom-right arc and right side.
    // Each one ends where the next begins.
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
    this.then(
        Modifier.drawBehind {
            val width = size.width
            val height = size.height
            val halfStrokeWidthPx = strokeWidthPx / 2
            // The sides stop where the corner arcs start. With height 100px, a 36px radius and a
            // 2px stroke, sideEndY = 100 - 36 - 1 = 63.
            val sideEndY = height - cornerRadiusPx - halfStrokeWidthPx
            drawLine(
                color = color,
                start = Offset(halfStrokeWidthPx, 0f),
                end = Offset(halfStrokeWidthPx, sideEndY),
                strokeWidth = strokeWidthPx
            )
            val bottomY = height - halfStrokeWidthPx
            val diameter = cornerRadiusPx * 2
            // The arc's bounding square ends at bottomY, so its centre is at arcTop + radius. In
            // the example, 99 - 72 = 27 and 27 + 36 = 63, which matches sideEndY.
            val arcTop = bottomY - diameter
            // Compose measures angles clockwise from the positive x axis, so sweeping from 90° to
            // 180° traces the bottom-left quarter.
            drawArc(
                color = color,
                startAngle = 90f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(halfStrokeWidthPx, arcTop),
                size = Size(diameter, diameter),
                style = Stroke(width = strokeWidthPx)
            )
            // Runs between the lowest points of the two arcs, at x = radius + half stroke from
            // each side.
            drawLine(
                color = color,
                start = Offset(cornerRadiusPx + halfStrokeWidthPx, bottomY),
                end = Offset(width - cornerRadiusPx - halfStrokeWidthPx, bottomY),
                strokeWidth = strokeWidthPx
            )
            val rightX = width - halfStrokeWidthPx
            // From 0° to 90° is the bottom-right quarter. Its square is aligned to rightX, so it
            // mirrors the left arc.
            drawArc(
                color = color,
                startAngle = 0f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(rightX - diameter, arcTop),
                size = Size(diameter, diameter),
                style = Stroke(width = strokeWidthPx)
            )
            drawLine(
                color = color,
                start = Offset(rightX, 0f),
                end = Offset(rightX, sideEndY),
                strokeWidth = strokeWidthPx
            )
        }
    )
}

// Draws the left, top and right edges with rounded top corners, plus a line along the bottom.
private fun Modifier.topBorder(strokeWidth: Dp, color: Color, cornerRadiusDp: Dp): Modifier = composed {
    // Mirrors bottomBorder upside down and adds a full-width line at the bottom edge. That line
    // separates the company row from the department rows below it.
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
    val halfStrokeWidthPx = strokeWidthPx / 2f
    this.then(
        Modifier.drawBehind {
            val width = size.width
            val height = size.height
            // cornerEnd is where each top arc meets a side and the top line: the radius plus half
            // the stroke from the edge.
            val cornerEnd = cornerRadiusPx + halfStrokeWidthPx
            // The sides run from the item's bottom edge up to cornerEnd, so they join the side
            // lines of the department rows below.
            drawLine(
                color = color,
                start = Offset(halfStrokeWidthPx, height),
                end = Offset(halfStrokeWidthPx, cornerEnd),
                strokeWidth = strokeWidthPx
            )
            val diameter = cornerRadiusPx * 2
            // The sweep from 180° to 270° is the top-left quarter, inside a square inset by half
            // the stroke.
            drawArc(
                color = color,
                startAngle = 180f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(halfStrokeWidthPx, halfStrokeWidthPx),
                size = Size(diameter, diameter),
                style = Stroke(width = strokeWidthPx)
            )
            drawLine(
                color = color,
                start = Offset(cornerEnd, halfStrokeWidthPx),
                end = Offset(width - cornerRadiusPx - halfStrokeWidthPx, halfStrokeWidthPx),
                strokeWidth = strokeWidthPx
            )
            // The sweep from 270° to 360° is the top-right quarter. Its square ends at width -
            // half stroke, matching rightX.
            drawArc(
                color = color,
                startAngle = 270f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(width - diameter - halfStrokeWidthPx, halfStrokeWidthPx),
                size = Size(diameter, diameter),
                style = Stroke(width = strokeWidthPx)
            )
            val rightX = width - halfStrokeWidthPx
            drawLine(
                color = color,
                start = Offset(rightX, height),
                end = Offset(rightX, cornerEnd),
                strokeWidth = strokeWidthPx
            )
            // This line spans x = 0 to width, unlike the inset top line. It marks the boundary
            // between the company row and the first department row.
            val bottomY = height - halfStrokeWidthPx
            drawLine(
                color = color,
                start = Offset(0f, bottomY),
                end = Offset(width, bottomY),
                strokeWidth = strokeWidthPx
            )
        }
    )
}

/**
 * Draws one company row with a check control, the annotated name and, when departments exist, an
 * arrow that toggles expansion.
 */
@Composable
private fun CompanyCard(
    query: String,
    company: EmployeeCompany,
    style: SpanStyle,
    onClick: (Long) -> Unit,
    onExpandClick: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        val noDepartments = company.departments.isEmpty()
        // Tapping the row and tapping the check both call onClick with the company id, so
        // selection does not depend on hitting the check itself. The 16.dp padding comes from this
        // modifier.
        val rowModifier = Modifier
            .clickable { onClick(company.id) }
            .padding(16.dp)
        val title = SolvatecSearch.annotateString(query, company.name, style)
        // The arrow shows up when expanded and down when collapsed. Its own callback dispatches
        // the expand message rather than the selection one.
        val expandIcon = CellRowUniversal.Icon(
            if (company.expanded) DesignR.drawable.up else DesignR.drawable.down,
            DesignSystemTheme.colors.surface.extraDark,
            { onExpandClick(company.id) }
        )
        val select = CellRowUniversal.Select(
            CellRowUniversal.Select.SelectType.CHECK,
            company.selected,
            { onClick(company.id) }
        )
        SolvatecMenu.CellRowUniversal(
            CellRowUniversal.Padding.NONE,
            CellRowUniversal.BackgroundColor.TRANSPARENT,
            false,
            rowModifier,
            select = select,
            singleLineText = title,
            endIcon = if (!noDepartments) expandIcon else null,
        )
    }
}

/**
 * Draws one department as a full-width checkbox labelled with the annotated name. It passes the
 * company id along with the department id, so the caller can choose which message the tap becomes.
 */
@Composable
private fun DepartmentItem(
    query: String,
    department: EmployeeDepartment,
    style: SpanStyle,
    companyId: Long,
    onClick: (Long, Long) -> Unit,
) {
    SolvatecSelection.Checkbox(
        SolvatecSearch.annotateString(query, department.name, style),
        department.selected,
        { onClick(companyId, department.id) },
        Modifier.fillMaxWidth(),
        3,
    )
}

/**
 * Shows the empty state: an empty company list and no bottom button.
 */
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = EmployeeJobViewState(query = "", companies = emptyList(), completeButtonVisible = false),
            onQueryChanged = {},
            onCompanyClick = {},
            onExpandClick = {},
            onDepartmentClick = { _, _ -> },
            onCompleteButtonClick = {},
            onShowAllClick = { _, _ -> },
            onBack = {},
        )
    }
}
