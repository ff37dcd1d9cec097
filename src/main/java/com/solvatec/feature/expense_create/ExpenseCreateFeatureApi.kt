/*
 * Declares the public contract for the expense-creation feature: makeComponent builds a Component
 * from a component context, settings store, settings, optional ticket and callbacks, and Render
 * draws it.
 */
package com.solvatec.feature.expense_create

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.feature.expense_create.internal.ExpenseCreateComponent

import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

public interface ExpenseCreateFeatureApi {

	@Composable
	public fun Render(component: Component)

	public fun makeComponent(
		componentContext: ComponentContext,
		expenseSettingsStore: ExpenseSettingsStore,
		settings: ExpenseSettingsResponse,
		ticket: ExpenseScannerTicketResponse?,
		onCreateReport: (ExpenseReportPartResponse) -> Unit,
		onClose: () -> Unit,
	): Component

	/**
	 * The internal constructor and value keep ExpenseCreateComponent hidden from other modules, so
	 * they can only get a Component from makeComponent and pass it back to Render.
	 */
	public class Component internal constructor(
		internal val value: ExpenseCreateComponent,
	)

}
