/*
 * Builds a static AirData sample inside a composable and renders AirCard with it, so the flight
 * card can be inspected in a design preview. The sample holds two routes of two segments each, one
 * Info entry with no items, and a MetaData whose option labels come from string resources. The
 * whole card sits in a vertically scrolling Box, and every callback passed to AirCard is an empty
 * lambda, so interactions in the preview change nothing. Data flows one way: literals and resolved
 * strings are assembled into ViewState objects, which are handed to AirCard on each composition.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState

import stg.design.components.components.card_elements.DetailsModel

/**
 * Private, so it is reachable only from this file. It must be a composable because it calls
 * stringResource and rememberScrollState. It rebuilds the same sample on every recomposition,
 * since only the scroll state is remembered.
 */
@ComponentPreviews
@Composable
private fun AirCardPreviewContent() {
    // Two routes with four segments plus metadata can be taller than the preview viewport, and
    // verticalScroll lets the content exceed it and scroll. rememberScrollState keeps the offset
    // across recompositions. It can only be created during composition, which is why it is called
    // here rather than held in a top-level value.
    Box(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Each route has one segment with isTransferBetweenSegments = true and one with false, and isTechInfo is
        // null in one segment and set in another. The card is therefore previewed with and without
        // a transfer, and with both states of that field.
        val routes = listOf(
            ViewState.ServiceData.AirData.Route(
                header = ViewState.ServiceData.AirData.Header(
                    " Москва — Стамбул",
                    "1 сотрудник · 5 ч 25 мин · 1 пересадка"
                ),
                segments = listOf(
                    ViewState.ServiceData.AirData.Segment(
                        flightNumber = " N4",
                        airlineName = "N4 2509 Airbus A320 Neo",
                        iconUrl = "https://cdn.example/images/airline-logo/N4",
                        departureDate = "28 дек, чт",
                        departureTime = "17:20",
                        departureCity = "Москва",
                        departureAirport = "Домодедово DME",
                        arrivalDate = "29 дек, пт",
                        arrivalTime = "01:30",
                        arrivalCity = "Новосибирск",
                        arrivalAirport = "Толмачев OVB",
                        duration = "В пути 8 ч 10 мин",
                        isTransferBetweenSegments = true,
                        timeInterval = " Пересадка: 6 ч 30 мин",
                        isAirportChange = false,
                        technicalStop = null
                    ),
                    ViewState.ServiceData.AirData.Segment(
                        flightNumber = "N4",
                        airlineName = "N4 5889,Boeing",
                        iconUrl = "https://cdn.example/images/airline-logo/N4",
                        departureDate = "29 дек, пт",
                        departureTime = "08:00",
                        departureCity = "Новосибирск",
                        departureAirport = "Толмачево OVB",
                        arrivalDate = "29 дек,  пт",
                        arrivalTime = "10:45",
                        arrivalCity = "Стамбул",
                        arrivalAirport = "Стамбул Ататюрк IST",
                        duration = "В пути 2 ч 45 мин",
                        isTransferBetweenSegments = false,
                        timeInterval = "Пересадка: 0 ч 0 мин",
                        isAirportChange = false,
                        technicalStop = "Техническая остановка!!!!!"
                    )
                )
            ),
            ViewState.ServiceData.AirData.Route(
                header = ViewState.ServiceData.AirData.Header(
                    "Стамбул — Москва",
                    "1 сотрудник · 5 ч 25 мин · 1 пересадка"
                ),
                segments = listOf(
                    ViewState.ServiceData.AirData.Segment(
                        flightNumber = "S7",
                        airlineName = "S7 2509 Airbus A320 Neo",
                        iconUrl = "https://cdn.example/images/airline-logo/S7",
                        departureDate = "28 дек, чт",
                        departureTime = "17:20",
                        departureCity = "Стамбул",
                        departureAirport = "Домодедово DME",
                        arrivalDate = "29 дек, пт",
                        arrivalTime = "01:30",
                        arrivalCity = "Новосибирск",
                        arrivalAirport = "Толмачев OVB",
                        duration = "В пути 8 ч 10 мин",
                        isTransferBetweenSegments = true,
                        timeInterval = " Пересадка: 6 ч 30 мин",
                        isAirportChange = false,
                        technicalStop = null
                    ),
                    ViewState.ServiceData.AirData.Segment(
                        flightNumber = "S7",
                        airlineName = "S7 5889,Boeing",
                        iconUrl = "https://cdn.example/images/airline-logo/S7",
                        departureDate = "29 дек, пт",
                        departureTime = "08:00",
                        departureCity = "Новосибирск",
                        departureAirport = "Толмачево OVB",
                        arrivalDate = "29 дек,  пт",
                        arrivalTime = "10:45",
                        arrivalCity = "Москва",
                        arrivalAirport = "Стамбул Ататюрк IST",
                        duration = "В пути 2 ч 45 мин",
                        isTransferBetweenSegments = false,
                        timeInterval = "Пересадка: 0 ч 0 мин",
                        isAirportChange = false,
                        technicalStop = null
                    )
                )
            )
        )
        // info is a one-element list whose sole Info has no items, so AirCard gets a non-empty
        // list that contains an empty entry. To preview filled info, put entries into items.
        val info = listOf(
            ViewState.ServiceData.AirData.Info(
                items = emptyList()
            )
        )
        // stringResource can only be called from a composable, so the labels are resolved here in
        // the preview body while the option values stay literals. handBaggage uses an overlong
        // value ending in a newline to show how long text lays out.
        val meta = ViewState.ServiceData.AirData.MetaData(
            tariff = DetailsModel.OptionItems(
                stringResource(R.string.sw_booking_tariff),
                "эконом"
            ),
            baggage = DetailsModel.OptionItems(
                stringResource(R.string.sw_booking_baggage),
                "не включен"
            ),
            handBaggage = DetailsModel.OptionItems(
                stringResource(R.string.sw_booking_hand_baggage),
                "apsapodkopasskdocscsdcdscdscdsccvfvdvjdfvfdvfvdfvdavffd f f f f f  f f f f f f f f f f f f f f ff f \n"
            ),
            isReserved = false,
            isReserveFinished = false,
            bookDeadline = "",
            flightCertificateFlag = false,
            flightCertificatePrice = "350 ₽",
            flightCertificateAvailable = true,
            annulationTime = null
        )
        // The arguments after the AirData are passed by position: two false Booleans, then five
        // empty lambdas. Their order must follow AirCard's parameter list, and a reordering there
        // among parameters of the same type would go unnoticed at this call. Inside AirData,
        // metaData has isReserved and isReserveFinished set to false and annulationTime set to
        // null. It also has flightCertificateAvailable true while flightCertificateFlag is false.
        // This preview therefore shows only that one combination of those fields, and other states
        // need another preview with changed values.
        AirCard(
            ViewState.ServiceData.AirData(
                routes = routes,
                info = info,
                metaData = meta,
            ),
            false,
            false,
            {},
            {},
            {},
            {},
            {},
        )
    }
}
