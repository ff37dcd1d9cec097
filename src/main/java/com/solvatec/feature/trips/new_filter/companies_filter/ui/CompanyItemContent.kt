/*
 * Renders one company row of a lazy list: the checkable company at the given index becomes a
 * company card that reflects the current search text, followed by a fixed gap.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState

import stg.presentation.business.Checkable

internal class CompanyItemContent(
	private val items: List<Checkable<CompaniesFilterViewState.Company>>,
	private val onOpenCompany: (Long) -> Unit,
	private val onClickCompany: (Long) -> Unit,
	private val onClickDepartment: (Long) -> Unit,
	private val searchState: MutableState<String>,
) : @Composable LazyItemScope.(Int) -> Unit {

	/**
	 * The receiver scope comes in as the first parameter and is not used. The index must lie
	 * within items, or the list access throws.
	 */
	@Composable
	override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
		val company = items[index]

		// Reading searchState.value here makes the card recompose when the search text changes.
		// Only the toggle callback is wrapped, so that it reports this company's id.
		CompanyCard(
			search = searchState.value,
			company = company,
			onToggle = { onOpenCompany(company.value.id) },
			onCompanyClick = onClickCompany,
			onClickDepartment = onClickDepartment,
		)

		// A 16 dp gap follows every card, including the last one.
		Spacer(modifier = Modifier.height(16.dp))
	}
}
