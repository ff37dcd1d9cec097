/*
 * Maps the search store state to the view state, and only the loading status of ndsConst decides
 * which screen is built: its content yields the full form, loading yields Preparing, and anything
 * else yields an Error. For the form, each store field is turned into display text through the
 * ResourceManager. Three separate converters split the store's TaxiError list into a date message,
 * a sum message and general messages. A missing date pair produces empty date text and no voucher
 * info.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.convertToString
import com.solvatec.core.presentation.formatters.format as formatDate
import com.solvatec.feature.taxi_search.R
import com.solvatec.feature.taxi_search.store.TaxiSearchState.TaxiError
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.monadic.lce.LCE
import stg.datetime.calendar.dateFullWithoutSeparator
import stg.datetime.calendar.minusMinutes
import stg.datetime.calendar.plusDays
import stg.presentation.business.Checkable
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format as formatCurrency
import stg.presentation.resource.ResourceManager

internal fun taxiSearchStateTransform(
    resourceManager: ResourceManager,
): StateTransform<TaxiSearchState, TaxiSearchViewState> = object : StateTransform<TaxiSearchState, TaxiSearchViewState> {
    override suspend fun invoke(state: TaxiSearchState): TaxiSearchViewState {
        val nds = state.ndsConst

        // ndsConst only decides which state is built, while the VAT text below is formatted from
        // state.nds.
        return if (nds is LCE.Content) {
            // errors becomes null rather than an empty list when no TaxiError maps to text, and
            // serviceInfo is null when the informant text is missing or blank.
            TaxiSearchViewState.Content(
                serviceInfo = state.informant
                    .successOrNull()
                    ?.informantBody
                    ?.content
                    ?.text
                    ?.takeIf { it.isNotBlank() },

                dateText = state.date
                    ?.let { date -> DateReadable(date.first, date.second).formatDate() }
                    .orEmpty(),
                date = state.date,
                isSaveClassAvailable = state.selectingClasses.isNotEmpty(),
                classesText = state.selectedClasses
                    .mapNotNull { type -> type.convertToString(resourceManager) }
                    .joinToString(),
                count = state.count,
                dateError = state.errors
                    .firstNotNullOfOrNull { error -> error.convertToStringDate(resourceManager) },
                errors = state.errors
                    .mapNotNull { error -> error.convertToString(resourceManager) }
                    .takeIf { errors -> errors.isNotEmpty() },
                classesSelect = state.classes
                    .mapNotNull { type ->
                        type.convertToString(resourceManager)?.let { text ->
                            if (state.selectingClasses.contains(type)) {
                                // A class whose converted name is null is dropped by mapNotNull,
                                // and a class contained in selectingClasses is shown checked.
                                Checkable.Checked(TaxiSearchViewState.Content.Class(text, type))
                            } else {
                                Checkable.Unchecked(TaxiSearchViewState.Content.Class(text, type))
                            }
                        }
                    },
                sumError = state.errors
                    .firstNotNullOfOrNull { error -> error.convertToStringSum(resourceManager) },
                sum = state.sum.toString(),
                nds = "${CurrencyReadable(state.nds).formatCurrency(resourceManager)}" +
                    resourceManager.string(R.string.sw_taxi_search_vat),
                isLoading = state.operation?.isPreparing ?: false,
                voucherDateInfo = state.date?.let { date ->
                    val formatted = DateReadable.Interval(start = date.first, end = date.second)
                        .fullFormat()
                    resourceManager.string(
                        R.string.sw_taxi_search_wiil_be_active,
                        formatted.first,
                        formatted.second,
                    )
                },
            )
        } else if (nds is LCE.Loading) {
            TaxiSearchViewState.Preparing
        } else {
            // Any value that is neither Content, Loading nor LCE.Error gives an Error with a null
            // failure.
            TaxiSearchViewState.Error((nds as? LCE.Error)?.error)
        }
    }
}

/**
 * Formats the start unchanged and moves the end forward one day minus one minute, so an end at
 * midnight of the 3rd is shown as 23:59 of the 3rd.
 */
private fun DateReadable.Interval.fullFormat(): Pair<String, String> {
    return start.dateFullWithoutSeparator() to (end.plusDays(1).minusMinutes(1)).dateFullWithoutSeparator()
}

/**
 * Builds the entries of the general error list; FILL_SUM yields no entry here, so it appears only
 * as the sum-field message.
 */
private fun TaxiError.convertToString(
    resourceManager: ResourceManager,
): String? = when (this) {
    TaxiError.FILL_SUM -> null
    TaxiError.BIG_SUM -> resourceManager.string(R.string.sw_taxi_search_voucher_sum)
    TaxiError.SMALL_SUM -> resourceManager.string(R.string.sw_taxi_search_voucher_small)
    TaxiError.CHOOSE_DATES -> resourceManager.string(R.string.sw_taxi_search_chose_date)
}

/**
 * Gives the sum-field message, where the first error that maps to a non-null text wins and
 * CHOOSE_DATES is skipped.
 */
private fun TaxiError.convertToStringSum(
    resourceManager: ResourceManager,
): String? = when (this) {
    TaxiError.FILL_SUM -> resourceManager.string(R.string.sw_taxi_search_fill_field)
    TaxiError.BIG_SUM -> resourceManager.string(R.string.sw_taxi_search_no_more_41_667)
    TaxiError.SMALL_SUM -> resourceManager.string(R.string.sw_taxi_search_not_less_1)
    TaxiError.CHOOSE_DATES -> null
}

/**
 * Only CHOOSE_DATES gives a date-field message, and the general list also reports it, using a
 * different string.
 */
private fun TaxiError.convertToStringDate(
    resourceManager: ResourceManager,
): String? = when (this) {
    TaxiError.FILL_SUM -> null
    TaxiError.BIG_SUM -> null
    TaxiError.SMALL_SUM -> null
    TaxiError.CHOOSE_DATES -> resourceManager.string(R.string.sw_taxi_select_dates)
}
