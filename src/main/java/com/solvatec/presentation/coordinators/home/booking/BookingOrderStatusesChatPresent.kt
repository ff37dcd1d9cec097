/*
 * Wraps ChatService.present as a no-argument function object bound to a receiver; a receiver that
 * is not a ChatService makes the cast throw.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.core.chat.ChatService

import kotlin.jvm.internal.FunctionReferenceImpl

internal class BookingOrderStatusesChatPresent(
    receiver: Any?
) : FunctionReferenceImpl(
    0,
    receiver,
    ChatService::class.java,
    "present",
    "present()V",
    0
), Function0<Unit> {
    override fun invoke(): Unit {
        return (receiver as ChatService).present()
    }
}
