/*
 * Builds the hotel list card and the rate card in Compose. HotelCard and HotelCardWithCustomShadow
 * both stack a SolvatecPhotoWrap gallery over HotelCardContent and differ only in their container:
 * one uses SolvatecCards.Primary, the other a Box with borders, a clipped graphicsLayer shadow and
 * a white background. A HotelCardSizes value chooses both the photo size and the
 * HotelCardContentSize, whose paddings, star size and text styles HotelCardContent reads. RateCard
 * is separate: it shows travel-policy items and a price on a coloured header, then an action
 * button and a details toggle whose remembered state reveals the description and the bulleted
 * conditions.
 */
package stg.design.components.components.hotel

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.buttons.ButtonSizes
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.estimations.SolvatecEstimations
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.photo.SolvatecPhotoWrap
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

@Composable
private fun HotelCardPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun RateCardPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun HotelCardContentPreview() {
    SolvatecTheme {
    }
}

/**
 * Namespace object for the composables below; the only state any of them keeps is RateCard's
 * remembered expansion flag.
 */
object SolvatecHotelCards {

    /**
     * Stacks, top to bottom, the name row, the last-room note, the rating row, the distance, the
     * price block and the travel-policy warning, all inside size.contentPadding. Sections whose
     * input is null or false are left out. For example, with Large, a null price, a distance and
     * no error, the result is the name row, the rating row and the distance, padded 16, 12, 16, 16
     * dp. maxLines limits only the name.
     */
    @Composable
    fun HotelCardContent(
        size: HotelCardContentSize,
        stars: Int?,
        name: String,
        rating: Float?,
        numberOfReviews: String?,
        isBestChoice: Boolean,
        hasTravelPolicyError: Boolean,
        modifier: Modifier = Modifier,
        maxLines: Int = 1,
        distanceToCenter: String? = null,
        price: HotelCardContentPrice? = null,
        isLastRoomAvailable: Boolean = false,
        onInfoClick: () -> Unit = {}
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
                .padding(size.contentPadding),
        ) {
            // Stars sit before the name with 4dp between them; with stars null, the name starts at
            // the row's edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (stars != null) {
                    SolvatecOthers.RateMono(
                        size = size.starSize,
                        value = stars,
                    )
                }

                // Cut with an ellipsis after maxLines lines. It defaults to 1, and both card
                // wrappers leave it at that default.
                Text(
                    text = name,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = size.nameTextStyle,
                )
            }

            // The 4dp spacer is emitted together with the note, so a false flag adds no gap.
            if (isLastRoomAvailable) {
                Spacer(4.dp)

                Text(
                    text = stringResource(R.string.last_room_available),
                    color = DesignSystemTheme.colors.text.primary,
                    style = DesignSystemTheme.typography.bodyS,
                )
            }

            // This row and its size.ratingPadding are composed whether or not rating and
            // numberOfReviews are null. Its children are 8dp apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(size.ratingPadding),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (rating != null) {
                    SolvatecEstimations.Default(
                        rating = rating,
                    )
                }

                if (numberOfReviews != null) {
                    Text(
                        text = numberOfReviews,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }
            }

            // Placed size.distanceToCenterPadding below the rating row (8dp Large, 4dp Small), on
            // a single ellipsized line.
            if (distanceToCenter != null) {
                Text(
                    text = distanceToCenter,
                    modifier = Modifier
                        .padding(size.distanceToCenterPadding),
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }

            // The whole price block, including the best-choice label, depends on price being
            // non-null, so isBestChoice shows nothing when price is null.
            if (price != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(size.pricePadding),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1f) gives this column the width left after the 24dp info icon is
                    // measured, so a long price cannot push the icon out of the row.
                    Column(
                        modifier = Modifier
                            .weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The label sits above the price line, 2dp from it, through the column's
                        // spacedBy.
                        if (isBestChoice) {
                            Text(
                                text = stringResource(R.string.best_choice),
                                color = DesignSystemTheme.colors.accent.bestQuality,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = DesignSystemTheme.typography.paragraphXS,
                            )
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // alignByBaseline on both texts puts the price and its details on one
                            // baseline even though their styles differ (titleXS and bodyM for
                            // Large).
                            Text(
                                text = price.price,
                                modifier = Modifier
                                    .alignByBaseline(),
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = size.priceTextStyle,
                            )

                            Text(
                                text = price.details,
                                modifier = Modifier
                                    .alignByBaseline(),
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = size.priceDetailsTextStyle,
                            )
                        }
                    }

                    // The icon is bottom-aligned and is the only tappable area of the price block,
                    // so onInfoClick can fire only when isInfoAvailable is true.
                    if (price.isInfoAvailable) {
                        Icon(
                            painter = painterResource(R.drawable.information),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.Bottom)
                                .clickable(onClick = onInfoClick),
                            tint = DesignSystemTheme.colors.surface.dark,
                        )
                    }
                }
            }

            // The gap before the warning is size.travelPolicyErrorSpacer: 12dp for Large, 8dp for
            // Small. The informer has a fixed title and no arrow.
            if (hasTravelPolicyError) {
                Spacer(size.travelPolicyErrorSpacer)

                SolvatecInformers.Attention(
                    title = stringResource(R.string.travel_policy_error),
                    showArrow = false,
                )
            }
        }
    }

    /**
     * Zero padding on SolvatecCards.Primary lets the photo come within 4dp of the card's top and
     * sides. The content below takes its padding from size.contentSize. numberOfReviews is
     * non-null here, so review text is always passed down. isLastRoomAvailable and maxLines stay
     * at their HotelCardContent defaults, so the last-room note never appears through this card.
     */
    @Composable
    fun HotelCard(
        size: HotelCardSizes,
        imageUrls: List<String>,
        stars: Int?,
        name: String,
        rating: Float?,
        numberOfReviews: String,
        isBestChoice: Boolean,
        price: HotelCardContentPrice?,
        hasTravelPolicyError: Boolean,
        modifier: Modifier = Modifier,
        distanceToCenter: String? = null,
        onInfoClick: () -> Unit = {}
    ) {
        SolvatecCards.Primary(
            values = PaddingValues(0.dp),
            modifier = modifier,
            color = DesignSystemTheme.colors.surface.white,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The photo has no bottom padding; the gap under it is the top of
                // size.contentSize.contentPadding (12dp Large, 8dp Small).
                SolvatecPhotoWrap.PhotoWrap(
                    size = size.photoSize,
                    urls = imageUrls,
                    modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 4.dp),
                )

                HotelCardContent(
                    modifier = Modifier.fillMaxWidth(),
                    size = size.contentSize,
                    stars = stars,
                    name = name,
                    rating = rating,
                    numberOfReviews = numberOfReviews,
                    isBestChoice = isBestChoice,
                    price = price,
                    hasTravelPolicyError = hasTravelPolicyError,
                    distanceToCenter = distanceToCenter,
                    onInfoClick = onInfoClick,
                )
            }
        }
    }

    /**
     * Same layout as HotelCard, but inside a hand-built rounded container with its own shadow
     * instead of SolvatecCards.Primary.
     */
    @Composable
    fun HotelCardWithCustomShadow(
        size: HotelCardSizes,
        imageUrls: List<String>,
        stars: Int?,
        name: String,
        rating: Float?,
        numberOfReviews: String,
        isBestChoice: Boolean,
        price: HotelCardContentPrice?,
        hasTravelPolicyError: Boolean,
        modifier: Modifier = Modifier,
        distanceToCenter: String? = null,
        onInfoClick: () -> Unit = {}
    ) {
        // Контейнер с кастомной обрезкой тени
        Box(
            modifier = modifier
                .border(0.dp, DesignSystemTheme.colors.surface.white, RoundedCornerShape(24.dp))
                .graphicsLayer {
                    // shadowElevation is in pixels, so 6.dp is converted with the layer's density.
                    // The shadow follows the outline of the shape set next.
                    this.shadowElevation = 6.dp.toPx()
                    // The same 24dp radius is used for both borders and the background, so the
                    // shadow outline, the clip and the fill line up.
                    this.shape = RoundedCornerShape(24.dp)
                    // Clips the inner border, the background and the content to the rounded shape.
                    // The first border is applied before this layer and lies outside its clip.
                    // Both borders use 0.dp, which equals Dp.Hairline, and Compose draws that as a
                    // one-pixel stroke.
                    this.clip = true
                    // The spot shadow is drawn half-transparent black instead of the default
                    // colour.
                    this.spotShadowColor = Color.Black.copy(alpha = 0.5f)
                }
                .border(0.dp, DesignSystemTheme.colors.surface.white, RoundedCornerShape(24.dp))
                .background(DesignSystemTheme.colors.surface.white, RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                SolvatecPhotoWrap.PhotoWrap(
                    size = size.photoSize,
                    urls = imageUrls,
                    modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 4.dp),
                )

                // Receives exactly the arguments HotelCard passes, so both cards show the same
                // content for the same inputs.
                HotelCardContent(
                    modifier = Modifier.fillMaxWidth(),
                    size = size.contentSize,
                    stars = stars,
                    name = name,
                    rating = rating,
                    numberOfReviews = numberOfReviews,
                    isBestChoice = isBestChoice,
                    price = price,
                    hasTravelPolicyError = hasTravelPolicyError,
                    distanceToCenter = distanceToCenter,
                    onInfoClick = onInfoClick,
                )
            }
        }
    }

    /**
     * Builds a header tinted surface.primary when highlighted and surface.dark otherwise, holding
     * the policy items and the price, with a body of buttons below. Each top pair's Boolean picks
     * the alert_true icon when true and alert_false when false. The expansion flag is remembered
     * without keys, so it survives recomposition and is not reset when the inputs change, but it
     * starts collapsed again whenever the card re-enters composition.
     */
    @Composable
    fun RateCard(
        top: List<Pair<Boolean, String>>,
        highlighted: Boolean,
        price: String,
        actionText: String,
        onActionClick: () -> Unit,
        onInformationClick: () -> Unit,
        modifier: Modifier = Modifier,
        strikethroughPrice: String? = null,
        description: String? = null,
        bottom: List<String> = emptyList(),
    ) {
        var isRateExpanded by remember { mutableStateOf(false) }

        SolvatecCards.Primary(
            values = PaddingValues(0.dp),
            modifier = modifier,
            color = DesignSystemTheme.colors.surface.white,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                val textCompositionWeight = 1f
                // 8dp serves as header padding, body padding and vertical spacing in the body;
                // 14dp separates the policy column from the price column.
                val paddings = remember { 8.dp }
                val columnSpacing = remember { 14.dp }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (highlighted) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.dark)
                        .padding(paddings),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.travel_policy),
                        color = DesignSystemTheme.colors.surface.white,
                        style = DesignSystemTheme.typography.bodyS,
                    )

                    // Policy items on the start side, the price on the end side.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp),
                        horizontalArrangement = Arrangement.spacedBy(columnSpacing),
                    ) {
                        // The policy column is weighted, so the unweighted price column is
                        // measured first at its own width and the items get whatever width
                        // remains.
                        Column(modifier = Modifier.weight(textCompositionWeight)) {
                            top.forEach { (isPositive, text) ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    if (isPositive) {
                                        Icon(
                                            painter = painterResource(R.drawable.alert_true),
                                            tint = DesignSystemTheme.colors.surface.white,
                                            contentDescription = null,
                                        )
                                    } else {
                                        Icon(
                                            painter = painterResource(R.drawable.alert_false),
                                            tint = DesignSystemTheme.colors.surface.white,
                                            contentDescription = null,
                                        )
                                    }

                                    Text(
                                        text = text,
                                        color = DesignSystemTheme.colors.text.inverse,
                                        style = DesignSystemTheme.typography.bodyM,
                                    )
                                }
                            }
                        }
                        // Price and struck-through price each stay on one line (softWrap false,
                        // maxLines 1) and are ellipsized instead of wrapping.
                        Column(horizontalAlignment = Alignment.End) {
                            Text(
                                text = price,
                                color = DesignSystemTheme.colors.text.inverse,
                                style = DesignSystemTheme.typography.titleL,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                            )

                            // Shown only when non-null, as bodyM with a LineThrough decoration
                            // below the main price.
                            if (strikethroughPrice != null) {
                                Text(
                                    text = strikethroughPrice,
                                    color = DesignSystemTheme.colors.text.inverse,
                                    style = DesignSystemTheme.typography.bodyM
                                        .copy(textDecoration = TextDecoration.LineThrough),
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }

                Column(
                    modifier = Modifier
                        .padding(paddings)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(paddings),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // While expanded, the description sits above the action button. A null
                    // description still composes a Text with an empty string.
                    if (isRateExpanded) {
                        Text(
                            text = description ?: "",
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.paragraphM,
                        )
                    }

                    SolvatecButtons.Primary(
                        text = actionText,
                        sizes = ButtonSizes.Primary.Large,
                        onClick = onActionClick,
                        modifier = Modifier
                            .fillMaxWidth(),
                    )

                    // The label is the details string plus two spaces and a fixed glyph, unchanged
                    // in both states. Each tap flips isRateExpanded and then calls
                    // onInformationClick, so the callback runs on collapse as well as on expand.
                    SolvatecButtons.Text(
                        text = stringResource(R.string.details) + "  ︿",
                        sizes = ButtonSizes.Text.Small,
                        onClick = {
                            isRateExpanded = !isRateExpanded
                            onInformationClick()
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                    )

                    // The divider and the conditions appear below the buttons only while expanded.
                    if (isRateExpanded) {
                        Divider(
                            color = DesignSystemTheme.colors.text.mediumContrast,
                        )

                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(paddings),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Each bottom entry becomes "•  ", its text and a line break, and the
                            // supplier-conditions string always closes the block. For bottom =
                            // ["A", "B"] the result is "•  A", a newline, "•  B", a newline, then
                            // the conditions. With an empty list, only the conditions remain.
                            val bottomText = buildAnnotatedString {
                                bottom.forEach { text ->
                                    append("•  ")
                                    append(text)
                                    appendLine()
                                }

                                append(stringResource(R.string.supplier_reservation_conditions))
                            }

                            Text(
                                text = bottomText,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.paragraphXS,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Price line for HotelCardContent: price and details share one baseline row, and
     * isInfoAvailable decides whether the clickable info icon is shown.
     */
    data class HotelCardContentPrice(
        val price: String,
        val details: String,
        val isInfoAvailable: Boolean,
    )
}
