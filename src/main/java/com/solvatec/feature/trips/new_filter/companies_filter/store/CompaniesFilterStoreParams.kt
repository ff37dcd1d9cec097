/*
 * Builds the store configuration for the companies filter: the start step produces the initial
 * state and always asks to observe the account, and every later message is routed by its type to
 * the external or internal updater. On a restart with an existing state, only the allowed ids and
 * initial selections are replaced, so the query and current selections survive.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

public fun companiesFilterStoreParams(
    companyIds: List<Long>,
    departmentIds: List<Long>,
    selectedCompanies: List<Long>,
    selectedDepartments: List<Long>,
    effectHandler: EffectHandler<CompaniesFilterEffect, CompaniesFilterInternalMsg>,
): StoreParams<CompaniesFilterState, CompaniesFilterMsg, CompaniesFilterEffect> = StoreParams(
    start = Start { state ->
        (state?.copy(
            usingCompanyIds = companyIds,
            usingDepartmentIds = departmentIds,
            initialSelectedCompanies = selectedCompanies,
            initialSelectedDepartments = selectedDepartments,
        ) ?: CompaniesFilterState(
            usingCompanyIds = companyIds,
            usingDepartmentIds = departmentIds,
            initialSelectedCompanies = selectedCompanies,
            initialSelectedDepartments = selectedDepartments,
            query = "",
            selectedCompanies = selectedCompanies,
            selectedDepartments = selectedDepartments,
        )) to setOf(CompaniesFilterEffect.ObserveAccount)
    },
    update = Update { msg, state ->
        when (msg) {
            is CompaniesFilterExternalMsg -> companiesFilterExternalUpdate(msg, state)
            is CompaniesFilterInternalMsg -> companiesFilterInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
