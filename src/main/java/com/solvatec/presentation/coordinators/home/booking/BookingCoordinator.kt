/*
 * Hosts the booking area: it shows the booking feature's main screen with its list and
 * order-status content, and keeps a stack of modal screens drawn with it. Each user action in a
 * feature component arrives as a callback that pushes, pops or reorders configurations on
 * modalNavigation. createModalChild turns each configuration into a component plus a
 * UiComposeProvider, which Render draws through Children. In Mode.ApprovalRecipient the stack
 * starts at the recipient screen, and leaving it goes to the host through the mode callbacks
 * rather than a pop. Payment steps reach the screen beneath through three shared flows, and an
 * init-time subscription updates the status bar whenever the top modal changes.
 */
package com.solvatec.presentation.coordinators.home.booking

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.backStack
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.popWhile
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.chat.ChatService
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.analytics_select.feature.SettingPlace
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveInputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInputEvent
import com.solvatec.feature.booking.list.ListBookingAnalytics
import com.solvatec.feature.booking.order.feature.OrderInputEvent
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import com.solvatec.presentation.ui.CartBlockingUi
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements
import stg.design.sw.theme.SolvatecTheme
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Owns one modal stack and three lazily built feature components, and takes its component context
 * and coroutine scope by delegation from the passed context. Modal callbacks check mode when they
 * run, so the same configuration can pop a screen in one mode and hand control to the host in the
 * other.
 */
class BookingCoordinator(
    componentContext: ComponentContext,
    private val mode: Mode,
    internal val dependencies: Dependencies,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * Decides where the coordinator starts and how it is left. Booking starts on an empty modal
     * stack. ApprovalRecipient starts with the recipient screen as the stack root and exits
     * through its own callbacks.
     */
    sealed class Mode {

        /**
         * Host callbacks for the approval flow. onBack leaves the coordinator and onShowBanner
         * hands a booking result banner to the host. onChangedRequest is called on exits where the
         * cart or request was changed, and always before onBack, so the host hears of the change
         * first.
         */
        data class ApprovalRecipient(
            val approvalCartId: String,
            val onBack: () -> Unit,
            val onChangedRequest: () -> Unit,
            val onShowBanner: (BookingInfoBanner) -> Unit,
        ) : Mode()

        /**
         * Normal booking tab: the stack root is Modal.Empty, and in this mode the close callbacks
         * pop a single screen.
         */
        data object Booking : Mode()
    }

    /**
     * Services that the coordinator passes into feature components or calls itself. They are held
     * unchanged for the coordinator's lifetime.
     */
    data class Dependencies(
        val bookingFeatureApi: BookingFeatureApi,
        val hotelFeatureApi: HotelFeatureScope,
        val travelPolicyViolationApi: TravelPolicyViolationApi,
        val deepLinkStore: DeepLinkStore,
        val bookingStore: BookingStore,
        val chatService: ChatService,
        val featureTogglingService: FeatureTogglingService,
        val analyticsService: AnalyticsService,
        val accountStore: AccountStore,
    )

    /**
     * Sends events into the approval-recipient component, which receives this flow as its input;
     * the approve screen uses it to queue failure banners before it closes. The unbounded buffer
     * with DROP_OLDEST means tryEmit never fails or suspends. Because there is no replay, an event
     * sent while nothing collects is lost.
     */
    private val approvalRecipientInput: MutableSharedFlow<ApprovalRecipientInputEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Sends Pay, CancelPayment and ResumePayment into the approve component in approval mode. The
     * duplicate-trip and price-change screens pushed above it send these events. It buffers the
     * same way as approvalRecipientInput.
     */
    private val approvalApprovalInput: MutableSharedFlow<ApprovalApproveInputEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Sends payment events into the order-detail component in Booking mode. This flow is chosen
     * when the screen under the duplicate-trip or price-change screen is Modal.OrderDetail.
     */
    private val orderInput: MutableSharedFlow<OrderInputEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * The only writer of the modal stack; every callback in this class navigates through it.
     */
    private val modalNavigation: StackNavigation<Modal> = SafeStackNavigation()
    private val modalStack: Value<ChildStack<Modal, UiComposeProvider>> = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialConfiguration = when (mode) {
            /**
             * Booking starts with the placeholder root. Approval mode starts directly on the
             * recipient screen, so that screen becomes the entry that stackDropLastWhileRoot keeps
             * and that DuplicateTrip pops back to.
             */
            Mode.Booking -> Modal.Empty
            is Mode.ApprovalRecipient -> Modal.ApprovalRecipient(cartId = mode.approvalCartId)
        },
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::createModalChild
    )

    /**
     * Uses the coordinator's own context rather than a child context. It is built on the first
     * Render that passes the orders check. LazyThreadSafetyMode.NONE skips locking, so the first
     * read must come from a single thread.
     */
    private val mainComponent: BookingFeatureApi.Main by lazy(LazyThreadSafetyMode.NONE) {
        dependencies.bookingFeatureApi.makeMain(context = componentContext)
    }

    /**
     * Built on first read under the child key ListFeature, which keeps its saved state separate
     * from the other children. Each navigation callback only pushes a modal configuration. For
     * example, onOpenPriceChange with a null item list pushes PriceChanged with an empty list.
     */
    internal val listComponent: BookingFeatureApi.ListServices by lazy(LazyThreadSafetyMode.NONE) {
        // Details opened from here are editable and use Source.Booking, unlike the read-only
        // copies pushed by the order and recipient screens. Employee lists pushed from here are
        // editable as well.
        dependencies.bookingFeatureApi.makeListServices(
            context = componentContext.childContext("ListFeature"),
            accountStore = dependencies.accountStore,
            onServiceDetails = { cartId, itemId, travelPolicyErrors ->
                modalNavigation.pushNew(
                    Modal.Details(
                        cartId = cartId,
                        itemId = itemId,
                        isReadOnly = false,
                        travelPolicyErrors = travelPolicyErrors,
                        source = BookingFeatureApi.Source.Booking,
                    )
                )
            },
            onServiceAddEmployees = { item ->
                modalNavigation.pushNew(Modal.ListEmployees(item = item, false))
            },
            onServiceAddAnalytics = { service, analytics, initialAnalytics, tags ->
                modalNavigation.pushNew(
                    Modal.AnalyticsFlow(service, analytics, initialAnalytics, tags, BookingFeatureApi.Source.Booking)
                )
            },
            onServiceAddDetails = { cartId, itemId, bookId ->
                modalNavigation.pushNew(Modal.TransferDetails(transfer = null, bookId = bookId, itemId = itemId, cartId = cartId, isReadOnly = false))
            },
            onEditName = { cartId, cartName ->
                modalNavigation.pushNew(Modal.CartEditName(cartId = cartId, cartName = cartName))
            },
            onOpenBidSelect = { selectedId, cartId, travelApproval ->
                modalNavigation.pushNew(Modal.BidsSelect(selectedId = selectedId, cartId = cartId, travelApprovalResponse = travelApproval))
            },
            onOpenCartAnnulation = { items ->
                modalNavigation.pushNew(Modal.CartCancellationInfo(items = items))
            },
            onAddCartAnalytics = { cartId, analytic, currentValue ->
                modalNavigation.pushNew(
                    Modal.AnalyticSelect(
                        place = SettingPlace.Cart(id = cartId),
                        analytic = analytic,
                        currentValue = currentValue,
                    )
                )
            },
            onOpenTravelPolicy = { travelPolicyErrors, itemId, reason ->
                modalNavigation.pushNew(Modal.TravelPolicyReason(false, itemId, reason, travelPolicyErrors))
            },
            onOpenSchemeApprove = { cartId, bidId, isBidValid, isFreeFlightCertificate, flightCertificatePrice ->
                modalNavigation.pushNew(Modal.SchemeApprove(cartId, bidId, isBidValid, isFreeFlightCertificate, flightCertificatePrice))
            },
            onOpenDuplicateTrip = { tripConflicts, cartId ->
                modalNavigation.pushNew(Modal.DuplicateTrip(tripConflicts, cartId))
            },
            onOpenPriceChange = { cart, itemsPriceChanged ->
                modalNavigation.pushNew(Modal.PriceChanged(cart, itemsPriceChanged.orEmpty()))
            },
            onOpenTravelChat = dependencies.chatService::openChat
        )
    }

    /**
     * Built on first read under the child key OrderStatusesFeature. Choosing an order pushes
     * OrderDetail with that response, and the order screen then receives payment events through
     * orderInput.
     */
    internal val orderStatusesComponent: BookingFeatureApi.OrderStatuses by lazy(LazyThreadSafetyMode.NONE) {
        dependencies.bookingFeatureApi.makeOrderStatuses(
            componentContext = componentContext.childContext("OrderStatusesFeature"),
            onOrderDetail = { response -> modalNavigation.pushNew(Modal.OrderDetail(response)) },
            onOpenTravelChat = dependencies.chatService::openChat,
        )
    }


    // Keeps only the root entry of the modal stack.
    override fun stackDropLastWhileRoot() {
        modalNavigation.navigate {
            // dropLast(size - 1) keeps only the first configuration. For example, [Empty, Details,
            // TransferDetails] has size 3, so two entries are dropped and [Empty] is left. In
            // approval mode the kept entry is ApprovalRecipient.
            it.dropLast(it.size - 1)
        }
    }

    @Composable
    override fun Render() {
        // Subscribing makes Render recompose whenever the modal stack changes.
        val modal by modalStack.subscribeAsState()
        // Read as Compose state, so a server-side flip of the toggle switches between the blocking
        // UI and the feature on recomposition, without recreating the coordinator.
        val isOrdersEnabled by dependencies.featureTogglingService
            .observeEnabled(ServerFeatureToggles.orders)
            .collectAsState()
        // Booking mode is blocked while the orders feature is switched off on the server.
        if (!isOrdersEnabled && mode == Mode.Booking) {
            CartBlockingUi()
            // Keyed on Unit, so the event is logged once each time the blocking branch enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                dependencies.analyticsService.log(ListBookingAnalytics.Unavailable)
            }
        } else {
            // The main feature and the modal stack share one theme. The modal children are emitted
            // after the feature content, and with Modal.Empty on top they draw nothing.
            SolvatecTheme {
                // The two lambdas are slots that the feature places itself: one for the booking
                // list content and one for the order-status content, each built from this
                // coordinator.
                dependencies.bookingFeatureApi.Render(
                    mainComponent,
                    { BookingListContent(this@BookingCoordinator) },
                    { OrderStatusesContent(this@BookingCoordinator) },
                )
                // Each child's stored UiComposeProvider is invoked here. Components are created in
                // createModalChild, not on recomposition.
                Children(modal) { child ->
                    child.instance.value()
                }
            }
        }
    }

    /**
     * Child factory for modalStack. It is called when a configuration gets a child, including
     * after state restoration, and builds that screen's component and the provider that renders
     * it. Most branches wire callbacks that push further configurations or pop the current one.
     */
    private fun createModalChild(
        configuration: Modal,
        componentContext: ComponentContext,
    ): UiComposeProvider = when (configuration) {
        // Placeholder root in Booking mode. It renders nothing, which leaves the main screen
        // visible.
        Modal.Empty -> UiComposeProvider { }

        is Modal.ListEmployees -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // isReadOnly comes from the configuration. Adding an employee opens SearchEmployees,
            // and opening an existing one opens SelectEmployee with its current values.
            val component = bookingFeatureApi.makeListEmployees(
                context = componentContext,
                item = configuration.item,
                isReadOnly = configuration.isReadOnly,
                onEmployeeAdd = { serviceId, allowedDocuments, isReserved, isFirstInTransfer, previouslyAdded ->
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
                onEmployeeOpen = { serviceId, employee, isReserved, isReadOnly, isNotFirstInTransfer, values, allowedDocuments ->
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
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.SearchEmployees -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // A chosen employee opens SelectEmployee with isReadOnly false and with values left at
            // its null default.
            val component = bookingFeatureApi.makeSearchEmployees(
                context = componentContext,
                serviceId = configuration.serviceId,
                allowedDocuments = configuration.allowedDocuments,
                previouslyAdded = configuration.previouslyAdded,
                onSelectEmployee = { serviceId, employee, isReserved, isNotFirstInTransfer, allowedDocuments ->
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
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.SelectEmployee -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // lateinit lets the callbacks below capture component before makeSelectEmployee
            // returns. They run only on user action, after the assignment, and pass this same live
            // instance to the Company, Department, Document, Project and NewProject screens, which
            // render from it.
            lateinit var component: BookingFeatureApi.SelectEmployee
            // When SelectEmployee is on top, onListEmployees pops it, turning [Empty, Details,
            // ListEmployees, SearchEmployees, SelectEmployee] into [Empty, Details, ListEmployees,
            // SearchEmployees]. The filter then removes every ListEmployees and SearchEmployees
            // entry, and the first ListEmployees is appended, giving [Empty, Details,
            // ListEmployees]. With no ListEmployees in the stack, the stack is left as it is.
            component = bookingFeatureApi.makeSelectEmployee(
                context = componentContext,
                serviceId = configuration.serviceId,
                employee = configuration.employee,
                isReserved = configuration.isReserved,
                isReadOnly = configuration.isReadOnly,
                allowedDocuments = configuration.allowedDocuments,
                values = configuration.values,
                isNotFirstInTransfer = configuration.isNotFirstInTransfer,
                onNewProject = {
                    modalNavigation.pushNew(
                        Modal.NewProject(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onDocument = {
                    modalNavigation.pushNew(
                        Modal.Document(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onCompany = {
                    modalNavigation.pushNew(
                        Modal.Company(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onDepartment = {
                    modalNavigation.pushNew(
                        Modal.Department(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onProject = {
                    modalNavigation.pushNew(
                        Modal.Project(
                            component = component,
                            config = configuration,
                        ),
                    )
                },
                onListEmployees = {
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
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.Company -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // After state restoration the transient component is null, so a new SelectEmployee
            // component is built from the saved config. Otherwise the instance from the
            // SelectEmployee screen is reused; the four branches below follow the same rule.
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.CompanyRender(component) }
        }

        is Modal.Department -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.DepartmentRender(component) }
        }

        is Modal.Document -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.DocumentRender(component) }
        }

        is Modal.Project -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.ProjectRender(component) }
        }

        is Modal.NewProject -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = configuration.component
                ?: createComponentSelectEmployee(configuration.config, componentContext)
            UiComposeProvider { bookingFeatureApi.NewProjectRender(component) }
        }

        is Modal.AnalyticsFlow -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // source comes from whichever screen pushed the flow. Picking a service analytic opens
            // AnalyticSelect with SettingPlace.Service, and picking tags opens TagsSelect for that
            // service.
            val component = bookingFeatureApi.makeAnalyticsComponent(
                componentContext = componentContext,
                service = configuration.service,
                source = configuration.source,
                analytics = configuration.analytics,
                initialAnalytics = configuration.initialAnalytics,
                tags = configuration.tags,
                onSelectAnalytic = { serviceId, analytic, value ->
                    modalNavigation.pushNew(
                        Modal.AnalyticSelect(
                            place = SettingPlace.Service(serviceId),
                            analytic = analytic,
                            currentValue = value,
                        ),
                    )
                },
                onTagsSelect = { serviceId, tags ->
                    modalNavigation.pushNew(
                        Modal.TagsSelect(
                            serviceId = serviceId,
                            initialTags = tags,
                        ),
                    )
                },
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.AnalyticsRender(component) }
        }

        is Modal.TagsSelect -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Same capture-before-assign pattern as SelectEmployee: the NewTag screen receives
            // this live instance. Both close callbacks pop exactly one screen.
            lateinit var component: BookingFeatureApi.TagsSelectComponent
            component = bookingFeatureApi.makeTagsSelectComponent(
                context = componentContext,
                serviceId = configuration.serviceId,
                initialTags = configuration.initialTags,
                onCloseAddNewTag = {
                    modalNavigation.pop()
                },
                onCloseSelect = {
                    modalNavigation.pop()
                },
                onOpenNewTag = { _ ->
                    modalNavigation.pushNew(
                        Modal.NewTag(
                            component = component,
                            tags = configuration,
                        ),
                    )
                },
            )
            UiComposeProvider { bookingFeatureApi.TagSelectRender(component) }
        }

        is Modal.NewTag -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // createComponent is overloaded, and the TagsSelect argument selects the tag variant.
            // A component is rebuilt only when it was lost on restoration.
            val component = configuration.component
                ?: createComponent(configuration.tags, componentContext)
            UiComposeProvider { bookingFeatureApi.NewTagRender(component) }
        }

        is Modal.AnalyticSelect -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Same pattern again: the new-value screen shares this instance. place is
            // SettingPlace.Cart or SettingPlace.Service, depending on who pushed the entry.
            lateinit var component: BookingFeatureApi.AnalyticSelectComponent
            component = bookingFeatureApi.makeAnalyticSelectComponent(
                context = componentContext,
                analytic = configuration.analytic,
                currentValue = configuration.currentValue,
                onCloseAddNewValue = {
                    modalNavigation.pop()
                },
                onCloseSelect = {
                    modalNavigation.pop()
                },
                onOpenNewValue = { _ ->
                    modalNavigation.pushNew(
                        Modal.NewAnalyticValue(
                            component = component,
                            analytics = configuration,
                        ),
                    )
                },
                place = configuration.place,
            )
            UiComposeProvider { bookingFeatureApi.AnalyticSelectRender(component) }
        }

        is Modal.NewAnalyticValue -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Resolves to the AnalyticSelect overload of createComponent.
            val component = configuration.component
                ?: createComponent(configuration.analytics, componentContext)
            UiComposeProvider { bookingFeatureApi.NewAnalyticRender(component) }
        }

        is Modal.CartEditName -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.makeCartEditName(
                context = componentContext,
                cartId = configuration.cartId,
                cartName = configuration.cartName,
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.Details -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Child screens take their read-only state from the callback arguments, except the
            // travel-policy reason, which is pushed with isReadOnly false. AnalyticsFlow inherits
            // this configuration's source. onOpenMap leaves the app through a Geo deep link, while
            // onOpenMapScreen opens the in-app HotelMap with the location-fix button shown. A
            // successful deletion pops the details screen.
            val component = bookingFeatureApi.makeDetails(
                context = componentContext,
                cartId = configuration.cartId,
                itemId = configuration.itemId,
                isReadOnly = configuration.isReadOnly,
                source = configuration.source,
                travelPolicyErrors = configuration.travelPolicyErrors,
                onOpenDetailsSelection = { transfer, bookId, itemId, cartId, isReadOnly ->
                    modalNavigation.pushNew(
                        Modal.TransferDetails(transfer, bookId, itemId, cartId, isReadOnly),
                    )
                },
                onOpenAnalyticsSelection = { service, analytics, initialAnalytics, tags ->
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
                onOpenEmployeeSelection = { item, isReadOnly ->
                    modalNavigation.pushNew(
                        Modal.ListEmployees(
                            item = item,
                            isReadOnly = isReadOnly,
                        )
                    )
                },
                onClose = {
                    modalNavigation.pop()
                },
                onOpenMap = { latitude, longitude ->
                    dependencies.deepLinkStore.tryEmit(DeepLink.ExternalLink.Geo(latitude, longitude))
                },
                onOpenMapScreen = { latitude, longitude ->
                    modalNavigation.pushNew(
                        Modal.HotelMap(latitude = latitude, longitude = longitude, visibleLocationFixButton = true)
                    )
                },
                onOpenCancellationInfo = { item, additionalText, needRequest ->
                    modalNavigation.pushNew(
                        Modal.CancellationInfo(
                            item = item,
                            needRequest = needRequest,
                            additionalText = additionalText,
                        )
                    )
                },
                onSuccessfulDeletion = {
                    modalNavigation.pop()
                },
                onHotelInfo = { hotelId, hotelInfo, title ->
                    modalNavigation.pushNew(
                        Modal.HotelInfo(
                            hotelId = hotelId,
                            title = title,
                            hotelInfo = hotelInfo,
                        )
                    )
                },
                onOpenTravelPolicy = { travelPolicyErrors, itemId, reason ->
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
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.TransferDetails -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // transfer is null when this entry is pushed from the list's add-details action or
            // from the read-only order and recipient screens. Only Details passes existing
            // transfer data through.
            val component = bookingFeatureApi.makeTransferDetails(
                context = componentContext,
                transfer = configuration.transfer,
                bookId = configuration.bookId,
                cartId = configuration.cartId,
                itemId = configuration.itemId,
                isReadOnly = configuration.isReadOnly,
                onClose = {
                    modalNavigation.pop()
                }
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.CancellationInfo -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Links leave the app as a default external deep link instead of opening a pushed
            // screen.
            val component = bookingFeatureApi.makeCancellationInfo(
                context = componentContext,
                needRequest = configuration.needRequest,
                additionalText = configuration.additionalText,
                item = configuration.item,
                onClose = {
                    modalNavigation.pop()
                },
                onOpenLink = {
                    dependencies.deepLinkStore.tryEmit(DeepLink.ExternalLink.Default(it))
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.HotelInfo -> {
            // Hotel info is handled by its own coordinator, created in this child's context so
            // that it is tied to this modal entry. Closing it pops the entry.
            val hotelInfoCoordinator = hotelInfoCoordinatorCreator(componentContext, HotelInfoCoordinator.Params(
                onClose = {
                    modalNavigation.pop()
                },
                hotelId = configuration.hotelId,
                title = configuration.title,
                hotelInfo = configuration.hotelInfo,
            ))
            UiComposeProvider { hotelInfoCoordinator.Render() }
        }

        is Modal.HotelMap -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.makeHotelMap(
                context = componentContext,
                latitude = configuration.latitude,
                longitude = configuration.longitude,
                visibleLocationFixButton = configuration.visibleLocationFixButton,
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.BidsSelect -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // selectedId may be null. The travel approval response comes straight from the list or
            // order screen that pushed the entry.
            val component = bookingFeatureApi.makeBidSelection(
                context = componentContext,
                onClose = {
                    modalNavigation.pop()
                },
                cartId = configuration.cartId,
                selectedId = configuration.selectedId,
                travelApprovalResponse = configuration.travelApprovalResponse,
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.CartCancellationInfo -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Picking one item opens CancellationInfo above this list, and closing that screen
            // returns to the list.
            val component = bookingFeatureApi.makeCartCancellationInfo(
                context = componentContext,
                items = configuration.items,
                onClose = {
                    modalNavigation.pop()
                },
                onOpenCancellationInfo = { item, needRequest, additionalText ->
                    modalNavigation.pushNew(
                        Modal.CancellationInfo(
                            item = item,
                            needRequest = needRequest,
                            additionalText = additionalText,
                        )
                    )
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.SchemeApprove -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Besides the cart and bid, this screen receives the flight-certificate flag and price
            // passed by the list screen's onOpenSchemeApprove. Annulation opens
            // CartCancellationInfo with the given items.
            val component = bookingFeatureApi.makeSchemeApprove(
                componentContext = componentContext,
                cartId = configuration.cartId,
                bidId = configuration.bidId,
                isBidValid = configuration.isBidValid,
                isFreeFlightCertificate = configuration.isFreeFlightCertificate,
                flightCertificatePrice = configuration.flightCertificatePrice,
                accountStore = dependencies.accountStore,
                onOpenCartAnnulation = {
                    modalNavigation.pushNew(
                        Modal.CartCancellationInfo(it)
                    )
                },
                onClose = {
                    modalNavigation.pop()
                },
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.OrderDetail -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Details, employees, transfer details and travel-policy reasons opened from an order
            // are pushed with isReadOnly true and Source.ApprovalSender. The order component reads
            // orderInput as a read-only SharedFlow, which DuplicateTrip and PriceChanged send into
            // when this screen lies beneath them. A null itemsPriceChanged becomes an empty list.
            val component = bookingFeatureApi.makeOrder(
                componentContext = componentContext,
                order = configuration.order,
                input = orderInput.asSharedFlow(),
                onServiceDetails = { cartId, itemId, travelPolicyErrors ->
                    modalNavigation.pushNew(
                        Modal.Details(cartId, itemId, true, travelPolicyErrors, BookingFeatureApi.Source.ApprovalSender)
                    )
                },
                onServiceEmployees = { item ->
                    modalNavigation.pushNew(
                        Modal.ListEmployees(
                            item = item,
                            isReadOnly = true,
                        )
                    )
                },
                onServiceAnalytics = { service, analytics, initialAnalytics, tags ->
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
                onServiceTripDetails = { bookId, cartId, itemId ->
                    modalNavigation.pushNew(
                        Modal.TransferDetails(null, bookId, itemId, cartId, true)
                    )
                },
                onOpenBidSelect = { selectedId, cartId, travelApproval ->
                    modalNavigation.pushNew(
                        Modal.BidsSelect(selectedId, cartId, travelApproval)
                    )
                },
                onOpenCartAnnulation = {
                    modalNavigation.pushNew(
                        Modal.CartCancellationInfo(it)
                    )
                },
                onAddCartAnalytics = { cartId, analytic, currentValue ->
                    modalNavigation.pushNew(
                        Modal.AnalyticSelect(
                            place = SettingPlace.Cart(cartId),
                            analytic = analytic,
                            currentValue = currentValue
                        )
                    )
                },
                onOpenTravelPolicy = { travelPolicyErrors, itemId, reason ->
                    modalNavigation.pushNew(
                        Modal.TravelPolicyReason(
                            isReadOnly = true,
                            itemId = itemId,
                            reason = reason,
                            travelPolicyErrors = travelPolicyErrors,
                        )
                    )
                },
                onClose = {
                    modalNavigation.pop()
                },
                onOpenDuplicateTrip = { tripConflicts, cartId ->
                    modalNavigation.pushNew(
                        Modal.DuplicateTrip(
                            tripConflicts = tripConflicts,
                            cartId = cartId,
                        ),
                    )
                },
                onOpenPriceChange = { cart, itemsPriceChanged ->
                    modalNavigation.pushNew(
                        Modal.PriceChanged(
                            cart = cart,
                            itemsPriceChanged = itemsPriceChanged.orEmpty(),
                        )
                    )
                },
                onOpenTravelChat = dependencies.chatService::openChat,
            )
            UiComposeProvider { bookingFeatureApi.Render(component) }
        }

        is Modal.TravelPolicyReason -> {
            // The violation screen comes from a separate API. Its updateCart callback goes to the
            // shared booking store instead of to any screen on the stack, and closing pops one
            // screen in either mode.
            val component = dependencies.travelPolicyViolationApi.violationReason(
                isReadOnly = configuration.isReadOnly,
                cartItemId = configuration.itemId,
                reason = configuration.reason,
                travelPolicy = configuration.travelPolicyErrors,
                accountStore = dependencies.accountStore,
                componentContext = componentContext,
                onClose = {
                    modalNavigation.pop()
                },
                updateCart = {
                    dependencies.bookingStore.refresh()
                }
            )
            UiComposeProvider { component.Render() }
        }

        is Modal.ApprovalRecipient -> {
            // Root screen in approval mode. Service, employee, analytics, transfer and violation
            // screens are pushed read-only with Source.ApprovalRecipient. Approve and reject open
            // their own screens with the cart and approval ids. input is the flow through which
            // the approve screen queues banners for this screen.
            val component = dependencies.bookingFeatureApi.approvalRecipient(
                componentContext = componentContext,
                cartId = configuration.cartId,
                onBack = { isCartChanged ->
                    when (val mode = mode) {
                        is Mode.ApprovalRecipient -> {
                            // Here the recipient screen is the root of the modal stack, so going
                            // back leaves the coordinator through the mode callback instead of
                            // popping. onChangedRequest runs only when the cart changed, and
                            // always before onBack.
                            if (isCartChanged) mode.onChangedRequest()
                            mode.onBack()
                        }

                        // In Booking mode the recipient screen is an ordinary pushed entry, so
                        // going back pops it.
                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onOpenService = { cartId, itemId, travelPolicyErrors ->
                    modalNavigation.pushNew(
                        Modal.Details(cartId, itemId, true, travelPolicyErrors, BookingFeatureApi.Source.ApprovalRecipient)
                    )
                },
                onOpenServiceEmployees = { item ->
                    modalNavigation.pushNew(
                        Modal.ListEmployees(
                            item = item,
                            isReadOnly = true,
                        )
                    )
                },
                onOpenServiceAnalytics = { service, analytics, initialAnalytics, tags ->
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
                onOpenServiceTripDetails = { bookId, cartId, itemId ->
                    modalNavigation.pushNew(
                        Modal.TransferDetails(null, bookId, itemId, cartId, true)
                    )
                },
                onOpenAddAnalytics = { cartId, analytic, currentValue ->
                    modalNavigation.pushNew(
                        Modal.AnalyticSelect(
                            place = SettingPlace.Cart(cartId),
                            analytic = analytic,
                            currentValue = currentValue
                        )
                    )
                },
                onOpenTravelViolation = { itemId, reason, travelPolicyErrors ->
                    modalNavigation.pushNew(
                        Modal.TravelPolicyReason(
                            isReadOnly = true,
                            itemId = itemId,
                            reason = reason,
                            travelPolicyErrors = travelPolicyErrors,
                        )
                    )
                },
                onOpenApprove = { cartId, id ->
                    modalNavigation.pushNew(
                        Modal.ApprovalApprove(approvalId = id, cartId = cartId),
                    )
                },
                onOpenReject = { cartId, id ->
                    modalNavigation.pushNew(
                        Modal.ApprovalReject(approvalId = id, cartId = cartId),
                    )
                },
                onOpenTravelChat = dependencies.chatService::openChat,
                input = approvalRecipientInput,
            )
            UiComposeProvider { component.Render() }
        }

        is Modal.ApprovalReject -> {
            // onBack only pops this screen. In approval mode, onClose reports a change and exits
            // to the host without popping; in Booking mode it pops one screen.
            val component = dependencies.bookingFeatureApi.approvalReject(
                componentContext = componentContext,
                cartId = configuration.cartId,
                approvalId = configuration.approvalId,
                onBack = modalNavigation::pop,
                onClose = {
                    when (val mode = mode) {
                        is Mode.ApprovalRecipient -> {
                            mode.onChangedRequest()
                            mode.onBack()
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
            )
            UiComposeProvider { component.Render() }
        }

        is Modal.ApprovalApprove -> {
            // Reads Pay, CancelPayment and ResumePayment from approvalApprovalInput, which the
            // DuplicateTrip and PriceChanged screens pushed above it send into. onClose follows
            // the same rules as the reject screen's.
            val component = dependencies.bookingFeatureApi.approvalApprove(
                componentContext = componentContext,
                cartId = configuration.cartId,
                approvalId = configuration.approvalId,
                input = approvalApprovalInput.asSharedFlow(),
                onBack = modalNavigation::pop,
                onClose = {
                    when (val mode = mode) {
                        is Mode.ApprovalRecipient -> {
                            mode.onChangedRequest()
                            mode.onBack()
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onOpenAnnulation = {
                    modalNavigation.pushNew(
                        Modal.CartCancellationInfo(it)
                    )
                },
                onShowBookingInfoBanner = { bookingInfoBanner ->
                    when (bookingInfoBanner) {
                        // Booked and Metadata end the flow. In approval mode the host is told of
                        // the change, then given the banner, then sent back, in that order. In
                        // Booking mode this screen is simply popped.
                        BookingInfoBanner.Booked,
                        BookingInfoBanner.Metadata -> {
                            when (val mode = mode) {
                                is Mode.ApprovalRecipient -> {
                                    mode.onChangedRequest()
                                    mode.onShowBanner(bookingInfoBanner)
                                    mode.onBack()
                                }

                                Mode.Booking -> {
                                    modalNavigation.pop()
                                }
                            }
                        }

                        is BookingInfoBanner.Failed,
                        BookingInfoBanner.TaxiDateConflict -> {
                            // Failed and TaxiDateConflict stay within the flow, in either mode.
                            // The banner is queued for the recipient screen beneath, and then this
                            // screen is popped so that screen is on top.
                            approvalRecipientInput.tryEmit(ApprovalRecipientInputEvent.ShowBookingInfoBanner(bookingInfoBanner))
                            modalNavigation.pop()
                        }
                    }
                },
                onOpenDuplicateTrip = { tripConflicts, cartId ->
                    modalNavigation.pushNew(
                        Modal.DuplicateTrip(
                            tripConflicts = tripConflicts,
                            cartId = cartId,
                        ),
                    )
                },
                onOpenPriceChange = { cart, itemsPriceChanged ->
                    modalNavigation.pushNew(
                        Modal.PriceChanged(
                            cart = cart,
                            itemsPriceChanged = itemsPriceChanged,
                        )
                    )
                },
            )
            UiComposeProvider { component.Render() }
        }

        is Modal.DuplicateTrip -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            // Both back callbacks behave the same way. In approval mode, popWhile drops every
            // entry above the recipient root; for example, [ApprovalRecipient, ApprovalApprove,
            // DuplicateTrip] becomes [ApprovalRecipient]. In Booking mode only this screen is
            // popped.
            val component = bookingFeatureApi.duplicateTrip(
                componentContext = componentContext,
                tripConflicts = configuration.tripConflicts,
                cartId = configuration.cartId,
                onBack = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            modalNavigation.popWhile { it !is Modal.ApprovalRecipient }
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onBackToOrder = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            modalNavigation.popWhile { it !is Modal.ApprovalRecipient }
                        }

                        Mode.Booking -> {
                            modalNavigation.pop()
                        }
                    }
                },
                onPay = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            // In approval mode the pay request always goes to the approve
                            // component's input, whatever else is on the stack.
                            approvalApprovalInput.tryEmit(ApprovalApproveInputEvent.Pay)
                        }

                        Mode.Booking -> {
                            // backStack excludes the active DuplicateTrip entry, so its last
                            // element is the screen directly beneath. Empty routes the event to
                            // the list component's listInput, and OrderDetail routes it to
                            // orderInput. Any other screen gets no event, yet the pop below still
                            // runs. The event is sent before the pop, and the buffered flows
                            // accept it at once.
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
            UiComposeProvider { component.Render() }
        }

        is Modal.PriceChanged -> {
            val bookingFeatureApi = dependencies.bookingFeatureApi
            val component = bookingFeatureApi.priceChanged(
                componentContext = componentContext,
                cart = configuration.cart,
                itemsPriceChanged = configuration.itemsPriceChanged,
                onBack = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            // Closing the price-change screen sends CancelPayment. In Booking mode
                            // the target is chosen the same way as in DuplicateTrip's onPay.
                            approvalApprovalInput.tryEmit(ApprovalApproveInputEvent.CancelPayment)
                        }

                        Mode.Booking -> {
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
                onPay = {
                    when (mode) {
                        is Mode.ApprovalRecipient -> {
                            // Continuing sends ResumePayment along the same route, and then this
                            // screen is popped.
                            approvalApprovalInput.tryEmit(ApprovalApproveInputEvent.ResumePayment)
                        }

                        Mode.Booking -> {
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
            UiComposeProvider { component.Render() }
        }
    }

    /**
     * Rebuilds the SelectEmployee component from a saved configuration when a sub-screen's
     * transient component was lost. It wires the same callbacks as the SelectEmployee branch. The
     * nullable var lets the lambdas capture component before it is assigned; they only run later,
     * and by then it holds this instance. The instance is separate from the one held by the
     * SelectEmployee screen beneath.
     */
    private fun createComponentSelectEmployee(
        modal: Modal.SelectEmployee,
        componentContext: ComponentContext,
    ): BookingFeatureApi.SelectEmployee {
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

    /**
     * Tag variant of the rebuild, used by NewTag when its transient component was lost. It uses
     * the same capture-before-assign pattern as createComponentSelectEmployee.
     */
    private fun createComponent(
        modal: Modal.TagsSelect,
        componentContext: ComponentContext,
    ) : BookingFeatureApi.TagsSelectComponent {
        var component: BookingFeatureApi.TagsSelectComponent? = null
        component = dependencies.bookingFeatureApi.makeTagsSelectComponent(
            context = componentContext,
            serviceId = modal.serviceId,
            initialTags = modal.initialTags,
            onCloseAddNewTag = { modalNavigation.pop() },
            onCloseSelect = { modalNavigation.pop() },
            onOpenNewTag = { _ -> modalNavigation.pushNew(Modal.NewTag(component, modal)) }
        )
        return component
    }

    /**
     * Analytic-value variant of the rebuild, used by NewAnalyticValue after state restoration.
     */
    private fun createComponent(
        modal: Modal.AnalyticSelect,
        componentContext: ComponentContext,
    ) : BookingFeatureApi.AnalyticSelectComponent {
        var component: BookingFeatureApi.AnalyticSelectComponent? = null
        component = dependencies.bookingFeatureApi.makeAnalyticSelectComponent(
            context = componentContext,
            analytic = modal.analytic,
            currentValue = modal.currentValue,
            onCloseAddNewValue = { modalNavigation.pop() },
            onCloseSelect = { modalNavigation.pop() },
            onOpenNewValue = { _ -> modalNavigation.pushNew(Modal.NewAnalyticValue(component, modal)) },
            place = modal.place
        )
        return component
    }

    @Serializable
    sealed class Modal {
        /**
         * Pushed with SettingPlace.Cart from the list, order and recipient screens, and with
         * SettingPlace.Service from AnalyticsFlow.
         */
        @Serializable
        data class AnalyticSelect(
            val place: SettingPlace,
            val analytic: AnalyticsItem,
            val currentValue: AnalyticsValueItem?,
        ) : Modal()

        /**
         * source records which screen family pushed the entry: Booking from the list,
         * ApprovalSender from order detail, ApprovalRecipient from the recipient screen; Details
         * passes on its own source.
         */
        @Serializable
        data class AnalyticsFlow(
            val service: BookingItemPartResponse,
            val analytics: List<AnalyticsItem>,
            val initialAnalytics: List<Long>,
            val tags: List<TagDto>,
            val source: BookingFeatureApi.Source,
        ) : Modal()

        /**
         * Pushed from the recipient screen. cartId is a Long here, while ApprovalRecipient holds
         * its cart id as a String.
         */
        @Serializable
        data class ApprovalApprove(
            val cartId: Long,
            val approvalId: String,
        ) : Modal()

        @Serializable
        data class ApprovalReject(val cartId: Long, val approvalId: String) : Modal()

        @Serializable
        data class BidsSelect(
            val selectedId: Long?,
            val cartId: Long,
            val travelApprovalResponse: TravelApprovalResponse,
        ) : Modal()

        /**
         * Root entry in approval mode, built from Mode.ApprovalRecipient.approvalCartId.
         * DuplicateTrip's popWhile stops at this entry.
         */
        @Serializable
        data class ApprovalRecipient(val cartId: String) : Modal()

        @Serializable
        data class CartEditName(
            val cartId: Long,
            val cartName: String,
        ) : Modal()

        @Serializable
        data class CartCancellationInfo(
            val items: List<BookingItemPartResponse>,
        ) : Modal()

        @Serializable
        data class CancellationInfo(
            val item: BookingItemPartResponse,
            val additionalText: String?,
            val needRequest: Boolean,
        ) : Modal()

        /**
         * Company, Department, Document, Project and NewProject share one shape. They hold the
         * live SelectEmployee component when pushed normally, plus the SelectEmployee config used
         * to rebuild it.
         */
        @Serializable
        data class Company(
            @Transient
            val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee
        ) : Modal()

        @Serializable
        data class Department(
            @Transient
            val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee
        ) : Modal()

        @Serializable
        data class Details(
            val cartId: Long,
            val itemId: Long,
            val isReadOnly: Boolean,
            val travelPolicyErrors: Map<String, String>?,
            val source: BookingFeatureApi.Source,
        ) : Modal()


        @Serializable
        data class Document(
            // Runtime-only component; not persisted with the navigation state
            @Transient val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee,
        ) : Modal()

        /**
         * Placeholder root for Booking mode.
         */
        @Serializable data object Empty : Modal()
        /**
         * cartId is nullable and is passed through unchanged to the duplicate-trip component.
         */
        @Serializable data class DuplicateTrip(val tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts, val cartId: Long?) : Modal()
        /**
         * hotelInfo may be null. The hotel coordinator receives it together with hotelId and
         * title.
         */
        @Serializable data class HotelInfo(val hotelId: Int, val hotelInfo: HotelStaticInfoResponse?, val title: String) : Modal()

        @Serializable
        data class ListEmployees(
            val item: BookingItemPartResponse,
            val isReadOnly: Boolean,
        ) : Modal()

        @Serializable
        data class NewAnalyticValue(
            // Not serialized; restored as null after deserialization.
            @Transient
            val component: BookingFeatureApi.AnalyticSelectComponent? = null,
            val analytics: AnalyticSelect,
        ) : Modal()

        @Serializable
        data class HotelMap(
            val latitude: Double,
            val longitude: Double,
            val visibleLocationFixButton: Boolean,
        ) : Modal()

        // The live component is not persisted; only the config is serialized.
        @Serializable
        data class NewProject(
            @Transient
            val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee,
        ) : Modal()
        
        // The live component is not persisted; only the tags selection is serialized.
        @Serializable
        data class NewTag(
            @Transient
            val component: BookingFeatureApi.TagsSelectComponent? = null,
            val tags: TagsSelect,
        ) : Modal()
        
        /**
         * order may be null and is passed to makeOrder unchanged.
         */
        @Serializable
        data class OrderDetail(val order: BookingResponse?) : Modal()

        @Serializable
        data class Project(
            // Runtime component, excluded from serialization
            @Transient val component: BookingFeatureApi.SelectEmployee? = null,
            val config: Modal.SelectEmployee,
        ) : Modal()

        /**
         * The list and order screens turn a null item list into an empty one before pushing this
         * entry.
         */
        @Serializable
        data class PriceChanged(
            val cart: BookingResponse,
            val itemsPriceChanged: List<BookingStatusResponse.Item>,
        ) : Modal()

        @Serializable
        data class SchemeApprove(
            val cartId: Long,
            val bidId: Long?,
            val isBidValid: Boolean?,
            val isFreeFlightCertificate: Boolean,
            val flightCertificatePrice: Float,
        ) : Modal()

        @Serializable
        data class SearchEmployees(
            val serviceId: Long,
            val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
            val isReserved: Boolean,
            val isFirstInTransfer: Boolean,
            val previouslyAdded: List<Long>,
        ) : Modal()

        /**
         * Also serves as the saved config inside the sub-screen entries, so its fields must be
         * enough to rebuild the component. values stays at its null default when the entry is
         * opened from search.
         */
        @Serializable
        data class SelectEmployee(
            val serviceId: Long,
            val employee: BookingItemPartResponse.EmployeeInfo,
            val isReserved: Boolean,
            val isReadOnly: Boolean,
            val isNotFirstInTransfer: Boolean,
            val values: BookingItemPartResponse.CartEmployeeItem? = null,
            val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        ) : Modal()

        @Serializable
        data class TagsSelect(val serviceId: Long, val initialTags: List<TagDto>) : Modal()

        /**
         * transfer is null when the entry is pushed from the list, order or recipient screens.
         */
        @Serializable
        data class TransferDetails(
            val transfer: com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.TransferService?,
            val bookId: String,
            val itemId: Long,
            val cartId: Long,
            val isReadOnly: Boolean
        ) : Modal()

        /**
         * isReadOnly is false when pushed from the list and details screens, and true when pushed
         * from the order and recipient screens.
         */
        @Serializable
        data class TravelPolicyReason(
            val isReadOnly: Boolean,
            val itemId: Long,
            val reason: String,
            val travelPolicyErrors: Map<String, String>,
        ) : Modal()
    }

    /**
     * Runs at construction. It registers the status-bar updater on the modal stack, then calls
     * resetReplayCache on the booking feature API.
     */
    init {
        modalStack.subscribe {
            // An exhaustive when with no else, so a new Modal subclass will not compile until it
            // is listed as light or not. Only the active top entry counts; for example,
            // DuplicateTrip over Details gives false.
            val isLight = when (it.active.configuration) {
                Modal.Empty -> true

                is Modal.AnalyticSelect,
                is Modal.AnalyticsFlow,
                is Modal.BidsSelect,
                is Modal.CartEditName,
                is Modal.Company,
                is Modal.Department,
                is Modal.Details,
                is Modal.Document,
                is Modal.HotelInfo,
                is Modal.ListEmployees,
                is Modal.NewAnalyticValue,
                is Modal.NewTag,
                is Modal.Project,
                is Modal.SearchEmployees,
                is Modal.SelectEmployee,
                is Modal.TagsSelect,
                is Modal.TransferDetails,
                is Modal.HotelMap,
                is Modal.OrderDetail -> true

                is Modal.ApprovalApprove,
                is Modal.ApprovalReject,
                is Modal.ApprovalRecipient,
                is Modal.CartCancellationInfo,
                is Modal.CancellationInfo,
                is Modal.DuplicateTrip,
                is Modal.NewProject,
                is Modal.PriceChanged,
                is Modal.SchemeApprove,
                is Modal.TravelPolicyReason -> false
            }
            // isLight is written straight into darkSystemStatusBar through a copy of the current
            // state, which leaves the other fields unchanged.
            SystemUiElements.update { copy(darkSystemStatusBar = isLight) }
        }
        // Called once per coordinator instance, after the subscription is registered.
        dependencies.bookingFeatureApi.resetReplayCache()
    }
}
