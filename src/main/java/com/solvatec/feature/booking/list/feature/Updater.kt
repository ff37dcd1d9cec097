/*
 * Reduces the booking cart list screen's messages to a new ListState plus a set of ListEffect
 * requests, in two pure Update functions. externalUpdater handles screen-level actions, and
 * internalUpdater handles the Either results of earlier requests and some follow-up commands.
 * Payment runs as a chain: PayOrder or StartPayment emits CheckCartBeforePaying, its success emits
 * Pay, and the pay result sets a banner and may refetch the booking. The *Operation fields of
 * ListState track each request as Preparing, Success or Failure. ChangedBookingStatus(true) is
 * sent when a payment step starts and ChangedBookingStatus(false) on every completion branch, so
 * the two always pair up.
 */
package com.solvatec.feature.booking.list.feature

import androidx.annotation.StringRes
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.core.presentation.entities.booking.toAnalytic
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.ApprovalAnalytics
import com.solvatec.feature.booking.common.BookingAnalytics
import com.solvatec.feature.booking.list.ListBookingAnalytics
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Most branches leave the state unchanged and only emit effects. Analytics effects that need a
 * cart id or a matched item are built with let chains and passed to setOfNotNull, so they are
 * silently dropped when the booking is not loaded or the id is unknown.
 */
val externalUpdater: Update<ListState, ListExternalMsg, ListEffect> = Update { msg, state ->
    when (msg) {
        // Refresh is ignored, not queued, while either the booking or the account request is still
        // running, which keeps two fetches of the same data from overlapping.
        ListExternalMsg.Refresh -> if (state.bookingOperation.isCompleted && state.accountOperation.isCompleted) {
            state to setOf(ListEffect.RefreshBooking, ListEffect.RefreshAccountInfo)
        } else {
            state to emptySet()
        }

        // With no loaded booking, editing the name produces no effect.
        ListExternalMsg.EditName -> state.booking?.let { booking ->
            state to setOf(
                ListEffect.SendEditName(booking.id, booking.name),
                ListEffect.SendAnalytics(ListBookingAnalytics.EditName(booking.id)),
            )
        } ?: (state to emptySet())

        is ListExternalMsg.ServiceAddAnalytics -> {
            // When no item has this id, both effects below come out null and the effect set is
            // empty. The tracking event also needs a cartId, but the add-analytics screen needs
            // only the item, and a null itemAnalytics is sent as an empty list.
            val item = state.booking?.items?.firstOrNull { it.id == msg.serviceId }
            val itemAnalytics = state.itemAnalytics
            val userAnalytics = item?.analytics?.userAnalytics
            state to setOfNotNull<ListEffect>(
                item?.let { service ->
                    state.cartId?.let { cartId ->
                        ListEffect.SendAnalytics(
                            ListBookingAnalytics.AddServiceAnalytic(
                                serviceType = service.serviceType.someOrNull(),
                                cartId = cartId,
                                serviceId = service.id,
                            )
                        )
                    }
                },
                item?.let { service ->
                    ListEffect.SendAddAnalytics(
                        service = service,
                        analytics = itemAnalytics ?: emptyList(),
                        initialAnalytics = userAnalytics.orEmpty(),
                        tags = service.analytics.tags,
                    )
                },
            )
        }

        is ListExternalMsg.RemoveService -> state.booking?.let {  booking ->
            val item = booking.items.first { it.id == msg.serviceId }
            // The service id must belong to the loaded booking, because first() throws when
            // nothing matches.
            var ids = listOf(item.id)
            // A blank multi-trip id counts as no multi-trip, so only the chosen item is removed.
            val multiTripId = item.data.multiTripInfoId.takeIf { it.isNotBlank() }
            if (multiTripId != null) {
                // Every item sharing the multi-trip id is removed together, the chosen item
                // included. For example, items A and B both with multi-trip id m give ids A, A, B
                // when A is chosen.
                ids = ids + booking.items.filter { it.data.multiTripInfoId == multiTripId }.map { it.id }
            }
            // Only removeServiceByIdOperation changes here; the booking itself stays as it is
            // until CompleteRemoveServiceById triggers a refetch. The analytics event takes its
            // cart id from booking.id, not from state.cartId.
            state.copy(removeServiceByIdOperation = Operation.preparing()) to setOf<ListEffect>(
                ListEffect.RemoveServiceById(ids),
                ListEffect.SendAnalytics(
                    ListBookingAnalytics.DeleteService(
                        cartId = booking.id,
                        serviceId = item.id,
                        serviceType = item.serviceType.someOrNull(),
                    ),
                ),
            )

        } ?: (state to emptySet())

        is ListExternalMsg.ServiceAddEmployees -> state.booking?.let { booking ->
            booking.items.firstOrNull { it.id == msg.serviceId }?.let { item ->
                state to setOf<ListEffect>(
                    ListEffect.SendAddEmployees(item),
                    ListEffect.SendAnalytics(
                        ListBookingAnalytics.AddEmployee(
                            cartId = booking.id,
                            serviceId = item.id,
                            serviceType = item.serviceType.someOrNull(),
                        )
                    ),
                )
            }
        } ?: (state to emptySet())

        // bidExists, which comes from the account headers, decides whether the approval screen
        // gets bid data.
        ListExternalMsg.ApproveOrder -> when (state.bidExists) {
            true ->
                state to setOfNotNull<ListEffect>(
                    state.booking?.let {
                        // isBidValid is true only when a validation result exists and reports
                        // valid. Missing validation therefore gives false, not null.
                        ListEffect.OpenSchemeApprove(
                            cartId = it.id,
                            bidId = state.selectedBid?.id,
                            isBidValid = state.bidViolationErrors?.valid == true,
                            isFreeCertificate = state.isFreeFlightCertificate,
                            certificatePrice = state.flightCertificatePrice,
                        )
                    },
                    state.booking?.let { ListEffect.SendAnalytics(ListBookingAnalytics.SentForApproval(cartId = it.id)) },
                )
            // Without bids, both bid fields are sent as null so the approval screen can tell that
            // no bid applies.
            false ->
                state to setOfNotNull<ListEffect>(
                    state.booking?.let {
                        ListEffect.OpenSchemeApprove(
                            cartId = it.id,
                            bidId = null,
                            isBidValid = null,
                            isFreeCertificate = state.isFreeFlightCertificate,
                            certificatePrice = state.flightCertificatePrice,
                        )
                    },
                    state.booking?.let { ListEffect.SendAnalytics(ListBookingAnalytics.SentForApproval(cartId = it.id)) },
                )
        }

        is ListExternalMsg.SetTravelPolicyReason -> {
            // OpenTravelPolicy is always emitted, even for an unknown itemId, in which case the
            // policy and the reason are null. Only the analytics event depends on finding the
            // item.
            val item = state.booking?.items?.firstOrNull { it.id == msg.itemId }
            state to setOfNotNull<ListEffect>(
                ListEffect.OpenTravelPolicy(item?.travelPolicy, msg.itemId, item?.reason),
                item?.let { service ->
                    state.cartId?.let { cartId ->
                        ListEffect.SendAnalytics(
                            ListBookingAnalytics.AddTravelPolicy(
                                cartId = cartId,
                                serviceId = service.id,
                                serviceType = service.serviceType.someOrNull(),
                            ),
                        )
                    }
                },
            )
        }

        is ListExternalMsg.OpenAddCartAnalytics -> {
            // return@let null drops the effect when the analytic id is not among the trip-level
            // analytics. currentValue is the first of its values whose id is already stored on the
            // booking, or null if none is.
            val analytic = state.tripAnalytics?.firstOrNull { it.id == msg.analyticId }
            state to setOfNotNull(
                state.booking?.let {
                    ListEffect.SendAddCartAnalytics(
                        cartId = it.id,
                        analytic = analytic ?: return@let null,
                        currentValue = analytic.values.firstOrNull { value ->
                            value.id in state.tripAnalyticsValuesId
                        },
                    )
                },
            )
        }

        // The annulation screen and its analytics depend separately on booking items and on
        // cartId, so either one may be sent without the other.
        ListExternalMsg.OpenCartAnnulation -> state to setOfNotNull(
            state.booking?.items?.let { ListEffect.OpenCartAnnulation(items = it) },
            state.cartId?.let { id ->
                ListEffect.SendAnalytics(ListBookingAnalytics.TariffCancellationsPressed(id))
            },
        )

        // Starts payment by validating the cart first. The actual Pay is emitted only when
        // CompletedCheckCartBeforePaying succeeds. The !! calls rely on the null check made in
        // this same branch.
        ListExternalMsg.PayOrder -> when {
            (state.booking != null) ->
                state.copy(checkCartBeforePayingOperation = Operation.Preparing) to setOf(
                    ListEffect.CheckCartBeforePaying(state.booking!!.id),
                    ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(true)),
                    ListEffect.SendAnalytics(ListBookingAnalytics.PayPressed(state.booking!!.id)),
                )
            else -> state to emptySet()
        }

        is ListExternalMsg.ServiceAddTripDetail -> {
            // bookId is non-null only when the item was found, and the item can only be found in a
            // non-null booking. That is why state.booking!! below cannot fail.
            val item = state.booking?.items?.firstOrNull { it.id == msg.serviceId }
            val id = item?.data?.bookId
            state to setOfNotNull(
                id?.let {
                    ListEffect.SendAddDetails(
                        cartId = state.booking!!.id,
                        itemId = msg.serviceId,
                        bookId = id,
                    )
                }
            )
        }

        // Hides the approval banner that ApprovePosted turns on.
        ListExternalMsg.CloseApproveBanner -> {
            state.copy(
                isApprovePosted = false,
            ) to setOfNotNull()
        }

        // The bid picker opens only when both a booking and travelApproval are present. The
        // analytics event is sent whenever cartId is set.
        ListExternalMsg.OpenBidSelect -> {
            state to setOfNotNull(
                (state.booking?.id)?.let { bookingId ->
                    ListEffect.OpenBidSelect(
                        selectedId = state.selectedBid?.id,
                        cartId = bookingId,
                        approvalResponse = state.travelApproval ?: return@let null,
                    )
                },
                state.cartId?.let { ListEffect.SendAnalytics(ListBookingAnalytics.RequestTripPressed(cartId = it)) },
            )
        }

        // Neither updater ever sets showCartErrors back to false.
        ListExternalMsg.ShowErrors -> {
            state.copy(
                showCartErrors = true,
            ) to setOfNotNull()
        }

        is ListExternalMsg.ServiceDetails -> {
            // FetchDetails needs a matched item whose service type resolves through someOrNull. An
            // unknown or unresolved type skips the fetch but still sends DetailsPressed with the
            // raw msg.itemId.
            val item = state.booking?.items?.firstOrNull { it.id == msg.itemId }
            state to setOfNotNull(
                state.booking
                    ?.takeIf { item?.serviceType != null && item.serviceType.someOrNull() != null }
                    ?.let {
                        ListEffect.FetchDetails(
                            cartId = it.id,
                            itemId = msg.itemId,
                            travelPolicyErrors = item?.travelPolicy,
                        )
                    },
                state.cartId?.let {
                    ListEffect.SendAnalytics(
                        ListBookingAnalytics.DetailsPressed(
                            cartId = it,
                            serviceId = msg.itemId,
                        )
                    )
                },
            )
        }

        // Only records that the booking was opened, and only when a cart id is known.
        ListExternalMsg.BookingOpened -> state to setOfNotNull(
            state.cartId?.let { ListEffect.SendAnalytics(BookingAnalytics.Booking.Opened(it)) }
        )

        // Hands opening the travel chat to the parent through an output event.
        ListExternalMsg.OpenTravelChat -> {
            state to setOf(ListEffect.SendOutputEvent(CartListOutputEvent.OpenTravelChat))
        }

        // Dismisses whichever banner the payment results set.
        ListExternalMsg.CloseBookingInfoBanner -> {
            state.copy(bookingInfoBanner = null) to setOf()
        }

        is ListExternalMsg.ViolationOpened -> {
            // The event carries the item's travel policy values joined by commas; for example,
            // values x and y become "x,y". Nothing is sent without both a cartId and a matched
            // item.
            val item = state.booking?.items?.firstOrNull { it.id == msg.id }
            state to setOfNotNull(
                state.cartId?.let { cartId ->
                    item?.let {
                        ListEffect.SendAnalytics(
                            ListBookingAnalytics.TravelPolicyOpened(
                                cartId = cartId,
                                serviceId = item.id,
                                serviceType = item.serviceType.someOrNull(),
                                violations = item.travelPolicy.values.joinToString(","),
                            )
                        )
                    }
                },
            )
        }

        is ListExternalMsg.SendAnalytic -> {
            // Forwards a ready-made analytics event unchanged.
            state to setOf(ListEffect.SendAnalytics(msg.event))
        }
    }
}

/** Analytics event for a shown booking banner, if the cart and the banner have one. */
private fun bookingBannerOpened(cartId: Long?, bookingInfoBanner: BookingInfoBanner?): ListEffect.SendAnalytics? =
    cartId?.let {
        // Returns null when cartId is null or the banner has no analytic form. Callers pass the
        // result to setOfNotNull, so a missing event just drops out of the effect set.
        bookingInfoBanner?.toAnalytic()?.let { banner ->
            ListEffect.SendAnalytics(ListBookingAnalytics.OrderBanner(banner, cartId))
        }
    }

/**
 * Reduces request results and internal commands. Each Completed* branch folds its Either: Left
 * records Operation.Failure and picks a banner or error notification, and Right records success
 * and emits the next step. When an approval is posted, the new cartId and the approval banner flag
 * are set, and BannerOpened is logged only if a cart id was already present before this message.
 */
val internalUpdater: Update<ListState, ListInternalMsg, ListEffect> = Update { msg, state ->
    when (msg) {
        is ListInternalMsg.CompletedCheckCartBeforePaying -> msg.value.fold(
            leftTransform = { failure ->
                val banner = when (failure) {
                    is BookingStore.CheckBeforePayingFailure.Network,
                    is BookingStore.CheckBeforePayingFailure.CartStatus,
                    is BookingStore.CheckBeforePayingFailure.TripConflicts -> null
                    // TaxiConflicts is the only pre-payment failure that shows a banner. A network
                    // failure shows an error snackbar, CartStatus only ends the busy status, and
                    // TripConflicts opens the duplicate-trip flow with the failure and cart id. On
                    // success, Pay is emitted for the cart id carried by the message.
                    BookingStore.CheckBeforePayingFailure.TaxiConflicts -> {
                        BookingInfoBanner.TaxiDateConflict
                    }
                }
                state.copy(
                    bookingInfoBanner = banner,
                    checkCartBeforePayingOperation = Operation.Failure(failure),
                ) to when (failure) {
                    is BookingStore.CheckBeforePayingFailure.Network -> setOf(
                        ListEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_notification_operation_failure,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        ),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                    )
                    is BookingStore.CheckBeforePayingFailure.CartStatus,
                    BookingStore.CheckBeforePayingFailure.TaxiConflicts -> setOfNotNull(
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                        bookingBannerOpened(state.cartId, banner),
                    )
                    is BookingStore.CheckBeforePayingFailure.TripConflicts -> setOf(
                        ListEffect.SendOutputEvent(CartListOutputEvent.OpenDuplicateTrip(failure, state.cartId)),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                    )
                }
            },
            rightTransform = {
                state.copy(
                    checkCartBeforePayingOperation = Operation.Success(Unit),
                    payOperation = Operation.Preparing,
                ) to setOf(ListEffect.Pay(msg.cartId))
            },
        )
        is ListInternalMsg.CompletedPay -> msg.value.fold(
            leftTransform = { failure ->
                val banner = when (failure) {
                    is BookingStore.PayFailure.Network -> null
                    is BookingStore.PayFailure.Booking -> BookingInfoBanner.Failed(failure.errors)
                    is BookingStore.PayFailure.Failed -> BookingInfoBanner.Failed(failure.errors)
                    // Metadata is the only pay failure that refetches the booking (see below).
                    // Cancel reuses the Failed banner with no errors, and a network failure shows
                    // a snackbar instead of a banner.
                    BookingStore.PayFailure.Metadata -> BookingInfoBanner.Metadata
                    is BookingStore.PayFailure.Cancel -> BookingInfoBanner.Failed(emptyList())
                }
                state.copy(
                    bookingInfoBanner = banner,
                    payOperation = Operation.Failure(failure),
                ) to when (failure) {
                    is BookingStore.PayFailure.Network -> setOf(
                        ListEffect.ShowInAppNotification(
                            titleId = R.string.sw_booking_approval_notification_operation_failure,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                        ),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                    )
                    // The booking is refetched here while the Metadata banner stays visible.
                    // bookingBannerOpened logs the banner if a cart id is known.
                    BookingStore.PayFailure.Metadata -> setOfNotNull(
                        ListEffect.FetchBooking,
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                        bookingBannerOpened(state.cartId, banner),
                    )
                    is BookingStore.PayFailure.Failed,
                    is BookingStore.PayFailure.Booking,
                    is BookingStore.PayFailure.Cancel -> setOfNotNull(
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                        bookingBannerOpened(state.cartId, banner),
                    )
                }
            },
            rightTransform = { value ->
                val banner = when (value) {
                    // Only a completed booking gets a banner. ChangePrice leaves the banner null
                    // and hands the new cart and items to the parent to show the price change.
                    BookingStore.PaySuccess.Booked -> BookingInfoBanner.Booked
                    is BookingStore.PaySuccess.ChangePrice -> null
                }
                state.copy(
                    bookingInfoBanner = banner,
                    payOperation = Operation.Success(value)
                ) to when (value) {
                    // After booking succeeds, the booking is refetched and the Booked banner is
                    // logged.
                    BookingStore.PaySuccess.Booked -> setOfNotNull(
                        ListEffect.FetchBooking,
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                        bookingBannerOpened(state.cartId, banner),
                    )
                    is BookingStore.PaySuccess.ChangePrice -> setOf(
                        ListEffect.SendOutputEvent(CartListOutputEvent.OpenPriceChanged(value.cart, value.items)),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false)),
                    )
                }
            },
        )
        is ListInternalMsg.CompleteFetch -> {
            // Only the first booking with status NORMAL is used, and any others in the response
            // are ignored. If none matches, booking and cartId become null.
            val booking = msg.booking?.firstOrNull { it.status == BookingResponse.Status.NORMAL }
            // Analytics are split by applyToTrip into cart-level and item-level lists. A null
            // msg.analytics leaves both lists null.
            val tripAnalytics = msg.analytics?.filter { it.applyToTrip  }
            val itemAnalytics = msg.analytics?.filter { !it.applyToTrip }
            var selectedBid = state.selectedBid
            val items = booking?.items
            // A previously selected bid is dropped when there is no booking or the booking has no
            // items. Otherwise it carries over into the new state.
            if (booking == null || items == null || items.isEmpty()) {
                selectedBid = null
            }
            // With no booking, schemeOperation is forced to a NO_DATA failure, since the scheme
            // cannot exist without a cart. hasTravelPolicyViolation is true if any item has a
            // non-empty travel policy. ValidateBid is re-sent for the kept bid only when the fetch
            // succeeded.
            state.copy(
                bookingOperation = msg.operation,
                schemeOperation = if (booking?.id == null) Operation.failure(NetworkFailure.NO_DATA) else state.schemeOperation,
                booking = booking,
                cartId = booking?.id,
                tripAnalytics = tripAnalytics,
                tripAnalyticsValuesId = booking?.userAnalytics ?: emptyList(),
                itemAnalytics = itemAnalytics,
                travelApproval = msg.travelApproval,
                hasTravelPolicyViolation = booking?.items?.any { it -> it.travelPolicy.isNotEmpty() } == true,
                selectedBid = selectedBid,
                projects = msg.projects,
            ) to setOfNotNull(
                booking?.let { cart ->
                    selectedBid?.let { bid -> ListEffect.ValidateBid(bidId = bid.id, cartId = cart.id) }
                }?.takeIf { msg.operation.isSuccess },
            )
        }
        is ListInternalMsg.ChangedName -> {
            // Only updates the local name; no request is made here.
            state.copy(
                booking = state.booking?.copy(name = msg.newName),
            ) to setOf()
        }
        is ListInternalMsg.CompleteRemoveServiceById -> {
            // The item is looked up in the booking that is still in state, before the refetch this
            // branch emits replaces it.
            val item = state.booking?.items?.firstOrNull { it.id == msg.itemId }
            // Any item with a multi-trip id gets the composite-route message, whatever its type.
            // Otherwise the message follows the service type.
            @StringRes val name: Int = when {
                (!item?.data?.multiTripInfoId.isNullOrBlank()) -> R.string.sw_booking_composite_route_deleted
                else -> when (item?.serviceType?.someOrNull()) {
                    // An item not found, or one whose type does not resolve, falls into null and
                    // gets the generic service-deleted message.
                    BookingItemPartResponse.Type.UNDEFINED,
                    BookingItemPartResponse.Type.CUSTOM,
                    null -> R.string.sw_booking_service_deleted
                    BookingItemPartResponse.Type.AIR -> R.string.sw_booking_air_deleted
                    BookingItemPartResponse.Type.HOTEL -> R.string.sw_booking_hotel_deleted
                    BookingItemPartResponse.Type.TRANSFER -> R.string.sw_booking_transfer_deleted
                    BookingItemPartResponse.Type.TRAIN -> R.string.sw_booking_train_deleted
                    BookingItemPartResponse.Type.AEROEXPRESS -> R.string.sw_booking_aeroexpress_deleted
                    BookingItemPartResponse.Type.FLIGHT_CERTIFICATE -> R.string.sw_booking_flight_certificate_deleted
                    BookingItemPartResponse.Type.TAXI_VOUCHER -> R.string.sw_booking_taxi_voucher_deleted
                    BookingItemPartResponse.Type.TAXI_SUBSCRIPTION -> R.string.sw_booking_taxi_subcription_deleted
                    BookingItemPartResponse.Type.VIP_HALL -> R.string.sw_booking_vip_hall_deleted
                }
            }
            // Only removeServiceByIdOperation changes. Failure shows a generic error, while success
            // shows the type-specific message and refetches the booking.
            state.copy(removeServiceByIdOperation = msg.value.fold({ Operation.failure(Unit) }, { Operation.success(Unit) })) to msg.value.fold(
                leftTransform = {
                    setOfNotNull(
                        ListEffect.SendNotification(
                            InAppNotificationService.Message(
                                titleId = R.string.sw_booking_booking_action_not_perfomed,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        ),
                    )
                },
                rightTransform = {
                    setOfNotNull(
                        ListEffect.SendNotification(
                            InAppNotificationService.Message(
                                titleId = name,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                            )
                        ),
                        ListEffect.FetchBooking,
                    )
                },
            )
        }
        // Ignored while an earlier clear is still running (clearAllServicesOperation not
        // completed) or when no booking is loaded. A null operation counts as idle, because null
        // == false is false. When the clear completes, success nulls the booking, refetches it and
        // shows a confirmation. Failure keeps the booking and only records the failure.
        ListInternalMsg.ClearAllServices -> when {
            (state.clearAllServicesOperation?.isCompleted == false || state.booking == null) -> state to emptySet()
            else -> state.copy(clearAllServicesOperation = Operation.preparing()) to setOf<ListEffect>(
                ListEffect.ClearAllService(state.booking!!.id),
                ListEffect.SendAnalytics(ListBookingAnalytics.Cleared(state.booking!!.id)),
            )
        }
        is ListInternalMsg.CompleteClearAllService -> state.copy(
            booking = when (msg.value) {
                is Either.Left -> state.booking
                is Either.Right -> null
            },
            clearAllServicesOperation = when (msg.value) {
                is Either.Left -> Operation.failure(Unit)
                is Either.Right -> Operation.success(Unit)
            },
        ) to setOfNotNull(
            ListEffect.FetchBooking.takeIf { msg.value.isRight() },
            ListEffect.SendNotification(
                InAppNotificationService.Message(
                    titleId = R.string.sw_booking_cart_cleared,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                )
            ).takeIf { msg.value.isRight() },
        )
        // Reloads the booking without touching state.
        ListInternalMsg.UpdateCart -> {
            state to setOf(
                ListEffect.FetchBooking,
            )
        }
        is ListInternalMsg.BidSelected -> {
            // The new bid and its validation are stored at once. The scheme fetch and the bid
            // assignment are emitted only when a cart id is known.
            state.copy(
                selectedBid = msg.selectedBid,
                bidViolationErrors = msg.validation,
            ) to setOfNotNull(
                state.cartId?.let(ListEffect::FetchScheme),
                state.cartId?.let { cartId ->
                    ListEffect.AssignBid(bidId = msg.selectedBid.id, cartId = cartId)
                },
            )
        }
        // Pays directly, skipping the CheckCartBeforePaying step that PayOrder and StartPayment
        // run first.
        ListInternalMsg.Pay ->
            when {
                (state.booking != null) ->
                    state.copy(
                        payOperation = Operation.Preparing,
                    ) to setOf(
                        ListEffect.Pay(state.booking!!.id),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(true)),
                    )
                else ->
                    state to emptySet()
            }
        // Same pre-payment check as PayOrder, but without the PayPressed analytics event.
        ListInternalMsg.StartPayment ->
            when {
                (state.booking != null) ->
                    state.copy(
                        checkCartBeforePayingOperation = Operation.Preparing,
                    ) to setOf(
                        ListEffect.CheckCartBeforePaying(state.booking!!.id),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(true)),
                    )
                else -> state to emptySet()
            }
        // With no booking this does nothing. The result comes back as CompletedCancelPayment,
        // which ends the busy status.
        ListInternalMsg.CancelPayment ->
            when {
                (state.booking != null) ->
                    state.copy(
                        canselPaymentOperation = Operation.Preparing,
                    ) to setOf(
                        ListEffect.CancelPayment(state.booking!!.id),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(true)),
                    )
                else -> state to emptySet()
            }
        // Resuming reuses payOperation, so it shows the same in-progress state as a fresh payment.
        ListInternalMsg.ResumePayment ->
            when {
                (state.booking != null) ->
                    state.copy(
                        payOperation = Operation.Preparing,
                    ) to setOf(
                        ListEffect.ResumePayment(state.booking!!.id),
                        ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(true)),
                    )
                else -> state to emptySet()
            }
        is ListInternalMsg.ChangeFeatureFlags -> {
            // Stores the flight-certificate flags that ApproveOrder later passes to the approval
            // screen.
            state.copy(
                isFreeFlightCertificate = msg.isFreeFlightCertificate,
                removeFlightCertificate = msg.removeFlightCertificate,
            ) to setOf()
        }
        is ListInternalMsg.CompletedFetchScheme -> {
            // When bid validation fails, the CompletedValidateBid branch below keeps the previous
            // bidViolationErrors rather than clearing them.
            state.copy(
                schemeOperation = msg.response.toOperation()
            ) to setOf()
        }
        is ListInternalMsg.CompletedValidateBid -> msg.response.fold(
            leftTransform = {
                state to emptySet()
            },
            rightTransform = { errors ->
                state.copy(bidViolationErrors = errors) to setOf()
            }
        )
        is ListInternalMsg.CompletedCancelPayment -> {
            // The busy status is always cleared, and an error snackbar is added only when
            // cancellation fails.
            state.copy(
                canselPaymentOperation = msg.response.toOperation()
            ) to setOfNotNull(
                msg.response.fold(
                    leftTransform = { ListEffect.ShowInAppNotification(
                        titleId = R.string.sw_booking_approval_notification_operation_failure,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                    ) },
                    rightTransform = { null }),
                ListEffect.SendOutputEvent(CartListOutputEvent.ChangedBookingStatus(false))
            )
        }
        is ListInternalMsg.UpdateAccountHeaders -> {
            // A null isDemo or bidExists counts as false, while buyTripPersonal stays nullable.
            // The stored accountOperation is part of the condition that Refresh checks.
            state.copy(
                isDemoMode = msg.value.accountResponse?.isDemo==true,
                accountOperation = msg.value.operation,
                bidExists = msg.value.bidExists == true,
                buyTripPersonal = msg.value.accountResponse?.rights?.buyTripPersonal
            ) to setOf()
        }
        is ListInternalMsg.ApprovePosted ->
            state.copy(
                cartId = msg.cartId,
                isApprovePosted = true,
            ) to setOfNotNull(
                state.cartId?.let(ApprovalAnalytics.Orders::BannerOpened)?.let(ListEffect::SendAnalytics),
            )
    }
}
