/*
 * Carries out each SearchEffect. Place selections from the input flow and the network service-info
 * result come back to the store as internal messages through dispatch. Output and analytic events
 * go out and send nothing back.
 */
@file:JvmName("SearchEffectKt")

package today.solvatec.air_search.search.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.informant.ServiceName

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.Flow

fun searchEffectHandler(
    input: Flow<SearchInput>,
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    output: (SearchOutputEvent) -> Unit,
): EffectHandler<SearchEffect, SearchInternalMsg> = EffectHandler { _, effect, dispatch ->
    when (effect) {
        // collect suspends until the input flow ends, so this effect keeps turning every
        // PlaceSelected into a FlightPlaceSelected message.
        SearchEffect.ObserveInput -> input.collect { event ->
            when (event) {
                is SearchInput.PlaceSelected -> dispatch(
                    SearchInternalMsg.FlightPlaceSelected(
                        id = event.id,
                        place = event.place,
                        type = event.type,
                    )
                )
            }
        }

        is SearchEffect.SendOutputEvent -> output(effect.event)

        // The informant result is dispatched unchanged, and any exception from getInfo propagates
        // out of the handler instead.
        SearchEffect.GetServiceInfo -> dispatch(
            SearchInternalMsg.CompletedGetServiceInfo(networkService.informant.getInfo(ServiceName.AVIA))
        )

        is SearchEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
    }
}
