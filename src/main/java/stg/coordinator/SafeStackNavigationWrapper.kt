/*
 * Adapts a stack navigation so that navigate requests run as coroutines on the main dispatcher,
 * while subscriptions pass straight to the wrapped navigation.
 */
package stg.coordinator

import com.arkivanov.decompose.Cancellation
import com.arkivanov.decompose.router.stack.StackNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Forwards navigation to [origin], always running it on the main dispatcher. */
internal class SafeStackNavigationWrapper<C : Any> (
    private val origin: StackNavigation<C>,
    private val coroutineScope: CoroutineScope,
) : StackNavigation<C> {

    override fun navigate(
        transformer: (List<C>) -> List<C>,
        onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit
    ) {
        // Launching returns at once, so the transformer and onComplete run later on the main
        // thread, and if the scope is already cancelled the request never runs.
        coroutineScope.launch(Dispatchers.Main) {
            origin.navigate(transformer, onComplete)
        }
    }

    override fun subscribe(observer: (StackNavigation.Event<C>) -> Unit): Cancellation {
        return origin.subscribe(observer)
    }

}
