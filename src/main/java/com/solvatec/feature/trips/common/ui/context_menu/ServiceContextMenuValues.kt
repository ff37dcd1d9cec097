/*
 * Describes a service context menu as an ordered list of items, each pairing an action type with
 * integer text and icon values.
 */
package com.solvatec.feature.trips.common.ui.context_menu

data class ServiceContextMenuValues(
    val menuItems: List<ServiceContextItem>
) {
    data class ServiceContextItem(
        val type: ActionType,
        val text: Int,
        val icon: Int
    ) {
        enum class ActionType {
            SHARE,
            DOWNLOAD,
            REFUND,
            ADD_SERVICE,
            CHANGE,
            DETAILS
        }
    }
}
