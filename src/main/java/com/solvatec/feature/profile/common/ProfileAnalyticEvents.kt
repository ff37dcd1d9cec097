/*
 * Defines the profile feature's analytics events as a closed hierarchy of singleton objects,
 * grouped by screen: main profile, about app and confidentiality policy. Each screen group maps
 * its own objects to an EventInput built by event() from a fixed name string. Callers pass one of
 * these objects, and the analytics layer reads its input.
 */
package com.solvatec.feature.profile.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class ProfileAnalyticEvents : AnalyticEvent {

    sealed class MainScreen : ProfileAnalyticEvents() {

        data object Opened : MainScreen()

        data object BalancePressed : MainScreen()

        data object ApprovalPressed : MainScreen()

        data object AboutAppPressed : MainScreen()

        data object ExitPressed : MainScreen()

        data object EmployeesPressed : MainScreen()

        data object MyDetailsPressed : MainScreen()

        data object PasswordPressed : MainScreen()

        /**
         * The when has no else branch because the sealed class makes it exhaustive, so adding an
         * object without a branch here fails compilation.
         */
        override val input: EventInput
            get() = when (this) {
                EmployeesPressed -> event("profile_employees_pressed")
                Opened -> event("profile_screen_opened")
                AboutAppPressed -> event("profile_about_app_pressed")
                ApprovalPressed -> event("profile_approvals_pressed")
                BalancePressed -> event("profile_balance_pressed")
                ExitPressed -> event("profile_exit_account_pressed")
                MyDetailsPressed -> event("profile_my_details_pressed")
                PasswordPressed -> event("profile_password_pressed")
            }
    }

    sealed class AboutApp : ProfileAnalyticEvents() {

        data object Opened : AboutApp()

        data object ConfidentialityPressed : AboutApp()

        override val input: EventInput
            get() = when (this) {
                ConfidentialityPressed -> event("about_app_confidentiality_policy_pressed")
                Opened -> event("about_app_screen_opened")
            }
    }

    sealed class Confidentiality : ProfileAnalyticEvents() {

        data object Opened : Confidentiality()

        /**
         * Even with one object this stays a when, so any object later added to this group must get
         * its own event name here.
         */
        override val input: EventInput
            get() = when (this) {
                Opened -> event("confidentiality_policy_screen_opened")
            }
    }
}
