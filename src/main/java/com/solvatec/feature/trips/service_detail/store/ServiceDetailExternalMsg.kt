/*
 * Lists every input the service detail screen can send to its store as one sealed set, so an
 * update's when over it is exhaustive and needs no else branch.
 */
package com.solvatec.feature.trips.service_detail.store

/**
 * Messages from the service detail screen. Only GetVoucher carries data: what to do with the
 * voucher file.
 */
sealed class ServiceDetailExternalMsg : ServiceDetailMsg {
    data object OnOpened : ServiceDetailExternalMsg()
    data object Close : ServiceDetailExternalMsg()
    data object Reload : ServiceDetailExternalMsg()
    data object Refresh : ServiceDetailExternalMsg()
    data object OnInfoClick : ServiceDetailExternalMsg()
    data object OnCopy : ServiceDetailExternalMsg()
    data object OpenContext : ServiceDetailExternalMsg()
    data object OnAddAirService : ServiceDetailExternalMsg()
    data object OnChangeService : ServiceDetailExternalMsg()
    data object Refund : ServiceDetailExternalMsg()
    data object OpenDetails : ServiceDetailExternalMsg()
    data object OpenHotelInfo : ServiceDetailExternalMsg()
    data object OpenMap : ServiceDetailExternalMsg()
    data object OpenMapScreen : ServiceDetailExternalMsg()
    data object OpenTaxiTrips : ServiceDetailExternalMsg()
    data object OpenAnalyticSelect : ServiceDetailExternalMsg()
    data object OpenEmployees : ServiceDetailExternalMsg()
    /**
     * Being a data class, two GetVoucher messages are equal when their actions are equal; the
     * others are single instances that equal only themselves.
     */
    data class GetVoucher(val action: FileAction) : ServiceDetailExternalMsg()
}
