/*
 * Converts the booking order screen's OrderState into the OrderViewState that the UI renders,
 * choosing one screen mode in a fixed priority order. The loaded mode is built from the order's
 * items. Each item becomes a service card through convertToViewStateService, and the order's
 * approvals become a phase timeline through toPhase. Prices add flight certificate costs per
 * employee when the certificate is not free, both for the order total and for each service. Trip
 * analytics, bid selection, travel policy and error lists are also derived from state fields here,
 * so this transform is the single place where screen flags are computed.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.Destination
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.business.checkEmployeeValid
import com.solvatec.core.presentation.entities.booking.toState
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.DateTimeReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.convertToViewStateTitleService
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.getDrawableResId
import com.solvatec.core.presentation.formatters.getStringResId
import com.solvatec.core.presentation.formatters.relativeOfCurrent
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.presentation.toErrors
import com.solvatec.feature.booking.common.ui.BookingLoadingServices
import com.solvatec.feature.booking.common.ui.invoke
import stg.design.components.components.cards.MiniCardModel
import stg.design.components.components.cards.SolvatecCards
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager
import io.github.quarito.keemun.core.StateTransform

/**
 * The when below is checked top to bottom, so a running checkout or payment operation hides every
 * other mode. Any failure of the order load then wins over the held order, and only after that are
 * order contents inspected.
 */
internal fun orderStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<OrderState, OrderViewState> { state -> with(state) {
    // When the order is still null while a booking operation is preparing, BookingLoading receives
    // an empty set instead of the order's services.
    when {
        listOfNotNull(
            checkCartBeforePayingOperation,
            payOperation,
            canselPaymentOperation,
        ).any { it.isPreparing } -> OrderViewState.BookingLoading(
            order?.let { BookingLoadingServices(it) } ?: emptySet()
        )
        // Only the order load operation is checked from here on. The booking operations above only
        // show up later, as entries in errorList. A load with an order held is a refresh over it.
        operation?.isPreparing == true && order == null -> OrderViewState.Loading
        // The failure mode carries operation.isPreparing, so a failed load that is being retried
        // can be told apart from a settled failure.
        operation?.isFailure == true -> OrderViewState.Failure(
            operation.isPreparing
        )

        // A present order with zero items is treated the same as no order. The refresh flag still
        // follows the load operation, so pull-to-refresh on an empty screen keeps its indicator.
        order == null || order.items.isEmpty() -> OrderViewState.Empty(
            isRefreshing = operation?.isPreparing == true,
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager)
        )

        else -> OrderViewState.Loaded(
            isRefreshing = operation?.isPreparing == true,
            isDemoMode = isDemoMode,
            payText = resourceManager.string(R.string.sw_booking_pay_action),
            title = order.name,
            dateInterval = order.items.dateInterval(),
            price = CurrencyReadable(
                getPriceWithCertificates(
                    order.items,
                    isFreeFlightCertificate,
                    flightCertificatePrice,
                    order.totalPrice
                )
            ).format(resourceManager),
            services = order.items.map { response ->

                // Item analytics values that are selected for this particular service
                val actualAnalyticsValuesId =
                    if (itemAnalytics == null) emptyList()
                    else itemAnalytics.flatMap { it.values }.map { it.id }.distinct()
                        .filter { response.analytics.userAnalytics.contains(it) }

                // Each item gets the full analytics list for the totals and only the value ids
                // picked for that item for the counts, so its analytics block can show selected
                // versus available.
                response.convertToViewStateService(
                    resourceManager = resourceManager,
                    isFreeFLightCertificate = isFreeFlightCertificate,
                    flightCertificatePrice = flightCertificatePrice,
                    userAnalytics = itemAnalytics,
                    actualAnalyticsValuesId = actualAnalyticsValuesId,
                    projects = projects.orEmpty()
                )
            },
            isPayButtonAvailable = order.showPurchaseButton && !isDemoMode,
            tripAnalytics = tripAnalytics?.map { analytic ->
                OrderViewState.Loaded.Analytic(
                    id = analytic.id,
                    value = analytic.values
                        .find { it.id in tripAnalyticsValuesId }?.name.orEmpty(),
                    label = analytic.name,
                )
            } ?: emptyList(),
            itemAnalytics = itemAnalytics?.map { it.id } ?: emptyList(),
            showBidSelection = !travelApproval?.approvalRequests.isNullOrEmpty(),
            selectedBid = selectedBid?.let { bid ->
                getBidName(
                    budget = bid.budget,
                    destinations = bid.destinations,
                    resourceManager = resourceManager
                )
            }.orEmpty(),
            canSetTripInfo = !tripAnalytics.isNullOrEmpty() ||
                    !travelApproval?.approvalRequests.isNullOrEmpty() ||
                    hasTravelPolicyViolation,
            canSchemeApprove = order.approve.isNotEmpty(),
            needsTravelPolicyComment = hasTravelPolicyViolation,
            travelPolicyReason = travelPolicyReason.orEmpty(),
            schemeApprove = order.approve.toPhase(resourceManager),
            isSelectedBidValid = isSelectedBidValid,
            isPayment = order.status == BookingResponse.Status.APPROVED ||
                    order.status == BookingResponse.Status.AUTO_APPROVED,
            errors = listOfNotNull(
                payOperation?.failureOrNull()?.toErrors(),
                checkCartBeforePayingOperation?.failureOrNull()?.toErrors(resourceManager)
            ).flatten(),
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager)
        )
    }
} }


// Adds the flight certificate cost for every employee of services that require one, unless it is free
private fun getPriceWithCertificates(
    items: List<BookingItemPartResponse>,
    isFreeFLightCertificate: Boolean,
    flightCertificatePrice: Float,
    totalPrice: Double,
): Double =
    if (isFreeFLightCertificate) totalPrice
    else totalPrice + items.sumOf { if (it.data.flightCertificate) it.employees.size else 0 } *
            flightCertificatePrice


/**
 * Formats the budget as currency and joins destination names with a bare comma. For example,
 * destinations A and B become "A,B", and both values go into the bid name string resource.
 */
private fun getBidName(
    budget: Float,
    destinations: List<Destination>,
    resourceManager: ResourceManager,
) = resourceManager.string(
    R.string.sw_booking_bid_name,
    CurrencyReadable(budget).format(resourceManager),
    destinations.joinToString(",") { it.name }
)

/**
 * Builds one date range for the whole order out of all its items. Items without a check-in or
 * check-out date are skipped for that bound.
 */
private fun List<BookingItemPartResponse>.dateInterval(): String {
    val checkIn = mapNotNull { it.data.checkInDateTime }
    val checkOut = mapNotNull { it.data.checkOutDateTime }
    // The earliest check-in and the latest check-out are taken independently, so they may come
    // from different items. For example, check-ins on the 10th and 12th with check-outs on the
    // 11th and 15th give the 10th to the 15th. With no check-in at all, the result is an empty
    // string even when check-outs exist, and the end stays null when no item has one.
    val begin = checkIn.minOrNull()
    val end = checkOut.maxOrNull()
    return begin
        ?.let { DateReadable(it, end).format() }
        .orEmpty()
}

/**
 * Turns one order item into its service card: header, price, removal dialog texts, description,
 * detail blocks, the employee list with per-employee validity, travel policy errors and the reason
 * block. The type-based texts come from exhaustive whens, so adding a Type value forces every
 * branch to be updated.
 */
private fun BookingItemPartResponse.convertToViewStateService(
    resourceManager: ResourceManager,
    isFreeFLightCertificate: Boolean,
    flightCertificatePrice: Float,
    userAnalytics: List<AnalyticsItem>?,
    actualAnalyticsValuesId: List<Long>,
    projects: List<ProjectFull>,
): OrderViewState.Loaded.Service {
    // The title is computed once because the removal texts below reuse it as a format argument.
    val title = convertToViewStateTitleService(resourceManager)
    return OrderViewState.Loaded.Service(
        id = id,
        title = title,
        type = serviceType.someOrNull().convertToViewStateServiceType(resourceManager),
        dateInterval = data.checkInDateTime?.let { DateReadable(it, data.checkOutDateTime).format() },
        passengerCount = travellersCount?.let {
            // The traveller count is passed both as the plural quantity and as the number inside
            // the text.
            resourceManager.quantityString(
                com.solvatec.core.presentation.R.plurals.list_employees,
                it, it
            )
        },
        price = CurrencyReadable(run {
            // The item price plus the certificate cost for every employee on the item. For
            // example, a price of 5000 with 2 employees and a certificate price of 300 gives 5600.
            // When the certificate is free, or the item needs none, the price stays 5000.
            var overall = price
            if (!isFreeFLightCertificate && data.flightCertificate) overall += employees.size * flightCertificatePrice
            overall
        }).format(resourceManager),
        availableApplications = when (serviceType.someOrNull()) {
            // Only taxi vouchers get an application logo. Every other type, and an unknown one,
            // gets null.
            BookingItemPartResponse.Type.TAXI_VOUCHER -> stg.design.components.R.drawable.ya_go_logo
            else -> null
        },
        removeTitle = with(resourceManager) {
            // The null case is listed together with the generic types, so an unparsed service type
            // still gets the common delete text.
            when (serviceType.someOrNull()) {
                BookingItemPartResponse.Type.UNDEFINED,
                BookingItemPartResponse.Type.VIP_HALL,
                BookingItemPartResponse.Type.TAXI_SUBSCRIPTION,
                BookingItemPartResponse.Type.CUSTOM,
                BookingItemPartResponse.Type.FLIGHT_CERTIFICATE,
                null,
                    -> string(R.string.sw_booking_common_ticker_delete)
                // A flight that is part of a composite route gets the composite deletion text
                // without the title, because removing it affects the whole route.
                BookingItemPartResponse.Type.AIR ->
                    if (data.multiTripInfoId.isNotEmpty()) string(R.string.sw_booking_del_composite_ticket)
                    else string(R.string.sw_booking_air_ticker_delete, title)
                BookingItemPartResponse.Type.HOTEL -> {
                    // A title that already names the accommodation type is used as is
                    title.takeIf {
                        // Both sides are lowercased, so the match ignores case. The
                        // non-short-circuit or means both substrings are always checked, which
                        // does not change the result.
                        it.lowercase().contains("отель") or it.lowercase().contains("гостиница")
                    }?.let {
                        // A matched title gets the generic template with the title inserted. Other
                        // hotel titles get the hotel-specific template, which adds its own wording
                        // around the title.
                        string(R.string.sw_booking_empty_ticker_delete, title)
                    } ?: string(R.string.sw_booking_hotel_ticker_delete, title)
                }
                BookingItemPartResponse.Type.TRAIN ->
                    string(R.string.sw_booking_train_ticker_delete, title)
                BookingItemPartResponse.Type.AEROEXPRESS ->
                    string(R.string.sw_booking_aeroexpress_ticker_delete, title)
                // Transfer titles are lowercased before insertion so they read as part of the
                // sentence in the template.
                BookingItemPartResponse.Type.TRANSFER ->
                    string(R.string.sw_booking_empty_ticker_delete, title.lowercase())
                BookingItemPartResponse.Type.TAXI_VOUCHER ->
                    string(R.string.sw_booking_taxi_ticker_delete)
            }
        },
        removeSubTitle = if (data.multiTripInfoId.isNotBlank()) resourceManager.string(R.string.sw_booking_composite_deletion_info)
        else resourceManager.string(R.string.sw_booking_ticker_delete_refundable),
        description = OrderViewState.Loaded.Service.Description(
            text = when (serviceType.someOrNull()) {
                // Most types show the item's own description. The whole Description object is
                // dropped when data.description is empty, and this also applies to transfers and
                // taxi vouchers, whose shown text comes from elsewhere.
                BookingItemPartResponse.Type.UNDEFINED,
                BookingItemPartResponse.Type.VIP_HALL,
                BookingItemPartResponse.Type.TAXI_SUBSCRIPTION,
                BookingItemPartResponse.Type.CUSTOM,
                BookingItemPartResponse.Type.FLIGHT_CERTIFICATE,
                null,
                BookingItemPartResponse.Type.AIR,
                BookingItemPartResponse.Type.HOTEL,
                BookingItemPartResponse.Type.TRAIN,
                BookingItemPartResponse.Type.AEROEXPRESS,
                    -> data.description
                // Transfers show the item name instead of the description text.
                BookingItemPartResponse.Type.TRANSFER -> data.name
                BookingItemPartResponse.Type.TAXI_VOUCHER -> resourceManager.string(
                    R.string.sw_booking_taxi_details_description
                )
            },
            copyToClipboardAvailable = when (serviceType.someOrNull()) {
                // Only hotel descriptions offer copying to the clipboard.
                BookingItemPartResponse.Type.HOTEL -> true
                else -> false
            },
        ).takeIf { data.description.isNotEmpty() },
        tripDetail = serviceType.someOrNull()?.takeIf { it == BookingItemPartResponse.Type.TRANSFER }
            ?.let {
                // The trip details block exists only for transfers. It shows how many of the
                // additional data fields are filled, and the add button is always off.
                OrderViewState.Loaded.Service.DetailBlock(
                    title = resourceManager.string(R.string.sw_booking_trip_details),
                    selectCount = data.additionalData.selectCount(resourceManager),
                    isAddedAvailable = false,
                )
            },
        itemAnalytics = OrderViewState.Loaded.Service.DetailBlock(
            title = resourceManager.string(R.string.sw_booking_analysts),
            selectCount =
            if (actualAnalyticsValuesId.isEmpty()) null
            else resourceManager.quantityString(
                R.plurals.sw_booking_list_out_of_format, actualAnalyticsValuesId.size,
                actualAnalyticsValuesId.size, userAnalytics?.size ?: 0,
            ),
            isAddedAvailable = !(userAnalytics?.size == actualAnalyticsValuesId.size)
        ),
        isVisibleAnalytics = !userAnalytics.isNullOrEmpty(),
        isVisibleSelectAnalytics = actualAnalyticsValuesId.isNotEmpty(),
        employees = travellersCount?.let { people ->
            OrderViewState.Loaded.Service.DetailBlock(
                title = resourceManager.string(R.string.sw_booking_employees),
                selectCount =
                if (employees.isEmpty()) null
                else resourceManager.quantityString(
                    R.plurals.sw_booking_list_out_of_format,
                    employees.size,
                    employees.size,
                    people
                ),
                isAddedAvailable = false,
            )
        },
        employeesList = employees.map { info ->
            MiniCardModel.Employee(
                value = EmployeeReadable(
                        surname = info.employee.surname,
                        name = info.employee.name,
                        patronymic = info.employee.patronymic,
                    ).shortFormat(),
                valid = checkEmployeeValid(
                    employee = info,
                    ids = employeeCartItems.find { it.employeeId == info.employee.id },
                    isNotFirstInTransfer = serviceType.someOrNull() in listOf(
                        BookingItemPartResponse.Type.TRANSFER,
                        BookingItemPartResponse.Type.HOTEL
                    ) && employees.first() != info,
                    projects = projects,
                    allowedDocuments = allowedDocuments
                )
            )
        },
        travelPolicyErrors = travelPolicy.map { it.value.trim() },
        isCompositeRoute = data.multiTripInfoId.isNotBlank(),
        reason = OrderViewState.Loaded.Service.DetailBlock(
            title = resourceManager.string(R.string.sw_booking_travel_policy_reason),
            selectCount = if (reason.isBlank()) null else resourceManager.string(R.string.sw_booking_connent),
            isAddedAvailable = reason.isBlank(),
        ).takeIf { travelPolicy.isNotEmpty() }
    )
}

/**
 * A missing type falls back to the generic information icon and the "no information" text, so
 * every service still gets a type row.
 */
private fun BookingItemPartResponse.Type?.convertToViewStateServiceType(
    resourceManager: ResourceManager,
) = OrderViewState.Loaded.Service.Type(
    iconResId = this?.getDrawableResId() ?: stg.design.components.R.drawable.information,
    text = resourceManager.string(this?.getStringResId() ?: R.string.sw_booking_no_information)
)

/**
 * Counts the additional data items whose selected value is not blank and formats that count
 * against the total number of items. The result is null when the receiver or its items are null or
 * when nothing is filled. For example, 2 filled out of 3 items passes 2 as the quantity and 2 and
 * 3 as the arguments.
 */
fun BookingItemPartResponse.Data.AdditionalData?.selectCount(resourceManager: ResourceManager): String? {
    return this?.items?.count { it.selectedValue.isNotBlank() }
        ?.takeIf { it > 0 }
        ?.let { count ->
            resourceManager.quantityString(
                R.plurals.sw_booking_list_out_of_format,
                count, count, items.size
            )
        }
}

/**
 * Adapts a detail block to the card component. selectCount becomes the shown value,
 * isAddedAvailable controls the button, and func is used as the click handler.
 */
fun OrderViewState.Loaded.Service.DetailBlock.toMiniDetail(
    func: () -> Unit,
) = MiniCardModel.ItemsList.DetailBlock(
    title = title,
    value = selectCount,
    isButtonAvailable = isAddedAvailable,
    onClick = func
)


/**
 * Builds the approval timeline. One extra step is reserved for order creation, which is why every
 * phase uses a count of the list size plus one.
 */
fun List<BookingResponse.Approve>.toPhase(resourceManager: ResourceManager): List<OrderViewState.Loaded.Phase> {
    // Approvals are ordered by their resolution's position, and ties are ordered by their last
    // message date. An approval without messages has a null date, and compareBy puts null first
    // among equals.
    val sortedList = sortedWith(
        compareBy(
            { it.resolution.position },
            { it.messages.lastOrNull()?.date }
        )
    )
    // The first approval can produce two phases, creation at index 0 and its own result at index
    // 1, and each later approval produces one phase at index + 1. For example, three approvals
    // give a count of 4 and indices 0 and 1, then 2, then 3.
    return sortedList.flatMapIndexed { index, approve ->
        when {
            // A first approval that is still waiting shows creation from its first message and an
            // awaiting step dated by the approval's creation date with no message. Without
            // messages, only the awaiting step remains.
            index == 0 && approve.resolution == BookingResponse.Status.WAITING_APPROVE -> {
                listOfNotNull(
                    approve.messages.firstOrNull()?.let {
                        OrderViewState.Loaded.Phase(
                            index = 0,
                            count = sortedList.size + 1,
                            type = SolvatecCards.PhaseType.Created,
                            date = DateTimeReadable(it.date).relativeOfCurrent(resourceManager),
                            employee = it.name,
                            message = it.comment
                        )
                    },
                    OrderViewState.Loaded.Phase(
                        index = 1,
                        count = sortedList.size + 1,
                        type = SolvatecCards.PhaseType.Awaiting,
                        date = DateTimeReadable(approve.createdDate).relativeOfCurrent(resourceManager),
                        employee = approve.name,
                        message = ""
                    )
                )
            }

            // A resolved first approval takes creation from its first message and the result from
            // its last message. With a single message, that message fills both phases. With no
            // messages, the approval adds no phase at all.
            index == 0 -> {
                listOfNotNull(
                    approve.messages.firstOrNull()?.let {
                        OrderViewState.Loaded.Phase(
                            index = 0,
                            count = sortedList.size + 1,
                            type = SolvatecCards.PhaseType.Created,
                            date = DateTimeReadable(it.date).relativeOfCurrent(resourceManager),
                            employee = it.name,
                            message = it.comment
                        )
                    },
                    approve.messages.lastOrNull()?.let {
                        OrderViewState.Loaded.Phase(
                            index = 1,
                            count = sortedList.size + 1,
                            type = when (approve.resolution) {
                                // NORMAL and both approved statuses show as approval, both
                                // declined statuses show as decline, and waiting shows as
                                // awaiting.
                                BookingResponse.Status.NORMAL -> SolvatecCards.PhaseType.Approval
                                BookingResponse.Status.DECLINED -> SolvatecCards.PhaseType.Decline
                                BookingResponse.Status.APPROVED -> SolvatecCards.PhaseType.Approval
                                BookingResponse.Status.AUTO_APPROVED -> SolvatecCards.PhaseType.Approval
                                BookingResponse.Status.AUTO_DECLINED -> SolvatecCards.PhaseType.Decline
                                BookingResponse.Status.WAITING_APPROVE -> SolvatecCards.PhaseType.Awaiting
                            },
                            date = DateTimeReadable(it.date).relativeOfCurrent(resourceManager),
                            employee = it.name,
                            message = it.comment
                        )
                    }
                )
            }

            // A later resolved approval uses the approver's own latest message, matched by email,
            // for its date and comment. When the approver wrote nothing, it falls back to the
            // approval's creation date and an empty comment.
            approve.resolution != BookingResponse.Status.WAITING_APPROVE -> {

                listOf(
                    OrderViewState.Loaded.Phase(
                        index = index + 1,
                        count = sortedList.size + 1,
                        type = when (approve.resolution) {
                            BookingResponse.Status.NORMAL -> SolvatecCards.PhaseType.Approval
                            BookingResponse.Status.DECLINED -> SolvatecCards.PhaseType.Decline
                            BookingResponse.Status.APPROVED -> SolvatecCards.PhaseType.Approval
                            BookingResponse.Status.AUTO_APPROVED -> SolvatecCards.PhaseType.Approval
                            BookingResponse.Status.AUTO_DECLINED -> SolvatecCards.PhaseType.Decline
                            BookingResponse.Status.WAITING_APPROVE -> SolvatecCards.PhaseType.Awaiting
                        },
                        date = DateTimeReadable(
                            approve.messages.lastOrNull { it.email == approve.email }?.date
                                ?: approve.createdDate
                        ).relativeOfCurrent(resourceManager),
                        employee = approve.name,
                        message = approve.messages.lastOrNull { it.email == approve.email }?.comment
                            .orEmpty()
                    )
                )

            }

            else -> {
                // A later approval that is still waiting shows as awaiting, dated by its creation
                // date with no message, whatever messages it holds.
                listOf(
                    OrderViewState.Loaded.Phase(
                        index = index + 1,
                        count = sortedList.size + 1,
                        type = SolvatecCards.PhaseType.Awaiting,
                        date = DateTimeReadable(approve.createdDate).relativeOfCurrent(resourceManager),
                        employee = approve.name,
                        message = ""
                    )
                )
            }
        }
    }
}
