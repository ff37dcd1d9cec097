/*
 * Holds the display model for the history as one flat list of messages. Each message is tagged
 * Incoming or Outgoing so the UI can tell the current user's messages from everyone else's.
 * Author, text and status are each optional.
 */
package com.solvatec.feature.expense_detail_history.internal.feature

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString

internal data class ViewState(
    val messages: List<Communicable<Message>>
) {
    @Immutable
    sealed class Communicable<T : Any>(open val value: T) {
        data class Incoming<T : Any>(override val value: T) : Communicable<T>(value)
        data class Outgoing<T : Any>(override val value: T) : Communicable<T>(value)
    }

    @Immutable
    data class Message(
        val authorName: String?,
        val text: AnnotatedString?,
        val status: Status?,
        val dateOfCreate: String
    ) {
        @Immutable
        data class Status(
            val text: String,
            val color: Color
        )
    }
}
