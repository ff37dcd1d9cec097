package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.about_hotel.ui.HotelMapUi
import com.solvatec.feature.booking.bidselection.ui.BidSelectionUi
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripOutputEvent
import com.solvatec.feature.booking.duplicates.trip.store.duplicateTripEffectHandler
import com.solvatec.feature.booking.duplicates.trip.store.duplicateTripStoreParams
import com.solvatec.feature.booking.duplicates.trip.store.duplicateTripStateTransform
import com.solvatec.feature.booking.employee_select.ui.CompanyUi
import com.solvatec.feature.booking.employee_select.ui.DepartmentUi
import com.solvatec.feature.booking.employee_select.ui.DocumentUi
import com.solvatec.feature.booking.employee_select.ui.EmployeeUi
import com.solvatec.feature.booking.employees_list.ui.ListEmployeesUi
import com.solvatec.feature.booking.employee_search.ui.SearchEmployeesUi
import com.solvatec.feature.booking.list.ui.ListUi
import com.solvatec.feature.booking.main.ui.MainUi
import com.solvatec.feature.booking.order.ui.OrderUi
import com.solvatec.feature.booking.orderstatuses.ui.OrderStatusesUi
import com.solvatec.feature.booking.pricechanged.store.PriceChangedOutputEvent
import com.solvatec.feature.booking.pricechanged.store.priceChangedEffectHandler
import com.solvatec.feature.booking.pricechanged.store.priceChangedStoreParams
import com.solvatec.feature.booking.pricechanged.store.priceChangedStateTransform
import com.solvatec.feature.booking.schemeapproval.ui.SchemeApproveUi
import io.github.quarito.keemun.core.connector.FeatureParams
import kotlinx.coroutines.CoroutineScope
import stg.presentation.resource.ResourceManager

// Builds the booking feature components and renders their screens.
class BookingFeatureApi(
    private val networkService: NetworkService,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val analyticsService: AnalyticsService,
) : CoroutineScope {

    /**
     * The cart and order-status content arrive as composable slots, so MainUi places them without
     * building those screens itself.
     */
    @Composable
    fun Render(component: Main, cart: @Composable () -> Unit, orderStatuses: @Composable () -> Unit) {
        MainUi(component, cart, orderStatuses)
    }

    @Composable
    fun Render(component: ListServices) {
        ListUi(component)
    }

    @Composable
    fun Render(component: Order) {
        OrderUi(component)
    }

    @Composable
    fun Render(component: SchemeApprove) {
        SchemeApproveUi(component)
    }

    @Composable
    fun Render(component: BidSelection) {
        BidSelectionUi(component)
    }

    @Composable
    fun Render(component: OrderStatuses) {
        OrderStatusesUi(component)
    }

    @Composable
    fun Render(component: ListEmployees) {
        ListEmployeesUi(component)
    }

    @Composable
    fun Render(component: SearchEmployees) {
        SearchEmployeesUi(component)
    }

    @Composable
    fun Render(component: SelectEmployee) {
        EmployeeUi(component)
    }

    /**
     * Named apart from Render because all three take SelectEmployee, so overloads would clash with
     * Render(SelectEmployee) on the same signature.
     */
    @Composable
    fun CompanyRender(component: SelectEmployee) {
        CompanyUi(component)
    }

    @Composable
    fun DepartmentRender(component: SelectEmployee) {
        DepartmentUi(component)
    }

    @Composable
    fun DocumentRender(component: SelectEmployee) {
        DocumentUi(component)
    }

    @Composable
    fun Render(component: HotelMapComponent) {
        HotelMapUi(component)
    }

    fun priceChanged(
        componentContext: ComponentContext,
        cart: BookingResponse,
        itemsPriceChanged: List<BookingStatusResponse.Item>,
        onBack: () -> Unit,
        onPay: () -> Unit
    ): PriceChangedFeature {
        // Routes the store's output events to the caller's callbacks; Back and Pay are the only
        // events mapped here.
        val outputEventHandler = priceChangedEffectHandler(
            networkService.booking,
            inAppNotificationService,
            analyticsService,
            { outputEvent ->
                when (outputEvent) {
                    PriceChangedOutputEvent.Back -> onBack()
                    PriceChangedOutputEvent.Pay -> onPay()
                }
            }
        )
        // The handler is built first because the store params carry it.
        val params = priceChangedStoreParams(
            cart,
            itemsPriceChanged,
            outputEventHandler
        )
        // Store params and a state transform built with resourceManager travel together in
        // FeatureParams.
        return PriceChangedFeature(
            componentContext,
            FeatureParams(
                params,
                priceChangedStateTransform(resourceManager)
            )
        )
    }

    /**
     * Takes the TripConflicts failure from the pre-payment check; BackToOrder is a third exit
     * besides Back and Pay.
     */
    fun duplicateTrip(
        componentContext: ComponentContext,
        tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts,
        cartId: Long?,
        onBack: () -> Unit,
        onBackToOrder: () -> Unit,
        onPay: () -> Unit
    ): DuplicateTripFeature {
        // Unlike priceChanged, this handler takes the callback first and analytics second, and
        // gets no network service.
        val outputEventHandler = duplicateTripEffectHandler(
            { outputEvent ->
                when (outputEvent) {
                    DuplicateTripOutputEvent.Back -> onBack()
                    DuplicateTripOutputEvent.BackToOrder -> onBackToOrder()
                    DuplicateTripOutputEvent.Pay -> onPay()
                }
            },
            analyticsService
        )
        // cartId may be null and is passed to the store unchanged.
        val params = duplicateTripStoreParams(
            tripConflicts,
            cartId,
            outputEventHandler
        )
        return DuplicateTripFeature(
            componentContext,
            FeatureParams(
                params,
                duplicateTripStateTransform(resourceManager)
            )
        )
    }
}
