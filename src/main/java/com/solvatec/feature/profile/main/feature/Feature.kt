/*
 * Builds the store parameters for the profile screen. These are a start function that gives the
 * initial state and effects, an update function that routes each message by its kind, and the one
 * effect handler.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * When accountInfo is null, the email starts empty. The balance and employees visibility flags are
 * read once, from the toggle service's value at start. The update function throws for any
 * ProfileMsg that is neither an ExternalMsg nor an InternalMsg.
 */
fun profileFeatureParams(
    accountInfo: AccountResponse?,
    appVersionName: String,
    appVersionCode: Int,
    featureTogglingService: FeatureTogglingService,
    effectHandler: EffectHandler<ProfileEffect, InternalMsg>,
): StoreParams<ProfileState, ProfileMsg, ProfileEffect> = StoreParams(
    start = Start { state ->
        // A fresh state is built only when there is no previous one to restore.
        val startState = state ?: ProfileState(
            operation = Operation.preparing(),
            adminAccount = false,
            employeeId = null,
            swipeRefreshing = false,
            email = accountInfo?.email.orEmpty(),
            surname = "",
            name = "",
            patronymic = "",
            balanceVisible = featureTogglingService
                .observeEnabled(ServerFeatureToggles.balance)
                .value,
            balanceAvailable = false,
            favoriteVisible = false,
            pinCodeVisible = false,
            pinCodeNew = false,
            pinCodeIsOn = false,
            employeesVisible = featureTogglingService
                .observeEnabled(ServerFeatureToggles.employeesVisible)
                .value,
            appVersionName = appVersionName,
            appVersionCode = appVersionCode,
        )
        // The same four observation effects are returned whether the state was restored or newly
        // built.
        startState to setOf(
            ProfileEffect.ObserveAccountHeaders,
            ProfileEffect.ObserveFeatureFlags,
            ProfileEffect.ObservePinCode,
            ProfileEffect.ObserveNewFeatures,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is ExternalMsg -> externalUpdater(msg, state)
            is InternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)
