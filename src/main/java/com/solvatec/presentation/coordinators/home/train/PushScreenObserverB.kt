/*
 * Takes the new screen stack first and the old one second, reads both sizes, and changes neither
 * list.
 */
package com.solvatec.presentation.coordinators.home.train

import com.solvatec.presentation.coordinators.home.train.TrainCoordinator.Screen

internal class PushScreenObserverB : (List<Screen>, List<Screen>) -> Unit {
    override fun invoke(newStack: List<Screen>, oldStack: List<Screen>) {
        val new =newStack.size
        val old = oldStack.size
    }

}
