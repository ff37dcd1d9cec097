/*
 * Renders a design-time preview of the trip detail screen by passing a hand-built
 * TripDetailViewState.Loaded to Main, with a no-op lambda for every callback. The state holds one
 * trip summary, one analytic and two identical air services whose context menus come from
 * getContextMenu. It is not called at runtime; the preview tooling runs it, so the sample text and
 * numbers only shape what the preview shows. Any change to Main's parameters or to the Content
 * constructors has to be mirrored here, or the preview stops compiling.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.TripStatusView
import com.solvatec.feature.trips.common.ui.context_menu.getContextMenu
import com.solvatec.feature.trips.trip_detail.store.Content
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState
import stg.design.components.R
import stg.design.components.components.cards.MiniCardModel

/**
 * The opt-in lets this function use declarations marked with ExperimentalLayoutApi without a
 * compiler warning, and showSystemUi draws the status and navigation bars around the preview.
 * Keeping the function private is enough, because the preview tooling finds it by its annotation.
 */
@OptIn(ExperimentalLayoutApi::class)
@Preview(showSystemUi = true)
@Composable
private fun MainPreview() {
    Main(
        state = TripDetailViewState.Loaded(
            content = Content(
                trip = Content.Trip(
                    name = "Новосибирск",
                    services = listOf(
                        Service.ServiceChip(
                            icon = R.drawable.plane,
                            name = "Авиабилет"
                        )
                    ),
                    status = TripStatusView.BOOKED,
                    dates = "29 — 30 октября",
                    employeesCount = "9 человек",
                    price = "100 000",
                    isExpenseAvailable = true,
                    isPlanAvailable = true
                ),
                analytics = listOf(
                    Content.Analytic(
                        name = "Цель поездки",
                        id = 0,
                        value = "Заключение договора"
                    )
                ),
                services = listOf(
                    Content.ServiceInfo(
                        service = Service(
                            id = 9,
                            title = "Москва\u00A0— Новосибирск",
                            dateInterval = "29\u00A0— 30 октября",
                            price = "50 000",
                            employee = listOf(
                                MiniCardModel.Employee(
                                    value = "Иванов И.И."
                                )
                            ),
                            chips = listOf(
                                Service.ServiceChip(
                                    icon = R.drawable.plane,
                                    name = "Авиабилет"
                                )
                            ),),
                        contextMenuValues = getContextMenu(
                            type = TripServicePartResponse.Type.AIR,
                            serviceStatus = ServiceStatusExplanation.CANCELED,
                            tripStatus = TripStatus.BOOKED,
                            canNotChangeOrReturn = false,
                            null,
                            null,
                            false,
                            isRefundable = true
                        ),
                        type = TripServicePartResponse.Type.AIR
                    ),
                    Content.ServiceInfo(
                        service = Service(
                            id = 9,
                            title = "Москва\u00A0— Новосибирск",
                            dateInterval = "29\u00A0— 30 октября",
                            price = "50 000",
                            employee = listOf(
                                MiniCardModel.Employee(
                                    value = "Иванов И.И."
                                )
                            ),
                            chips = listOf(
                                Service.ServiceChip(
                                    icon = R.drawable.plane,
                                    name = "Авиабилет"
                                )
                            ),),
                        contextMenuValues = getContextMenu(
                            type = TripServicePartResponse.Type.AIR,
                            serviceStatus = ServiceStatusExplanation.CANCELED,
                            tripStatus = TripStatus.BOOKED,
                            canNotChangeOrReturn = false,
                            null,
                            null,
                            false,
                            isRefundable = true
                        ),
                        type = TripServicePartResponse.Type.AIR
                    )

                ),
                isReadOnly = false
            ),
            isRefreshing = true
        ),
        onLoad = {},
        onBack = {},
        onServiceClick = {},
        onTripClick = {},
        onServicePonClick = { _, _ -> },
        onServiceDownloadDocClick = {},
        onServiceDownloadTicketClick = {},
        onServicePrintClick = {},
        onServiceRefundClick = {},
        onDownloadClick = {},
        onDocumentClick = { _, _ -> },
        onDocumentDownloadClick = { _, _ -> },
        onDocumentPrintClick = { _, _ -> },
        onService3dsClick = {},
        onCompleteReminder = { _, _ -> },
        onReqDocuments = {},
        onBackToBrowser = {},
        onReloadScreen = {}
    )
}
