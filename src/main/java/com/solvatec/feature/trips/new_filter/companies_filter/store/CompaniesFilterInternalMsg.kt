/*
 * Carries a company fetch result into the store as an Operation typed over NetworkFailure and a
 * list of Company.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

sealed class CompaniesFilterInternalMsg : CompaniesFilterMsg {
    data class AccountFetched(val accountInfo: Operation<NetworkFailure, List<Company>>) : CompaniesFilterInternalMsg()
}
