/*
 * Turns the booking-details screen state into what the screen shows: a loading marker, a failure,
 * or content built for one booked service. bookingDetailsStateTransform picks the branch from the
 * detail, cart and hotel operation states. BookingDetailsState.map then sends the service detail
 * to the map overload for its type, which builds the matching ServiceData.
 * BookingItemPartResponse.map builds the ServiceItem behind the employee, analytics and details
 * buttons and the removal dialog. Every visible string comes from the ResourceManager passed down,
 * and none of these functions keeps state between calls.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.presentation.NetworkFailure
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.cards.MiniCardModel
import com.solvatec.core.network.common.dto.AirClass
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.business.checkEmployeeValid
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.baggageToString
import com.solvatec.core.presentation.formatters.carryOnToString
import com.solvatec.core.presentation.formatters.changeableToString
import com.solvatec.core.presentation.formatters.changeableWithCondition
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.core.presentation.formatters.getInfoTitle
import com.solvatec.core.presentation.formatters.getRateInfo
import com.solvatec.core.presentation.formatters.getStringResId
import com.solvatec.core.presentation.formatters.getToStringId
import com.solvatec.core.presentation.formatters.getUntilOfDay
import com.solvatec.core.presentation.formatters.hasCustomRefund
import com.solvatec.core.presentation.formatters.refundableToString
import com.solvatec.core.presentation.formatters.refundableWithCondition
import com.solvatec.core.presentation.formatters.seatDescription
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.formatters.toLocalizedString
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.list.feature.isAddedAvailable
import com.solvatec.feature.booking.list.feature.selectCount
import io.github.quarito.keemun.core.StateTransform
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.minus
import kotlinx.datetime.daysUntil
import stg.datetime.datetime.format
import stg.datetime.datetime.minus
import stg.datetime.datetime.minusMinutes
import stg.presentation.formatters.capitaliseFirstChar
import stg.presentation.formatters.format
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.resource.ResourceManager

/**
 * The screen is in exactly one of three states: loading, failure, or content for the selected
 * booking item.
 */
sealed class ViewState {

    data object Loading : ViewState()

    /**
     * Content for one booking item. price is already formatted with the currency, attention is
     * null unless a warning applies, and readOnly repeats the state's isReadOnly so the screen can
     * lock editing.
     */
    data class ContentViewState(
        val data: ServiceData,
        val price: String,
        val item: ServiceItem,
        val travelPolicyErrors: List<String>,
        val attention: String?,
        val readOnly: Boolean
    ) : ViewState() {
        /**
         * Values behind the item's buttons and removal dialog. The *Count strings are "selected
         * out of total" texts and are null when nothing is selected. The *Available flags decide
         * whether the user may still add to that list.
         */
        data class ServiceItem(
            val id: Long,
            val selectAnalyticCount: String?,
            val selectAnalyticNumber: Int,
            val selectDetailsCount: String?,
            val selectedEmployeeCount: String?,
            val selectedEmployee: List<MiniCardModel.Employee>,
            val isShowAnalyticButton: Boolean,
            val isShowEmployeeButton: Boolean,
            val isShowDetailsButton: Boolean,
            val detailsAvailable: Boolean,
            val employeesAvailable: Boolean,
            val analyticsAvailable: Boolean,
            val removeTitle: String,
            val removeSubTitle: String,
            val reasonAvailable: Boolean,
            val reason: String,
        )
    }

    /**
     * Carries the NetworkFailure of whichever operation failed, or NO_DATA when the state holds
     * nothing to show.
     */
    data class Failure(
        val error: NetworkFailure
    ) : ViewState()

    /**
     * One subclass for each kind of service detail. BookingDetailsState.map picks the subclass
     * from the runtime type of the service.
     */
    sealed class ServiceData {

        /**
         * Flight content: one Route for each flight route, one rate sheet in info, and the fare
         * and reservation details in metaData.
         */
        data class AirData(
            val routes: List<Route>,
            val info: List<Info>,
            val metaData: MetaData
        ) : ServiceData() {

            /**
             * Route heading: the first departure city to the last arrival city, then travellers,
             * duration and number of changes.
             */
            data class Header(
                val title: String,
                val subtitle: String
            )

            data class Info(
                val items: List<DetailsModel.OptionItems>
            )

            /**
             * One flight route with its heading and its ordered flight legs.
             */
            data class Route(
                val header: Header,
                val segments: List<Segment>
            )

            /**
             * One flight leg, already formatted for display. The segment map fills duration with
             * null. isAirportChange compares this leg's departure airport with the arrival airport
             * of the leg before it.
             */
            data class Segment(
                val airlineName: String,
                val flightNumber: String,
                val iconUrl: String?,
                val departureDate: String,
                val departureTime: String,
                val departureCity: String,
                val departureAirport: String,
                val arrivalDate: String,
                val arrivalTime: String,
                val arrivalCity: String,
                val arrivalAirport: String,
                val duration: String?,
                val isTransferBetweenSegments: Boolean,
                val timeInterval: String,
                val isAirportChange: Boolean,
                val technicalStop: String?
            )

            /**
             * Fare and booking details. bookDeadline is a days/hours/minutes string.
             * annulationTime is null once the void limit has passed.
             */
            data class MetaData(
                val tariff: DetailsModel.OptionItems,
                val baggage: DetailsModel.OptionItems,
                val handBaggage: DetailsModel.OptionItems,
                val isReserved: Boolean,
                val isReserveFinished: Boolean,
                val bookDeadline: String,
                val flightCertificateFlag: Boolean,
                val flightCertificatePrice: String,
                val flightCertificateAvailable: Boolean,
                val annulationTime: String?
            )
        }

        /**
         * Hotel content. latitude and longitude fall back to 0.0 when no hotel info was loaded.
         */
        data class HotelData(
            val name: String,
            val stars: Int,
            val address: String,
            val checkIn: Check,
            val checkOut: Check,
            val accommodation: String,
            val room: String,
            val meal: String,
            val cancellationPenalties: String,
            val images: List<String>,
            val latitude: Double,
            val longitude: Double
        ) : ServiceData() {
            /**
             * A check-in or check-out date with a time text that already says whether the time is
             * early, late or standard.
             */
            data class Check(val date: String, val time: String)
        }

        /**
         * Taxi content: date and time texts for the start and end of the booking, and a sentence
         * about how many days trips are allowed.
         */
        data class TaxiData(
            val amount: Float,
            val classes: List<String>,
            val startDate: String,
            val startTime: String,
            val endDate: String,
            val endTime: String,
            val duration: String
        ) : ServiceData()

        /**
         * Train content. place is a set, so a seat number listed twice shows once.
         */
        data class TrainData(
            val name: String,
            val departure: Route,
            val arrival: Route,
            val duration: String,
            val car: Car,
            val place: Set<Place>,
            val services: List<Service>,
            val sheetInfo: Info
        ) : ServiceData() {

            /**
             * Car label: name holds the car number and type, and type holds the service class in
             * parentheses.
             */
            data class Car(
                val name: String,
                val type: String,
            )

            /**
             * One end of the train trip, with the city, station, date and time as display strings.
             */
            data class Route(
                val city: String,
                val station: String,
                val date: String,
                val time: String
            )

            /**
             * A booked seat; type is null when the seat has no upper or lower label.
             */
            data class Place(
                val number: String,
                val type: String?
            )

            /**
             * A service row with an icon and a name.
             */
            data class Service(
                val icon: DetailsModel.DetailIcon,
                val name: String
            )

            /**
             * Data for the train detail sheet: the title, local departure and arrival times, and
             * the route as stations with the trip's own ends in bold.
             */
            data class Info(
                val title: String,
                val departureDate: String,
                val arrivalDate: String,
                val fullRoute: List<Item>?,
                val services: List<Service>,
            ) {
                /**
                 * One station in the full route; isBold marks the traveller's boarding or leaving
                 * station.
                 */
                data class Item(
                    val text: String,
                    val isBold: Boolean
                )
            }
        }

        /**
         * Aeroexpress content: a name built from the tariff type, the departure date, and a tariff
         * line.
         */
        data class AeroExpressData(
            val name: String,
            val departureDate: String,
            val tariff: String
        ) : ServiceData()

        /**
         * Transfer content: the transfer class, places, capacity and cancellation texts, plus the
         * formatted price.
         */
        data class TransferData(
            val name: String,
            val allowableTime: Int,
            val cancellationTime: String,
            val capacity: String,
            val transferClass: String,
            val endPlace: String,
            val includeTablet: String,
            val models: List<String>,
            val price: String,
            val startPlace: String
        ) : ServiceData()
    }
}

/**
 * Builds the screen's view state. The title comes from the service type's string resource, with a
 * generic trip-details title as fallback. isDeleteEnable is false only when demo mode is on and
 * the screen was opened as ApprovalRecipient.
 */
fun bookingDetailsStateTransform(
    resourceManager: ResourceManager,
): StateTransform<BookingDetailsState, BookingDetailsViewState> = StateTransform { state ->
    BookingDetailsViewState(
        title = resourceManager.string(
            state.item
                ?.serviceType
                ?.someOrNull()
                ?.let { type -> type.getStringResId() }
                ?: R.string.sw_booking_trip_details
        ),
        isDeleteEnable = !state.isDemoMode || state.source != BookingFeatureApi.Source.ApprovalRecipient,
        isDemoMode = state.isDemoMode,
        viewState = when {
            // A failed details request wins over everything else, even while the cart or hotel
            // request is still running.
            state.detailsOperation is Operation.Failure -> {
                ViewState.Failure(state.detailsOperation.value)
            }

            // Shows loading while any of the three operations is still Preparing. indexOf compares
            // by equality, so the check depends on Preparing comparing equal to itself.
            listOf(
                state.detailsOperation,
                state.cartOperation,
                state.hotelOperation
            ).indexOf(Operation.Preparing) != -1 -> {
                ViewState.Loading
            }

            // Cart and hotel failures are only reported once no operation is still loading.
            state.cartOperation is Operation.Failure -> {
                ViewState.Failure(state.cartOperation.value)
            }

            state.hotelOperation is Operation.Failure -> {
                ViewState.Failure(state.hotelOperation.value)
            }

            // Only the details result has to be Success; cart and hotel just need to have neither
            // failed nor still be loading.
            state.detailsOperation is Operation.Success -> {
                state.map(resourceManager, state.projects.orEmpty())
            }

            else -> {
                // Reached when details is in any other state, for example not started yet.
                ViewState.Failure(NetworkFailure.NO_DATA)
            }
        }
    )
}

/**
 * Builds the content state. It needs the loaded data, its service detail and the booking item, and
 * falls back to a NO_DATA failure if any of them is missing.
 */
fun BookingDetailsState.map(resourceManager: ResourceManager, projects: List<ProjectFull>): ViewState {
    val data = data ?: return ViewState.Failure(NetworkFailure.NO_DATA)
    val service = data.service ?: return ViewState.Failure(NetworkFailure.NO_DATA)
    val item = item ?: return ViewState.Failure(NetworkFailure.NO_DATA)
    // Analytics ids are the item's own analytics that still occur among the values of the cart
    // analytics, or an empty list when the cart has no analytics. Travel-policy errors are
    // trimmed, and attention becomes a text only when the flag is true.
    return ViewState.ContentViewState(
        data = when (service) {
            is Details.ServiceDetailData.AeroExpressService -> map(service, resourceManager)
            is Details.ServiceDetailData.AirService -> map(
                service,
                resourceManager,
                item.isReserved,
                flightCertificateFlag,
                flightCertificatePrice,
                removeFlightCertificate,
                accountRights,
                freeFlightCertificate,
                bookDeadline
            )

            is Details.ServiceDetailData.HotelService -> map(
                service,
                resourceManager,
                longitude = hotelInfo?.longitude ?: 0.0,
                latitude = hotelInfo?.latitude ?: 0.0
            )

            is Details.ServiceDetailData.TrainService -> map(service, resourceManager)
            is Details.ServiceDetailData.TransferService -> map(service, resourceManager)
            is Details.ServiceDetailData.TaxiService -> map(service, resourceManager)
        },
        price = CurrencyReadable(priceWithCertificate).format(resourceManager),
        item = item.map(
            service,
            cartAnalytics,
            resourceManager,
            cartAnalytics?.flatMap { analyticsItem -> analyticsItem.values.map { value -> value.id } }
                ?.let { allAnalytics ->
                    parseAnalytics(
                        allAnalyticsValueId = allAnalytics,
                        itemAnalyticsId = item.analytics.userAnalytics
                    )
                } ?: emptyList(),
            isReadOnly = isReadOnly,
            projects = projects
        ),
        attention = attention.takeIf { it }
            ?.let { resourceManager.string(R.string.sw_booking_ticket_attention) },
        travelPolicyErrors = travelPolicyErrors
            ?.map { it.value.trim() }
            ?.takeIf { it.isNotEmpty() }
            ?: emptyList(),
        readOnly = isReadOnly
    )
}

/**
 * Keeps the item's analytics ids that still exist among all cart analytic values, in the item's
 * order and with its duplicates. Example: all [1, 2, 3] and item [3, 5, 1] give [3, 1].
 */
private fun parseAnalytics(
    allAnalyticsValueId: List<Long>,
    itemAnalyticsId: List<Long>
): List<Long> {
    return itemAnalyticsId.filter { allAnalyticsValueId.contains(it) }
}

/**
 * Builds the item's controls and removal dialog texts. It needs the analytics ids already filtered
 * by parseAnalytics and the project list for checking employees.
 */
private fun BookingItemPartResponse.map(
    service: Details.ServiceDetailData,
    cartAnalytics: List<AnalyticsItem>?,
    resourceManager: ResourceManager,
    actualAnalyticsValuesId: List<Long>,
    isReadOnly: Boolean,
    projects: List<ProjectFull>
): ViewState.ContentViewState.ServiceItem {
    // Employees can be added only when travellersCount is null or differs from the number of
    // chosen employees, and the item is editable. The details button shows only for transfers, and
    // the analytics button only when the cart has analytics. The reason field is available when
    // travelPolicy is not empty.
    return ViewState.ContentViewState.ServiceItem(
        id = id,
        selectedEmployee = employees.map {
            // Each employee needs a matching entry in employeeCartItems, because first throws
            // NoSuchElementException otherwise. For transfers and hotels, every employee after the
            // first in the list is checked with isNotFirstInTransfer set.
            MiniCardModel.Employee(
                value = it.employee.run {
                    EmployeeReadable(
                        surname,
                        name,
                        patronymic
                    ).shortFormat()
                },
                valid = employeeCartItems.first { ecItem -> ecItem.employeeId == it.employee.id }
                    .let { employeeCartItem ->
                        checkEmployeeValid(
                            employee = it,
                            ids = employeeCartItem,
                            isNotFirstInTransfer = serviceType.someOrNull() in listOf(
                                BookingItemPartResponse.Type.TRANSFER,
                                BookingItemPartResponse.Type.HOTEL
                            ) && it != employees.first(),
                            projects = projects,
                            allowedDocuments = allowedDocuments
                        )
                    }
            )
        },
        employeesAvailable = (travellersCount == null || travellersCount != employees.size) && !isReadOnly,
        selectAnalyticCount = actualAnalyticsValuesId.takeIf { it.isNotEmpty() }
            ?.let {
                // Shows "selected out of total" analytics, for example 2 of 3 when cartAnalytics
                // holds 3 items and 2 ids survived filtering. analyticsAvailable stays true while
                // those two counts differ.
                resourceManager.quantityString(
                    R.plurals.sw_booking_list_out_of_format,
                    actualAnalyticsValuesId.size,
                    actualAnalyticsValuesId.size,
                    cartAnalytics?.size ?: 0
                )
            },
        selectAnalyticNumber = analytics.userAnalytics.size,
        analyticsAvailable = (cartAnalytics?.size ?: 0) != actualAnalyticsValuesId.size,
        selectedEmployeeCount = resourceManager.quantityString(
            R.plurals.sw_booking_list_out_of_format,
            employees.size,
            employees.size,
            travellersCount ?: 0,
        ).takeIf { employees.isNotEmpty() },
        selectDetailsCount = data.additionalData.selectCount(resourceManager),
        detailsAvailable = serviceType.someOrNull() == BookingItemPartResponse.Type.TRANSFER
                && data.additionalData.isAddedAvailable() && !isReadOnly,
        isShowDetailsButton = serviceType.someOrNull() == BookingItemPartResponse.Type.TRANSFER,
        isShowEmployeeButton = true,
        isShowAnalyticButton = cartAnalytics.let { it.isNullOrEmpty().not() },
        removeTitle = when (service) {
            is Details.ServiceDetailData.AeroExpressService -> resourceManager.string(
                R.string.sw_booking_aeroexpress_ticker_delete,
                getRemoveName(service, resourceManager),
            )

            is Details.ServiceDetailData.AirService -> if (data.multiTripInfoId.isNotBlank()) {
                // A non-blank multiTripInfoId marks a composite ticket. Its title names no route,
                // because deleting it removes the whole ticket.
                resourceManager.string(R.string.sw_booking_del_composite_ticket)
            } else {
                // A single air ticket's title names every route, taken from getRemoveName.
                resourceManager.string(
                    R.string.sw_booking_air_ticker_delete,
                    getRemoveName(service, resourceManager),
                )
            }

            is Details.ServiceDetailData.HotelService -> resourceManager.string(
                R.string.sw_booking_hotel_ticker_delete,
                getRemoveName(service, resourceManager),
            )

            is Details.ServiceDetailData.TaxiService -> resourceManager.string(
                R.string.sw_booking_taxi_ticker_delete,
            )

            is Details.ServiceDetailData.TrainService -> resourceManager.string(
                R.string.sw_booking_train_ticker_delete,
                getRemoveName(service, resourceManager),
            )

            is Details.ServiceDetailData.TransferService -> resourceManager.string(
                R.string.sw_booking_transfer_ticker_delete,
                getRemoveName(service, resourceManager),
            )
        },
        removeSubTitle = if (data.multiTripInfoId.isNotBlank()) {
            // The same composite check picks the subtitle that explains composite deletion instead
            // of the refund note.
            resourceManager.string(R.string.sw_booking_composite_deletion_info)
        } else {
            resourceManager.string(R.string.sw_booking_ticker_delete_refundable)
        },
        reason = reason,
        reasonAvailable = travelPolicy.isNotEmpty()
    )
}

/**
 * Builds train content. The departure and arrival dates are shown in local time, but the duration
 * is the difference of the non-local dates. Seat labels come from the car's place list.
 */
private fun map(
    service: Details.ServiceDetailData.TrainService,
    resourceManager: ResourceManager,
): ViewState.ServiceData.TrainData {
    // The name adds "| Brand" only when the brand is not blank. Each hyphen in a city gets a
    // zero-width space after it so long names can wrap there. Dots are removed from formatted
    // dates.
    return ViewState.ServiceData.TrainData(
        name = resourceManager.string(
            R.string.sw_booking_train_name,
            service.train.number2,
            "| ".takeIf { service.train.brand.isNotBlank() }.orEmpty() + service.train.brand.capitalize()
        ),
        departure = ViewState.ServiceData.TrainData.Route(
            city = service.from.city.replace("-", "-\u200B"),
            station = service.stationFrom.capitaliseFirstChar(),
            date = service.train.departureDateLocal.format("dd MMM, E")
                .replace(".", ""),
            time = service.train.departureDateLocal.format("HH:mm")
        ),
        arrival = ViewState.ServiceData.TrainData.Route(
            city = service.to.city.replace("-", "-\u200B"),
            station = service.stationTo.capitaliseFirstChar(),
            date = service.train.arrivalDateLocal.format("dd MMM, E")
                .replace(".", ""),
            time = service.train.arrivalDateLocal.format("HH:mm")
        ),
        duration = service.train.run {
            (arrivalDate - departureDate).toLocalizedString(resourceManager)
        },
        car = ViewState.ServiceData.TrainData.Car(
            name = "${service.train.car.number} ${service.train.car.typeShow}",
            type = "(${service.train.car.classService})",
        ),
        place = service.placeNumber.map { idPlace ->
            ViewState.ServiceData.TrainData.Place(
                number = idPlace,
                type = service.train.car.placesInfo
                    .findLast { it.number == idPlace }?.seatType?.toString(resourceManager)
            )
        }.toSet(),
        services = emptyList<ViewState.ServiceData.TrainData.Service>(),
        sheetInfo = ViewState.ServiceData.TrainData.Info(
            title = resourceManager.string(
                R.string.sw_booking_train_name,
                service.train.number2,
                "| ".takeIf { service.train.brand.isNotBlank() }.orEmpty() + service.train.brand.capitalize()
            ),
            departureDate = resourceManager.string(
                R.string.sw_booking_local_time_format,
                service.train.departureDateLocal.format("E, dd.MM.yyyy"),
                service.train.departureDateLocal.format("HH:mm"),
            ),
            arrivalDate = resourceManager.string(
                R.string.sw_booking_local_time_format,
                service.train.arrivalDateLocal.format("E, dd.MM.yyyy"),
                service.train.arrivalDateLocal.format("HH:mm"),
            ),
            fullRoute = getFullRoute(
                routes = service.train.route,
                from = service.stationFrom.capitaliseFirstChar(),
                to = service.stationTo.capitaliseFirstChar(),
            ),
            services = emptyList(),
        ),
    )
}

/**
 * Only lower and upper seats get a label; UNDEF and FREE_COMPARTMENTS give null, and so does the
 * seat type in the result.
 */
private fun Details.ServiceDetailData.TrainService.Train.Car.Place.SeatType.toString(
    resourceManager: ResourceManager
): String? {
    return when (this) {
        Details.ServiceDetailData.TrainService.Train.Car.Place.SeatType.UNDEF -> null
        Details.ServiceDetailData.TrainService.Train.Car.Place.SeatType.DOWN -> R.string.sw_booking_down
        Details.ServiceDetailData.TrainService.Train.Car.Place.SeatType.UP -> R.string.sw_booking_up
        Details.ServiceDetailData.TrainService.Train.Car.Place.SeatType.FREE_COMPARTMENTS -> null
    }?.let { stringId -> resourceManager.string(stringId) }
}

/**
 * Adds the trip's own stations to the stop list if they are missing: to is inserted before the
 * last stop and from at index 1. The list needs at least one stop, because inserting at lastIndex
 * -1 throws. Example: [Moscow, Tver, Pskov] with to "Bologoe" becomes [Moscow, Tver, Bologoe,
 * Pskov].
 */
fun getFullRoute(routes: List<String>, from: String, to: String): List<ViewState.ServiceData.TrainData.Info.Item> {
    // Stops, from and to all go through the same capitalize, so a stop matches from or to whatever
    // case either was written in.
    return routes.map { it.capitalize() }.let { newRoutes ->
        val newFrom = from.capitalize()
        val newTo = to.capitalize()
        newRoutes.toMutableList().apply {
            if (!contains(newTo))
                this.add(lastIndex, newTo)

            if (!contains(newFrom))
                add(1, newFrom)
        }
    }.let { mutableList ->
        mutableList.map { station ->
            ViewState.ServiceData.TrainData.Info.Item(
                text = station,
                isBold = station == from.capitalize() || station == to.capitalize()
            )
        }
    }
}

/**
 * Capitalises each word and makes the rest of it lowercase. Words are split at spaces, hyphens and
 * slashes, and the separators are kept. Example: "NIZHNY NOVGOROD-MOSKOVSKY" becomes "Nizhny
 * Novgorod-Moskovsky".
 */
private fun String.capitalize(): String =
    splitKeeping(this, " ", "-", "/")
        .joinToString("") { word ->
            word.withIndex().map { (index, char) ->
                if (index == 0) {
                    char.toString().uppercase()
                } else {
                    char.toString().lowercase()
                }
            }.joinToString("")
        }

// Splits by each delimiter in turn, keeping the delimiters as separate parts.
private fun splitKeeping(str: String, vararg delimiters: String): List<String> {
    var parts = listOf(str)
    // Each delimiter splits the pieces left by the previous one, so a string containing all three
    // separators still comes out as words and single separators.
    delimiters.forEach { delimiter ->
        parts = parts.flatMap { splitKeeping(it, delimiter) }
    }
    return parts
}

/**
 * Puts the delimiter between the split pieces and removes empty pieces. Example: "-a-b" with "-"
 * splits into ["", "a", "b"], then becomes ["", "-", "a", "-", "b"], and finally ["-", "a", "-",
 * "b"].
 */
private fun splitKeeping(str: String, delimiter: String): List<String> {
    return str.split(delimiter)
        .flatMap { listOf(it, delimiter) }
        .dropLast(1)
        .filter { it.isNotEmpty() }
}

/**
 * Builds flight content: a heading and legs for each route, the rate sheet, and fare, reservation,
 * flight-certificate and annulation details.
 */
private fun map(
    service: Details.ServiceDetailData.AirService,
    resourceManager: ResourceManager,
    isReserved: Boolean,
    flightCertificateFlag: Boolean,
    flightCertificatePrice: Float,
    removeFlightCertificate: Boolean,
    accountRights: AccountResponse.Rights?,
    freeFlightCertificate: Boolean,
    bookDeadline: Duration?,
): ViewState.ServiceData.AirData {
    return ViewState.ServiceData.AirData(
        routes = service.routes.map { route ->
            val routeMeta = if (service.metaData.travellersCount == 0) null
            else resourceManager.quantityString(
                com.solvatec.core.presentation.R.plurals.list_employees,
                service.metaData.travellersCount,
                service.metaData.travellersCount,
            )
            // routeMeta is null when travellersCount is 0, and orEmpty then leaves only the
            // separator at the start of the subtitle.
            val duration = route.duration.toLocalizedString(resourceManager)
            // The number of changes is one less than the number of legs. Example: 3 legs give 2
            // changes, and 1 leg gives the "no transfer" text. first() and last() below need at
            // least one leg.
            val countChange = route.segments.size - 1
            val transferCount = when (countChange != 0) {
                true -> resourceManager.quantityString(
                    com.solvatec.core.presentation.R.plurals.changesCount,
                    countChange,
                    countChange,
                )

                false -> resourceManager.string(R.string.sw_booking_no_transfer)
            }

            val headerTitle = "${route.segments.first().departureCity} — ${route.segments.last().arrivalCity}"
            val headerSubtitle = "${routeMeta.orEmpty()} · $duration · $transferCount"

            ViewState.ServiceData.AirData.Route(
                header = ViewState.ServiceData.AirData.Header(
                    title = headerTitle,
                    subtitle = headerSubtitle,
                ),
                segments = route.segments.mapIndexed { index, segment ->
                    map(
                        segment = segment,
                        resourceManager = resourceManager,
                        previousAirport = if (index > 0) {
                            // The arrival airport of the previous leg lets the segment map flag a
                            // change of airport at a connection; the first leg has none.
                            route.segments[index - 1].arrivalAirport.id
                        } else null
                    )

                }
            )
        },
        info = convertInfoSheetForRoutes(
            meta = service.metaData,
            resourceManager = resourceManager,
            customRefund = hasCustomRefund(
                service.routes.firstOrNull()
                    ?.segments
                    ?.firstOrNull()
                    ?.marketingAirline
                    ?.id
                    .orEmpty()
            )
        ),
        metaData = ViewState.ServiceData.AirData.MetaData(
            tariff = DetailsModel.OptionItems(
                name = resourceManager.string(R.string.sw_booking_tariff),
                value = toTarifName(
                    name = service.metaData.fare.name,
                    resourceManager = resourceManager,
                    airClass = service.metaData.airclass,
                ),
            ),
            baggage = DetailsModel.OptionItems(
                name = resourceManager.string(R.string.sw_booking_baggage),
                value = service.metaData.fare.isBaggageIncluded?.let {
                    // The baggage value is null when it is not known whether baggage is included.
                    it.baggageToString(
                        baggagePlaces = service.metaData.fare.baggagePlaces,
                        resourceManager = resourceManager
                    )
                },
            ),
            handBaggage = when (service.metaData.fare.carryonPlaces.isNotBlank()) {
                // When carryonPlaces is not blank it is shown as a remark; otherwise the row says
                // hand baggage is not included.
                true -> DetailsModel.OptionItems(
                    name = resourceManager.string(R.string.sw_booking_hand_baggage),
                    remark = service.metaData.fare.carryonPlaces
                )

                false -> DetailsModel.OptionItems(
                    name = resourceManager.string(R.string.sw_booking_hand_baggage),
                    value = resourceManager.string(R.string.sw_booking_not_included_hand_baggage)
                )
            },
            isReserved = isReserved,
            isReserveFinished = isReserved && bookDeadline == null,
            bookDeadline = bookDeadline?.let { makeDeadlineString(it, resourceManager) }
                ?: resourceManager.string(R.string.sw_booking_days_hours_min_formar, 0, 0, 0),
            flightCertificateFlag = flightCertificateFlag,
            flightCertificatePrice = when (freeFlightCertificate) {
                // A free certificate shows no price. Otherwise the price is the unit price times
                // the number of travellers, for example 500 × 3 = 1500.
                true -> ""
                false -> resourceManager.string(
                    R.string.sw_booking_flight_sertificate_price,
                    CurrencyReadable(
                        flightCertificatePrice * service.metaData.travellersCount
                    ).format(resourceManager)
                )
            },
            flightCertificateAvailable = if (removeFlightCertificate) false else {
                // When rights are null both comparisons pass, so the certificate is available.
                // Only a purchase scheme of ONLY_AFTER_APPROVE or APPROVAL_SCHEME, or
                // removeFlightCertificate, turns it off.
                accountRights?.buyTripPersonal != AccountResponse.Rights.BuyTripPersonal.ONLY_AFTER_APPROVE &&
                        accountRights?.buyTripPersonal != AccountResponse.Rights.BuyTripPersonal.APPROVAL_SCHEME
            },
            annulationTime = if (service.voidUntilEndOfDay) {
                // Annulation ends at the end of the day of the void limit.
                getUntilOfDay(
                    resourceManager = resourceManager,
                    date = service.voidTimeLimitUTC
                )
            } else {
                // Otherwise annulation is described as a span of time after booking.
                getAnnulationStartsAfterBooking(
                    voidTimeLimitUTC = service.voidTimeLimitUTC,
                    serverTime = service.voidTimeLimitUpdated,
                    resourceManager = resourceManager,
                )
            },
        ),
    )
}

/**
 * Int-to-Duration helpers used to subtract whole days and hours in makeDeadlineString.
 */
private inline val Int.daysDuration: Duration
    get() = this.days

private inline val Int.hoursDuration: Duration
    get() = this.hours

/**
 * Splits the remaining time into whole days, hours and minutes and drops seconds. Example: 29 h 30
 * min 40 s gives 1 day, then 5 of the remaining 5.5 hours, then 30 minutes.
 */
private fun makeDeadlineString(duration: Duration, resourceManager: ResourceManager): String {
    val days = duration.toInt(DurationUnit.DAYS)
    val hours = (duration - days.daysDuration).toInt(DurationUnit.HOURS)
    val minutes = (duration - days.daysDuration - hours.hoursDuration).toInt(DurationUnit.MINUTES)
    return resourceManager.string(
        R.string.sw_booking_days_hours_min_formar,
        days,
        hours,
        minutes
    )
}

private fun getAnnulationStartsAfterBooking(
    voidTimeLimitUTC: LocalDateTime,
    serverTime: LocalDateTime,
    resourceManager: ResourceManager,
): String? {
    // The difference is measured from one minute before the server time, so a limit 59 minutes
    // ahead counts as a full hour.
    val diff = voidTimeLimitUTC - serverTime.minusMinutes(1)
    return when {
        // Returns no text once the void limit is already earlier than the server time.
        voidTimeLimitUTC < serverTime -> null
        // Under one hour, for example a limit 30 minutes ahead (31 minutes with the extra minute),
        // shows the fixed short-window text.
        diff.inWholeHours < 1 -> resourceManager.string(R.string.sw_booking_ticket_annulation_30_min)
        else -> resourceManager.quantityString(
            R.plurals.sw_booking_ticket_annulation_hours,
            diff.inWholeHours.toInt(),
            diff.inWholeHours
        )
    }
}

/**
 * A fare name that already contains one of the cabin-class words in the pattern is shown
 * unchanged. A blank name shows only the cabin-class label, and any other name is shown after that
 * label. Example: class label "Economy" and name "Flex" give "Economy (Flex)".
 */
private fun toTarifName(
    name: String,
    resourceManager: ResourceManager,
    airClass: AirClass,
): String {
    return if ("[Ээ]коном|[Бб]изнес|[пП]ервый".toRegex().containsMatchIn(name)) {
        name
    } else {
        when (name.isBlank()) {
            true -> resourceManager.string(airClass.getToStringId())
            false -> "${resourceManager.string(airClass.getToStringId())} ($name)"
        }
    }
}

/**
 * Builds the single rate sheet. Each fare flag that is null is passed on as null, and so are blank
 * airline bonus texts. bookingCode is passed as null.
 */
private fun convertInfoSheetForRoutes(
    meta: Details.ServiceDetailData.AirService.MetaData,
    resourceManager: ResourceManager,
    customRefund: Boolean,
): List<ViewState.ServiceData.AirData.Info> {
    val tariffName = toTarifName(
        name = meta.fare.name,
        resourceManager = resourceManager,
        airClass = meta.airclass,
    )

    // Baggage text becomes an empty string when inclusion is unknown, unlike the carry-on text,
    // which stays null.
    val baggageText = (meta.fare.isBaggageIncluded?.let {
        it.baggageToString(
            baggagePlaces = meta.fare.baggagePlaces,
            resourceManager = resourceManager
        )
    }).orEmpty()

    val carryOnText = meta.fare.isCarryonIncluded?.let {
        it.carryOnToString(
            info = meta.fare.carryonPlaces,
            resourceManager = resourceManager,
        )
    }

    return listOf(
        ViewState.ServiceData.AirData.Info(
            items = getRateInfo(
                resourceManager = resourceManager,
                airClass = tariffName,
                baggage = baggageText,
                handBaggage = carryOnText,
                refund = meta.fare.isTicketRefundable?.let { ticketRefundable ->
                    ticketRefundable.refundableWithCondition(
                        customRefund = customRefund,
                        resourceManager = resourceManager,
                        refundTicketWithCondition = meta.fare.refundTicketWithCondition,
                    )
                },
                changeableBefore = meta.fare.isTicketChangeable?.let { ticketChangeable ->
                    ticketChangeable.changeableWithCondition(
                        customRefund = customRefund,
                        resourceManager = resourceManager,
                        refundTicketWithCondition = meta.fare.changeTicketWithCondition,
                    )
                },
                canRegistrationSeat = meta.fare.canRegistrationSeat?.let { canRegistrationSeat ->
                    canRegistrationSeat.seatDescription(
                        info = meta.fare.seatDescription,
                        resourceManager = resourceManager,
                    )
                },
                airlineBonusInformation = meta.fare.airlineBonusInformation?.takeIf { currentString ->
                    currentString.isBlank().not()
                },
                refundableAfterDeparture = meta.fare.isTicketRefundableAfterDeparture?.let { included ->
                    included.refundableToString(
                        customRefund = customRefund,
                        resourceManager = resourceManager
                    )
                },
                changeableAfter = meta.fare.isTicketChangeableAfterDeparture?.let { included ->
                    included.changeableToString(
                        customRefund = customRefund,
                        resourceManager = resourceManager
                    )
                },
                bookingCode = null,
                customRefund = customRefund,
            )
        ),
    )
}

private fun FareStatus?.toStringRes(resourceManager: ResourceManager): String {
    return when (this) {
        FareStatus.INCLUDED -> resourceManager.string(R.string.sw_booking_included)
        FareStatus.CHARGE -> resourceManager.string(R.string.sw_booking_charge)
        FareStatus.NOT_OFFERED -> resourceManager.string(R.string.sw_booking_not_offered)
        FareStatus.NOT_PENALTY -> resourceManager.string(R.string.sw_booking_not_penalty)
        FareStatus.NOT_DEFINED, null -> resourceManager.string(R.string.sw_booking_not_included)
    }
}

/**
 * Builds taxi content. The day count is the elapsed time in whole days plus one. Example: from day
 * 1 at 10:00 to day 3 at 09:00 is 47 hours, so 1 + 1 = 2 days. Both times are followed by the
 * time-zone label.
 */
private fun map(
    service: Details.ServiceDetailData.TaxiService,
    resourceManager: ResourceManager,
): ViewState.ServiceData.TaxiData {
    val days = (service.endDate - service.startDate).inWholeDays.toInt() + 1
    return ViewState.ServiceData.TaxiData(
        service.amount,
        service.classes.map { type -> type.convertToString(resourceManager) },
        service.startDate.format("dd MMMM"),
        resourceManager.string(R.string.sw_booking_booking_from) + " " +
                service.startDate.format("HH:mm") + " " +
                resourceManager.string(R.string.sw_booking_msk),
        service.endDate.format("d MMMM"),
        resourceManager.string(R.string.sw_booking_booking_to) + " " +
                service.endDate.format("HH:mm") + " " +
                resourceManager.string(R.string.sw_booking_msk),
        resourceManager.string(R.string.sw_booking_taxi_can_trips) + " " +
                resourceManager.quantityString(R.plurals.sw_booking_during_days, days, days),
    )
}

/**
 * Builds the hotel cancellation terms, one rule per line. Additional penalties are skipped. With
 * free cancellation, the first line is free until one minute before the first penalty starts.
 * Example: penalties from 10 June 12:00 (100) and 12 June 00:00 (300) give a free line up to 10
 * June 11:59, then two penalty lines.
 */
private fun convertHotelCancellation(
    hasCancellation: Boolean,
    penalties: List<Details.ServiceDetailData.HotelService.Rate.CancellationPenalty>,
    resourceManager: ResourceManager,
): String {
    // With no penalties at all, the text says annulation and changes are not possible. If every
    // penalty is additional, the joined result is empty instead.
    if (penalties.isEmpty()) return resourceManager.string(R.string.sw_booking_no_annulation_and_changes)

    val listedPenalties = penalties.filter { !it.additional }

    val freeCancellation = listedPenalties.firstOrNull()
        ?.takeIf { hasCancellation }
        ?.let { listOf(resourceManager.string(R.string.sw_booking_without_penalty, it.from.minusMinutes(1).format("dd MMMM HH:mm"))) }
        .orEmpty()

    return (freeCancellation + listedPenalties.map { penalty ->
        resourceManager.string(
            R.string.sw_booking_with_penalty,
            penalty.from.format("dd MMMM HH:mm"),
            CurrencyReadable(penalty.total).format(resourceManager)
        )
    }).joinToString("\n")
}

/**
 * Formats one flight leg. When the marketing airline has no name, the operating airline's code is
 * used for both the flight number and the logo address. The flight number takes the form "AB 123,
 * A1", and the aircraft part is left out when blank.
 */
private fun map(
    segment: Details.ServiceDetailData.AirService.Route.Segment,
    resourceManager: ResourceManager,
    previousAirport: String?,
): ViewState.ServiceData.AirData.Segment {
    val airportCode = with(segment.marketingAirline) {
        if (name.isBlank()) segment.operatingAirline.id else segment.marketingAirline.id
    }
    // A leg counts as a connection when its change time is not zero whole minutes. An airport
    // change needs a known previous airport that differs from this departure airport. Each
    // technical stop goes on its own line, and there is none when the list is empty.
    return ViewState.ServiceData.AirData.Segment(
        airlineName = with(segment.marketingAirline) {
            name.ifBlank { segment.operatingAirline.name }
        },
        flightNumber = "${airportCode} " +
                "${segment.flightNumber}" +
                segment.aircraftName.takeIf(String::isNotBlank)?.let { ", $it" }.orEmpty(),
        iconUrl = "https://assets.travel-api.example/images/airline-logo/$airportCode",
        departureDate = segment.departureTime.format("dd MMM, E").replace(".", ""),
        departureTime = segment.departureTime.format("HH:mm"),
        departureCity = segment.departureCity,
        departureAirport = "${segment.departureAirport.name}, ${segment.departureAirport.id}",
        arrivalDate = segment.arrivalTime.format("dd MMM, E").replace(".", ""),
        arrivalTime = segment.arrivalTime.format("HH:mm"),
        arrivalCity = segment.arrivalCity,
        arrivalAirport = "${segment.arrivalAirport.name}, ${segment.arrivalAirport.id}",
        null,
        isTransferBetweenSegments = segment.changeDuration.inWholeMinutes != 0L,
        timeInterval = resourceManager.string(com.solvatec.core.presentation.R.string.change) + ": " +
                segment.changeDuration.toLocalizedString(resourceManager),
        isAirportChange = previousAirport != segment.departureAirport.id && previousAirport != null,
        technicalStop = segment.technicalStop.ifEmpty { null }?.joinToString("\n") { it.toView(resourceManager) }
    )
}

/**
 * Describes one technical stop. The time on the ground is the last detail date minus the first and
 * is empty with fewer than two details. The airport code is the part of the first detail's
 * locationId before the first comma, for example "ABC" from "ABC,City".
 */
fun Details.ServiceDetailData.AirService.Route.Segment.Technical.toView(
    resourceManager: ResourceManager
): String {
    val timeService = if (details.size >= 2) {
        val diff = details.last().date - details.first().date
        diff.toLocalizedString(resourceManager)
    } else ""

    val airportCode = details.firstOrNull()?.locationId?.split(",")
        ?.firstOrNull()
        .orEmpty()

    return resourceManager.string(
        com.solvatec.core.presentation.R.string.air_technical_seat_in,
        airportCode,
        timeService
    )
}

private fun map(
    service: Details.ServiceDetailData.AeroExpressService,
    resourceManager: ResourceManager,
): ViewState.ServiceData.AeroExpressData {
    // Only the STANDART and BUSINESS tariffs get a one-way tariff line with the departure date;
    // TWO_WAY and PRESTANDART get an empty line.
    return ViewState.ServiceData.AeroExpressData(
        name = resourceManager.string(
            R.string.sw_booking_aeroexpress_service,
            service.trip.tariffType.convertToString(
                resourceManager = resourceManager
            )
        ),
        departureDate = service.trip.departureDate.format("dd MMMM yyyy"),
        tariff = when (service.trip.tariffType) {
            Details.ServiceDetailData.AeroExpressService.Trip.TariffType.STANDART -> resourceManager.string(
                com.solvatec.core.presentation.R.string.booking_aeroexpress_standard_oneway,
                service.trip.departureDate.format("d MMMM")
            )

            Details.ServiceDetailData.AeroExpressService.Trip.TariffType.BUSINESS -> resourceManager.string(
                com.solvatec.core.presentation.R.string.booking_aeroexpress_business_oneway,
                service.trip.departureDate.format("d MMMM")
            )

            Details.ServiceDetailData.AeroExpressService.Trip.TariffType.TWO_WAY -> ""
            Details.ServiceDetailData.AeroExpressService.Trip.TariffType.PRESTANDART -> ""
        }
    )
}

/**
 * Returns the name put into the removal dialog title. Flights list each route's first departure
 * and last arrival city, joined by ", ". Taxis return an empty name because their title takes no
 * argument.
 */
private fun getRemoveName(service: Details.ServiceDetailData, resourceManager: ResourceManager): String {
    return when (service) {
        is Details.ServiceDetailData.AeroExpressService -> {
            resourceManager.string(
                R.string.sw_booking_aeroexpress_service,
                service.trip.tariffType.convertToString(
                    resourceManager = resourceManager
                )
            )
        }

        is Details.ServiceDetailData.AirService -> {
            service.routes.joinToString(separator = ", ") { route ->
                "${route.segments.first().departureCity} — ${route.segments.last().arrivalCity}"
            }
        }

        is Details.ServiceDetailData.HotelService -> {
            // Hotels use the hotel name as it is.
            service.hotel.name
        }

        is Details.ServiceDetailData.TaxiService -> {
            ""
        }

        is Details.ServiceDetailData.TrainService -> {
            "${service.from.city.replace("-", "-\u200B")}\u00A0— ${service.to.city.replace("-", "-\u200B")}"
        }

        is Details.ServiceDetailData.TransferService -> {
            // Transfers use their class label.
            resourceManager.string(service.transferClass.getStringResId())
        }
    }
}

private fun map(
    service: Details.ServiceDetailData.TransferService,
    resourceManager: ResourceManager,
): ViewState.ServiceData.TransferData {
    // The transfer class is lowercased in the name. Capacity and cancellation hours use plural
    // resources that take the same number as both count and argument.
    return ViewState.ServiceData.TransferData(
        name = resourceManager.string(
            R.string.sw_booking_transfer,
            *arrayOf(
                service.transferClass.convertToString(
                    resourceManager
                ).lowercase()
            ),
        ),
        startPlace = service.startPlace.address,
        endPlace = service.endPlace.address,
        capacity = resourceManager.quantityString(
            R.plurals.sw_booking_seats_plural,
            service.capacity,
            service.capacity,
        ),
        includeTablet = resourceManager.string(
            if (service.includeTablet) {
                R.string.sw_booking_tablet_include
            } else R.string.sw_booking_tablet_not_include
        ),
        models = service.models,
        price = CurrencyReadable(service.price.totalPrice).format(resourceManager),
        transferClass = resourceManager.string(service.transferClass.getStringResId()),
        allowableTime = service.allowableTime,
        cancellationTime = resourceManager.quantityString(
            R.plurals.sw_booking_hour_plural,
            service.cancellationTime,
            service.cancellationTime,
        )
    )
}

/**
 * Builds hotel content. The map point comes from the separately loaded hotel info, not from the
 * service.
 */
private fun map(
    service: Details.ServiceDetailData.HotelService,
    resourceManager: ResourceManager,
    longitude: Double,
    latitude: Double,
): ViewState.ServiceData.HotelData {
    val checkTimes = "HH:mm".let { format ->
        service.rate.checkInDate.format(format) to service.rate.checkOutDate.format(format)
    }

    return ViewState.ServiceData.HotelData(
        name = service.hotel.name,
        stars = service.hotel.stars,
        address = "${service.hotel.city}, ${service.hotel.address}",
        checkIn = ViewState.ServiceData.HotelData.Check(
            date = service.rate.checkInDate.format("dd MMM"),
            time = when (service.rate.customCheckInDate) {
                // A custom check-in date shows the rate's own check-in time as early check-in;
                // otherwise the hotel's standard check-in time is shown.
                true -> resourceManager.string(R.string.sw_booking_early_check_in, checkTimes.first)
                false -> resourceManager.string(R.string.sw_booking_check_in, service.hotel.checkinTime)
            },
        ),
        checkOut = ViewState.ServiceData.HotelData.Check(
            date = service.rate.checkOutDate.format("dd MMM"),
            time = when (service.rate.customCheckOutDate) {
                // Check-out follows the same rule, with the rate's time shown as late check-out.
                true -> resourceManager.string(R.string.sw_booking_late_check_out, checkTimes.second)
                false -> resourceManager.string(R.string.sw_booking_check_out, service.hotel.checkoutTime)
            },
        ),
        accommodation = run {
            // Nights are counted between calendar dates, not elapsed hours. Example: in on the
            // 10th at 23:00 and out on the 12th at 01:00 gives 2 nights.
            val nights = service.rate.checkInDate.date.daysUntil(service.rate.checkOutDate.date)
            resourceManager.string(R.string.sw_booking_accomodation) + " " +
                    resourceManager.quantityString(
                        com.solvatec.core.presentation.R.plurals.nights,
                        nights,
                        nights
                    )
        },
        room = service.rate.roomName,
        meal = service.rate.amenities.meal.category.getInfoTitle(
            resourceManager = resourceManager
        ),
        cancellationPenalties = convertHotelCancellation(
            hasCancellation = service.rate.amenities.hasCancellation,
            penalties = service.rate.amenities.cancellationPenalties,
            resourceManager = resourceManager,
        ),
        images = service.rate.images.map { image -> image.url }
            .ifEmpty { listOf("") },
        latitude = latitude,
        longitude = longitude,
    )
}
