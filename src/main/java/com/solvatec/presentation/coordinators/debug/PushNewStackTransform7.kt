package com.solvatec.presentation.coordinators.debug

// Pushes the configuration unless it is already on top of the stack.
class PushNewStackTransform7(private val configuration: DebugPanelCoordinator.Screen) : (List<DebugPanelCoordinator.Screen>) -> List<DebugPanelCoordinator.Screen> {
    override fun invoke(stack: List<DebugPanelCoordinator.Screen>): List<DebugPanelCoordinator.Screen> {
        // stack must not be empty, since last() throws on an empty list. Equal configuration on
        // top returns the same list.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }
}
