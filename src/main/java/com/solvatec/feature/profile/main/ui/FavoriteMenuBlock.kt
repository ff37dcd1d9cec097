/*
 * Emits one favorites item into the menu block, using the captured colors and sending clicks to
 * the captured callback.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.profile.R as SharedR
import stg.design.components.R
import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu

internal class FavoriteMenuBlock(
    private val menuItemColors: MenuItemColors,
    private val onFavoriteClick: () -> Unit,
) : @Composable (SolvatecMenu.BlockScope) -> Unit {
    @Composable
    override fun invoke(block: SolvatecMenu.BlockScope) {
        // Unlike the other profile blocks, no view state is read, so this item is always shown
        // with a heart start icon and a right-arrow end icon.
        block.Item(
            text = stringResource(SharedR.string.sw_profile_favorite),
            colors = menuItemColors,
            startIcon = painterResource(id = R.drawable.heart_simple),
            endIcon = painterResource(id = R.drawable.right),
            onClick = onFavoriteClick,
        )
    }
}
