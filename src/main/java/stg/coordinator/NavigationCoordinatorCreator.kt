/*
 * Functional factory that builds a coordinator of one kind from a component context.
 */
package stg.coordinator

import com.arkivanov.decompose.ComponentContext

fun interface NavigationCoordinatorCreator<out Coordinator : NavigationCoordinatable> {
    operator fun invoke(componentContext: ComponentContext): Coordinator
}
