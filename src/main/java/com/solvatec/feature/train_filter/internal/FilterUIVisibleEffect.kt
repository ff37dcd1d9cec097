/*
 * Sets the given visibility flag to true, so FilterContent's panel animates in.
 */
package com.solvatec.feature.train_filter.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showFilterUI(
    visible: MutableState<Boolean>,
) { visible.value = true }
