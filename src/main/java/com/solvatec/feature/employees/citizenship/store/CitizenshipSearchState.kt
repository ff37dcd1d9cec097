/*
 * Store state for the search screen: the query and the refresh flag are serialized, but the search
 * result is not.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.success

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CitizenshipSearchState(
    val query: String,
    val refreshing: Boolean,
    @Transient val searchOperation: Operation<NetworkFailure, List<Citizenship>> = Operation.success(emptyList()),
)
