/*
 * Keeps a whole map in one StateFlow, so observers can follow a single key while writers merge in
 * several entries at once.
 */
package io.github.quarito.vexillum.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * A map whose entries can be observed one key at a time.
 */
internal class ObservableMutableMap<Key, Value> {
    /**
     * Each putAll replaces this map with a new one and never changes the old map in place.
     */
    private val entries = MutableStateFlow<Map<Key, Value>>(emptyMap())

    operator fun get(key: Key): Value? = entries.value[key]

    /**
     * Entries in from replace existing ones under the same key. update retries when it loses a
     * race, so concurrent calls don't drop entries.
     */
    fun putAll(from: Map<out Key, Value>) {
        entries.update { it + from }
    }

    /**
     * Emits the current value for key (null when absent), then each change of it.
     */
    fun observe(key: Key): Flow<Value?> = entries.map { it[key] }.distinctUntilChanged()
}
