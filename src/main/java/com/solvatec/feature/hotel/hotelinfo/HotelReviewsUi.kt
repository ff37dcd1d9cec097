/*
 * Renders a hotel's reviews screen from the feature component's state: a top bar whose back action
 * dispatches a close message, an optional rating summary, and a scrollable list of review cards.
 * Each new state value recomposes the screen, and user actions and analytics go back to the
 * component through dispatch. A one-time effect reports that the feedback screen was opened.
 */
package com.solvatec.feature.hotel.hotelinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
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
fun HotelReviewsUi(
    component: HotelFeatureScope.HotelInfoFeature
) {

    // The state flow is collected only while this composable is in composition, and every emitted
    // value triggers a recomposition.
    val state by component.state.collectAsState()

    // Remembered so the list keeps its scroll position across recompositions.
    val scrollState = rememberScrollState()

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_hotel_reviews),
                modifier = Modifier,
                onClick = { component.dispatch(HotelInfoExternalMsg.Close) },
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(16.dp)
                .padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The whole summary block is skipped when rating is null. The reviews count is passed
            // twice: once to pick the plural form and once as the format argument, so a count of 1
            // selects the singular text with 1 filled in.
            state.rating?.let { rating ->
                SolvatecHotelsBuildingBlocks.EstimationFlagRating(
                    rating = rating.averageRating,
                    title = rating.textRating,
                    subtitle = pluralStringResource(
                        R.plurals.sw_hotel_based_on_reviews,
                        rating.reviewsCount,
                        rating.reviewsCount
                    ),

                )
            }

            // Only this inner column scrolls, so the rating summary above it stays fixed.
            Column(
                modifier = Modifier.verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A null reviews list renders nothing rather than failing.
                state.reviews?.forEach { review ->
                    SolvatecHotelsBuildingBlocks.FeedBack(
                        authorName = review.authorName,
                        rating = review.rating,
                        subtitle = review.date,
                        modifier = Modifier,
                        comment = review.time,
                        likedText = review.liked,
                        notLikedText = review.notLiked,
                        footer = review.room,
                        false
                    )
                }
            }
        }
    }

    // Keyed on Unit, so the analytics event fires once when the screen enters composition, not on
    // each recomposition. It fires again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        component.dispatch(HotelInfoExternalMsg.ProcessAnalyticEvent(HotelInfoAnalyticTrigger.FeedbackOpened))
    }

}
