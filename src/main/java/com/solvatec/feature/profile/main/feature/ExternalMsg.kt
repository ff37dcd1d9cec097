/*
 * Messages that reach the profile store from outside it, such as refresh requests, analytics
 * events and taps on profile items. The store's update function sends every ExternalMsg to
 * externalUpdater, separately from InternalMsg.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.feature.profile.common.ProfileAnalyticEvents

sealed class ExternalMsg : ProfileMsg {
    data class Refresh(val swipeRefreshing: Boolean) : ExternalMsg()

    data class ProcessAnalytic(val events: ProfileAnalyticEvents) : ExternalMsg()

    data object Logout : ExternalMsg()

    data object Close : ExternalMsg()

    data object Balance : ExternalMsg()

    data object AccountDetails : ExternalMsg()

    data object Employees : ExternalMsg()

    data object Favorite : ExternalMsg()

    data object PinCode : ExternalMsg()

    data object Approvals : ExternalMsg()

    data object Policy : ExternalMsg()

    data object ContactsUs : ExternalMsg()

    data object About : ExternalMsg()
}
