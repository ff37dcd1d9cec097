package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.mapping.JsonString
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

class TripSpec(private val client: NetworkClient) {

  // Renames a trip: sends the new name, reports any failure, and returns the outcome.
  suspend fun editName(tripId: Long, name: String): Either<NetworkResponseFailure, Unit> =
      client.request(path = "trips/$tripId/name") {
        // PUT replaces the name, so retrying with the same name gives the same result.
        method = HttpMethod.Put
        contentType(ContentType.Application.Json)
        // Wrapped in JsonString to match the JSON content type declared above.
        setBody(JsonString(name))
      }
}
