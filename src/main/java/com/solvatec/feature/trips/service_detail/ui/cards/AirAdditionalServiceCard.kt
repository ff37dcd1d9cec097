/*
 * Builds the card for an AirAdditionalData service from its route alone. The route header's title
 * and subtitle feed Top, and Route draws the route body 16dp below the header.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top

@Composable
fun AirAdditionalServiceCard(data: ServiceDetailViewState.ViewState.ServiceData.AirAdditionalData) {
    // takeIf turns an empty subtitle into null, so Top gets no subtitle rather than a blank one;
    // the subtitle is marked selectable.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.route.header.title,
                subtitle = data.route.header.subtitle.takeIf { it.isNotEmpty() },
                subtitleSelectable = true,
                onInfoClick = {},
            )
        },
        details = {
            Route(data.route, Modifier.padding(top = 16.dp))
        },
    )
}
