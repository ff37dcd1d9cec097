package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesExternalMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesState
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState
import com.solvatec.feature.booking.list.feature.ListExternalMsg
import com.solvatec.feature.booking.list.feature.ListMsg
import com.solvatec.feature.booking.list.feature.ListState
import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.main.feature.MainExternalMsg
import com.solvatec.feature.booking.main.feature.MainMsg
import com.solvatec.feature.booking.main.feature.MainState
import com.solvatec.feature.booking.main.feature.MainViewState
import com.solvatec.feature.booking.order.feature.OrderExternalMsg
import com.solvatec.feature.booking.order.feature.OrderMsg
import com.solvatec.feature.booking.order.feature.OrderState
import com.solvatec.feature.booking.order.feature.OrderViewState
import com.solvatec.feature.booking.orderstatuses.feature.ExternalMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesState
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope

/**
 * Every coroutine launched on this object runs in the delegate's context, so cancelling the
 * delegate also cancels them. The nested stores below are not inner classes, so they never use
 * this scope.
 */
public class BookingFeatureApi(
    private val delegate: CoroutineScope,
) : CoroutineScope by delegate {
    /**
     * Same wiring as the other stores, but with no input event types of its own.
     */
    public class ListEmployees public constructor(
        context: ComponentContext,
        featureParams: FeatureParams<ListEmployeesState, ListEmployeesMsg, ListEmployeesViewState, ListEmployeesExternalMsg>,
    ) : Store<ListEmployeesViewState, ListEmployeesExternalMsg> by KeemunComponentConnector(
        context = context,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams
    )

    /**
     * Store members are forwarded to a connector built once per instance from the given context
     * and featureParams. Every store here passes the Lazily start option.
     */
    public class ListServices public constructor(
        context: ComponentContext,
        featureParams: FeatureParams<ListState, ListMsg, ListViewState, ListExternalMsg>,
    ) : Store<ListViewState, ListExternalMsg> by KeemunComponentConnector(
        context = context,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams
    ) {
        /**
         * Sealed, so a when expression over these events without an else branch stops compiling
         * after a subtype is added, until the new case is handled.
         */
        public sealed class InputEvent {
            /**
             * The selected request and its validation result are delivered together in one event.
             */
            public data class BidSelected(
                val selectedBid: ApprovalRequest,
                val violation: TravelApprovalValidateResponse
            ) : InputEvent()

            public data object Pay : InputEvent()

            public data class ApprovePosted(val cartId: Long) : InputEvent()

            public data class ChangeName(val newName: String) : InputEvent()

            public data object StartPayment : InputEvent()

            public data object UpdateCart : InputEvent()

            public data object ClearAllService : InputEvent()

            public data object ResumePayment : InputEvent()

            public data object CancelPayment : InputEvent()
        }
    }

    public class Main public constructor(
        context: ComponentContext,
        featureParams:  FeatureParams<MainState, MainMsg, MainViewState, MainExternalMsg>,
    ) : Store<MainViewState, MainExternalMsg> by KeemunComponentConnector(
        context = context,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams,
    ) {
        /**
         * Sealed like the list events, so a new subtype must be handled wherever these are matched
         * exhaustively.
         */
        public sealed class InputEvent {
            public data class ChangedBookingStatus(val isProgress: Boolean) : InputEvent()

        }
    }

    public class Order public constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<OrderState, OrderMsg, OrderViewState, OrderExternalMsg>,
    ) : Store<OrderViewState, OrderExternalMsg> by KeemunComponentConnector(
        context = componentContext,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams,
    )

    /**
     * Its external message type is the plain ExternalMsg from the orderstatuses feature package.
     */
    public class OrderStatuses public constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<OrderStatusesState, OrderStatusesMsg, OrderStatusesViewState, ExternalMsg>,
    ) : Store<OrderStatusesViewState, ExternalMsg> by KeemunComponentConnector(
        context = componentContext,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams,
    )

}
