/*
 * Shows an expense filter as a bottom dialog, with a card of status chips, a card with an employee
 * search and list, and Cancel and Apply buttons pinned below them. Data flows one way: the
 * composable reads the state flow from component, and each tap or keystroke becomes an ExternalMsg
 * dispatched back to component. The UI decides nothing about filtering; it only mirrors the state
 * it gets. The one local state is the search field's text. The shared BlockUi gives both cards the
 * same header with a count badge and an "unchecked all" link.
 */
package com.solvatec.feature.expense_filter.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomDialog
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.R as PresentationR
import com.solvatec.feature.expense_filter.R
import com.solvatec.feature.expense_filter.internal.feature.ExternalMsg

import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.std.types.Identifiable

@Composable
internal fun FeatureUi(
    component: Component
) {
    // Collecting the flow as Compose state means that each new state emitted by component
    // recomposes the dialog.
    val state by component.state.collectAsState()
    BottomDialog {
        // weight(1f) gives this scrolling column all the height the buttons don't use, so the
        // divider and button row stay fixed at the bottom while the blocks scroll. The background
        // comes before verticalScroll so it stays still, and the padding comes after it so the
        // padding scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(SolvatecTheme.colors.background.tertiary)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The badge shows only while the count text is non-null. orEmpty gives the Text an
            // empty string once the count becomes null, so the badge shrinks away blank during its
            // scale-out.
            BlockUi(
                title = stringResource(R.string.expense_filter_block_status_title),
                isBadgeVisible = state.statusesBadgeCountText != null,
                badgeText = state.statusesBadgeCountText.orEmpty(),
                isUncheckedVisible = state.isUncheckedAllStatusesAvailable,
                onUncheckedClick = { component.dispatch(ExternalMsg.UncheckedAllStatuses) }
            ) {
                // Only the tapped status is sent back, and component decides its new checked
                // state, so the chip changes colour only after a new state arrives.
                StatusListUi(
                    elements = state.statuses,
                    onClick = { component.dispatch(ExternalMsg.ChangeStatusState(it)) }
                )
            }
            BlockUi(
                title = stringResource(R.string.expense_filter_block_employee_title),
                isBadgeVisible = state.employeesBadgeCountText != null,
                badgeText = state.employeesBadgeCountText.orEmpty(),
                isUncheckedVisible = state.isUncheckedAllEmployeesAvailable,
                onUncheckedClick = { component.dispatch(ExternalMsg.UncheckedAllEmployees) }
            ) {
                // The query is dispatched on every keystroke, and the employees list shown here is
                // whatever component returns for it.
                EmployeesListUi(
                    query = state.employeeSearchQuery,
                    elements = state.employees,
                    onQueryChange = { component.dispatch(ExternalMsg.ChangeEmployeeSearchQuery(it)) },
                    onClick = { component.dispatch(ExternalMsg.ChangeEmployeeState(it)) }
                )
            }
        }
        Divider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(SolvatecTheme.colors.background.primary)
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The two buttons share weight(1f), so each takes half the row whatever its label
            // length.
            SolvatecOutlinedButton(
                onClick = { component.dispatch(ExternalMsg.Cancel) },
                modifier = Modifier.weight(1f)
            ) {
                Text(text = stringResource(R.string.expense_filter_cancel))
            }
            SolvatecUnelevatedButton(
                onClick = { component.dispatch(ExternalMsg.Apply) },
                modifier = Modifier.weight(1f)
            ) {
                Text(text = stringResource(R.string.expense_filter_apply))
            }
        }
    }
}

/**
 * Базовая UI структура
 */
@Composable
private fun BlockUi(
    modifier: Modifier = Modifier,
    title: String,
    isBadgeVisible: Boolean,
    badgeText: String,
    isUncheckedVisible: Boolean,
    onUncheckedClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier is applied after fillMaxWidth, so it adds to the full-width card and
    // cannot replace that width.
    SolvatecCard(modifier = Modifier.fillMaxWidth().then(modifier)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp)
        ) {
            // The 48dp minimum height keeps the header from jumping while the badge and the link
            // animate in and out.
            Row(
                modifier = Modifier.defaultMinSize(minHeight = 48.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h3
                )
                Spacer(8.dp)
                AnimatedVisibility(
                    visible = isBadgeVisible,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    // The badge is a white label on an accent-coloured rounded background, centred
                    // on the title row.
                    Text(
                        text = badgeText,
                        modifier = modifier
                            .align(Alignment.CenterVertically)
                            .background(SolvatecTheme.colors.background.accent, RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp),
                        color = SolvatecTheme.colors.text.white,
                        style = SolvatecTheme.typography.body
                    )
                }
                // This weighted spacer takes the free width, which pushes the "unchecked all" link
                // to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                AnimatedVisibility(
                    visible = isUncheckedVisible,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Only the text itself is clickable, and it is present only while
                    // isUncheckedVisible is true, so a hidden link cannot be tapped.
                    Text(
                        text = stringResource(R.string.expense_filter_unchecked_all),
                        modifier = Modifier.clickable(onClick = onUncheckedClick),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body
                    )
                }
            }
            // The block content goes below the header, inside the padded column, so both blocks
            // share the same insets.
            content()
        }
    }
}

/**
 * FlowRow wraps the status chips onto new lines when they no longer fit the width.
 */
@Composable
internal fun StatusListUi(
    elements: List<Checkable<DisplayElement<String, ExpenseReportPartResponse.Status>>>,
    onClick: (ExpenseReportPartResponse.Status) -> Unit
) {
    FlowRow(modifier = Modifier.fillMaxWidth()) {
        // The when maps Checked to true and Unchecked to false. Each chip's click passes back the
        // element wrapped in the DisplayElement, not its display text.
        elements.forEach { checkable ->
            StatusUi(
                text = checkable.value.display,
                isChecked = when (checkable) {
                    is Checkable.Checked -> true
                    is Checkable.Unchecked -> false
                },
                onClick = { onClick(checkable.value.element) }
            )
        }
    }
}

@Composable
private fun StatusUi(
    text: String,
    isChecked: Boolean,
    onClick: () -> Unit
) {
    // The padding comes before background, so the 4dp and 2dp gaps between chips stay outside the
    // coloured rounded shape and outside the click area.
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .background(
                if (isChecked) {
                    SolvatecTheme.colors.background.accent
                } else {
                    SolvatecTheme.colors.background.tertiary
                },
                RoundedCornerShape(8.dp)
            )
            .clickable { onClick() }
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            color = if (isChecked) {
                SolvatecTheme.colors.text.white
            } else {
                SolvatecTheme.colors.text.primary
            },
            style = SolvatecTheme.typography.body
        )
    }
}

@Composable
internal fun EmployeesListUi(
    query: String,
    elements: List<Checkable<DisplayElement<AnnotatedString, Identifiable<ExpenseReportPartResponse.Data.Employee>>>>,
    onQueryChange: (String) -> Unit,
    onClick: (Identifiable<ExpenseReportPartResponse.Data.Employee>) -> Unit
) {
    // The remembered text is set from query only on first composition. After that, non-empty
    // queries from state are not copied back, so the field keeps what the user types.
    var text by remember { mutableStateOf(query) }
    // An external reset of the query clears the local field text too
    if (query.isEmpty()) {
        // For example, if the user has typed "iv" and component then sets the query to "", this
        // line clears the field on the next recomposition.
        text = query
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // onValueChange updates the local text first, so the field shows each character at once,
        // and then dispatches the query to component.
        SolvatecTextField(
            value = text,
            onValueChange = {
                text = it
                onQueryChange(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            placeholder = {
                Text(text = stringResource(R.string.expense_filter_employee_search_placeholder))
            },
            leadingIcon = {
                Image(
                    imageVector = ImageVector.vectorResource(PresentationR.drawable.ic_search),
                    contentDescription = null
                )
            },
            singleLine = true
        )
        Column(modifier = Modifier.fillMaxWidth()) {
            // Each checkable is drawn as a row, and its element is passed back on click.
            elements.forEachIndexed { index, checkable ->
                EmployeeUi(
                    text = checkable.value.display,
                    isChecked = when (checkable) {
                        is Checkable.Checked -> true
                        is Checkable.Unchecked -> false
                    },
                    onClick = { onClick(checkable.value.element) }
                )
                // Dividers go only between rows. With three employees, rows 0 and 1 get a divider
                // below them and row 2 (the lastIndex) does not. An empty list draws nothing below
                // the search field.
                if (index < elements.lastIndex) {
                    Spacer(4.dp)
                    Divider()
                    Spacer(4.dp)
                }
            }
        }
    }
}

@Composable
private fun EmployeeUi(
    text: AnnotatedString,
    isChecked: Boolean,
    onClick: () -> Unit
) {
    // The whole row is clickable, including the empty space around the text and the check mark.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Long names are cut to one line with an ellipsis, so every row keeps the same height. The
        // h4 style is used with normal weight.
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            color = SolvatecTheme.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SolvatecTheme.typography.h4.copy(fontWeight = FontWeight.Normal)
        )
        // The weighted spacer pushes the check mark to the far right. When the mark is absent, the
        // spacer still keeps the row full width.
        Spacer(modifier = Modifier.weight(1f))
        // Unchecked rows show no icon at all, so checked state is shown only by this image.
        if (isChecked) {
            Image(
                imageVector = ImageVector.vectorResource(PresentationR.drawable.ic_checked),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp)
            )
        }
    }
}
