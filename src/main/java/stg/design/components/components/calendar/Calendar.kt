/*
 * Holds serializable value types for a calendar. A month pairs a year-month with its weeks, each
 * week is a list of days, and each day pairs a date with a display state.
 */
package stg.design.components.components.calendar

import java.io.Serializable
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.YearMonth

object Calendar {

    /**
     * Calendar Data classes
     */
    data class Day(
        val date: LocalDate,
        val state: State,
    ): Serializable {
        /**
         * State is sealed, so a when over it must cover all six cases or add an else branch.
         */
        sealed class State: Serializable {

            data object Disable: State()
            data object Active: State()
            data object Current: State()
            data object OneSelected: State()
            data object Invisible: State()

            data class IntervalSelected(
                val type: Type,
            ): State() {
                enum class Type {
                    IN, OUT,
                    BODY
                }
            }

        }
    }


    data class Week(
        val days: List<Day>,
    ): Serializable

    data class Month(
        val yearMonth: YearMonth,
        val weeks: List<Week>,
    ): Serializable

}
