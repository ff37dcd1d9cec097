/*
 * Requests the download-plan store can emit, each carrying only the ids, link, event or message it
 * needs. The sealed class lets a `when` over effects be exhaustive.
 */
package com.solvatec.feature.trips.download_plan.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics

sealed class DownloadPlanEffect {

	data class ObserveDetailsStore(val id: Long) : DownloadPlanEffect()
	data class SendOutputEvent(val event: TripsFeatureScope.DownloadPlan.DownloadPlanOutputEvent) : DownloadPlanEffect()
	data class SendAnalytics(val event: TripsAnalytics) : DownloadPlanEffect()
	data class Reload(val id: Long) : DownloadPlanEffect()
	/**
	 * Takes both the trip and the employee id plus the voucher flag, so a plan link is requested
	 * for one employee at a time.
	 */
	data class GetPlanLink(val tripId: Long, val employeeId: Long, val isAddingVoucher: Boolean) : DownloadPlanEffect()
	data class Download(val link: String, val name: String) : DownloadPlanEffect()
	data class SendNotification(val message: InAppNotificationService.Message) : DownloadPlanEffect()
}
