/*
 * Slot transform that returns null for any current modal, so navigating with it clears the slot.
 */
package com.solvatec.presentation.coordinators.home.air

internal object ModalDismissTransform : (OldAirCoordinator.ModalScreen?) -> OldAirCoordinator.ModalScreen? {
    override fun invoke(current: OldAirCoordinator.ModalScreen?): OldAirCoordinator.ModalScreen? = null
}
