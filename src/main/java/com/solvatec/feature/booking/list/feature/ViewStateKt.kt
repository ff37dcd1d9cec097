/*
 * Turns the booking list screen's ListState into a ListViewState through a StateTransform that
 * looks up text, plural and currency formats in ResourceManager. The transform first decides
 * whether the cart leads to payment or to approval. It then runs validateCart to collect cart
 * errors and picks one screen state in a fixed order of precedence. Only when the booking has
 * items does it build the full Loaded state. The remaining functions are stateless helpers for
 * that Loaded state: total price with certificates, the date span, per-service cards, chosen
 * analytics, the bid title and additional-detail counters.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.account.responses.AccountResponse.Rights.BuyTripPersonal
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.Destination
import com.solvatec.core.network.specs.travelapproval.responses.TravelApproveStatus
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.business.checkEmployeeValid
import com.solvatec.core.presentation.entities.booking.toState
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.convertToViewStateTitleService
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.getDrawableResId
import com.solvatec.core.presentation.formatters.getStringResId
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.presentation.toErrors
import com.solvatec.feature.booking.common.ui.BookingLoadingServices
import com.solvatec.feature.booking.common.ui.invoke
import io.github.quarito.keemun.core.StateTransform
import stg.design.components.components.cards.MiniCardModel
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

private const val VALUE_NOT_SELECTED = ""

/**
 * Every ListState goes through the same steps: cart operation type, validation errors, then the
 * first matching screen state. Validation runs even when a loading or failure state is returned
 * later.
 */
internal fun listStateTransform(
    resourceManager: ResourceManager
): StateTransform<ListState, ListViewState> = StateTransform<ListState, ListViewState> { state ->
    with(state) {
        // Demo mode always leads to Pay. A null or unlisted right falls into the else branch,
        // which is also Pay. With APPROVAL_SCHEME and a selected bid, Pay needs canSkipApproval
        // not false and bid validity not false, and a null value counts as allowed. Example:
        // canSkipApproval null and valid true give Pay, while canSkipApproval false gives Approval
        // whatever the validity.
        val cartOperationType = if (isDemoMode) ListViewState.Loaded.CartOperationType.Pay else {
            when (buyTripPersonal) {
                BuyTripPersonal.APPROVAL_SCHEME -> if (selectedBid != null) {
                    if (schemeOperation?.successOrNull()?.canSkipApproval != false)
                        if (bidViolationErrors?.valid != false) ListViewState.Loaded.CartOperationType.Pay
                        else ListViewState.Loaded.CartOperationType.Approval
                    else ListViewState.Loaded.CartOperationType.Approval
                }
                else ListViewState.Loaded.CartOperationType.Approval
                BuyTripPersonal.ONLY_AFTER_APPROVE -> ListViewState.Loaded.CartOperationType.Approval
                BuyTripPersonal.LIMITED -> ListViewState.Loaded.CartOperationType.Approval
                BuyTripPersonal.UNLIMITED -> ListViewState.Loaded.CartOperationType.Pay
                BuyTripPersonal.TRAVEL_POLICY -> if (hasTravelPolicyViolation) ListViewState.Loaded.CartOperationType.Approval
                else ListViewState.Loaded.CartOperationType.Pay
                else -> ListViewState.Loaded.CartOperationType.Pay
            }
        }
        // The bid counts as valid only when violation statuses exist and none of them is
        // WRONG_EMPLOYEES. Missing statuses give false. An empty status map gives true, because
        // nothing is flattened into the list.
        val isSelectedBidValid = bidViolationErrors?.cartItemValidationStatuses?.values?.flatten()?.let { statuses ->
            TravelApproveStatus.WRONG_EMPLOYEES !in statuses
        } ?: false
        // Without a booking there is nothing to validate, so the list is empty.
        // needsTravelPolicyComment is false only for UNLIMITED rights.
        val cartValid = booking?.let {
            validateCart(
                booking = it,
                projects = projects,
                buyTripPersonal = buyTripPersonal,
                selectedBid = selectedBid,
                isSelectedBidValid = isSelectedBidValid,
                bidExists = bidExists,
                tripAnalytics = tripAnalytics,
                itemAnalytics = itemAnalytics,
                needsTravelPolicyComment = buyTripPersonal != BuyTripPersonal.UNLIMITED,
            )
        }.orEmpty()
        val validationCartErrors = checkCartBeforePayingOperation?.failureOrNull()
            ?.toErrors(resourceManager)
        // Only errors that carry a string resource become messages. These come first, followed by
        // the server-side check errors from a failed checkCartBeforePayingOperation.
        val errorMessages: List<String> = listOfNotNull(
            cartValid.mapNotNull { it.stringRes?.let(resourceManager::string) },
            checkCartBeforePayingOperation?.failureOrNull()?.toErrors(resourceManager),
        )
            .flatten()

        // A running pre-payment check, payment or payment cancellation outranks every other state.
        // The screen then shows the booking's loading services instead of the cart.
        if (listOfNotNull(checkCartBeforePayingOperation, payOperation, canselPaymentOperation).any { it.isPreparing }) {
            return@StateTransform ListViewState.BookingLoading(booking?.let { BookingLoadingServices.invoke(it) }.orEmpty())
        }
        // A posted approval outranks plain loading and failure. Here isRefreshing can still be
        // true, because the preparing check only follows.
        if (isApprovePosted) return@StateTransform ListViewState.WaitingApprove(
            isRefreshing = bookingOperation.isPreparing || accountOperation.isPreparing,
        )
        // Any booking, account, clear-all or scheme operation in progress hides the cart behind a
        // full loading state.
        if (bookingOperation.isPreparing || accountOperation.isPreparing ||
            clearAllServicesOperation?.isPreparing == true || schemeOperation?.isPreparing == true
        ) return@StateTransform ListViewState.Loading
        // Since preparing operations already returned Loading above, the isRefreshing expressions
        // in this state and the later ones evaluate to false.
        if (bookingOperation.isFailure || accountOperation.isFailure) return@StateTransform ListViewState.Failure(
            isRefreshing = bookingOperation.isPreparing || accountOperation.isPreparing,
        )
        // A missing booking and a booking with no items both give the same Empty state with the
        // info banner.
        val booking = booking ?: return@StateTransform ListViewState.Empty(
            isRefreshing = bookingOperation.isPreparing || accountOperation.isPreparing,
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
        )
        if (booking.items.isEmpty()) return@StateTransform ListViewState.Empty(
            isRefreshing = bookingOperation.isPreparing || accountOperation.isPreparing,
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
        )

        // The pay button needs a defined, available right, a server flag allowing purchase, no
        // local validation errors and demo mode off. Field errors are marked only when
        // showCartErrors is set. Server check errors make the error block visible even when
        // showCartErrors is unset. In canSetTripInfo, && binds tighter than ||, so trip info can
        // be set when trip analytics exist, or when a bid exists under APPROVAL_SCHEME.
        ListViewState.Loaded(
            isRefreshing = bookingOperation.isPreparing || accountOperation.isPreparing,
            title = booking.name,
            isDemoMode = isDemoMode,
            dateInterval = booking.items.dateInterval()?.format(),
            price = CurrencyReadable(
                getPriceWithCertificates(
                    items = booking.items,
                    isFreeFLightCertificate = isFreeFlightCertificate,
                    flightCertificatePrice = flightCertificatePrice,
                    totalPrice = booking.totalPrice
                )
            )
                .format(resourceManager),
            services = booking.items.map { service ->
                service.convertToViewStateService(
                    resourceManager = resourceManager,
                    isFreeFLightCertificate = isFreeFlightCertificate,
                    flightCertificatePrice = flightCertificatePrice,
                    userAnalytics = itemAnalytics,
                    actualAnalyticsValuesId = parseAnalytics(
                        itemAnalytics = itemAnalytics,
                        itemAnalyticsId = service.analytics.userAnalytics
                    ),
                    projects = projects

                )
            },
            isPayButtonAvailable = buyTripPersonal != BuyTripPersonal.UNAVAILABLE &&
                buyTripPersonal != BuyTripPersonal.UNDEFINED &&
                booking.showPurchaseButton &&
                cartValid.isEmpty() &&
                !isDemoMode,
            tripAnalytics = tripAnalytics?.map { analytic ->
                ListViewState.Loaded.Analytic(
                    id = analytic.id,
                    value = parseValue(tripAnalyticsValuesId, analytic.values),
                    label = analytic.name,
                    isError = showCartErrors && cartValid
                        .filterIsInstance<ListState.Error.FillTripInfo>()
                        .any { error ->
                            error.analyticErrorId?.contains(analytic.id) == true
                        },
                )
            }.orEmpty(),
            itemAnalytics = itemAnalytics.orEmpty().map(AnalyticsItem::id),
            canSetTripInfo = tripAnalytics?.isNotEmpty() == true || bidExists && buyTripPersonal == BuyTripPersonal.APPROVAL_SCHEME,
            cartErrors = errorMessages,
            cartErrorsVisible = (errorMessages.isNotEmpty() && showCartErrors) || !validationCartErrors.isNullOrEmpty(),
            bid = travelApproval
                ?.approvalRequests
                ?.takeIf {
                    // The bid block appears only when approval requests were loaded, a bid exists
                    // and the right is APPROVAL_SCHEME. Otherwise bid is null.
                    bidExists && buyTripPersonal == BuyTripPersonal.APPROVAL_SCHEME
                }?.let {
                    // An unselected bid shows an empty title. The block is marked as an error only
                    // when a FillTripInfo error says the bid is missing.
                    ListViewState.Loaded.Bid(
                        isSelectedBidValid = isSelectedBidValid,
                        selectedBid = selectedBid?.let { getBidName(it.budget, it.destinations, resourceManager) }.orEmpty(),
                        isError = showCartErrors && cartValid
                            .filterIsInstance<ListState.Error.FillTripInfo>()
                            .any { error ->
                                error.isBidError
                            }
                    )
                },
            cartOperationType = cartOperationType,
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
        )
    }
}

/**
 * Returns the cart errors in a fixed order, each type at most once. An empty list means the cart
 * passes local checks. Null analytics lists or a null right switch off the checks that depend on
 * them.
 */
internal fun validateCart(
    booking: BookingResponse,
    projects: List<ProjectFull>?,
    buyTripPersonal: BuyTripPersonal?,
    selectedBid: ApprovalRequest?,
    isSelectedBidValid: Boolean,
    bidExists: Boolean,
    tripAnalytics: List<AnalyticsItem>?,
    itemAnalytics: List<AnalyticsItem>?,
    needsTravelPolicyComment: Boolean
): List<ListState.Error> {
    // ids of required trip analytics none of whose values is chosen in the booking
    val analyticId = tripAnalytics
        ?.filter { it.required }
        ?.mapNotNull { analytic ->
            if (analytic.values.any { value -> booking.userAnalytics?.contains(value.id) != false }) null
            else analytic
        }
        ?.map { it.id }
    // For most service types, an item with fewer employees than travellersCount is unfilled. For
    // TRANSFER and HOTEL, a single employee is enough. A null travellersCount never flags the
    // item. Example: AIR with a count of 2 and 1 employee is flagged, while HOTEL with the same
    // numbers is not.
    val isEmployeesNotFilled = booking.items.any { item ->
        val type = item.serviceType.someOrNull()
        if (type != BookingItemPartResponse.Type.TRANSFER && type != BookingItemPartResponse.Type.HOTEL) {
            item.travellersCount?.let { count -> item.employees.size < count } == true
        } else {
            item.travellersCount?.let { item.employees.isEmpty() } == true
        }
    }
    // A missing bid matters only when a bid exists and the right is APPROVAL_SCHEME.
    val isBidNotSelected = selectedBid == null && bidExists &&
        buyTripPersonal == BuyTripPersonal.APPROVAL_SCHEME

    // listOfNotNull drops each error whose takeIf condition is false, so the result keeps only the
    // errors found, in declaration order.
    return listOfNotNull(
        ListState.Error.FillEmployees.takeIf { isEmployeesNotFilled },
        ListState.Error.BidEmployees.takeIf {
            // BidEmployees is reported only for a selected bid that isSelectedBidValid rejects,
            // under the same bid-scheme conditions as above.
            !isSelectedBidValid && selectedBid != null && bidExists &&
                buyTripPersonal == BuyTripPersonal.APPROVAL_SCHEME
        },
        ListState.Error.FillAnalytics.takeIf {
            // An item fails when any required item analytic has none of its value ids among that
            // item's chosen ids. A required analytic with no values therefore always fails.
            booking.items.any { item ->
                itemAnalytics
                    ?.filter { it.required }
                    ?.any { analytic ->
                        analytic.values.none { value -> item.analytics.userAnalytics.contains(value.id) }
                    } == true
            }
        },
        ListState.Error.FillDetails.takeIf {
            // Only TRANSFER items are checked. Among their additional fields, apart from NOTE and
            // TABLE, any blank selected value flags the cart. Items without additional data pass.
            booking.items
                .filter { it.serviceType.someOrNull() == BookingItemPartResponse.Type.TRANSFER }
                .any { item ->
                    item.data.additionalData?.items
                        ?.filter {
                            it.name != BookingItemPartResponse.Data.AdditionalData.Item.ItemName.NOTE &&
                                it.name != BookingItemPartResponse.Data.AdditionalData.Item.ItemName.TABLE
                        }
                        ?.let { items -> items.count { it.selectedValue.isNotBlank() } < items.size } == true
                }
        },
        ListState.Error.FillTripInfo(analyticId, isBidNotSelected)
            .takeIf { !analyticId.isNullOrEmpty() || isBidNotSelected },
        ListState.Error.NotFilledEmployees.takeIf {
            // An item is flagged when none of its employees passes checkEmployeeValid, which
            // includes an item with no employees at all. For TRANSFER and HOTEL, any employee not
            // equal to the first is checked as a secondary traveller.
            booking.items.any { item ->
                item.employees.none { employee ->
                    checkEmployeeValid(
                        employee = employee,
                        ids = item.employeeCartItems.firstOrNull { it.employeeId == employee.employee.id },
                        isNotFirstInTransfer = listOf(
                            BookingItemPartResponse.Type.TRANSFER,
                            BookingItemPartResponse.Type.HOTEL
                        ).contains(item.serviceType.someOrNull()) &&
                            item.employees.first() != employee,
                        projects = projects,
                        allowedDocuments = item.allowedDocuments
                    )
                }
            }
        },
        ListState.Error.ViolatingTravelPolicy.takeIf {
            // A travel-policy violation needs a non-blank reason on each affected item, unless the
            // right is UNLIMITED.
            needsTravelPolicyComment &&
                booking.items.any { item -> item.travelPolicy.isNotEmpty() && item.reason.isBlank() }
        },
    )
}

/**
 * Adds certificate fees per employee on every item that has a flight certificate, unless
 * certificates are free. Example: items with 2 and 1 employees and a price of 500 add 3 × 500 =
 * 1500 to the total.
 */
internal fun getPriceWithCertificates(
    items: List<BookingItemPartResponse>,
    isFreeFLightCertificate: Boolean,
    flightCertificatePrice: Float,
    totalPrice: Double,
): Double {
    // Free certificates leave the server total unchanged.
    if (isFreeFLightCertificate) return totalPrice
    val certificatesPrice = items.fold(0) { acc, booking ->
        acc + if (booking.data.flightCertificate) booking.employees.size else 0
    }.times(flightCertificatePrice)
    return totalPrice + certificatesPrice
}

/**
 * Builds the bid title from the formatted budget and the destination names joined by commas
 * without spaces.
 */
internal fun getBidName(
    budget: Float,
    destinations: List<Destination>,
    resourceManager: ResourceManager
) = resourceManager.string(
    resId = R.string.sw_booking_bid_name,
    CurrencyReadable(budget).format(resourceManager),
    destinations.joinToString(",") { "${it.name}" }
)


/**
 * Returns the span from the earliest check-in to the latest check-in or check-out, or null when no
 * item has a check-in. Example: check-ins on the 3rd and 5th with a check-out on the 7th give 3rd
 * to 7th.
 */
internal fun List<BookingItemPartResponse>.dateInterval(): DateReadable? {
    val checkIns = mapNotNull { it.data.checkInDateTime }
    val checkOuts = mapNotNull { it.data.checkOutDateTime }
    val startTime = checkIns.minOrNull()
    // Check-ins are included so that items without a check-out can still extend the end of the
    // span.
    val endTime = (checkOuts + checkIns).maxOrNull()
    return startTime?.let { DateReadable(it, endTime) }
}

/**
 * Builds one service card from a booking item. The item's price gets the same per-employee
 * certificate fee as getPriceWithCertificates, so the cards add up to the total.
 */
internal fun BookingItemPartResponse.convertToViewStateService(
    resourceManager: ResourceManager,
    isFreeFLightCertificate: Boolean,
    flightCertificatePrice: Float,
    userAnalytics: List<AnalyticsItem>?,
    actualAnalyticsValuesId: List<Long>,
    projects: List<ProjectFull>?
): ListViewState.Loaded.Service {
    val title = convertToViewStateTitleService(resourceManager)
    return ListViewState.Loaded.Service(
        id = id,
        title = title,
        type = serviceType.someOrNull().convertToViewStateServiceType(resourceManager),
        dateInterval = data
            .checkInDateTime
            ?.let { DateReadable(start = it, end = data.checkOutDateTime).format() },
        passengerCount = travellersCount?.let {
            // The plural takes the traveller count both as the quantity and as the format
            // argument.
            resourceManager.quantityString(com.solvatec.core.presentation.R.plurals.list_employees, it, it)
        },
        price = CurrencyReadable(
            if (!isFreeFLightCertificate && data.flightCertificate) price + employees.size * flightCertificatePrice
            else price
        )
            .format(resourceManager),
        availableApplications = stg.design.components.R.drawable.ya_go_logo.takeIf {
            // The app logo is shown only on taxi vouchers.
            serviceType.someOrNull() == BookingItemPartResponse.Type.TAXI_VOUCHER
        },
        removeTitle = when (serviceType.someOrNull()) {
            BookingItemPartResponse.Type.HOTEL ->
                resourceManager.string(R.string.sw_booking_hotel_ticker_delete, title)

            BookingItemPartResponse.Type.AIR -> {
                // Air items that belong to a multi-trip use the composite-ticket removal text
                // without the title.
                if (data.multiTripInfoId.isNotEmpty()) {
                    resourceManager.string(R.string.sw_booking_del_composite_ticket)
                } else {
                    resourceManager.string(R.string.sw_booking_air_ticker_delete, title)
                }
            }

            BookingItemPartResponse.Type.TRAIN ->
                resourceManager.string(R.string.sw_booking_train_ticker_delete, title)

            BookingItemPartResponse.Type.AEROEXPRESS ->
                resourceManager.string(R.string.sw_booking_aeroexpress_ticker_delete, title)

            // The transfer text uses the title in lower case.
            BookingItemPartResponse.Type.TRANSFER ->
                resourceManager.string(R.string.sw_booking_empty_ticker_delete, title.lowercase())

            BookingItemPartResponse.Type.TAXI_VOUCHER ->
                resourceManager.string(R.string.sw_booking_taxi_ticker_delete)

            else -> resourceManager.string(R.string.sw_booking_common_ticker_delete)
        },
        removeSubTitle = if (data.multiTripInfoId.isNotBlank()) {
            // The subtitle checks isNotBlank, while the AIR title above checks isNotEmpty. A
            // whitespace-only id therefore gives the non-composite AIR title but the composite
            // subtitle.
            resourceManager.string(R.string.sw_booking_composite_deletion_info)
        } else {
            resourceManager.string(R.string.sw_booking_ticker_delete_refundable)
        },
        description = when (serviceType.someOrNull()) {
            // The description block is shown only when data.description is not empty, and that
            // includes the fixed taxi-voucher text. Only hotel descriptions offer copying.
            BookingItemPartResponse.Type.TAXI_VOUCHER -> resourceManager.string(R.string.sw_booking_taxi_details_description)
            BookingItemPartResponse.Type.HOTEL -> data.description
            else -> data.description
        }
            .takeIf { data.description.isNotEmpty() }
            ?.let { description ->
                ListViewState.Loaded.Service.Description(
                    text = description,
                    copyToClipboardAvailable = serviceType.someOrNull() == BookingItemPartResponse.Type.HOTEL
                )
            },
        tripDetail = serviceType.someOrNull()?.takeIf { it == BookingItemPartResponse.Type.TRANSFER }?.let {
            // Only TRANSFER items get the trip-detail block. Its counter and add button come from
            // the additional-data helpers below.
            ListViewState.Loaded.Service.DetailBlock(
                title = resourceManager.string(R.string.sw_booking_trip_details),
                selectCount = data.additionalData.selectCount(resourceManager),
                isAddedAvailable = data.additionalData.isAddedAvailable()
            )
        },
        itemAnalytics = ListViewState.Loaded.Service.DetailBlock(
            title = resourceManager.string(R.string.sw_booking_analysts),
            selectCount = resourceManager.quantityString(
                R.plurals.sw_booking_list_out_of_format,
                actualAnalyticsValuesId.size,
                actualAnalyticsValuesId.size,
                userAnalytics?.size ?: 0
            )
                .takeIf { actualAnalyticsValuesId.isNotEmpty() },
            isAddedAvailable = (userAnalytics == null) ||
                !actualAnalyticsValuesId.size.equals(userAnalytics.size)
        ),
        isVisibleAnalytics = userAnalytics != null &&
            userAnalytics.isNotEmpty(),
        isVisibleSelectAnalytics = actualAnalyticsValuesId.isNotEmpty(),
        employees = travellersCount?.let { count ->
            ListViewState.Loaded.Service.DetailBlock(
                title = resourceManager.string(R.string.sw_booking_employees),
                selectCount = resourceManager.quantityString(
                    R.plurals.sw_booking_list_out_of_format,
                    employees.size, employees.size,
                    count
                )
                    .takeIf { employees.isNotEmpty() },
                isAddedAvailable = employees.size < count
            )
        },
        employeesList = employees.map { employee ->
            val employeeCartItem = employeeCartItems.firstOrNull { it.employeeId == employee.employee.id }
            // Each employee card is checked with the same rules as NotFilledEmployees in
            // validateCart, so the invalid cards match that error.
            MiniCardModel.Employee(
                value = employee
                    .convertToEmployeeReadable()
                    .shortFormat(),
                valid = checkEmployeeValid(
                    employee = employee,
                    ids = employeeCartItem,
                    isNotFirstInTransfer = listOf(
                        BookingItemPartResponse.Type.TRANSFER,
                        BookingItemPartResponse.Type.HOTEL
                    ).contains(serviceType.someOrNull()) &&
                        employees.first() != employee,
                    projects = projects,
                    allowedDocuments = allowedDocuments
                )
            )
        },
        travelPolicyErrors = travelPolicy
            .entries
            .map { (_, reason) -> reason.trim() },
        isCompositeRoute = data.multiTripInfoId.isNotBlank(),
        reason = ListViewState.Loaded.Service.DetailBlock(
            title = resourceManager.string(R.string.sw_booking_travel_policy_reason),
            selectCount = resourceManager.string(R.string.sw_booking_connent)
                .takeIf { reason.isNotBlank() },
            isAddedAvailable = reason.isBlank()
        ).takeIf { travelPolicy.isNotEmpty() },
    )
}

/**
 * Keeps the ids from itemAnalyticsId that match some value of the known analytics, in their
 * original order and with duplicates kept. A null analytics list gives an empty result.
 */
internal fun parseAnalytics(
    itemAnalytics: List<AnalyticsItem>?,
    itemAnalyticsId: List<Long>
): List<Long> =
    (itemAnalytics?.map { it.values.map(AnalyticsValueItem::id) }
        ?.flatten()
        .orEmpty())
        .let { analytics ->
            itemAnalyticsId.filter(analytics::contains)
        }

/**
 * A null type falls back to the generic information icon and the no-information text.
 */
internal fun BookingItemPartResponse.Type?.convertToViewStateServiceType(
    resourceManager: ResourceManager
) = ListViewState.Loaded.Service.Type(
    iconResId = this
        ?.getDrawableResId()
        ?: stg.design.components.R.drawable.information,
    text = resourceManager.string(
        resId = this
            ?.getStringResId()
            ?: R.string.sw_booking_no_information,
    ),
)

internal fun BookingItemPartResponse.EmployeeInfo.convertToEmployeeReadable(): EmployeeReadable =
    EmployeeReadable(
        surname = employee.surname,
        name = employee.name,
        patronymic = employee.patronymic
    )

/**
 * Returns the name of the first value whose id was chosen, or an empty string when none matches.
 */
private fun parseValue(
    initialAnalytics: List<Long>,
    analyticsValues: List<AnalyticsValueItem>
) = analyticsValues
    .firstOrNull { initialAnalytics.contains(it.id) }
    ?.name
    .orEmpty()

/**
 * Adding stays available while any additional field other than NOTE and TABLE has a blank value.
 * Null data makes both sides null, so it returns false. An empty filtered list also returns false.
 */
internal fun BookingItemPartResponse.Data.AdditionalData?.isAddedAvailable(): Boolean {
    val additionalData = this
        ?.items
        ?.filter {
            it.name != BookingItemPartResponse.Data.AdditionalData.Item.ItemName.NOTE &&
                it.name != BookingItemPartResponse.Data.AdditionalData.Item.ItemName.TABLE
        }
    // Counts the non-blank values among the fields left after the filter.
    val selectCount = additionalData?.count { it.selectedValue.isNotBlank() }
    return selectCount != additionalData?.size
}

/**
 * Each arrival or departure date is counted twice: once here and once in others. The total
 * likewise adds the number of date fields to the field count. Example: a filled arrival, an empty
 * departure and one filled other field give the counts 3 and 5. No filled fields give null.
 */
internal fun BookingItemPartResponse.Data.AdditionalData?.selectCount(
    resourceManager: ResourceManager
): String? {
    val selectCount = this?.items
        ?.count {
            (it.name == BookingItemPartResponse.Data.AdditionalData.Item.ItemName.DATE_ARRIVAL ||
                it.name == BookingItemPartResponse.Data.AdditionalData.Item.ItemName.DATE_DEPARTURE) &&
                it.selectedValue.isNotBlank()
        } ?: 0
    // This counts every date field, filled or not, to match the double counting in the numerator.
    val totalDateCount = this?.items
        ?.count {
            it.name == BookingItemPartResponse.Data.AdditionalData.Item.ItemName.DATE_ARRIVAL ||
                it.name == BookingItemPartResponse.Data.AdditionalData.Item.ItemName.DATE_DEPARTURE
        } ?: 0
    // Unlike isAddedAvailable, NOTE and TABLE fields are counted here as well.
    val others = this?.items
        ?.filter { it.selectedValue.isNotBlank() }
    val totalCount = (others?.size ?: 0) + selectCount
    return totalCount.takeIf { it > 0 }?.let {
        resourceManager.quantityString(
            resId = R.plurals.sw_booking_list_out_of_format,
            totalCount,
            totalCount,
            (this?.items?.size ?: 0) + totalDateCount
        )
    }
}

/**
 * Converts a detail block into the design system's mini-card block and attaches the click
 * callback.
 */
internal fun ListViewState.Loaded.Service.DetailBlock.toMiniDetail(
    func: () -> Unit
) = MiniCardModel.ItemsList.DetailBlock(
    onClick = func,
    title = title,
    value = selectCount,
    isButtonAvailable = isAddedAvailable
)
