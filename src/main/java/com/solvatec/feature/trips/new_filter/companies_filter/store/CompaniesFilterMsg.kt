/*
 * Common sealed type that the external and internal companies filter messages both implement.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

sealed interface CompaniesFilterMsg
