/*
 * Debug panel stack-change observer given the new and old screen stacks; it only reads their
 * sizes.
 */
package com.solvatec.presentation.coordinators.debug

class PushNewStackObserver7 : (List<DebugPanelCoordinator.Screen>, List<DebugPanelCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<DebugPanelCoordinator.Screen>, oldStack: List<DebugPanelCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }
}
