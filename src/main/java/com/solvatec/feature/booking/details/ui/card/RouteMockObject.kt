/*
 * Holds fixed sample data for the booking details card previews: one flight wrapped in a generic
 * holder, with a single route of one direct segment and metadata for an unreserved economy fare.
 */
package com.solvatec.feature.booking.details.ui.card

import com.solvatec.feature.booking.details.feature.ViewState
import stg.design.components.components.card_elements.DetailsModel

/**
 * Sample services for the card previews.
 */
internal object RouteMockObject {

    /**
     * Mock only ties its data to a ViewState.ServiceData subtype, so a preview taking
     * Mock<AirData> cannot be handed another service's data.
     */
    class Mock<Data : ViewState.ServiceData>(val data: Data)

    /**
     * One route with one segment, departing on one day and arriving the next.
     * isTransferBetweenSegments and isAirportChange are false and timeInterval is empty, matching
     * a route with no connection. The single info entry has no items, and the empty bookDeadline
     * and flightCertificatePrice go with the false reservation and certificate flags.
     */
    val airMock = Mock(
        ViewState.ServiceData.AirData(
            routes = listOf(
                ViewState.ServiceData.AirData.Route(
                    header = ViewState.ServiceData.AirData.Header(
                        "Москва — Новосибирск",
                        "1 сотрудник · 4 ч 10 мин"
                    ),
                    segments = listOf(
                        ViewState.ServiceData.AirData.Segment(
                            airlineName = "S7 Airbus A320 Neo",
                            flightNumber = "S7 2509",
                            iconUrl = null,
                            departureDate = "28 дек, чт",
                            departureTime = "17:20",
                            departureCity = "Москва",
                            departureAirport = "Домодедово DME",
                            arrivalDate = "29 дек, пт",
                            arrivalTime = "01:30",
                            arrivalCity = "Новосибирск",
                            arrivalAirport = "Толмачево OVB",
                            duration = "В пути 4 ч 10 мин",
                            isTransferBetweenSegments = false,
                            timeInterval = "",
                            isAirportChange = false,
                            technicalStop = null
                        )
                    )
                )
            ),
            info = listOf(ViewState.ServiceData.AirData.Info(items = emptyList())),
            metaData = ViewState.ServiceData.AirData.MetaData(
                tariff = DetailsModel.OptionItems("Тариф", "эконом"),
                baggage = DetailsModel.OptionItems("Багаж", "не включен"),
                handBaggage = DetailsModel.OptionItems("Ручная кладь", "1 место"),
                isReserved = false,
                isReserveFinished = false,
                bookDeadline = "",
                flightCertificateFlag = false,
                flightCertificatePrice = "",
                flightCertificateAvailable = false,
                annulationTime = null
            )
        )
    )
}
