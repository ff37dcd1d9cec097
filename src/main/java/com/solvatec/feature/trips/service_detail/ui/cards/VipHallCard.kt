/*
 * Renders a VIP hall service as a detail card. The airport fills the header slot of
 * ServiceCardUniversal, and three labelled rows show the service name, booking date and type from
 * the VipHall view state. An optional cancellation text is passed along as a notification. The
 * preview builds the same card from sample data inside the theme.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.sw.theme.SolvatecTheme

/**
 * Rows appear in list order: name, booking date, then type, each with a label read from string
 * resources. If cancellation is null, let yields null, so the notification argument is null rather
 * than an empty notice.
 */
@Composable
fun VipHallCard(data: ServiceDetailViewState.ViewState.ServiceData.VipHall) {
    // The details fill the available size with 16 dp of top padding, which spaces them from the
    // airport title.
    ServiceCardUniversal(
        title = { Top(title = data.airport,) {} },
        details = {
            SolvatecCardElements.Details(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 16.dp),
                null,
                options = listOf(
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_trips_service_name),
                        value = data.name,
                        null,
                    ),
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_trips_booking_date),
                        value = data.date,
                        null,
                    ),
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_trips_fliqht_type),
                        value = data.type,
                        null,
                    )
                ),
                notification = data.cancellation?.let { cancellationOption ->
                    DetailsModel.Notification(description = cancellationOption, null, {})
                }
            )
        }
    )
}

/**
 * The sample data includes a cancellation, so the notification branch is shown.
 */
@Composable
private fun VipHallPreview() {
    // The card is wrapped in SolvatecTheme so the theme values it reads resolve.
    SolvatecTheme {
        VipHallCard(
            data = ServiceDetailViewState.ViewState.ServiceData.VipHall(
                airport = "Шереметьево",
                date = "24 окт, 17:45-18:45",
                type = "Внутренний",
                name = "Salon TSUM",
                cancellation = "Отмена за 1 день до подачи",
            )
        )
    }
}
