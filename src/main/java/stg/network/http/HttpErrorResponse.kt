/*
 * Serializable error body that pairs a localized message with a caller-chosen error type.
 */
package stg.network.http

import kotlinx.serialization.Serializable

@Serializable
public data class HttpErrorResponse<Type>(

    val localizedMessage: String,
    val type: Type
)
