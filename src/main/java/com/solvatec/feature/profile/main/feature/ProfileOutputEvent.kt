/*
 * Closed set of outgoing profile events; most are payload-free objects, and two classes carry data
 * for employee details or the pin-code state.
 */
package com.solvatec.feature.profile.main.feature

sealed class ProfileOutputEvent {
    data object Balance : ProfileOutputEvent()
    data object Favorite : ProfileOutputEvent()
    data object Employees : ProfileOutputEvent()
    data object Close : ProfileOutputEvent()
    data object Approvals : ProfileOutputEvent()
    data object About : ProfileOutputEvent()
    data object Policy : ProfileOutputEvent()
    data object ContactsUs : ProfileOutputEvent()
    /**
     * Equality compares both id and name.
     */
    data class EmployeeDetails(val id: Long, val name: String) : ProfileOutputEvent()
    data object LogOut : ProfileOutputEvent()
    data class PinCode(val isOn: Boolean) : ProfileOutputEvent()
}
