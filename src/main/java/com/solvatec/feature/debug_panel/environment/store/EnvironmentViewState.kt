/*
 * Holds the ordered environment entries for display, each a String paired with NetworkBaseUrls and
 * marked checked or unchecked.
 */
package com.solvatec.feature.debug_panel.environment.store

import androidx.compose.runtime.Immutable
import com.solvatec.core.entities.network.NetworkBaseUrls
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

@Immutable
data class EnvironmentViewState(
    val environments: List<Checkable<DisplayElement<String, NetworkBaseUrls>>>,
)
