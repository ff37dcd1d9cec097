/*
 * Appends the stored Screen to a stack unless it is already on top, so pushing the same Screen
 * twice in a row adds it once.
 */
package com.solvatec.presentation.coordinators.home.favorite

class PushConfigurationTransform2(
    private val configuration: FavoriteCoordinator.Screen
) : (List<FavoriteCoordinator.Screen>) -> List<FavoriteCoordinator.Screen> {
    override fun invoke(stack: List<FavoriteCoordinator.Screen>): List<FavoriteCoordinator.Screen> {
        // last() throws NoSuchElementException on an empty stack, so the stack passed in must hold
        // at least one Screen.
        val lastConfig = stack.last()
        // Uses equals, not identity; for example, [A] with B gives [A, B], while [A, B] with B
        // stays [A, B].
        return if (lastConfig != configuration) stack + configuration else stack
    }
}
