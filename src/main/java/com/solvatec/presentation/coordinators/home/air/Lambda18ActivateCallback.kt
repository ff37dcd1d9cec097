/*
 * Completion callback for a modal slot activation; it accepts the new and old modal configurations
 * and does nothing.
 */
package com.solvatec.presentation.coordinators.home.air

internal object Lambda18ActivateCallback : (OldAirCoordinator.ModalScreen?, OldAirCoordinator.ModalScreen?) -> Unit {
    override fun invoke(new: OldAirCoordinator.ModalScreen?, old: OldAirCoordinator.ModalScreen?) {}
}
