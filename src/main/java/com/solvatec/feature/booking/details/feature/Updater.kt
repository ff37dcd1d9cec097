/*
 * Reducers for the booking item details screen. Each message is turned into a new
 * BookingDetailsState paired with a set of effects that fetch, delete, book or report.
 * externalUpdater handles user actions. It mostly emits output events for navigation and
 * analytics, and it starts network work by setting an operation to preparing. internalUpdater
 * handles the results of that work and applies cart, item, hotel and flag updates to the state.
 * toUnitOperation converts a network Either into the Operation stored in the detailsOperation
 * field.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.convertToStateNetworkError
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.DetailsAnalyticEvents
import com.solvatec.feature.booking.list.ListBookingAnalytics
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import kotlin.time.ExperimentalTime
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.minus
import stg.datetime.datetime.now
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles user actions and returns the state, changed or not, paired with the effects to run.
 * Output events that need loaded data are built through null-safe chains inside setOfNotNull, so
 * they are silently dropped while state.item, state.data or state.hotelInfo is null. Analytics
 * entries are usually added unconditionally.
 */
internal val externalUpdater = Update<BookingDetailsState, BookingDetailsExternalMsg, BookingDetailsEffect> { msg, state ->
    when(msg) {
        is BookingDetailsExternalMsg.Refresh -> state.copy(
            detailsOperation = Operation.preparing(),
        ) to setOf(
            BookingDetailsEffect.FetchItemDetails(
                cartId = state.cartId,
                itemId = state.itemId,
            )
        )
        // Sends only analytics; the service type is null until the item has loaded.
        BookingDetailsExternalMsg.Opened -> state to setOf(BookingDetailsEffect.SendAnalytics(
            event = DetailsAnalyticEvents.Details.Opened(
                service = state.item?.serviceType?.someOrNull(),
                serviceId = state.itemId,
                cartId = state.cartId,
            )
        ))
        is BookingDetailsExternalMsg.DeleteItem -> {
            // Items of the same composite route are deleted together
            val serviceIds = state.item?.let { item ->
                val multiTripInfoId = item.data.multiTripInfoId.takeIf { it.isNotBlank() }
                // A blank or empty multiTripInfoId was mapped to null just above, so a standalone
                // item deletes only its own id.
                if (multiTripInfoId == null) {
                    listOf(item.id)
                } else {
                    // Collects every cart item that shares the route id. If the cart is not
                    // loaded, this yields an empty list and only the current item is deleted.
                    val cartItems = state.cart?.items?.filter { it.data.multiTripInfoId == multiTripInfoId }.orEmpty()
                    val cartItemIds = cartItems.map { cartItem -> cartItem.id }
                    // The list is not deduplicated. If the cart list also contains this item, its
                    // id is sent twice. Example: the item has id 5 and the cart has items 5 and 7
                    // on the same route, giving [5, 5, 7].
                    listOf(item.id) + cartItemIds
                }
            }

            // The state is unchanged. The delete request is emitted only when the item is loaded,
            // but the DeletePressed analytics is always sent.
            state to setOfNotNull(
                serviceIds?.let { BookingDetailsEffect.RequestDeleteService(it) },
                BookingDetailsEffect.SendAnalytics(
                    event = DetailsAnalyticEvents.Details.DeletePressed(
                        service = state.item?.serviceType?.someOrNull(),
                        serviceId = state.itemId,
                        cartId = state.cartId,
                    )
                )
            )
        }
        BookingDetailsExternalMsg.InfoOpened -> state to setOf(
            BookingDetailsEffect.SendAnalytics(
                event = DetailsAnalyticEvents.Details.InfoOpened(
                    service = state.item?.serviceType?.someOrNull(),
                    serviceId = state.itemId,
                    cartId = state.cartId,
                )
            )
        )
        is BookingDetailsExternalMsg.OpenEmployeeSelection -> state to setOfNotNull(
            state.item
                ?.let { item -> BookingFeatureApi.Details.OutputEvent.OpenEmployeeSelection(item, state.isReadOnly) }
                ?.let { event -> BookingDetailsEffect.SendOutputEvent(event) },
            BookingDetailsEffect.SendAnalytics(
                event = ListBookingAnalytics.AddEmployee(
                    serviceType = state.item?.serviceType?.someOrNull(),
                    cartId = state.cartId,
                    serviceId = state.itemId,
                )
            )
        )
        is BookingDetailsExternalMsg.OpenHotelInfo -> state to setOfNotNull(
            (state.data
                ?.service as? Details.ServiceDetailData.HotelService)
                ?.let { data ->
                    BookingFeatureApi.Details.OutputEvent.OpenHotelInfo(
                        hotelId = data.hotel.classificatorId,
                        hotelInfo = state.hotelInfo,
                        title = data.hotel.name,
                    )
                }
                ?.let { event -> BookingDetailsEffect.SendOutputEvent(event) }
        )
        is BookingDetailsExternalMsg.OpenTransferDetails -> state to setOfNotNull(
            (state.data
                ?.service as? Details.ServiceDetailData.TransferService)
                .let { transferService ->
                    val item = state.item
                    // The preceding call is a plain let, not a safe call, so this block runs even
                    // when the service is not a transfer. The event is built only when the service
                    // is a transfer and the item is loaded.
                    if (transferService != null && item != null) {
                        BookingFeatureApi.Details.OutputEvent.OpenDetailsSelection(
                            transfer = transferService,
                            bookId = item.data.bookId,
                            itemId = state.itemId,
                            cartId = state.cartId,
                            readOnly = state.isReadOnly,
                        )
                    } else null
                }
                ?.let { event -> BookingDetailsEffect.SendOutputEvent(event) }
        )
        is BookingDetailsExternalMsg.OpenAnalyticsSelection -> {
            // Missing analytics lists are passed on as empty lists, so the selection screen opens
            // whenever the item exists. AddServiceAnalytic is sent even when it does not.
            val cartAnalytics = state.cartAnalytics
            val userAnalytics = state.item?.analytics?.userAnalytics
            state to setOfNotNull(
                state.item?.let { item ->
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.OpenAnalyticsSelection(
                            service = item,
                            analytics = cartAnalytics.orEmpty(),
                            initialAnalytics = userAnalytics.orEmpty(),
                            tags = item.analytics.tags,
                        )
                    )
                },
                BookingDetailsEffect.SendAnalytics(
                    event = ListBookingAnalytics.AddServiceAnalytic(
                        serviceType = state.item?.serviceType?.someOrNull(),
                        cartId = state.cartId,
                        serviceId = state.itemId,
                    )
                ),
            )
        }
        // Close only forwards an output event; the state is left as it is.
        BookingDetailsExternalMsg.Close -> state to setOf(
            BookingDetailsEffect.SendOutputEvent(BookingFeatureApi.Details.OutputEvent.Close)
        )
        // Unlike OpenMapScreen, no map event is emitted without hotel info. The HotelMapOpened
        // analytics is still sent. Longitude is passed before latitude.
        BookingDetailsExternalMsg.OpenMap -> state to setOfNotNull(
            state.hotelInfo
                ?.let { BookingFeatureApi.Details.OutputEvent.OpenMap(it.longitude, it.latitude) }
                ?.let { BookingDetailsEffect.SendOutputEvent(it) },
            BookingDetailsEffect.SendAnalytics(
                event = DetailsAnalyticEvents.Details.HotelMapOpened(
                    serviceId = state.itemId,
                    cartId = state.cartId,
                )
            )
        )

        // Cancellation info needs the loaded item, while the TariffCancellationsPressed analytics
        // is always sent.
        BookingDetailsExternalMsg.OnOpenCancellationInfo -> {
            val serviceType = state.data?.serviceType.toString()
            state to setOfNotNull(
                if (state.item != null) {
                    BookingFeatureApi.Details.OutputEvent.OpenCancellationInfo(
                        item = state.item!!,
                    )
                } else {
                    null
                }?.let { BookingDetailsEffect.SendOutputEvent(it) },
                BookingDetailsEffect.SendAnalytics(
                    event = ListBookingAnalytics.TariffCancellationsPressed(
                        cartId = state.cartId,
                    )
                ),
            )
        }
        is BookingDetailsExternalMsg.OnOpenHotelConditions -> {
            // Hotel conditions reuse the cancellation info event but send no analytics. The effect
            // set is empty when the item is not loaded.
            state to setOfNotNull(
                state.item.let { item ->
                    if (item != null) {
                        BookingFeatureApi.Details.OutputEvent.OpenCancellationInfo(
                            item = item,
                        )

                    } else {
                        null
                    }
                }?.let { event -> BookingDetailsEffect.SendOutputEvent(event) },
            )
        }

        is BookingDetailsExternalMsg.BookAirFlight -> if (state.item?.employees.isNullOrEmpty().not()) {
            // Reached when the item has at least one employee. The cart operation goes to
            // preparing and the attention flag is cleared before booking is requested. The BookAir
            // analytics is sent in both branches.
            state.copy(
                cartOperation = Operation.preparing(),
                attention = false,
            ) to setOf(
                BookingDetailsEffect.BookAirFlight(
                    cartItemId = state.itemId,
                ),
                BookingDetailsEffect.SendAnalytics(
                    event = DetailsAnalyticEvents.Details.BookAir(
                        serviceId = state.itemId,
                        cartId = state.cartId,
                    )
                )
            )
        } else {
            // No employees, or no item at all (isNullOrEmpty is true for null), means nothing is
            // booked. Attention is raised instead, and cartOperation is left untouched.
            state.copy(
                attention = true,
            ) to setOf(
                BookingDetailsEffect.SendAnalytics(
                    event = DetailsAnalyticEvents.Details.BookAir(
                        serviceId = state.itemId,
                        cartId = state.cartId,
                    )
                )
            )
        }

        is BookingDetailsExternalMsg.FetchFlightCertificate -> if (state.item?.employees.isNullOrEmpty().not()) {
            // Same employee guard as booking. isAgree is the inverse of flightCertificateFlag: a
            // flag of false sends isAgree = true. This branch does not clear attention.
            state.copy(
                cartOperation = Operation.preparing()
            ) to setOf(
                BookingDetailsEffect.FetchFlightCertificate(
                    cartItemId = state.itemId,
                    isAgree = state.flightCertificateFlag.not()
                ),
                BookingDetailsEffect.SendAnalytics(
                    event = DetailsAnalyticEvents.Details.AirCertificate(
                        serviceId = state.itemId,
                        cartId = state.cartId,
                    )
                )
            )
        } else {
            // Without employees, only attention and analytics change, and no certificate request
            // is made.
            state.copy(
                attention = true,
            ) to setOf(
                BookingDetailsEffect.SendAnalytics(
                    event = DetailsAnalyticEvents.Details.AirCertificate(
                        serviceId = state.itemId,
                        cartId = state.cartId,
                    )
                )
            )
        }

        // The map screen opens even without hotel info, falling back to 0.0 for both coordinates.
        BookingDetailsExternalMsg.OpenMapScreen -> state to setOf(
            BookingDetailsEffect.SendOutputEvent(
                BookingFeatureApi.Details.OutputEvent.OpenMapScreen(
                    longitude = state.hotelInfo?.longitude ?: 0.0,
                    latitude = state.hotelInfo?.latitude ?: 0.0,
                )
            ),
            BookingDetailsEffect.SendAnalytics(
                event = DetailsAnalyticEvents.Details.HotelMapOpened(
                    serviceId = state.itemId,
                    cartId = state.cartId,
                )
            )
        )
        // Only shows the "copied" notification and reports analytics; no copying happens in this
        // reducer.
        BookingDetailsExternalMsg.OnCopyClick -> {
            state to setOf(
                BookingDetailsEffect.SendOutputEvent(
                    BookingFeatureApi.Details.OutputEvent.SendNotification(
                        InAppNotificationService.Message(
                            titleId = R.string.sw_booking_adress_is_copied,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                        )
                    )
                ),
                BookingDetailsEffect.SendAnalytics(
                    event = DetailsAnalyticEvents.Details.HotelAddressPressed(
                        serviceId = state.itemId,
                        cartId = state.cartId,
                    )
                )
            )
        }

        BookingDetailsExternalMsg.OnAddTravelReason -> {
            // The travel policy reason screen opens only when both travelPolicyErrors and the item
            // are present. AddTravelPolicy analytics is always sent.
            state to setOfNotNull(
                (if (state.travelPolicyErrors != null && state.item != null) BookingFeatureApi.Details.OutputEvent
                    .OpenTravelPolicyReason(
                        travelPolicyErrors = state.travelPolicyErrors!!,
                        itemId = state.itemId,
                        reason = state.item!!.reason
                    ) else null)?.let { BookingDetailsEffect.SendOutputEvent(it) },
                BookingDetailsEffect.SendAnalytics(
                    event = ListBookingAnalytics.AddTravelPolicy(
                        serviceType = state.item?.serviceType?.someOrNull(), cartId = state.cartId, serviceId = state.itemId
                    )
                )
            )
        }

        BookingDetailsExternalMsg.OnTravelPolicyOpened -> {
            state to setOfNotNull(
                state.item.let {
                    // Analytics here needs the item. Violations are the travelPolicy map values
                    // joined by commas, so values A and B give "A,B".
                    if (it != null) {
                        BookingDetailsEffect.SendAnalytics(
                            event = ListBookingAnalytics.TravelPolicyOpened(
                                serviceType = it.serviceType.someOrNull(),
                                cartId = state.cartId,
                                serviceId = it.id,
                                violations = it.travelPolicy.values.joinToString(separator = ",")
                            )
                        )

                    } else {
                        null
                    }
                }
            )
        }
    }
}

/**
 * Handles the results of effects and data pushed in from outside. Failures are detected with
 * isLeft on the response Either.
 */
@OptIn(ExperimentalTime::class)
internal val internalUpdater = Update<BookingDetailsState, BookingDetailsInternalMsg, BookingDetailsEffect> { msg, state ->
    when(msg) {
        is BookingDetailsInternalMsg.CompletedBookAirFlight -> {
            // On failure the cart operation is set to success to end the loading state, and an
            // error notification is shown. On success the state is kept as is and a cart update is
            // requested; cartOperation is replaced later when UpdateItem arrives with
            // msg.parcelableOperation.
            if (msg.response.isLeft())
                state.copy(
                    cartOperation = Operation.success(Unit)
                ) to setOf(
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.SendNotification(
                            InAppNotificationService.Message(
                                titleId = R.string.sw_booking_booking_action_not_perfomed,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                    )
                )
            else {
                // The cart operation stays preparing here until the cart update result comes back
                // through UpdateItem.
                state to setOf(
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.UpdateCart
                    )
                )
            }
        }

        is BookingDetailsInternalMsg.CompletedFetchFlightCertificate -> {
            // Failure handling matches CompletedBookAirFlight: the loading state ends and an error
            // notification is shown.
            if (msg.response.isLeft())
                state.copy(
                    cartOperation = Operation.success(Unit)
                ) to setOf(
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.SendNotification(
                            InAppNotificationService.Message(
                                titleId = R.string.sw_booking_booking_action_not_perfomed,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                    )
                )
            else {
                // After a successful certificate request, both the item details and the cart are
                // refetched so the flag and the price can change.
                state to setOf(
                    BookingDetailsEffect.FetchItemDetails(
                        cartId = state.cartId,
                        itemId = state.itemId,
                    ),
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.UpdateCart
                    )
                )
            }
        }

        is BookingDetailsInternalMsg.CompletedDeleteService -> {
            // On failure only detailsOperation records the converted error, and no effects are
            // emitted.
            if (msg.response.isLeft()) {
                state.copy(detailsOperation = msg.response.toUnitOperation()) to emptySet()
            } else {
                // A non-blank multiTripInfoId takes priority and selects the composite route
                // message. Otherwise the message depends on the service type.
                val messageRes = if (state.item?.data?.multiTripInfoId.isNullOrBlank().not()) {
                    R.string.sw_booking_composite_route_deleted
                } else {
                    // This when is an expression over the enum, so it must stay exhaustive. A null
                    // type, UNDEFINED and CUSTOM all fall back to the generic service message.
                    when (state.data?.serviceType) {
                        null, BookingItemPartResponse.Type.UNDEFINED -> R.string.sw_booking_service_deleted
                        BookingItemPartResponse.Type.TRANSFER -> R.string.sw_booking_transfer_deleted
                        BookingItemPartResponse.Type.HOTEL -> R.string.sw_booking_hotel_deleted
                        BookingItemPartResponse.Type.AIR -> R.string.sw_booking_air_deleted
                        BookingItemPartResponse.Type.TRAIN -> R.string.sw_booking_train_deleted
                        BookingItemPartResponse.Type.AEROEXPRESS -> R.string.sw_booking_aeroexpress_deleted
                        BookingItemPartResponse.Type.CUSTOM -> R.string.sw_booking_service_deleted
                        BookingItemPartResponse.Type.VIP_HALL -> R.string.sw_booking_vip_hall_deleted
                        BookingItemPartResponse.Type.TAXI_VOUCHER -> R.string.sw_booking_taxi_voucher_deleted
                        BookingItemPartResponse.Type.TAXI_SUBSCRIPTION -> R.string.sw_booking_taxi_subcription_deleted
                        BookingItemPartResponse.Type.FLIGHT_CERTIFICATE -> R.string.sw_booking_flight_certificate_deleted
                    }
                }

                // On success the screen reports the deletion and then shows an approval
                // notification with the chosen text.
                state.copy(
                    detailsOperation = msg.response.toUnitOperation(),
                ) to setOf(
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.SuccessfulDeletion
                    ),
                    BookingDetailsEffect.SendOutputEvent(
                        BookingFeatureApi.Details.OutputEvent.SendNotification(
                            InAppNotificationService.Message(
                                titleId = messageRes,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                            )
                        )
                    )
                )
            }
        }
        is BookingDetailsInternalMsg.CompletedFetchItemDetails -> {
            // details is null whenever the fetch failed.
            val details = msg.response.rightOrNull()
            // A hotel id is taken only for hotel services. A classificatorId of 0 counts as none.
            // For example, a hotel with id 0 leaves hotelIdCode null, so hotelOperation is cleared
            // and no hotel info is fetched.
            val hotelIdCode = details
                .takeIf { it?.service is Details.ServiceDetailData.HotelService }
                ?.let { it.service as Details.ServiceDetailData.HotelService }
                ?.hotel?.classificatorId.takeIf { it != 0 }

            // data is replaced even on failure, so a failed refresh clears the loaded details.
            // item is copied from the state unchanged.
            state.copy(
                detailsOperation = msg.response.toUnitOperation(),
                hotelOperation = hotelIdCode?.let { Operation.preparing() },
                data = details,
                item = state.item,
            ) to setOfNotNull(
                hotelIdCode?.let { BookingDetailsEffect.GetHotelInfo(it) },
            )
        }
        // Recomputes the remaining booking time, presumably on a periodic trigger.
        BookingDetailsInternalMsg.UpdateBookDeadLine -> {
            val bookDeadline = state.item?.bookDeadline?.let { item ->
                val localDateTime = LocalDateTime.now()
                // Only a future deadline yields a remaining period. For example, a deadline of
                // 12:00 checked at 11:30 gives the 30-minute difference from minus, while a past
                // or missing deadline gives null.
                if(item > localDateTime) {
                    item - localDateTime
                } else {
                    null
                }
            }
            state.copy(
                bookDeadline = bookDeadline
            ) to emptySet()
        }
        is BookingDetailsInternalMsg.UpdateItem -> {
            // Despite its name, this value is the current item. It is found by cartId among the
            // carts and then by itemId among that cart's items, and it is null if either lookup
            // misses.
            val cart = msg.bookingResponse?.firstOrNull{ it.id == state.cartId }?.items?.find { it.id == state.itemId }
            val countedTotalPrice = cart?.let {
                val priceServiceCalculated = it.price
                // The certificate cost is added only when the item has a certificate and the
                // certificate is not free. For example, price 1000, certificate price 200 and 3
                // employees give 1000 + 600 = 1600.
                val priceFlightCertificate = if (it.data.flightCertificate && !state.freeFlightCertificate) state.flightCertificatePrice * it.employees.size else 0f
                priceServiceCalculated + priceFlightCertificate
            }
            // Attention can only be kept here, never raised. It stays true only while the previous
            // state had it set and the item still has no employees.
            val attention = (cart?.employees.orEmpty().isEmpty()) && state.attention
            val time = cart?.bookDeadline
            // Same rule as UpdateBookDeadLine: a past deadline gives null.
            val bookDeadline = if(time != null && time > LocalDateTime.now()) time - LocalDateTime.now() else null
            // The cart is looked up a second time for the cart field. Trip-wide analytics
            // (applyToTrip) are excluded, and the price falls back to 0 when the item is not
            // found.
            state.copy(
                cartOperation = msg.parcelableOperation,
                item = cart,
                cart = msg.bookingResponse?.firstOrNull{ it.id == state.cartId },
                bookDeadline = bookDeadline,
                attention = attention,
                cartAnalytics = msg.analytics?.filter { it.applyToTrip.not() },
                flightCertificateFlag = cart?.data?.flightCertificate == true && !state.freeFlightCertificate,
                priceWithCertificate = countedTotalPrice ?: 0f,
                projects = msg.projectFull
            ) to emptySet()
        }
        is BookingDetailsInternalMsg.ChangeFeatureFlags -> {
            // Only the flags change here. priceWithCertificate and flightCertificateFlag keep their old
            // values until the next UpdateItem recomputes them.
            state.copy(
                freeFlightCertificate = msg.isFreeFlightCertificate,
                removeFlightCertificate = msg.removeFlightCertificate,
            ) to emptySet()
        }
        is BookingDetailsInternalMsg.CompletedGetHotelInfo -> {
            // Any failure maps to the generic ERROR, and the previously loaded hotelInfo is kept.
            if (msg.response.isLeft()) {
                state.copy(
                    hotelOperation = Operation.failure(NetworkFailure.ERROR),
                ) to emptySet()
            } else {
                state.copy(
                    hotelOperation = Operation.success(Unit),
                    hotelInfo = msg.response.rightOrNull(),
                ) to emptySet()
            }
        }
        is BookingDetailsInternalMsg.UpdateAccountHeaders -> {
            // Missing account info clears the rights and turns demo mode off.
            state.copy(accountRights = msg.value.info?.rights, isDemoMode = msg.value.info?.isDemo ?: false) to emptySet()
        }

        is BookingDetailsInternalMsg.UpdateTransferDetails -> {
            // Only transfer services get the edited fields copied in; other service types are kept
            // as they are. The result is null when no details are loaded.
            val service = state.data?.service?.let { service ->
                when (service) {
                    is Details.ServiceDetailData.TransferService -> {
                        service.copy(
                            arrivalNumber = msg.data.arrivalNumber,
                            arrivalTerminal = msg.data.arrivalTerminal,
                            carriageNumber = msg.data.carriageNumber,
                            dateArrival = msg.data.dateArrival,
                            dateDeparture = msg.data.dateDeparture,
                            departureTerminal = msg.data.departureTerminal,
                            notes = msg.data.notes,
                            tableSignature = msg.data.tableSignature,
                        )
                    }
                    else -> service
                }
            }

            // When data is null the update is a no-op, since copy is skipped.
            val data = state.data?.copy(service = service)

            state.copy(data = data) to emptySet()
        }
    }
}


/**
 * Converts a response into a unit Operation for the state. The failure side is converted to a
 * NetworkFailure.
 */
internal fun Either<out NetworkResponseFailure, *>.toUnitOperation(): Operation<NetworkFailure, Unit> {
    val converted = this.mapLeft { failure -> failure.convertToStateNetworkError() }
    // A failure becomes Operation.Failure with the converted error; leftOrNull cannot be null on
    // this branch.
    return if (converted.isLeft()) {
        Operation.Failure(converted.leftOrNull()!!)

    } else {
        val value = converted.rightOrNull()
        // A success counts only if its value is non-null and, when the value is a List, non-empty.
        // Example: Right(listOf()) gives Failure(NO_DATA), while Right("x") gives Success(Unit).
        if (value != null && if (value is List<*>) value.isNotEmpty() else true) {
            Operation.Success(Unit)
        } else {
            // A null or empty successful payload is reported as NO_DATA rather than as success.
            Operation.Failure(NetworkFailure.NO_DATA)
        }
    }
}
