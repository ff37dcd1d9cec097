/*
 * Exposes the transform singleton through a function for callers.
 */
package com.solvatec.feature.trips.download_plan.store

import io.github.quarito.keemun.core.StateTransform

internal fun downloadPlanStateTransform(): StateTransform<DownloadPlanState, DownloadPlanViewState> =
    DownloadPlanStateTransform
