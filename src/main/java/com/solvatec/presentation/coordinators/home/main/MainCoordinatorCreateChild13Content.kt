package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator

// Content of the contacts child: renders the given coordinator.
private class MainCoordinatorCreateChild13Content(private val coordinator: ContactsCoordinator) : @Composable () -> Unit by ({
    /**
     * Render is called again whenever this content recomposes, not just once.
     */
    coordinator.Render()
})
