/*
 * Bundles an icon loader with title and description string resource ids for a booking loading
 * state.
 */
package com.solvatec.feature.booking.common.ui

import stg.design.components.components.informers.InformationIcon

internal data class BookingLoadingInfo(val iconProvider: InformationIcon.Loader, val titleId: Int, val descriptionId: Int) {
    companion object
}
