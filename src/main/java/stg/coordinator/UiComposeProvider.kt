/*
 * Holds one composable lambda as the value of a data class.
 */
package stg.coordinator

import androidx.compose.runtime.Composable

data class UiComposeProvider(val value: @Composable () -> Unit)
