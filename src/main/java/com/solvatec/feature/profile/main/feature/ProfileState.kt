/*
 * Holds everything the profile screen shows as one immutable, serializable value: the network
 * operation status, account identity and name fields, display flags for balance, favorites, PIN
 * code and employees, and the app version; a change means building a new instance, e.g. with copy.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ProfileState(
    val operation: Operation<NetworkFailure, Unit>,
    val adminAccount: Boolean,
    val employeeId: Long?,
    val swipeRefreshing: Boolean,

    val email: String,
    val surname: String,
    val name: String,
    val patronymic: String,
    val balanceVisible: Boolean,
    val balanceAvailable: Boolean,
    @Transient val accountHeaders: AccountHeadersResponse? = null,
    @Transient val finances: AccountResponse.Rights.Finance? = null,
    val favoriteVisible: Boolean,
    val pinCodeVisible: Boolean,
    val pinCodeNew: Boolean,
    val pinCodeIsOn: Boolean,
    val employeesVisible: Boolean,

    val appVersionName: String,
    val appVersionCode: Int
)
