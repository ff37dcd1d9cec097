/*
 * Exposes the hotel-info feature as a Decompose component that is also a Store. It builds an inner
 * keemun connector from a store factory made from the params, then wraps it with the params'
 * view-state and external-message transforms. Every Store member forwards to that wrapper.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoExternalMsg
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.flow.StateFlow

class HotelInfoFeatureConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams
) : KeemunComponentConnector<HotelInfoViewState, HotelInfoExternalMsg>,
    Store<HotelInfoViewState, HotelInfoExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context) {

    /**
     * This is built eagerly during construction, so the inner connector exists as soon as this
     * object does. All four Store members below read from this single instance.
     */
    private val storeDelegate: Store<HotelInfoViewState, HotelInfoExternalMsg> = run {
        val factory = HotelInfoFeatureStoreFactory(params)
        val innerStore = KeemunComponentConnector(
            componentContext = context,
            storeFactory = factory,
            options = options,
        )
        HotelInfoFeatureStoreWrapper(
            store = innerStore,
            transform = params.viewStateTransform,
            messageTransform = params.externalMessageTransform,
        )
    }

    /**
     * These are getters rather than stored copies, so each access goes through storeDelegate and
     * the wrapped store's scope is the one exposed.
     */
    override val scope get() = storeDelegate.scope
    override val state: StateFlow<HotelInfoViewState> get() = storeDelegate.state
    override fun dispatch(msg: HotelInfoExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: HotelInfoExternalMsg) = storeDelegate.syncDispatch(msg)
}
