/*
 * Serializable list of named environments, each pairing a display name with one set of network
 * base URLs.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.entities.network.NetworkBaseUrls
import kotlinx.serialization.Serializable

@Serializable
data class DebugPanelEnvironments(
  val list: List<Environment>
) {
  @Serializable
  data class Environment(
    val name: String,
    val baseUrls: NetworkBaseUrls
  )
}
