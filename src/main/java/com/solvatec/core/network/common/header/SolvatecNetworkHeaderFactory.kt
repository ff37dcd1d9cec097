/*
 * Builds the request headers: Origin set to the given base URL, a fixed platform name, and the app
 * version passed at construction.
 */
package com.solvatec.core.network.common.header

import stg.network.header.HeaderFactory

class SolvatecNetworkHeaderFactory(
    private val appVersion: String,
) : HeaderFactory {

    override fun create(baseUrl: String): Map<String, String> {
        return mapOf(
            "Origin" to baseUrl,
            "Platform" to "Android",
            "App-Version" to appVersion,
        )
    }
}
