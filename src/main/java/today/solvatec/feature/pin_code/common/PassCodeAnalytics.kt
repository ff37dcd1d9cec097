/*
 * Models the passcode feature's analytics events as a sealed hierarchy, with four nested groups
 * split by screen or settings area. Each concrete event gets its payload from its group's input
 * getter, which calls event with a fixed name. For the two data classes, that call also passes a
 * one-entry parameter map. The getter builds a new EventInput on every access rather than storing
 * one.
 */
package today.solvatec.feature.pin_code.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

/**
 * Each nested sealed group maps its own objects to event names in its own input.
 */
sealed class PassCodeAnalytics : AnalyticEvent {

    sealed class PassCodeScreen : PassCodeAnalytics() {

        data object Opened : PassCodeScreen()

        /**
         * Carries which step of the change flow was shown, sent under the "changePassword" key
         * through the enum's overridden toString.
         */
        data class CurrentOpened(
            val eventType: ChangePasscodeActionType,
        ) : PassCodeScreen()

        data object ForgotPressed : PassCodeScreen()

        enum class ChangePasscodeActionType {
            OLD_PASSWORD,
            NEW_PASSWORD,
            REPEAT_PASSWORD,
            INCORRECT_PASSWORD,
            ;

            /**
             * Because toString itself is overridden, any string conversion of these constants
             * yields the camel-case form, e.g. NEW_PASSWORD becomes "newPassword", not only the
             * value placed in the event map.
             */
            override fun toString(): String {
                return when (this) {
                    OLD_PASSWORD -> "oldPassword"
                    NEW_PASSWORD -> "newPassword"
                    REPEAT_PASSWORD -> "repeatPassword"
                    INCORRECT_PASSWORD -> "incorrectPassword"
                }
            }
        }

        /**
         * The when has no else branch, so a new subclass added to this group fails to compile
         * until it is mapped. Objects match by equality, while data classes need an is check to
         * reach their properties.
         */
        override val input: EventInput get() = when (this) {
            Opened -> event("password_screen_opened")
            is CurrentOpened -> event(
                "password_change_current_opened",
                mapOf("changePassword" to eventType.toString()),
            )

            ForgotPressed -> event("forgot_password_pressed")
        }
    }

    sealed class SettingScreen : PassCodeAnalytics() {

        data object Opened : SettingScreen()

        data object RepeatOpened : SettingScreen()

        override val input: EventInput get() = when (this) {
            Opened -> event("password_new_opened")
            RepeatOpened -> event("password_repeat_opened")
        }
    }

    sealed class BiometricsScreen : PassCodeAnalytics() {

        data object BiometricsOpened : BiometricsScreen()

        data object ConnectPressed : BiometricsScreen()

        data object SkipPressed : BiometricsScreen()

        data object BackPressed : BiometricsScreen()

        override val input: EventInput get() = when (this) {
            BiometricsOpened -> event("password_biometrics_opened")
            ConnectPressed -> event("password_biometrics_connect_pressed")
            SkipPressed -> event("password_biometrics_skip_pressed")
            BackPressed -> event("password_biometrics_back_pressed")
        }
    }

    sealed class Settings : PassCodeAnalytics() {

        /**
         * isOpened is reported as "yes" for true and "no" for false under the "biometricsPassword"
         * key.
         */
        data class BiometricsPressed(val isOpened: Boolean) : Settings()

        data object Disabled : Settings()

        data object DisablePressed : Settings()

        data object ChangePressed : Settings()

        data object BannerPasswordConnected : Settings()

        override val input: EventInput get() = when (this) {
            DisablePressed -> event("password_disable_pressed")
            is BiometricsPressed -> event(
                "password_biometrics_pressed",
                mapOf("biometricsPassword" to if (isOpened) "yes" else "no"),
            )

            Disabled -> event("password_disabled")
            BannerPasswordConnected -> event("banner_password_connect")
            ChangePressed -> event("password_change_pressed")
        }
    }
}
