/*
 * Renders one company row in a lazy list. animateItem wraps the modifier chosen by the company's
 * expanded flag. CompanyCard draws the row with the query highlight and forwards company and
 * expand clicks through the given callbacks.
 */
package com.solvatec.feature.employees.job.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import com.solvatec.feature.employees.job.store.EmployeeCompany

@Composable
internal fun LazyItemScope.EmployeeCompanyItem(
    company: EmployeeCompany,
    expandedCompanyModifier: Modifier,
    companyModifier: Modifier,
    query: String,
    matchingSubstringSpanStyle: SpanStyle,
    onCompanyClick: (companyId: Long) -> Unit,
    onExpandClick: (companyId: Long) -> Unit,
) {
    val modifier = animateItem(
        modifier = if (company.expanded) expandedCompanyModifier
        else companyModifier
    )
    CompanyCard(
        query = query,
        company = company,
        matchingSubstringSpanStyle = matchingSubstringSpanStyle,
        onCompanyClick = onCompanyClick,
        onExpandClick = onExpandClick,
        modifier = modifier
    )
}
