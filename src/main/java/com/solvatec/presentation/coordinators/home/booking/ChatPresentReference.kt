/*
 * Wraps a receiver as a no-argument function that calls ChatService.present on it, so callers can
 * hold that call as a plain () -> Unit.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.core.chat.ChatService
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference to ChatService.present().
 */
internal class ChatPresentReference(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, ChatService::class.java, "present", "present()V", 0),
    () -> Unit {

    /**
     * The receiver is cast on each call, so a null or non-ChatService receiver fails here rather
     * than when the object is built.
     */
    override fun invoke() {
        (receiver as ChatService).present()
    }
}
