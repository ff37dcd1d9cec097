/*
 * Models routed links: internal ones carry data for in-app screens, and external ones name targets
 * opened outside the app, which are turned into URIs elsewhere.
 */
package com.solvatec.core.deep_link_store

sealed class DeepLink {
    sealed class InternalLink : DeepLink() {
        data class ChangePassword(val token: String) : InternalLink()
    }

    sealed class ExternalLink : DeepLink() {
        data class Default(val link: String) : ExternalLink()
        data class Geo(val latitude: Double, val longitude: Double) : ExternalLink()
        data class PrivacyPolicy(val source: PrivacyPolicySource) : ExternalLink() {
            /**
             * Records where the policy was opened from, which selects the analytics event that
             * gets logged.
             */
            enum class PrivacyPolicySource {
                PROFILE, AUTH
            }
        }
        data object Telegram : ExternalLink()
        data object VKontakte : ExternalLink()
        data object TaxiInfo : ExternalLink()
    }
}
