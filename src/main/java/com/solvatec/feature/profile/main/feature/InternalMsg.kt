/*
 * Messages that the effect handler sends back to the store, as its EffectHandler<ProfileEffect,
 * InternalMsg> type requires. They carry account headers, feature flags, pin code state and
 * new-feature data for internalUpdater.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.core.persistent_data.strores.NewFeature
import com.solvatec.core.presentation.entities.account.AccountHeadersData

sealed class InternalMsg : ProfileMsg {
    data class AccountHeaders(val accountHeadersData: AccountHeadersData) : InternalMsg()

    data class UpdatedFeatureFlags(
        val balanceEnabled: Boolean,
        val favorite: Boolean,
        val employees: Boolean,
        val passcodeVisible: Boolean
    ) : InternalMsg()

    data class PinCodeUpdated(val isEnable: Boolean) : InternalMsg()

    data class NewFeaturesUpdated(val pinCode: NewFeature?) : InternalMsg()
}
