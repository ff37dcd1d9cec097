package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesOutputEvent
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeOutputEvent
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesOutputEvent
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveOutputEvent
import com.solvatec.feature.booking.schemeapproval.feature.schemeApproveEffectHandler
import com.solvatec.feature.booking.schemeapproval.feature.schemeApproveStateTransform
import com.solvatec.feature.booking.schemeapproval.feature.schemeApproveStoreParams
import com.solvatec.feature.booking.employees_list.feature.listEmployeesEffectHandler
import com.solvatec.feature.booking.employees_list.feature.listEmployeesFeatureParams
import com.solvatec.feature.booking.employees_list.feature.listEmployeesStateTransform
import com.solvatec.feature.booking.employee_search.feature.searchEmployeesEffectHandler
import com.solvatec.feature.booking.employee_search.feature.searchEmployeesFeatureParams
import com.solvatec.feature.booking.employee_search.feature.searchEmployeesStateTransform
import com.solvatec.feature.booking.employee_select.feature.selectEmployeeEffectHandler
import com.solvatec.feature.booking.employee_select.feature.selectEmployeeFeatureParams
import com.solvatec.feature.booking.employee_select.feature.selectEmployeeStateTransform
import com.solvatec.feature.booking.analytics.feature.OutputEvent
import com.solvatec.feature.booking.analytics.feature.analyticsEffectHandler
import com.solvatec.feature.booking.analytics.feature.analyticsFeatureParams
import com.solvatec.feature.booking.analytics.feature.analyticsStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

// Builds the booking feature components: scheme approval, employee lists,
// employee search, employee selection and analytics.
class BookingFeatureApi(
    private val networkService: NetworkService,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val bookingStore: BookingStore,
    private val featureTogglingService: FeatureTogglingService,
    private val accountStore: AccountStore,
    private val analyticsService: AnalyticsService,
) : CoroutineScope {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings or this scope.
     * Work started here runs on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never suspends or fails. Only the latest event is
     * kept, and a collector that subscribes later still receives that one buffered event.
     */
    private val analyticsInput = MutableSharedFlow<AnalyticsComponent.InputEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Events forwarded to the services list component.
    private val listInput = MutableSharedFlow<ListServices.InputEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Tells the analytics feature which flow opened it: the booking itself or either side of an
     * approval.
     */
    enum class Source {
        ApprovalRecipient,
        Booking,
        ApprovalSender,
    }

    /**
     * Builds the employee list for one cart item. The mandatoryProject toggle is read once when
     * this is called, so later toggle changes do not reach an already created component.
     */
    fun makeListEmployees(
        context: ComponentContext,
        item: BookingItemPartResponse,
        isReadOnly: Boolean,
        onEmployeeAdd: (Long, Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>, Boolean, Boolean, List<Long>) -> Unit,
        onEmployeeOpen: (
            Long,
            BookingItemPartResponse.EmployeeInfo,
            Boolean,
            Boolean,
            Boolean,
            BookingItemPartResponse.CartEmployeeItem,
            Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        ) -> Unit,
        onClose: () -> Unit,
    ): ListEmployees =
        ListEmployees(
            componentContext = context,
            featureParams  = FeatureParams(
                storeParams = listEmployeesFeatureParams(
                    service = item,
                    isReadOnly = isReadOnly,
                    mandatoryProject = featureTogglingService.observeEnabled(ServerFeatureToggles.mandatoryProject).value,
                    effectHandler = listEmployeesEffectHandler(
                        cartSpec = networkService.cart,
                        bookingStore = bookingStore,
                        featureTogglingService = featureTogglingService,
                        eventHandler = { event ->
                            when (event) {
                                // Closing is left entirely to the caller's navigation callback.
                                ListEmployeesOutputEvent.Close -> onClose()

                                is ListEmployeesOutputEvent.EmployeeAdd -> onEmployeeAdd(
                                    event.serviceId,
                                    event.allowedDocuments,
                                    event.isReserved,
                                    event.isNotFirstInTransfer,
                                    event.previouslyAdded,
                                )

                                is ListEmployeesOutputEvent.EmployeeOpen -> onEmployeeOpen(
                                    event.serviceId,
                                    event.employee,
                                    event.isReserved,
                                    event.isReadOnly,
                                    event.isNotFirstInTransfer,
                                    event.values,
                                    event.allowedDocuments,
                                )

                                is ListEmployeesOutputEvent.SendNotification -> {
                                    // Notifications go through the app-wide service, so they stay
                                    // visible after this screen closes.
                                    inAppNotificationService.send(event.message)
                                }

                                // UpdateCart refreshes the shared booking store, not only this
                                // list.
                                ListEmployeesOutputEvent.UpdateCart -> {
                                    bookingStore.refresh()
                                }
                            }
                        },
                    ),
                ),
                stateTransform = listEmployeesStateTransform(),
            ),
        )

    /**
     * Builds employee search for one service. previouslyAdded is passed on so the search knows
     * which employees the service already has. Selecting an employee both updates the cart item
     * and hands the choice to the caller.
     */
    fun makeSearchEmployees(
        context: ComponentContext,
        serviceId: Long,
        allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        previouslyAdded: List<Long>,
        onSelectEmployee: (Long, BookingItemPartResponse.EmployeeInfo, Boolean, Boolean, Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>) -> Unit,
        isReserved: Boolean,
        isFirstInTransfer: Boolean,
        onClose: () -> Unit,
    ): SearchEmployees =
        SearchEmployees(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = searchEmployeesFeatureParams(
                    serviceId = serviceId,
                    allowedDocuments = allowedDocuments,
                    isReserved = isReserved,
                    isFirstInTransfer = isFirstInTransfer,
                    previouslyAdded = previouslyAdded,
                    effectHandler = searchEmployeesEffectHandler(
                        employeesSpec = networkService.employees,
                        cartSpec = networkService.cart,
                        bookingStore = bookingStore,
                        inAppNotificationService = inAppNotificationService,
                        eventHandler = { event ->
                            when (event) {
                                // Close only calls back the caller. The booking store is left
                                // untouched.
                                SearchEmployeesOutputEvent.Close -> onClose()
                                is SearchEmployeesOutputEvent.SelectEmployee -> {
                                    // The store is updated before navigating, so the next screen
                                    // reads the cart item that already contains the selected
                                    // employee.
                                    bookingStore.updateItem(event.newItem)
                                    onSelectEmployee(
                                        event.serviceId,
                                        event.employee,
                                        event.isReserved,
                                        event.isFirstInTransfer,
                                        event.allowedDocuments,
                                    )
                                }
                            }
                        },
                    ),
                ),
                stateTransform = searchEmployeesStateTransform(resourceManager),
            ),
        )

    /**
     * Builds the employee details screen. allowedDocuments and values may be null, and they are
     * passed to the feature params unchanged.
     */
    fun makeSelectEmployee(
        context: ComponentContext,
        serviceId: Long,
        employee: BookingItemPartResponse.EmployeeInfo,
        isReserved: Boolean,
        isReadOnly: Boolean,
        allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>?,
        values: BookingItemPartResponse.CartEmployeeItem?,
        isNotFirstInTransfer: Boolean,
        onNewProject: () -> Unit,
        onDocument: () -> Unit,
        onCompany: () -> Unit,
        onDepartment: () -> Unit,
        onProject: () -> Unit,
        onListEmployees: () -> Unit,
        onClose: () -> Unit,
    ): SelectEmployee =
        SelectEmployee(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = selectEmployeeFeatureParams(
                    serviceId = serviceId,
                    values = values,
                    employee = employee,
                    isReserved = isReserved,
                    isReadOnly = isReadOnly,
                    isNotFirstInTransfer = isNotFirstInTransfer,
                    allowedDocuments = allowedDocuments,
                    effectHandler = selectEmployeeEffectHandler(
                        cartSpec = networkService.cart,
                        bookingStore = bookingStore,
                        projectSpec = networkService.project,
                        accountStore = accountStore,
                        eventHandler = { event ->
                            when (event) {
                                SelectEmployeeOutputEvent.Close -> onClose()
                                // Closing the selection screen goes back to the employee list, not
                                // to the caller's onClose.
                                SelectEmployeeOutputEvent.CloseSelectionScreen -> onListEmployees()
                                SelectEmployeeOutputEvent.Company -> onCompany()
                                SelectEmployeeOutputEvent.Department -> onDepartment()
                                SelectEmployeeOutputEvent.Document -> onDocument()
                                SelectEmployeeOutputEvent.Project -> onProject()
                                is SelectEmployeeOutputEvent.SendNotification -> inAppNotificationService.send(event.message)
                                is SelectEmployeeOutputEvent.SendEmployees -> {
                                    // The store gets the new item first, so the employee list
                                    // opened next shows the sent employees rather than the
                                    // previous cart state.
                                    bookingStore.updateItem(event.item)
                                    onListEmployees()
                                }

                                // Project creation is opened through the caller, which owns the
                                // navigation stack.
                                SelectEmployeeOutputEvent.OpenAddingProject -> onNewProject()
                            }
                        },
                    ),
                ),
                stateTransform = selectEmployeeStateTransform(resourceManager),
            ),
        )

    /**
     * Builds the approval component. The accountStore parameter shadows the class property, so
     * both the account snapshot and the effect handler use the caller's store. The current booking
     * is read once at creation. It is null unless the booking operation holds a success result.
     */
    fun makeSchemeApprove(
        componentContext: ComponentContext,
        cartId: Long,
        bidId: Long?,
        isBidValid: Boolean?,
        isFreeFlightCertificate: Boolean,
        flightCertificatePrice: Float,
        accountStore: AccountStore,
        onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onClose: () -> Unit,
    ) : SchemeApprove = SchemeApprove(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = schemeApproveStoreParams(
                cartId = cartId,
                bidId = bidId,
                isValidBid = isBidValid,
                accountInfoData = AccountInfoData(accountStore.value),
                currentBookingItemPart = bookingStore.dataStateFlow.value.booking.operation.successOrNull()?.booking,
                isFreeFlightCertificate = isFreeFlightCertificate,
                flightCertificatePrice = flightCertificatePrice,
                effectHandler = schemeApproveEffectHandler(
                    travelApprovalSpec = networkService.travelApproval,
                    accountStore = accountStore,
                    analyticsService = analyticsService,
                    onRefresh = { item ->
                        bookingStore.refresh()
                        listInput.tryEmit(ListServices.InputEvent.ApprovePosted(item))
                    },
                    onSuccessNotification = { message -> inAppNotificationService.send(message) },
                    onOpenAnnulation = onOpenCartAnnulation,
                    onBackWithSave = onClose,
                    onEventHandler = { event ->
                        when (event) {
                            // The payment event is queued for the services list before this screen
                            // closes. Because of the replay slot, the list still gets it if it
                            // starts collecting after the close.
                            SchemeApproveOutputEvent.StartPayment -> {
                                listInput.tryEmit(ListServices.InputEvent.StartPayment)
                                onClose()
                            }
                        }
                    },
                ),
            ),
            stateTransform = schemeApproveStateTransform(resourceManager),
        ),
    )

    /**
     * Builds the analytics component. Unless the caller passes its own flow, all analytics
     * components built here share analyticsInput and its single replayed event.
     */
    fun makeAnalyticsComponent(
        componentContext: ComponentContext,
        service: BookingItemPartResponse,
        source: Source,
        analytics: List<AnalyticsItem>,
        initialAnalytics: List<Long>,
        tags: List<TagDto>,
        onSelectAnalytic: (Long, AnalyticsItem, AnalyticsValueItem) -> Unit,
        onTagsSelect: (Long, List<TagDto>) -> Unit,
        onClose: () -> Unit,
        input: Flow<AnalyticsComponent.InputEvent> = analyticsInput.asSharedFlow()
    ) = AnalyticsComponent(
        componentContext = componentContext,
        analyticsFeatureParams = FeatureParams(
            storeParams = analyticsFeatureParams(
                service = service,
                analytics = analytics,
                currentAnalyticsIds = initialAnalytics,
                selectedTags = tags,
                source = source,
                effectHandler = analyticsEffectHandler(
                    analyticsService = analyticsService,
                    onOpenAnalytics = onSelectAnalytic,
                    eventHandler = { event ->
                        when (event) {

                            is OutputEvent.OnAnalyticsClick ->
                                onSelectAnalytic(
                                    event.serviceId,
                                    event.analytic,
                                    event.currentValue,
                                )

                            // Leaving without saving still asks the services list to update the
                            // cart, the same as saving does.
                            OutputEvent.OnBackClick -> {
                                listInput.tryEmit(ListServices.InputEvent.UpdateCart)
                                onClose()
                            }

                            // Both the save path and the back path emit UpdateCart before closing.
                            OutputEvent.OnSaveClick -> {
                                listInput.tryEmit(ListServices.InputEvent.UpdateCart)
                                onClose()
                            }

                            is OutputEvent.OnTagsClick -> onTagsSelect(event.serviceId, event.tags)
                        }
                    },
                    input = input,
                ),
            ),
            stateTransform = analyticsStateTransform(),
        ),
    )
}
