/*
 * Builds the expense-creation feature entry point as an anonymous ExpenseCreateFeatureApi that
 * captures the network service and resource manager. makeComponent wraps a new
 * ExpenseCreateComponent in the public Component holder, and Render draws that component's UI. A
 * Component must therefore come from makeComponent before Render has anything to draw.
 */
package com.solvatec.feature.expense_create

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.feature.expense_create.internal.ExpenseCreateComponent
import com.solvatec.feature.expense_create.internal.ExpenseCreateUi

import stg.presentation.resource.ResourceManager

import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

/**
 * networkService and resourceManager are captured once here and shared by every component this
 * instance makes, while per-screen inputs arrive through makeComponent.
 */
public fun createExpenseCreateFeatureApi(
	networkService: NetworkService,
	resourceManager: ResourceManager,
): ExpenseCreateFeatureApi = object : ExpenseCreateFeatureApi {
	override fun makeComponent(
		componentContext: ComponentContext,
		expenseSettingsStore: ExpenseSettingsStore,
		settings: ExpenseSettingsResponse,
		ticket: ExpenseScannerTicketResponse?,
		onCreateReport: (ExpenseReportPartResponse) -> Unit,
		onClose: () -> Unit,
	): ExpenseCreateFeatureApi.Component {
		// ticket may be null and is passed on unchanged, as are both callbacks, so
		// ExpenseCreateComponent decides how each is used.
		return ExpenseCreateFeatureApi.Component(
			value = ExpenseCreateComponent(
				componentContext = componentContext,
				networkService = networkService,
				resourceManager = resourceManager,
				expenseSettingsStore = expenseSettingsStore,
				settings = settings,
				ticket = ticket,
				onCreateReport = onCreateReport,
				onClose = onClose,
			)
		)
	}

	@Composable
	override fun Render(component: ExpenseCreateFeatureApi.Component) {
		// The screen is wrapped in SolvatecTheme so ExpenseCreateUi can read its theme values.
		SolvatecTheme {
			ExpenseCreateUi(
				component.value,
			)
		}
	}
}
