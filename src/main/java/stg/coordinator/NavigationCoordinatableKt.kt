/*
 * Builds the default coordinator from a context, and gives any coordinator a stack navigation
 * whose navigate calls are relaunched on the main dispatcher within that coordinator's own
 * coroutine scope.
 */
package stg.coordinator

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation

fun NavigationCoordinatable(componentContext: ComponentContext): NavigationCoordinatable {
    return DefaultNavigationCoordinatable(componentContext = componentContext)
}

fun <C : Any> NavigationCoordinatable.SafeStackNavigation(): StackNavigation<C> =
    SafeStackNavigationWrapper(
        origin = StackNavigation<C>(),
        coroutineScope = coroutineScope,
    )
