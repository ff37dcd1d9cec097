/*
 * Internal short names for Ktor's client and client configuration types.
 */
package stg.network

internal typealias HttpClientConfig<Engine> =
    io.ktor.client.HttpClientConfig<Engine>

internal typealias HttpClient = io.ktor.client.HttpClient
