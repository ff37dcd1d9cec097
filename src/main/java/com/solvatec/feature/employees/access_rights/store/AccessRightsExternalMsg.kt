/*
 * Messages raised from the screen: completing, going back, opening the travel policy, confirming
 * or cancelling access closing, and selecting an access status.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.network.specs.employees.types.StatusString

sealed class AccessRightsExternalMsg : AccessRightsMsg {
    data object OnComplete : AccessRightsExternalMsg()
    data object OnCancelAccessClosing : AccessRightsExternalMsg()
    data object OnConfirmAccessClosing : AccessRightsExternalMsg()
    data object OnTravelPolicy : AccessRightsExternalMsg()
    data object OnBack : AccessRightsExternalMsg()
    data class OnRightSelect(val accessStatus: StatusString) : AccessRightsExternalMsg()
}
