/*
 * Keeps a persisted list of new-feature entries aligned with the built-in default list, and
 * exposes the entries a user should see. The stored flow is combined with application info, which
 * drops entries released before the first-launch version. It is then combined with a server toggle
 * that hides the passcode entry when it is off. The result is held in an eagerly started
 * StateFlow. On construction, a coroutine reconciles the stored entries with the defaults once,
 * and openFeature marks a stored entry as opened.
 */
package com.solvatec.core.stores

import androidx.datastore.core.DataStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.persistent_data.strores.ApplicationInfo
import com.solvatec.core.persistent_data.strores.NewFeature
import com.solvatec.core.persistent_data.strores.NewFeature.Companion.getFeature
import com.solvatec.core.persistent_data.strores.NewFeaturesInfo
import com.solvatec.core.persistent_data.strores.ReleaseVersion
import io.github.quarito.monadic.optional.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NewFeaturesService(
    private val newFeaturesInfoStore: DataStore<NewFeaturesInfo>,
    featureTogglingService: FeatureTogglingService,
    applicationInfoDataStore: DataStore<ApplicationInfo>,
) {
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Holds an empty list until the first combined emission, and re-emits whenever the store,
     * application info or the toggle emits.
     */
    val newFeaturesInfo: StateFlow<List<NewFeature>> =
        newFeaturesInfoStore
            .data.withApplicationInfo(applicationInfoDataStore.data).withFeatureFlags(featureTogglingService)
            .stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                listOf()
            )

    init {
        // Runs alongside the eager collection above, so the store's rewrite shows up as a later
        // emission.
        coroutineScope.launch {
            newFeaturesInfoStore.fillNewWithDefault()
        }
    }

    suspend fun openFeature(feature: NewFeature.Feature) {
        newFeaturesInfoStore.updateData { oldState ->
            oldState.copy(newFeature = oldState.newFeature.map { storedFeature ->
                if (storedFeature.orNull?.feature == feature && storedFeature.isSome) {
                    Optional.Some((storedFeature as Optional.Some).some.copy(wasOpened = true))
                } else storedFeature
            })
        }
    }

    private fun Flow<NewFeaturesInfo>.withApplicationInfo(applicationInfoFlow: Flow<ApplicationInfo>) =
        this.combine(applicationInfoFlow) { newFeaturesInfo, applicationInfo ->
            newFeaturesInfo.newFeature.mapNotNull { storedFeature ->
                storedFeature.orNull
            }.filter {
                // Only features released since the first launch are shown
                it.releaseVersion >= (applicationInfo.firstLaunchVersion ?: ReleaseVersion(0, 0, 0))
            }
        }

    private fun Flow<List<NewFeature>>.withFeatureFlags(
        featureTogglingService: FeatureTogglingService,
    ): Flow<List<NewFeature>> =
        this.combine(
            featureTogglingService.observeEnabled(
                ServerFeatureToggles.passcodeVisible
            ),
        ) { newFeatures, passcodeVisible ->
            newFeatures.mapNotNull { feature ->
                when (feature.feature) {
                    // takeIf yields null when the toggle is off, and mapNotNull then removes the
                    // passcode entry.
                    NewFeature.Feature.PASS_CODE -> feature.takeIf { passcodeVisible }
                    else -> feature
                }
            }
        }

    private suspend fun DataStore<NewFeaturesInfo>.fillNewWithDefault() {
        this.data.first().let { newFeaturesInfo ->
            val withoutOld = newFeaturesInfo.newFeature.mapNotNull { storedFeature ->
                storedFeature.orNull
            }
            // Follows the order of currentNewFeature, keeps stored state such as wasOpened, and
            // drops stored features that are no longer defaults.
            val withNew = NewFeature.currentNewFeature.map { defaultFeature ->
                withoutOld.getFeature(defaultFeature.feature) ?: defaultFeature
            }
            // Writes only when the list changed, avoiding a needless store write and re-emission.
            if (withoutOld != withNew) {
                this.updateData { oldState ->
                    oldState.copy(newFeature = withNew.map { Optional.Some(it) })
                }
            }
        }
    }
}
