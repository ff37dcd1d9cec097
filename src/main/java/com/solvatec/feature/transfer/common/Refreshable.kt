/*
 * Pairs content with a refreshing flag; outside code builds instances only through these internal
 * factories, the extension property, or the copy helpers.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class Refreshable<T> internal constructor(
    val refreshing: Boolean,
    val content: T,
) {
    internal fun getRefreshing() = copy(refreshing = true)

    companion object {
        internal fun <T> getRefreshing(content: T) = Refreshable(true, content)
        internal fun <T> getLoaded(content: T) = Refreshable(false, content)

        // JvmName avoids a JVM signature clash between this getter and getLoaded(content).
        @get:JvmName("loadedOf")
        internal val <T> T.loaded: Refreshable<T> get() = getLoaded(this)
    }

    internal fun getLoaded() = copy(refreshing = false)
}
