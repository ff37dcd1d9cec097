package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

// Shows the air service: a full-size box holding a column whose lazy list draws
// the service's routes, an optional ticket section and a footer.
@Composable
internal fun AirServiceUI(
    service: ServiceViewState.TripService.AirService
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        Column {
            LazyColumn {
                // One item per route; with no routes the list starts at the header.
                items(service.routes.size) {
                    AirServiceUIRoutesItem(service)
                }
                item {
                    // Gets the outer Column's scope, not the list item's scope.
                    AirServiceUIHeader(this@Column)
                }
                // Only a ticket with non-whitespace text gets its own item; an empty or blank
                // ticket is left out, so the footer follows the header.
                if (service.ticket.isNotBlank()){
                    item {
                        AirServiceUITicket(this@Column, service)
                    }
                }
                item {
                    AirServiceUIFooter(service)
                }
            }
        }

    }
}
