/*
 * Callable object that asks the injected chat service to present itself each time it is invoked.
 */
package com.solvatec.presentation.coordinators.home.profile

import com.solvatec.core.chat.ChatService

private class ProfileCoordinatorCreatePrimaryChild2FeatureChat(
    private val chatService: ChatService
) : Function0<Unit> {
    override operator fun invoke() {
        chatService.present()
    }
}
