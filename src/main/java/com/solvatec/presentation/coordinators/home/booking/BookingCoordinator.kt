package com.solvatec.presentation.coordinators.home.booking

import android.os.Parcelable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.analytics_select.feature.SettingPlace
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveInputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInputEvent
import com.solvatec.feature.booking.order.feature.OrderInputEvent
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Coordinator for the booking tab. It owns one modal stack over the list and order-status screens,
 * and creates those screens on first access.
 */
internal class BookingCoordinator(
    componentContext: ComponentContext,
    private val mode: Mode,
    internal val dependencies: Dependencies,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * Parcelable so the mode can be passed through Android bundles. It only chooses the first
     * modal; a restored stack replaces that choice.
     */
    sealed class Mode : Parcelable  {
        @Parcelize
        data object Booking : Mode()

        /**
         * cartId is copied unchanged, null included, into the initial Modal.ApprovalRecipient.
         */
        @Parcelize
        data class ApprovalRecipient(val cartId: Long?) : Mode()
    }

    data class Dependencies(
        val accountStore: AccountStore,
        val chatService: ChatService,
        val bookingFeatureApi: BookingFeatureApi,
        val stringManager: StringManager,
    )

    /**
     * With an effectively unbounded buffer, tryEmit always succeeds and emitters never suspend.
     * There is no replay, so events sent while nothing collects are lost.
     */
    private val approvalRecipientInput: MutableSharedFlow<ApprovalRecipientInputEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Same buffering rules as approvalRecipientInput. This flow feeds only
     * ApprovalApproveComponent.
     */
    private val approvalApprovalInput: MutableSharedFlow<ApprovalApproveInputEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Same buffering rules as approvalRecipientInput.
     */
    private val orderInput: MutableSharedFlow<OrderInputEvent> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val modalNavigation: StackNavigation<Modal> = SafeStackNavigation(this)
    /**
     * The key "ModalRouter" must stay unique among saved-state keys of this context.
     * Modal.serializer() saves and restores the whole stack, so every configuration must stay
     * serializable. With handleBackButton, back pops the top modal while more than one entry
     * exists.
     */
    override val modalStack: Value<ChildStack<Modal, UiComposeProvider>> = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialConfiguration = when (mode) {
            /**
             * Empty is the base entry, so popping the last real modal returns to the no-modal
             * state instead of emptying the stack.
             */
            Mode.Booking -> Modal.Empty
            is Mode.ApprovalRecipient -> Modal.ApprovalRecipient(cartId = mode.cartId)
        },
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::createChild
    )

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must come from one thread. This
     * component uses the coordinator's own context, not a child context.
     */
    private val mainComponent: BookingFeatureApi.Main by lazy(LazyThreadSafetyMode.NONE) {
        dependencies.bookingFeatureApi.makeMain(componentContext = componentContext)
    }

    /**
     * The child key "ListFeature" must not collide with other child keys of this context. The lazy
     * wrapper makes sure the child context is registered only once.
     */
    internal val listComponent: BookingFeatureApi.ListServices by lazy(LazyThreadSafetyMode.NONE) {
        dependencies.bookingFeatureApi.makeListServices(
            componentContext = componentContext.childContext("ListFeature"),
            accountStore = dependencies.accountStore,
            openServiceDetail = { serviceId, serviceTypeId, openCarts ->
                modalNavigation.pushNew(
                    Modal.Details(
                        serviceId = serviceId,
                        serviceTypeId = serviceTypeId,
                        isService = false,
                        openCarts = openCarts,
                        source = BookingFeatureApi.Source.Booking,
                    )
                )
            },
            openListEmployees = { item ->
                modalNavigation.pushNew(Modal.ListEmployees(cartId = item, false))
            },
            openAnalyticsFlow = { service, analytics, initialAnalytics, tags ->
                modalNavigation.pushNew(
                    Modal.AnalyticsFlow(service, analytics, initialAnalytics, tags, BookingFeatureApi.Source.Booking)
                )
            },
            openTransferDetails = { cartId, serviceId, bookId ->
                modalNavigation.pushNew(Modal.TransferDetails(orderId = null, bookId = bookId, serviceId = serviceId, cartId = cartId, isService = false))
            },
            openCartNameEdit = { cartId, cartName ->
                modalNavigation.pushNew(Modal.CartEditName(cartId = cartId, currentName = cartName))
            },
            openBidSelection = { cartId, serviceId, travelApproval ->
                modalNavigation.pushNew(Modal.BidsSelect(cartId = cartId, serviceId = serviceId, bids = travelApproval))
            },
            openCancelDialog = { items ->
                modalNavigation.pushNew(Modal.CartCancellationInfo(info = items))
            },
            openCartAnalyticsSelection = { serviceId, analytic, item ->
                modalNavigation.pushNew(
                    Modal.AnalyticSelect(
                        settingPlace = SettingPlace.Cart(cartId = serviceId),
                        serviceRefId = analytic,
                        analytics = item,
                    )
                )
            },
            openTravelPolicyReason = { travelpolicy, cartId, reason ->
                modalNavigation.pushNew(Modal.TravelPolicyReason(false, cartId, reason, travelpolicy))
            },
            openSchemeApprove = { cartId, serviceId, canReject, allowPrepayment, cartTotal ->
                modalNavigation.pushNew(Modal.SchemeApprove(cartId, serviceId, canReject, allowPrepayment, cartTotal))
            },
            openDuplicateTripDialog = { tripConflicts, cartId ->
                modalNavigation.pushNew(Modal.DuplicateTrip(tripConflicts, cartId))
            },
            openPriceChangedDialog = { cart, itemsPriceChanged ->
                modalNavigation.pushNew(Modal.PriceChanged(cart, itemsPriceChanged))
            },
            chatService = dependencies.chatService::openChat
        )
    }

    /**
     * Uses the child key "OrderStatusesFeature", which must stay distinct from "ListFeature".
     */
    internal val orderStatusesComponent: BookingFeatureApi.OrderStatuses by lazy(LazyThreadSafetyMode.NONE) {
        dependencies.bookingFeatureApi.makeOrderStatuses(
            componentContext = componentContext.childContext("OrderStatusesFeature"),
            openOrderCart = { response -> modalNavigation.pushNew(Modal.OrderDetail(response)) },
            chatService = dependencies.chatService::openChat,
        )
    }

    /**
     * Builds the screen for a configuration being placed on the modal stack. Every child gets this
     * coordinator and its own child context from the stack.
     */
    private fun createChild(configuration: Modal, componentContext: ComponentContext): UiComposeProvider =
        when (configuration) {
            // The base entry still needs a provider, which draws no modal.
            Modal.Empty -> EmptyModalComponent()

            is Modal.Details  -> DetailServiceProvider(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration
            )
            is Modal.AnalyticsFlow -> AnalyticsFlowComponentContainer(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )
            is Modal.AnalyticSelect -> SelectionAnalyticCartComponent(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )

            is Modal.TransferDetails -> TransferDetailsComponentContainer(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )

            is Modal.CartEditName -> CartNameEditingComponent(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )

            is Modal.BidsSelect -> BidSelectionComponentContainer(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )

            is Modal.ListEmployees -> ListEmployeesComponentContainer(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )
            is Modal.CartCancellationInfo -> CartCancellationInfoComponent(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration,
            )

            is Modal.SchemeApprove -> ApproveComponent(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration
            )

            is Modal.TravelPolicyReason -> TravelPolicyViolationsComponent(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration
            )
            is Modal.DuplicateTrip -> DuplicateTripComponent(
                coordinator = this@BookingCoordinator,
                context = componentContext,
                config = configuration
            )

            is Modal.PriceChanged -> PriceChangedComponent(
                coordinator = this@BookingCoordinator,
                componentContext = componentContext,
                config = configuration
            )

            is Modal.ApprovalRecipient ->
                ApprovalRecipientComponentContainer(
                    coordinator = this@BookingCoordinator,
                    config = configuration,
                    eventFlow = approvalRecipientInput,
                    context = componentContext
                )

            is Modal.ApprovalReject ->
                ApprovalRejectComponent(
                    coordinator = this@BookingCoordinator,
                    config = configuration,
                    context = componentContext
                )

            is Modal.ApprovalApprove ->
                ApprovalApproveComponent(
                    coordinator = this@BookingCoordinator,
                    config = configuration,
                    eventFlow = approvalApprovalInput,
                    context = componentContext
                )

        }

    /**
     * Modal configurations are stored in saved state. Renaming or removing fields, or changing
     * their types, can stop an earlier saved stack from being restored. Every field type must
     * itself be serializable.
     */
    @Serializable
    sealed class Modal {
        @Serializable
        data object Empty : Modal()

        @Serializable
        data class Details(
            val serviceId: Long,
            val serviceTypeId: Long,
            val isService: Boolean,
            val openCarts: Boolean,
            val source: BookingFeatureApi.Source,
        ) : Modal()

        @Serializable
        data class AnalyticsFlow(
            val cartId: Long?,
            val serviceRefId: Long,
            val analytics: ServiceAdditionalCartFields,
            val tag: String?,
            val source: BookingFeatureApi.Source,
        ) : Modal()

        @Serializable
        data class AnalyticSelect(
            val settingPlace: SettingPlace,
            val serviceRefId: Long,
            val analytics: ServiceAdditionalCartFields,
        ) : Modal()

        @Serializable
        data class NewAnalyticValue(
            val analytic: Analytic,
            val cartId: Long?,
            val serviceRefId: Long,
            val selectedLegacyValue: AnalyticLegacyValue?,
            val initialSearch: String,
            val settingPlace: SettingPlace,
        ) : Modal()

        @Serializable
        data class DuplicateTrip(
            val conflictingTrips: List<TripConflict>,
            val cartId: Long?
        ) : Modal()

        @Serializable
        data class ListEmployees(
            val cartId: Long?,
            val isService: Boolean,
        ) : Modal()

        @Serializable
        data class SearchEmployees(
            val cartId: Long?,
            val employeeId: Long?,
            val isService: Boolean,
        ) : Modal()

        @Serializable
        data class SelectEmployee(
            val isService: Boolean,
            val cartId: Long?,
            val passengerId: Long,
            val employeeId: Long?,
            val isPassport: Boolean?,
            val searchParams: EmployeeSearchParameters,
            val serviceId: Long?,
        ) : Modal()

        @Serializable
        data class TransferDetails(
            val orderId: Long?,
            val bookId: String,
            val serviceId: Long,
            val cartId: Long,
            val isService: Boolean,
        ) : Modal()

        @Serializable
        data class CartEditName(
            val cartId: Long,
            val currentName: String,
        ) : Modal()

        @Serializable
        data class BidsSelect(
            val cartId: Long?,
            val serviceId: Long,
            val bids: List<DocumentBid>,
        ) : Modal()

        @Serializable
        data class Project(
            val isAccess: Boolean,
            val serviceId: Long,
            val serviceTypeId: Long,
            val company: Company?,
            val isProjectEnabled: Boolean,
            val isTagEnabled: Boolean,
            val searchEmployeeId: Long?,
            val searchIsPassport: Boolean?,
        ) : Modal()

        /**
         * Company is both a modal and a field type of Project and Department, so changing it
         * affects how all three are serialized.
         */
        @Serializable
        data class Company(
            val serviceId: Long,
            val serviceTypeId: Long,
            val searchEmployeeId: Long?,
            val searchIsPassport: Boolean?,
            val isAccessEmployee: Boolean,
        ) : Modal()

        @Serializable
        data class Department(
            val company: Company,
        ) : Modal()

        @Serializable
        data class Document(
            val documentTypeId: Long,
        ) : Modal()

        @Serializable
        data class HotelInfo(
            val serviceId: Long,
            val serviceTypeId: Long,
            val cartName: String,
            val filter: HotelSearchFilter,
        ) : Modal()

        @Serializable
        data object NewTag : Modal()

        @Serializable
        data object TagsSelect : Modal()

        @Serializable
        data class CancellationInfo(
            val serviceId: Long,
            val orderId: Long,
            val type: Type,
        ) : Modal()

        @Serializable
        data class CartCancellationInfo(
            val info: CancellationItemsInfo,
        ) : Modal()

        @Serializable
        data class NewProject(
            val isAccess: Boolean,
            val search: String,
        ) : Modal()

        @Serializable
        data class TravelPolicyReason(
            val isWarning: Boolean,
            val cartId: Long,
            val services: List<TravelPolicyViolation>,
            val reasons: List<TravelPolicyViolationReason>
        ) : Modal()

        @Serializable
        data class SchemeApprove(
            val cartId: Long,
            val serviceId: Long?,
            val canReject: Boolean?,
            val allowPrepayment: Boolean,
            val cartTotal: Float,
        ) : Modal()

        @Serializable
        data class ApprovalRecipient(
            val cartId: Long?,
        ) : Modal()

        @Serializable
        data object ApprovalReject : Modal()

        @Serializable
        data object ApprovalApprove : Modal()

        @Serializable
        data class PriceChanged(
            val cartId: Long?,
            val items: List<PriceChangedItem>,
        ) : Modal()

        @Serializable
        data class OrderDetail(val response: OrderResponse): Modal()

        @Serializable
        data class HotelMap(val filter: HotelSearchFilter) : Modal()

        /**
         * kotlinx.serialization writes enum constants by name, so renaming a constant breaks
         * restoring saved CancellationInfo entries.
         */
        enum class Type {
            SERVICE,
            APP_CANCELLATION,
            ITASSIST,
        }
    }

    /**
     * Value.subscribe calls the observer at once with the current stack, so the system UI matches
     * the first modal from construction on.
     */
    init {
        modalStack.subscribe {
            // The when is exhaustive over Modal, so each new Modal subclass must be placed in one
            // of these groups before this compiles. For example, pushing DuplicateTrip switches
            // isLight to false, and popping back to Empty switches it to true.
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
            // Only the active top configuration counts. Modals lower in the stack do not affect
            // the system UI.
            SystemUiElements.update { copy(isLight = isLight) }
        }
        // Runs once per coordinator instance, after the first system-UI update.
        dependencies.bookingFeatureApi.resetReplayCache()
    }
}
