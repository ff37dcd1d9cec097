/*
 * Shows a hotel's description as scrollable HTML text under a top bar. The text comes from the
 * feature component's state, and closing and analytics are sent back as messages through
 * component.dispatch.
 */
package com.solvatec.feature.hotel.hotelinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun HotelDescriptionUi(component: HotelFeatureScope.HotelInfoFeature) {
    val scrollState = rememberScrollState()
    // The screen recomposes whenever the component's state flow emits, so a new description
    // replaces the shown text with no further wiring.
    val state by component.state.collectAsState()
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_hotel_hotel_description),
                modifier = Modifier,
                onClick = { component.dispatch(HotelInfoExternalMsg.Close) }
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) {
        // Both paddings sit outside verticalScroll, so they stay fixed while only the text
        // scrolls. The scaffold's padding `it` keeps the content clear of the top bar.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .padding(it)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isHtml is set because the description is handled as markup rather than literal text.
            SolvatecHotelsBuildingBlocks.SubTitleText(
                isHtml = true,
                body = state.description
            )
        }
    }

    // Report the opening of the description screen once per composition entry
    LaunchedEffect(Unit) {
        // Keying the effect on Unit means later state changes and recompositions do not send this
        // event again.
        component.dispatch(HotelInfoExternalMsg.ProcessAnalyticEvent(HotelInfoAnalyticTrigger.DescriptionOpened))
    }
}
