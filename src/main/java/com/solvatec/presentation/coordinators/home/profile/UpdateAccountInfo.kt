/*
 * Calls forceUpdate on the account info store that the given profile coordinator holds.
 */
package com.solvatec.presentation.coordinators.home.profile

/**
 * Must run in a coroutine; returns once the store's forceUpdate call returns.
 */
internal suspend fun updateAccountInfo(
    coordinator: ProfileCoordinator
) {
    coordinator.accountInfoStore.forceUpdate()
}
