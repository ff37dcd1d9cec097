/*
 * Defines the authorization analytics events as a sealed hierarchy grouped by screen: main
 * sign-in, password reminder and change password. Each group overrides input with a when over its
 * own objects that maps each one to a fixed event name through event(). Because the when has no
 * else branch, a new object added to a group needs a matching branch before the code compiles.
 */
package com.solvatec.feature.auth.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class AuthAnalyticEvent : AnalyticEvent {

    sealed class Main : AuthAnalyticEvent() {
        data object Opened : Main()
        data object PressPrivacyPolicy : Main()
        data object RemindPasswordPressed : Main()
        data object PressSignIn : Main()
        data object ErrorAuth : Main()
        data object ServerErrorOpened : Main()
        data object FailedChangePasswordOpened : Main()

        /**
         * The branch order differs from the declaration order, which has no effect because each
         * branch matches a single object.
         */
        override val input: EventInput
            get() = when (this) {
                Opened -> event("authorization_screen_opened")
                PressPrivacyPolicy -> event("authorization_privacy_policy_text_pressed")
                RemindPasswordPressed -> event("authorization_remind_password_button_pressed")
                // Event names are passed through verbatim, so editing a string changes the name
                // that is sent.
                PressSignIn -> event("authorization_sign_in_buttun_pressed")
                ErrorAuth -> event("authorization_incorrec_filling_opened")
                FailedChangePasswordOpened -> event("authorization_failed_change_password_opened")
                ServerErrorOpened -> event("authorization_server_error_opened")
            }
    }

    sealed class RemindPassword : AuthAnalyticEvent() {
        data object GetLinkPressed : RemindPassword()
        data object LinkSent : RemindPassword()

        override val input: EventInput
            get() = when (this) {
                GetLinkPressed -> event("password_recovery_get_link_button_pressed")
                LinkSent -> event("password_recovery_link_sent_button_pressed")
            }
    }

    sealed class ChangePassword : AuthAnalyticEvent() {
        data object Opened : ChangePassword()

        /**
         * ChangePassword has a single event, so this when has one branch.
         */
        override val input: EventInput
            get() = when (this) {
                Opened -> event("new_password_screen_opened")
            }
    }

}
