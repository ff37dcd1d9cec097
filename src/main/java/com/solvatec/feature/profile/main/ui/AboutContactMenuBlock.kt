/*
 * Renders the profile menu block holding an optional pin-code item followed by About and Contact
 * us, emitting them into the SolvatecMenu.BlockScope it is invoked with. The class is itself a
 * composable function of the block scope, so an instance can be passed wherever the menu expects
 * block content. It reads the view state and click callbacks captured at construction, and every
 * item shares the same colors and right-arrow end icon.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.profile.R as SharedR
import com.solvatec.feature.profile.main.feature.ProfileViewState
import stg.design.components.R
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu

internal class AboutContactMenuBlock(
    private val viewState: ProfileViewState,
    private val menuItemColors: MenuItemColors,
    private val onPinCode: () -> Unit,
    private val onAboutClick: () -> Unit,
    private val onContactUsClick: () -> Unit,
) : @Composable (SolvatecMenu.BlockScope) -> Unit {
    @Composable
    override fun invoke(block: SolvatecMenu.BlockScope) {
        // The pin-code item appears only when pinCodeIsEnable is true, and its two strings are
        // resolved inside this branch, so they are looked up only while the item is shown.
        if (viewState.pinCodeIsEnable) {
            val pinCodeText = stringResource(id = SharedR.string.sw_profile_pin_code)
            val pinCodeBadge = stringResource(id = SharedR.string.sw_profile_pin_code_new)
            // The badge text goes to endBadge only when pinCodeIsNew is also true; otherwise null
            // is passed and the item gets no badge text.
            block.Item(
                text = pinCodeText,
                colors = menuItemColors,
                endBadge = if (viewState.pinCodeIsNew) pinCodeBadge else null,
                badgeColor = ChipColors.extraDeep(),
                startIcon = painterResource(id = R.drawable.lock),
                endIcon = painterResource(id = R.drawable.right),
                onClick = onPinCode,
            )
        }
        // About and Contact us are emitted unconditionally and in this order after the optional
        // pin-code item, so the block always holds two or three items.
        block.Item(
            text = stringResource(id = SharedR.string.sw_profile_about),
            colors = menuItemColors,
            startIcon = painterResource(id = R.drawable.information),
            endIcon = painterResource(id = R.drawable.right),
            onClick = onAboutClick,
        )
        block.Item(
            text = stringResource(id = SharedR.string.sw_profile_contact_us),
            colors = menuItemColors,
            startIcon = painterResource(id = R.drawable.phone),
            endIcon = painterResource(id = R.drawable.right),
            onClick = onContactUsClick,
        )
    }
}
