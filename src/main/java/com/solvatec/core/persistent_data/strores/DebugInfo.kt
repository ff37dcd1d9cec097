/*
 * Serializable debug settings that group network base URLs with an analytics section.
 */
package com.solvatec.core.persistent_data.strores

import com.solvatec.core.entities.network.NetworkBaseUrls
import kotlinx.serialization.Serializable

@Serializable
data class DebugInfo(
    val baseUrls: NetworkBaseUrls,
    val analytics: Analytics,
) {
    /**
     * Needs its own annotation so it can serialize inside DebugInfo.
     */
    @Serializable
    data class Analytics(
        val isForwarderToSlack: Boolean,
        val slackMemberId: String?,
    )
}
