/*
 * Maps the store state to what the trip-detail screen shows: Preparing, Failure or Loaded with
 * trip content. Invoke checks the three operations in a fixed order, then builds the trip header,
 * analytics rows and service cards from the detail response. Each service card starts as a generic
 * Service, which addSpecifiedParameters then extends with fields for its concrete type. getTitle
 * and getDestination give the card titles. ResourceManager supplies every localized string, plural
 * and formatted amount.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.type
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.core.presentation.formatters.drawableResId
import com.solvatec.core.presentation.formatters.stringResId
import com.solvatec.core.presentation.formatters.classToTextFormat
import com.solvatec.core.presentation.formatters.hoursFormat
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.TripStatusView
import com.solvatec.feature.trips.common.ui.context_menu.getContextMenu
import com.solvatec.feature.trips.list.store.toView
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.design.components.components.cards.MiniCardModel
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * The three outcomes of the transform; only Loaded carries content and the refresh flag.
 */
sealed class TripDetailViewState {

    data object Preparing : TripDetailViewState()

    data class Loaded(
        val content: Content,
        val isRefreshing: Boolean,
    ) : TripDetailViewState()

    data class Failure(val error: NetworkFailure) : TripDetailViewState()
}

/**
 * En-dash separator shared by train titles, transfer addresses and air destinations; bus and
 * air-additional-service addresses build their own separator inline.
 */
private const val DESTINATION_SEPARATOR = " – "

fun tripDetailStateTransform(
    resourceManager: ResourceManager
) = object : StateTransform<TripDetailState, TripDetailViewState> {

    // The order of the branches decides the outcome. A failure beats loading, and details failures
    // beat analytics failures, which beat account failures. For example, details Success,
    // analytics Preparing and account Failure give Failure with the account error, not Preparing.
    override suspend fun invoke(state: TripDetailState): TripDetailViewState {
        val detailsOperation = state.details
        val analyticsOperation = state.analytics
        val accountOperation = state.accountInfoData

        return when {
            detailsOperation is Operation.Failure -> {
                return TripDetailViewState.Failure(detailsOperation.value)
            }

            analyticsOperation is Operation.Failure -> TripDetailViewState.Failure(analyticsOperation.value)
            accountOperation is Operation.Failure -> TripDetailViewState.Failure(accountOperation.value)

            accountOperation is Operation.Preparing || detailsOperation is Operation.Preparing || analyticsOperation is Operation.Preparing -> {
                TripDetailViewState.Preparing
            }

            // Any details or analytics state that is neither Failure, Preparing nor Success ends
            // here as NO_DATA. The smart casts in the else branch rely on this check. The account
            // operation is not required to succeed, and without it hasSolvatecPaySession is simply
            // false.
            detailsOperation !is Operation.Success || analyticsOperation !is Operation.Success -> {
                return TripDetailViewState.Failure(NetworkFailure.NO_DATA)
            }

            else -> {
                val details = detailsOperation.value

                // Counts distinct people over every trip item, hidden ones included, because this
                // reads tripItems rather than the filtered services. Uniqueness follows the
                // employees' equality. For example, items with [A, B] and [A] give a set of size
                // 2, so the plural is formatted with 2.
                val paxCount = details.tripItems.asSequence()
                    .mapNotNull { it.someOrNull() }
                    .mapNotNull { it.actualVersion.someOrNull() }
                    .flatMap { it.employees }
                    .toSet()

                // An item whose actualVersion is absent passes this filter, because null is not
                // HIDDEN. Such items are dropped later, when actualVersion is unwrapped again.
                val services = details.tripItems
                    .mapNotNull { it.someOrNull() }
                    .filter { it.actualVersion.someOrNull()?.statusExplanation != ServiceStatusExplanation.HIDDEN }

                // The header chips keep one chip per service type, in order of first appearance,
                // because toSet keeps insertion order; items without a service are skipped.
                // isExpenseAvailable is false whenever the account is not Success or headers or
                // companyFunds are null, since the chain then yields null and the == true check
                // fails. An empty companyFunds list passes the none check.
                val trip = Content.Trip(
                    name = details.name,
                    services = services.mapNotNull { it.actualVersion.someOrNull() }
                        .mapNotNull { it.service?.let { it.type } }
                        .toSet()
                        .map { Service.ServiceChip(it.drawableResId, resourceManager.string(it.stringResId)) },
                    status = details.status.toView(),
                    dates = DateReadable(details.checkInDate.date, details.checkOutDate.date).format(),
                    employeesCount = resourceManager.quantityString(R.plurals.sw_trips_detail_people, paxCount.size, paxCount.size),
                    price = CurrencyReadable(details.totalAmount).format(resourceManager),
                    // Finance rights present, no company fund with closing payment, trip not awaiting ticketing
                    isExpenseAvailable = accountOperation.successOrNull()?.info?.rights?.finance == AccountResponse.Rights.Finance.AVAILABLE
                        && accountOperation.successOrNull()?.headers?.companyFunds
                            ?.none { it.paymentType.someOrNull() == AccountHeadersResponse.PaymentType.PAYMENT_CLOSING } == true
                        && details.status != TripStatus.AWAITING_TICKETING,
                    isPlanAvailable = details.status == TripStatus.COMPLETED || details.status == TripStatus.BOOKED
                )

                // Only analytics marked applyToTrip are shown. The value is the name of the first
                // option whose id is in the trip's userAnalytics; it is null when none of them is
                // selected.
                val userAnalytics = analyticsOperation.value
                    .filter { ua -> ua.applyToTrip }
                    .map { ua ->
                        Content.Analytic(
                            name = ua.name,
                            id = ua.id,
                            value = ua.values.firstOrNull { value -> details.userAnalytics.contains(value.id) }?.name
                        )
                    }

                // Each card keeps its item id next to its actualVersion, so the id survives the
                // sort. The id later keys both the Service and the flightCertificateStatuses
                // lookup.
                val serviceInfo = services
                    .mapNotNull { part ->
                        part.actualVersion.someOrNull()?.let { actualVersion ->
                            actualVersion to part.id
                        }
                    }
                    .filter { (actualVersion) -> actualVersion.statusExplanation != ServiceStatusExplanation.HIDDEN }
                    // Cancelled services go to the end of the list
                    .sortedWith { (lhs), (rhs) ->
                        when {
                            // A cancelled left side compares greater, so it goes after the other
                            // entry. Two non-cancelled entries compare equal, and sortedWith is a
                            // stable sort, so they keep the order they arrived in.
                            lhs.statusExplanation == ServiceStatusExplanation.CANCELED -> 1
                            rhs.statusExplanation == ServiceStatusExplanation.CANCELED -> -1
                            else -> 0
                        }
                    }
                    .map { (actualVersion, id) ->
                        Content.ServiceInfo(
                            service = Service(
                                id = id,
                                title = actualVersion.getTitle(resourceManager) ?: resourceManager.string(actualVersion.serviceType.stringResId),
                                employee = actualVersion.employees.map { employee ->
                                    MiniCardModel.Employee(
                                        value = EmployeeReadableNullable(
                                            surname = employee.surname,
                                            name = employee.name,
                                            patronymic = employee.patronymic
                                        ).shortFormat(),
                                        valid = true
                                    )
                                },

                                chips = listOfNotNull(
                                    Service.ServiceChip(
                                        icon = actualVersion.serviceType.drawableResId,
                                        name = resourceManager.string(actualVersion.serviceType.stringResId),
                                    )
                                ),
                                passengerCount = actualVersion.employees.size.takeIf { it > 1 }?.let {
                                    // The passenger count appears only for two or more people. For
                                    // example, 3 employees give the plural formatted with 3, while
                                    // 1 employee gives null.
                                    resourceManager.quantityString(R.plurals.sw_trips_list_employees, it, it)
                                },
                                price = when (val service = actualVersion.service) {
                                    is NewTripServicePartResponse.TaxiVoucher -> {
                                        // For a taxi voucher the price is the voucher's
                                        // beginAmount rather than the item price; with no voucher
                                        // the price is null.
                                        service.voucher?.let { CurrencyReadable(it.beginAmount) }?.format(resourceManager)
                                    }
                                    else -> CurrencyReadable(actualVersion.price).format(resourceManager)
                                },
                                status = if (actualVersion.statusExplanation == ServiceStatusExplanation.CANCELED) {
                                    // Only cancelled services get a status badge; every other
                                    // status leaves it null.
                                    TripStatusView.CANCELLED
                                } else null
                            ).addSpecifiedParameters(resourceManager, actualVersion),

                            contextMenuValues = getContextMenu(
                                type = actualVersion.serviceType,
                                serviceStatus = actualVersion.statusExplanation,
                                tripStatus = details.status,
                                canNotChangeOrReturn = state.isModificationOrCancellationNotAvailable,
                                flightCertificateStatus = state.flightCertificateStatuses[id]?.successOrNull(),
                                voucherFileName = (actualVersion.service as? NewTripServicePartResponse.Custom)?.voucherFileName,
                                taxiVoucherAmountIsOver = (actualVersion.service as? NewTripServicePartResponse.TaxiVoucher)
                                    ?.let { (it.voucher?.currentAmount ?: 0.0) < 0.0 } ?: false,
                                isRefundable = when (val service = actualVersion.service) {
                                    is NewTripServicePartResponse.Train -> !service.nonRefundable
                                    else -> true
                                },
                                detailsVisible = when (actualVersion.serviceType) {
                                    // The certificate status passed above is null unless the map
                                    // entry for this id is a Success. taxiVoucherAmountIsOver is
                                    // true only for a negative currentAmount, and a missing
                                    // voucher counts as 0.0. This when is exhaustive over Type, so
                                    // a new type fails to compile until it is assigned to one of
                                    // the two branches.
                                    TripServicePartResponse.Type.AIR,
                                    TripServicePartResponse.Type.HOTEL,
                                    TripServicePartResponse.Type.TRANSFER,
                                    TripServicePartResponse.Type.TRAIN,
                                    TripServicePartResponse.Type.AEROEXPRESS,
                                    TripServicePartResponse.Type.FLIGHT_CERTIFICATE,
                                    TripServicePartResponse.Type.TAXI_VOUCHER,
                                    TripServicePartResponse.Type.VIP_HALL,
                                    TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE,
                                    TripServicePartResponse.Type.MICE -> true

                                    // Custom and bus services never show details in the context
                                    // menu.
                                    TripServicePartResponse.Type.CUSTOM,
                                    TripServicePartResponse.Type.BUS -> false
                                }
                            ),

                            type = actualVersion.serviceType
                        )
                    }

                // isRefreshing is copied from state, so content stays visible while a refresh is
                // in progress.
                TripDetailViewState.Loaded(
                    content = Content(
                        trip = trip,
                        services = serviceInfo,
                        analytics = userAnalytics,
                        false
                    ),
                    isRefreshing = state.isRefreshing
                )
            }
        }
    }
}

/**
 * Adds fields that only some service types have; a missing service leaves the card unchanged. Most
 * branches take the check-in date as start, falling back to check-out, so check-out alone gives a
 * one-day range and both null give no dateInterval. For Air, each flight shows the marketing
 * airline code when that airline's name is non-blank, otherwise the operating one. The ticket
 * detail is dropped unless some ticket is non-blank. For air additional services, segments A→B and
 * B→C give the address "A (a) — B (b) — C (c)", and no segments give no address.
 */
private fun Service.addSpecifiedParameters(
    resourceManager: ResourceManager,
    actualVersion: NewTripDetailItemPartResponse.ActualVersion
): Service = when (val service = actualVersion.service) {
    // No concrete service means there are no type-specific fields to add.
    null -> this

    is NewTripServicePartResponse.AeroExpress -> {
        // AeroExpress shows a single date, not a range.
        copy(
            dateInterval = service.checkInDate?.let { DateReadable(it.date).format() }
        )
    }

    is NewTripServicePartResponse.Air -> {
        // No deadline is shown when ticketsExtended is empty. Only the earliest
        // void deadline is shown, and only while it is still ahead and the service is in CREATED
        // status.
        copy(
            dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
                DateReadable(checkInDate.date, service.checkOutDate?.date).format()
            },
            freeCancellation = service.ticketsExtended
                .minByOrNull { it.voidTimeLimitUTC }
                ?.takeUnless { it.voidTimeLimitUTC <= LocalDateTime.now() || actualVersion.statusExplanation != ServiceStatusExplanation.CREATED }
                ?.let {
                    // The deadline is compared by calendar day. A deadline later today is shown as
                    // hours only, for example 18:00, and one on a later day is shown with the full
                    // date.
                    if (it.voidTimeLimitUTC.date.toEpochDays() == LocalDate.now().toEpochDays()) {
                        // The hour-only form is used for a deadline on the current day.
                        resourceManager.string(R.string.sw_trips_ticket_annulation, DateReadable(it.voidTimeLimitUTC).hoursFormat())
                    } else {
                        // The full date form is used for a deadline on a later day.
                        resourceManager.string(R.string.sw_trips_ticket_annulation_date, DateReadable(it.voidTimeLimitUTC).fullFormat(true))
                    }
                },
            serviceDetails = listOfNotNull(
                Service.ServiceDetail(
                    resourceManager.string(R.string.sw_trips_plane_number),
                    service.routes.flatMap { it.segments }
                        .joinToString { segment ->
                            (if (segment.marketingAirline.name.isNotBlank()) segment.marketingAirline else segment.operatingAirline).code +
                                " " + segment.flightNumber
                        }
                ),

                Service.ServiceDetail(
                    resourceManager.string(R.string.sw_trips_ticket),
                    service.tickets.joinToString()
                ).takeIf { service.tickets.any { it.isNotBlank() } }
            )
        )
    }

    is NewTripServicePartResponse.Custom -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        },
    )

    is NewTripServicePartResponse.Hotel -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        },
    )

    is NewTripServicePartResponse.TaxiVoucher -> {
        // A taxi voucher always has reservation start and end dates, so its range is never null;
        // its address is a fixed string rather than a place.
        copy(
            dateInterval = DateReadable(service.reserveData.startDate.date, service.reserveData.endDate.date).format(),
            address = resourceManager.string(R.string.sw_trips_service_ability_pay_from_solvatec),
            availableApplication = stg.design.components.R.drawable.ya_go_logo
        )
    }

    is NewTripServicePartResponse.Train -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        },
    )

    is NewTripServicePartResponse.Transfer -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        },
        address = "${service.startPlace.address}$DESTINATION_SEPARATOR${service.endPlace.address}"
    )

    is NewTripServicePartResponse.AirAdditionalService -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        },
        address = service.segments.lastOrNull()?.let { lastSegment ->
            service.segments.joinToString(" — ") { segment -> "${segment.departureAirport.city} (${segment.departureAirport.code})" } +
                " — ${lastSegment.arrivalAirport.city} (${lastSegment.arrivalAirport.code})"
        },
        serviceDetails = listOf(
            Service.ServiceDetail(resourceManager.string(R.string.sw_trips_ticket), service.ticketNumber)
        )
    )

    is NewTripServicePartResponse.Mice -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        }
    )

    is NewTripServicePartResponse.VipHall -> copy(
        dateInterval = service.serviceDate?.let { DateReadable(it.date).format() }
    )

    is NewTripServicePartResponse.FlightCertificate -> copy(
        dateInterval = (service.flightData.checkInDate ?: service.flightData.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.flightData.checkOutDate?.date).format()
        },
        address = service.flightData.direction,
        serviceDetails = listOf(
            Service.ServiceDetail(resourceManager.string(R.string.sw_trips_plane_number), service.flightData.airlines.joinToString()),
            Service.ServiceDetail(resourceManager.string(R.string.sw_trips_blank_certificate), service.flightData.tickets)
        )
    )

    is NewTripServicePartResponse.Bus -> copy(
        dateInterval = (service.checkInDate ?: service.checkOutDate)?.let { checkInDate ->
            DateReadable(checkInDate.date, service.checkOutDate?.date).format()
        },
        address = "${service.departure} — ${service.destination}"
    )
}

/**
 * Returns null only when the service itself is missing. The card builder then falls back to the
 * localized name of the service type.
 */
fun NewTripDetailItemPartResponse.ActualVersion.getTitle(
    resourceManager: ResourceManager
): String? {
    // The when covers every service subtype, so a new subtype must get a title here before this
    // compiles.
    return when (val service = this.service) {
        // A missing service yields null so that the caller's type-name fallback applies.
        null -> null

        is NewTripServicePartResponse.AeroExpress -> {
            // The AeroExpress title combines the localized service name with the ticket's tariff
            // text in parentheses.
            val airportName = resourceManager.string(com.solvatec.core.presentation.R.string.service_aeroexpress_name)
            // The tariff text is formatted through the resource manager, so it follows the current
            // locale.
            val tariffType = service.ticket.tariffType.tariffToTextFormat(resourceManager)
            "$airportName ($tariffType)"
        }

        is NewTripServicePartResponse.Air -> service.getDestination()
        is NewTripServicePartResponse.AirAdditionalService -> {
            // A non-blank seat number wins, then the version's own non-blank description, then the
            // service name. The description is read from the ActualVersion receiver, not from the
            // service.
            service.selectedSeat?.takeIf { it.number.isNotBlank() }?.let {
                // The seat number is placed into the localized seat-selection string.
                resourceManager.string(R.string.sw_trips_place_select, it.number)
            } ?: description?.takeIf { it.isNotBlank() } ?: service.name
        }

        is NewTripServicePartResponse.Custom -> service.name
        is NewTripServicePartResponse.Hotel -> service.name
        is NewTripServicePartResponse.TaxiVoucher -> resourceManager.string(com.solvatec.core.presentation.R.string.service_taxi_voucher_name)
        is NewTripServicePartResponse.Train -> "${service.stationDepart}$DESTINATION_SEPARATOR${service.stationArrive}"
        is NewTripServicePartResponse.Transfer -> {
            // The title is the localized transfer name alone when carClass is null, otherwise the
            // name plus a space and the lowercased class text.
            val name = resourceManager.string(com.solvatec.core.presentation.R.string.service_transfer_name)
            // Lowercasing lets the class text read as part of one phrase after the name.
            val carClass = service.carClass?.classToTextFormat(resourceManager)?.lowercase()
            "$name${carClass?.let { " $it" }.orEmpty()}"
        }

        is NewTripServicePartResponse.Mice -> service.name
        is NewTripServicePartResponse.VipHall -> service.name
        is NewTripServicePartResponse.FlightCertificate -> {
            // Flight certificates use a fixed localized title.
            resourceManager.string(com.solvatec.core.presentation.R.string.booking_type_flight_certificate)
        }

        is NewTripServicePartResponse.Bus -> resourceManager.string(com.solvatec.core.presentation.R.string.service_bus)
    }
}

/**
 * Lists the departure city of every segment across all routes, then the arrival of the last
 * route's last segment, joined by the separator. For example, segments Moscow→Kazan and
 * Kazan→Moscow give "Moscow – Kazan – Moscow". withAirport appends airport codes in parentheses.
 * routes and the last route's segments must be non-empty, because last() throws
 * NoSuchElementException otherwise.
 */
fun NewTripServicePartResponse.Air.getDestination(withAirport: Boolean = false) =
    (routes.map { route ->
        route.segments.map { segment ->
            if (withAirport) segment.departureCity + " (" + segment.departureAirport.code + ")"
            else segment.departureCity
        }
    }.flatten() +
        routes.last().segments.last().let { lastSegment ->
            if (withAirport) lastSegment.arrivalCity + " (" + lastSegment.arrivalAirport.code + ")"
            else lastSegment.arrivalCity
        }
            ).joinToString(DESTINATION_SEPARATOR)
