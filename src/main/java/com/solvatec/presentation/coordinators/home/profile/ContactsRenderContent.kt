/*
 * Composable wrapper that draws the contacts screen by calling Render on the coordinator it is
 * given.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator

@Composable
internal fun ContactsRenderContent(
    coordinator: ContactsCoordinator
) {
    coordinator.Render()
}
