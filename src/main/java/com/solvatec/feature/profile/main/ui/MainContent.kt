/*
 * Lays out the profile main screen as one scrolling page: the balance card on top, then menu
 * blocks for favourites, for employees and approvals, for PIN code, about and contact us, and for
 * sign out. Flags in ProfileViewState decide whether the first two blocks appear. The item
 * builders from NavigationCards fill each block, and every click callback is passed straight
 * through. Sign out gets the caller's MutableState instead of a callback, so a tap flips that
 * state and the caller shows the dialog.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.profile.main.feature.ProfileViewState

import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu
import stg.design.theme.DesignSystemTheme

@Composable
internal fun MainContent(
    viewState: ProfileViewState,
    onRefresh: () -> Unit,
    onBalanceClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onEmployeesClick: () -> Unit,
    onApprovalsClick: () -> Unit,
    onPinCode: () -> Unit,
    onAboutClick: () -> Unit,
    onContactUsClick: () -> Unit,
    visibilityLogoutModalDialog: MutableState<Boolean>
) {

    // Only this outer column scrolls, so the balance and all menu blocks scroll together as one
    // page.
    Column(
        modifier = Modifier
            .background(color = DesignSystemTheme.colors.surface.light)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Balance is placed outside the padded column, so the 16dp inset does not apply to it.
        Balance(
            state = viewState.balance,
            onRetry = onRefresh,
            onBalanceClick = onBalanceClick
        )

        // Under the vertical scroll the height is unbounded, so fillMaxSize only widens this
        // column; the 16dp padding and the 8dp gaps between blocks still apply.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // These colors are shared by every menu block except sign out, which receives none.
            val colors = MenuItemColors.gray()

            // Favorites
            if (viewState.isFavoriteVisible)
                SolvatecMenu.Block {
                    favoriteMenuItems(colors,onFavoriteClick)
                }

            // Approvals and employees
            if (viewState.isApprovalsVisible || viewState.isEmployeesVisible)
                // The block appears when either flag is set; approvalsMenuItems receives the whole
                // viewState rather than the two flags.
                SolvatecMenu.Block {
                    approvalsMenuItems(viewState, colors, onEmployeesClick, onApprovalsClick)
                }

            // Pin code, about and contact us
            SolvatecMenu.Block {
                // This block has no visibility check, so it is always shown; its items still
                // receive viewState.
                contactMenuItems(viewState,colors, onPinCode, onAboutClick, onContactUsClick)
            }

            // Sign out
            SolvatecMenu.Block {
                // Receives the caller's dialog visibility state instead of a click callback.
                logoutMenuItem(visibilityLogoutModalDialog)
            }
        }

    }
}
