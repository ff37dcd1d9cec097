/*
 * Renders the filter-by-region screen for hotel search results from one FilterByRegionViewState
 * and reports every user edit through callbacks; Main itself remembers only the scroll position.
 * Each filter section reads its own slice of the state and forwards changes to a matching handler,
 * mostly without transforming them. The top bar offers back and reset, the scrolling body holds
 * the sections, and a fixed apply button sits below them. Applying passes no data, so the chosen
 * values reach the caller only through the per-section callbacks.
 */
package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.dto.MealType
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.components.extensions.plus
import stg.design.theme.DesignSystemScaffold

// Main screen: a scrollable column of filter sections above a divider and the apply button.
@Composable
internal fun Main(
    state: FilterByRegionViewState,
    onBackClick: () -> Unit,
    onResetClick: () -> Unit,
    onDistanceChange: (String) -> Unit,
    onPriceChange: (IntRange) -> Unit,
    onFreeCancellationClick: () -> Unit,
    onMealClick: (List<MealType>) -> Unit,
    onHotelNameChange: (String) -> Unit,
    onTravelPolicyClick: (String) -> Unit,
    onStarsClick: (SearchByRegionRequest.Hotel.Star) -> Unit,
    onRatingClick: (SearchByRegionRequest.Hotel.Rating) -> Unit,
    onTypeClick: (SearchByRegionRequest.Hotel.Type) -> Unit,
    onAmenitiesClick: (SearchByRegionRequest.Hotel.Amenities) -> Unit,
    onApplyClick: () -> Unit,
) {
    // The reset action in the top bar is offered only when state.isResetAvailable is true; the
    // content padding adds 16 dp at the bottom to the scaffold's insets so the apply button clears
    // the lower edge.
    DesignSystemScaffold(
        topBar = {
            Navigation(
                isResetAvailable = state.isResetAvailable,
                onBackClick = onBackClick,
                onResetClick = onResetClick,
            )
        },
    ) { innerPaddings ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings + PaddingValues(bottom = 16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the scrolling list only the height left after the divider, spacer
            // and button are measured, so those stay visible however long the list grows; sections
            // are spaced 24 dp apart.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                // Distance, Price and Search all receive the same state.snapshotEditionUuid value;
                // distance changes are forwarded as raw strings, unparsed here.
                Distance(
                    state = state.snapshotEditionUuid,
                    result = state.distance,
                    onValueChange = onDistanceChange,
                )

                // Because of the fallback below, onPriceChange never receives null.
                Price(
                    currentRange = state.snapshotEditionUuid,
                    availableRange = state.priceValue,
                    availablePriceRange = state.priceRange,
                    // No price filter (null) is the full range of the default filter.
                    onChangedPriceRange = { onPriceChange(it ?: state.priceRange) },
                )

                // The free-cancellation callback carries no value, so the new checked state is not
                // passed up from this screen.
                MainFilters(
                    checkedFreeCancellation = state.isFreeCancellation,
                    onChangedFreeCancellation = onFreeCancellationClick,
                )

                Search(
                    key = state.snapshotEditionUuid,
                    defaultValue = state.hotelName,
                    onSearch = onHotelNameChange,
                )

                // The travel policy section is hidden when the flag is false or when the list is
                // empty, even if the flag is true.
                if (state.isTravelPolicyVisible && state.travelPolicy.isNotEmpty()) {
                    TravelPolicy(
                        items = state.travelPolicy,
                        showReset = state.travelPolicyClearAvailable,
                        onSelected = onTravelPolicyClick,
                    )
                }

                // Meal reports a whole list of MealType rather than a single toggled item.
                Meal(
                    meals = state.meal,
                    onMealSelected = onMealClick,
                )

                // Stars, Rating, Type and Amenities each forward the single clicked value
                // unchanged.
                Stars(
                    list = state.stars,
                    onClick = onStarsClick,
                )

                Rating(
                    list = state.ratings,
                    onRatingChange = onRatingClick,
                )

                Type(
                    list = state.types,
                    change = onTypeClick,
                )

                Amenities(
                    items = state.amenities,
                    onAmenitiesClick = onAmenitiesClick,
                )
            }

            // The divider and apply button lie outside the scrolling column, so they do not scroll
            // with the sections.
            SolvatecOthers.Divider(
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(height = 16.dp)

            SolvatecButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(R.string.sw_hotel_filter_by_region_apply),
                sizes = ButtonSizes.Primary.Large,
                onClick = onApplyClick,
            )
        }
    }
}
