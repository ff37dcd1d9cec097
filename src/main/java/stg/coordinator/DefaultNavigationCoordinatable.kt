/*
 * Provides a coordinator that renders nothing, and takes both its component context and a
 * coroutine scope owner built from that same context by delegation.
 */
package stg.coordinator

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

internal class DefaultNavigationCoordinatable(
    componentContext: ComponentContext,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    @Composable
    override fun Render() = Unit

}
