/*
 * Declares the hotel favorites requests: removing one by id, and adding one by posting a
 * HotelFavorite as JSON and reading the reply as JsonString.
 */
package com.solvatec.feature.hotel.common.network

import com.solvatec.core.network.common.endpoint.NetworkEndpointScope
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.feature.hotel.common.network.request.HotelFavorite
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

object HotelSearchEndpoint : NetworkEndpointScope() {

    /**
     * The id is put into the path as given, with no encoding here.
     */
    fun deleteFavorite(id: String) = delete<Unit>(
        urlString = "favorites/$id"
    )

    fun addFavorite(item: HotelFavorite) = post<JsonString>(
        urlString = "favorites/add/Hotel"
    ) {
        contentType(ContentType.Application.Json)
        setBody(item)
    }
}
