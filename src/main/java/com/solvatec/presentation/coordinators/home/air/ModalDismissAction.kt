/*
 * Invoking it navigates the modal slot with ModalDismissTransform, which yields null, then passes
 * the new and old values to ModalDismissCallback.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.router.slot.SlotNavigation

internal class ModalDismissAction(private val receiver: SlotNavigation<OldAirCoordinator.ModalScreen>) : () -> Unit {
    override fun invoke() {
        receiver.navigate(ModalDismissTransform, ModalDismissCallback)
    }
}
