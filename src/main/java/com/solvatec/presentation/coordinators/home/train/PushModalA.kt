package com.solvatec.presentation.coordinators.home.train

import com.solvatec.presentation.coordinators.home.train.TrainCoordinator.Modal

// Pushes the configuration unless it is already on top.
internal class PushModalA(private val configuration: Modal) : (List<Modal>) -> List<Modal> {
    override fun invoke(stack: List<Modal>): List<Modal> {
        // last() throws on an empty stack, so the stack must hold one entry at least; equality
        // decides a repeat.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }

}
