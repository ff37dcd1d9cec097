/*
 * Exposes a booking-details store to callers in view-state and external-message terms. An inner
 * store works on BookingDetailsState and BookingDetailsMsg, and an adapter object converts each
 * state through params.viewStateTransform and each incoming message through
 * params.externalMessageTransform before it is passed on. The class's own Store members forward to
 * that adapter, so scope, state and dispatch all come from the inner store.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.details.feature.BookingDetailsExternalMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsState
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/**
 * Connector for the Booking Details screen.
 */
public class BookingDetailsConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<BookingDetailsState, BookingDetailsMsg, BookingDetailsViewState, BookingDetailsExternalMsg>,
) : KeemunComponentConnector<BookingDetailsViewState, BookingDetailsExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<BookingDetailsViewState, BookingDetailsExternalMsg> {
    /**
     * Built once at construction, and every overridden member below reads through it, so all
     * callers share the inner store and its derived state flow.
     */
    private val delegate: Store<BookingDetailsViewState, BookingDetailsExternalMsg> = run {
        // The factory lambda builds the store from the message it receives, params.storeParams and
        // this connector.
        val store = KeemunComponentConnector<BookingDetailsState, BookingDetailsMsg>(
            context,
            { msg -> Store(msg, params.storeParams, this) },
            options,
        )
        val transform = params.viewStateTransform
        val trans = params.externalMessageTransform
        object : Store<BookingDetailsViewState, BookingDetailsExternalMsg> {
            override val scope = store.scope
            /**
             * mapLatest cancels a transform still running when a newer state arrives, flowOn runs
             * it on Dispatchers.Default, and Lazily starts collecting only at the first
             * subscriber. Before that, the value comes from runBlocking over the inner store's
             * current state, which blocks the constructing thread for that one transform.
             */
            override val state = store.state
                .mapLatest { state -> transform(state) }
                .flowOn(context = Dispatchers.Default)
                .stateIn(
                    scope = store.scope,
                    started = SharingStarted.Lazily,
                    initialValue = runBlocking { transform(store.state.value) },
                ) as StateFlow<BookingDetailsViewState>
            /**
             * Both dispatch paths map the external message the same way; syncDispatch is the
             * suspending form.
             */
            override fun dispatch(msg: BookingDetailsExternalMsg) = store.dispatch(trans(msg))
            override suspend fun syncDispatch(msg: BookingDetailsExternalMsg) = store.syncDispatch(trans(msg))
        }
    }

    /**
     * These are getters, so each read goes to the adapter rather than to a copied value.
     */
    override val scope: CoroutineScope get() = delegate.scope

    override val state: StateFlow<BookingDetailsViewState> get() = delegate.state

    override fun dispatch(msg: BookingDetailsExternalMsg) = delegate.dispatch(msg)

    override suspend fun syncDispatch(msg: BookingDetailsExternalMsg) = delegate.syncDispatch(msg)
}
