/*
 * Closed set of side-effect requests for the train detail feature. Because the class is sealed, a
 * when over DetailEffect can cover every case without an else branch.
 */
package com.solvatec.feature.train_detail.internal.feature

import androidx.annotation.StringRes
import com.solvatec.core.analytics.events.AnalyticEvent
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

internal sealed class DetailEffect {

    object ObserveInputEvent : DetailEffect()

    data class SendOutputEvent(val event: OutputEvent) : DetailEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : DetailEffect()

    data class Detail(val searchId: String, val trainId: String) : DetailEffect()

    data class ShowInAppNotification(
        @StringRes val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType
    ) : DetailEffect()

}
