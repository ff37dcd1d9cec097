/*
 * Pops the top modal by running ModalPopTransform through StackNavigation.navigate, giving a fresh
 * ModalPopListener the completion callback.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import com.arkivanov.decompose.router.stack.StackNavigation

private class ModalPopAction(
    private val navigation: StackNavigation<ExpenseApprovalCoordinator.Modal>,
) : () -> Unit {
    override fun invoke() {
        navigation
            .navigate(
                transformer = ModalPopTransform,
                onComplete = ModalPopListener(),
            )
    }
}
