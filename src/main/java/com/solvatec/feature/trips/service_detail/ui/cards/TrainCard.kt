/*
 * Builds the detail card for a train booking from one TrainData value by filling the three slots
 * of ServiceCardUniversal: a title whose text can be copied, a details block and a
 * departure-to-arrival route. The details list starts with one car row and then adds one row for
 * each entry in data.place, so it has one more row than there are places. A cancellation notice
 * appears only when data.cancellation is non-null.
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
fun TrainCard(data: ServiceDetailViewState.ViewState.ServiceData.TrainData) {
	// In the route section, arrival fills the bottomDeparture slot and departure fills the
	// topDeparture slot, so the argument order is the reverse of the travel order.
	ServiceCardUniversal(
		title = {
			Top(
				title = data.name,
				copyToClipboardAvailable = true,)
		},
		details = {
			SolvatecCardElements.Details(
				modifier = Modifier.fillMaxSize(),
				title = stringResource(id = R.string.sw_trips_train_trip_details_title),
				options = listOf(
					DetailsModel.OptionItems(
						name = stringResource(id = R.string.sw_trips_train_cart),
						value = data.car.name,
						remark = data.car.type,
						valueCopyable = true
					)
				) + data.place.map {
					// Every place row gets the same label, so a booking with places 12 and 14
					// produces three options: the car row, then 12, then 14.
					DetailsModel.OptionItems(
						name = stringResource(id = R.string.sw_trips_booking_train_place),
						value = it.number,
						remark = it.type,
						valueCopyable = true
					)
				},
				notification = data.cancellation?.let {
					// The cancellation text is passed through unchanged. remember keeps one no-op
					// click lambda across recompositions instead of creating a new one each time.
					DetailsModel.Notification(
						it,
						null,
						remember { { } }
					)
				}
			)
		},
		content = {
			SolvatecCardElements.Destination(
				bottomDeparture = DestinationModel.Departure(
					time = data.arrival.time,
					date = data.arrival.date,
					destination = data.arrival.station,
				),
				topDeparture = DestinationModel.Departure(
					time = data.departure.time,
					date = data.departure.date,
					destination = data.departure.station,
				),
				info = DestinationModel.Info(
					stringResource(id = R.string.sw_trips_on_way),
					data.duration
				)
			)
		}
	)
}

@Composable
fun TrainDetailsPreview() {
	SolvatecTheme {
	}
}
