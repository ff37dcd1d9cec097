/*
 * Completion callback for the modal dismissal; it accepts the new and old modals and does nothing.
 */
package com.solvatec.presentation.coordinators.home.air

internal object ModalDismissCallback : (OldAirCoordinator.ModalScreen?, OldAirCoordinator.ModalScreen?) -> Unit {
    override fun invoke(new: OldAirCoordinator.ModalScreen?, old: OldAirCoordinator.ModalScreen?) {}
}
