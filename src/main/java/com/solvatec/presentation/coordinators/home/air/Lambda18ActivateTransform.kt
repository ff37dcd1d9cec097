/*
 * Slot transform that ignores the current modal and returns the captured configuration, so a
 * captured null clears the slot.
 */
package com.solvatec.presentation.coordinators.home.air

internal class Lambda18ActivateTransform(private val configuration: OldAirCoordinator.ModalScreen?) : (OldAirCoordinator.ModalScreen?) -> OldAirCoordinator.ModalScreen? {
    override fun invoke(current: OldAirCoordinator.ModalScreen?): OldAirCoordinator.ModalScreen? = configuration
}
