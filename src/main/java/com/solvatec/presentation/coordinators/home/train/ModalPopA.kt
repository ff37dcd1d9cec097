package com.solvatec.presentation.coordinators.home.train

import com.solvatec.presentation.coordinators.home.train.TrainCoordinator.Modal

// Drops the top entry unless it is the only one left.
internal object ModalPopA : (List<Modal>) -> List<Modal> {
    override fun invoke(stack: List<Modal>): List<Modal> {
        // An empty or one-entry stack comes back unchanged: [a, b] gives [a], and [a] stays [a].
        return (if (stack.size > 1) stack else null)
            ?.dropLast(n = 1) ?: stack
    }
}
