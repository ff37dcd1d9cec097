/*
 * Supplies the shared in-app error notification titled with the hotel add-to-cart failure string.
 */
package com.solvatec.feature.hotel.common

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.hotel.R
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * This is a getter, so each read builds a new Message instead of reusing one instance.
 */
internal val errorMessage
    get() = InAppNotificationService.Message(
        titleId = R.string.sw_hotel_notification_add_to_cart_failure,
        notificationType = SolvatecSnackbarLayout.NotificationType.Error,
    )
