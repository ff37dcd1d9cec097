/*
 * A stateless singleton function that maps a loaded service to its id.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

internal object ServiceIdGetter : Function1<ListViewState.Loaded.Service, Long> {
    public override fun invoke(it: ListViewState.Loaded.Service): Long = it.id
}
