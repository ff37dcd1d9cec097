/*
 * Closed set of side effects for the profile feature; the objects carry no data, while two classes
 * each wrap an event to forward.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.feature.profile.common.ProfileAnalyticEvents

sealed class ProfileEffect {
    data object ObserveAccountHeaders : ProfileEffect()
    data object PinCodeOpened : ProfileEffect()
    data object ObserveFeatureFlags : ProfileEffect()
    data object Refresh : ProfileEffect()
    data object ObserveNewFeatures : ProfileEffect()
    data object ObservePinCode : ProfileEffect()
    /**
     * Carries a ProfileOutputEvent unchanged.
     */
    data class SendOutputEvent(val event: ProfileOutputEvent) : ProfileEffect()
    data class SendAnalytic(val event: ProfileAnalyticEvents) : ProfileEffect()
}
