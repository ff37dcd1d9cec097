/*
 * Serializable record pairing an account's id and demo flag with its edit rights from
 * AccountResponse.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.specs.account.responses.AccountResponse

import kotlinx.serialization.Serializable

@Serializable
data class AccountInfo(
    val isDemo: Boolean,
    val accountId: Long,
    val editRights: AccountResponse.Rights.EditRights,
)
