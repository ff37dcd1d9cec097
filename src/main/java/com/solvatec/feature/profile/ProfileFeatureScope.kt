/*
 * Builds the profile feature's store and draws its screens. ProfileFeatureScope holds the shared
 * services, and main combines them with the caller's navigation callbacks into a MainFeature. The
 * feature params are built from the current account info, the app version, the feature toggles, an
 * effect handler and a state transform that uses resourceManager. The effect handler turns each
 * ProfileOutputEvent into one of those callbacks, so navigation stays outside the feature. The
 * three render functions each draw a different UI over the same MainFeature type.
 */
package com.solvatec.feature.profile

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.core.stores.NewFeaturesService
import com.solvatec.core.stores.PinCodeService
import com.solvatec.feature.profile.about.AboutApp
import com.solvatec.feature.profile.balance.Balance
import com.solvatec.feature.profile.main.feature.ExternalMsg
import com.solvatec.feature.profile.main.feature.ProfileMsg
import com.solvatec.feature.profile.main.feature.ProfileOutputEvent
import com.solvatec.feature.profile.main.feature.ProfileState
import com.solvatec.feature.profile.main.feature.ProfileViewState
import com.solvatec.feature.profile.main.feature.profileEffectHandler
import com.solvatec.feature.profile.main.feature.profileFeatureParams
import com.solvatec.feature.profile.main.feature.profileStateTransform
import com.solvatec.feature.profile.main.ui.ProfileUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * The CoroutineScope interface is delegated to a scope created once on Dispatchers.Default, so
 * coroutines launched through this object run on the default pool and share that one scope.
 */
class ProfileFeatureScope(
    private val resourceManager: ResourceManager,
    private val accountStore: AccountStore,
    private val analyticsService: AnalyticsService,
    private val featureTogglingService: FeatureTogglingService,
    private val pinCodeService: PinCodeService,
    private val newFeaturesService: NewFeaturesService,
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Account info is read once, when main is called, and is not re-read later. If accountStore
     * holds no success value at that moment, valueSuccessOrNull gives null and null info is passed
     * to profileFeatureParams.
     */
    fun main(
        componentContext: ComponentContext,
        appVersionName: String,
        appVersionCode: Int,
        onAbout: () -> Unit,
        onLogout: () -> Unit,
        onClose: () -> Unit,
        onPolicy: () -> Unit,
        onBalance: () -> Unit,
        onApprovals: () -> Unit,
        onEmployees: () -> Unit,
        onContactsUs: () -> Unit,
        onFavorite: () -> Unit,
        onEmployeeDetails: (Long, String) -> Unit,
        onSetPin: () -> Unit,
        onPinSettings: () -> Unit,
    ) = MainFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            profileFeatureParams(
                accountStore.valueSuccessOrNull()?.info,
                appVersionName,
                appVersionCode,
                featureTogglingService,
                profileEffectHandler(
                    accountStore,
                    analyticsService,
                    featureTogglingService,
                    pinCodeService,
                    newFeaturesService,
                ) { event ->
                    when (event) {
                        // The when covers each output event with exactly one callback. For
                        // PinCode, isOn = true opens the PIN settings and isOn = false opens the
                        // set-PIN flow.
                        ProfileOutputEvent.LogOut -> onLogout()
                        ProfileOutputEvent.About -> onAbout()
                        ProfileOutputEvent.Close -> onClose()
                        ProfileOutputEvent.Policy -> onPolicy()
                        ProfileOutputEvent.Balance -> onBalance()
                        ProfileOutputEvent.ContactsUs -> onContactsUs()
                        ProfileOutputEvent.Approvals -> onApprovals()
                        ProfileOutputEvent.Employees -> onEmployees()
                        ProfileOutputEvent.Favorite -> onFavorite()
                        is ProfileOutputEvent.EmployeeDetails -> onEmployeeDetails(event.id, event.name)
                        is ProfileOutputEvent.PinCode -> if (event.isOn) onPinSettings() else onSetPin()
                    }
                },
            ),
            profileStateTransform(resourceManager),
        )
    )

    @Composable
    fun MainRender(
        component: MainFeature,
    ) {
        ProfileUi(
            feature = component
        )
    }

    /**
     * AboutApp gets the whole profile store rather than its own store, so it reads the same view
     * state the profile screen shows.
     */
    @Composable
    fun AboutRender(
        component: MainFeature,
    ) {
        AboutApp(
            feature = component,
        )
    }

    /**
     * Balance is handed the same store type, so it works from the profile view state too.
     */
    @Composable
    fun BalanceRender(
        component: MainFeature,
    ) {
        Balance(
            feature = component,
        )
    }

    /**
     * Store is implemented by delegating to KeemunComponentConnector. Callers see only
     * ProfileViewState and ExternalMsg, while ProfileState and ProfileMsg stay inside
     * featureParams.
     */
    class MainFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ProfileState, ProfileMsg, ProfileViewState, ExternalMsg>
    ) : Store<ProfileViewState, ExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    )
}
