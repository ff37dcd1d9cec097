/*
 * Decides whether the workspace switch is allowed. All three conditions must hold: the connection
 * is up, the account's canLoginVacation right is not DISABLED, and availableFlag is true.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.account.responses.AccountResponse

public fun workspaceSwitchAllowed(
    connected: Boolean,
    account: AccountEntity?,
    availableFlag: Boolean
): Boolean {
    // A missing account never allows the switch
    val accountAllowed = account != null &&
        account.info.rights.canLoginVacation != AccountResponse.Rights.CanLoginVacation.DISABLED
    return connected && accountAllowed && availableFlag
}
