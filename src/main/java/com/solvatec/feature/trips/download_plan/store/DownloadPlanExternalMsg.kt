/*
 * Messages for reload, close, employee and voucher checks, and download, typed as DownloadPlanMsg
 * subtypes.
 */
package com.solvatec.feature.trips.download_plan.store

sealed class DownloadPlanExternalMsg : DownloadPlanMsg {

	data object Reload : DownloadPlanExternalMsg()
	data object Close : DownloadPlanExternalMsg()
	data class CheckEmployee(val id: Long) : DownloadPlanExternalMsg()
	data object CheckVoucher : DownloadPlanExternalMsg()
	data object DownLoad : DownloadPlanExternalMsg()
}
