package com.solvatec.feature.booking.common.ui

import stg.design.components.components.informers.InformationIcon

/**
 * The empty companion object gives extensions a place to be declared.
 */
private data class BookingLoadingInfo(val icon: InformationIcon.Loader, val title: Int, val description: Int) {
    companion object
}
