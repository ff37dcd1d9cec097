/*
 * Renders a scrollable screen of hotel services and amenities from the component's state, with a
 * top bar whose click dispatches a close message. Each amenity group appears as a heading followed
 * by a bulleted list of its values. When the screen first enters composition, it also reports an
 * analytic event through the same dispatch path.
 */
package com.solvatec.feature.hotel.hotelinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoAnalyticTrigger
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoExternalMsg
import stg.design.components.components.hotel.SolvatecHotelsBuildingBlocks
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun MoreAboutHotelUi(component: HotelFeatureScope.HotelInfoFeature) {
    val scrollState = rememberScrollState()
    // Collecting the state flow here recomposes the screen on each emission, so the list tracks
    // the latest state without manual refresh.
    val state by component.state.collectAsState()
    DesignSystemScaffold(
        topBar =
        @Composable {
            // The top bar only dispatches Close; the component decides what closing means, so this
            // screen holds no navigation logic.
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_hotel_services_and_amenities),
                modifier = Modifier,
                onClick = { component.dispatch(HotelInfoExternalMsg.Close) },
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content =
        { paddingValues ->
            Column(
                modifier =
                Modifier
                    .padding(16.dp)
                    .padding(paddingValues)
                    .verticalScroll(scrollState),
            ) {
                // A null list renders no content below the top bar, and an empty list also
                // produces no rows.
                state.servicesAndAmenities?.let { servicesAndAmenities ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Each group gets a heading, a 16dp gap, its bullets, then a 24dp gap,
                            // so the last group also ends with trailing space.
                            for (amenities in servicesAndAmenities) {
                                Text(
                                    text = amenities.name,
                                    style = DesignSystemTheme.typography.subtitleL,
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                )
                                Spacer(height = 16.dp)
                                SolvatecHotelsBuildingBlocks.BulletedList(
                                    amenities.values,
                                    null,
                                )
                                Spacer(height = 24.dp)
                            }
                        }
                    }
                }
            }
        },
    )
    // The Unit key means this effect starts once per entry into composition and is not restarted
    // by recompositions from state updates, so the event is not sent again on each change.
    LaunchedEffect(Unit) {
        component.dispatch(HotelInfoExternalMsg.ProcessAnalyticEvent(HotelInfoAnalyticTrigger.ServicesOpened))
    }
}
