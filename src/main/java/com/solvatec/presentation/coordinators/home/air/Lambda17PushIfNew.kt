package com.solvatec.presentation.coordinators.home.air

// Pushes the configuration unless it is already on top of the stack.
internal class Lambda17PushIfNew(private val configuration: OldAirCoordinator.Screen) : (List<OldAirCoordinator.Screen>) -> List<OldAirCoordinator.Screen> {
    /**
     * The stack must be non-empty, because last() throws otherwise. By equality, [A,B] plus B
     * stays [A,B], and [A,B] plus A gives [A,B,A].
     */
    override fun invoke(stack: List<OldAirCoordinator.Screen>): List<OldAirCoordinator.Screen> = if (stack.last() != configuration) stack + configuration else stack
}
