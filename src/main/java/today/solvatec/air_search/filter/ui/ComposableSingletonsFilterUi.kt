/*
 * Keeps one shared composable lambda that draws the filter screen preview.
 */
package today.solvatec.air_search.filter.ui

import androidx.compose.runtime.Composable

@Suppress("ClassName", "ObjectPropertyName")
object `ComposableSingletons$FilterUiKt` {
    internal val `lambda-1`: @Composable () -> Unit = { Preview() }
}
