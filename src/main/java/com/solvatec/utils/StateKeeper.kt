/*
 * Builds an Essenty StateKeeper on top of an AndroidX SavedStateRegistry, using one fixed key for
 * both directions. On creation, the restored container is read once and handed to the dispatcher.
 * On save, the registered provider asks the dispatcher for its container, estimates the size, and
 * stores the container only if it fits the limit. The size is estimated by writing the container
 * as JSON into a zip stream and measuring a Parcel that holds those bytes.
 */
package com.solvatec.utils

import android.os.Bundle
import android.os.Parcel
import androidx.savedstate.SavedStateRegistry
import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import com.arkivanov.essenty.statekeeper.getSerializableContainer
import com.arkivanov.essenty.statekeeper.putSerializableContainer
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream

/**
 * Аналог StateKeeper с дополнительным параметром [onBundleTooLarge].
 * Если размер сохраняемого стейта превышает [SAVED_STATE_MAX_SIZE],
 * вызывается данный колбек, и в стейт ничего не попадает.
 */

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class)
fun StateKeeper(
    savedStateRegistry: SavedStateRegistry,
    onBundleTooLarge: () -> Unit = {}
): StateKeeper {
    // The registry returns restored state only once per key, so a second StateKeeper on the same
    // registry starts empty. Registering a second provider under the same key also throws.
    val savedState: Bundle? = savedStateRegistry.consumeRestoredStateForKey(KEY_STATE)

    val dispatcher = StateKeeperDispatcher(savedState?.getSerializableContainer(KEY_STATE))

    savedStateRegistry.registerSavedStateProvider(KEY_STATE) {
        val serializable = dispatcher.save()
        Bundle().apply {
            if (getSizeInBytes(serializable) <= SAVED_STATE_MAX_SIZE) {
                putSerializableContainer(KEY_STATE, serializable)
            } else {
                // An empty Bundle is still returned, so after the next restore the dispatcher
                // receives a null container and starts from empty state.
                onBundleTooLarge()
            }
        }
    }

    return dispatcher
}

private const val KEY_STATE = "STATE_KEEPER_STATE"
private const val SAVED_STATE_MAX_SIZE = 500_000 // ~ 500kb

@ExperimentalSerializationApi
private val essentyJson = Json { allowStructuredMapKeys = true }

@OptIn(ExperimentalSerializationApi::class)
private fun getSizeInBytes(container: SerializableContainer): Int {
    val parcel = Parcel.obtain()
    try {
        parcel.writeByteArray(serialize(container, SerializableContainer.serializer()))
        return parcel.marshall().size
    } finally {
        // Recycling in finally returns the Parcel to its pool even when serialization throws.
        parcel.recycle()
    }
}

@ExperimentalSerializationApi
private fun <T> serialize(value: T, strategy: SerializationStrategy<T>): ByteArray =
    ByteArrayOutputStream().use { byteStream ->
        ZipOutputStream(byteStream).use { zipStream ->
            zipStream.setLevel(7)
            // The zip format needs an open entry before any data can be written.
            zipStream.putNextEntry(ZipEntry("Entry"))
            // The buffered wrapper is closed first, which flushes it into the zip stream. Closing
            // the zip stream then finishes the archive.
            zipStream
                .buffered()
                .use { bufferedZipStream ->
                    essentyJson.encodeToStream(strategy, value, bufferedZipStream)
                }
        }
        // This runs after the zip stream is closed, so the bytes include the complete archive.
        byteStream.toByteArray()
    }
