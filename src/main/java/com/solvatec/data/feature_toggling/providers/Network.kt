/*
 * Turns the settings delivered by a ToggleFeatureProvider into a Vexillum provider.
 * asVexillumProvider observes the provider's stream and keeps only successful payloads. On every
 * emission it builds one result per listed server toggle through toResults. A toggle whose source
 * value is null gets the provider's default result. That includes every toggle read straight from
 * a nullable field whenever no successful payload exists.
 */
package com.solvatec.data.feature_toggling.providers

import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.presentation.successOrNull
import io.github.quarito.vexillum.FeatureToggle
import io.github.quarito.vexillum.Vexillum
import kotlinx.coroutines.flow.map

// Toggles without a server value get the provider's default result.
private fun toResults(
    map: Map<FeatureToggle.Dynamic<Unit>, Boolean?>,
): Set<Vexillum.Provider.Result<Unit>> = map
    .map { (toggle, enable) ->
        if (enable != null) Vexillum.Provider.Result(toggle, enable) ?: Vexillum.Provider.Result(toggle) else Vexillum.Provider.Result(toggle)
    }
    .toSet()

/**
 * The returned provider recomputes the whole result set on each emission from observe(), so toggle
 * values track the latest server payload.
 */
internal fun ToggleFeatureProvider.asVexillumProvider() = Vexillum.Provider {
    // successOrNull turns a failed or absent emission into null, so a failure and missing data
    // look the same downstream.
    observe()
        .map { it?.successOrNull() }
        .map {
            // Not every entry becomes null without data. expenseScannerAvailable is fixed at true,
            // and aeroexpressVisible becomes !(null ?: true) = false. taxiVisible and
            // transferVisible require their enable flag to be exactly true, so with no payload
            // these four give true, false, false, false instead of defaults. The == true check
            // smart-casts it to non-null, so the later accessSettings reads skip safe calls; for
            // example, taxiEnable = true with noBookingTaxi = true gives false.
            // expenseReportVisible inverts noExpenseReport, so true becomes false.
            toResults(
                mapOf(
                    ServerFeatureToggles.freeFlightCertificate to it?.featureFlags?.freeFlightCertificate,
                    ServerFeatureToggles.removeSingleFlightCertificate to it?.featureFlags?.removeSingleFlightCertificate,
                    ServerFeatureToggles.expenseReportVisible to it?.accessSettings?.noExpenseReport?.not(),
                    ServerFeatureToggles.expenseScannerAvailable to true,
                    ServerFeatureToggles.mandatoryProject to it?.featureFlags?.mandatoryProject,
                    ServerFeatureToggles.departmentOnly to it?.featureFlags?.departmentOnly,
                    ServerFeatureToggles.tripNoChangeOrReturn to it?.accessSettings?.noChangeOrReturnTrip,
                    ServerFeatureToggles.aeroexpressVisible to !(it?.accessSettings?.searchSettings?.aeroDisable ?: true),
                    ServerFeatureToggles.newAeroexpressVisible to it?.toggleFeatures?.aeroExpressEnabled,
                    ServerFeatureToggles.expenseReportApproveAvailable to it?.toggleFeatures?.expenseReportApproveEnabled,
                    ServerFeatureToggles.trainVisible to it?.toggleFeatures?.trainNativeEnabled,
                    ServerFeatureToggles.inAppUpdate to it?.toggleFeatures?.forceAppUpdateEnable,
                    ServerFeatureToggles.orders to it?.toggleFeatures?.ordersEnable,
                    ServerFeatureToggles.balance to it?.toggleFeatures?.balanceEnable,
                    ServerFeatureToggles.taxiVisible to (it?.toggleFeatures?.taxiEnable == true && !it.accessSettings.noBookingTaxi),
                    ServerFeatureToggles.favoriteVisible to it?.toggleFeatures?.favoriteEnable,
                    ServerFeatureToggles.newTrips to it?.toggleFeatures?.tripsEnable,
                    ServerFeatureToggles.employeesVisible to it?.toggleFeatures?.employeesEnable,
                    ServerFeatureToggles.transferVisible to (it?.toggleFeatures?.transfersEnable == true && !it.accessSettings.searchSettings.transferDisable),
                    ServerFeatureToggles.smarchat to it?.featureFlags?.smartChatUser,
                    ServerFeatureToggles.newTripDetailVisible to it?.toggleFeatures?.tripDetailsEnable,
                    ServerFeatureToggles.workspaceSwitchVisible to it?.toggleFeatures?.workspaceSwitchVisible,
                    ServerFeatureToggles.tripSearchQueryEnable to it?.toggleFeatures?.tripSearchQueryEnable,
                    ServerFeatureToggles.onboardingVisible to it?.toggleFeatures?.onboardingVisible,
                    ServerFeatureToggles.airRedesignVisible to it?.toggleFeatures?.aviaEnable,
                    ServerFeatureToggles.passcodeVisible to it?.toggleFeatures?.passcodeEnabled,
                    ServerFeatureToggles.newTaxiClasses to it?.featureFlags?.newTaxiClasses,
                    ServerFeatureToggles.employeeNumUnique to it?.featureFlags?.employeeNumUnique,
                    ServerFeatureToggles.reviewEnable to it?.toggleFeatures?.reviewEnable,
                    ServerFeatureToggles.newSignalR to it?.toggleFeatures?.newSignalR,
                ),
            )
        }
}
