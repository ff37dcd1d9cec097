package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.backStack
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.popWhile
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.analytics_select.feature.SettingPlace
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveInputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInputEvent
import com.solvatec.feature.booking.order.feature.OrderInputEvent
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.UiComposeProvider

/**
 * Coordinator for the booking modal stack. Lifecycle and coroutine scope are delegated to the
 * given context. Mode decides the root screen, and whether leaving the recipient flow pops or
 * calls back out.
 */
public class BookingCoordinator(
    private val componentContext: ComponentContext,
    private val mode: Mode,
    private val dependencies: Dependencies,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by componentContext {

    /**
     * Builds the nested hotel-info coordinator for each HotelInfo entry.
     */
    private val hotelInfoCoordinatorCreator = NavigationCoordinatorWithParamsCreator(::HotelInfoCoordinator)

    /**
     * These flows have no replay, so an event emitted while no screen collects is dropped rather
     * than queued. The unbounded extra buffer means tryEmit never fails because a collector is
     * slow, which is why every call site can ignore its result.
     */
    private val approvalRecipientInput: MutableSharedFlow<ApprovalRecipientInputEvent> = MutableSharedFlow(
        extraBufferCapacity = Int.MAX_VALUE,
    )
    private val approvalApprovalInput: MutableSharedFlow<ApprovalApproveInputEvent> = MutableSharedFlow(
        extraBufferCapacity = Int.MAX_VALUE,
    )
    private val orderInput: MutableSharedFlow<OrderInputEvent> = MutableSharedFlow(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    private val modalNavigation = StackNavigation<Modal>()
    /**
     * serializer = null means the modal stack is not saved or restored with the component's state.
     * Several configurations carry live component instances (see Company, NewTag,
     * NewAnalyticValue), which this allows. The first screen depends on mode: Booking starts on
     * Empty, and ApprovalRecipient opens the recipient screen for the given cart as the root.
     */
    private val modalStack = childStack(
        source = modalNavigation,
        serializer = null,
        initialConfiguration = when (mode) {
            Mode.Booking -> Modal.Empty
            is Mode.ApprovalRecipient -> Modal.ApprovalRecipient(cartId = mode.cartId)
        },
        childFactory = ::createModalChild,
    )

    /**
     * childStack calls this once for each configuration entering the stack. Every component is
     * built on the supplied child context, so it lives only as long as its entry.
     */
    private fun createModalChild(
        configuration: Modal,
        componentContext: ComponentContext,
    ): UiComposeProvider = when (configuration) {
        // Empty draws nothing. It is the Booking-mode root, and the payment dialogs check for it
        // to route events to the service list.
        Modal.Empty -> UiComposeProvider { }

        is Modal.ListEmployees -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.makeListEmployees(
                componentContext = componentContext,
                employee = configuration.item,
                isReadOnly = configuration.isReadOnly,
                onSearchClick = { serviceId, allowedDocuments, isReserved, isFirstInTransfer, previouslyAdded ->
                    modalNavigation.pushNew(
                        Modal.SearchEmployees(
                            serviceId = serviceId,
                            allowedDocuments = allowedDocuments,
                            isReserved = isReserved,
                            isFirstInTransfer = isFirstInTransfer,
                            previouslyAdded = previouslyAdded,
                        ),
                    )
                },
                onSelectEmployeeClick = { serviceId, employee, isReserved, isReadOnly, isNotFirstInTransfer, values, allowedDocuments ->
                    modalNavigation.pushNew(
                        Modal.SelectEmployee(
                            serviceId = serviceId,
                            employee = employee,
                            isReserved = isReserved,
                            isReadOnly = isReadOnly,
                            isNotFirstInTransfer = isNotFirstInTransfer,
                            values = values,
                            allowedDocuments = allowedDocuments,
                        ),
                    )
                },
                onCancelClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.ListEmployeesScreen(component) }
        }

        is Modal.SearchEmployees -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Employees picked from search always open editable (isReadOnly = false), and values
            // keeps the SelectEmployee default.
            val component = bookingFeatureApi.makeSearchEmployees(
                componentContext = componentContext,
                serviceId = configuration.serviceId,
                allowedDocuments = configuration.allowedDocuments,
                previouslyAdded = configuration.previouslyAdded,
                onEmployeeClick = { serviceId, employee, isReserved, isNotFirstInTransfer, allowedDocuments ->
                    modalNavigation.pushNew(
                        Modal.SelectEmployee(
                            serviceId = serviceId,
                            employee = employee,
                            isReserved = isReserved,
                            isReadOnly = false,
                            isNotFirstInTransfer = isNotFirstInTransfer,
                            allowedDocuments = allowedDocuments,
                        ),
                    )
                },
                isReserved = configuration.isReserved,
                isFirstInTransfer = configuration.isFirstInTransfer,
                onCancelClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.SearchEmployeesScreen(component) }
        }

        is Modal.SelectEmployee -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // lateinit lets the callbacks below capture the component they are passed into. They
            // read it only when invoked. If one ran inside makeSelectEmployee, before the
            // assignment, it would throw UninitializedPropertyAccessException.
            lateinit var component: BookingFeatureApi.SelectEmployee
            // onCancelClick pops this screen, then rebuilds the stack so the first employee list
            // is on top. All list and search entries are removed, and that first list is appended
            // at the end. Example: [Empty, Details, ListEmployees, SearchEmployees,
            // SelectEmployee] becomes [Empty, Details, ListEmployees]. Without a list in the
            // stack, the stack is left as it is after the pop. onCancelOrderClick only pops.
            component = bookingFeatureApi.makeSelectEmployee(
                componentContext = componentContext,
                serviceId = configuration.serviceId,
                employee = configuration.employee,
                isReserved = configuration.isReserved,
                isReadOnly = configuration.isReadOnly,
                allowedDocuments = configuration.allowedDocuments,
                values = configuration.values,
                isNotFirstInTransfer = configuration.isNotFirstInTransfer,
                onNewProjectClick = {
                    modalNavigation.pushNew(
                        Modal.NewProject(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onNewDocumentClick = {
                    modalNavigation.pushNew(
                        Modal.Document(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onNewCompanyClick = {
                    modalNavigation.pushNew(
                        Modal.Company(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onNewDepartmentClick = {
                    modalNavigation.pushNew(
                        Modal.Department(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onNewProjectForEmployeeClick = {
                    modalNavigation.pushNew(
                        Modal.Project(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onCancelClick = {
                    modalNavigation.pop()
                    // Brings the employee list back on top, dropping the list and search screens above it
                    modalNavigation.navigate { stack ->
                        stack.firstOrNull { it is Modal.ListEmployees }?.let { list ->
                            stack
                                .filter { it !is Modal.ListEmployees && it !is Modal.SearchEmployees }
                                .plus(list)
                        } ?: stack
                    }
                },
                onCancelOrderClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.SelectEmployeeScreen(component) }
        }

        is Modal.Company -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // The sub-screen reuses the SelectEmployee component it was opened from, so a choice
            // made here lands in that screen's state. When the entry carries no component, one is
            // built from the stored SelectEmployee configuration.
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.SelectCompanyScreen(component) }
        }

        is Modal.Department -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.SelectDepartmentScreen(component) }
        }

        is Modal.Document -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.SelectDocumentScreen(component) }
        }

        is Modal.Project -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.SelectProjectScreen(component) }
        }

        is Modal.NewProject -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.NewProjectScreen(component) }
        }

        is Modal.AnalyticsFlow -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Analytic values picked here are scoped to a service (SettingPlace.Service). The
            // order and recipient screens scope them to the cart (SettingPlace.Cart).
            val component = bookingFeatureApi.makeAnalyticsComponent(
                componentContext = componentContext,
                service = configuration.service,
                source = configuration.source,
                analytics = configuration.analytics,
                initialAnalytics = configuration.initialAnalytics,
                tags = configuration.tags,
                onNewAnalyticValueClick = { serviceId, analytic, value ->
                    modalNavigation.pushNew(
                        Modal.AnalyticSelect(
                            place = SettingPlace.Service(serviceId),
                            analytic = analytic,
                            currentValue = value,
                        ),
                    )
                },
                onTagsClick = { serviceId, tags ->
                    modalNavigation.pushNew(
                        Modal.TagsSelect(
                            serviceId = serviceId,
                            initialTags = tags,
                        ),
                    )
                },
                onCancelClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.AnalyticsScreen(component) }
        }

        is Modal.TagsSelect -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Same late-binding pattern as SelectEmployee. The new-tag screen is handed this
            // component and this configuration so it can fall back to building one.
            lateinit var component: BookingFeatureApi.TagsSelectComponent
            component = bookingFeatureApi.makeTagsSelectComponent(
                componentContext = componentContext,
                serviceId = configuration.serviceId,
                initialTags = configuration.initialTags,
                onCancelClick = {
                    modalNavigation.pop()
                },
                onCancelOrderClick = {
                    modalNavigation.pop()
                },
                onNewTagClick = { _ ->
                    modalNavigation.pushNew(
                        Modal.NewTag(
                            component = component,
                            tags = configuration,
                        ),
                    )
                },
            )
            UiComposeProvider { bookingFeatureApi.TagsSelectScreen(component) }
        }

        is Modal.NewTag -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Reuses the tags component that opened this screen, so a new tag reaches that list.
            // createComponent builds one from the stored tags configuration when none is attached.
            val component = configuration.component
                ?: createComponent(configuration.tags, componentContext)
            UiComposeProvider { bookingFeatureApi.NewTagScreen(component) }
        }

        is Modal.AnalyticSelect -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Same late-binding pattern. The new-value screen receives this component together
            // with this configuration.
            lateinit var component: BookingFeatureApi.AnalyticSelectComponent
            component = bookingFeatureApi.makeAnalyticSelectComponent(
                componentContext = componentContext,
                analytic = configuration.analytic,
                currentValue = configuration.currentValue,
                onCancelClick = {
                    modalNavigation.pop()
                },
                onCancelOrderClick = {
                    modalNavigation.pop()
                },
                onNewValueClick = { _ ->
                    modalNavigation.pushNew(
                        Modal.NewAnalyticValue(
                            component = component,
                            analytics = configuration,
                        ),
                    )
                },
                place = configuration.place,
            )
            UiComposeProvider { bookingFeatureApi.AnalyticSelectScreen(component) }
        }

        is Modal.NewAnalyticValue -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Reuses the analytic-select component that opened this screen. Otherwise one is built
            // from the stored configuration.
            val component = configuration.component
                ?: createComponent(configuration.analytics, componentContext)
            UiComposeProvider { bookingFeatureApi.NewAnalyticValueScreen(component) }
        }

        is Modal.CartEditName -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.makeCartEditName(
                componentContext = componentContext,
                cartId = configuration.cartId,
                cartName = configuration.cartName,
                onCancelClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.CartEditNameScreen(component) }
        }

        is Modal.Details -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Details opened from here can raise an editable travel-policy reason (isReadOnly =
            // false). The order and recipient screens open it read-only and fix source to their
            // own role. Geo links go out through the deep-link store without changing the stack.
            // Searching for a hotel just closes Details.
            val component = bookingFeatureApi.makeDetails(
                componentContext = componentContext,
                cartId = configuration.cartId,
                itemId = configuration.itemId,
                isReadOnly = configuration.isReadOnly,
                source = configuration.source,
                travelPolicyErrors = configuration.travelPolicyErrors,
                onTransferClick = { transfer, bookId, cartId, itemId, isReadOnly ->
                    modalNavigation.pushNew(
                        Modal.TransferDetails(transfer, bookId, cartId, itemId, isReadOnly),
                    )
                },
                onAnalyticValueClick = { service, analytics, initialAnalytics, tags ->
                    modalNavigation.pushNew(
                        Modal.AnalyticsFlow(
                            service = service,
                            analytics = analytics,
                            initialAnalytics = initialAnalytics,
                            tags = tags,
                            source = configuration.source,
                        ),
                    )
                },
                onListEmployeesClick = { item, isReadOnly ->
                    modalNavigation.pushNew(
                        Modal.ListEmployees(
                            item = item,
                            isReadOnly = isReadOnly,
                        )
                    )
                },
                onCancelClick = {
                    modalNavigation.pop()
                },
                onGeoOpenClick = { latitude, longitude ->
                    dependencies.deepLinkStore.tryEmit(DeepLink.ExternalLink.Geo(latitude, longitude))
                },
                onHotelMapClick = { latitude, longitude ->
                    modalNavigation.pushNew(
                        Modal.HotelMap(longitude, latitude, true)
                    )
                },
                onCancelScheme = { item, additionalText, needRequest ->
                    modalNavigation.pushNew(
                        Modal.CancellationInfo(
                            item = item,
                            needRequest = needRequest,
                            additionalText = additionalText,
                        )
                    )
                },
                onSearchHotelClick = {
                    modalNavigation.pop()
                },
                onHotelInfoClick = { hotelId, hotelInfo, title ->
                    modalNavigation.pushNew(
                        Modal.HotelInfo(
                            hotelId = hotelId,
                            title = title,
                            hotelInfo = hotelInfo,
                        )
                    )
                },
                onTravelPolicyViolations = { travelPolicyErrors, itemId, reason ->
                    modalNavigation.pushNew(
                        Modal.TravelPolicyReason(
                            isReadOnly = false,
                            itemId = itemId,
                            reason = reason,
                            travelPolicyErrors = travelPolicyErrors,
                        )
                    )
                },
            )
            UiComposeProvider { bookingFeatureApi.DetailsScreen(component) }
        }

        is Modal.TransferDetails -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Entries opened from the order and recipient screens pass no transfer and are
            // read-only.
            val component = bookingFeatureApi.makeTransferDetails(
                componentContext = componentContext,
                transfer = configuration.transfer,
                bookId = configuration.bookId,
                cartId = configuration.cartId,
                itemId = configuration.itemId,
                isReadOnly = configuration.isReadOnly,
                onExitClick = {
                    modalNavigation.pop()
                }
            )
            UiComposeProvider { bookingFeatureApi.TransferDetailsScreen(component) }
        }

        is Modal.CancellationInfo -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // The form link goes out through the deep-link store, and the screen stays open.
            val component = bookingFeatureApi.makeCancellationInfo(
                componentContext = componentContext,
                needRequest = configuration.needRequest,
                additionalText = configuration.additionalText,
                item = configuration.item,
                onCancelClick = {
                    modalNavigation.pop()
                },
                onFillFormClick = {
                    dependencies.deepLinkStore.tryEmit(DeepLink.ExternalLink.Default(it))
                },
            )
            UiComposeProvider { bookingFeatureApi.CancellationInfoScreen(component) }
        }

        is Modal.HotelInfo -> {
            // Hotel info is a nested coordinator built on this child's context, so it is destroyed
            // when its entry is popped. Its exit pops that entry.
            val hotelInfoCoordinator = hotelInfoCoordinatorCreator(componentContext, HotelInfoCoordinator.Params(
                onExitClick = {
                    modalNavigation.pop()
                },
                hotelId = configuration.hotelId,
                title = configuration.title,
                hotelInfo = configuration.hotelInfo,
            ))
            UiComposeProvider { hotelInfoCoordinator.Content() }
        }

        is Modal.HotelMap -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.makeHotelMap(
                componentContext = componentContext,
                latitude = configuration.latitude,
                longitude = configuration.longitude,
                visibleLocationFixButton = configuration.visibleLocationFixButton,
                onExitClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.HotelMapScreen(component) }
        }

        is Modal.BidsSelect -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Back closes only the selection screen.
            val component = bookingFeatureApi.makeBidSelection(
                componentContext = componentContext,
                onBackClick = {
                    modalNavigation.pop()
                },
                cartId = configuration.cartId,
                selectedId = configuration.selectedId,
                travelApprovalResponse = configuration.travelApprovalResponse,
            )
            UiComposeProvider { bookingFeatureApi.BidSelectionScreen(component) }
        }

        is Modal.CartCancellationInfo -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Filling the form opens the single-item cancellation screen on top of this summary,
            // so closing that returns here.
            val component = bookingFeatureApi.makeCartCancellationInfo(
                componentContext = componentContext,
                cartCancellationInfo = configuration.items,
                onCancelClick = {
                    modalNavigation.pop()
                },
                onFillFormClick = { item, needRequest, additionalText ->
                    modalNavigation.pushNew(
                        Modal.CancellationInfo(
                            item = item,
                            needRequest = needRequest,
                            additionalText = additionalText,
                        )
                    )
                },
            )
            UiComposeProvider { bookingFeatureApi.CartCancellationInfoScreen(component) }
        }

        is Modal.SchemeApprove -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Cancel does not close this screen. It opens cancellation info on top, and only exit
            // pops. totalToPay is fed from flightCertificatePrice.
            val component = bookingFeatureApi.makeSchemeApprove(
                componentContext = componentContext,
                cartId = configuration.cartId,
                bidId = configuration.bidId,
                isBidValid = configuration.isBidValid,
                isFreeFlightCertificate = configuration.isFreeFlightCertificate,
                totalToPay = configuration.flightCertificatePrice,
                accountStore = dependencies.accountStore,
                onCancelClick = {
                    modalNavigation.pushNew(
                        Modal.CartCancellationInfo(it)
                    )
                },
                onExitClick = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.SchemeApproveScreen(component) }
        }

        is Modal.OrderDetail -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Everything this screen opens is read-only, and analytics are tagged with
            // Source.ApprovalSender. Payment events reach it through orderInput from the
            // duplicate-trip and price-changed dialogs.
            val component = bookingFeatureApi.makeOrder(
                componentContext = componentContext,
                order = configuration.order,
                input = orderInput.asSharedFlow(),
                onTransferClick = { cartId, itemId, travelPolicyErrors ->
                    modalNavigation.pushNew(
                        Modal.Details(cartId, itemId, true, travelPolicyErrors, BookingFeatureApi.Source.ApprovalSender)
                    )
                },
                onListEmployeesClick = { item ->
                    modalNavigation.pushNew(
                        Modal.ListEmployees(
                            item = item,
                            isReadOnly = true,
                        )
                    )
                },
                onAnalyticValueClick = { service, analytics, initialAnalytics, tags ->
                    modalNavigation.pushNew(
                        Modal.AnalyticsFlow(
                            service = service,
                            analytics = analytics,
                            initialAnalytics = initialAnalytics,
                            tags = tags,
                            source = BookingFeatureApi.Source.ApprovalSender,
                        )
                    )
                },
                onHotelTransferClick = { bookId, itemId, cartId ->
                    modalNavigation.pushNew(
                        Modal.TransferDetails(null, bookId, cartId, itemId, true)
                    )
                },
                onBidSelectionClick = { selectedId, cartId, travelApproval ->
                    modalNavigation.pushNew(
                        Modal.BidsSelect(selectedId, cartId, travelApproval)
                    )
                },
                onCancellationInfoClick = {
                    modalNavigation.pushNew(
                        Modal.CartCancellationInfo(it)
                    )
                },
                onAddAnalyticValueClick = { cartId, analytic, currentValue ->
                    modalNavigation.pushNew(
                        Modal.AnalyticSelect(
                            place = SettingPlace.Cart(cartId),
                            analytic = analytic,
                            currentValue = currentValue
                        )
                    )
                },
                onTravelPolicyViolations = { travelPolicyErrors, itemId, reason ->
                    modalNavigation.pushNew(
                        Modal.TravelPolicyReason(
                            isReadOnly = true,
                            itemId = itemId,
                            reason = reason,
                            travelPolicyErrors = travelPolicyErrors,
                        )
                    )
                },
                onExitClick = {
                    modalNavigation.pop()
                },
                onDuplicateTripError = { tripConflicts, cartId ->
                    modalNavigation.pushNew(
                        Modal.DuplicateTrip(
                            tripConflicts = tripConflicts,
                            cartId = cartId,
                        ),
                    )
                },
                onPriceChanged = { cart, itemsPriceChanged ->
                    modalNavigation.pushNew(
                        Modal.PriceChanged(
                            cart = cart,
                            itemsPriceChanged = itemsPriceChanged,
                        )
                    )
                },
                onChatClick = dependencies.chatService::openChat,
            )
            UiComposeProvider { bookingFeatureApi.OrderScreen(component) }
        }

        is Modal.TravelPolicyReason -> {
            // Sending a reason refreshes the booking store but leaves this screen open. Only
            // onCancelClick closes it.
            val component = dependencies.travelPolicyViolationApi.violationReason(
                isReadOnly = configuration.isReadOnly,
                itemId = configuration.itemId,
                reason = configuration.reason,
                travelPolicyErrors = configuration.travelPolicyErrors,
                accountStore = dependencies.accountStore,
                componentContext = componentContext,
                onCancelClick = {
                    modalNavigation.pop()
                },
                onSendReasonClick = {
                    dependencies.bookingStore.refresh()
                }
            )
            UiComposeProvider { component.Content() }
        }

        is Modal.ApprovalRecipient -> {
            // The travel-policy callback here receives (itemId, reason, travelPolicyErrors), a
            // different order than Details and the order screen. Only the named arguments below
            // map them.
            val component = dependencies.bookingFeatureApi.approvalRecipient(
                componentContext = componentContext,
                cartId = configuration.cartId,
                onBackClick = { isCartChanged ->
                    when (val mode = mode) {
                        is Mode.ApprovalRecipient -> {
                            // Here the recipient screen is the root of the modal stack, so going
                            // back leaves the coordinator through the mode callback instead of
                            // popping. onChangeCart runs only when the cart changed, and always
                            // before onBackClick.
                            if (isCartChanged) mode.onChangeCart()
                            mode.onBackClick()
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onTransferClick = { cartId, itemId, travelPolicyErrors ->
                    modalNavigation.pushNew(
                        Modal.Details(cartId, itemId, true, travelPolicyErrors, BookingFeatureApi.Source.ApprovalRecipient)
                    )
                },
                onListEmployeesClick = { item ->
                    modalNavigation.pushNew(
                        Modal.ListEmployees(
                            item = item,
                            isReadOnly = true,
                        )
                    )
                },
                onAnalyticValueClick = { service, analytics, initialAnalytics, tags ->
                    modalNavigation.pushNew(
                        Modal.AnalyticsFlow(
                            service = service,
                            analytics = analytics,
                            initialAnalytics = initialAnalytics,
                            tags = tags,
                            source = BookingFeatureApi.Source.ApprovalRecipient,
                        )
                    )
                },
                onHotelTransferClick = { bookId, itemId, cartId ->
                    modalNavigation.pushNew(
                        Modal.TransferDetails(null, bookId, cartId, itemId, true)
                    )
                },
                onAddAnalyticValueClick = { cartId, analytic, currentValue ->
                    modalNavigation.pushNew(
                        Modal.AnalyticSelect(
                            place = SettingPlace.Cart(cartId),
                            analytic = analytic,
                            currentValue = currentValue
                        )
                    )
                },
                onTravelPolicyViolations = { itemId, reason, travelPolicyErrors ->
                    modalNavigation.pushNew(
                        Modal.TravelPolicyReason(
                            isReadOnly = true,
                            itemId = itemId,
                            reason = reason,
                            travelPolicyErrors = travelPolicyErrors,
                        )
                    )
                },
                onApproveClick = { cartId, id ->
                    modalNavigation.pushNew(
                        Modal.ApprovalApprove(approvalId = id, cartId = cartId),
                    )
                },
                onRejectClick = { cartId, id ->
                    modalNavigation.pushNew(
                        Modal.ApprovalReject(approvalId = id, cartId = cartId),
                    )
                },
                onChatClick = dependencies.chatService::openChat,
                input = approvalRecipientInput,
            )
            UiComposeProvider { component.Content() }
        }

        is Modal.ApprovalReject -> {
            val component = dependencies.bookingFeatureApi.approvalReject(
                componentContext = componentContext,
                cartId = configuration.cartId,
                approvalId = configuration.approvalId,
                onBackClick = modalNavigation::pop,
                onExitClick = {
                    when (val mode = mode) {
                        is Mode.ApprovalRecipient -> {
                            // Exiting after a rejection always reports the cart as changed before
                            // leaving in recipient mode. onBackClick, in contrast, only pops back
                            // to the recipient screen.
                            mode.onChangeCart()
                            mode.onBackClick()
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
            )
            UiComposeProvider { component.Content() }
        }

        is Modal.ApprovalApprove -> {
            val component = dependencies.bookingFeatureApi.approvalApprove(
                componentContext = componentContext,
                cartId = configuration.cartId,
                approvalId = configuration.approvalId,
                input = approvalApprovalInput.asSharedFlow(),
                onBackClick = modalNavigation::pop,
                onExitClick = {
                    when (val mode = mode) {
                        is Mode.ApprovalRecipient -> {
                            // Same exit as a rejection: in recipient mode the cart is marked
                            // changed and the coordinator is left. In Booking mode only this
                            // screen closes.
                            mode.onChangeCart()
                            mode.onBackClick()
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onCancellationInfoClick = {
                    modalNavigation.pushNew(
                        Modal.CartCancellationInfo(it)
                    )
                },
                onPayDone = { bookingInfoBanner ->
                    when (bookingInfoBanner) {
                        // On a completed booking in recipient mode, the cart is first marked
                        // changed, then the banner is handed out, and only then does the
                        // coordinator leave. Leaving first would run the other callbacks after the
                        // screen is gone. Booking mode just closes the approve screen.
                        BookingInfoBanner.Booked,
                        BookingInfoBanner.Metadata -> {
                            when (val mode = mode) {
                                is Mode.ApprovalRecipient -> {
                                    mode.onChangeCart()
                                    mode.onShowBookingInfoBanner(bookingInfoBanner)
                                    mode.onBackClick()
                                }

                                Mode.Booking -> {
                                    modalNavigation.pop()
                                }
                            }
                        }

                        is BookingInfoBanner.Failed,
                        BookingInfoBanner.TaxiDateConflict -> {
                            // The banner goes to the recipient screen's input, and the approve
                            // screen is then popped to reveal it. With no replay, the banner is
                            // delivered only if the recipient screen is collecting when it is
                            // emitted.
                            approvalRecipientInput.tryEmit(ApprovalRecipientInputEvent.ShowBookingInfoBanner(bookingInfoBanner))
                            modalNavigation.pop()
                        }
                    }
                },
                onDuplicateTripError = { tripConflicts, cartId ->
                    modalNavigation.pushNew(
                        Modal.DuplicateTrip(
                            tripConflicts = tripConflicts,
                            cartId = cartId,
                        ),
                    )
                },
                onPriceChanged = { cart, itemsPriceChanged ->
                    modalNavigation.pushNew(
                        Modal.PriceChanged(
                            cart = cart,
                            itemsPriceChanged = itemsPriceChanged,
                        )
                    )
                },
            )
            UiComposeProvider { component.Content() }
        }

        is Modal.DuplicateTrip -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.duplicateTrip(
                componentContext = componentContext,
                tripConflicts = configuration.tripConflicts,
                cartId = configuration.cartId,
                onExitClick = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            // In recipient mode this closes the dialog and every screen above the
                            // recipient screen, such as the approve screen that raised it. Booking
                            // mode closes only the dialog.
                            modalNavigation.popWhile { it !is Modal.ApprovalRecipient }
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onDismissRequest = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            modalNavigation.popWhile { it !is Modal.ApprovalRecipient }
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onConfirmClick = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            // In recipient mode the confirmation always resumes payment on the
                            // approve screen, whatever lies beneath.
                            approvalApprovalInput.tryEmit(ApprovalApproveInputEvent.Pay)
                        }

                        Mode.Booking -> {
                            // backStack holds only the inactive entries beneath the active one, so
                            // its last entry is the screen directly under this dialog, the one
                            // whose payment raised it. For example, with [Empty, DuplicateTrip]
                            // the Pay event goes to the list input, and with [Empty, Details,
                            // OrderDetail, DuplicateTrip] it goes to orderInput. Any other screen
                            // underneath gets no event, but the dialog is still popped. The event
                            // is sent before the pop, while this dialog is still on top.
                            when (modalStack.backStack.lastOrNull()?.configuration) {
                                is Modal.Empty -> {
                                    bookingFeatureApi.listInput.tryEmit(BookingFeatureApi.ListServices.InputEvent.Pay)
                                }
                                is Modal.OrderDetail -> {
                                    orderInput.tryEmit(OrderInputEvent.Pay)
                                }
                                else -> {}
                            }
                        }
                    }

                    modalNavigation.pop()
                },
            )
            UiComposeProvider { component.Content() }
        }

        is Modal.PriceChanged -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.priceChanged(
                componentContext = componentContext,
                cart = configuration.cart,
                itemsPriceChanged = configuration.itemsPriceChanged,
                onExitClick = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            approvalApprovalInput.tryEmit(ApprovalApproveInputEvent.CancelPayment)
                        }

                        Mode.Booking -> {
                            // Same routing as the duplicate-trip dialog: the screen just below
                            // this one in the back stack decides whether the list or the order
                            // receives CancelPayment. If neither is below, the dialog only closes.
                            when (modalStack.backStack.lastOrNull()?.configuration) {
                                is Modal.Empty -> {
                                    bookingFeatureApi.listInput.tryEmit(BookingFeatureApi.ListServices.InputEvent.CancelPayment)
                                }
                                is Modal.OrderDetail -> {
                                    orderInput.tryEmit(OrderInputEvent.CancelPayment)
                                }
                                else -> {}
                            }
                        }
                    }

                    modalNavigation.pop()
                },
                onConfirmClick = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            approvalApprovalInput.tryEmit(ApprovalApproveInputEvent.ResumePayment)
                        }

                        Mode.Booking -> {
                            // Same routing for ResumePayment. The event is emitted before the pop,
                            // so the target screen is still beneath the dialog when it arrives.
                            when (modalStack.backStack.lastOrNull()?.configuration) {
                                is Modal.Empty -> {
                                    bookingFeatureApi.listInput.tryEmit(BookingFeatureApi.ListServices.InputEvent.ResumePayment)
                                }
                                is Modal.OrderDetail -> {
                                    orderInput.tryEmit(OrderInputEvent.ResumePayment)
                                }
                                else -> {}
                            }
                        }
                    }

                    modalNavigation.pop()
                },
            )
            UiComposeProvider { component.Content() }
        }
    }

}
