/*
 * One back handler shared app-wide; RootActivity points it at its dispatcher.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.utils.AndroidBackHandlerWithChangeableDispatcher

internal object Back {
    val backHandler = AndroidBackHandlerWithChangeableDispatcher()
}
