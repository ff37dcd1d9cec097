/*
 * Functional factory that builds a coordinator from a component context together with an extra
 * params value.
 */
package stg.coordinator

import com.arkivanov.decompose.ComponentContext

fun interface NavigationCoordinatorWithParamsCreator<out Coordinator : NavigationCoordinatable, in Params> {
    operator fun invoke(componentContext: ComponentContext, params: Params): Coordinator
}
