/*
 * Enumerates two authorization schemes: none, or a bearer token.
 */
package stg.network.http

public enum class HttpAuthorizationScheme {

    None,

    BearerToken,
}
