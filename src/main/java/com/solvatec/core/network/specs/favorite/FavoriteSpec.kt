/*
 * Exposes the favorites HTTP endpoints through NetworkClient: listing all favorites, adding one
 * item and deleting one by id. Each call returns either a NetworkResponseFailure or the decoded
 * body. Adding maps the enum to a path segment and converts the item with toRequest before sending
 * it as JSON.
 */
package com.solvatec.core.network.specs.favorite

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Gives the same names as the enum's SerialName values, e.g. TRAIN gives "Train".
 */
internal fun FavoriteType.toResponse(): String = when (this) {
    FavoriteType.HOTEL -> "Hotel"
    FavoriteType.TRANSFER -> "Transfer"
    FavoriteType.TRAIN -> "Train"
    FavoriteType.AIR -> "Air"
}

class FavoriteSpec internal constructor(internal val client: NetworkClient) {

    suspend fun getAll(): Either<NetworkResponseFailure, FavoriteResponse> {
        return client.request {
            url("favorites/all")
            method = HttpMethod.Get
        }
    }

    suspend fun add(type: FavoriteType, item: FavoriteItem): Either<NetworkResponseFailure, String> {
        return client.request {
            // The kind goes in the path, e.g. HOTEL gives favorites/add/Hotel, while the body
            // carries only the item.
            url("favorites/add/${type.toResponse()}")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            // toRequest turns train dates into strings; other kinds are sent as given.
            setBody(item.toRequest())
        }
    }

    suspend fun delete(id: String): Either<NetworkResponseFailure, Unit> {
        return client.request {
            // The id is placed directly as the last path segment.
            url("favorites/$id")
            method = HttpMethod.Delete
        }
    }
}
