/*
 * Wraps an untyped store so callers read DuplicateTripViewState and send DuplicateTripMsg: state
 * values pass through transform, messages pass through messageTransform, and scope is taken from
 * the wrapped store.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripMsg
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class DuplicateTripStore(
  private val store: Store<Any?, Any?>,
  private val transform: StateTransform,
  private val messageTransform: (DuplicateTripMsg) -> Any?,
) : Store<DuplicateTripViewState, DuplicateTripMsg> {

  override val scope: CoroutineScope = store.scope
  /**
   * mapLatest drops an unfinished transform when a newer state arrives, flowOn runs it on
   * Dispatchers.Default, and Lazily delays collection until the first subscriber, after which it
   * stays active within the wrapped store's scope.
   */
  override val state: StateFlow<DuplicateTripViewState> = store.state
      .mapLatest { transform.invoke(it) }
      .flowOn(Dispatchers.Default)
      .stateIn(
          scope = store.scope,
          started = SharingStarted.Lazily,
          // The first view state is computed synchronously from the current store state.
          initialValue = runBlocking { transform.invoke(store.state.value) },
      )

  /**
   * The wrapped store receives whatever messageTransform returns, which the type allows to be
   * null.
   */
  override fun dispatch(msg: DuplicateTripMsg) = store.dispatch(messageTransform(msg))
  override suspend fun syncDispatch(msg: DuplicateTripMsg) = store.syncDispatch(messageTransform(msg))
}
