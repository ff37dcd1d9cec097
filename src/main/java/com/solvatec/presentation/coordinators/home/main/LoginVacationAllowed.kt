/*
 * Decides whether the vacation login is allowed. The connection must be up, and the account's
 * canLoginVacation right must be something other than DISABLED.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.account.responses.AccountResponse

public fun loginVacationAllowed(connected: Boolean, account: AccountEntity?): Boolean {
    // A missing account never allows the vacation login
    val accountAllowed = account != null &&
        account.info.rights.canLoginVacation != AccountResponse.Rights.CanLoginVacation.DISABLED
    return connected && accountAllowed
}
