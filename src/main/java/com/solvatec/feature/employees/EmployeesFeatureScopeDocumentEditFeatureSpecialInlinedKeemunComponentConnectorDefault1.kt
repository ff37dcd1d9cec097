/*
 * Lets a Decompose component act as a store of document-edit view state and external messages. On
 * construction it builds a KeemunComponentConnector from the component context, a factory over the
 * feature params, the state serializer, the started options and the key. It then wraps that inner
 * store in the adapting Store class, together with the feature's view-state and external-message
 * transforms. The scope and state properties and both dispatch methods forward to that one
 * wrapper, so every read and write passes through the same transforms.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.document.store.DocumentEditExternalMsg
import com.solvatec.feature.employees.document.store.DocumentEditViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

class EmployeesFeatureScopeDocumentEditFeatureSpecialInlinedKeemunComponentConnectorDefault1<State : Any, Msg : Any>(
  private val componentContext: ComponentContext,
  serializer: KSerializer<State>,
  options: KeemunComponentConnector.StartedOptions,
  key: String,
  feature: FeatureParams<State, Msg, DocumentEditViewState, DocumentEditExternalMsg>,
): KeemunComponentConnector, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext), Store<DocumentEditViewState, DocumentEditExternalMsg> {
  /**
   * These are getters, not stored values, so they read storeDelegate only when called; that is why
   * they can sit above the property they read without hitting an unset field.
   */
  override val scope: CoroutineScope get() = storeDelegate.scope
  override val state: StateFlow<DocumentEditViewState> get() = storeDelegate.state

  // Store created by the connector, exposed through view state and external messages.
  private val storeDelegate: Store<DocumentEditViewState, DocumentEditExternalMsg> =
    EmployeesFeatureScopeDocumentEditFeatureSpecialInlinedKeemunComponentConnectorDefault1Store(
      store = KeemunComponentConnector(
        componentContext,
        EmployeesFeatureScopeDocumentEditFeatureSpecialInlinedKeemunComponentConnectorDefault1Factory(feature),
        serializer,
        options,
        key,
      ),
      stateTransform = feature.viewStateTransform,
      messageTransform = feature.externalMessageTransform,
    )

  /**
   * The wrapper turns the external message into an internal Msg with externalMessageTransform
   * before the inner store sees it.
   */
  override fun dispatch(msg: DocumentEditExternalMsg) {
    storeDelegate.dispatch(msg)
  }

  /**
   * Same conversion as dispatch, but suspends until the inner store's syncDispatch returns.
   */
  override suspend fun syncDispatch(msg: DocumentEditExternalMsg) {
    storeDelegate.syncDispatch(msg)
  }
}
