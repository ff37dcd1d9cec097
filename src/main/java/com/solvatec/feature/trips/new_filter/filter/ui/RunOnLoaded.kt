/*
 * Calls onLoaded once in the calling coroutine without suspending itself.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

internal suspend fun runOnLoaded(onLoaded: () -> Unit) {
  onLoaded()
}
