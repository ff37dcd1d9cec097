/*
 * Maps the annulation store's state to the view state of the service cancellation screen.
 * serviceAnnulationStateTransform picks loading, unable-to-annul or dialog content from the trip
 * details operation. For loaded details, getView checks the unable flag first, then waits for
 * account and refund data before building the dialog. toAnnulationDialog dispatches on the
 * matching pair of service variant and refund variant to one per-service map function. Each map
 * function fills the same AnnulationDialog shape with title, name, money lines, detail rows and
 * button labels, all resolved through the passed ResourceManager.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.type
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.stringResId
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationState.Refund
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState.Content
import com.solvatec.feature.trips.trip_detail.store.getDestination
import com.solvatec.feature.trips.trip_service_action.store.getAnnulationTitle

import io.github.quarito.keemun.core.StateTransform

import java.util.Locale

import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

public fun serviceAnnulationStateTransform(
    resourceManager: ResourceManager
): StateTransform<ServiceAnnulationState, ServiceAnnulationViewState> {
    // The view state is rebuilt from the whole store state on every call. isDemo is false until
    // the account operation has succeeded. isAnnul is true only while the annul operation is
    // preparing, so a null operation counts as not annulling.
    return StateTransform { state ->
        ServiceAnnulationViewState(
            isDemo = state.accountEntity is Operation.Success &&
                state.accountEntity.value.info.isDemo,
            isAnnul = state.annulOperation?.isPreparing == true,
            content = when (state.details) {
                is Operation.Failure -> Content.UnableToAnnul(
                    resourceManager.string(CoreR.string.no_back_title),
                    resourceManager.string(CoreR.string.no_back_description)
                )
                // A failed details load ends in the generic no-back texts. A successful load is
                // handed to getView together with the loaded response.
                Operation.Preparing -> Content.Preparing
                is Operation.Success -> state.getView(state.details.value, resourceManager)
            }
        )
    }
}

@Suppress("CyclomaticComplexMethod")
private fun ServiceAnnulationState.getView(
    details: NewTripDetailResponse,
    resourceManager: ResourceManager
): Content {
    // `service` here shadows the state's own property from this line on. The branches below see
    // only the payload of the actual version, which is null when that version is absent.
    val version = service.actualVersion.someOrNull()
    val service = version?.service

    // Only the AeroExpress ticket carries a tariff. Every other variant, and a missing version,
    // yields null, which getUnableToAnnul treats as the non-business case.
    val tariffType = when (service) {
        is NewTripServicePartResponse.AeroExpress -> service.ticket.tariffType
        is NewTripServicePartResponse.Air -> null
        is NewTripServicePartResponse.AirAdditionalService,
        is NewTripServicePartResponse.Bus,
        is NewTripServicePartResponse.Custom,
        is NewTripServicePartResponse.FlightCertificate,
        is NewTripServicePartResponse.Hotel,
        is NewTripServicePartResponse.Mice,
        is NewTripServicePartResponse.TaxiVoucher,
        is NewTripServicePartResponse.Train,
        is NewTripServicePartResponse.Transfer,
        is NewTripServicePartResponse.VipHall -> null
        null -> null
    }

    // Branch order matters: the unable flag wins even when refund data has already arrived. The
    // dialog is built only after account, refund and version are all present. Anything else keeps
    // showing the loading content.
    return when {
        unableToAnnul -> {
            // The AEROEXPRESS fallback is used only to pick the title. The message below still
            // gets the raw, possibly null type, which selects the generic unable text.
            val serviceType = version?.serviceType
                ?: TripServicePartResponse.Type.AEROEXPRESS
            Content.UnableToAnnul(
                getAnnulationTitle(serviceType, resourceManager),
                getUnableToAnnul(
                    version?.serviceType,
                    tariffType,
                    resourceManager
                )
            )
        }

        this.accountEntity is Operation.Success &&
            this.refundOperation is Operation.Success &&
            version != null -> {
            version.toAnnulationDialog(
                refund = this.refundOperation.value,
                resourceManager = resourceManager,
                details = details
            )
        }

        else -> Content.Preparing
    }
}

/**
 * Chooses the unable-to-refund text from the service type, and from the tariff for AeroExpress.
 * For example, AEROEXPRESS with BUSINESS gives the business-specific text, and AEROEXPRESS with a
 * null tariff gives the plain aero text.
 */
@Suppress("CyclomaticComplexMethod")
private fun getUnableToAnnul(
    serviceType: TripServicePartResponse.Type?,
    tariffType: TariffType?,
    resourceManager: ResourceManager
): String {
    return when (serviceType) {
        TripServicePartResponse.Type.AEROEXPRESS -> {
            when (tariffType) {
                TariffType.BUSINESS ->
                    resourceManager.string(R.string.sw_trips_refund_aero_unable_business)

                else -> resourceManager.string(R.string.sw_trips_refund_aero_unable)
            }
        }

        // These types have no dedicated text and share the generic message with the null case.
        TripServicePartResponse.Type.AIR,
        TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE,
        TripServicePartResponse.Type.HOTEL,
        TripServicePartResponse.Type.TRANSFER,
        TripServicePartResponse.Type.VIP_HALL,
        TripServicePartResponse.Type.TAXI_VOUCHER,
        TripServicePartResponse.Type.MICE,
        TripServicePartResponse.Type.CUSTOM,
        TripServicePartResponse.Type.BUS,
        TripServicePartResponse.Type.FLIGHT_CERTIFICATE -> {
            resourceManager.string(R.string.sw_trips_refund_unable)
        }

        TripServicePartResponse.Type.TRAIN -> {
            resourceManager.string(R.string.sw_trips_refund_train_unable)
        }

        null -> {
            resourceManager.string(R.string.sw_trips_refund_unable)
        }
    }
}

/**
 * Builds the dialog only when the service variant and the refund variant describe the same kind of
 * service. A mismatched pair, or a kind without a branch (Bus, Custom, Mice, FlightCertificate,
 * AirAdditionalService), falls back to the loading content. Hotel, Transfer and VipHall also
 * receive this version's price, which they show when no penalty applies.
 */
private fun NewTripDetailItemPartResponse.ActualVersion.toAnnulationDialog(
    refund: Refund,
    resourceManager: ResourceManager,
    details: NewTripDetailResponse
): Content {
    val service = this.service
    when {
        service is NewTripServicePartResponse.AeroExpress &&
            refund is Refund.AeroExpressRefund -> {
            return service.map(refund = refund, resourceManager = resourceManager)
        }

        service is NewTripServicePartResponse.Air &&
            refund is Refund.AirRefund -> {
            return service.map(refund = refund, resourceManager = resourceManager, details = details)
        }

        service is NewTripServicePartResponse.Hotel &&
            refund is Refund.HotelRefund -> {
            return service.map(
                refund = refund,
                resourceManager = resourceManager,
                price = price
            )
        }

        service is NewTripServicePartResponse.TaxiVoucher &&
            refund is Refund.TaxiRefund -> {
            return service.map(refund = refund, resourceManager = resourceManager)
        }

        service is NewTripServicePartResponse.Train &&
            refund is Refund.TrainRefund -> {
            return service.map(refund = refund, resourceManager = resourceManager)
        }

        service is NewTripServicePartResponse.Transfer &&
            refund is Refund.TransferRefund -> {
            return service.map(
                refund = refund,
                resourceManager = resourceManager,
                price = price
            )
        }

        service is NewTripServicePartResponse.VipHall &&
            refund is Refund.VipHallRefund -> {
            return service.map(
                refund = refund,
                resourceManager = resourceManager,
                price = price
            )
        }

        else -> return Content.Preparing
    }
}

/**
 * The AeroExpress dialog has no returnPrice and no rows. Its only money line is the refund sum,
 * placed in the penalty slot.
 */
private fun NewTripServicePartResponse.AeroExpress.map(
    refund: Refund.AeroExpressRefund,
    resourceManager: ResourceManager
): Content.AnnulationDialog {
    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = name,
        returnPrice = null,
        penalty = resourceManager.string(
            R.string.sw_trips_amount_will_return,
            CurrencyReadable(refund.response.refundSum).format(resourceManager)
        ),
        items = listOf(),
        buttons = Content.AnnulationDialog.Buttons(
            refund = resourceManager.string(R.string.sw_trips_return_ticket)
        )
    )
}

@Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
private fun NewTripServicePartResponse.Air.map(
    refund: Refund.AirRefund,
    resourceManager: ResourceManager,
    details: NewTripDetailResponse
): Content.AnnulationDialog {

    // Builds one or more rows per refunded ticket. It finds trip items whose id equals the
    // ticket's tripItemId and takes the employees of their actual versions. For example, ticket
    // 123 on an item with two employees gives two rows, both labelled "#123". Items or versions
    // that are not present are skipped by someOrNull and mapNotNull.
    val tickets = refund.response.tickets.flatMap { ticket ->
        with(details) {
            tripItems.asSequence()
                .map { it.someOrNull() }
                .filter { it?.id == ticket.tripItemId }
                .mapNotNull {
                    it?.actualVersion?.someOrNull()?.employees
                }
                .flatten()
                .map {
                    "#" + ticket.ticketNumber to EmployeeReadableNullable(
                        surname = it.surname,
                        name = it.name,
                        patronymic = it.patronymic
                    ).shortFormat()
                }
                .toList()
                .takeIf { it.isNotEmpty() }
                // сотрудники билета не найдены — показываем заглушку
                ?: listOf("#" + ticket.ticketNumber to "***")
        }
    }

    val typeStringResId = type.stringResId

    // The name is the service type label plus the destination, with a date range appended only
    // when checkInDate is set.
    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = "${resourceManager.string(typeStringResId)} ${getDestination()}" +
            checkInDate?.let {
                ", ${DateReadable(it, checkOutDate).format()}"
            }.orEmpty(),
        returnPrice = if (refund.response.totalPenaltySum == 0f) {
            resourceManager.string(
                R.string.sw_trips_booking_amount_return,
                CurrencyReadable(refund.response.totalRefundSum).format(resourceManager)
            )
        } else {
            when (refund.response.totalRefundSum) {
                0f -> resourceManager.string(
                    R.string.sw_trips_booking_aount_no_return,
                    CurrencyReadable(refund.response.totalPenaltySum).format(resourceManager)
                )

                else -> resourceManager.string(
                    R.string.sw_trips_booking_amount_return_with_penalty,
                    CurrencyReadable(refund.response.totalPenaltySum).format(resourceManager),
                    CurrencyReadable(refund.response.totalRefundSum).format(resourceManager)
                )
            }
        },
        penalty = resourceManager.string(R.string.sw_trips_write_travel_agent)
            .takeIf { refund.response.tickets.size > 1 },
        items = tickets.map {
            Content.AnnulationDialog.Item(it.first, it.second)
        },
        buttons = Content.AnnulationDialog.Buttons(
            toChat = resourceManager.string(R.string.sw_trips_write_to_chat)
                .takeIf { refund.response.tickets.size > 1 },
            refund = resourceManager.string(R.string.sw_trips_return_ticket)
        )
    )
}

/**
 * The hotel name is followed by the room category, with its first letter upper-cased by the local
 * capitalize helper.
 */
private fun NewTripServicePartResponse.Hotel.map(
    refund: Refund.HotelRefund,
    resourceManager: ResourceManager,
    price: Float
): Content.AnnulationDialog {
    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = "$name, ${room.category.capitalize()}",
        returnPrice = if (refund.response.penalty > 0) {
            resourceManager.string(
                R.string.sw_trips_penalty_cancel, CurrencyReadable(refund.response.penalty)
                    .format(resourceManager)
            )
        } else {
            resourceManager.string(
                R.string.sw_trips_booking_amount_return,
                CurrencyReadable(price).format(resourceManager)
            )
        },
        penalty = null,
        items = listOfNotNull(
            Content.AnnulationDialog.Item(
                text = if (voucherTravellers.size == 1) {
                    resourceManager.string(R.string.sw_trips_employee)
                } else {
                    resourceManager.string(R.string.sw_trips_employees)
                },
                value = voucherTravellers.joinToString(
                    transform = {
                        EmployeeReadable(
                            surname = it.surname,
                            name = it.name,
                            patronymic = it.patronymic
                        )
                            .shortFormat()
                    }
                )
            ),
            checkInDate?.let {
                // listOfNotNull drops this dates row when checkInDate is null, leaving only the
                // employee row.
                Content.AnnulationDialog.Item(
                    text = resourceManager.string(R.string.sw_trips_details_dates),
                    value = DateReadable(
                        start = it,
                        end = checkOutDate
                    ).format()
                )
            }
        ),
        buttons = Content.AnnulationDialog.Buttons(
            refund = resourceManager.string(R.string.sw_trips_cancel_booking)
        )
    )
}

private fun NewTripServicePartResponse.Train.map(
    refund: Refund.TrainRefund,
    resourceManager: ResourceManager
): Content.AnnulationDialog {
    // The name is the type label plus "departure — arrival", with the date range appended only
    // when checkInDate is set.
    val typeStringResId = type.stringResId
    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = "${resourceManager.string(typeStringResId)} $stationDepart — $stationArrive" +
            checkInDate?.let {
                ", ${DateReadable(start = it, end = checkOutDate).format()}"
            }.orEmpty(),
        returnPrice = if (refund.response.penaltySum == 0f) {
            resourceManager.string(
                R.string.sw_trips_booking_amount_return,
                CurrencyReadable(refund.response.refundSum).format(resourceManager)
            )
        } else {
            when (refund.response.refundSum) {
                0.0 -> resourceManager.string(
                    R.string.sw_trips_booking_aount_no_return,
                    CurrencyReadable(refund.response.penaltySum).format(resourceManager)
                )

                else -> resourceManager.string(
                    R.string.sw_trips_booking_amount_return_with_penalty,
                    CurrencyReadable(refund.response.penaltySum).format(resourceManager),
                    CurrencyReadable(refund.response.refundSum).format(resourceManager)
                )
            }
        },
        penalty = null,
        items = voucherTravellers.map {
            // Gives one row per traveller, each labelled with the same service-level ticket number
            // and valued with that traveller's short name.
            Content.AnnulationDialog.Item(
                text = ticketNumber,
                value = EmployeeReadable(
                    surname = it.surname,
                    name = it.name,
                    patronymic = it.patronymic
                ).shortFormat()
            )
        },
        buttons = Content.AnnulationDialog.Buttons(
            refund = resourceManager.string(R.string.sw_trips_return_ticket)
        )
    )
}

/**
 * The taxi voucher dialog names the voucher by type and its reserved date range. The refund amount
 * goes into the penalty slot, and a single row holds the traveller from reserveData.
 */
private fun NewTripServicePartResponse.TaxiVoucher.map(
    refund: Refund.TaxiRefund,
    resourceManager: ResourceManager
): Content.AnnulationDialog {
    val typeStringResId = type.stringResId
    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = "${resourceManager.string(typeStringResId)}, " +
            DateReadable(reserveData.startDate, reserveData.endDate).format(),
        returnPrice = null,
        penalty = resourceManager.string(
            R.string.sw_trips_booking_amount_taxi,
            CurrencyReadable(refund.response.amount).format(resourceManager)
        ),
        items = listOf(
            Content.AnnulationDialog.Item(
                text = resourceManager.string(R.string.sw_trips_employee),
                value = EmployeeReadable(
                    surname = reserveData.traveller.surname,
                    name = reserveData.traveller.name,
                    patronymic = reserveData.traveller.patronymic
                )
                    .shortFormat()
            )
        ),
        buttons = Content.AnnulationDialog.Buttons(
            refund = resourceManager.string(R.string.sw_trips_cancel_voucher)
        )
    )
}

/**
 * The VIP hall dialog uses the same penalty-or-price rule as the hotel dialog, with the name alone
 * as title line and no rows.
 */
private fun NewTripServicePartResponse.VipHall.map(
    refund: Refund.VipHallRefund,
    resourceManager: ResourceManager,
    price: Float
): Content.AnnulationDialog {
    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = name,
        returnPrice = if (refund.response.penalty > 0) {
            resourceManager.string(
                R.string.sw_trips_penalty_cancel, CurrencyReadable(refund.response.penalty)
                    .format(resourceManager)
            )
        } else {
            resourceManager.string(
                R.string.sw_trips_booking_amount_return,
                CurrencyReadable(price).format(resourceManager)
            )
        },
        penalty = null,
        items = listOf(),
        buttons = Content.AnnulationDialog.Buttons(
            refund = resourceManager.string(R.string.sw_trips_cancel_booking)
        )
    )
}

/**
 * Unlike the hotel and VIP hall dialogs, the transfer puts the penalty-or-price text into the
 * penalty slot and leaves returnPrice null. Its three rows are the start address, the end address
 * and the travellers.
 */
private fun NewTripServicePartResponse.Transfer.map(
    refund: Refund.TransferRefund,
    resourceManager: ResourceManager,
    price: Float
): Content.AnnulationDialog {
    val typeStringResId = type.stringResId

    return Content.AnnulationDialog(
        title = getAnnulationTitle(type, resourceManager),
        name = "${resourceManager.string(typeStringResId)}",
        returnPrice = null,
        penalty = if (refund.response.penalty > 0) {
            resourceManager.string(
                R.string.sw_trips_penalty_cancel, CurrencyReadable(refund.response.penalty)
                    .format(resourceManager)
            )
        } else {
            resourceManager.string(
                R.string.sw_trips_booking_amount_return,
                CurrencyReadable(price).format(resourceManager)
            )
        },
        items = listOf(
            Content.AnnulationDialog.Item(
                text = resourceManager.string(R.string.sw_trips_from),
                value = startPlace.address
            ),
            Content.AnnulationDialog.Item(
                text = resourceManager.string(R.string.sw_trips_where),
                value = endPlace.address
            ),
            Content.AnnulationDialog.Item(
                text = if (voucherTravellers.size == 1) {
                    resourceManager.string(R.string.sw_trips_employee)
                } else {
                    resourceManager.string(R.string.sw_trips_employees)
                },
                value = voucherTravellers.joinToString(
                    separator = "\n",
                    transform = {
                        EmployeeReadable(
                            surname = it.surname,
                            name = it.name,
                            patronymic = it.patronymic
                        )
                            .shortFormat()
                    }
                )
            )
        ),
        buttons = Content.AnnulationDialog.Buttons(
            refund = resourceManager.string(R.string.sw_trips_cancel_booking)
        )
    )
}

/**
 * Upper-cases only the first character, and only when it is lower-case, using Locale.ROOT so the
 * result does not depend on the device locale. An empty string is returned unchanged.
 */
private fun String.capitalize(): String =
    replaceFirstChar { if (it.isLowerCase()) it.uppercase(Locale.ROOT) else it.toString() }
