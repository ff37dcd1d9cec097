/*
 * Holds the immutable state of a trips screen as two separate pages, current and completed, plus
 * filter data that both pages share. Each page is loading, refreshing, loaded or failed. A loaded
 * page wraps its cards in Emptyable, so an empty result carries its own title and description
 * instead of an empty list.
 */
package com.solvatec.feature.trips.trips.feature

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class TripsViewState(
    val current: Page,
    val completed: Page,
    val countCheckedEmployeesInFilter: String?,
    val isFilterAvailable: Boolean,
) {
    data class Content(
        val filterResultText: String?,
        val cards: Emptyable<List<Card>>,
    ) {
        data class Card(
            val id: Long,
            val imageUrl: String?,
            val cityName: String,
            val price: String,
            val dateInterval: String,
            val statusText: String?,

            val statusColor: Color,
            @DrawableRes
            val serviceIcons: List<Int>,
            val primaryEmployeeName: String,
            val secondaryEmployeesCounter: String?,
        )
    }

    sealed class Emptyable<out T> {
        data class Value<out T>(
            val value: T
        ): Emptyable<T>()

        /**
         * Because T is declared out and Empty extends Emptyable<Nothing>, one Empty value fits any
         * Emptyable<T>, including Emptyable<List<Card>>.
         */
        data class Empty(
            val title: String,
            val description: String
        ): Emptyable<Nothing>()
    }

    sealed class Page {
        object Loading: Page()
        object Refreshing: Page()
        data class Loaded(
            val content: Emptyable<List<Content.Card>>,
            val filterResultText: String?,
            val loadMoreStatus: LoadMoreStatus?,
            val canPaging: Boolean,
        ): Page() {
            /**
             * Loaded.loadMoreStatus is null when neither of these states applies.
             */
            enum class LoadMoreStatus {
                LOADING,
                FAILURE
            }
        }

        object Failure: Page()
    }
}
