/*
 * Replaces the whole stack with one configuration, so that it becomes the only entry.
 */
package stg.coordinator

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.navigate

inline fun <T : Any>StackNavigation<T>.root(configuration: T) {
    navigate { listOf(configuration) }
}
