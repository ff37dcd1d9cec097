package com.solvatec.presentation.coordinators.home.train

import com.solvatec.presentation.coordinators.home.train.TrainCoordinator.Screen

// Pushes the configuration unless it is already on top.
internal class PushScreenA(private val configuration: Screen) : (List<Screen>) -> List<Screen> {
    override fun invoke(stack: List<Screen>): List<Screen> {
        // last() throws on an empty stack, so the stack must hold one entry at least; equality
        // decides a repeat.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }

}
