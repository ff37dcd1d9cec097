/*
 * Callback that pops the booking modal stack through Decompose navigation, applying
 * RejectPopTransform and a RejectPopCallback.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.router.stack.StackNavigation

internal class RejectPopAction(
    private val navigation: StackNavigation<BookingCoordinator.Modal>,
) : () -> Unit {

    override fun invoke() {
        navigation.navigate(RejectPopTransform, RejectPopCallback())
    }
}
