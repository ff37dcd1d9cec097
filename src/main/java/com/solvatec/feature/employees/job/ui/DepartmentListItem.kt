/*
 * Renders one department row inside a lazy list, choosing a shape modifier from the row's position
 * and animating placement through animateItem. The item at index is handed to DepartmentItem with
 * the search query, highlight style and company id. When the row is the last one shown and the
 * shown count differs from the full count, a text button follows that reports the company and this
 * department to onShowAllClick.
 */
package com.solvatec.feature.employees.job.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.job.store.EmployeeCompany
import com.solvatec.feature.employees.job.store.EmployeeDepartment
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.extensions.Spacer

@Composable
internal fun LazyItemScope.DepartmentListItem(
    items: List<Any>,
    index: Int,
    departmentsSize: Int,
    singleDepartmentModifier: Modifier,
    bottomDepartmentModifier: Modifier,
    topDepartmentModifier: Modifier,
    middleDepartmentModifier: Modifier,
    query: String,
    matchingSubstringSpanStyle: SpanStyle,
    company: EmployeeCompany,
    onDepartmentClick: (companyId: Long, departmentId: Long) -> Unit,
    allDepartmentsSize: Int,
    onShowAllClick: (companyId: Long, departmentId: Long) -> Unit
) {
    // The caller must put an EmployeeDepartment at this index; any other type throws
    // ClassCastException.
    val department = items[index] as EmployeeDepartment
    // Pick the modifier by the item's position in the department list
    val modifier = animateItem(
        modifier = if (index == departmentsSize - 1) when (departmentsSize) {
            1 -> singleDepartmentModifier
            else -> bottomDepartmentModifier
        } else when (index) {
            0 -> topDepartmentModifier
            else -> middleDepartmentModifier
        },
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DepartmentItem(
            query = query,
            department = department,
            matchingSubstringSpanStyle = matchingSubstringSpanStyle,
            companyId = company.id,
            onDepartmentClick = onDepartmentClick
        )
        // The last shown department gets a "show all" button when some departments are hidden
        if (index == departmentsSize - 1 && allDepartmentsSize != departmentsSize) {
            Spacer(4.dp)
            SolvatecButtons.Text(
                labelText = stringResource(R.string.sw_employees_show_all_button),
                size = ButtonSizes.Text.Large,
                onClick = { onShowAllClick(company.id, department.id) }
            )
        }
    }
}
