/*
 * Emits the employees and approvals entries of the profile menu into a SolvatecMenu.BlockScope,
 * each gated by its own flag in the captured ProfileViewState. Instances are composable functions
 * of the block scope, built from that state, shared item colors and one click callback per entry.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.profile.R as SharedR
import com.solvatec.feature.profile.main.feature.ProfileViewState
import stg.design.components.R
import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu

internal class EmployeesApprovalsMenuBlock(
    private val viewState: ProfileViewState,
    private val menuItemColors: MenuItemColors,
    private val onEmployeesClick: () -> Unit,
    private val onApprovalsClick: () -> Unit,
) : @Composable (SolvatecMenu.BlockScope) -> Unit {
    @Composable
    override fun invoke(block: SolvatecMenu.BlockScope) {
        // The two flags are checked independently, so the block can contribute zero, one or two
        // items; with both false it emits nothing.
        if (viewState.isEmployeesVisible) {
            block.Item(
                text = stringResource(id = SharedR.string.sw_profile_employees),
                colors = menuItemColors,
                startIcon = painterResource(id = R.drawable.account),
                endIcon = painterResource(id = R.drawable.right),
                onClick = onEmployeesClick,
            )
        }
        if (viewState.isApprovalsVisible) {
            // endBadge is passed straight from approvalsBadgeCount with no check here, so how the
            // count is formatted or hidden is decided by that state value, not by this block.
            block.Item(
                text = stringResource(id = SharedR.string.sw_profile_approvals),
                colors = menuItemColors,
                startIcon = painterResource(id = R.drawable.message_question),
                endIcon = painterResource(id = R.drawable.right),
                endBadge = viewState.approvalsBadgeCount,
                onClick = onApprovalsClick,
            )
        }
    }
}
