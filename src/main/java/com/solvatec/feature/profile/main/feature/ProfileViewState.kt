/*
 * Immutable, display-ready snapshot that the profile screen renders: refresh status, version and
 * identity text, a nested balance view state, section visibility flags, an optional badge count
 * and pin-code flags.
 */
package com.solvatec.feature.profile.main.feature

data class ProfileViewState(
    val swipeRefreshing: Boolean,
    val accountDetailsAvailable: Boolean,
    val appVersionName: String,
    val appVersionCode: String,
    val name: String,
    val logoText: String,
    val email: String,
    val isFavoriteVisible: Boolean,
    val balance: BalanceViewState,
    val isApprovalsVisible: Boolean,
    val isEmployeesVisible: Boolean,
    val approvalsBadgeCount: Int?,
    val pinCodeIsEnable: Boolean,
    val pinCodeIsNew: Boolean,
)
