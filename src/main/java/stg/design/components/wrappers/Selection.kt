/*
 * Wraps content in Compose's SelectionContainer only when selectable is true and otherwise emits
 * it unwrapped, so the modifier is applied only when selectable.
 */
package stg.design.components.wrappers

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SelectionContainer(
    selectable: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    if (selectable) {
        SelectionContainer(modifier = modifier) {
            content()
        }
    } else {
        content()
    }
}
