/*
 * Names the three service actions that can be pressed: change, annulation and voucher.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

sealed class ServiceAnalyticEvent {
    object ChangePressed : ServiceAnalyticEvent()
    object AnnulationPressed : ServiceAnalyticEvent()
    object VoucherPressed : ServiceAnalyticEvent()
}
