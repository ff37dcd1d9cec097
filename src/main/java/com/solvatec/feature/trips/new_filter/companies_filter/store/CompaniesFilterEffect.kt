package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.feature.trips.TripsFeatureScope

// Эффекты фильтра компаний; выполняются в companiesFilterEffectHandler.
sealed class CompaniesFilterEffect {
    /** Подписаться на [today.solvatec.core.entity_store.stores.AccountCompaniesStore]. */
    data object ObserveAccount : CompaniesFilterEffect()

    /** Принудительно обновить список компаний. */
    data object UpdateCompanies: CompaniesFilterEffect()

    /** Послать исходящее событие наверх. */
    data class SendOutputEvent(
        val event: TripsFeatureScope.CompaniesFilterFeature.CompaniesFilterOutputEvent,
    ) : CompaniesFilterEffect()
}
