/*
 * Builds the companies filter's effect handler. Observing the account-companies store maps each
 * emitted value to an AccountFetched message and dispatches it back, an update effect forces a
 * store refresh, and output effects go to the output callback.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.feature.trips.TripsFeatureScope

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.map

import today.solvatec.core.entity_store.stores.AccountCompaniesStore

internal fun companiesFilterEffectHandler(
    accountCompaniesStore: AccountCompaniesStore,
    output: (TripsFeatureScope.CompaniesFilterFeature.CompaniesFilterOutputEvent) -> Unit,
): EffectHandler<CompaniesFilterEffect, CompaniesFilterInternalMsg> =
    EffectHandler { _, effect, dispatch ->
        when (effect) {
            CompaniesFilterEffect.ObserveAccount -> {
                // collect suspends while the flow emits, so this branch lasts until the flow
                // completes or its coroutine is cancelled.
                accountCompaniesStore.observe()
                    .map { CompaniesFilterInternalMsg.AccountFetched(it) }
                    .collect { dispatch.invoke(it) }
            }
            CompaniesFilterEffect.UpdateCompanies -> {
                accountCompaniesStore.forceUpdate()
            }
            is CompaniesFilterEffect.SendOutputEvent -> {
                output(effect.event)
            }
        }
    }
