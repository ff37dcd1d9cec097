/*
 * Builds the card for a Custom service: a header with the service name and a details block with
 * one option, the date under a localized date label.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top

import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements

@Composable
fun CustomCard(
    data: ServiceDetailViewState.ViewState.ServiceData.Custom
) {
    // Unlike the AeroExpress card, the details only fill the card's width and have no top padding.
    // Details gets no title or notification argument, so their defaults apply, and the date
    // option's remark is null rather than an empty string.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                onInfoClick = {},
            )
        },
        details = {
            SolvatecCardElements.Details(
                modifier =  Modifier.fillMaxWidth(),
                options = listOf(
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_trips_date),
                        value = data.date,
                        remark = null,
                    )
                )
            )
        },
    )

}
