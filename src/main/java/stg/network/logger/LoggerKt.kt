/*
 * Adapts Logger to Ktor's and SignalR's logger interfaces, passing every message to the
 * one-argument log; the SignalR log level is dropped.
 */
@file:JvmName("LoggerKt")

package stg.network.logger

import eu.gartefen.signalrkore.Logger as SignalLogger
import io.ktor.client.plugins.logging.Logger as KtorLogger

public fun Logger.asKtorLogger(): KtorLogger = object : KtorLogger { override fun log(message: String) = this@asKtorLogger.log(message) }

public fun Logger.asSignalLogger(): SignalLogger = SignalLogger { _, message, throwable ->
    when (throwable) {
        null -> log(message)
        else -> log("$message, cause = ${throwable.message}")
    }
}
