/*
 * Converts the store's SearchState into SearchViewState through a StateTransform that formats text
 * with a ResourceManager. It copies the date and its readable text, builds a pluralized
 * ticket-count label, and formats the first tariff total of the first price variant as currency.
 * The loading flag follows only the pricing operation, while the response and pricing operations
 * together pick a single operation status.
 */
@file:JvmName("SearchViewStateKt")

package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.feature.sw_aeroexpress_search.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

@Suppress("MagicNumber")
internal fun searchStateTransform(
    resourceManager: ResourceManager
): StateTransform<SearchState, SearchViewState> = StateTransform {
    // A missing date gives a null date and an empty dateText, and with no variant or tariff the
    // price is formatted from 0f.
    SearchViewState(
        date = it.date?.date,
        dateText = it.date?.let { date -> DateReadable(date).format().orEmpty() }.orEmpty(),
        isBusiness = it.isBusiness,
        countTicketText =
            resourceManager.quantityString(
                R.plurals.sw_aeroexpress_count_ticket,
                it.count,
                it.count
            ),
        countTicket = it.count,
        price =
            CurrencyReadable(it.price.variants.firstOrNull()?.tariffs?.firstOrNull()?.total ?: 0f)
                .format(resourceManager),
        isLoading = it.pricingOperation.isPreparing,
        operationStatus =
            when {
                // Branches are tried in order: a response still in progress, with a date chosen
                // and failed pricing, shows Preparing.
                it.response.isPreparing &&
                    it.date != null &&
                    it.pricingOperation.isFailure -> SearchViewState.OperationStatus.Preparing

                // A lost connection is reported as such whatever price data is held.
                it.response.failureOrNull() == NetworkFailure.NO_CONNECTION ->
                    SearchViewState.OperationStatus.Failure(NetworkFailure.NO_CONNECTION)

                // Other response failures show NO_DATA only when there is no price variant and no
                // price id; otherwise Success.
                it.response.isFailure &&
                    it.price.variants.firstOrNull() == null &&
                    it.price.id == null -> SearchViewState.OperationStatus.Failure(NetworkFailure.NO_DATA)

                else -> SearchViewState.OperationStatus.Success
            }
    )
}
