package com.solvatec.core.entities.network

import kotlinx.serialization.Serializable

// TODO: Проверить нужно ли оставлять создание @Serializable
@Serializable(with = NetworkBaseUrlsSerializer::class)
data class NetworkBaseUrls(
	val mobile: Url,
	val cluster: Url,
)
