package com.solvatec.feature.trips.new_filter.companies_filter.store

// Режим фильтра: только отделы или компании вместе с отделами.
enum class CompaniesDepartment {
    /**
     * Declaration order fixes the ordinals: ONLY_DEPARTMENTS is 0 and COMPANIES_AND_DEPARTMENTS is
     * 1.
     */
    ONLY_DEPARTMENTS,
    COMPANIES_AND_DEPARTMENTS
}
