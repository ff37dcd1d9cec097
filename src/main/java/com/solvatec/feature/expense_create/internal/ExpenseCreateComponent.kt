/*
 * Wires the expense-creation screen together. The component takes its dependencies and callbacks
 * and builds feature parameters from three things: the settings, an optional scanned ticket and an
 * effect handler. It passes all of it to ExpenseCreateConnector and uses that connector as its own
 * Store of view state and messages. Output events from the effect handler reach the two callbacks:
 * Create goes to onCreateReport with its report part, and Close goes to onClose. The saved state
 * is kept under the key FEATURE_STATE with the ExpenseCreateState serializer, and the connector is
 * started lazily.
 */
package com.solvatec.feature.expense_create.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateOutputEvent
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateState
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import com.solvatec.feature.expense_create.internal.feature.expenseCreateEffectHandler
import com.solvatec.feature.expense_create.internal.feature.expenseCreateFeatureParams
import com.solvatec.feature.expense_create.internal.feature.expenseCreateStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

/**
 * Has no members of its own, since dispatch, syncDispatch, scope and state come from the connector
 * through class delegation. Callers therefore see the transformed view state, not the raw
 * ExpenseCreateState.
 */
internal class ExpenseCreateComponent(
    componentContext: ComponentContext,
    networkService: NetworkService,
    resourceManager: ResourceManager,
    expenseSettingsStore: ExpenseSettingsStore,
    settings: ExpenseSettingsResponse,
    ticket: ExpenseScannerTicketResponse?,
    onCreateReport: (ExpenseReportPartResponse) -> Unit,
    onClose: () -> Unit,
) : Store<ExpenseCreateViewState, ExpenseCreateMsg> by ExpenseCreateConnector(
    context = componentContext,
    serializer = ExpenseCreateState.serializer(),
    options = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey = "FEATURE_STATE",
    params = FeatureParams(
        expenseCreateFeatureParams(
            settings,
            ticket,
            expenseCreateEffectHandler(networkService, expenseSettingsStore) { event ->
                when (event) {
                    is ExpenseCreateOutputEvent.Create -> onCreateReport(event.data)
                    // Close is matched by value rather than by type, because unlike Create it
                    // carries no data. The third FeatureParams argument below, { it }, passes
                    // external messages through unchanged.
                    ExpenseCreateOutputEvent.Close -> onClose()
                }
            },
        ),
        expenseCreateStateTransform(resourceManager),
        { it },
    ),
)
