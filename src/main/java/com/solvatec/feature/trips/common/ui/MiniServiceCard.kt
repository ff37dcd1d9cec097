/*
 * Turns the current version of a trip item into a compact card model and draws that card as a
 * single information block. toMiniCard picks a Content variant by the service subtype, building
 * dates, names and tickets with the formatters and string resources; for some subtypes it returns
 * null, so no card is made. MiniServiceCardUi shows the title as a bold first row, then asks
 * getContentItems for the variant's labeled rows. Content is sealed, so adding a variant means
 * adding a branch in both toMiniCard and getContentItems.
 */
package com.solvatec.feature.trips.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.network.specs.trips.responses.TripDetailEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.store.toStringResource
import com.solvatec.feature.trips.trip_detail.store.getDestination
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.presentation.resource.ResourceManager

/**
 * Card model: title becomes the bold first row, and content decides which labeled rows follow it.
 */
data class MiniServiceCard(
    val title: String,
    val content: Content,
) {
    /**
     * Sealed so the when in getContentItems must cover every variant; a new variant will not
     * compile until it gets a branch there.
     */
    sealed interface Content {

        /**
         * Train card: date is null when the service has no check-in date; ticket is shown as the
         * description of the route row, and each passenger adds one row, plus a passport row when
         * one is known.
         */
        data class Train(
            val date: String?,
            val destination: String,
            val ticket: String,
            val passenger: List<Passenger>,
        ) : Content

        /**
         * Air card: ticket already holds the localized ticket word followed by each ticket id, so
         * the UI shows it as-is.
         */
        data class Air(
            val date: String?,
            val destination: String,
            val ticket: String,
            val passengers: List<Passenger>,
        ) : Content

        /**
         * Hotel card: date is never null here; toMiniCard stores an empty string when check-in is
         * missing.
         */
        data class Hotel(
            val date: String,
            val room: String,
            val guestNames: List<String>,
        ) : Content

        /**
         * Transfer card: passengers is a single comma-joined string, not a list, so it renders as
         * one row.
         */
        data class Transfer(
            val date: String?,
            val route: String,
            val passengers: String,
        ) : Content


        /**
         * AeroExpress card: a null date drops the check-in row from the rendered list.
         */
        data class AeroExpress(
            val date: String?,
            val ticket: String,
            val passenger: String,
        ) : Content

        data class VipHall(
            val name: String,
            val date: String,
            val type: String,
            val employees: String,
        ) : Content

        /**
         * Shared by Custom and Bus services: a booking-date row and one joined employees row.
         */
        data class Others(
            val date: String,
            val employees: String,
        ) : Content

        /**
         * passport is null when the employee has no document flagged as selected, and then no
         * passport row is shown.
         */
        data class Passenger(
            val passenger: String,
            val passport: String?,
        )
    }
}

/**
 * Builds the short name through EmployeeReadableNullable.shortFormat and takes the number of the
 * first selected document; with no selected document, passport is null.
 */
private fun TripDetailEmployeeResponsePart.toPassenger(): MiniServiceCard.Content.Passenger {
    val passenger = EmployeeReadableNullable(
        this.surname,
        this.name,
        this.patronymic
    ).shortFormat()
    return MiniServiceCard.Content.Passenger(
        passenger = passenger,
        passport = this.documents.firstOrNull { it.selected }?.number
    )
}

/**
 * Returns null for AirAdditionalService, FlightCertificate, Mice and TaxiVoucher, and when service
 * itself is null, so callers must skip items with no card.
 */
fun NewTripDetailItemPartResponse.ActualVersion.toMiniCard(
    resourceManager: ResourceManager
): MiniServiceCard? = when (val service = this.service) {
    is NewTripServicePartResponse.AeroExpress -> {
        // Title is the aeroexpress string filled with the tariff type text; all employees are
        // joined with ", " into one passenger string.
        MiniServiceCard(
            resourceManager.string(
                R.string.sw_trips_aeroexpress_title,
                service.trip.tariffType.tariffToTextFormat(resourceManager)
            ),
            MiniServiceCard.Content.AeroExpress(
                date = service.checkInDate?.let { DateReadable(value = it).shortFormat() },
                ticket = service.ticket.id,
                passenger = this.employees.joinToString(separator = ", ") {
                    EmployeeReadableNullable(
                        it.surname,
                        it.name,
                        it.patronymic
                    ).shortFormat()
                }
            )
        )
    }

    is NewTripServicePartResponse.Air -> {
        // Title lists every segment of every route in order. It uses the marketing airline unless
        // its name is blank, then the operating airline. Name "Alpha", code "AL", flight "12"
        // gives "Alpha (AL 12)"; a null code, or a code equal to the name, gives "Alpha (12)". The
        // ticket is the localized ticket word plus " #id" for each ticket, so one ticket "A1"
        // appends " #A1".
        MiniServiceCard(
            title = service.routes.fold(emptyList<NewTripServicePartResponse.Air.Route.Segment>()) { acc, route ->
                acc.toMutableList().apply { addAll(route.segments) }
            }
                .joinToString(
                    separator = ", "
                ) { segment ->
                    val airline = segment.takeIf { it.marketingAirline.name.isNotBlank() }?.marketingAirline
                        ?: segment.operatingAirline
                    // The code takeIf drops the code when it repeats the name, and orEmpty turns a
                    // missing code into nothing, so no stray space is left before the flight
                    // number.
                    airline.let {
                        "${it.name} (${it.code?.takeIf { code -> code != it.name }
                            ?.plus(" ").orEmpty()}${segment.flightNumber})"
                    }
                },
            MiniServiceCard.Content.Air(
                date = service.checkInDate
                    ?.let { dep ->
                        DateReadable(dep, service.checkOutDate).fullFormat()
                    },
                destination = service.getDestination(true),
                ticket = resourceManager.string(R.string.sw_trips_ticket) +
                        service.tickets.joinToString { " #$it" },
                passengers = this.employees.map { it.toPassenger() }
            )
        )
    }

    is NewTripServicePartResponse.AirAdditionalService -> null

    is NewTripServicePartResponse.Custom -> {
        // Custom services use their own name as title; the date is the check-in to check-out
        // range, or empty when check-in is missing.
        MiniServiceCard(
            title = service.name,
            MiniServiceCard.Content.Others(
                date = service.checkInDate?.let {
                    // DateReadable receives both ends, so format() can render a range;
                    // checkOutDate may be null.
                    DateReadable(it, service.checkOutDate)
                        .format()
                }.orEmpty(),
                employees = this.employees.joinToString(separator = ", ") {
                    EmployeeReadableNullable(it.surname, it.name, it.patronymic).shortFormat()
                }
            )
        )
    }

    is NewTripServicePartResponse.FlightCertificate -> null

    is NewTripServicePartResponse.Hotel -> {
        // Hotel: the room category becomes the row text and the stay dates become its label, with
        // one guest row per employee.
        MiniServiceCard(
            title = service.name,
            MiniServiceCard.Content.Hotel(
                date = service.checkInDate?.let {
                    DateReadable(it, service.checkOutDate).format()
                }.orEmpty(),
                guestNames = this.employees.map {
                    EmployeeReadableNullable(it.surname, it.name, it.patronymic).shortFormat()
                },
                room = service.room.category
            )
        )
    }

    is NewTripServicePartResponse.Mice -> null

    is NewTripServicePartResponse.TaxiVoucher -> null

    is NewTripServicePartResponse.Train -> {
        // Title is the train number inside a localized string; destination joins departure and
        // arrival stations with " — ".
        MiniServiceCard(
            title = resourceManager.string(R.string.sw_trips_train_number, service.trainNumber),
            MiniServiceCard.Content.Train(
                date = service.checkInDate?.let { dep ->
                    DateReadable(dep, service.checkOutDate).fullFormat()
                },
                destination = listOf(service.stationDepart, service.stationArrive).joinToString(" — "),
                ticket = service.ticketNumber,
                passenger = this.employees.map { it.toPassenger() }
            )
        )
    }

    is NewTripServicePartResponse.Transfer -> {
        // Title is the transfer string filled with an empty argument. The date comes from check-in
        // only, with no end date, and the route joins the start and end addresses with " — ".
        MiniServiceCard(
            title = resourceManager.string(R.string.sw_trips_transfer, ""),
            MiniServiceCard.Content.Transfer(
                date = service.checkInDate?.let { DateReadable(value = it).fullFormat() },
                route = listOf(service.startPlace.address, service.endPlace.address).joinToString(" — "),
                passengers = this.employees.joinToString { employee ->
                    EmployeeReadableNullable(
                        employee.surname,
                        employee.name,
                        employee.patronymic
                    ).shortFormat()
                }
            )
        )
    }

    is NewTripServicePartResponse.VipHall -> {
        // VIP hall uses serviceDate, not the check-in and check-out pair; the type text comes from
        // the trip type through toStringResource.
        MiniServiceCard(
            title = service.name,
            MiniServiceCard.Content.VipHall(
                name = service.name,
                date = service.serviceDate?.let { DateReadable(value = it).format() }.orEmpty(),
                type = service.tripType.toStringResource(resourceManager),
                employees = this.employees.joinToString { employee ->
                    EmployeeReadableNullable(
                        employee.surname,
                        employee.name,
                        employee.patronymic
                    ).shortFormat()
                }
            )
        )
    }

    is NewTripServicePartResponse.Bus -> {
        // Bus takes the same layout as Custom: name as title, date range and joined employees.
        MiniServiceCard(
            service.name,
            MiniServiceCard.Content.Others(
                date = service.checkInDate?.let {
                    DateReadable(it, service.checkOutDate)
                        .format()
                }.orEmpty(),
                employees = this.employees.joinToString(separator = ", ") {
                    EmployeeReadableNullable(it.surname, it.name, it.patronymic).shortFormat()
                }
            )
        )
    }

    // An item with no service produces no card.
    null -> null
}

@Composable
fun MiniServiceCardUi(card: MiniServiceCard) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = null,
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = listOf(InformationBlock.InfoBlockContent.Item(card.title, isBold = true)) +
                        getContentItems(card.content)
            )
        ),
        buttons = null
    )
}

@Composable
private fun getContentItems(content: MiniServiceCard.Content): List<InformationBlock.InfoBlockContent.Item> {
    // Air and Train put the route as text, the date as label and the ticket as description in one
    // row, then add rows per passenger.
    return when (content) {
        is MiniServiceCard.Content.AeroExpress -> listOfNotNull(
            content.date?.let { InformationBlock.InfoBlockContent.Item(it, label = stringResource(R.string.sw_trips_ticket_check_in)) },
            InformationBlock.InfoBlockContent.Item(content.ticket, label = stringResource(R.string.sw_trips_ticket_number)),
            InformationBlock.InfoBlockContent.Item(content.passenger, label = stringResource(R.string.sw_trips_passanger))
        )
        is MiniServiceCard.Content.Air -> listOf(
            InformationBlock.InfoBlockContent.Item(
                content.destination,
                label = content.date,
                description = content.ticket
            )
        ) + content.passengers.flatMap { passenger ->
            listOfNotNull(
                InformationBlock.InfoBlockContent.Item(
                    passenger.passenger,
                    label = stringResource(R.string.sw_trips_passanger)
                ),
                passenger.passport?.let {
                    // Added only when a selected document was found for this passenger.
                    InformationBlock.InfoBlockContent.Item(
                        it,
                        label = stringResource(R.string.sw_trips_passport)
                    )
                }
            )
        }
        is MiniServiceCard.Content.VipHall -> {
            // VIP hall shows date, flight type and employees; the employees label is lowercased to
            // match the other rows.
            listOfNotNull(
                InformationBlock.InfoBlockContent.Item(
                    text = content.date,
                    label = stringResource(R.string.sw_trips_booking_date)
                ),
               InformationBlock.InfoBlockContent.Item(
                   text = content.type,
                   label = stringResource(R.string.sw_trips_adittional_air_flight_type)
               ),
               InformationBlock.InfoBlockContent.Item(
                   text = content.employees,
                   label = stringResource(R.string.sw_trips_employees).lowercase()
               )
            )
        }
        is MiniServiceCard.Content.Others -> listOfNotNull(
            InformationBlock.InfoBlockContent.Item(
                text = content.date,
                label = stringResource(R.string.sw_trips_booking_date)
            ),
            InformationBlock.InfoBlockContent.Item(
                text = content.employees,
                label = stringResource(R.string.sw_trips_passanger)
            )
        )
        is MiniServiceCard.Content.Train -> listOf(
            InformationBlock.InfoBlockContent.Item(
                content.destination,
                label = content.date,
                description = content.ticket
            )
        ) + content.passenger.flatMap { passenger ->
            listOfNotNull(
                InformationBlock.InfoBlockContent.Item(
                    passenger.passenger, label = stringResource(R.string.sw_trips_passanger)
                ),
                passenger.passport?.let {
                    InformationBlock.InfoBlockContent.Item(
                        it, label = stringResource(R.string.sw_trips_passport)
                    )
                }
            )
        }
        is MiniServiceCard.Content.Hotel -> listOf(
            InformationBlock.InfoBlockContent.Item(content.room, label = content.date)
        ) + content.guestNames.map { guest ->
            InformationBlock.InfoBlockContent.Item(
                guest,
                label = stringResource(R.string.sw_trips_guest)
            )
        }
        is MiniServiceCard.Content.Transfer -> listOfNotNull(
            content.date?.let {
                // Omitted when the transfer has no check-in date, so the route row comes first.
                InformationBlock.InfoBlockContent.Item(
                    it,
                    label = stringResource(R.string.sw_trips_transfer_date_auto)
                )
            },
            InformationBlock.InfoBlockContent.Item(
                content.route,
                label = stringResource(R.string.sw_trips_Route).lowercase()
            ),
            InformationBlock.InfoBlockContent.Item(
                content.passengers,
                label = stringResource(R.string.sw_trips_employees).lowercase()
            )
        )
    }
}
