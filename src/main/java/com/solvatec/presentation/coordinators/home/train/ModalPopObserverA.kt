/*
 * Takes the new modal stack first and the old one second, reads both sizes, and changes neither
 * list.
 */
package com.solvatec.presentation.coordinators.home.train

import com.solvatec.presentation.coordinators.home.train.TrainCoordinator.Modal

internal class ModalPopObserverA : (List<Modal>, List<Modal>) -> Unit {
    override fun invoke(newStack: List<Modal>, oldStack: List<Modal>) {
        val new = newStack.size
        val old = oldStack.size
    }

}
