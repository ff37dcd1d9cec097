/*
 * Builds and shows the per-service action menu for a trip card. getContextMenu turns trip and
 * service state into three permission flags (change, refund, download). getService maps those
 * flags and the service type to an ordered list of ServiceContextItem, and optionally puts a
 * DETAILS entry first. ServiceContextMenuWrapper then picks how to show that list: no control, a
 * single direct-action icon, or an overflow icon with a popup. Both the icon and the popup rows
 * route clicks through getOnClick. The popup's open state lives with the caller, which flips
 * `expanded` through onOpen and onClose.
 */
package com.solvatec.feature.trips.common.ui.context_menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import com.solvatec.feature.trips.common.ui.DownloadPermissionHandler
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuValues.ServiceContextItem
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuValues.ServiceContextItem.ActionType

import stg.design.components.components.context_menu.SolvatecContextMenu
import stg.design.components.components.others.SolvatecOthers
import stg.design.theme.DesignSystemTheme

/**
 * Picks the presentation from the list size. With one non-DETAILS item, only that item's icon is
 * drawn, and clicking it fires the action with no menu. With two or more items, a "more" icon and
 * the popup are drawn. An empty list, or a list holding only the DETAILS item, draws nothing. For
 * example, a HOTEL with only a downloadable voucher shows just the tickets icon, which calls
 * onDownload directly.
 */
@Composable
fun ServiceContextMenuWrapper(
    values: ServiceContextMenuValues,
    expanded: Boolean,
    onOpen: () -> Unit,
    onClose: () -> Unit,
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onRefund: () -> Unit,
    onAddService: () -> Unit,
    onChange: () -> Unit,
    onDetails: () -> Unit = {}
) {
    // The DETAILS exclusion means a lone details entry never gets a direct icon; it only shows up
    // inside the popup next to at least one other item.
    if (values.menuItems.size == 1 && values.menuItems.first().type != ActionType.DETAILS) {
        // The flag passed to DownloadPermissionHandler is true only when the single item is a
        // DOWNLOAD action.
        DownloadPermissionHandler(
            content = {
                Icon(
                    painterResource(values.menuItems.first().icon), null,
                    modifier = Modifier.clickable(onClick = getOnClick(values.menuItems.first().type, onShare, onDownload, onRefund, onAddService, onChange, onDetails)), tint = DesignSystemTheme.colors.surface.black
                )
            },
            isWriteExternalStorageGranted = values.menuItems.first().type == ActionType.DOWNLOAD
        )
    } else if (values.menuItems.size > 1) {
        // This icon only calls onOpen; the popup below stays hidden until the caller passes
        // expanded = true back in.
        Icon(painterResource(stg.design.components.R.drawable.more), null, modifier = Modifier.clickable(onClick = onOpen), tint = DesignSystemTheme.colors.surface.black)
        ServiceContextMenu(values, expanded, onClose, onShare, onDownload, onRefund, onAddService, onChange, onDetails)
    }
}

/**
 * Maps an action type to its callback. It is a `when` expression with no else branch, so it must
 * cover every ActionType; adding a new type fails to compile until a branch is added here. The
 * wrapper's single icon and every popup row use this mapping.
 */
private fun getOnClick(
    actionType: ActionType,
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onRefund: () -> Unit,
    onAddService: () -> Unit,
    onChange: () -> Unit,
    onDetails: () -> Unit
): () -> Unit =
    when (actionType) {
        ActionType.SHARE -> onShare
        ActionType.DOWNLOAD -> onDownload
        ActionType.REFUND -> onRefund
        ActionType.ADD_SERVICE -> onAddService
        ActionType.CHANGE -> onChange
        ActionType.DETAILS -> onDetails
    }

/**
 * Draws every item of values.menuItems as a row, in list order, inside the popup. Each row sits in
 * its own DownloadPermissionHandler, with the flag set only for DOWNLOAD rows.
 */
@Composable
private fun ServiceContextMenu(
    values: ServiceContextMenuValues,
    expanded: Boolean,
    onClose: () -> Unit,
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onRefund: () -> Unit,
    onAddService: () -> Unit,
    onChange: () -> Unit,
    onDetails: () -> Unit
) {
    // Visibility follows `expanded` alone. Dismissing calls onClose, and the caller must then set
    // expanded to false, or the popup stays open.
    SolvatecContextMenu.ContextMenu(
        isOpened = expanded,
        onDismissRequest = onClose
    ) {
        // Only the final element gets isLast = true; ContextRow uses it to decide on a divider.
        values.menuItems.forEachIndexed { index, item ->
            DownloadPermissionHandler(
                content = {
                    ContextRow(onShare, onDownload, onRefund, onAddService, onChange, onDetails, index == values.menuItems.lastIndex, item)
                },
                isWriteExternalStorageGranted = item.type == ActionType.DOWNLOAD
            )
        }
    }
}

/**
 * Draws one popup row and, when needed, a divider above it. The click comes from getOnClick, so
 * the popup and the single-icon path always fire the same callback for the same ActionType.
 */
@Composable
fun ContextRow(
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onRefund: () -> Unit,
    onAddService: () -> Unit,
    onChange: () -> Unit,
    onDetails: () -> Unit,
    isLast: Boolean,
    item: ServiceContextItem
) {
    // The divider appears only when the last row is a refund. getService always puts REFUND last
    // in any list that has it, so a present refund row is set apart from the rows above it. For
    // example, [DETAILS, REFUND] gets a divider between the two rows.
    if (isLast && item.type == ActionType.REFUND) {
        SolvatecOthers.Divider(
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }

    SolvatecContextMenu.ContextMenuRow(
        painter = painterResource(item.icon),
        text = stringResource(item.text),
        onClick = getOnClick(item.type, onShare, onDownload, onRefund, onAddService, onChange, onDetails)
    )
}

/**
 * Only an exact COMPLETED status counts; other trip states return false.
 */
fun isCompleted(tripStatus: TripStatus) = TripStatus.COMPLETED == tripStatus

/**
 * Either signal is enough. With a null serviceStatus, only AWAITING_TICKETING on the trip makes
 * this true.
 */
fun isMetadata(tripStatus: TripStatus, serviceStatus: ServiceStatusExplanation?) =
    tripStatus == TripStatus.AWAITING_TICKETING || serviceStatus == ServiceStatusExplanation.METADATA

/**
 * True if either the service or the whole trip is cancelled. A null serviceStatus leaves the trip
 * status to decide.
 */
fun isCancelled(tripStatus: TripStatus, serviceStatus: ServiceStatusExplanation?) =
    serviceStatus == ServiceStatusExplanation.CANCELED || tripStatus == TripStatus.CANCELLED

/**
 * True for any non-empty list, including one holding only the DETAILS item.
 */
fun ServiceContextMenuValues.isAvailable() = menuItems.isNotEmpty()

/**
 * Works out the three action flags and hands them to getService. addServiceAvailable is always
 * passed as false, so ADD_SERVICE items never come out of this path. Cancelled or metadata states
 * block all three flags. A completed trip blocks refund, and blocks change for every type except
 * HOTEL, but it still allows download.
 */
fun getContextMenu(
    type: TripServicePartResponse.Type,
    serviceStatus: ServiceStatusExplanation?,
    tripStatus: TripStatus,
    canNotChangeOrReturn: Boolean,
    flightCertificateStatus: FlightCertificateStatus?,
    voucherFileName: String?,
    taxiVoucherAmountIsOver: Boolean,
    isRefundable: Boolean,
    detailsVisible: Boolean = false
): ServiceContextMenuValues {
    // Change example: a HOTEL on a COMPLETED trip, not cancelled, not metadata, with
    // canNotChangeOrReturn false, gives change = true. The same state for AIR gives false, because
    // of the completed clause. TRAIN, AEROEXPRESS and TAXI_VOUCHER can never get change.
    return getService(
        change = !canNotChangeOrReturn &&
                type != TripServicePartResponse.Type.TRAIN &&
                type != TripServicePartResponse.Type.AEROEXPRESS &&
                type != TripServicePartResponse.Type.TAXI_VOUCHER &&
                !isCancelled(tripStatus, serviceStatus) &&
                !isMetadata(tripStatus, serviceStatus) &&
                (!isCompleted(tripStatus) || type == TripServicePartResponse.Type.HOTEL),
        refund = isRefundable && !taxiVoucherAmountIsOver && !canNotChangeOrReturn &&
                !isCancelled(tripStatus, serviceStatus) &&
                !isCompleted(tripStatus) &&
                !isMetadata(tripStatus, serviceStatus),
        addServiceAvailable = false,
        downloadVoucherAvailable = (flightCertificateStatus == FlightCertificateStatus.CAN_DOWNLOAD || type != TripServicePartResponse.Type.FLIGHT_CERTIFICATE) &&
                (!voucherFileName.isNullOrBlank() || type != TripServicePartResponse.Type.CUSTOM) &&
                type != TripServicePartResponse.Type.TAXI_VOUCHER &&
                !isCancelled(tripStatus, serviceStatus) && !isMetadata(tripStatus, serviceStatus),
        type = type,
        detailsVisible = detailsVisible
    )
}

/**
 * Builds the item list for a type in a fixed order: DOWNLOAD, ADD_SERVICE, CHANGE, REFUND.
 * listOfNotNull drops every slot whose flag is false. A branch only reads the flags it lists, so,
 * for example, change is ignored for FLIGHT_CERTIFICATE. The `when` has no else branch, so every
 * Type must have a branch here.
 */
private fun getService(
    change: Boolean,
    refund: Boolean,
    addServiceAvailable: Boolean,
    downloadVoucherAvailable: Boolean,
    type: TripServicePartResponse.Type,
    detailsVisible: Boolean
): ServiceContextMenuValues {
    val menuItems =
        when (type) {
            // The certificate only offers download, with its own certificate label.
            TripServicePartResponse.Type.FLIGHT_CERTIFICATE -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD,
                        com.solvatec.feature.trips.R.string.sw_trips_download_certificate,
                        stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                }
            )

            // The refund slot for VIP_HALL, MICE, CUSTOM, TAXI_VOUCHER and TRANSFER uses the
            // sw_trips_cancell_booking text with the delete icon.
            TripServicePartResponse.Type.VIP_HALL -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD, com.solvatec.feature.trips.R.string.sw_trips_download_voucher, stg.design.components.R.drawable.tickets
                    )
                } else {

                    null
                },
                if (change) {
                    ServiceContextItem(
                        ActionType.CHANGE, com.solvatec.feature.trips.R.string.sw_trips_request_change, stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND, com.solvatec.feature.trips.R.string.sw_trips_cancell_booking, stg.design.components.R.drawable.delete
                    )
                } else {
                    null
                }
            )

            TripServicePartResponse.Type.MICE -> listOfNotNull(
                if (change) {
                    ServiceContextItem(
                        ActionType.CHANGE, com.solvatec.feature.trips.R.string.sw_trips_request_change, stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND,
                        com.solvatec.feature.trips.R.string.sw_trips_cancell_booking,
                        stg.design.components.R.drawable.delete
                    )
                } else {
                    null
                }
            )

            // TRAIN and AEROEXPRESS have no change slot. getContextMenu also forces change to
            // false for both types. Their refund slot uses the sw_trips_refund_ticket text with
            // the resource_return icon, as BUS and AIR do.
            TripServicePartResponse.Type.TRAIN -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD,
                        com.solvatec.feature.trips.R.string.sw_trips_download_ticket,
                        stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND,
                        com.solvatec.feature.trips.R.string.sw_trips_refund_ticket,
                        stg.design.components.R.drawable.resource_return
                    )
                } else {
                    null
                }
            )

            TripServicePartResponse.Type.AEROEXPRESS -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD,
                        com.solvatec.feature.trips.R.string.sw_trips_download_ticket,
                        stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND,
                        com.solvatec.feature.trips.R.string.sw_trips_refund_ticket,
                        stg.design.components.R.drawable.resource_return
                    )
                } else {
                    null
                }
            )

            // CUSTOM is the only branch using sw_trips_changing_booking for its change label. Its
            // download flag already depends on the voucher file name.
            TripServicePartResponse.Type.CUSTOM -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD,
                        com.solvatec.feature.trips.R.string.sw_trips_download_voucher,
                        stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (change) {
                    ServiceContextItem(
                        ActionType.CHANGE,
                        com.solvatec.feature.trips.R.string.sw_trips_changing_booking,
                        stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND,
                        com.solvatec.feature.trips.R.string.sw_trips_cancell_booking,
                        stg.design.components.R.drawable.delete
                    )
                } else {
                    null
                }
            )

            TripServicePartResponse.Type.BUS -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD, com.solvatec.feature.trips.R.string.sw_trips_download_voucher, stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (change) {
                    ServiceContextItem(
                        ActionType.CHANGE, com.solvatec.feature.trips.R.string.sw_trips_request_change, stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND, com.solvatec.feature.trips.R.string.sw_trips_refund_ticket, stg.design.components.R.drawable.resource_return
                    )
                } else {
                    null
                }
            )

            // AIR is the only type with an ADD_SERVICE slot. It reads addServiceAvailable, which
            // getContextMenu always passes as false.
            TripServicePartResponse.Type.AIR -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD, com.solvatec.feature.trips.R.string.sw_trips_download_voucher, stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (addServiceAvailable) {
                    ServiceContextItem(
                        ActionType.ADD_SERVICE,
                        com.solvatec.feature.trips.R.string.sw_trips_add_services,
                        stg.design.components.R.drawable.add_no_color
                    )
                } else {
                    null
                },
                if (change) {
                    // AIR uses sw_trips_change_item for change, where the other types use
                    // sw_trips_request_change.
                    ServiceContextItem(
                        ActionType.CHANGE, com.solvatec.feature.trips.R.string.sw_trips_change_item, stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND, com.solvatec.feature.trips.R.string.sw_trips_refund_ticket, stg.design.components.R.drawable.resource_return
                    )
                } else {
                    null
                }
            )

            // HOTEL is the only branch that pairs the sw_trips_cancell_booking text with the
            // resource_return icon.
            TripServicePartResponse.Type.HOTEL -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD, com.solvatec.feature.trips.R.string.sw_trips_download_voucher, stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (change) {
                    ServiceContextItem(
                        ActionType.CHANGE, com.solvatec.feature.trips.R.string.sw_trips_request_change, stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND, com.solvatec.feature.trips.R.string.sw_trips_cancell_booking, stg.design.components.R.drawable.resource_return
                    )
                } else {
                    null
                }
            )

            // Like FLIGHT_CERTIFICATE, this branch only offers download.
            TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD, com.solvatec.feature.trips.R.string.sw_trips_download_voucher, stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                }
            )

            // TAXI_VOUCHER offers only refund. getContextMenu already forces both change and
            // download to false for this type.
            TripServicePartResponse.Type.TAXI_VOUCHER -> listOfNotNull(
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND,
                        com.solvatec.feature.trips.R.string.sw_trips_cancell_booking,
                        stg.design.components.R.drawable.delete
                    )
                } else {
                    null
                },
            )

            TripServicePartResponse.Type.TRANSFER -> listOfNotNull(
                if (downloadVoucherAvailable) {
                    ServiceContextItem(
                        ActionType.DOWNLOAD,
                        com.solvatec.feature.trips.R.string.sw_trips_download_voucher,
                        stg.design.components.R.drawable.tickets
                    )
                } else {
                    null
                },
                if (change) {
                    ServiceContextItem(
                        ActionType.CHANGE,
                        com.solvatec.feature.trips.R.string.sw_trips_request_change,
                        stg.design.components.R.drawable.edit
                    )
                } else {
                    null
                },
                if (refund) {
                    ServiceContextItem(
                        ActionType.REFUND, com.solvatec.feature.trips.R.string.sw_trips_cancell_booking, stg.design.components.R.drawable.delete
                    )
                } else {
                    null
                }
            )

        }
    // DETAILS is put first, so it heads the popup and does not disturb REFUND staying last. It
    // also changes the wrapper's choice. For example, a HOTEL with only download becomes [DETAILS,
    // DOWNLOAD], which shows the "more" icon and popup instead of a direct download icon.
    val detailsVisibleNewList =
        if (detailsVisible) {
            listOf(
                ServiceContextItem(
                    ActionType.DETAILS,
                    com.solvatec.feature.trips.R.string.sw_trips_view_details,
                    stg.design.components.R.drawable.details_browse
                )
            ) + menuItems
        } else {
            menuItems
        }
    return ServiceContextMenuValues(detailsVisibleNewList)
}
