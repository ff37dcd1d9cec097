/*
 * Shows a MICE service as a display-only card with a title row and a single date detail. A preview
 * renders the card with fixed sample data inside SolvatecTheme.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.ui.tooling.preview.Preview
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
 * Takes no callbacks: clipboard copying is switched off in the title and the info click is an
 * empty lambda, so nothing on this card reacts to the user.
 */
@Composable
internal fun MiceCard(data: ServiceDetailViewState.ViewState.ServiceData.MiceData) {
    // Only the title and content slots are filled here, unlike HotelCard. The single date row sits
    // in content with 16.dp top padding and a null section title.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                copyToClipboardAvailable = false,
                onInfoClick = { },
            )
        },
        content = {
            SolvatecCardElements.Details(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 16.dp),
                title = null,
                options = listOf(
                    DetailsModel.OptionItems(stringResource(R.string.sw_trips_date), data.date, ""),
                )
            )
        },
    )
}

/**
 * Preview with fixed sample text, wrapped in SolvatecTheme.
 */
@Preview
@Composable
private fun MiceCardPreview() {
    SolvatecTheme {
        // The sample date is an already formatted range string, because the card passes date
        // straight into the detail row without formatting it.
        MiceCard(
            data = ServiceDetailViewState.ViewState.ServiceData.MiceData(
                name = "PREVIEW TITLE",
                date = "01 Aug, 2025 - 14 Aug, 2025"
            )
        )
    }
}
