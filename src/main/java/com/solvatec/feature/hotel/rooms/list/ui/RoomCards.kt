/*
 * Jetpack Compose cards for a hotel room list. RoomSkeletonCard shows a shimmering placeholder,
 * while OldRoomCard and RoomCard both draw a RoomsViewState.Content.Loaded.Card as a photo strip,
 * room name, bed type, price and a choose-tariff button. Each card is stateless apart from a
 * remembered flag for the travel-policy informer. Taps go out through two callbacks: onClick from
 * the button, and onMoreReadClick from the services link in OldRoomCard or the room-info block in
 * RoomCard. The previews wrap the composables in SolvatecTheme, and the card preview uses a fixed
 * sample room.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState
import com.valentinilk.shimmer.shimmer

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.hotel.SolvatecHotelsBuildingBlocks
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.photo.SolvatecPhotoWrap
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Placeholder card with the same white surface and fillMaxWidth as the real cards, but with a 4dp
 * inset instead of 0dp, since it has no content column of its own.
 */
@Composable
public fun RoomSkeletonCard() {
    SolvatecCards.Primary(
        modifier = Modifier.fillMaxWidth(),
        values = PaddingValues(4.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        // The height comes from the width through aspectRatio(3 / 2f). A box 300dp wide is 200dp
        // tall. The shimmer modifier is applied last, so it animates the already sized and
        // coloured box.
        Box(Modifier.fillMaxWidth().aspectRatio(3 / 2f).background(DesignSystemTheme.colors.surface.highLight).shimmer())
    }
}

/**
 * Preview with widthDp 400 and API 29. The skeleton takes no parameters, so it can be shown as is
 * inside SolvatecTheme.
 */
@Preview(name = "SkeletonCard", widthDp = 400, apiLevel = 29, showBackground = true)
@Composable
private fun RoomSkeletonCardPreview() {
    SolvatecTheme {
        RoomSkeletonCard()
    }
}

/**
 * Card layout that keeps services and amenities as a titled bulleted list with a watch-all link,
 * and shows the travel-policy informer as its own block at the bottom. It takes the same state and
 * callbacks as RoomCard, so callers can swap one for the other.
 */
@Composable
public fun OldRoomCard(
    state: RoomsViewState.Content.Loaded.Card,
    onClick: () -> Unit,
    onMoreReadClick: () -> Unit,
) {
    // Plain remember, not rememberSaveable, so the informer's expanded state is kept only while
    // this card stays in the composition. If a lazy list disposes the card and shows it again, the
    // informer starts collapsed.
    var isAttentionOpened: Boolean by remember { mutableStateOf(false) }
    SolvatecCards.Primary(
        modifier = Modifier.fillMaxWidth(),
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Shading is turned on only when there are at least two image URLs. With zero or one
            // URL it is off, and with the preview's three URLs it is on.
            val showGradient = state.imagesUrl.size > 1
            SolvatecPhotoWrap.PhotoWrap(
                modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 4.dp),
                urls = state.imagesUrl,
                placeholder = stg.design.components.R.drawable.room_placeholder_small,
                size = SolvatecPhotoWrap.Size.LARGE,
                showFavorite = false,
                shading = showGradient,
            )
            // The 24dp spacedBy puts gaps only between children that are actually emitted. When
            // limitationNumberRooms is null or a list is empty, no empty gap is left behind.
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = state.name,
                        style = DesignSystemTheme.typography.titleXS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                    // When limitationNumberRooms is null, this line is not composed at all. When
                    // present, it is cut to one line with an ellipsis.
                    state.limitationNumberRooms?.let { limitationNumberRooms ->
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = limitationNumberRooms,
                            style = DesignSystemTheme.typography.bodyS,
                            color = DesignSystemTheme.colors.text.primary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(stg.design.components.R.drawable.bed),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = DesignSystemTheme.colors.surface.dark,
                    )
                    Text(
                        text = state.bedTypeName,
                        style = DesignSystemTheme.typography.bodyM,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // With an empty list, the heading, the bullets and the watch-all link are all
                // skipped. In that case this card offers no way to trigger onMoreReadClick.
                if (state.servicesAndAmenities.isNotEmpty()) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.sw_hotel_rooms_services),
                            style = DesignSystemTheme.typography.subtitleL,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The watch-all link is the only place in this card wired to
                        // onMoreReadClick.
                        SolvatecHotelsBuildingBlocks.BulletedList(
                            items = state.servicesAndAmenities,
                            link = SolvatecHotelsBuildingBlocks.Link(
                                value = stringResource(R.string.sw_hotel_rooms_watch_all),
                                onClick = onMoreReadClick,
                            ),
                        )
                    }
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The verticalAlignment is Top, but both texts use alignByBaseline. Children
                    // with that modifier ignore the row alignment, so price and details share a
                    // baseline even though their fonts differ (titleXS and bodyM).
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            modifier = Modifier.alignByBaseline(),
                            text = state.price,
                            style = DesignSystemTheme.typography.titleXS,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                        Text(
                            modifier = Modifier.alignByBaseline(),
                            text = state.details,
                            style = DesignSystemTheme.typography.bodyM,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                    }
                    // The full-width choose-tariff button is the only element here that invokes
                    // onClick.
                    SolvatecButtons.Primary(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.sw_hotel_rooms_choose_tariff),
                        onClick = onClick,
                        sizes = ButtonSizes.Primary.Large,
                    )
                }
                // When travelPolicies is empty, nothing is composed here. Otherwise the arrow
                // toggles isAttentionOpened, and that recomposes the informer with the new
                // expanded value.
                if (state.travelPolicies.isNotEmpty()) {
                    SolvatecInformers.Attention(
                        items = state.travelPolicies,
                        title = stringResource(stg.design.components.R.string.travel_policy_error),
                        expanded = isAttentionOpened,
                        onArrowClick = { isAttentionOpened = !isAttentionOpened },
                    )
                }
            }
        }
    }
}

/**
 * Card layout that replaces the bulleted services list with a tappable room-info block holding the
 * name and two chips. The travel-policy informer sits inside the price column, directly under the
 * button.
 */
@Composable
public fun RoomCard(
    state: RoomsViewState.Content.Loaded.Card,
    onClick: () -> Unit,
    onMoreReadClick: () -> Unit,
) {
    // Same per-composition expanded flag as in OldRoomCard. It is not shared between cards, so
    // each card toggles its own informer.
    var isAttentionOpened: Boolean by remember { mutableStateOf(false) }
    SolvatecCards.Primary(
        modifier = Modifier.fillMaxWidth(),
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val showGradient = state.imagesUrl.size > 1
            SolvatecPhotoWrap.PhotoWrap(
                modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 4.dp),
                urls = state.imagesUrl,
                placeholder = stg.design.components.R.drawable.room_placeholder_small,
                size = SolvatecPhotoWrap.Size.LARGE,
                showFavorite = false,
                shading = showGradient,
            )
            // This card uses a 16dp gap instead of the 24dp used in OldRoomCard. There are only
            // two children here: the clickable info block and the price column.
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Tapping the room info opens the details only when there is something to show
                Column(
                    modifier = Modifier.clickable(
                        enabled = state.servicesAndAmenities.isNotEmpty(),
                        onClick = onMoreReadClick
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The 8dp spacing between the name and the availability line is wider than the
                    // 4dp used in OldRoomCard.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = state.name,
                            style = DesignSystemTheme.typography.titleXS,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                        state.limitationNumberRooms?.let { limitationNumberRooms ->
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = limitationNumberRooms,
                                style = DesignSystemTheme.typography.bodyS,
                                color = DesignSystemTheme.colors.text.primary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // Both chips sit inside the clickable Column above, so the bed chip and the
                    // more chip are part of the area that calls onMoreReadClick when services
                    // exist.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The bed type is shown as a chip with a start icon instead of the
                        // separate Icon and Text used in OldRoomCard. It uses transparent colours
                        // and a square shape.
                        SolvatecChips.Primary(
                            colors = ChipColors.transparent(),
                            sizes = ChipSizes.mediumPlus(),
                            type = ChipTypes.square(),
                            text = state.bedTypeName,
                            startIcon = painterResource(stg.design.components.R.drawable.bed),
                        )
                        // An icon-only chip with the more_horizontal drawable and no text. It has
                        // the same colours, size and shape as the bed chip, so the two line up in
                        // the row.
                        SolvatecChips.Primary(
                            colors = ChipColors.transparent(),
                            sizes = ChipSizes.mediumPlus(),
                            type = ChipTypes.square(),
                            icon = painterResource(stg.design.components.R.drawable.more_horizontal),
                        )
                    }
                }
                // Price, button and informer share this 12dp-spaced column. Here the informer sits
                // 12dp under the button, whereas OldRoomCard places it 24dp lower in the outer
                // column.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Same baseline pairing as in OldRoomCard, so price and details line up on
                        // their text baselines despite the Top row alignment.
                        Text(
                            modifier = Modifier.alignByBaseline(),
                            text = state.price,
                            style = DesignSystemTheme.typography.titleXS,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                        Text(
                            modifier = Modifier.alignByBaseline(),
                            text = state.details,
                            style = DesignSystemTheme.typography.bodyM,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                    }
                    // onClick is invoked only by this button. onMoreReadClick belongs to the info
                    // block above, so the two callbacks never come from the same element.
                    SolvatecButtons.Primary(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.sw_hotel_rooms_choose_tariff),
                        onClick = onClick,
                        sizes = ButtonSizes.Primary.Large,
                    )
                    // Composed only when travelPolicies is not empty. The preview room has an
                    // empty list, so the informer does not appear in the preview.
                    if (state.travelPolicies.isNotEmpty()) {
                        SolvatecInformers.Attention(
                            items = state.travelPolicies,
                            title = stringResource(stg.design.components.R.string.travel_policy_error),
                            expanded = isAttentionOpened,
                            onArrowClick = { isAttentionOpened = !isAttentionOpened },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders RoomCard with previewRoom and no-op callbacks, so taps in the preview have no effect.
 */
@Preview(name = "Card", widthDp = 400, apiLevel = 29, showBackground = true)
@Composable
private fun RoomCardPreview() {
    SolvatecTheme {
        RoomCard(
            state = previewRoom,
            onClick = {},
            onMoreReadClick = {},
        )
    }
}

/**
 * Sample state for the preview. Its three imagesUrl entries turn shading on, its non-null
 * limitationNumberRooms shows the availability line, and its non-empty servicesAndAmenities
 * enables the info-block tap. The empty travelPolicies keeps the informer hidden.
 */
private val previewRoom = RoomsViewState.Content.Loaded.Card(
    id = 0,
    imagesUrl = listOf("1", "2", "3"),
    name = "Стандартный номер для 2 гостей \"Эконом\"",
    limitationNumberRooms = "Остался 1 номер",
    bedTypeName = "1 двуспальная кровать",
    servicesAndAmenities = listOf("Площадь номера: 47 м²", "Общая комната", "Максимальное количество гостей: 4"),
    travelPolicies = emptyList(),
    price = "от 11 640 ₽",
    details = "за 2 ночи, 2 гостя",
)
