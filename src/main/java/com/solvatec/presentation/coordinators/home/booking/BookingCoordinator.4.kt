package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.chat.ChatService
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import stg.coordinator.NavigationTabCoordinatable
import today.solvatec.core.entity_store.stores.AccountStore

// This file shows part 4 of 19 of the BookingCoordinator class. This part builds the child
// components shown in the booking modal stack (employee, tags and analytic selection), forwards
// the context interfaces to their delegates, and holds the Dependencies value that the
// coordinator is built from.
// Members used here and declared in other parts:
//   abstract class Modal
//   class AnalyticSelect : Modal
//   class Company : Modal
//   class Department : Modal
//   class Document : Modal
//   class ListEmployees : Modal
//   class NewAnalyticValue : Modal
//   class NewProject : Modal
//   class NewTag : Modal
//   class Project : Modal
//   class SearchEmployees : Modal
//   class SelectEmployee : Modal
//   class TagsSelect : Modal
class BookingCoordinator(
    componentContext: ComponentContext,
    coroutineScopeOwner: CoroutineScopeOwner,
    private val dependencies: Dependencies,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by coroutineScopeOwner {

    /**
     * One stack shared by every modal child. All callbacks in this part push onto it or pop from
     * it.
     */
    private val modalNavigation = StackNavigation<Modal>()

    private fun createComponentSelectEmployee(
        modal: Modal.SelectEmployee,
        componentContext: ComponentContext,
    ): BookingFeatureApi.SelectEmployee {
        // Declared before the call so the callbacks below can capture it. They read it only when
        // fired, after the assignment. A callback fired during construction would pass null.
        var component: BookingFeatureApi.SelectEmployee? = null
        component = dependencies.bookingFeatureApi.makeSelectEmployee(
            componentContext,
            modal.serviceId,
            modal.employee,
            modal.isReserved,
            modal.isReadOnly,
            modal.allowedDocuments,
            modal.values,
            modal.isNotFirstInTransfer,
            { modalNavigation.pushNew(Modal.NewProject(component, modal)) },
            { modalNavigation.pushNew(Modal.Document(component, modal)) },
            { modalNavigation.pushNew(Modal.Company(component, modal)) },
            { modalNavigation.pushNew(Modal.Department(component, modal)) },
            { modalNavigation.pushNew(Modal.Project(component, modal)) },
            {
                // Pops this screen first, so the rearranging below works on the stack beneath it.
                // Example: [A, ListEmployees, SearchEmployees, B] becomes [A, B, ListEmployees].
                // With no ListEmployees the stack is left as is. Every ListEmployees entry is
                // removed and only the first one is re-added on top.
                modalNavigation.pop()
                // Go back to the employee list, dropping search screens and moving the list to the top.
                modalNavigation.navigate { stack ->
                    stack.firstOrNull { it is Modal.ListEmployees }
                        ?.let { listEmployees ->
                            stack.filter { it !is Modal.ListEmployees && it !is Modal.SearchEmployees } + listEmployees
                        }
                        ?: stack
                }
            },
            { modalNavigation.pop() },
        )
        return component
    }

    private fun createComponent(
        modal: Modal.TagsSelect,
        componentContext: ComponentContext,
    ) : BookingFeatureApi.TagsSelectComponent {
        // Same capture pattern as the employee screen: the NewTag modal gets this component, which
        // is only set once the factory returns.
        var component: BookingFeatureApi.TagsSelectComponent? = null
        component = dependencies.bookingFeatureApi.makeTagsSelectComponent(
            componentContext = componentContext,
            serviceId = modal.serviceId,
            initialTags = modal.initialTags,
            onBack = { modalNavigation.pop() },
            onDone = { modalNavigation.pop() },
            onAdd = { _ -> modalNavigation.pushNew(Modal.NewTag(component, modal)) }
        )
        return component
    }

    private fun createComponent(
        modal: Modal.AnalyticSelect,
        componentContext: ComponentContext,
    ) : BookingFeatureApi.AnalyticSelectComponent {
        // Same capture pattern: NewAnalyticValue receives this component plus the originating
        // modal. The argument given to onAdd is ignored.
        var component: BookingFeatureApi.AnalyticSelectComponent? = null
        component = dependencies.bookingFeatureApi.makeAnalyticSelectComponent(
            componentContext = componentContext,
            analytic = modal.analytic,
            currentValue = modal.currentValue,
            onBack = { modalNavigation.pop() },
            onSelect = { modalNavigation.pop() },
            onAdd = { _ -> modalNavigation.pushNew(Modal.NewAnalyticValue(component, modal)) },
            place = modal.place
        )
        return component
    }

    /**
     * Everything the coordinator is built from. As a data class it compares and copies by all nine
     * fields.
     */
    data class Dependencies(
        val bookingFeatureApi: BookingFeatureApi,
        val hotelFeatureScope: HotelFeatureScope,
        val travelPolicyViolationApi: TravelPolicyViolationApi,
        val deepLinkStore: DeepLinkStore,
        val bookingStore: BookingStore,
        val chatService: ChatService,
        val featureTogglingService: FeatureTogglingService,
        val analyticsService: AnalyticsService,
        val accountStore: AccountStore,
    )
}
