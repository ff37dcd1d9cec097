/*
 * Renders one department row of a lazy list as a checkbox. Its label marks the part that matches
 * the current search text, and each click reports the department id to the caller.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState

import stg.design.components.components.search.SolvatecSearch
import stg.design.components.components.selection.SolvatecSelection
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked

internal class DepartmentItemContent(
	private val items: List<Checkable<CompaniesFilterViewState.Department>>,
	private val onClickDepartment: (Long) -> Unit,
	private val searchState: MutableState<String>,
) : @Composable LazyItemScope.(Int) -> Unit {

	/**
	 * The index must lie within items, or the access throws; the receiver scope is not used.
	 */
	@Composable
	override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
		val department = items[index]

		// The matched text is drawn in the subtitleL style, recoloured to the highest-contrast
		// text colour. The checked flag comes from the Checkable wrapper, and the change callback
		// forwards only the id, so the caller decides the new state.
		SolvatecSelection.Checkbox(
			text = SolvatecSearch.annotateString(
				matchingSubstring = searchState.value,
				itemText = department.value.name,
				spanStyle = DesignSystemTheme.typography.subtitleL.toSpanStyle().copy(
					color = DesignSystemTheme.colors.text.highestContrast
				),
			),
			isChecked = department.isChecked,
			onCheckedChange = { onClickDepartment(department.value.id) },
		)
	}

}
