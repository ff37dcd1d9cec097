/*
 * No-argument callback that asks the chat service to present chat on every invocation.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.core.chat.ChatService

internal class ChatPresentComponent(
    private val chatService: ChatService,
) : () -> Unit {

    override fun invoke() {
        chatService.present()
    }
}
