/*
 * Bundles an account response, its headers response and a nullable bidExists flag into one value.
 */
package com.solvatec.core.network.common.dto

import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse

data class AccountEntity(val info: AccountResponse, val headers: AccountHeadersResponse, val bidExists: Boolean?)
