/*
 * Wraps a TransferCoordinator as a composable lambda, so that calling this object inside a
 * composition renders that coordinator.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator

internal class TransferRenderer(
    private val coordinator: TransferCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
