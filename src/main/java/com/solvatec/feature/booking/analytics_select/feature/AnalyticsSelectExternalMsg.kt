/*
 * Declares a sealed set of AnalyticSelectMsg messages: the parameterless cases are singleton
 * objects, while OnSelectValue carries a Long value id and AddNewValue carries the entered text.
 */
package com.solvatec.feature.booking.analytics_select.feature

sealed class AnalyticsSelectExternalMsg: AnalyticSelectMsg {
    data object CloseSelect : AnalyticsSelectExternalMsg()

    data object CloseAddNewValue : AnalyticsSelectExternalMsg()

    data object OpenNewValue : AnalyticsSelectExternalMsg()

    data object OnSaveValue : AnalyticsSelectExternalMsg()

    data object OnResetValue : AnalyticsSelectExternalMsg()

    data class OnSelectValue(val valueId: Long) : AnalyticsSelectExternalMsg()

    data class AddNewValue(val inputValue: String) : AnalyticsSelectExternalMsg()
}
