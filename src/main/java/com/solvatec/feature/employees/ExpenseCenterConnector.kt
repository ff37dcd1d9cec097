/*
 * Builds the expense-center feature as a component. An inner store is created through
 * KeemunComponentConnector with SearchEmployeesStoreFactory, then wrapped in ExpenseCenterStore
 * together with the feature's view-state and external-message transforms. The connector keeps that
 * wrapper in storeDelegate and forwards scope, state, dispatch and syncDispatch to it, so callers
 * only see the typed view-state store.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterExternalMsg
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterMsg
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterState
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
class ExpenseCenterConnector(
    componentContext: ComponentContext,
    inputParamsSerializer: KSerializer<*>,
    startedOptions: KeemunComponentConnector.StartedOptions,
    key: String,
    featureParams: FeatureParams<ExpenseCenterState, ExpenseCenterMsg, ExpenseCenterViewState, ExpenseCenterExternalMsg>,
) : KeemunComponentConnector<ExpenseCenterViewState, ExpenseCenterExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<ExpenseCenterViewState, ExpenseCenterExternalMsg> {
    private val storeDelegate: Store<ExpenseCenterViewState, ExpenseCenterExternalMsg>

    init {
        // The inner store is cast to Store<Any?, Any?> because the wrapper accepts untyped state
        // and messages. The generic cast is unchecked, so a type mismatch would only fail later,
        // where a value is actually used.
        val store = KeemunComponentConnector(
            componentContext,
            SearchEmployeesStoreFactory(featureParams),
            inputParamsSerializer,
            startedOptions,
            key,
        ) as Store<Any?, Any?>

        storeDelegate = ExpenseCenterStore(
            store = store,
            transform = featureParams.viewStateTransform,
            messageTransform = featureParams.externalMessageTransform,
        ) as Store<ExpenseCenterViewState, ExpenseCenterExternalMsg>
    }

    /**
     * These initializers read storeDelegate, so they must stay below the init block: Kotlin runs
     * property initializers and init blocks in textual order, and above init they would read the
     * field before it is assigned.
     */
    override val scope: CoroutineScope = storeDelegate.scope
    override val state: StateFlow<ExpenseCenterViewState> = storeDelegate.state
    override fun dispatch(msg: ExpenseCenterExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: ExpenseCenterExternalMsg) = storeDelegate.syncDispatch(msg)
}
