/*
 * Builds the detail card for an AeroExpressData service by filling the title and details slots of
 * ServiceCardUniversal. The header shows the service name, and the details block lists the
 * departure date under a localized trip label, with the tariff text as a notification. A private
 * preview renders the card inside SolvatecTheme.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top

import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.sw.theme.SolvatecTheme

/**
 * The details fill all the space the card gives them, with a 16dp top gap below the header; the
 * single option passes an empty remark instead of null.
 */
@Composable
fun AeroExpressCard(data: ServiceDetailViewState.ViewState.ServiceData.AeroExpressData) {
    // The notification carries only the tariff as its description, with its title and link set to
    // null.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                onInfoClick = {},
            )
        },
        details = {
            SolvatecCardElements.Details(
                modifier =  Modifier
                    .fillMaxSize()
                    .padding(top = 16.dp),
                title = null,
                options = listOf(
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_trips_trip),
                        value = data.departureDate,
                        remark = "",
                    )
                ),
                notification = DetailsModel.Notification(
                    description = data.tariff,
                    link = null,
                    title = null,
                    onLinkClick = {},
                )
            )
        },
    )
}

@Preview
@Composable
private fun AeroExpressCardPreview() {
    SolvatecTheme {
        // Only name is given here, so every other AeroExpressData field in the preview comes from
        // the constructor defaults.
        AeroExpressCard(
            data = ServiceDetailViewState.ViewState.ServiceData.AeroExpressData(
                name = "АэроЭкспрес",
            )
        )
    }
}
