/*
 * Draws one hotel result card for the region result list, using Jetpack Compose and the Solvatec
 * design components. All the text arrives already formatted in a Card view state, so the
 * composable only lays the values out and formats nothing itself. Taps on the card and on the
 * favorite control go back to the caller through the two lambdas. The one piece of local state is
 * whether the travel-policy attention block is expanded, and it lives only inside the composable.
 * A preview at the end fills the card with sample values.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

import stg.design.components.R
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.estimations.SolvatecEstimations
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.photo.SolvatecPhotoWrap
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
fun ListHotelCard(
    state: ListResultByRegionViewState.Content.Loaded.Card,
    onClick:() -> Unit,
    onFavorite:() -> Unit,
) {

    // Kept with remember rather than in the view state, so the expanded flag is lost whenever the
    // card leaves composition. A new card therefore always starts with the attention block
    // collapsed.
    var isAttentionOpened by remember { mutableStateOf(false) }

    // The whole card surface is clickable and calls onClick. The padding is 4dp on three sides and
    // 16dp at the bottom, so the photo sits close to the card edges while the text gets room
    // underneath.
    SolvatecCards.Primary(
        modifier = Modifier.clickable {
            onClick.invoke()
        },
        values = PaddingValues(
            start = 4.dp,
            top = 4.dp,
            end = 4.dp,
            bottom = 16.dp,
        ),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Favorite status comes only from whether favoriteId is non-null; the preview's
            // "asdasdasd" makes it true. Only the single imageUrl is wrapped in a list, so
            // pagination is switched off. Whether the favorite control appears is passed through
            // redesignEnable.
            SolvatecPhotoWrap.PhotoWrap(
                modifier = Modifier.fillMaxWidth(),
                size = SolvatecPhotoWrap.Size.LARGE,
                urls = listOf(state.imageUrl),
                favorite = state.favoriteId != null,
                onFavoriteClick = onFavorite,
                showPagination = false,
                showFavorite = state.redesignEnable
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The stars group is added only when hotelStars is non-null. For example, "1"
                    // is drawn as the text 1 followed by a star icon, which has no content
                    // description.
                    state.hotelStars?.let { stars ->
                        Row(verticalAlignment = Alignment.Top) {
                            Text(
                                text = stars,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.titleXS,
                            )
                            Icon(
                                painter = painterResource(R.drawable.star_icon),
                                contentDescription = null,
                                tint = DesignSystemTheme.colors.surface.black,
                            )
                        }
                    }
                    // The hotel name is held to one line and ends with an ellipsis, so a long name
                    // cannot push the rows below it down.
                    Text(
                        text = state.hotelName,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.titleXS,
                    )
                }
                Spacer(12.dp)
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The estimation appears only for a non-null rating, such as 3.3f, while the
                    // review count text next to it is always shown.
                    state.rating?.let { rating ->
                        SolvatecEstimations.Default(state.rating)
                    }
                    Text(
                        text = state.numberOfReviews,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }
                Spacer(8.dp)
                // The distance line uses medium contrast, so it reads as secondary to the name and
                // price above it.
                Text(
                    text = state.distanceToCenter,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyM,
                )
                Spacer(16.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // alignByBaseline on both texts lines up the titleXS price and the smaller
                    // bodyM details on a shared text baseline, in place of the Row's top
                    // alignment.
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = state.price,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.titleXS,
                    )
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = state.details,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }
                // The block is shown only through this flag; the attentions list is not checked
                // here. The 16dp spacer sits inside the condition, so a hidden block leaves no
                // gap.
                if (state.isTravelPolicyAttentionsVisible) {
                    Spacer(16.dp)
                    // The arrow flips the local isAttentionOpened flag, which recomposes the
                    // informer as expanded or collapsed.
                    SolvatecInformers.Attention(
                        items = state.travelPolicyAttentions,
                        title = stringResource(id = R.string.travel_policy_error),
                        expanded = isAttentionOpened,
                        showArrow = true,
                        onArrowClick = { isAttentionOpened = !isAttentionOpened }
                    )
                }
            }
        }
    }
}

/**
 * The sample state has a non-null favoriteId and redesignEnable set to true, so the favorite shows
 * as marked. The attention flag is true, so the informer shows one reason in its collapsed state.
 */
@Preview
@Composable
private fun ListHotelCardPreview() {
    SolvatecTheme{
        ListHotelCard(
            state = ListResultByRegionViewState.Content.Loaded.Card(
                id = 1,
                favoriteId = "asdasdasd",
                redesignEnable = true,
                imageUrl = "https://photos.example/hotel.jpg",
                hotelName = "Hotel name",
                hotelStars = "1",
                rating = 3.3f,
                numberOfReviews = "33 оценки",
                distanceToCenter = "23 км от центра",
                price = "23 390 руб.",
                details = "за 2 ночи, 2 взрослых",
                isTravelPolicyAttentionsVisible = true,
                travelPolicyAttentions = listOf("Travel policy failure reason"),
                loading = false,
            ),
            onClick = {}, onFavorite = {}
        )
    }
}
