package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top

import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.sw.theme.SolvatecTheme

/**
 * Renders a transfer card: the name on top, seat count and tablet rows in the middle, and places
 * alone, with no time or date, in the bottom.
 */
@Composable
fun TransferCard(data: ServiceDetailViewState.ViewState.ServiceData.TransferData) {
	// The remembered empty lambda gives changeDefaultCard a stable action that does nothing.
	ServiceCardUniversal(
		top = {
			Top(
				id = data.name,
				isDefaultCard = false,
				changeDefaultCard = remember { { } },
			)
		},
		middle = {
			SolvatecCardElements.Details(
				modifier = Modifier.fillMaxSize(),
				title = stringResource(id = R.string.sw_trips_train_trip_details_title),
				info = listOf(
					DetailsModel.OptionItems(
						name = stringResource(id = R.string.sw_trips_transfer_count_seats),
						data = data.capacity,
						additionalData = ""
					),
					DetailsModel.OptionItems(
						name = stringResource(id = R.string.sw_trips_transfer_tablet_included),
						data = data.includeTablet,
						additionalData = ""
					)
				),
				notification = data.cancellationTime?.let {
					// Shown only when cancellationTime is non-null; that value is formatted into
					// the string resource.
					DetailsModel.Notification(
						stringResource(id = R.string.sw_trips_transfer_cancellation_time, it),
						null,
						remember { { } }
					)
				}
			)
		},
		bottom = {
			SolvatecCardElements.Destination(
				departure = DestinationModel.Departure(
					null, null, null, data.endPlace
				),
				arrival = DestinationModel.Departure(
					null, null, null, data.startPlace
				)
			)
		}
	)
}

@Composable
fun TransferDetailsPreview() {
	SolvatecTheme {
	}
}
