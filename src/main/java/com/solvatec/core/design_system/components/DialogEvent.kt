/*
 * Two singleton events that open or close a dialog.
 */
package com.solvatec.core.design_system.components

sealed class DialogEvent {
    object CloseDialog: DialogEvent()

    object OpenDialog: DialogEvent()
}
