/*
 * Supplies the profile menu's item builders and two ready-made cards built from them. Each builder
 * is an extension on SolvatecMenu.BlockScope that creates a block value from its data and
 * callbacks and calls it with the current scope. This lets the same items fill a block opened by
 * MainContent or by NavigationCards here. The sign out item appears twice: logoutMenuItem sets a
 * dialog visibility state, and LogoutCard calls a plain callback.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.profile.R
import com.solvatec.feature.profile.main.feature.ProfileViewState
import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu

/**
 * The block value is called with this, the enclosing scope, so its items land in whatever block
 * the caller opened; the next two builders follow the same pattern.
 */
@Composable
internal fun SolvatecMenu.BlockScope.favoriteMenuItems(
    colors: MenuItemColors,
    onFavoriteClick: () -> Unit,
) = FavoriteMenuBlock(colors, onFavoriteClick)(this)

@Composable
internal fun SolvatecMenu.BlockScope.approvalsMenuItems(
    viewState: ProfileViewState,
    colors: MenuItemColors,
    onEmployeesClick: () -> Unit,
    onApprovalsClick: () -> Unit,
) = EmployeesApprovalsMenuBlock(viewState, colors, onEmployeesClick, onApprovalsClick)(this)

@Composable
internal fun SolvatecMenu.BlockScope.contactMenuItems(
    viewState: ProfileViewState,
    colors: MenuItemColors,
    onPinCode: () -> Unit,
    onAboutClick: () -> Unit,
    onContactUsClick: () -> Unit,
) = AboutContactMenuBlock(viewState, colors, onPinCode, onAboutClick, onContactUsClick)(this)

/**
 * The sign out item only opens the confirmation dialog through the given visibility state.
 */
@Composable
internal fun SolvatecMenu.BlockScope.logoutMenuItem(visibilityLogoutModalDialog: MutableState<Boolean>) {
    // This only ever writes true; closing the dialog and resetting the flag are up to whoever owns
    // visibilityLogoutModalDialog.
    Item(
        text = stringResource(R.string.sw_profile_logout),
        colors = MenuItemColors.primary(),
        onClick = { visibilityLogoutModalDialog.value = true },
    )
}

/**
 * The profile menu blocks: favourites, then employees and approvals, then PIN code, about and
 * contact us. A block whose items are all hidden is left out.
 */
@Composable
internal fun NavigationCards(
    state: ProfileViewState,
    modifier: Modifier,
    onFavoriteClick: () -> Unit,
    onEmployeesClick: () -> Unit,
    onApprovalsClick: () -> Unit,
    onAboutClick: () -> Unit,
    onContactUsClick: () -> Unit,
    onPinCode: () -> Unit,
) {
    val colors = MenuItemColors.gray()
    // The Column uses a fresh Modifier, and the modifier parameter is applied to each block
    // instead, so anything the caller puts in it is repeated on all three blocks.
    Column(
        modifier = Modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (state.isFavoriteVisible) {
            SolvatecMenu.Block(modifier = modifier.fillMaxWidth()) {
                favoriteMenuItems(colors, onFavoriteClick)
            }
        }
        // Same rule as in MainContent: the block is shown if either approvals or employees is
        // visible.
        if (state.isApprovalsVisible || state.isEmployeesVisible) {
            SolvatecMenu.Block(modifier = modifier.fillMaxWidth()) {
                approvalsMenuItems(state, colors, onEmployeesClick, onApprovalsClick)
            }
        }
        SolvatecMenu.Block(modifier = modifier.fillMaxWidth()) {
            contactMenuItems(state, colors, onPinCode, onAboutClick, onContactUsClick)
        }
    }
}

/**
 * Unlike logoutMenuItem, the caller decides what a tap does; this card holds no dialog state.
 */
@Composable
internal fun LogoutCard(
    onLogoutClick: () -> Unit,
    modifier: Modifier,
) {
    SolvatecMenu.Block(modifier = modifier.fillMaxWidth()) {
        Item(
            text = stringResource(R.string.sw_profile_logout),
            colors = MenuItemColors.primary(),
            onClick = onLogoutClick,
        )
    }
}
