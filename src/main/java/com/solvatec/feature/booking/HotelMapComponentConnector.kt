/*
 * Builds the hotel-map feature as a component that doubles as a Store of HotelMapViewState and
 * HotelMapExternalMsg. An untyped store from KeemunComponentConnector is wrapped in HotelMapStore,
 * which applies the view-state and message transforms from params. Each Store member simply reads
 * or calls through to that wrapper.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.about_hotel.feature.HotelMapExternalMsg
import com.solvatec.feature.booking.about_hotel.feature.HotelMapViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class HotelMapComponentConnector(
  context: ComponentContext,
  options: KeemunComponentConnector.StartedOptions,
  params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<HotelMapViewState, HotelMapExternalMsg> {

  /**
   * The factory lambda captures this connector and gives it to Store as the third argument. The
   * wrapper then translates both state and messages between the raw store and HotelMap types.
   */
  private val storeDelegate: Store<HotelMapViewState, HotelMapExternalMsg> = HotelMapStore(
      store = KeemunComponentConnector(
          context = context,
          storeFactory = { state -> Store(state, params.storeParams, this) },
          options = options,
      ),
      transform = params.viewStateTransform,
      messageTransform = params.externalMessageTransform,
  )

  /**
   * The explicit override wins over the CoroutineScopeOwner delegate, so the scope is always the
   * wrapped store's scope.
   */
  override val scope: CoroutineScope get() = storeDelegate.scope
  override val state: StateFlow<HotelMapViewState> get() = storeDelegate.state
  /**
   * The message is forwarded typed, and HotelMapStore converts it with messageTransform.
   */
  override fun dispatch(msg: HotelMapExternalMsg) = storeDelegate.dispatch(msg)
  override suspend fun syncDispatch(msg: HotelMapExternalMsg) = storeDelegate.syncDispatch(msg)
}
