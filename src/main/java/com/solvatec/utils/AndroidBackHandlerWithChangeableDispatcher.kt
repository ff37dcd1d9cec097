/*
 * Connects Android back presses to an Essenty BackDispatcher through one OnBackPressedCallback,
 * which changeDispatcher moves from dispatcher to dispatcher.
 */
package com.solvatec.utils

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import com.arkivanov.essenty.backhandler.BackDispatcher
import com.arkivanov.essenty.backhandler.BackHandler

/**
 * A back handler that outlives the activity: its callbacks stay registered here, while the
 * system back presses come from whichever OnBackPressedDispatcher was given last, so a recreated
 * activity only hands over its new dispatcher.
 */
class AndroidBackHandlerWithChangeableDispatcher(
    private val backDispatcher: BackDispatcher = BackDispatcher(),
) : BackHandler by backDispatcher {

    /**
     * Starts with the dispatcher's enabled flag; the listener in init keeps it in step afterwards.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(backDispatcher.isEnabled) {
        override fun handleOnBackPressed() {
            backDispatcher.back()
        }
    }

    init {
        // The system callback is enabled only while a registered callback is enabled, so back
        // presses with nothing to handle reach the activity.
        backDispatcher.addEnabledChangedListener { isEnabled ->
            onBackPressedCallback.isEnabled = isEnabled
        }
    }

    fun changeDispatcher(dispatcher: OnBackPressedDispatcher) {
        // Detaching first keeps the callback in at most one dispatcher, so one back press never
        // reaches it twice.
        onBackPressedCallback.remove()
        dispatcher.addCallback(onBackPressedCallback)
    }
}
