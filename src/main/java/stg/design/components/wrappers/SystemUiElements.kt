/*
 * Holds one app-wide, observable snapshot of system bar and navigation bar settings. Callers
 * change it through update, which turns the current value into a new one, often via copy, and
 * publishes it. Collectors of stateFlow first see the defaults: both navigation bars shown, dark
 * system bars, padding off and transparent colors.
 */
package stg.design.components.wrappers

import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SystemUiElements {

    data class Value(
        val topNavigationBarVisible: Boolean,
        val bottomNavigationBarVisible: Boolean,
        val darkSystemStatusBar: Boolean,
        val darkSystemNavigationBar: Boolean,
        val systemBarsPaddingEnabled: Boolean,
        val systemStatusBarColor: Color,
        val systemNavigationBarColor: Color,
    )

    private val defaultValue = Value(
        topNavigationBarVisible = true,
        bottomNavigationBarVisible = true,
        darkSystemStatusBar = true,
        darkSystemNavigationBar = true,
        systemBarsPaddingEnabled = false,
        systemStatusBarColor = Color.Transparent,
        systemNavigationBarColor = Color.Transparent
    )

    private val _stateFlow = MutableStateFlow(defaultValue)
    val stateFlow: StateFlow<Value>
        get() = _stateFlow.asStateFlow()

    fun update(block: Value.() -> Value) {
        /**
         * tryEmit on a MutableStateFlow never suspends, and emitting a value equal to the current
         * one notifies no collector.
         */
        _stateFlow.tryEmit(block(_stateFlow.value))
    }
}
