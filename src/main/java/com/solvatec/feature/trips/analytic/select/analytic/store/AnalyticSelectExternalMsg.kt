/*
 * Defines the sealed set of AnalyticSelectMsg variants for the analytic-select store, where events
 * without data are singleton objects and the rest carry an input string, a search query or a value
 * id.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

sealed class AnalyticSelectExternalMsg : AnalyticSelectMsg {
    /**
     * Each payload-free object overrides toString to return only its bare name, so logged messages
     * read as plain labels.
     */
    data object CloseAddNewValue: AnalyticSelectExternalMsg() {
       override fun toString(): String = "CloseAddNewValue"
    }
    data class AddNewValue(val inputValue: String): AnalyticSelectExternalMsg()
    data class OnSelectValue(val valueId: Long): AnalyticSelectExternalMsg()

    data class ChangedQuery(val query: String): AnalyticSelectExternalMsg()
    data object OnSaveValue: AnalyticSelectExternalMsg() { override fun toString(): String = "OnSaveValue" }
    data object OnResetValue: AnalyticSelectExternalMsg() { override fun toString(): String = "OnResetValue" }
    data object OpenNewValue: AnalyticSelectExternalMsg() { override fun toString(): String = "OpenNewValue" }
    data object CloseSelect: AnalyticSelectExternalMsg() { override fun toString(): String = "CloseSelect" }
    data object Refresh: AnalyticSelectExternalMsg() { override fun toString(): String = "Refresh" }
}
