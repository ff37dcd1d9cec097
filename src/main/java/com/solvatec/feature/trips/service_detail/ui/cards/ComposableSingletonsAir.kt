/*
 * Builds a fixed air-trip card as a composable lambda that takes no input and produces no result
 * beyond what it draws. The lambda wraps AirCard in a Box made vertically scrollable, then fills
 * AirData entirely with literal values passed by position. The data holds two routes, each with a
 * header and two segments, then a one-element info list and a metadata block. The three option
 * rows in the metadata take their labels from string resources, resolved with stringResource while
 * the lambda is composing, and their values from literal text. Nothing here keeps shared state
 * apart from the remembered scroll state.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.core.presentation.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AirData
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AirData.Header
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AirData.Info
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AirData.MetaData
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AirData.Route
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AirData.Segment

import stg.design.components.components.card_elements.DetailsModel

// Sample card content for previews
internal val ComposableSingletonsAirKt: @Composable () -> Unit = {
    Box(modifier = Modifier.verticalScroll(state = rememberScrollState())) {
        // AirData takes, in order, the list of routes, the list of Info entries and the MetaData,
        // so reordering these arguments changes which list lands in which slot, or stops it
        // compiling. The lone Info has an empty string and an empty list, so the card gets an info
        // section with no entries. MetaData takes three option rows (tariff, baggage and hand
        // baggage), an empty string, and then the ticket text. The trailing empty lambda is
        // AirCard's second argument, so whatever that callback is used for does nothing here. The
        // Box's verticalScroll lets the four segments and the metadata be scrolled through.
        // rememberScrollState keeps the scroll offset across recompositions.
        AirCard(
            AirData(
                listOf(
                    Route(
                        Header(
                            " Москва — Стамбул",
                            "1 сотрудник · 5 ч 25 мин · 1 пересадк" +
                                    "а"
                        ),
                        listOf(
                            Segment(
                                " N4",
                                "N4 2509 Airbus A320 Neo",
                                "https://capi.airlines.example/images/airline-logo/N4",
                                "28 дек, чт",
                                "17:20",
                                "Москва",
                                "Домодедово DME",
                                "29 дек, пт",
                                "01:30",
                                "Новосибирск",
                                "Толмачев OVB",
                                "В пути 8 ч 10 мин",
                                true,
                                " Пересадка: 6 ч 30 мин",
                                false
                            ),
                            Segment(
                                "N4",
                                "N4 5889,Boeing",
                                "https://capi.airlines.example/images/airline-logo/N4",
                                "29 дек, пт",
                                "08:00",
                                "Новосибирск",
                                "Толмачево OVB",
                                "29 дек,  пт",
                                "10:45",
                                "Стамбул",
                                "Стамбул Ататюрк IST",
                                "В пути 2 ч 45 мин",
                                false,
                                "Пересадка: 0 ч 0 мин",
                                false
                            )
                        )
                    ),
                    Route(
                        Header(
                            "Стамбул — Москва",
                            "1 сотрудник · 5 ч 25 мин · 1 пересадк" +
                                    "а"
                        ),
                        listOf(
                            Segment(
                                "S7",
                                "S7 2509 Airbus A320 Neo",
                                "https://capi.airlines.example/images/airline-logo/S7",
                                "28 дек, чт",
                                "17:20",
                                "Стамбул",
                                "Домодедово DME",
                                "29 дек, пт",
                                "01:30",
                                "Новосибирск",
                                "Толмачев OVB",
                                "В пути 8 ч 10 мин",
                                true,
                                " Пересадка: 6 ч 30 мин",
                                false
                            ),
                            Segment(
                                "S7",
                                "S7 5889,Boeing",
                                "https://capi.airlines.example/images/airline-logo/S7",
                                "29 дек, пт",
                                "08:00",
                                "Новосибирск",
                                "Толмачево OVB",
                                "29 дек,  пт",
                                "10:45",
                                "Москва",
                                "Стамбул Ататюрк IST",
                                "В пути 2 ч 45 мин",
                                false,
                                "Пересадка: 0 ч 0 мин",
                                false
                            )
                        )
                    )
                ),
                listOf(
                    Info(
                        "",
                        emptyList()
                    )
                ),
                MetaData(
                    DetailsModel.OptionItems(
                        stringResource(id = R.string.tariff),
                        "эконом"
                    ),
                    DetailsModel.OptionItems(
                        stringResource(id = R.string.baggage),
                        "не включен"
                    ),
                    DetailsModel.OptionItems(
                        stringResource(id = R.string.hand_baggage),
                        "apsapodkopasskdocscsdcdscdscdsccvfvdvjdfvfdvfvdfvdavffd f f f f f  f f f f f f f f f f f f f f ff f \n"
                    ),
                    "",
                    "Билет #235-5258115808"
                )
            ),
            { }
        )
    }
}
