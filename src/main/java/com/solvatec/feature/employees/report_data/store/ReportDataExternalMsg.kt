/*
 * Messages the store accepts as ReportDataMsg: focus and text changes of the employee number
 * field, plus tag, expense center, complete and back actions without payload.
 */
package com.solvatec.feature.employees.report_data.store

sealed class ReportDataExternalMsg: ReportDataMsg {
    data class OnNumberFocusChanged(val focused: Boolean) : ReportDataExternalMsg()
    data class OnEmployeeNumberChanged(val value: String) : ReportDataExternalMsg()
    data object OnTags : ReportDataExternalMsg()
    data object OnExpenseCenter : ReportDataExternalMsg()
    data object OnComplete : ReportDataExternalMsg()
    data object OnBack : ReportDataExternalMsg()
}
