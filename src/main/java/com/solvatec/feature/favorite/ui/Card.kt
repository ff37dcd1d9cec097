/*
 * Draws one favorite service as a design-system information block, built entirely from the passed
 * Service and holding no state of its own. The title row carries the service icon at the start and
 * a heart toggle at the end that reports taps through onHeartClick. Below it come an optional
 * content row and one large search button.
 */
package com.solvatec.feature.favorite.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.favorite.store.FavoriteViewState
import com.solvatec.feature.favorite.store.toViewContent
import stg.design.components.R
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.InformationBlock.Button
import stg.design.components.components.menu.InformationBlock.Buttons
import stg.design.components.components.menu.InformationBlock.IconInfo
import stg.design.components.components.menu.InformationBlock.Title
import stg.design.components.components.menu.InformationBlock.Title.DividerType.NOT_FULL
import stg.design.components.components.menu.InformationBlock.TopColor.WHITE
import stg.design.components.components.menu.SolvatecMenu

@Composable
internal fun FavoriteCard(
    service: FavoriteViewState.Content.Loaded.Service,
    onHeartClick: () -> Unit,
    onSearchClick: () -> Unit,
    onHotelClick: () -> Unit,
) {
    // The block has a white top and a partial divider under the title. A null service.content
    // gives an empty list, so no content row is shown. Non-null content is converted by
    // toViewContent, which also receives onHotelClick.
    SolvatecMenu.InformationBlock(
        topColor = WHITE,
        title = Title(
            text = service.title,
            iconEnd = IconInfo(
                icon = if (service.isFavorite) R.drawable.heart_check else R.drawable.heart_uncheck,
                iconColor = Color.Unspecified,
                onClick = onHeartClick,
            ),
            iconStart = IconInfo(icon = service.icon),
            dividerType = NOT_FULL,
        ),
        list = service.content?.let { listOf(it.toViewContent(onHotelClick)) } ?: emptyList(),
        buttons = Buttons(
            primaryButtonLarge = Button(
                text =
                    if (service.isSearchEnable) {
                        // isSearchEnable controls both the label and the enabled flag. When true,
                        // the button shows the choose-dates text and is active, calling
                        // onSearchClick. When false, it shows the start-search text and is
                        // disabled.
                        stringResource(id = com.solvatec.feature.favorite.R.string.sw_favorite_chose_dates)
                    } else {
                        stringResource(id = com.solvatec.feature.favorite.R.string.sw_favorite_start_search)
                    },
                onClick = onSearchClick,
                enable = service.isSearchEnable,
            ),
        ),
    )
}
