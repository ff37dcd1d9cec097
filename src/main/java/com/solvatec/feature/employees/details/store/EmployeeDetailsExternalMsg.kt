/*
 * Defines the messages of the EmployeeDetailsMsg type that this sealed hierarchy permits: text and
 * focus updates for three name fields, data-free signals for sections and actions, and a wrapper
 * carrying an analytics event. Because the class is sealed, a when expression over it can cover
 * every case without an else branch.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

sealed class EmployeeDetailsExternalMsg : EmployeeDetailsMsg {

    /**
     * Each name field has a pair of messages, one carrying the new text and one carrying the new
     * focus state.
     */
    data class OnSurnameChanged(val value: String) : EmployeeDetailsExternalMsg()
    data class OnSurnameFocusChanged(val focused: Boolean) : EmployeeDetailsExternalMsg()

    data class OnNameChanged(val value: String) : EmployeeDetailsExternalMsg()
    data class OnNameFocusChanged(val focused: Boolean) : EmployeeDetailsExternalMsg()

    data class OnPatronymicChanged(val value: String) : EmployeeDetailsExternalMsg()
    data class OnPatronymicFocusChanged(val focused: Boolean) : EmployeeDetailsExternalMsg()

    /**
     * Data objects hold no fields, so each is a single shared instance that equals only itself.
     */
    data object OnJobDetails : EmployeeDetailsExternalMsg()

    data object OnPersonal : EmployeeDetailsExternalMsg()

    data object OnContactEdit : EmployeeDetailsExternalMsg()

    data object OnDocumentEdit : EmployeeDetailsExternalMsg()

    data object OnReportData : EmployeeDetailsExternalMsg()

    data object OnBonusCard : EmployeeDetailsExternalMsg()

    data object OnAccessRights : EmployeeDetailsExternalMsg()

    data object OnBack : EmployeeDetailsExternalMsg()

    data object OnRetry : EmployeeDetailsExternalMsg()

    data object OnComplete : EmployeeDetailsExternalMsg()

    data class SendAnalytic(val event: EmployeesAnalytics.EmployeeDetails) : EmployeeDetailsExternalMsg()

}
