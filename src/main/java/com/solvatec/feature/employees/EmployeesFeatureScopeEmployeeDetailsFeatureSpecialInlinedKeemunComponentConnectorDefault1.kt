/*
 * Lets a Decompose component act as a store of employee-details view state and external messages.
 * It builds a KeemunComponentConnector from the component context, a factory over the feature
 * params and the started options. Unlike the document-edit connector, it passes no serializer and
 * no key. That inner store is wrapped in the adapting Store class with the feature's view-state
 * and external-message transforms. Scope, state and both dispatch methods forward to that one
 * wrapper.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1<State : Any, Msg : Any>(
  private val componentContext: ComponentContext,
  options: KeemunComponentConnector.StartedOptions,
  feature: FeatureParams<State, Msg, EmployeeDetailsViewState, EmployeeDetailsExternalMsg>,
): KeemunComponentConnector, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext), Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> {
  /**
   * These are getters, so they read storeDelegate only when called, after it has been set, even
   * though they are declared above it.
   */
  override val scope: CoroutineScope get() = storeDelegate.scope
  override val state: StateFlow<EmployeeDetailsViewState> get() = storeDelegate.state

  // Store created by the connector, exposed through view state and external messages.
  private val storeDelegate: Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> =
    EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1Store(
      store = KeemunComponentConnector(
        componentContext,
        EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1Factory(feature),
        options,
      ),
      stateTransform = feature.viewStateTransform,
      messageTransform = feature.externalMessageTransform,
    )

  /**
   * The message is converted by externalMessageTransform inside the wrapper before it reaches the
   * inner store.
   */
  override fun dispatch(msg: EmployeeDetailsExternalMsg) {
    storeDelegate.dispatch(msg)
  }

  /**
   * Suspends until the converted message has been handled by the inner store's syncDispatch.
   */
  override suspend fun syncDispatch(msg: EmployeeDetailsExternalMsg) {
    storeDelegate.syncDispatch(msg)
  }
}
