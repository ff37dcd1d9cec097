/*
 * Exposes a single coroutine scope as a read-only property.
 */
package io.github.quarito.keemun.decompose.owners

import kotlinx.coroutines.CoroutineScope

public interface CoroutineScopeOwner {
    public val coroutineScope: CoroutineScope
}
