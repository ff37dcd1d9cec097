/*
 * Lists the twelve months, each with its 1-based calendar number and the resource ID of its full
 * display name. The month value follows calendar numbering, while ordinal starts at 0, so JANUARY
 * has month 1 but ordinal 0.
 */
package com.solvatec.core.design_system.components

import com.solvatec.core.design_system.R

/**
 * Match on month, not ordinal, when converting from a calendar month number, or every result is
 * off by one.
 */
enum class MonthOfYear(val month: Int) {
    JANUARY(1) {
        override val monthName = R.string.design_system_january
    },
    FEBRUARY(2) {
        override val monthName = R.string.design_system_february
    },
    MARCH(3) {
        override val monthName = R.string.design_system_march
    },
    APRIL(4) {
        override val monthName = R.string.design_system_april
    },
    MAY(5) {
        override val monthName = R.string.design_system_may
    },
    JUNE(6) {
        override val monthName = R.string.design_system_june
    },
    JULY(7) {
        override val monthName = R.string.design_system_july
    },
    AUGUST(8) {
        override val monthName = R.string.design_system_august
    },
    SEPTEMBER(9) {
        override val monthName = R.string.design_system_september
    },
    OCTOBER(10) {
        override val monthName = R.string.design_system_october
    },
    NOVEMBER(11) {
        override val monthName = R.string.design_system_november
    },
    DECEMBER(12) {
        override val monthName = R.string.design_system_december
    };

    /**
     * Android string resource ID that each constant overrides with its own name.
     */
    abstract val monthName: Int

}
