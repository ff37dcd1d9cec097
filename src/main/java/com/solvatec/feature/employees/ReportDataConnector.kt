/*
 * Builds the report-data feature as a component. An inner store comes from
 * KeemunComponentConnector fed with SearchEmployeesStoreFactory, and it is wrapped in
 * ReportDataStore with the feature's view-state and external-message transforms. The wrapper is
 * kept in storeDelegate, and the overridden scope, state, dispatch and syncDispatch all forward to
 * it.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.report_data.store.ReportDataExternalMsg
import com.solvatec.feature.employees.report_data.store.ReportDataMsg
import com.solvatec.feature.employees.report_data.store.ReportDataState
import com.solvatec.feature.employees.report_data.store.ReportDataViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
class ReportDataConnector(
    componentContext: ComponentContext,
    inputParamsSerializer: KSerializer<*>,
    startedOptions: KeemunComponentConnector.StartedOptions,
    key: String,
    featureParams: FeatureParams<ReportDataState, ReportDataMsg, ReportDataViewState, ReportDataExternalMsg>,
) : KeemunComponentConnector<ReportDataViewState, ReportDataExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<ReportDataViewState, ReportDataExternalMsg> {
    private val storeDelegate: Store<ReportDataViewState, ReportDataExternalMsg>

    init {
        // The inner store is cast to Store<Any?, Any?> to match the wrapper's untyped constructor.
        // Because generic types are erased, this cast is unchecked, and a wrong type would only
        // fail where a value is later used.
        val store = KeemunComponentConnector(
            componentContext,
            SearchEmployeesStoreFactory(featureParams),
            inputParamsSerializer,
            startedOptions,
            key,
        ) as Store<Any?, Any?>

        storeDelegate = ReportDataStore(
            store = store,
            transform = featureParams.viewStateTransform,
            messageTransform = featureParams.externalMessageTransform,
        ) as Store<ReportDataViewState, ReportDataExternalMsg>
    }

    /**
     * These initializers must come after the init block, since Kotlin runs initializers in textual
     * order. Placed above it, they would read storeDelegate before it is assigned.
     */
    override val scope: CoroutineScope = storeDelegate.scope
    override val state: StateFlow<ReportDataViewState> = storeDelegate.state
    override fun dispatch(msg: ReportDataExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: ReportDataExternalMsg) = storeDelegate.syncDispatch(msg)
}
