/*
 * Serializable travel policy, holding a string id and a name, both non-null.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicy(val id: String, val name: String)
