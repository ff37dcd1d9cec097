/*
 * Turns the store's loaded toggle and flag responses into sets of feature toggle results, falling
 * back to a default result per feature. allFeatureToggleFlags builds the default map keyed by
 * feature. flowFeatureToggling feeds each complete store state through merge, which overlays
 * server values onto those defaults.
 */
package com.solvatec.core.feature_toggling.core.providers

import com.solvatec.core.feature_toggling.core.network.response.VacationFeatureFlagsResponse
import com.solvatec.core.feature_toggling.core.network.response.VacationToggleFeaturesResponse
import io.github.quarito.vexillum.FeatureToggle
import io.github.quarito.vexillum.Vexillum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import today.vacation.core.feature_toggling.VacationServerFeatureToggles.bonusesEnabled
import today.vacation.core.feature_toggling.VacationServerFeatureToggles.bookingEnabled
import today.vacation.core.feature_toggling.VacationServerFeatureToggles.hotelsEnabled
import today.vacation.core.feature_toggling.VacationServerFeatureToggles.profileEnabled
import today.vacation.core.feature_toggling.VacationServerFeatureToggles.smarchat
import today.vacation.core.feature_toggling.VacationServerFeatureToggles.tripsEnabled

internal fun allFeatureToggleFlags(): Map<FeatureToggle.Dynamic<*>, Vexillum.Provider.Result<*>> {
    val features = listOf<FeatureToggle.Dynamic<*>>(
        tripsEnabled,
        bonusesEnabled,
        bookingEnabled,
        hotelsEnabled,
        smarchat,
    )
    // Each feature maps to a Result built from the feature alone. These are the results emitted
    // when the store has no content.
    return features.associateWith { Vexillum.Provider.Result(it) }
}

/**
 * Incomplete store states are dropped. A complete state with null content emits the default
 * results unchanged.
 */
internal fun VacationFeatureTogglingStore.flowFeatureToggling(
    all: Map<FeatureToggle.Dynamic<*>, Vexillum.Provider.Result<*>>,
): Flow<Set<Vexillum.Provider.Result<*>>> =
    observe()
        .filter { it.isComplete() }
        .map { it.contentOrNull() }
        .map { if (it != null) all.merge(it) else all }
        .map { it.values.toSet() }

internal fun Map<FeatureToggle.Dynamic<*>, Vexillum.Provider.Result<*>>.merge(
    response: Pair<VacationToggleFeaturesResponse, VacationFeatureFlagsResponse>
): Map<FeatureToggle.Dynamic<*>, Vexillum.Provider.Result<*>> {
    val (togglesResponse, flagsResponse) = response
    // In map addition, right-hand entries win on equal keys, so server values replace defaults.
    // profileEnabled has no default entry, so it is added fixed to false, giving six results
    // instead of five.
    return this + listOf(
        Vexillum.Provider.Result(tripsEnabled, togglesResponse.tripsEnabled), //in requests request ToggleFeatures
        Vexillum.Provider.Result(bonusesEnabled, togglesResponse.bonusesEnabled), //in requests request ToggleFeatures
        Vexillum.Provider.Result(bookingEnabled, togglesResponse.bookingEnabled),//in requests request ToggleFeatures
        Vexillum.Provider.Result(hotelsEnabled, togglesResponse.hotelsEnabled),//in requests request ToggleFeatures
        Vexillum.Provider.Result(smarchat, flagsResponse.smartChatUser),//in requests request FeatureFlags
        Vexillum.Provider.Result(profileEnabled, false),
    ).associateBy { it.feature }
}
