/*
 * Builds the detail card for a transfer booking from one TransferData value, using the same
 * ServiceCardUniversal slots as the train card. The details block always holds exactly two rows,
 * seat capacity and tablet inclusion, with empty remarks and no copy flag set.
 */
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

@Composable
fun TransferCard(data: ServiceDetailViewState.ViewState.ServiceData.TransferData) {
	// Each route endpoint is built with the positional constructor: the first three arguments are
	// null and only the fourth is set, to startPlace for the top endpoint and endPlace for the
	// bottom one. The details title reuses the train trip-details string.
	ServiceCardUniversal(
		title = {
			Top(
				title = data.name,
			)
		},
		details = {
			SolvatecCardElements.Details(
				modifier = Modifier.fillMaxSize(),
				title = stringResource(id = R.string.sw_trips_train_trip_details_title),
				options = listOf(
					DetailsModel.OptionItems(
						name = stringResource(id = R.string.sw_trips_transfer_count_seats),
						value = data.capacity,
						remark = ""
					),
					DetailsModel.OptionItems(
						name = stringResource(id = R.string.sw_trips_transfer_tablet_included),
						value = data.includeTablet,
						remark = ""
					)
				),
				notification = data.cancellationTime?.let {
					// A notice appears only when cancellationTime is non-null. The time is passed
					// as a format argument to the sw_trips_transfer_cancellation_time string, and
					// remember keeps one no-op lambda across recompositions.
					DetailsModel.Notification(
						stringResource(id = R.string.sw_trips_transfer_cancellation_time, it),
						null,
						remember { { } }
					)
				}
			)
		},
		content = {
			SolvatecCardElements.Destination(
				bottomDeparture = DestinationModel.Departure(
					null, null, null, data.endPlace
				),
				topDeparture = DestinationModel.Departure(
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
