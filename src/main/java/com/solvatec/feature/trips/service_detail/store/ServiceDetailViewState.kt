/*
 * Turns the service detail store state into the screen's view state. serviceDetailStateTransform
 * picks a failure, loading or content state from several separate load operations and builds the
 * context menu; mapToViewState then builds the content from the current version of the service.
 * That content is made of four separate parts: the price footer, the detail blocks, the
 * cancellation banner text, and the service data. The overloaded map functions build the service
 * data, and the service subtype picks which one runs. Every text is resolved through
 * ResourceManager and the shared formatters, so the view state holds ready strings rather than raw
 * values. Two Compose helpers build annotated strings with theme styling for a link and for list
 * separators.
 */
package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuValues
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.cards.MiniCardModel
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.type
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.getUntilOfDay
import com.solvatec.core.presentation.formatters.hasCustomRefund
import com.solvatec.core.presentation.formatters.baggageToString
import com.solvatec.core.presentation.formatters.carryOnToString
import com.solvatec.core.presentation.formatters.refundableWithCondition
import com.solvatec.core.presentation.formatters.changeableWithCondition
import com.solvatec.core.presentation.formatters.seatDescription
import com.solvatec.core.presentation.formatters.refundableToString
import com.solvatec.core.presentation.formatters.changeableToString
import com.solvatec.core.presentation.formatters.getRateInfo
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.formatters.formatInString
import com.solvatec.core.presentation.formatters.hoursFormat
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.getInfoTitle
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.core.presentation.formatters.classToTextFormat
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.core.presentation.formatters.stringResId
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.isHttpUrl
import com.solvatec.feature.trips.common.ui.context_menu.getContextMenu
import com.solvatec.feature.trips.common.ui.context_menu.isAvailable
import com.solvatec.feature.trips.common.ui.context_menu.isCancelled
import com.solvatec.feature.trips.common.ui.context_menu.isCompleted
import com.solvatec.feature.trips.trip_detail.store.getTitle
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.monadic.lce.LCE
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format
import stg.datetime.datetime.minus
import stg.datetime.datetime.minusMinutes
import stg.datetime.datetime.now
import stg.design.theme.DesignSystemTheme
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import stg.presentation.formatters.capitaliseFirstChar
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.endpoint.ConstantsResponse

/**
 * Top-level screen state. The transform fills title and type from the service type in every state,
 * so the header can show before any data arrives. viewState switches between loading, failure and
 * content. contextMenuValues is null when the details have not loaded, when there is no current
 * version, or when the built menu does not pass isAvailable.
 */
data class ServiceDetailViewState(
    val title: String,
    val type: TripServicePartResponse.Type,
    val viewState: ViewState,
    val contextMenuValues: ServiceContextMenuValues?,
) {

    /**
     * Loading, Failure and ContentViewState are the three screen states; the order of checks in
     * serviceDetailStateTransform decides which one wins when several operations are in different
     * phases.
     */
    sealed class ViewState {

        data object Loading : ViewState()

        /**
         * Carries the NetworkFailure from the details or hotel info operation. It also carries
         * NO_DATA when nothing else matched, such as a successful load with no current version.
         */
        data class Failure(
            val error: NetworkFailure,
        ) : ViewState()

        /**
         * data is null for bus services and when the version holds no service. isCancelled is not
         * a flag: it is the cancellation banner text, set only for a cancelled service of a known
         * type, and null otherwise. showS7Attention is true only for the air case described in
         * mapToViewState. isRefreshing is passed through from the store so a pull-to-refresh
         * indicator can run over content that is already shown.
         */
        data class ContentViewState(
            val data: ServiceData?,
            val price: Bottom,
            val item: ServiceItem,
            val showS7Attention: Boolean,
            val isRefreshing: Boolean,
            val isCancelled: String?,
        ) : ViewState() {

            /**
             * Footer below the service. Taxi vouchers get the amount breakdown; every other
             * service, and a missing one, gets a single formatted price.
             */
            sealed interface Bottom {

                /**
                 * Formatted currency strings. amount and spent are null without voucher data. vat
                 * and tariff are also null while the constants response holding the taxi rate has
                 * no content.
                 */
                data class Taxi(
                    val amount: String?,
                    val spent: String?,
                    val vat: String?,
                    val tariff: String?,
                ) : Bottom

                data class Price(
                    val price: String,
                ) : Bottom
            }

            /**
             * Each block is nullable so that the screen can hide it: employees is dropped for
             * events, tripsByVoucher exists only for taxi vouchers with an operations list, and
             * tripDetails exists only for transfers with filled details.
             */
            data class ServiceItem(
                val analytics: DetailBlock?,
                val employees: DetailBlock?,
                val tripsByVoucher: DetailBlock?,
                val tripDetails: DetailBlock?,
                val employeesList: List<MiniCardModel.Employee>,
            ) {

                /**
                 * selectCount is the short value text shown beside the title, such as a selection
                 * count or a prompt. It maps to the value of MiniCardModel's DetailBlock in
                 * toMiniDetail.
                 */
                data class DetailBlock(
                    val title: String,
                    val selectCount: String?,
                    val isAddedAvailable: Boolean,
                )
            }
        }

        /**
         * One subtype per kind of service, each holding text that is already formatted.
         * AirAdditionalData serves both additional air services and flight certificates.
         */
        sealed class ServiceData {

            data class Custom(
                val name: String,
                val date: String,
            ) : ServiceData()

            data class MiceData(
                val name: String,
                val date: String,
            ) : ServiceData()

            /**
             * airport is "city, name" or empty. cancellation is null for a cancelled service;
             * otherwise it holds either the cancellation-period text or the text saying the
             * booking cannot be cancelled.
             */
            data class VipHall(
                val airport: String,
                val name: String,
                val date: String,
                val type: String,
                val cancellation: String?,
            ) : ServiceData()

            /**
             * cancellationTime is null once the service is cancelled. The other fields always hold
             * text, and the class text may be empty.
             */
            data class TransferData(
                val name: String,
                val cancellationTime: String?,
                val capacity: String,
                val transferClass: String,
                val endPlace: String,
                val includeTablet: String,
                val startPlace: String,
            ) : ServiceData()

            /**
             * latitude and longitude fall back to 0.0 when hotel info is missing.
             * cancellationPenalties holds newline-separated lines from convertHotelCancellation.
             */
            data class HotelData(
                val name: String,
                val stars: Int,
                val address: String,
                val checkIn: Check,
                val checkOut: Check,
                val accommodation: String,
                val room: String?,
                val meal: String,
                val cancellationPenalties: String?,
                val images: List<String>,
                val latitude: Double,
                val longitude: Double,
            ) : ServiceData() {

                /**
                 * date is the day and short month. time is a whole phrase, for example the
                 * standard check-in wording with the hotel's time.
                 */
                data class Check(
                    val date: String,
                    val time: String,
                )
            }

            /**
             * The defaults let the record be built with a name only; the mapper here always passes
             * both values, and tariff is empty for the pre-standard and round-trip tariff types.
             */
            data class AeroExpressData(
                val name: String,
                val departureDate: String = "",
                val tariff: String = "",
            ) : ServiceData()

            /**
             * place always holds at least one entry, because the mapper falls back to the single
             * place number. cancellation is null when there is no return date or the service is
             * cancelled.
             */
            data class TrainData(
                val name: String,
                val departure: Route,
                val arrival: Route,
                val duration: String,
                val car: Car,
                val place: List<Place>,
                val cancellation: String?,
            ) : ServiceData() {

                data class Route(
                    val station: String,
                    val date: String,
                    val time: String,
                )

                data class Car(
                    val name: String,
                    val type: String,
                )

                data class Place(
                    val number: String,
                    val type: String?,
                )

                data class Service(
                    val icon: DetailsModel.DetailIcon,
                    val name: String,
                )
            }

            /**
             * Dates are the day and full month name. Times and duration are full phrases with
             * their localized prefixes.
             */
            data class TaxiData(
                val classes: List<String>,
                val startDate: String,
                val startTime: String,
                val endDate: String,
                val endTime: String,
                val duration: String,
            ) : ServiceData()

            /**
             * routes holds one entry per air route. info is empty when the booking has no fare;
             * metaData holds the tariff and baggage lines and the ticket line shown outside info.
             */
            data class AirData(
                val routes: List<Route>,
                val info: List<Info>,
                val metaData: MetaData
            ) : ServiceData() {

                data class Route(
                    val header: Header,
                    val segments: List<Segment>
                )

                data class Header(
                    val title: String, val subtitle: String
                )

                /**
                 * isTransferBetweenSegments, timeInterval and isAirportChange describe the layover
                 * before the next segment and the link to the previous one. duration is left null
                 * by every mapper in this file.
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
                    val timeInterval: String?,
                    val isAirportChange: Boolean
                )

                /**
                 * ticket is the joined ticket-number line; items are the rate rows from
                 * getRateInfo.
                 */
                data class Info(
                    val ticket: String?,
                    val items: List<stg.design.components.components.card_elements.DetailsModel.OptionItems>
                )

                /**
                 * Each field is null when its source is missing. annulationTime is set only while
                 * voiding the ticket is still possible, as computed in the air mapper.
                 */
                data class MetaData(
                    val tariff: stg.design.components.components.card_elements.DetailsModel.OptionItems?,
                    val baggage: stg.design.components.components.card_elements.DetailsModel.OptionItems?,
                    val handBaggage: stg.design.components.components.card_elements.DetailsModel.OptionItems?,
                    val annulationTime: String?,
                    val ticket: String?
                )
            }

            data class AirAdditionalData(
                val route: AirData.Route
            ) : ServiceData()
        }
    }
}

/**
 * Registered as a StateTransform, so it recomputes the whole view state from each new store state;
 * it keeps nothing between calls.
 */
internal fun serviceDetailStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<ServiceDetailState, ServiceDetailViewState> { state ->
    val actualVersion = state.service?.actualVersion?.someOrNull()
    // The title depends only on the service type, so it is available even while loading or after a
    // failure.
    val serviceTitle = resourceManager.string(state.serviceType.stringResId)
    // The menu is built only when the details loaded and a current version exists; takeIf drops a
    // menu that does not pass isAvailable, so the screen gets null instead of an empty menu.
    val contextMenu = state.details.successOrNull()?.let { detailsResponse ->
        actualVersion?.let { actualVersion ->
            getContextMenu(
                type = state.serviceType,
                serviceStatus = actualVersion.statusExplanation,
                tripStatus = detailsResponse.status,
                canNotChangeOrReturn = state.isModificationOrCancellationNotAvailable,
                flightCertificateStatus = (state.flightCertificateStatus)?.successOrNull(),
                voucherFileName = when (val service = actualVersion.service) {
                    is NewTripServicePartResponse.Custom -> service.voucherFileName
                    else -> null
                },
                taxiVoucherAmountIsOver = when (val service = actualVersion.service) {
                    is NewTripServicePartResponse.TaxiVoucher -> {
                        (service.voucher?.currentAmount ?: 0.0) < 0.0
                    }
                    else -> false
                },
                isRefundable = when (val service = actualVersion.service) {
                    is NewTripServicePartResponse.Train -> !service.nonRefundable
                    else -> true
                }
            )
        }
    }?.takeIf { it.isAvailable() }
    // Branch order sets priority: a details or hotel info failure wins over any loading, and
    // loading wins over content. A null hotelInfo matches none of its checks, so services without
    // hotel info go straight past them. Anything that reaches else, such as successful details
    // with no current version or a failed analytics load, becomes a NO_DATA failure.
    val viewState = when {
        state.details is Operation.Failure -> ServiceDetailViewState.ViewState.Failure(state.details.value)
        state.hotelInfo is Operation.Failure -> ServiceDetailViewState.ViewState.Failure(state.hotelInfo.value)
        // isPreparing is used for details and analytics; hotelInfo is checked by type because it
        // may be null.
        state.details.isPreparing || state.analytics.isPreparing || state.hotelInfo is Operation.Preparing -> ServiceDetailViewState.ViewState.Loading
        // The taxi tariff and tax amounts depend on these constants, so content waits until they
        // stop loading. A failed or absent ndsConst still lets content through, with those two
        // footer fields null.
        state.ndsConst is LCE.Loading -> ServiceDetailViewState.ViewState.Loading
        state.details is Operation.Success && actualVersion != null && state.analytics is Operation.Success -> {
            // Keeps the user's selected analytics values that belong to items not applied to the
            // whole trip. For example, required items with value ids {1, 2} and {3} and user
            // selections [2, 5] give [2], later shown as one selected out of two required. service
            // is non-null here because actualVersion was read from it.
            val requiredItemsAnalyticsId = state.analytics.value
                .filter { !it.applyToTrip }
                .let { requiredItemsAnalytics ->
                    state.service!!.userAnalytics
                        .filter { selectTagId ->
                            requiredItemsAnalytics.any { requiredItemAnalytics ->
                                requiredItemAnalytics.values.map { it.id }
                                    .contains(selectTagId)
                            }
                        }
                }
            // requiredItemAnalytics repeats the same applyToTrip filter so the block can show the
            // total next to the selected count.
            mapToViewState(
                actualVersion = actualVersion,
                resourceManager = resourceManager,
                isRefreshing = state.isRefreshing,
                requiredItemAnalytics = state.analytics.value
                    .filter { !it.applyToTrip },
                itemAnalyticsId = requiredItemsAnalyticsId,
                longitude = state.hotelInfo?.successOrNull()?.longitude ?: 0.0,
                latitude = state.hotelInfo?.successOrNull()?.latitude ?: 0.0,
                images = state.hotelInfo?.successOrNull()?.images?.map { it.originalURL }
                    ?: listOf(""),
                serviceStatus = state.details.value.status,
                ndsConst = state.ndsConst
            )
        }
        else -> ServiceDetailViewState.ViewState.Failure(NetworkFailure.NO_DATA)
    }
    // Assembled the same way in every branch; only viewState and the menu vary.
    ServiceDetailViewState(
        title = serviceTitle,
        type = state.serviceType,
        viewState = viewState,
        contextMenuValues = contextMenu
    )
}

/**
 * Composable only because it reads DesignSystemTheme for the link style. The range is computed
 * from the first occurrence of linkText. The link and style are registered on that range before
 * the text is appended, so the indices refer to positions in text. For example, text "See terms"
 * with linkText "terms" covers indices 4 to 9.
 */
@Composable
internal fun buildAnnotatedLinkString(
    text: String,
    linkText: String,
    url: String
): AnnotatedString {
    val startIndex = text.indexOf(linkText)
    val endIndex = startIndex + linkText.length

    return buildAnnotatedString {
        addLink(
            url = LinkAnnotation.Url(
                url = url
            ),
            start = startIndex,
            end = endIndex
        )
        addStyle(
            style = SpanStyle(
                color = DesignSystemTheme.colors.text.mediumContrast,
                fontSize = DesignSystemTheme.typography.linkM.fontSize,
                fontWeight = DesignSystemTheme.typography.linkM.fontWeight,
                fontFamily = DesignSystemTheme.typography.linkM.fontFamily,
                textDecoration = DesignSystemTheme.typography.linkM.textDecoration
            ),
            start = startIndex,
            end = endIndex
        )
        append(text)
    }
}

/**
 * Joins the strings with the separator and gives each separator a muted paragraph style.
 * globalIndex tracks the length built so far. For example, ["A", "BC"] gives "A • BC": the style
 * covers indices 1 to 4, and the last string gets no separator after it. An empty list gives an
 * empty string.
 */
@Composable
internal fun buildSeparatedString(text: List<String>, separator: String = " • "): AnnotatedString {
    return buildAnnotatedString {
        var globalIndex = 0
        text.forEachIndexed { i, str ->
            append(str)
            globalIndex += str.length
            // Only gaps between items get a separator, so there is none after the last string.
            if (i != text.lastIndex) {
                addStyle(
                    style = SpanStyle(
                        color = DesignSystemTheme.colors.surface.dark,
                        fontSize = DesignSystemTheme.typography.paragraphS.fontSize,
                        fontWeight = DesignSystemTheme.typography.paragraphS.fontWeight,
                        fontFamily = DesignSystemTheme.typography.paragraphS.fontFamily,
                        textDecoration = DesignSystemTheme.typography.paragraphS.textDecoration
                    ),
                    start = globalIndex,
                    end = globalIndex + separator.length
                )
                append(separator)
                globalIndex += separator.length
            }
        }
    }
}

/**
 * Builds the cancellation banner text: a cancellation message for the service type, followed by a
 * space and the short date with hours when eventDate is set, or the message alone otherwise.
 */
private fun getCancellationString(
    type: TripServicePartResponse.Type,
    resourceManager: ResourceManager,
    eventDate: LocalDateTime?
): String {
    // The when has no else, so adding a service type stops compilation until it is given a message
    // here.
    val typeString = resourceManager.string(
        when (type) {
            TripServicePartResponse.Type.HOTEL -> R.string.sw_trips_booking_cancelled
            TripServicePartResponse.Type.AIR -> R.string.sw_trips_air_cancelled
            TripServicePartResponse.Type.TRAIN -> R.string.sw_trips_ticket_cancelled
            TripServicePartResponse.Type.AEROEXPRESS -> R.string.sw_trips_ticket_cancelled
            TripServicePartResponse.Type.TRANSFER -> R.string.sw_trips_booking_cancelled
            TripServicePartResponse.Type.TAXI_VOUCHER -> R.string.sw_trips_voucher_cancelled
            TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE -> R.string.sw_trips_service_cancelled
            TripServicePartResponse.Type.CUSTOM -> R.string.sw_trips_service_cancelled
            TripServicePartResponse.Type.VIP_HALL -> R.string.sw_trips_service_cancelled
            TripServicePartResponse.Type.BUS -> R.string.sw_trips_service_cancelled
            TripServicePartResponse.Type.MICE -> R.string.sw_trips_event_cancelled
            TripServicePartResponse.Type.FLIGHT_CERTIFICATE -> R.string.sw_trips_service_cancelled
        }
    )
    val dateString = eventDate
        ?.let { " " + DateReadable(value = it).shortFormat(withHours = true) }
        ?: ""
    return typeString + dateString
}

// Counts the transfer details filled in for the booking
private fun NewTripServicePartResponse.Transfer.getFilledDetails(): Int =
    listOfNotNull(
        note.takeIf { it.isNotBlank() },
        tableSignature.takeIf {
            // A table signature counts only when the booking includes a table.
            it.isNotBlank() && includeTablet
        },
        checkInDate,
        checkInDate
    )
        .plus(
            if (endPlace.transferPlaceType == TransferPlaceType.AIRPORT ||
                endPlace.transferPlaceType == TransferPlaceType.RAILWAYSTATION)
                listOfNotNull(
                    arrivalNumber.takeIf { it.isNotBlank() },
                    dateDeparture,
                    dateDeparture
                )
            else emptyList())
        .size

/**
 * Builds the content state from the current service version. The footer, the attention flag, the
 * detail blocks, the cancellation text and the service data are computed separately and combined
 * at the end. The hotel coordinates and images come in from the separately loaded hotel info, and
 * ndsConst supplies the taxi tax rate.
 */
private fun mapToViewState(
    actualVersion: NewTripDetailItemPartResponse.ActualVersion,
    resourceManager: ResourceManager,
    isRefreshing: Boolean,
    requiredItemAnalytics: List<AnalyticsItem>?,
    itemAnalyticsId: List<Long>,
    latitude: Double,
    longitude: Double,
    images: List<String>,
    serviceStatus: TripStatus,
    ndsConst: LCE<Unit, ConstantsResponse, out HttpFailure<HttpErrorResponse<String>>>?,
): ServiceDetailViewState.ViewState.ContentViewState {
    val isCancellation = actualVersion.statusExplanation == ServiceStatusExplanation.CANCELED
    val isTaxiVoucher = actualVersion.service is NewTripServicePartResponse.TaxiVoucher

    // Taxi vouchers show the starting amount, the amount spent, and the starting amount split into
    // tax and tariff. For example, a begin amount of 1200 with a rate of 0.2 gives a tariff of
    // 1000 and tax of 200 (see withoutVat).
    val bottom: ServiceDetailViewState.ViewState.ContentViewState.Bottom = if (isTaxiVoucher) {
        val service = actualVersion.service as NewTripServicePartResponse.TaxiVoucher
        ServiceDetailViewState.ViewState.ContentViewState.Bottom.Taxi(
            amount = service.voucher?.beginAmount?.let {
                CurrencyReadable(it)?.format(
                    resourceManager
                )
            },
            spent = service.voucher?.let {
                (it.beginAmount - it.currentAmount)
            }?.let {
                CurrencyReadable(it)?.format(
                    resourceManager
                )
            },
            vat = service.voucher?.let { voucher ->
                ndsConst?.contentOrNull()?.let { voucher.beginAmount to it.taxiVatRate }
            }?.let {
                val vatNumber = it.second
                val vatMoney = withoutVat(it.first, vatNumber) * vatNumber
                CurrencyReadable(vatMoney)?.format(
                    resourceManager,
                )
            },
            tariff = service.voucher?.let { voucher ->
                ndsConst?.contentOrNull()?.let { voucher.beginAmount to it.taxiVatRate }
            }?.let {
                CurrencyReadable(withoutVat(it.first, it.second))?.format(
                    resourceManager
                )
            }
        )
    } else {
        // Every subtype and null are listed with no else. A new service subtype therefore fails to
        // compile here until its footer is chosen. The TaxiVoucher case is not reached because of
        // the check above.
        when (actualVersion.service) {
            is NewTripServicePartResponse.TaxiVoucher,
            is NewTripServicePartResponse.Air,
            is NewTripServicePartResponse.AeroExpress,
            is NewTripServicePartResponse.Bus,
            is NewTripServicePartResponse.Train,
            is NewTripServicePartResponse.Transfer,
            is NewTripServicePartResponse.FlightCertificate,
            is NewTripServicePartResponse.AirAdditionalService,
            is NewTripServicePartResponse.Custom,
            is NewTripServicePartResponse.VipHall,
            is NewTripServicePartResponse.Mice,
            is NewTripServicePartResponse.Hotel,
            null -> ServiceDetailViewState.ViewState.ContentViewState.Bottom.Price(
                price = CurrencyReadable(actualVersion.price).format(resourceManager)
            )
        }
    }
    // True only for air services where some route has a segment whose own, marketing or operating
    // airline code equals the fixed code, and only while the service is not cancelled and the trip
    // is not completed. The status checks sit inside the route lambda, so they apply per route but
    // have the same value for every route.
    val isSyncToMoovIt = when (val service = actualVersion.service) {
        is NewTripServicePartResponse.Air -> service.routes.any { route ->
            route.segments.any { segment ->
                segment.airline.code == "S7" || segment.marketingAirline.code == "S7" || segment.operatingAirline.code == "S7"
            }
                    && !isCancelled(serviceStatus, actualVersion.statusExplanation)
                    && !isCompleted(serviceStatus)
        }

        is NewTripServicePartResponse.Train,
        is NewTripServicePartResponse.AeroExpress,
        is NewTripServicePartResponse.Bus,
        is NewTripServicePartResponse.Transfer,
        is NewTripServicePartResponse.VipHall,
        is NewTripServicePartResponse.TaxiVoucher,
        is NewTripServicePartResponse.FlightCertificate,
        is NewTripServicePartResponse.AirAdditionalService,
        is NewTripServicePartResponse.Custom,
        is NewTripServicePartResponse.Hotel,
        is NewTripServicePartResponse.Mice,
        null -> false
    }

    // Blocks for analytics, employees, taxi voucher trips and transfer details. None of them
    // offers an add button here, because isAddedAvailable is false in every block.
    val data = ServiceDetailViewState.ViewState.ContentViewState.ServiceItem(
        analytics = ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock(
            title = resourceManager.string(R.string.sw_trips_analytic),
            selectCount = if (requiredItemAnalytics == null || requiredItemAnalytics.isEmpty()) null else
                resourceManager.quantityString(
                    R.plurals.sw_trips_list_out_of_format,
                    itemAnalyticsId.count(),
                    itemAnalyticsId.count(),
                    requiredItemAnalytics?.count() ?: 0
                ),
            isAddedAvailable = false,
        ),
        employees = ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock(
            title = resourceManager.string(R.string.sw_trips_employees),
            selectCount = null,
            isAddedAvailable = false,
        ).takeUnless { actualVersion.service is NewTripServicePartResponse.Mice },
        tripsByVoucher = when (val service = actualVersion.service) {
            is NewTripServicePartResponse.TaxiVoucher -> {
                // A voucher without an operations list gives no block at all. An empty list gives
                // a block with the no-trips text, and a list of three gives the plural text for
                // three trips.
                service.voucher?.operations?.let {
                    ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock(
                        title = resourceManager.string(R.string.sw_trips_taxi_voucher_trips),
                        selectCount = if (it.isEmpty()) resourceManager.string(R.string.sw_trips_no_trips)
                        else
                        resourceManager.quantityString(
                            R.plurals.sw_trips_trips,
                            it.count(),
                            it.count()
                        ),
                            isAddedAvailable = false,
                        )
                }
            }

            else -> null
        },
        tripDetails = when (val service = actualVersion.service) {
            is NewTripServicePartResponse.Transfer -> {
                // The details block appears only when at least one transfer detail is filled in,
                // so empty bookings show no link to an empty page.
                val areDetailsFilled = service.getFilledDetails() != 0

                if (areDetailsFilled)
                    ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock(
                        title = resourceManager.string(R.string.sw_trips_train_trip_details_title),
                        selectCount = resourceManager.string(R.string.sw_trips_watch),
                        isAddedAvailable = false,
                    )
                else null
            }

            else -> null
        },
        employeesList = actualVersion.employees.map {
            // Each traveller is shown by the short name format of the surname, name and
            // patronymic.
            MiniCardModel.Employee(
                value = EmployeeReadableNullable(
                    surname = it.surname, name = it.name, patronymic = it.patronymic
                ).shortFormat()
            )
        },
    )

    // Only cancelled services get banner text, and only when the service type is known.
    val cancellationString = actualVersion.service?.type?.let { type ->
        if (actualVersion.statusExplanation == ServiceStatusExplanation.CANCELED)
            getCancellationString(
                type = type,
                resourceManager = resourceManager,
                eventDate = actualVersion.eventDate
            )
        else
            null
    }

    // Chooses the data mapper by service subtype. Bus services and a missing service get null
    // data, and the screen then shows only the blocks and footer.
    val serviceData = when (val data = actualVersion.service) {
        is NewTripServicePartResponse.AeroExpress -> ServiceDetailViewState.ViewState.ServiceData.AeroExpressData(
            name = resourceManager.string(
                resId = R.string.sw_trips_aeroexpress_title,
                data.trip.tariffType.tariffToTextFormat(resourceManager)
            ),
            departureDate = DateReadable(value = data.trip.departureDate).fullFormat(),
            tariff = when (data.trip.tariffType) {
                // Only standard and business tariffs have a one-way description with the departure
                // date; the other two tariff types leave the line empty.
                TariffType.STANDARD, TariffType.BUSINESS ->
                    resourceManager.string(
                        resId = if (data.trip.tariffType == TariffType.STANDARD)
                            com.solvatec.core.presentation.R.string.booking_aeroexpress_standard_oneway
                        else
                            com.solvatec.core.presentation.R.string.booking_aeroexpress_business_oneway,
                        DateReadable(value = data.trip.departureDate).format()
                    )

                TariffType.PRESTANDARD, TariffType.ROUNDTRIP -> ""
            }
        )

        is NewTripServicePartResponse.Air -> map(
            air = data,
            resourceManager = resourceManager,
            statusExplanation = actualVersion.statusExplanation
        )

        is NewTripServicePartResponse.AirAdditionalService -> map(
            service = data,
            title = actualVersion.getTitle(resourceManager = resourceManager),
            resourceManager = resourceManager
        )

        is NewTripServicePartResponse.Custom -> ServiceDetailViewState.ViewState.ServiceData.Custom(
            name = data.name,
            date = data.checkInDate?.let {
                // Shows the range from check-in to check-out; without a check-in date the date is
                // empty.
                DateReadable(it, data.checkOutDate).shortFormat()
            } ?: ""
        )

        is NewTripServicePartResponse.FlightCertificate -> map(
            service = data,
            resourceManager = resourceManager,
        )

        is NewTripServicePartResponse.Hotel -> map(
            hotel = data,
            resourceManager = resourceManager,
            longitude = longitude,
            latitude = latitude,
            images = images,
            isCancelled = isCancellation,
        )

        is NewTripServicePartResponse.Mice -> ServiceDetailViewState.ViewState.ServiceData.MiceData(
            name = data.name,
            date = data.checkInDate?.let {
                // Same date rule as the custom service: empty when check-in is missing.
                DateReadable(it, data.checkOutDate).shortFormat()
            } ?: ""
        )

        is NewTripServicePartResponse.TaxiVoucher -> map(data, resourceManager)

        is NewTripServicePartResponse.Train -> map(
            train = data,
            isCancelled = isCancellation,
            resourceManager = resourceManager
        )

        is NewTripServicePartResponse.Bus -> null

        is NewTripServicePartResponse.Transfer -> map(
            data,
            isCancelled = isCancellation,
            resourceManager = resourceManager
        )

        is NewTripServicePartResponse.VipHall -> {
            // A single departure flight shows its departure airport, and a single arrival flight
            // shows its arrival airport. Any other set shows the departure airport of the first
            // transit flight, and an empty airport text when there is none.
            val flightData = data.flight.firstOrNull()

            val airport = if (
                data.flight.size == 1 &&
                flightData?.type == NewTripServicePartResponse.VipHall.Flight.AeroportType.DEPARTURE
            ) {
                flightData.departureAirport
            } else if (
                data.flight.size == 1 &&
                flightData?.type == NewTripServicePartResponse.VipHall.Flight.AeroportType.ARRIVAL
            ) {
                flightData.arrivalAirport
            } else {
                data.flight.firstOrNull { it.isTransit }?.departureAirport
            }

            ServiceDetailViewState.ViewState.ServiceData.VipHall(
                date = data.serviceDate
                    ?.let { DateReadable(it) }
                    ?.let { it.shortFormat() }
                    ?: "",
                airport = airport?.let { "${it.city}, ${it.name}" } ?: "",
                type = data.tripType.toStringResource(resourceManager),
                name = data.name,
                cancellation = if (isCancellation)
                    null
                else {
                    // A positive cancellation time picks the plural with that number, for example
                    // 24. Zero, a negative value or null falls back to the text saying the booking
                    // cannot be cancelled.
                    data.cancellationTime
                        ?.takeIf { it > 0 }
                        ?.let {
                            resourceManager.quantityString(
                                R.plurals.sw_trips_booking_cancellation,
                                it,
                                it,
                            )
                        } ?: resourceManager.string(R.string.sw_trips_cant_booking_cancel)
                }
            )
        }

        null -> null
    }

    // showS7Attention carries the fixed-airline flag computed above; isCancelled carries the
    // banner text, not a boolean.
    return ServiceDetailViewState.ViewState.ContentViewState(
        data = serviceData,
        price = bottom,
        item = data,
        showS7Attention = isSyncToMoovIt,
        isRefreshing = isRefreshing,
        isCancelled = cancellationString
    )
}

/**
 * Maps the VIP hall trip type to its localized label; there is one string for each of the three
 * types.
 */
internal fun NewTripServicePartResponse.VipHall.FlightType.toStringResource(resourceManager: ResourceManager): String {
    return when (this) {
        NewTripServicePartResponse.VipHall.FlightType.DOMESTIC -> resourceManager.string(R.string.sw_trips_vip_hall_domestic)
        NewTripServicePartResponse.VipHall.FlightType.FOREIGN -> resourceManager.string(R.string.sw_trips_vip_hall_foreign)
        NewTripServicePartResponse.VipHall.FlightType.ANY -> resourceManager.string(R.string.sw_trips_vip_hall_any)
    }
}

/**
 * Builds a single-route view for an additional air service. The header title joins the given
 * title, or nothing when it is null, with the EMD number text, and the subtitle carries the ticket
 * number. Each segment gets the arrival airport code of the segment before it, so the segment
 * mapper can flag an airport change.
 */
private fun map(
    service: NewTripServicePartResponse.AirAdditionalService,
    title: String?,
    resourceManager: ResourceManager,
): ServiceDetailViewState.ViewState.ServiceData.AirAdditionalData {
    val route = ServiceDetailViewState.ViewState.ServiceData.AirData.Route(
        header = ServiceDetailViewState.ViewState.ServiceData.AirData.Header(
            title = "${title.orEmpty()}${
                resourceManager.string(
                    R.string.sw_trips_emd,
                    service.emdNumber
                )
            }",
            subtitle = resourceManager.string(
                R.string.sw_trips_tickets, "#${service.ticketNumber}"
            )
        ),
        segments = service.segments.mapIndexed { index, segment ->
            map(
                segment = segment,
                previousAirport = if (index - 1 >= 0)
                    service.segments[index - 1].arrivalAirport.code
                else null
            )
        }
    )
    return ServiceDetailViewState.ViewState.ServiceData.AirAdditionalData(route = route)
}

/**
 * Builds a single segment from flight certificate data. The check-in date serves as departure and
 * the check-out date as arrival, and the flight number joins the airline list with commas. The
 * icon address is the logo base plus the airline value. Missing dates become empty texts.
 */
private fun map(
    service: NewTripServicePartResponse.FlightCertificate,
    resourceManager: ResourceManager,
): ServiceDetailViewState.ViewState.ServiceData.AirAdditionalData {
    val airLogoResource = "https://capi.example/images/airline-logo/"
    val route = ServiceDetailViewState.ViewState.ServiceData.AirData.Route(
        header = ServiceDetailViewState.ViewState.ServiceData.AirData.Header(
            title = resourceManager.string(com.solvatec.core.presentation.R.string.booking_type_flight_certificate),
            subtitle = "${resourceManager.string(R.string.sw_trips_blank_certificate)} #${service.flightData.tickets}"
        ),
        segments = listOf(
            ServiceDetailViewState.ViewState.ServiceData.AirData.Segment(
                airlineName = service.airline,
                flightNumber = service.flightData.airlines.joinToString(),
                iconUrl = "$airLogoResource${service.airline}",
                departureDate = service.flightData.checkInDate?.let {
                    DateReadable(value = it).formatInString()
                } ?: "",
                departureTime = service.flightData.checkInDate?.let {
                    DateReadable(value = it).hoursFormat()
                } ?: "",
                departureCity = service.departureCity,
                departureAirport = service.departureAirport,
                arrivalDate = service.flightData.checkOutDate?.let {
                    DateReadable(value = it).formatInString()
                } ?: "",
                arrivalTime = service.flightData.checkOutDate?.let {
                    DateReadable(value = it).hoursFormat()
                } ?: "",
                arrivalCity = service.arrivalCity,
                arrivalAirport = service.arrivalAirport,
                isTransferBetweenSegments = false,
                duration = null,
                timeInterval = "",
                isAirportChange = false
            )
        )
    )
    return ServiceDetailViewState.ViewState.ServiceData.AirAdditionalData(route = route)
}

/**
 * Maps an additional-service segment. It has no flight number, layover or duration, so those stay
 * empty or null. Airports are shown as "name, code". An airport change is flagged only when a
 * previous segment exists and its arrival code differs from this departure code.
 */
private fun map(
    segment: NewTripServicePartResponse.AirAdditionalService.Segment,
    previousAirport: String?,
): ServiceDetailViewState.ViewState.ServiceData.AirData.Segment {
    val airLogoResource = "https://capi.example/images/airline-logo/"
    return ServiceDetailViewState.ViewState.ServiceData.AirData.Segment(
        airlineName = segment.airline.name,
        flightNumber = "",
        iconUrl = "$airLogoResource${segment.airline.code}",
        departureDate = segment.departureDate?.let {
            DateReadable(value = it).formatInString()
        } ?: "",
        departureTime = segment.departureDate?.let {
            DateReadable(value = it).hoursFormat()
        } ?: "",
        departureCity = segment.departureAirport.city,
        departureAirport = segment.departureAirport.name + ", " + segment.departureAirport.code,
        arrivalDate = segment.arrivalDate?.let {
            DateReadable(value = it).formatInString()
        } ?: "",
        arrivalTime = segment.arrivalDate?.let {
            DateReadable(it).hoursFormat()
        } ?: "",
        arrivalCity = segment.arrivalAirport.city,
        arrivalAirport = segment.arrivalAirport.name + ", " + segment.arrivalAirport.code,
        isTransferBetweenSegments = false,
        duration = null,
        timeInterval = null,
        isAirportChange = segment.departureAirport.code != previousAirport && previousAirport != null,
    )
}

/**
 * Maps a taxi voucher's reservation window. Start and end get a date line and a time phrase. The
 * duration counts days inclusively: a start on day 1 at 10:00 and an end on day 3 at 09:00 differ
 * by 1 day 23 hours, so inWholeDays is 1 and the text uses 2.
 */
private fun map(
    taxi: NewTripServicePartResponse.TaxiVoucher,
    resourceManager: ResourceManager
): ServiceDetailViewState.ViewState.ServiceData.TaxiData = ServiceDetailViewState.ViewState.ServiceData.TaxiData(
    classes = taxi.reserveData.classes.mapNotNull {
        // Classes that convertToString cannot name are dropped instead of leaving blanks.
        it.convertToString(resourceManager)
    },
    startDate = taxi.reserveData.startDate.format("d MMMM"),
    startTime = "${resourceManager.string(R.string.sw_trips_booking_from)} ${
        DateReadable(value = taxi.reserveData.startDate).hoursFormat()
    } ${resourceManager.string(R.string.sw_trips_msk)}",
    endDate = taxi.reserveData.endDate.format("d MMMM"),
    endTime = "${resourceManager.string(R.string.sw_trips_booking_to)} ${
        DateReadable(value = taxi.reserveData.endDate).hoursFormat()
    } ${resourceManager.string(R.string.sw_trips_msk)}",
    duration = "${resourceManager.string(R.string.sw_trips_taxi_can_trips)} ${
        resourceManager.quantityString(
            R.plurals.sw_trips_during_days,
            (taxi.reserveData.endDate - taxi.reserveData.startDate).inWholeDays.toInt() + 1,
            (taxi.reserveData.endDate - taxi.reserveData.startDate).inWholeDays.toInt() + 1
        )
    }"
)

/**
 * Builds each route's header and segments, then the fare info rows and the metadata. The header
 * title runs from the first segment's departure city to the last segment's arrival city, so
 * first() and last() need at least one segment per route.
 */
private fun map(
    air: NewTripServicePartResponse.Air,
    resourceManager: ResourceManager,
    statusExplanation: ServiceStatusExplanation?
): ServiceDetailViewState.ViewState.ServiceData.AirData {
    val route = air.routes.map { route ->
        val countEmployees = when {
            // The employee count appears only when the booking lists voucher travellers.
            air.voucherTravellers.isEmpty() -> null
            else -> resourceManager.quantityString(
                com.solvatec.core.presentation.R.plurals.list_employees,
                air.voucherTravellers.size,
                air.voucherTravellers.size
            )
        }
        val durationString = route.duration.makeTimeIntervalString(resourceManager) //Длительность
        val changeCount = route.segments.size - 1 //Кол-во пересадок
        val changeString = when (changeCount) { //Информация о пересадках
            0 -> resourceManager.string(R.string.sw_trips_no_transfer)
            else -> resourceManager.quantityString(
                com.solvatec.core.presentation.R.plurals.changesCount,
                changeCount,
                changeCount
            )
        }
        val cities = "${route.segments.first().departureCity} — ${route.segments.last().arrivalCity}"
        // Parts are joined with " · ". When there are no travellers, the subtitle starts with that
        // separator, and a blank duration is skipped.
        val subTitle = buildString {
            countEmployees?.let { append(it) }
            if (durationString.isNotBlank())
                append(" · $durationString")
            append(" · $changeString")
        }
        ServiceDetailViewState.ViewState.ServiceData.AirData.Route(
            header = ServiceDetailViewState.ViewState.ServiceData.AirData.Header(
                title = cities,
                subtitle = subTitle
            ),
            segments = route.segments.mapIndexed { index, segment ->
                map(
                    segment = segment,
                    resourceManager = resourceManager,
                    previousAirport = if(index - 1 < 0) null else {
                        route.segments[index - 1].arrivalAirport.code
                    },
                    changeDuration = when (index + 1 <= route.segments.lastIndex) {
                        true -> {
                            val arrivalTime = route.segments[index].arrivalDate
                            val departureTime = route.segments[index + 1].departureDate
                            if (arrivalTime != null && departureTime != null)
                                departureTime - arrivalTime
                            else null
                        }

                        false -> null
                    }
                )
            }
        )
    }

    // No fare means no info rows. The booking code joins each PNR, followed by " / locator" when
    // the locator is not blank, with commas. The custom refund rule is looked up by the marketing
    // airline of the first segment, or by an empty code when there is none.
    val info = air.fare?.let { fare ->
        convertInfoSheetForRoutes(
            metaData = fare,
            airClass = air.airClass,
            resourceManager = resourceManager,
            tickets = air.tickets,
            pnr = air.ticketsExtended.joinToString { it.pnr + if (it.pnrLocator.isBlank()) "" else " / ${it.pnrLocator}" },
            customRefund = hasCustomRefund(
                airlineId = air.routes.firstOrNull()?.segments?.firstOrNull()?.marketingAirline?.code
                    ?: ""
            ),
        )
    } ?: emptyList()

    // The tariff shows the fare name, or the travel class when that name is null or blank. Hand
    // baggage is null only when the carry-on field is null; a blank value shows the not-included
    // text.
    val metaData = ServiceDetailViewState.ViewState.ServiceData.AirData.MetaData(
        tariff = air.fare?.let { fare ->
            DetailsModel.OptionItems(
                name = resourceManager.string(com.solvatec.core.presentation.R.string.tariff),
                value = fare.name?.ifBlank { null } ?: air.airClass,
            )
        },
        baggage = air.fare?.let { fare ->
            DetailsModel.OptionItems(
                name = resourceManager.string(com.solvatec.core.presentation.R.string.baggage),
                value = fare.isBaggageIncluded?.baggageToString(
                    baggagePlaces = null,
                    resourceManager = resourceManager
                ),
            )
        },
        handBaggage = air.fare?.carryonPlaces?.let { carryonPlaces ->
            when {
                // A non-blank carry-on value is shown as it stands.
                carryonPlaces.isNotBlank() -> DetailsModel.OptionItems(
                    name = resourceManager.string(com.solvatec.core.presentation.R.string.hand_baggage),
                    value = carryonPlaces,
                )

                else -> DetailsModel.OptionItems(
                    name = resourceManager.string(com.solvatec.core.presentation.R.string.hand_baggage),
                    value = resourceManager.string(com.solvatec.core.presentation.R.string.not_included_hand_baggage),
                )
            }
        },
        annulationTime = air.ticketsExtended.minByOrNull { it.voidTimeLimitUTC }
            ?.takeIf { it.voidTimeLimitUTC > LocalDateTime.now() && statusExplanation == ServiceStatusExplanation.CREATED }
            ?.let { getUntilOfDay(resourceManager, it.voidTimeLimitUTC) },
        ticket = resourceManager.string(
            R.string.sw_trips_tickets,
            air.tickets.joinToString { "#$it" }
        ).takeUnless { air.tickets.isEmpty() || air.tickets.all { it.isBlank() } },
    )

    return ServiceDetailViewState.ViewState.ServiceData.AirData(
        routes = route,
        info = info,
        metaData = metaData
    )
}

/**
 * Maps one air segment together with its layover to the next segment and its link to the previous
 * one.
 */
private fun map(
    segment: NewTripServicePartResponse.Air.Route.Segment,
    resourceManager: ResourceManager,
    previousAirport: String?,
    changeDuration: Duration?,
): ServiceDetailViewState.ViewState.ServiceData.AirData.Segment =
    with(segment) {
        // The code and icon follow the marketing airline when its name is not blank, and the
        // operating airline otherwise; the name uses the same fallback.
        val airlineInfo = (marketingAirline.takeIf { it.name.isNotBlank() } ?: operatingAirline)
        // An empty layover text is used for the last segment, where changeDuration is null.
        val durationString = changeDuration?.let { it.makeTimeIntervalString(resourceManager) } ?: ""
        ServiceDetailViewState.ViewState.ServiceData.AirData.Segment(
            airlineName = marketingAirline.name.ifBlank {
                operatingAirline.name
            },
            flightNumber = airlineInfo.code + " " + flightNumber + if (aircraftName.isBlank()) "" else ", ${aircraftName}",
            iconUrl = "https://capi.example/images/airline-logo/${airlineInfo.code}",
            departureDate = departureDate?.let { DateReadable(value = it).formatInString() }
                ?: "",
            departureTime = departureDate?.let { DateReadable(value = it).hoursFormat() }
                ?: "",
            departureCity = departureCity,
            departureAirport = "${departureAirport.name}, ${departureAirport.code}",
            arrivalDate = arrivalDate?.let { DateReadable(value = it).formatInString() }
                ?: "",
            arrivalTime = arrivalDate?.let { DateReadable(value = it).hoursFormat() } ?: "",
            arrivalCity = arrivalCity,
            arrivalAirport = "${arrivalAirport.name}, ${arrivalAirport.code}",
            isTransferBetweenSegments = !(changeDuration?.inWholeMinutes == 0.toLong()),
            duration = null,
            timeInterval = "${resourceManager.string(com.solvatec.core.presentation.R.string.change)}: $durationString",
            isAirportChange = departureAirport.code != previousAirport && previousAirport != null,
        )
    }

/**
 * Produces a single info entry for the whole booking, not one per route. Each fare flag that is
 * null leaves its row out. The fare name falls back to the travel class when it is blank.
 */
private fun convertInfoSheetForRoutes(
    metaData: NewTripServicePartResponse.Air.Fare,
    airClass: String,
    resourceManager: ResourceManager,
    tickets: List<String>,
    pnr: String,
    customRefund: Boolean
): List<ServiceDetailViewState.ViewState.ServiceData.AirData.Info> =
    listOf(
        ServiceDetailViewState.ViewState.ServiceData.AirData.Info(
            ticket = resourceManager.string(
                resId = R.string.sw_trips_tickets,
                tickets.joinToString { "#$it" }
            ),
            items = getRateInfo(
                resourceManager = resourceManager,
                airClass = metaData.name?.ifBlank { null } ?: airClass,
                baggage = metaData.isBaggageIncluded?.baggageToString(
                    baggagePlaces = metaData.baggagePlaces,
                    resourceManager = resourceManager
                ),
                handBaggage = metaData.isCarryonIncluded?.carryOnToString(
                    info = metaData.carryonPlaces,
                    resourceManager = resourceManager
                ),
                refund = metaData.isTicketRefundable?.refundableWithCondition(
                    customRefund = customRefund,
                    resourceManager = resourceManager,
                    refundTicketWithCondition = metaData.refundTicketWithCondition
                ),
                changeableBefore = metaData.isTicketChangeable?.changeableWithCondition(
                    customRefund = customRefund,
                    resourceManager = resourceManager,
                    refundTicketWithCondition = metaData.changeTicketWithCondition
                ),
                canRegistrationSeat = metaData.canRegistrationSeat?.seatDescription(
                    info = "",
                    resourceManager = resourceManager
                ),
                airlineBonusInformation = metaData.airlineBonusInformation.ifBlank { null },
                refundableAfterDeparture = metaData.isTicketRefundableAfterDeparture
                    ?.refundableToString(
                        resourceManager = resourceManager,
                        customRefund = customRefund
                    ),
                changeableAfter = metaData.isTicketChangeableAfterDeparture?.changeableToString(
                    customRefund = customRefund,
                    resourceManager = resourceManager
                ),
                bookingCode = pnr,
                customRefund = customRefund
            )
        )
    )

/**
 * Maps a hotel booking. Early check-in and late check-out, when set, replace the standard wording
 * and use the booked time instead of the hotel's usual time.
 */
private fun map(
    hotel: NewTripServicePartResponse.Hotel,
    resourceManager: ResourceManager,
    longitude: Double,
    latitude: Double,
    images: List<String>,
    isCancelled: Boolean,
): ServiceDetailViewState.ViewState.ServiceData.HotelData =
    ServiceDetailViewState.ViewState.ServiceData.HotelData(
        name = hotel.hotel.name,
        stars = hotel.hotel.stars,
        address = "${hotel.hotel.city}, ${hotel.hotel.address}",
        checkIn = ServiceDetailViewState.ViewState.ServiceData.HotelData.Check(
            date = hotel.checkInDate?.format("dd MMM") ?: "",
            time = if (hotel.customCheckInDate) {
                // With no check-in date the early check-in text gets an empty time.
                resourceManager.string(
                    resId = com.solvatec.core.presentation.R.string.early_check_in,
                    hotel.checkInDate?.let {
                        DateReadable(value = it).hoursFormat()
                    } ?: ""
                )
            } else
                resourceManager.string(
                    resId = com.solvatec.core.presentation.R.string.check_in,
                    hotel.hotel.checkInTime
                )
        ),
        checkOut = ServiceDetailViewState.ViewState.ServiceData.HotelData.Check(
            date = hotel.checkOutDate?.format("dd MMM") ?: "",
            time = if (hotel.customCheckOutDate) {
                resourceManager.string(
                    resId = com.solvatec.core.presentation.R.string.late_check_out,
                    hotel.checkOutDate?.let { DateReadable(value = it).hoursFormat() } ?: ""
                )
            } else
                resourceManager.string(
                    resId = com.solvatec.core.presentation.R.string.check_out,
                    hotel.hotel.checkOutTime
                )
        ),
        accommodation = "${resourceManager.string(com.solvatec.core.presentation.R.string.accomodation)} " +
                resourceManager.quantityString(
                    com.solvatec.core.presentation.R.plurals.nights,
                    hotel.nightsCount,
                    hotel.nightsCount
                ),
        room = hotel.room.category.takeUnless { it.isBlank() },
        meal = hotel.room.meal.category.getInfoTitle(resourceManager = resourceManager),
        cancellationPenalties = convertHotelCancellation(
            cancellationDate = hotel.room.freeCancellation,
            hasCancellation = (hotel.room.freeCancellation != null) && !isCancelled,
            penalties = hotel.room.cancellationPenalties,
            resourceManager = resourceManager
        ),
        images = if (hotel.room.image.isHttpUrl()) listOf(hotel.room.image) else images,
        longitude = longitude,
        latitude = latitude,
    )

/**
 * Returns one line about penalty-free cancellation, or none, followed by one line per
 * non-additional penalty, joined by newlines. The penalty-free moment is one minute before the
 * free cancellation date, or before the first penalty starts. For example, a penalty from 12:00
 * costing 3000 gives a penalty-free line until 11:59 and a penalty line for 3000 from 12:00.
 */
private fun convertHotelCancellation(
    cancellationDate: LocalDateTime?,
    hasCancellation: Boolean,
    penalties: List<NewTripServicePartResponse.Hotel.Room.Penalty>,
    resourceManager: ResourceManager
): String {
    // Additional penalties are skipped. The first date is kept only when cancellation is still
    // offered, so a cancelled booking gets no penalty-free line.
    val firstPenaltyDate =
        penalties.filter { !it.additional }.firstOrNull()
            ?.takeIf { hasCancellation }
            ?.from
    // With no penalties and a free cancellation date, the text is penalty-free until one minute
    // before that date.
    val cancellationText = if (cancellationDate != null && hasCancellation && penalties.isEmpty()) {
        resourceManager.string(
            R.string.sw_trips_without_penalty,
            DateReadable(cancellationDate.minusMinutes(1)).fullFormat()
        )
    } else if (penalties.isEmpty()) {
        resourceManager.string(
            R.string.sw_trips_no_annulation_and_changes
        )
    } else {
        firstPenaltyDate?.let {
            resourceManager.string(
                R.string.sw_trips_without_penalty,
                DateReadable(it.minusMinutes(1)).fullFormat()
            )
        }
    }

    // A null text adds no line, so the result may start directly with penalty lines.
    val isCancellationList = cancellationText?.let {
        listOf(cancellationText)
    } ?: emptyList()

    val penaltyList = penalties
        .filter { !it.additional }
        .map {
            resourceManager.string(
                R.string.sw_trips_with_penalty,
                DateReadable(it.from).fullFormat(),
                CurrencyReadable(it.total).format(resourceManager),
            )
        }

    return (isCancellationList + penaltyList).joinToString("\n")
}

/**
 * Splits the duration into whole days, hours and minutes, each truncated. For example, 26 h 35 min
 * gives 1, 2 and 35.
 */
private fun Duration.makeTimeIntervalString(resourceManager: ResourceManager): String {
    val day = toInt(DurationUnit.DAYS)
    val hour = (this - day.days).toInt(DurationUnit.HOURS)
    val min = (this - day.days - hour.hours).toInt(DurationUnit.MINUTES)
    return makeTimeIntervalString(day, hour, min, resourceManager)
}

/**
 * Each zero part is omitted. The hour and minute parts get a leading space, so a duration under a
 * day starts with a space, and a zero duration gives an empty string.
 */
private fun makeTimeIntervalString(
    day: Int,
    hour: Int,
    min: Int,
    resourceManager: ResourceManager
) = buildString {
    val dayString = if (day == 0) null else resourceManager.string(
        resId = com.solvatec.core.presentation.R.string.days_short,
        day
    )
    val hourString = if (hour == 0) null else resourceManager.string(
        resId = com.solvatec.core.presentation.R.string.hours_short,
        hour
    )
    val minuteString = if (min == 0) null else resourceManager.string(
        resId = com.solvatec.core.presentation.R.string.minutes_short,
        min
    )
    append(dayString ?: "")
    append(if (hourString == null) "" else " $hourString")
    append(if (minuteString == null) "" else " $minuteString")
}

/**
 * Maps a train ticket. Duration uses the travel time parts directly, and places fall back to the
 * single place number when the detailed list is empty.
 */
private fun map(
    train: NewTripServicePartResponse.Train,
    isCancelled: Boolean,
    resourceManager: ResourceManager
): ServiceDetailViewState.ViewState.ServiceData.TrainData =
    ServiceDetailViewState.ViewState.ServiceData.TrainData(
        name = resourceManager.string(
            resId = R.string.sw_trips_train_number,
            train.trainNumber
        ),
        departure = ServiceDetailViewState.ViewState.ServiceData.TrainData.Route(
            station = train.stationDepart.replace("-", "-\u200B").capitaliseFirstChar(),
            date = train.checkInDate?.let { DateReadable(value = it).formatInString() } ?: "",
            time = train.checkInDate?.let { DateReadable(value = it).hoursFormat() } ?: "",
        ),
        arrival = ServiceDetailViewState.ViewState.ServiceData.TrainData.Route(
            station = train.stationArrive.replace("-", "-\u200B").capitaliseFirstChar(),
            date = train.checkOutDate?.let { DateReadable(value = it).formatInString() }
                ?: "",
            time = train.checkOutDate?.let { DateReadable(value = it).hoursFormat() } ?: "",
        ),
        duration = makeTimeIntervalString(
            train.travelTime.days,
            train.travelTime.hours,
            train.travelTime.minutes,
            resourceManager
        ),
        car = ServiceDetailViewState.ViewState.ServiceData.TrainData.Car(
            name = train.carNumber + " " + train.carTypeDescription,
            type = "(${train.classService})"
        ),
        place = train.placesInfo.map {
            ServiceDetailViewState.ViewState.ServiceData.TrainData.Place(
                number = it.number,
                type = it.seatType?.let { type -> type.toString(resourceManager = resourceManager) }
            )
        }.ifEmpty { null } ?: listOf(
            ServiceDetailViewState.ViewState.ServiceData.TrainData.Place(
                number = train.placeNumber,
                type = null
            )
        ),
        cancellation = train.cancellationDate
            ?.let {
                resourceManager.string(
                    R.string.sw_trips_you_can_return_ticket,
                    DateReadable(it).fullFormat()
                )
            }
            ?.takeIf { !isCancelled }
            ?.let {
                if (train.nonRefundable)
                    resourceManager.string(R.string.sw_trips_ticker_non_refundable)
                else it
            }
    )

/**
 * Only upper and lower berths get a label; the other two types give a null type.
 */
private fun NewTripServicePartResponse.Train.PlaceDto.SeatType.toString(resourceManager: ResourceManager): String? {
    return when (this) {
        NewTripServicePartResponse.Train.PlaceDto.SeatType.UP -> resourceManager.string(R.string.sw_trips_up)
        NewTripServicePartResponse.Train.PlaceDto.SeatType.DOWN -> resourceManager.string(R.string.sw_trips_down)
        NewTripServicePartResponse.Train.PlaceDto.SeatType.FREE_COMPARTMENTS -> null
        NewTripServicePartResponse.Train.PlaceDto.SeatType.UNDEF -> null
    }
}

/**
 * Maps a transfer. The title uses the car class in lower case, or nothing when the class is
 * missing. The cancellation hours and seats are plurals, for example 4 for capacity, and the table
 * text depends on includeTablet.
 */
private fun map(
    transfer: NewTripServicePartResponse.Transfer,
    isCancelled: Boolean,
    resourceManager: ResourceManager
): ServiceDetailViewState.ViewState.ServiceData.TransferData =
    with(transfer) {
        ServiceDetailViewState.ViewState.ServiceData.TransferData(
            name = resourceManager.string(
                R.string.sw_trips_transfer,
                carClass?.classToTextFormat(resourceManager)?.lowercase().orEmpty()
            ),
            cancellationTime = resourceManager.quantityString(
                R.plurals.sw_trips_hour_plural,
                cancellationTime,
                cancellationTime
            ).takeUnless { isCancelled },
            capacity = resourceManager.quantityString(
                R.plurals.sw_trips_seats_plural,
                capacity,
                capacity
            ),
            transferClass = carClass?.classToTextFormat(resourceManager).orEmpty(),
            startPlace = startPlace.address,
            includeTablet = resourceManager.string(
                if (includeTablet)
                    R.string.sw_trips_tablet_include
                else
                    R.string.sw_trips_tablet_not_include
            ),
            endPlace = endPlace.address
        )
    }

/**
 * Converts a block into the mini card item; func becomes the click handler, so the caller decides
 * what the block opens.
 */
internal fun ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock.toMiniDetail(
    func: () -> Unit
) = MiniCardModel.ItemsList.DetailBlock(
    title = title,
    value = selectCount,
    isButtonAvailable = isAddedAvailable,
    onClick = func
)

/**
 * Removes tax from a gross price, with the rate given as a fraction: 1200 with 0.2 gives 1000, and
 * multiplying that back by the rate gives the tax of 200 used in the taxi footer.
 */
internal fun withoutVat(price: Double, vat: Double): Double {
    return price / (1 + vat)
}
