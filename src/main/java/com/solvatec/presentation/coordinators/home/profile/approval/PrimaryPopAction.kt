/*
 * Pops the top primary screen by running PrimaryPopTransform through StackNavigation.navigate,
 * giving a new PrimaryPopListener the completion callback.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import com.arkivanov.decompose.router.stack.StackNavigation

private class PrimaryPopAction(
    private val navigation: StackNavigation<ExpenseApprovalCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation
            .navigate(
                transformer = PrimaryPopTransform,
                onComplete = PrimaryPopListener(),
            )
    }
}
