/*
 * Renders one service row of a lazy list as a ServiceCard, and is itself the item content lambda
 * that the list calls with an index. For the service at that index, it wraps each per-service
 * callback in a remembered object that pairs the callback with the service, then hands these
 * handlers to the card. The row's route-info handler is built on the one MutableState given at
 * construction, and every row shares that same state.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solvatec.feature.booking.list.feature.ListViewState

internal class ServiceItemContent(
    private val items: List<ListViewState.Loaded.Service>,
    private val setTravelPolicyReason: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceDetails: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceRemoveClick: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceAddTripDetail: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceAddAnalytics: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceAddEmployees: (ListViewState.Loaded.Service) -> Unit,
    private val onViolationOpened: (ListViewState.Loaded.Service) -> Unit,
    private val compositeRouteInfoDelegate: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // This throws IndexOutOfBoundsException if the list's item count is larger than
        // items.size.
        val service = items[index]
        // Keyed on the callback and the service, so the wrapper survives recomposition and is
        // rebuilt only when a new service value or callback arrives.
        val travelPolicyReason = remember(setTravelPolicyReason, service) {
            ServiceTravelPolicyReason(setTravelPolicyReason, service)
        }
        // Remembered with no keys, so it is built once while this row stays in composition and
        // keeps the delegate it got the first time.
        val routeInfo = remember {
            ServiceRouteInfo(compositeRouteInfoDelegate)
        }

        // Every handler below uses the same pattern, so ServiceCard gets the same instances across
        // recompositions until the matching callback or the service changes.
        val serviceDetails: () -> Unit = remember(onServiceDetails, service) {
            ServiceDetailsClick(onServiceDetails, service)
        }
        val removeService: () -> Unit = remember(onServiceRemoveClick, service) {
            ServiceRemoveClick(onServiceRemoveClick, service)
        }
        val addTripDetail: () -> Unit = remember(onServiceAddTripDetail, service) {
            ServiceAddTripDetailClick(onServiceAddTripDetail, service)
        }
        val addAnalytics: () -> Unit = remember(onServiceAddAnalytics, service) {
            ServiceAddAnalyticsClick(onServiceAddAnalytics, service)
        }
        val addEmployees: () -> Unit = remember(onServiceAddEmployees, service) {
            ServiceAddEmployeesClick(onServiceAddEmployees, service)
        }
        val violationOpened: () -> Unit = remember(onViolationOpened, service) {
            ViolationOpenedClick(onViolationOpened, service)
        }
        ServiceCard(
            service = service,
            isCompositeRoute = service.isCompositeRoute,
            setTravelPolicyReason = travelPolicyReason,
            toggleRouteInfo = routeInfo,
            onServiceDetails = serviceDetails,
            onServiceRemoveClick = removeService,
            onServiceAddTripDetail = addTripDetail,
            onServiceAddAnalytics = addAnalytics,
            onServiceAddEmployees = addEmployees,
            onViolationOpened = violationOpened
        )
    }
}
