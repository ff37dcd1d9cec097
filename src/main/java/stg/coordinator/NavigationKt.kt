/*
 * Provides a deprecated helper that runs a navigation block against this stack inside a coroutine
 * launched on the main dispatcher of the given scope.
 */
package stg.coordinator

import com.arkivanov.decompose.router.stack.StackNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Deprecated(
    message = "Use SafeStackNavigation",
    level = DeprecationLevel.WARNING,
)
fun <T : Any> StackNavigation<T>.safe(scope: CoroutineScope, block: StackNavigation<T>.() -> Unit) {
    scope.launch(Dispatchers.Main) { block(this@safe) }
}
