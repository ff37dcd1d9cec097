/*
 * Combines a Decompose component context and a coroutine scope owner with a composable Render
 * entry point.
 */
package stg.coordinator

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

interface NavigationCoordinatable : ComponentContext, CoroutineScopeOwner {
    @Composable
    fun Render()
}
